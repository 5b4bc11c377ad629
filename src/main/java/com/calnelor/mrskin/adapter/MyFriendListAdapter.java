/*
 * Lists users with a nickname, fan and post counts, badges, an avatar and a follow toggle. Tapping
 * a row opens that user's profile. Tapping follow posts the current token and the target user to
 * the focus service when logged in, and opens login otherwise. A reply of "0" means not followed
 * and any other reply means followed. The result is written to the tapped item, and the icon
 * changes only if the holder still shows that item. mNotify swaps in a whole new list.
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
import android.widget.Toast;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.OtherUserCenterActivity;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.FocusUserInfo;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.AppUtil;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class MyFriendListAdapter  extends RecyclerView.Adapter<MyFriendListAdapter.MyFriendListHolder> {
    private List<FocusUserInfo> mList;
    private Context mContext;

    /**
     * The fragment argument is not stored. The list must be non-null, because getItemCount calls
     * size on it.
     */
    public MyFriendListAdapter(List<FocusUserInfo> mList, Context mContext, Fragment mFragment) {
        this.mList=mList;
        this.mContext=mContext;

    }
    /**
     * Replaces the list reference and redraws every row. Follow replies still in flight go on
     * updating the item objects they captured.
     */
    public void mNotify(List<FocusUserInfo> list){
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public MyFriendListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.my_friend_list_item, parent, false);
        MyFriendListHolder myViewHolder = new MyFriendListHolder(inflate);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyFriendListHolder holder, int position) {
    setData(holder,position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Views are looked up once per holder. content is the whole row and serves as its click
     * target.
     */
    public static class MyFriendListHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView follow_btn;
        TextView mTitle;
        TextView mContent;
        View content;
        ImageView head_v;
        ImageView user_light;

        public MyFriendListHolder(View view) {
            super(view);
            image=(ImageView) view.findViewById(R.id.my_friend_list_item_image);
            follow_btn=(ImageView) view.findViewById(R.id.my_friend_list_item_select);
            head_v=(ImageView)view.findViewById(R.id.superuser_head_v);//大V认证标识
            user_light = (ImageView)view.findViewById(R.id.user_light);
            mTitle=(TextView) view.findViewById(R.id.my_friend_list_item_title);
            mContent=(TextView) view.findViewById(R.id.my_friend_list_item_content);
            content=view;
        }
    }
    /**
     * Every bind sets the text, icons, visibility and both listeners again, because holders are
     * recycled.
     */
    public void setData(final MyFriendListHolder holder, final int position){
        final FocusUserInfo data = mList.get(position);
        holder.mTitle.setText(data.getNickname());
        String txt="%s个粉丝数，%s篇心得";
        // For example, 12 fans and 3 posts give "12个粉丝数，3篇心得".
        final String sum_txt = String.format(txt, data.getFocus_on_me_total(), data.getComment_num());
        holder.mContent.setText(sum_txt);
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(mContext, OtherUserCenterActivity.class);
                intent.putExtra("id",data.getUid());
                mContext.startActivity(intent);
            }
        });
        int user_type = Integer.valueOf(data.getUser_type());
        // The same user type code drives both the light badge and the V badge.
        AppUtil.getAppUtil().setLightView(holder.user_light,user_type);
        AppUtil.getAppUtil().getV1(Integer.valueOf(data.getUser_type()), holder.head_v);
        Glide.with(MrSkinApplication.getApplication()).load(data.getAvatar().getUrl()).into(holder.image);
        // A flag of "0" shows follow_red and any other value shows follow_white. The reply
        // handling below uses the same mapping.
        if("0".equals(data.getFocus_flag())){
            holder.follow_btn.setImageResource(R.drawable.follow_red);
        }else{
            holder.follow_btn.setImageResource(R.drawable.follow_white);
        }
        //判断是否是当前登录用户，不是的话就显示关注按钮，否则隐藏！
        if(YKCurrentUserManager.getInstance().isLogin() && YKCurrentUserManager.getInstance().getUser().getId().equals(data.getUid())){
            holder.follow_btn.setVisibility(View.GONE);
        }else {
            holder.follow_btn.setVisibility(View.VISIBLE);
        }
        holder.follow_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关注按钮关注并更新数据!
                if(YKCurrentUserManager.getInstance().isLogin()){
                    HashMap<String,String> parameters=new HashMap<>();
                    parameters.put("authtoken", YKCurrentUserManager.getInstance().getUser().getToken());
                    parameters.put("focus_uid",data.getUid());
                    parameters.put("focus_username",data.getNickname());
                    // Captures the bound item, so the reply updates the user that was tapped even
                    // if the row shows someone else by then.
                    final FocusUserInfo item = data;
                    fouseUser(parameters, new ResponseListener<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // bound holds only if the holder has a valid position, that position
                            // is in range, and the list there holds the very same object. A
                            // recycled holder showing another user keeps its own icon.
                            int pos = holder.getAdapterPosition();
                            boolean bound = pos != RecyclerView.NO_POSITION && pos < mList.size() && mList.get(pos) == item;
                            // Here data is the reply string, which hides the outer data.
                            if("0".equals(data)){
                                if (bound) holder.follow_btn.setImageResource(R.drawable.follow_red);
                                Toast.makeText(mContext,mContext.getResources().getString(R.string.follow_cancle),Toast.LENGTH_SHORT).show();
                                // Updates the item that was clicked, even if the list changed
                                // before the reply arrived.
                                item.setFocus_flag("0");
                            }else {
                                if (bound) holder.follow_btn.setImageResource(R.drawable.follow_white);
                                Toast.makeText(mContext,mContext.getResources().getString(R.string.follow_suc),Toast.LENGTH_SHORT).show();
                                item.setFocus_flag("1");
                            }
                        }

                        // Failures are ignored, so the icon and the flag stay as they were.
                        @Override
                        public void onFail() {
                        }
                    });

                }else {
                    Intent intent=new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });

    }


    /**
     * Builds a request body from the map and sends it through the string service's focus call. The
     * result goes to the listener.
     */
    private void fouseUser(HashMap map,ResponseListener responseListener){
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
        new RetroFitUtil<String>(MrSkinApplication.getApplication(), RetroFactory.getIstance().getStringService().focus(requestBody)).request(responseListener);
    }
}
