/*
 * Shows the report entries of one TryReport as rows of a RecyclerView, and each row holds a
 * horizontal RecyclerView of that entry's images. The item count is the size of the report_info
 * list. Each row pulls its entry by position, while the avatar and nickname come from the single
 * user of the report. Rows bind through TryReportHolder, whose views are set by the generated view
 * binding. Tapping a row opens YKWebViewActivity on the entry's comment URL.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.model.data.TryReport;
import com.calnelor.mrskin.util.RoundImage;

import java.text.DecimalFormat;

public class TryReportAdapter extends RecyclerView.Adapter<TryReportAdapter.TryReportHolder>{

    /**
     * Source of every row. Only its report_info list and its user are read.
     */
    private TryReport tryReport;
    /**
     * Used for image loading, for the inner layout manager and for starting the web activity. The
     * inner holder class also reads it.
     */
    private Context mContext;

    public TryReportAdapter(Context context ,TryReport tryReport){
        this.tryReport = tryReport;
        this.mContext = context;
    }

    @Override
    public TryReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, so RecyclerView attaches the row itself.
        return new TryReportHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_try_report_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(TryReportHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // A null report_info list shows zero rows instead of failing.
        return tryReport.getReport_info() == null?0:tryReport.getReport_info().size();
    }

    /**
     * A non-static inner class, so it can reach tryReport and mContext of the adapter.
     */
    class TryReportHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.report_user_layout)
        LinearLayout reportUserLayout;
        @BindView(R.id.report_avatar)
        RoundImage reportAvatar;
        @BindView(R.id.report_name)
        TextView    reportName;
        @BindView(R.id.report_bar)
        RatingBar   reportBar;
        @BindView(R.id.report_bar_value)
        TextView    reportBarValue;
        @BindView(R.id.report_title)
        TextView    reportTitle;
        @BindView(R.id.report_imgs)
        RecyclerView mRecyclerView;
        public TryReportHolder(View view){
            super(view);
            // Binding must run before mRecyclerView is used below, because the field is null until
            // then.
            ButterKnife.bind(this,itemView);
            // Each row gets its own horizontal layout manager once, when the holder is created.
            // Only the adapter is swapped on each bind.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
        }

        private void bindData(int _position) {
            // Only the first row shows the user header, so the avatar and name appear once above
            // the entries. Recycled rows must be reset to GONE explicitly.
            if (_position == 0) {
                reportUserLayout.setVisibility(View.VISIBLE);
            } else {
                reportUserLayout.setVisibility(View.GONE);
            }


            final TryReport.ReportInfoBean infoBean = tryReport.getReport_info().get(_position);
            TryReport.UserBean user = tryReport.getUser();
            Glide.with(mContext).load(user.getAvatar().getUrl()).into(reportAvatar);
            reportName.setText(user.getNickname());
            // The rating arrives as a String and is parsed here and again below. A non-numeric
            // value throws NumberFormatException.
            reportBar.setRating(Float.parseFloat(infoBean.getRating()));
            // The pattern keeps exactly one decimal place and at least one integer digit, so a
            // rating of 4 shows as 4.0.
            DecimalFormat df = new DecimalFormat("######0.0");
            reportBarValue.setText(""+df.format(Float.parseFloat(infoBean.getRating())));
            reportTitle.setText(infoBean.getContent());
            // A new image adapter is built on every bind and given the entry's images and comment
            // URL.
            TryReportImageAdapter adapter = new TryReportImageAdapter(mContext,infoBean.getImage(),infoBean.getComment_url());
            mRecyclerView.setAdapter(adapter);
            // The listener is replaced on every bind, so a recycled row opens the URL of its
            // current entry. The identification extra is set to index.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, YKWebViewActivity.class);
                    intent.putExtra("experienceurl",infoBean.getComment_url());
                    intent.putExtra("identification","index");
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
