/*
 * Shows a paged list of monthly slider items for the channel index passed in the "channel_id"
 * intent extra. On start it fetches a project header, which supplies the top icons, the background
 * image and color, and a default tid. It then requests list items for that tid and channel. A
 * separate search request fills a wheel popup; confirming a wheel choice resets paging, switches
 * tid, refetches and recolors the header. Pull-to-refresh and load-more send a cursor built from
 * the first or last item id, and the flags isNewPage and isRefush decide whether the list is
 * cleared before new items are appended.
 */
package com.calnelor.mrskin.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bridefen.WheelView;
import com.bridefen.adapter.ArrayWheelAdapter;
import com.alvoria.XListView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.base.BaseActivity;
import com.calnelor.mrskin.adapter.SliderMothlyCollectionAdapter;
import com.calnelor.mrskin.adapter.SliderMothlyTopAdapter;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.HomeProject;
import com.calnelor.mrskin.model.data.HomeProjectIcon;
import com.calnelor.mrskin.model.data.SliderMonthly;
import com.calnelor.mrskin.model.data.SliderMonthlySearch;
import com.calnelor.mrskin.model.managers.YKAfternoonTeaManager;
import com.calnelor.mrskin.model.managers.YKSliderMonthlyManager;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.NetWorkUtil;

import java.util.ArrayList;

public class SliderMonthlyCollectionActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private XListView xliistView;
    private ArrayList<SliderMonthly> project = new ArrayList<>();
    private ArrayList<SliderMonthlySearch> arraySearch = new ArrayList<>();
    private SliderMothlyCollectionAdapter mAdapter;
    private TextView mTitle;
    private TextView mNormalText;
    private LinearLayout mLayout;
    private LinearLayout normalLayout;
    private TextView mSeleteDate;
    private Context mContext;
    private View day_layout;
    private PopupWindow inputWindow;

    /**
     * Indexed by position_id and kept parallel with titles_id, so a channel index must be 0..6;
     * the "\n" is stripped before the text is shown in the title bar.
     */
    public static String[] titles = {"全部", "星闻社", "空瓶记", "评测团", "带你购", "潮流\n看我", "抢试用"};
    private int position_id;
    private ImageView mTopImg;
    private RecyclerView mTitleRV;
    private ArrayList<HomeProjectIcon> arrayTitle = new ArrayList<>();
    private WheelView mWheelViewDay;
    private ArrayWheelAdapter mWheelAdapter;
    /**
     * Stays -1 until the first project response, which replaces it with projects.id; after that
     * only the wheel popup changes it.
     */
    private int tid = -1;//tid 默认是-1
    private String mTopUrl;
    private String mTopColor;
    private SliderMothlyTopAdapter topAdapter;
    /**
     * Paging cursor sent with each list request: "" for a fresh load, "id," after a refresh and
     * ",id" after a load-more.
     */
    private String firstOrEnd_id;
    /**
     * When true, the next list response clears the list once, even if it returns no items.
     */
    private boolean isNewPage;//是否是新的加载
    /**
     * Decides whether a non-empty response replaces the list (refresh) or is appended to it
     * (load-more).
     */
    private boolean isRefush = true;
/**
 * Server-side channel ids matching titles by index; index 0 maps to "" for the unfiltered channel.
 */
