/*
 * Lists exchange records as rows showing the amount, the purchase time and the product name, with
 * alternating background colors. setData swaps in a new list and redraws every row. A null list
 * gives zero rows.
 */
package com.calnelor.mrskin.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.ExChangeData;

import java.util.ArrayList;

public class ExChangeAdapter extends RecyclerView.Adapter<ExChangeAdapter.ExChangeHolder> {
    ArrayList<ExChangeData> exChangeDatas;

    public void setData(ArrayList<ExChangeData> exChangeDatas) {
        this.exChangeDatas = exChangeDatas;
        notifyDataSetChanged();
    }

    @Override
    public ExChangeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the application context styles the row with the app theme rather than the
        // activity's. Passing the parent with false applies its layout params without attaching
        // the view.
        View rootView=LayoutInflater.from(MrSkinApplication.getApplication()).inflate(R.layout.ex_layout_item,parent,false);
        return new ExChangeHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ExChangeHolder holder, int position) {
        ExChangeData mData = exChangeDatas.get(position);
        holder.ex_u.setText(mData.getU_money());
        holder.ex_time.setText(mData.getBuy_time());
        holder.ex_product.setText(mData.getName());

        // Even positions (0, 2, 4…) get light grey and odd positions get white. Both branches set
        // a color, so a reused holder never keeps the previous row's stripe.
        if ((position%2)==0){
            holder.view.setBackgroundColor(Color.parseColor("#F0EFEF"));
        }else{
            holder.view.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public int getItemCount() {
        // Treats a list not yet set as empty, so onBindViewHolder is never reached with a null
        // list.
        return exChangeDatas !=null? exChangeDatas.size():0;
    }

    /**
     * Caches the three text views plus the root view, which the striping code uses for the
     * background.
     */
    public class ExChangeHolder extends RecyclerView.ViewHolder {
        private TextView ex_product;
        private TextView ex_time;
        private TextView ex_u;
        private View view;
        public ExChangeHolder(View itemView) {
            super(itemView);
            view=itemView;
            ex_product = (TextView) itemView.findViewById(R.id.ex_product);
            ex_time = (TextView) itemView.findViewById(R.id.ex_time);
            ex_u = (TextView) itemView.findViewById(R.id.ex_u);
        }
    }


}
