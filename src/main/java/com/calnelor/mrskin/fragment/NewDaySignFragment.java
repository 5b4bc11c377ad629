/*
 * Renders one NewDaySign item as a pager page: the product image through Glide, the average score,
 * and the brand above a shortened product name. ButterKnife binds the views in onCreateView and
 * the Unbinder releases them in onDestroyView. Tapping the image, brand, score layout or arrow
 * opens YKWebViewActivity with the item's url.
 */
package com.calnelor.mrskin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.adapter.FragmentPagerAdapter;
import com.calnelor.mrskin.model.data.NewDaySign;
import com.calnelor.mrskin.util.FontDINFaceUtil;
import com.calnelor.mrskin.util.FontFaceUtil;

public class NewDaySignFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.daysign_iv_item)
    ImageView daysignIvItem;
    @BindView(R.id.marks_tv)
    TextView marksTv;
    @BindView(R.id.arrow_right)
    ImageView arrowRight;
    @BindView(R.id.pingfen_tv)
    TextView pingfenTv;
    @BindView(R.id.daysign_brand)
    TextView daysignBrand;
    @BindView(R.id.pingfen_layout)
    RelativeLayout pingfenLayout;
    Unbinder unbinder;
    /**
     * Item shown on this page; set only by the one-argument constructor, so a fragment made with
     * the no-argument one shows unfilled views.
     */
    NewDaySign daySignItem;

    public NewDaySignFragment() {
    }

    public NewDaySignFragment(NewDaySign _daySignItem) {
        daySignItem = _daySignItem;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_daysign_viewpager_item, null);
        // Padding comes from static values on FragmentPagerAdapter, so every page uses the same
        // insets.
        rootView.setPadding(FragmentPagerAdapter.sWidthPadding, FragmentPagerAdapter.sHeightPadding,
                FragmentPagerAdapter.sWidthPadding, FragmentPagerAdapter.sHeightPadding);
        unbinder = ButterKnife.bind(this, rootView);
        FontFaceUtil.get(getActivity()).setFontFace(pingfenTv);
        FontDINFaceUtil.get(getActivity()).setFontFace(marksTv);
        FontFaceUtil.get(getActivity()).setFontFace(daysignBrand);
        // Without an item no data is filled and no click listeners are set, so onClick is never
        // reached with a null item.
        if (daySignItem != null) {
            initData();
        }
        return rootView;
    }

    private void initData() {
        Glide.with(getActivity())
                .load(daySignItem.getProduct_image().url)
                .into(daysignIvItem);
        marksTv.setText(daySignItem.getAverage() + "");
        // Product names longer than 10 characters are cut to the first 10 plus "..."; a
        // 12-character name shows 10 characters and the ellipsis, while a 10-character name shows
        // whole.
        daysignBrand.setText(daySignItem.getBrandName() + "\n" +
                (daySignItem.getProduct_name().length() > 10 ? (daySignItem.getProduct_name().substring(0, 10) + "...") : daySignItem.getProduct_name())
        );
        arrowRight.setVisibility(View.VISIBLE);
        arrowRight.setOnClickListener(this);
        daysignIvItem.setOnClickListener(this);
        pingfenLayout.setOnClickListener(this);
        daysignBrand.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the Unbinder throws if unbind runs a second time.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // All four clickable views share one action, opening the item's url.
        switch (v.getId()) {
            case R.id.daysign_brand:
            case R.id.pingfen_layout:
            case R.id.arrow_right:
            case R.id.daysign_iv_item:
                Intent intent = new Intent(getActivity(), YKWebViewActivity.class);
                intent.putExtra("url", daySignItem.getUrl());
                startActivity(intent);
                break;
        }
    }
}
