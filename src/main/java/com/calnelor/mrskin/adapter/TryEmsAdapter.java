/*
 * Shows shipment tracking records in a RecyclerView, one row per record with its time and text.
 * The list starts empty and is swapped in by refresh, which redraws every row.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.model.data.EmsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流详情的每一条记录：时间和内容
 */
public class TryEmsAdapter extends RecyclerView.Adapter<TryEmsAdapter.EmsHolder> {

    private Context mContext;
    /**
     * Starts empty so getItemCount is 0 before the first refresh.
     */
    private List<EmsInfo.ShipmentInfoBean.DataBean> mList = new ArrayList<>();

    public TryEmsAdapter(Context context) {
        mContext = context;
    }

    public void refresh(List<EmsInfo.ShipmentInfoBean.DataBean> list) {
        // The list reference is replaced, not copied; it must not be null, since getItemCount
        // reads its size.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public EmsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmsHolder(LayoutInflater.from(mContext).inflate(R.layout.item_try_ems_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(EmsHolder holder, int position) {
        EmsInfo.ShipmentInfoBean.DataBean data = mList.get(position);
        holder.time.setText(data.getTime());
        holder.context.setText(data.getContext());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class EmsHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView context;

        public EmsHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.ems_time);
            context = (TextView) itemView.findViewById(R.id.ems_context);
        }
    }
}
