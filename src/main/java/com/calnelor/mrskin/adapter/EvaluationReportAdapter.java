/*
 * Always reports five rows, each an inflated goods-item layout. onBindViewHolder leaves every row
 * exactly as inflated. The holder keeps no child views, and its setData has an empty body.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.model.data.FindGoods;

public class EvaluationReportAdapter extends RecyclerView.Adapter<EvaluationReportAdapter.EvaluationHolder> {
    private Context mContext;

    private int windowWidth;

    public EvaluationReportAdapter(Context context) {
        this.mContext = context;

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowWidth = wm.getDefaultDisplay().getWidth();

    }

    @Override
    public EvaluationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_* attributes on the XML root are not applied, so
        // RecyclerView gives the row default layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.find_goods_item,null);
        return new EvaluationHolder(view);
    }

    @Override
    public void onBindViewHolder(EvaluationHolder evaluationHolder, int i) {
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 5 and does not depend on any data.
        return 5;
    }


    class EvaluationHolder extends RecyclerView.ViewHolder {

        public EvaluationHolder(View topicLayout) {
            super(topicLayout);
        }
        public void setData(FindGoods data,int position) {
        }
    }
}
