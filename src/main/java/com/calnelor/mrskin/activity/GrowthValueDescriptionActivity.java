/*
 * Shows the growth value rules as a list. On creation it requests the rule list with an empty body
 * and stores the result in mRule, which RuleAdapter renders as rows of name, value and daily
 * maximum with alternating backgrounds. A failed or null response leaves the list empty, and the
 * back button closes the screen.
 */
package com.calnelor.mrskin.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.base.BaseActivity;
import com.calnelor.mrskin.model.data.GrowthRuleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 成长值规则说明
 */
public class GrowthValueDescriptionActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private Context mContext;
    private RuleAdapter mAdapter;
    /**
     * Starts empty so the adapter can report zero rows before the response arrives, and is
     * replaced by reference on success.
     */
    private List<GrowthRuleInfo> mRule = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_value_description);
        // getData only starts the request, and its callback refreshes the adapter that initView
        // creates.
        getData();
        initView();


    }

    private void initView() {
        // Must be set before RuleAdapter is constructed, because its constructor takes its
        // inflater from mContext.
        mContext = this;
        findViewById(R.id.activity_back).setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_growth_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RuleAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * The body is built from an empty map, so unlike the growth screen's requests no auth token is
     * sent.
     */
    private void getData(){
        Map<String, String> map = new HashMap<>();
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
        new RetroFitUtil<>(this, RetroFactory.getIstance().getStringService().getGrowthRuleList(requestBody))
                .request(new ResponseListener<List<GrowthRuleInfo>>() {
                    @Override
                    public void onSuccess(List<GrowthRuleInfo> infos) {
                        if (infos != null){
                            Log.e("H","--getGrowthRuleList--" + infos);
                            mRule = infos;
                            // Reassigning mRule is enough because the adapter reads the field
                            // afresh on every count and bind.
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_back:
                this.finish();
                break;
        }
    }

    /**
     * One row per rule, reading name, value and daily maximum from mRule at each position.
     */
    public class RuleAdapter extends RecyclerView.Adapter<RuleAdapter.ViewHolder> {

        private LayoutInflater mInflater;

        public RuleAdapter() {
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getItemCount() {
            int length = mRule.size();
            return length;
        }

        @Override
        public RuleAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View convertView = mInflater.inflate(R.layout.growth_rule_item, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            viewHolder.name_text = (TextView) convertView.findViewById(R.id.growth_rule_name);
            viewHolder.value_text = (TextView) convertView.findViewById(R.id.growth_rule_value);
            viewHolder.max_text = (TextView) convertView.findViewById(R.id.growth_rule_max);
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.growth_rule_layout);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RuleAdapter.ViewHolder viewHolder, int i) {
            viewHolder.name_text.setText(mRule.get(i).getName());
            viewHolder.value_text.setText(mRule.get(i).getValue());
            viewHolder.max_text.setText(mRule.get(i).getEvery_day_max());
            // Odd positions such as 1 and 3 are white, and even positions such as 0 and 2 use
            // growth_statistics_color, matching the statistics list.
            if ((i + 1) % 2 == 0) {
                viewHolder.layout.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                viewHolder.layout.setBackgroundColor(getResources().getColor(R.color.growth_statistics_color));
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView name_text;
            private TextView value_text;
            private TextView max_text;
            private LinearLayout layout;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
