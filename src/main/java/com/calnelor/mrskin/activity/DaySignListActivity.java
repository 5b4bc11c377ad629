/*
 * Shows a swipeable series of daily-sign pages, one fragment per item fetched from the server.
 * onCreate builds the pager and arrow buttons, then requests the list only when the network is
 * available; otherwise it shows a toast and the pager stays empty. The success callback appends
 * fragments to mViewList, which the adapter was given at setup, then refreshes the arrows and
 * notifies the adapter. currentPosition is kept in step by the page listener and drives both arrow
 * clicks and arrow visibility.
 */
package com.calnelor.mrskin.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.base.BaseActivity;
import com.calnelor.mrskin.adapter.FragmentPagerAdapter;
import com.calnelor.mrskin.fragment.DaySignFragment;
import com.calnelor.mrskin.model.data.DaySignItem;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class DaySignListActivity extends BaseActivity {
    private ViewPager viewpager;
    private ImageView returnIcon,toLeft,toRight;
    /**
     * Handed to the adapter in initView and filled later by the request callback, so pages appear
     * by adding to this list and then notifying the adapter.
     */
    private List<Fragment> mViewList = new ArrayList<>();
    FragmentPagerAdapter mAdapter;
    /**
     * Index of the selected page, changed only in onPageSelected; starts at 0 to match the pager's
     * first page.
     */
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daysign_list_layout);
        initView();

        // Without a network the request is skipped entirely, so no pages are ever added.
        if(! NetWorkUtil.isNetworkAvailable(this)){
            Toast.makeText(this,R.string.intent_no,Toast.LENGTH_SHORT).show();
        }else{
            getDaySignList();
        }

    }

    private void initView(){
        viewpager=(ViewPager)findViewById(R.id.daysignlist_vp);
        // On this one device model the pager is drawn with a software layer.
        if("EDI-AL10".equals(Build.MODEL)){
            viewpager.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
        // The adapter must exist before data arrives, because the callback only appends to the
        // list and notifies.
        mAdapter = new FragmentPagerAdapter(this.getSupportFragmentManager(),mViewList);
        viewpager.setAdapter(mAdapter);
        returnIcon=(ImageView)findViewById(R.id.daysign_return);
        toLeft = (ImageView)findViewById(R.id.toleft_icon);
        toRight=(ImageView)findViewById(R.id.toright_icon);

        returnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // changeButtonStatus hides each arrow at its end of the list, so these steps
                // normally stay within the page range.
                viewpager.setCurrentItem(currentPosition - 1);
            }
        });
        toRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewpager.setCurrentItem(currentPosition + 1);
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Store the index first, since changeButtonStatus reads it.
                currentPosition = position;
                changeButtonStatus();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Shows the right arrow only while a later page exists and the left arrow only past the first
     * page. For example, with 3 pages at index 2 the check 2 < 2 fails, so the right arrow hides
     * and the left shows. With an empty list, 0 < -1 fails and both arrows are gone.
     */
    private void changeButtonStatus() {
        if (currentPosition < mViewList.size() - 1) {
            toRight.setVisibility(View.VISIBLE);
            toRight.setImageResource(R.drawable.daysign_right);
        } else {
            toRight.setVisibility(View.GONE);
            toRight.setImageResource(R.drawable.daysign_right);
        }
        if (currentPosition == 0) {
            toLeft.setVisibility(View.GONE);
            toLeft.setImageResource(R.drawable.daysign_left);
        } else {
            toLeft.setVisibility(View.VISIBLE);
            toLeft.setImageResource(R.drawable.daysign_left);
        }
    }

    private void getDaySignList(){//获取每日推荐
        // Stays empty for users who are not logged in, so the request still goes out with an empty
        // token.
        String authtoken = "";
        if (YKCurrentUserManager.getInstance().isLogin()) {
            authtoken = YKCurrentUserManager.getInstance().getUser().getAuth();
        }
        Map<String, String> map = new HashMap<>();
        map.put("authtoken", authtoken);
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
        RetroFitUtil<List<DaySignItem>> load = new RetroFitUtil<>(this,
                RetroFactory.getIstance().getStringService().getDaySignList(requestBody));
        load.request(new ResponseListener<List<DaySignItem>>(){
            @Override
            public void onSuccess(final List<DaySignItem> o) {
                Log.i("每日推荐---", o.toString());
                // One page per returned item, in the order the server sent them.
                for (DaySignItem daysign : o) {
                    mViewList.add(new DaySignFragment(daysign));
                }
                // Recomputes arrow visibility against the new page count. With one item both
                // arrows hide; with more, the right arrow appears.
                changeButtonStatus();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail() {

            }
        });

    }

}