private String []titles_id={"","3","2","1","4","5","6"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slider_mothly_collection);
        init();
        getProjectsData();
    }

    private void init() {
        mContext = this;
        // Without the extra this defaults to 0, the first channel.
        position_id=getIntent().getIntExtra("channel_id",0);
        mTitle = (TextView) findViewById(R.id.textView_title);
        mNormalText = (TextView) findViewById(R.id.normal_text);
        FontFaceUtil.get(this).setFontFace(mTitle);
        FontFaceUtil.get(this).setFontFace(mNormalText);
        mLayout = (LinearLayout) findViewById(R.id.slider_mothly_layout);
        normalLayout = (LinearLayout) findViewById(R.id.slider_mothly_normal);
        xliistView = (XListView) findViewById(R.id.slider_content_list);
        mSeleteDate = (TextView) findViewById(R.id.slider_mothly_selete);
        FontFaceUtil.get(this).setFontFace(mSeleteDate);
        mSeleteDate.setOnClickListener(this);
        findViewById(R.id.slider_back).setOnClickListener(this);
        // The header is added before the adapter is set, so it is already in place when setAdapter
        // runs.
        addTop();
        mAdapter = new SliderMothlyCollectionAdapter(this, project);
        xliistView.setXListViewListener(this);
        xliistView.setAdapter(mAdapter);
        xliistView.setPullRefreshEnable(true);
        xliistView.setPullLoadEnable(true);
        mTitle.setText("肤君 • " + titles[position_id].replace("\n", ""));
        if (!NetWorkUtil.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, R.string.intent_no, Toast.LENGTH_SHORT).show();
        }
    }

    private void addTop() {
        View topView = LayoutInflater.from(this).inflate(R.layout.slider_mothly_collection_addtop, null, false);
        mTitleRV = (RecyclerView) topView.findViewById(R.id.slider_mothly_top_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTitleRV.setLayoutManager(linearLayoutManager);
        mTopImg = (ImageView) topView.findViewById(R.id.slider_mothly_title_img);
        xliistView.addHeaderView(topView);
    }

    private void setBackground() {
        // Reads mTopUrl and mTopColor, so both must be assigned before this is called.
        Glide.with(mContext).load(mTopUrl).into(mTopImg);
        if (mLayout != null) {
            mLayout.setBackgroundColor(getColor(mTopColor));
        }
        if (normalLayout != null) {
            normalLayout.setBackgroundColor(getColor(mTopColor));
        }
    }

    /**
     * Returns 0, which is fully transparent, when the value is null or not a valid color string;
     * "#FF0000" gives 0xFFFF0000.
     */
    public int getColor(String value) {
        int color = 0;
        try {
            color = Color.parseColor(value);
        } catch (Exception e) {

        }
        return color;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.slider_mothly_selete:
                makePopupWindow_birthday();
                break;
            case R.id.slider_back:
                finish();
                break;
            // Tapping the dimmed backdrop of the popup acts the same as pressing cancel.
            case R.id.day_cancel://日期取消
            case R.id.slider_monthly_pop_layout://日期取消
                closePop();
                break;
            case R.id.day_ok://日期确认
                // Paging state is reset first so the request made by getProjectsData starts from
                // an empty cursor and clears the old list.
                initParameters();
                tid =  Integer.parseInt(arraySearch.get(mWheelViewDay.getCurrentItem()).id);
                getProjectsData();//组装url并发起网络请求
                closePop();//关闭弹窗
                mTopUrl = arraySearch.get(mWheelViewDay.getCurrentItem()).bg_img.getUrl();
                mTopColor = arraySearch.get(mWheelViewDay.getCurrentItem()).color_value;
                setBackground();
                break;
        }
    }

    /**
     * Does nothing until search data has arrived. The popup is built once and reused, but the
     * wheel adapter is rebuilt on every show so it reflects the current arraySearch.
     */
    public void makePopupWindow_birthday() {
        if(arraySearch.size()==0){
            return;
        }
        if (inputWindow == null) {
            day_layout = LayoutInflater.from(this).inflate(R.layout.slider_monthly_pop_day_filter_layout, null);
            day_layout.findViewById(R.id.slider_monthly_pop_layout).setOnClickListener(this);
            TextView day_ok = (TextView) day_layout.findViewById(R.id.day_ok);
            TextView day_cancel = (TextView) day_layout.findViewById(R.id.day_cancel);
            day_ok.setOnClickListener(this);
            day_cancel.setOnClickListener(this);
            FontFaceUtil.get(this).setFontFace(day_ok);
            FontFaceUtil.get(this).setFontFace(day_cancel);
            //正常显示弹窗
            inputWindow = new PopupWindow(day_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            //设置弹窗获取焦点，点击窗口外部则弹窗消失
            inputWindow.setFocusable(true);
            inputWindow.setOutsideTouchable(true);
            //设置弹窗背景为透明
            inputWindow.setBackgroundDrawable(new BitmapDrawable());
            //设置弹窗不覆盖输入法
            inputWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            day_layout.setOnClickListener(this);
        }
        //设置弹窗弹出的位置
        inputWindow.showAtLocation(day_layout, Gravity.NO_GRAVITY, 0, 0);
        // day_ok reads mWheelViewDay; it is always assigned here before that button can be
        // pressed, because the button exists only inside this popup.
        mWheelViewDay = (WheelView) day_layout.findViewById(R.id.day);
        mWheelAdapter = new ArrayWheelAdapter(this, arraySearch);
        mWheelViewDay.setViewAdapter(mWheelAdapter);
        mWheelViewDay.setVisibleItems(5);
    }

    private void closePop() {
        if (inputWindow != null && inputWindow.isShowing()) {
            inputWindow.dismiss();
        }
    }

    /**
     * 获取筛选条件数据
     */
    private void getSearchData() {
        YKSliderMonthlyManager.getInstance().postSearchData(new YKSliderMonthlyManager.SearchCallback() {
            @Override
            public void callback(YKResult result, ArrayList<SliderMonthlySearch> arrayData){
                // An empty response keeps the previous options rather than clearing them.
                if(arrayData.size()>0){
                    arraySearch.clear();
                    arraySearch.addAll(arrayData);
                }
            }
        });
    }

    /**
     * 请求数据
     */
    private void getProjectsData() {
        // Runs on every call: it replaces the top icons, adopts the project's id and style only on
        // the first load, rebuilds the top adapter and then requests list items for the current
        // tid and channel.
        YKAfternoonTeaManager.getInstnace().requestProject(new YKAfternoonTeaManager.HomeProjectCallback() {
            @Override
            public void callback(YKResult result, HomeProject projects) {
                if (null != projects) {
                    arrayTitle.clear();
                    arrayTitle.addAll(projects.cover_icon);
                    if (tid == -1) {

                        tid = projects.id;
                        mTopUrl = projects.bg_img.getUrl();
                        mTopColor = projects.color_value;
                        setBackground();
                    }
                    topAdapter = new SliderMothlyTopAdapter(SliderMonthlyCollectionActivity.this, projects, mTopColor);
                    mTitleRV.setAdapter(topAdapter);
                    requestData(tid, position_id);
                }
            }
        });
        // Sent alongside the project request rather than after it, so search options refresh each
        // time the projects are reloaded.
        getSearchData();

    }

    /**
     * 重新加载或者切换类型的时候 变量初始化
     */
    public void initParameters() {
        firstOrEnd_id = "";
        isRefush = true;
        isNewPage = true;
    }

    /**
     * 拼接url 请求数据
     */
    public void requestData(int tid, int position_id) {//position_id 是当前选中的横向item的id

        if (!NetWorkUtil.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, R.string.intent_no, Toast.LENGTH_SHORT).show();
            xliistView.stopLoadMore();
            xliistView.stopRefresh();
        } else {
            this.position_id = position_id;
            if (topAdapter != null) {
                topAdapter.setSeleted(position_id);
                topAdapter.setTid(tid);
                topAdapter.notifyDataSetChanged();
            }
            normalLayout.setVisibility(View.GONE);
            mTitle.setText("肤君 • " + titles[position_id].replace("\n", ""));
            YKSliderMonthlyManager.getInstance().postYKSliderData(tid, titles_id[position_id], firstOrEnd_id, new YKSliderMonthlyManager.Callback() {
                @Override
                public void callback(YKResult result, ArrayList<SliderMonthly> topicData) {
                    xliistView.stopLoadMore();
                    xliistView.stopRefresh();
                    // Clearing here, before the data check, ensures that switching to a tid with
                    // no items empties the list and shows the placeholder.
                    if (isNewPage) {
                        project.clear();
                        isNewPage = false;
                    }
                    if (topicData != null && topicData.size() > 0 ) {
                        // A refresh replaces the list and a load-more appends. With 10 items, a
                        // load-more returning 10 leaves 20; a refresh returning 1 leaves just that
                        // 1.
                        if(isRefush){
                            project.clear();
                        }
                        project.addAll(topicData);
                    }
                    // The placeholder appears only when the list ends up empty, so an empty
                    // load-more page keeps the existing items visible.
                    if (project.isEmpty() ) {
                        normalLayout.setVisibility(View.VISIBLE);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // With the first item's id 57 the cursor becomes "57,"; on an empty list the previous
        // cursor is reused.
        if (project != null && project.size() > 0) {
            firstOrEnd_id = project.get(0).getId()+",";
        }
        isRefush=true;
        requestData(tid, position_id);
    }

    @Override
    public void onLoadMore() {
        if (project != null && project.size() > 0) {
            // With the last item's id 12 the cursor becomes ",12", which asks for the items after
            // the current tail.
            firstOrEnd_id = ","+project.get(project.size() - 1).getId();
        }
        isRefush=false;
        requestData(tid, position_id);
    }
}
