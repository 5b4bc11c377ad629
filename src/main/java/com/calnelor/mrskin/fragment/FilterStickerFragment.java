/*
 * Shows one horizontal strip chosen by an integer type read from the arguments. Type 1 lists
 * filters from StickerImageUtil.getFilterList through a FilterAdapter, type 2 lists stickers from
 * EffectUtil.addonList, and type 3 hides the list and shows a full-size gray text label instead.
 * Only type 1 keeps its adapter in mAdapter, which reSetFilter uses to move the checked mark and
 * scroll to it.
 */
package com.calnelor.mrskin.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.FilterAdapter;
import com.calnelor.mrskin.adapter.StickerAdapter;
import com.calnelor.mrskin.model.data.FilterEffect;
import com.calnelor.mrskin.sticker.util.EffectUtil;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.StickerImageUtil;

import java.util.List;

public class FilterStickerFragment extends Fragment {
    public FilterStickerFragment() {
    }

    private Context mContext;

    private RecyclerView recyclerView;

    private TextView textTag;

    private List<FilterEffect> filters;

    public FilterAdapter mAdapter;

    private int type;

    private static final String TAG = FilterStickerFragment.class.getSimpleName();


    /**
     * The type is kept in the arguments too, so a fragment the system recreates through the empty
     * constructor has it.
     */
    public FilterStickerFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        // type is taken from the arguments rather than from the field, so it holds after the
        // system recreates the fragment; the empty constructor sets no arguments.
        type = getArguments().getInt("type");
        View view = inflater.inflate(R.layout.filter_recycleview_layout, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.filter_recycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        textTag = (TextView) view.findViewById(R.id.tag_text);
        FontFaceUtil.get(mContext).setFontFace(textTag);
        // The label is stretched to fill its RelativeLayout parent and given the gray label
        // background.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        textTag.setLayoutParams(params);
        textTag.setBackgroundColor(mContext.getResources().getColor(R.color.label_gray));
        // Any other type leaves both views as the layout defines them and attaches no adapter.
        switch (type) {
            case 1:
                textTag.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                initFilter();
                break;
            case 2:
                textTag.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                initSticker();
                break;
            case 3:
                recyclerView.setVisibility(View.GONE);
                textTag.setVisibility(View.VISIBLE);
                break;
        }
        return view;
    }

    private void initSticker(){
        recyclerView.setAdapter(new StickerAdapter(mContext,EffectUtil.addonList));
    }

    private void initFilter() {
        filters= StickerImageUtil.getFilterList();
        mAdapter=new FilterAdapter(filters,mContext);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Does nothing until a type-1 view has been created, since mAdapter is set only in initFilter.
     * Example: reSetFilter(3) checks the fourth filter and scrolls the strip to it.
     */
    public void reSetFilter(int position){
        if(mAdapter!=null) {
            mAdapter.reSetChecked(position);
            recyclerView.smoothScrollToPosition(position);
        }
    }
}
