/*
 * Lists system messages, each row showing an icon and a title chosen by m_type, a formatted send
 * time, an unread mark when state is 1, and the content. Tapping a row marks it read in memory,
 * then acts on redirect_type. It can open a web page, start another activity, or set a result code
 * and finish the hosting Activity. lasttime is loaded from shared preferences on construction and
 * again on every notify.
 */
package com.calnelor.mrskin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.GrowthValueActivity;
import com.calnelor.mrskin.activity.MeProbationActivity;
import com.calnelor.mrskin.activity.UShopActivity;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.model.data.SystemMessage;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.base.YKManager;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.DateUtil;
import com.calnelor.mrskin.util.FontFaceUtil;

import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.SystemMessageHolder> {

    private List<SystemMessage> mList;
    /**
     * This is static so the static SystemMessageHolder can reach it for the font; each new adapter
     * overwrites it.
     */
    private static Activity mContext;
    private String userid = "";
    private long lasttime = 0;


    public SystemMessageAdapter(List<SystemMessage> mList, Activity mContext, Fragment mFragment) {
        this.mList = mList;
        this.mContext = mContext;
        setLastTime();
        if (YKCurrentUserManager.getInstance().isLogin()) {
            userid = YKCurrentUserManager.getInstance().getUser().getId();
        }
    }

    private void setLastTime() {
        lasttime = AppUtil.getSharedPreferences(mContext).getLong("system_after_time" + userid, 0);
    }


    /**
     * Replaces the list instead of copying it, rereads lasttime and redraws every row.
     */
    public void notify(List<SystemMessage> list) {
        this.mList = list;
        setLastTime();
        notifyDataSetChanged();
    }

    @Override
    public SystemMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.message_system_item_layout, parent, false);
        SystemMessageHolder holder = new SystemMessageHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(SystemMessageHolder holder, int position) {
        setData(holder, position);
    }

    public void setData(final SystemMessageHolder holder, int position) {

        final SystemMessage data = mList.get(position);
        // Any m_type other than 1, 2 or 3 sets neither the icon nor the title.
        if (data.getM_type() == 1) {
            holder.image.setImageResource(R.drawable.message_system_icon);
            holder.title.setText("系统通知");
        } else if (data.getM_type() == 2) {
            holder.image.setImageResource(R.drawable.message_notify_icon);
            holder.title.setText("试用通知");
        } else if (data.getM_type() == 3) {
            holder.image.setImageResource(R.drawable.message_activity_icon);
            holder.title.setText("肤君活动");
        }

        // send_time holds seconds as a numeric string and is scaled to milliseconds for DateUtil,
        // for example "90" becomes 90000.
        Long time = Long.valueOf(data.getSend_time()) * 1000;
        holder.time.setText(DateUtil.strToDate(time));

        if (data.getState() == 1) {
            holder.readState.setVisibility(View.VISIBLE);
        } else {
            holder.readState.setVisibility(View.GONE);
        }
        holder.messageContent.setText(data.getContent());

        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The read state changes only on this SystemMessage object and its mark; nothing
                // here sends it elsewhere.
                data.setState(0);
                holder.readState.setVisibility(View.GONE);
                // redirect_type 1 opens url_link in YKWebViewActivity, 2 dispatches on app_link,
                // and any other value only marks the message read.
                if (data.getRedirect_type() == 1) {
                    Intent intent = new Intent(mContext, YKWebViewActivity.class);
                    intent.putExtra("url", data.getUrl_link());
                    mContext.startActivity(intent);
                } else if (data.getRedirect_type() == 2) {
                    // app_link 1 to 5 hand the result codes 1, 6, 2, 3 and 7, in that order, to
                    // whoever started this Activity, then close it. 6, 8 and 9 open a screen on
                    // top, 7 opens MeProbationActivity with request code 7, and any other value
                    // does nothing.
                    switch (data.getApp_link()) {
                        case 1:
                            mContext.setResult(1);
                            mContext.finish();
                            break;
                        case 2:
                            mContext.setResult(6);
                            mContext.finish();
                            break;
                        case 3:
                            mContext.setResult(2);
                            mContext.finish();
                            break;
                        case 4:
                            mContext.setResult(3);
                            mContext.finish();
                            break;
                        case 5:
                            mContext.setResult(7);
                            mContext.finish();
                            break;
                        case 6://商城
                            Intent intent = new Intent(mContext, UShopActivity.class);
                            mContext.startActivity(intent);
                            break;
                        case 7://试用
                            Intent rightLogin = new Intent(mContext, MeProbationActivity.class);
                            mContext.startActivityForResult(rightLogin, 7);
                            break;
                        case 8://推荐达人
                            Intent rightLoginv = new Intent(mContext, YKWebViewActivity.class);
                            // The page URL is YKManager.getFour() with "daren" appended.
                            rightLoginv.putExtra("url", YKManager.getFour() + "daren");
                            mContext.startActivity(rightLoginv);
                            break;
                        case 9:
                            Intent grow = new Intent(mContext, GrowthValueActivity.class);
                            mContext.startActivity(grow);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // mList must not be null; notify swaps in the list it is given.
        return mList.size();
    }

    public static class SystemMessageHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        TextView messageContent;
        ImageView readState;
        TextView time;
        View content;

        public SystemMessageHolder(View view) {
            super(view);
            content = view;
            image = (ImageView) view.findViewById(R.id.header_image_image);
            title = (TextView) view.findViewById(R.id.title_text);
            messageContent = (TextView) view.findViewById(R.id.content_text);
            readState = (ImageView) view.findViewById(R.id.read_state);
            time = (TextView) view.findViewById(R.id.time);
            // The font goes through the static mContext, so an adapter must have been constructed
            // before any holder is created.
            FontFaceUtil.get(mContext).setFontFace(title);
        }
    }
}
