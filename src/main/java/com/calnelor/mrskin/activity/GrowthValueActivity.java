/*
 * Shows the user's growth value screen by firing two requests on creation, one for the current
 * growth info and one for a statistics list, each sending the auth token only when a user is
 * logged in. The growth response is kept in growthInfo, written into the top and header texts by
 * update(), and drives the horizontal level strip through ValueAdapter. The statistics response
 * replaces mStatistics and refreshes StatisticsAdapter in a vertical list that also carries an
 * inflated header and footer. Both adapters read the activity's fields directly, so each list
 * shows no items until its response arrives. The explain button opens the rule description screen
 * only when the network is available.
 */
package com.calnelor.mrskin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.torvitor.IRecyclerView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.base.BaseActivity;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.GrowthGetInfo;
import com.calnelor.mrskin.model.data.GrowthRuleInfo;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 成长值
 */
public class GrowthValueActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Horizontal strip with one item per level in growthInfo's level list.
     */
    private IRecyclerView valueRecyclerView;
    private IRecyclerView statisticsRecyclerView;
    private Context mContext;
    private TextView mValueText;
    private TextView mLvText;
    private TextView nowValueText;
    private TextView needValueText;
    /**
     * Null until the first successful growth response, and ValueAdapter reports zero items while
     * it stays null.
     */
    private GrowthGetInfo growthInfo;
    /**
     * Starts empty so StatisticsAdapter can count it before any response, and is replaced by
     * reference on success rather than filled in place.
     */
    private List<GrowthRuleInfo> mStatistics = new ArrayList<>();
    private ValueAdapter valueAdapter;
    private StatisticsAdapter statisticsAdapter;
    /**
     * Kept as a field because MoveToPosition needs it to find the visible positions of the level
     * strip.
     */
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_value);
        mContext = this;
        // getData only starts the requests, and their callbacks use the adapters and text views
        // that initview creates.
        getData();
        initview();
    }

    private void initview() {
        valueRecyclerView = (IRecyclerView) findViewById(R.id.activity_growth_list);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        valueRecyclerView.setLayoutManager(linearLayoutManager);
        valueAdapter = new ValueAdapter();
        valueRecyclerView.setAdapter(valueAdapter);
        statisticsRecyclerView = (IRecyclerView) findViewById(R.id.activity_growth_statistics);
        statisticsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        statisticsAdapter = new StatisticsAdapter();
        statisticsRecyclerView.setIAdapter(statisticsAdapter);
        // Header and footer are inflated with no parent and then handed to the statistics list,
        // which places them around its rows.
        LinearLayout footViewLayout = (LinearLayout) LayoutInflater.from(
                MrSkinApplication.getApplication()).inflate(R.layout.activity_growth_value_foot, null);
        statisticsRecyclerView.addFooterView(footViewLayout);
        LinearLayout headViewLayout = (LinearLayout) LayoutInflater.from(
                MrSkinApplication.getApplication()).inflate(R.layout.activity_growth_value_head, null);
        statisticsRecyclerView.addHeaderView(headViewLayout);
        findViewById(R.id.activity_growth_explain).setOnClickListener(this);
        findViewById(R.id.activity_back).setOnClickListener(this);
        mLvText = (TextView) findViewById(R.id.activity_growth_lv);
        mValueText = (TextView) findViewById(R.id.activity_growth_value);
        // These two texts live inside the header view, so they are looked up on headViewLayout and
        // not on the activity.
        nowValueText = (TextView) headViewLayout.findViewById(R.id.growth_rule_now_value);
        needValueText = (TextView) headViewLayout.findViewById(R.id.growth_rule_need_value);
    }

    /**
     * Does nothing while growthInfo is null. The text updates are posted to the UI thread, and the
     * adapter refresh rebuilds the level strip from growthInfo.
     */
    private void update() {
        if (growthInfo != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mValueText.setText(growthInfo.getNow_growth_value());
                    mLvText.setText("Lv." + growthInfo.getNow_level());
                    // For example, a growth value of "120" makes nowValueText read 当前成长值120, and
                    // getLevel_up() fills needValueText the same way.
                    String nowValueFormat = "当前成长值%s";
                    String needValueFormat = "距离下一个等级还需要%s成长值";
                    nowValueText.setText(String.format(nowValueFormat, growthInfo.getNow_growth_value()));
                    needValueText.setText(String.format(needValueFormat, growthInfo.getLevel_up()));
                }
            });
            valueAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, and the explain button checks connectivity first and shows a
        // toast instead of opening the description screen when there is no network.
        switch (v.getId()) {
            case R.id.activity_back:
                this.finish();
                break;
            case R.id.activity_growth_explain:
                if (AppUtil.isNetworkAvailable(this)) {
                    Intent intent = new Intent(this, GrowthValueDescriptionActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showTextToast(this, getResources().getString(R.string.intent_no));
                }
                break;
        }
    }

    /**
     * The same token map is built twice, once for each request. When no user is logged in, both
     * bodies are built from an empty map.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        if (YKCurrentUserManager.getInstance().isLogin()) {
            map.put("authtoken", YKCurrentUserManager.getInstance().getUser().getAuth());
        }
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
        // A null response is ignored, and onFail does nothing, so a failed request leaves the
        // screen in its initial empty state.
        new RetroFitUtil<>(this, RetroFactory.getIstance().getStringService().getGrowthInfo(requestBody))
                .request(new ResponseListener<GrowthGetInfo>() {
                    @Override
                    public void onSuccess(GrowthGetInfo infos) {
                        if (infos != null) {
                            Log.e("H", "--GrowthGetInfo--" + infos);
                            growthInfo = infos;
                            update();
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
        Map<String, String> map1 = new HashMap<>();
        if (YKCurrentUserManager.getInstance().isLogin()) {
            map1.put("authtoken", YKCurrentUserManager.getInstance().getUser().getAuth());
        }
        RequestBody requestBody1 = RetroFactory.getIstance().getrequestBody(map1);
        // The statistics request runs alongside the growth request, with no ordering between their
        // callbacks.
        new RetroFitUtil<>(this, RetroFactory.getIstance().getStringService().getGrowthStatisticsList(requestBody1))
                .request(new ResponseListener<List<GrowthRuleInfo>>() {
                    @Override
                    public void onSuccess(List<GrowthRuleInfo> infos) {
                        if (infos != null) {
                            Log.e("H", "--getGrowthStatisticsList--" + infos);
                            // Reassigning the field is enough because StatisticsAdapter reads
                            // mStatistics afresh on every count and bind.
                            mStatistics = infos;
                            statisticsAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }


    /**
     * Renders each level as a badge, a value label and a progress bar, and colours reached levels
     * differently from those not yet reached.
     */
    public class ValueAdapter extends RecyclerView.Adapter<ValueAdapter.ViewHolder> {
        private LayoutInflater mInflater;

        public ValueAdapter() {
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getItemCount() {
            // Zero while growthInfo is null, and otherwise the size of its level list.
            return growthInfo == null ? 0 : growthInfo.getLevel_list().size();
        }

        @Override
        public ValueAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View convertView = mInflater.inflate(R.layout.growth_value_item, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            viewHolder.grade = (TextView) convertView.findViewById(R.id.growth_value_grade);
            viewHolder.grade_normal = (TextView) convertView.findViewById(R.id.growth_value_text);
            viewHolder.bar = (ProgressBar) convertView.findViewById(R.id.growth_value_bar);
            viewHolder.bar_normal = (ProgressBar) convertView.findViewById(R.id.bar_normal);
            viewHolder.mLayout = (RelativeLayout) convertView.findViewById(R.id.growth_value_layout);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ValueAdapter.ViewHolder viewHolder, int i) {
            // The extra bar_normal bar is shown only on the first level and hidden on the rest,
            // which also resets recycled views.
            if (i == 0) {
                viewHolder.bar_normal.setVisibility(View.VISIBLE);
            } else {
                viewHolder.bar_normal.setVisibility(View.GONE);
            }
            GrowthGetInfo.LevelListBean info = growthInfo.getLevel_list().get(i);
            String lv = info.getLevel();
            String lv_value = info.getLevel_value();
            viewHolder.grade.setText("Lv." + lv);
            viewHolder.grade_normal.setText(lv_value);
            // When either the user's growth value or this level's value is empty, the whole
            // progress area is hidden.
            if (TextUtils.isEmpty(growthInfo.getNow_growth_value()) || TextUtils.isEmpty(lv_value)) {
                viewHolder.mLayout.setVisibility(View.GONE);
            } else {
                // Both strings must be integers, because Integer.parseInt throws
                // NumberFormatException on anything else.
                int nowGrowth = Integer.parseInt(growthInfo.getNow_growth_value());
                int level_value = Integer.parseInt(lv_value);
                // With a growth value of 350 and a level value of 300, pro is 50, so the bar shows
                // 50, the badge turns yellow and the strip scrolls to this level. With a level
                // value of 500, pro is -150, so the bar shows 0 and the badge is gray.
                int pro = nowGrowth - level_value;
                if (pro >= 0) {
                    viewHolder.bar.setProgress(pro);
                    viewHolder.grade.setBackgroundResource(R.drawable.shape_growth_yellow);
                    MoveToPosition(linearLayoutManager, valueRecyclerView, i);
                } else {
                    viewHolder.bar.setProgress(0);
                    viewHolder.grade.setBackgroundResource(R.drawable.shape_growth_gray);
                }
                viewHolder.mLayout.setVisibility(View.VISIBLE);
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView grade;
            TextView grade_normal;
            ProgressBar bar;
            ProgressBar bar_normal;
            RelativeLayout mLayout;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }


    /**
     * Lists statistics rows as name and value pairs with alternating row backgrounds.
     */
    public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.ViewHolder> {
        private LayoutInflater mInflater;

        public StatisticsAdapter() {
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getItemCount() {
            int length = mStatistics.size();
            return length;
        }

        @Override
        public StatisticsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View convertView = mInflater.inflate(R.layout.growth_statistics_item, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            viewHolder.title = (TextView) convertView.findViewById(R.id.growth_statistics_title);
            viewHolder.value = (TextView) convertView.findViewById(R.id.growth_statistics_value);
            viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.growth_statistics_layout);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(StatisticsAdapter.ViewHolder viewHolder, int i) {
            viewHolder.title.setText(mStatistics.get(i).getName());
            viewHolder.value.setText(mStatistics.get(i).getValue());
            // Positions 1, 3, 5 and so on get white, and positions 0, 2, 4 and so on get
            // growth_statistics_color.
            if ((i + 1) % 2 == 0) {
                viewHolder.layout.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                viewHolder.layout.setBackgroundColor(getResources().getColor(R.color.growth_statistics_color));
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView title;
            private TextView value;
            private RelativeLayout layout;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Brings position n into view using the manager's visible range. A position at or before the
     * first visible item, or after the last, is reached with scrollToPosition, and a visible one
     * is scrolled by its child's top offset. For example, with items 2 to 5 visible and n = 4,
     * child index 2 is measured. With nothing visible both positions are -1, so any n of zero or
     * more falls through to scrollToPosition.
     */
    public static void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }
}
