/*
 * Fills each RecyclerView row with one EventData item, showing its title, subtitle and cover
 * image, the image loaded through Glide. setData swaps in a new list and redraws every row, and
 * the adapter shows nothing until it is called. Views are inflated and images loaded with the
 * application context. The row click handler starts the activity through the Context given to the
 * one-argument constructor.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.EventData;
import com.calnelor.mrskin.util.AddUpUtil;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.NetWorkUtil;

import java.util.ArrayList;

public class RecommendHeadAdapter extends RecyclerView.Adapter<RecommendHeadAdapter.HeadViewHoler> {

    private ArrayList<EventData> eventDatas;
    Context context;
    public RecommendHeadAdapter(){}
    public RecommendHeadAdapter(Context mContext){
        context = mContext;
    }
    /**
     * The caller's list is stored by reference, not copied, so later edits to it appear only after
     * another setData or notify call.
     */
    public void setData(ArrayList<EventData> eventDatas){
        this.eventDatas=eventDatas;
        notifyDataSetChanged();
    }
    @Override
    public HeadViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(MrSkinApplication.getApplication()).inflate(R.layout.recommend_header_item, parent, false);
        return new HeadViewHoler(rootView);
    }

    @Override
    public void onBindViewHolder(HeadViewHoler holder, int position) {
        // mData is final so the click listener below can capture it. Each bind installs a fresh
        // listener, which replaces the one left from whatever row this recycled holder showed
        // before.
        final EventData mData = eventDatas.get(position);
        holder.event_content.setText(mData.getSub_title());
        holder.event_title.setText(mData.getTitle());
        Glide.with(MrSkinApplication.getApplication()).load(mData.getCover().getUrl()).into(holder.event_image);
        //点击事件
        AddUpUtil.getaddUpUtil().addUp("3000301");
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent opens YKWebViewActivity with the event's url and an "identification"
                // of "index".
                Intent intent = new Intent(context, YKWebViewActivity.class);
                // The activity starts only when showNoIntentTaost returns true. When it returns
                // false the click does nothing further.
                if (NetWorkUtil.showNoIntentTaost()){
                    AddUpUtil.getaddUpUtil().addUpCp("3000301", "1");
                    String url = mData.getUrl();
                    intent.putExtra("url", url);
                    intent.putExtra("identification", "index");
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached to its RecyclerView
        // before setData runs.
        return eventDatas != null ? eventDatas.size():0;
    }
    public class HeadViewHoler extends RecyclerView.ViewHolder {
        private View view;
        private ImageView event_image;
        private TextView event_title;
        private TextView event_content,event_in;
        public HeadViewHoler(View itemView) {
            super(itemView);
            view = itemView;
            // Each view is looked up once per holder and kept in a field, so binding a recycled
            // row does not search the layout again.
            event_image = (ImageView)view.findViewById(R.id.event_image);
            event_title = (TextView)view.findViewById(R.id.event_title);
            event_content = (TextView)view.findViewById(R.id.event_content);
            event_in = (TextView)view.findViewById(R.id.event_in);
            FontFaceUtil.get(MrSkinApplication.getApplication()).setFontFace(event_title);
            FontFaceUtil.get(MrSkinApplication.getApplication()).setFontFace(event_content);
        }
    }
}
