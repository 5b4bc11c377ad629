/*
 * Shows interactive messages in a RecyclerView, one row per message, each with the sender's avatar
 * and badges, name, text, an unread marker and the send time. The message type decides how the
 * texts are laid out and which screen a tap on the row opens. The notify method swaps in a new
 * list, reloads a stored time from shared preferences, and redraws every row. Tapping a row clears
 * its unread marker before navigating, and tapping the avatar always opens the sender's user page.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.CommentActivity;
import com.calnelor.mrskin.activity.OtherUserCenterActivity;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.model.data.InteractiveMessage;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.DateUtil;

import java.util.List;

//互动消息适配器
public class InteractiveMessageAdapter extends RecyclerView.Adapter<InteractiveMessageAdapter.SystemMessageHolder> {

    /**
     * Replaced wholesale by notify; the adapter keeps the reference it is given rather than a
     * copy.
     */
    private List<InteractiveMessage> mList;
    /**
     * The holder and preference lookups use the context passed to this instance.
     */
    private Context mContext;

    //最后一条系统消息更新时间
    private long lastTime = 0;
    /**
     * Empty when no user is signed in at construction; it is set only in the constructor, so
     * notify keeps using the same suffix.
     */
    private String userid = "";

    public InteractiveMessageAdapter(List<InteractiveMessage> list, Context context,
                                     Fragment fragment) {
        this.mList = list;
        mContext = context;
        setLastTime();

        if (YKCurrentUserManager.getInstance().isLogin()) {
            userid = YKCurrentUserManager.getInstance().getUser().getId();
        }
    }

    /**
     * Rebinds every row through notifyDataSetChanged, so there are no per-item change animations.
     */
    public void notify(List<InteractiveMessage> list) {
        this.mList = list;
        setLastTime();
        notifyDataSetChanged();
    }

    private void setLastTime() {
        // The key is "system_after_time" followed by userid, so user "42" reads
        // "system_after_time42"; a missing key yields 0.
        lastTime = AppUtil.getSharedPreferences(mContext).getLong("system_after_time" + userid, 0);
    }

    @Override
    public SystemMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.interactive_message_system_item_layout, parent, false);
        SystemMessageHolder holder = new SystemMessageHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SystemMessageHolder holder, int position) {
        setData(holder, position);
    }

    public void setData(final SystemMessageHolder holder, int position) {
        final InteractiveMessage data = mList.get(position);
        // The sender's user type selects both the V icon and the light badge.
        AppUtil.getAppUtil().getV1(Integer.valueOf(data.getUser().getUser_type()), holder.head_v);
        int useType = Integer.valueOf(data.getUser().getUser_type());
        AppUtil.getAppUtil().setLightView(holder.user_light, useType);
        // Types 1 and 5 put the title into messageContent and blank the title view; other types
        // show the title and content in two separate views. Both branches set visibility and text
        // so a recycled row keeps nothing stale.
        if (data.getType() == 1 || data.getType() == 5) {
            holder.messageContent.setVisibility(View.VISIBLE);
            holder.l_content_text.setVisibility(View.GONE);
            holder.name.setText(data.getUser().getName());
            holder.title.setText("");
            holder.messageContent.setText(data.getTitle());
        } else {
            holder.messageContent.setVisibility(View.GONE);
            holder.l_content_text.setVisibility(View.VISIBLE);
            holder.name.setText(data.getUser().getName());
            holder.title.setText(data.getTitle());
            holder.l_content_text.setText(data.getContent());
        }
        // Only state 1 shows the unread marker; any other value hides it.
        if (data.getState() == 1) {
            holder.readState.setVisibility(View.VISIBLE);
        } else {
            holder.readState.setVisibility(View.GONE);
        }
        // The send time is treated as seconds and scaled to milliseconds before formatting, so
        // 1500000000 becomes 1500000000000.
        Long time = Long.valueOf(data.getSend_time()) * 1000;
        holder.time.setText(DateUtil.strToDate(time));
        Glide.with(mContext).load(data.getUser().getAvatar().getUrl()).into(holder.image);
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = data.getType();
                // 标记为已读
                data.setState(0);
                // The marker is hidden at once rather than waiting for the row to be rebound.
                holder.readState.setVisibility(View.GONE);
                // For type 1, url_link holds a web address; for types 2 to 4, it holds the comment
                // id passed to CommentActivity. Types 2 and 3 send type "1" and type 4 sends "2".
                // A type outside 1–5 only marks the row read.
                switch (type) {
                    case 1:     // 文章 h5
                        Intent intent = new Intent(mContext, YKWebViewActivity.class);
                        intent.putExtra("url", data.getUrl_link());
                        mContext.startActivity(intent);
                        break;
                    case 2:     // 心得
                    case 3:
                        Intent intent23 = new Intent(mContext, CommentActivity.class);
                        //跳转id，type 1心得 2心情
                        intent23.putExtra("commentid", data.getUrl_link());
                        intent23.putExtra("type", "1");
                        mContext.startActivity(intent23);
                        break;
                    case 4:     // 心情
                        Intent intent4 = new Intent(mContext, CommentActivity.class);
                        //跳转id，type 1心得 2心情
                        intent4.putExtra("commentid", data.getUrl_link());
                        intent4.putExtra("type", "2");
                        mContext.startActivity(intent4);
                        break;
                    case 5:     // 关注
                        Intent intent5 = new Intent(mContext, OtherUserCenterActivity.class);
                        intent5.putExtra("id", data.getUser_id()); //关注者id
                        mContext.startActivity(intent5);
                        break;
                }
            }
        });

        // The avatar tap skips the type switch and always opens the user page for getUser_id.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent5 = new Intent(mContext, OtherUserCenterActivity.class);
                intent5.putExtra("id", data.getUser_id()); //关注者id
                mContext.startActivity(intent5);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter; it only caches its row's views.
     */
    public static class SystemMessageHolder extends RecyclerView.ViewHolder {
        View content;
        ImageView image;
        TextView title;
        TextView messageContent;
        ImageView readState;
        ImageView user_light;
        ImageView head_v;
        TextView time;
        TextView name;
        TextView l_content_text;


        public SystemMessageHolder(View view) {
            super(view);
            content = view;
            image = (ImageView) view.findViewById(R.id.header_image_image);
            head_v = (ImageView) view.findViewById(R.id.head_v);
            title = (TextView) view.findViewById(R.id.title_text);
            messageContent = (TextView) view.findViewById(R.id.content_text);
            l_content_text = (TextView) view.findViewById(R.id.l_content_text);
            readState = (ImageView) view.findViewById(R.id.read_state);
            user_light = (ImageView) view.findViewById(R.id.user_light);
            time = (TextView) view.findViewById(R.id.time);
            name = (TextView) view.findViewById(R.id.name);
        }
    }
}
