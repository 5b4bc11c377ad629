/*
 * Lists TryReport objects with one row per report, and each row is a vertical IRecyclerView with
 * its own TryReportAdapter for that report. The outer adapter only maps a position to a report.
 * Every entry, image strip and click inside a report is handled by the nested TryReportAdapter.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvitor.IRecyclerView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.model.data.TryReport;

import java.util.List;

public class TryReportListAdapter extends RecyclerView.Adapter<TryReportListAdapter.TryReportHolder>{

    /**
     * Read directly by getItemCount and onBindViewHolder, so it must not be null.
     */
    private List<TryReport> tryReports;
    private Context mContext;

    public TryReportListAdapter(Context context ,List<TryReport> tryReports){
        this.tryReports = tryReports;
        this.mContext = context;
    }

    @Override
    public TryReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the shared recycler layout, which holds the product_irecyclerview that the
        // holder binds.
        return new TryReportHolder(LayoutInflater.from(mContext).inflate(R.layout.custom_recyclerview_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(TryReportHolder holder, int position) {
        holder.bindData(tryReports.get(position));
    }

    @Override
    public int getItemCount() {
        return tryReports.size();
    }

    class TryReportHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.product_irecyclerview)
        IRecyclerView mRecyclerView;

        public TryReportHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The layout manager is set once per holder. bindData then only swaps the adapter and
            // builds a fresh TryReportAdapter on every bind.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
        }

        public void bindData(final TryReport tryReport) {
            // The nested adapter gets this report, so its rows show that report's entries and the
            // header for its single user.
            TryReportAdapter adapter = new TryReportAdapter(mContext, tryReport);
            mRecyclerView.setAdapter(adapter);
        }
    }
}
