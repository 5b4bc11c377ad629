/*
 * Declares a RecyclerView adapter and holder with no data. getItemCount returns 0, so RecyclerView
 * never asks it to create or bind a row.
 */
package com.calnelor.mrskin.adapter.lazyadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class DiscountTryAdapter extends RecyclerView.Adapter<DiscountTryAdapter.DiscountHolder>{

    @Override
    public DiscountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(DiscountHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class DiscountHolder extends RecyclerView.ViewHolder {

        public DiscountHolder( View itemView) {
            super(itemView);
        }
    }
}
