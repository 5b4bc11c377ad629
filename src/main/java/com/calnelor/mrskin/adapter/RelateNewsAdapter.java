/*
 * Shows a list of ProductRelate items in a RecyclerView, each row holding a title and a date. A
 * tap on a row opens YKWebViewActivity with that item's url. The list comes in through the
 * constructor and is never replaced, so its size is the row count. Holder fields are filled by
 * ButterKnife through RelateNewsAdapter$RelateNewsHolder_ViewBinding.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.model.data.ProductRelate;

import java.util.List;

public class RelateNewsAdapter extends RecyclerView.Adapter<RelateNewsAdapter.RelateNewsHolder> {
    private Context mContext;
    private List<ProductRelate> newsList;

    public RelateNewsAdapter(Context context, List<ProductRelate> newsList) {
        mContext = context;
        this.newsList = newsList;
    }

    @Override
    public RelateNewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, using the Context given to the constructor.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.relate_news_item, null);
        return new RelateNewsHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RelateNewsHolder holder, int position) {
        final ProductRelate relate = newsList.get(position);
        holder.relateNewsContent.setText(relate.getTitle());
        holder.relateNewsDate.setText(relate.getAddDate());

        // The listener captures this row's item, and each bind sets a new one. Only the "url"
        // extra is passed, with no "identification".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, YKWebViewActivity.class);
                intent.putExtra("url", relate.getUrl());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    /**
     * The fields are package-private so the binding class in this package can assign them.
     */
    class RelateNewsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.relate_news_content)
        TextView relateNewsContent;
        @BindView(R.id.relate_news_date)
        TextView relateNewsDate;

        public RelateNewsHolder(View itemView) {
            super(itemView);
            // The @BindView fields are filled here from itemView by their ids before any bind
            // runs.
            ButterKnife.bind(this, itemView);
        }
    }
}
