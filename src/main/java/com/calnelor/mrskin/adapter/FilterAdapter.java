/*
 * Feeds filter choices to a RecyclerView and keeps exactly one of them checked. Checked state
 * lives in a map keyed by position strings and is filled from the list size at construction, with
 * item 0 checked first. Tapping an item's checkbox asks the hosting StickerFilterActivity to apply
 * that filter's type and degree, then moves the check to that position and redraws every item.
 * reSetChecked does the same move without notifying the activity.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.StickerFilterActivity;
import com.calnelor.mrskin.model.data.FilterEffect;
import com.calnelor.mrskin.util.FontFaceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    private static final String TAG = FilterAdapter.class.getSimpleName();
    private List<FilterEffect> mlist = new ArrayList<>();
    private Context mContext;

    /**
     * Keys are positions as strings. For example, three filters start as {"0": true, "1": false,
     * "2": false}.
     */
    private HashMap<String,Boolean> states=new HashMap<>();

    public FilterAdapter(List<FilterEffect> mlist, Context context) {
        this.mlist = mlist;
        this.mContext=context;
        initChecked();
    }
    /**
     * Runs only from the constructor, so positions added to the list later get no entry here.
     */
    private void initChecked(){
        for (int i = 0; i < mlist.size(); i++) {
            if (i == 0) {
                states.put(i + "",true);
            } else {
                states.put(i + "",false);
            }
        }
    }

    /**
     * 重始化所有的Checked
     */
    public void reSetChecked(int position){

        // Clearing every entry before setting one keeps a single check. reSetChecked(2) on the
        // example map leaves only "2" true, and a position with no existing key gets a new entry.
        for (String index: states.keySet()) {
            states.put(index,false);
        }
        states.put(position+"",true);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    @Override
    public void onBindViewHolder(FilterHolder holder,final int position) {
        final FilterEffect effect=mlist.get(position);
        holder.image.setImageResource(effect.getImageId());
        holder.title.setText(effect.getTitle());
        holder.check.setChecked(states.get(position+""));
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerFilterActivity)mContext).reSetFilter(effect.getType(),effect.getDegree(),position);
                for (String index: states.keySet()) {
                    states.put(index,false);
                }
                states.put(String.valueOf(position),true);
                FilterAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent loses layout params from the XML, so the next lines set
        // wrap-content width and match-parent height explicitly.
        View itemView=LayoutInflater.from(mContext).inflate(R.layout.filter_image_item_layout, null);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        itemView.setLayoutParams(params);
        FilterHolder holder=new FilterHolder(itemView);
        return holder;
    }

    class FilterHolder extends RecyclerView.ViewHolder {
        CheckBox check;
        ImageView image;
        TextView title;

        public FilterHolder(View itemView) {
            super(itemView);
            check=(CheckBox)itemView.findViewById(R.id.filter_item_checkback);
            image=(ImageView)itemView.findViewById(R.id.filter_item_image);
            title=(TextView) itemView.findViewById(R.id.filter_item_name);
            FontFaceUtil.get(mContext).setFontFace(title);
        }
    }
}
