/*
 * Feeds a RecyclerView with ConversationData items in two layouts, chosen per item by its type
 * string. Type "4" items show a user card with an avatar, badges, counts and a follow button.
 * Their follow state is fetched and toggled over the network through RetroFactory and
 * RetroFitUtil. Every other item shows a topic tile that opens ConversationInfoActivity. When the
 * list holds nothing or setData has not been called, it shows no rows. After each follow request
 * finishes, an optional ILoadView is told to show its load view.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.bumptech.glide.Glide;
import com.calnelor.mrskin.IView.ILoadView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.ConversationInfoActivity;
import com.calnelor.mrskin.activity.OtherUserCenterActivity;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.ConversationData;
import com.calnelor.mrskin.model.data.FocusTagInfo;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.AddUpUtil;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.FollowSynchronize;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.RoundImage;
import com.calnelor.mrskin.util.YKSharelUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Both holder classes are inner, not static, so they can use this adapter's faceUtil to set their
 * fonts.
 */
public class RecommendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext = null;
    FontFaceUtil faceUtil;

    /**
     * TYPE_1 and TYPE_4 are the only values getItemViewType returns while data is set, and the
     * only ones onCreateViewHolder builds holders for.
     */
    private static final int TYPE_1 = 1;
    private static final int TYPE_4 = 4;
    private ArrayList<ConversationData> conversationDatas;

    /**
     * This is null unless a constructor was given an ILoadView. In that case changeLoadView does
     * nothing.
     */
    private ILoadView iLoadView;
    public RecommendListAdapter(Context mContext){
        this.mContext = mContext;
        this.faceUtil = FontFaceUtil.get(MrSkinApplication.getApplication());
        // The one-argument constructor uses the context itself as the load view when it implements
        // ILoadView, for example an activity that hosts this list.
        if (mContext instanceof ILoadView) {
            iLoadView = (ILoadView) mContext;
        }
    }

    /**
     * iLoadView is typed Object, so any value can be passed. Only an ILoadView is kept, and any
     * other value leaves the field null.
     */
    public RecommendListAdapter(Context mContext, Object iLoadView){
        this.mContext = mContext;
        this.faceUtil = FontFaceUtil.get(MrSkinApplication.getApplication());
        if (iLoadView instanceof ILoadView) {
            this.iLoadView = (ILoadView) iLoadView;
        }
    }

    /**
     * The list is kept by reference and every row is redrawn. Passing null empties the adapter.
     */
    public void setData(ArrayList<ConversationData> conversationDatas){
        this.conversationDatas=conversationDatas;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder=null;
        // Any viewType other than 1 or 4 falls through and returns null.
        switch (viewType) {
            case TYPE_1:
                View rootView = LayoutInflater.from(MrSkinApplication.getApplication()).inflate(R.layout.experience_item,parent,false);
                viewHolder  = new ExperienceHolder(rootView);
                break;
            case TYPE_4:
                View rootView1 = LayoutInflater.from(MrSkinApplication.getApplication()).inflate(R.layout.experience_items,parent,false);
                viewHolder  = new ExperiListHolder(rootView1);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        if (conversationDatas != null) {
            // Only the exact string "4" selects the user-card layout. For example, "4" gives
            // TYPE_4, while "1", "2" or any other value gives TYPE_1.
            boolean isExper = conversationDatas.get(position).getType().equals("4");
            type = isExper ? TYPE_4:TYPE_1;
        }else {
            // This branch runs only without data, and then getItemCount is zero, so RecyclerView
            // has no position to ask about.
            type = super.getItemViewType(position);
        }

        return type;
    }

    /**
     *关注方法
     */
    private void fouseUser(HashMap parameters,ResponseListener ResponseListener){
        // The parameters map is turned into the request body and posted to the focus service. The
        // listener gets the raw reply string, which the follow button's handler interprets.
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(parameters);
        new RetroFitUtil(MrSkinApplication.getApplication(), RetroFactory.getIstance().getStringService().focus(requestBody))
                .request(ResponseListener);
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ConversationData mData = conversationDatas.get(position);
        // This call runs on every bind of every row, not on a click.
        AddUpUtil.getaddUpUtil().addUp("3000402");
        if (getItemViewType(position) == TYPE_4){
            final ExperiListHolder mHolder = (ExperiListHolder) holder;
            // The tag records which item the holder currently shows. The follow-state callback
            // below compares against it before touching the button.
            mHolder.attention_btn.setTag(mData);
            // A missing user leaves the name empty.
            mHolder.user_name.setText(mData.getInfo().getUser() != null ? mData.getInfo().getUser().getNickname() : "");
            Glide.with(MrSkinApplication.getApplication()).load(mData.getInfo().getImg().getUrl()).into(mHolder.ex_bg);
            if (mData.getInfo().getUser() != null) {
                // The badge type defaults to 1 when the user has no user_type. Otherwise the
                // string is parsed as an integer, so "3" gives 3.
                int v_type = 1;
                if (!TextUtils.isEmpty(mData.getInfo().getUser().getUser_type())) {
                    v_type = Integer.parseInt(mData.getInfo().getUser().getUser_type());
                }
                //设置认证标识和v标识
                AppUtil.getAppUtil().setLightView(mHolder.head_img_light, v_type);
                AppUtil.getAppUtil().getV1(v_type, mHolder.head_v);
            }
            // Without a user, otherid is null and the follow area is hidden below.
            final String otherid = mData.getInfo().getUser() != null ? mData.getInfo().getUser().getId() : null;
            if (!TextUtils.isEmpty(otherid)){
                mHolder.relativelayout1.setVisibility(View.VISIBLE);
                // Only a logged-in user's follow state is asked of the server. A logged-out view
                // is marked hasFollow 0 and shows the plain follow button at once.
                if (YKCurrentUserManager.getInstance().isLogin()){
                    final Map<String, String > map = new HashMap<>();
                    map.put("authtoken", YKCurrentUserManager.getInstance().getUser().getAuth());
                    map.put("others_uid",otherid);
                    RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
                    new RetroFitUtil(MrSkinApplication.getApplication(), RetroFactory.getIstance().getStringService().getFocusUserState(requestBody))
                            .request(new ResponseListener<FocusTagInfo>() {
                                @Override
                                public void onSuccess(FocusTagInfo flag) {
                                    // The reply may come after this holder has been recycled for
                                    // another row, so the button is set only while it still shows this item.
                                    if (flag != null){
                                        boolean sameRow = mHolder.attention_btn.getTag() == mData;
                                        // hasFollow records the state on the item itself, so it
                                        // survives recycling. The values are 1 for following, 2
                                        // for not following, and 0 for state not fetched because
                                        // nobody is logged in.
                                        if (flag.focususer_flag == 1){
                                            mData.hasFollow = 1;
                                            if (sameRow) mHolder.attention_btn.setBackgroundResource(R.drawable.has_attention_btn);
                                        }else {
                                            mData.hasFollow = 2;
                                            if (sameRow) mHolder.attention_btn.setBackgroundResource(R.drawable.add_attention_btn);
                                        }
                                    }
                                }
                                // A failed state lookup leaves the button and hasFollow as they
                                // were.
                                @Override
                                public void onFail() {
                                }
                            });
                }else {
                    mData.hasFollow = 0;
                    mHolder.attention_btn.setBackgroundResource(R.drawable.add_attention_btn);
                }
            }else {
                mHolder.relativelayout1.setVisibility(View.GONE);
            }

            mHolder.hit_count.setText(mData.getInfo().getPV());
            mHolder.ex_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // webPager is used only as a null check. The value passed on comes from the
                    // item's own url.
                    String webPager = null;
                    if (mData != null){
                        webPager =   YKSharelUtil
                                .tryToGetWebPagemUrl(mContext,mData.getInfo().getUrl());
                    }
                    Intent shareTop = new Intent(mContext, YKWebViewActivity.class);
                    if (AppUtil.isNetworkAvailable(mContext)) {
                        if (webPager!=null) {
                            String url = mData.getInfo().getUrl();
                            // The web view gets the "url" query parameter of the item's url, not
                            // the whole url. For example, "x?url=y" passes "y".
                            shareTop.putExtra("experienceurl", Uri.parse(url).getQueryParameter("url"));
                            shareTop.putExtra("identification", "comment_list");
                            shareTop.putExtra("title", mData.getTitle());
                            shareTop.putExtra("track_type","home_topic_topic");
                            shareTop.putExtra("track_type_id",mData.getId());
                            mContext.startActivity(shareTop);
                        }else {
                            Toast.makeText(mContext, mContext.getString(R.string.intent_error), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(mContext,mContext.getString(R.string.intent_no),Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // Without a user, no avatar is loaded.
            if ( mData.getInfo().getUser()!=null) {
                Glide.with(MrSkinApplication.getApplication()).load(mData.getInfo().getUser().getAvatar().getUrl()).into(mHolder.head_img);
            }

            mHolder.sub_txt.setText(mData.getInfo().getTitle());
            mHolder.head_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,OtherUserCenterActivity.class);
                    intent.putExtra("id",mData.getInfo().getUser().getId());
                    mContext.startActivity(intent);
                }
            });
            mHolder.like_count.setText(mData.getInfo().getAvailNums());

            mHolder.attention_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final HashMap<String, String> parameters = new HashMap<>();
                    // With no current user, the tap opens LoginActivity and no request is sent.
                    if (YKCurrentUserManager.getInstance().getUser() == null) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        parameters.put("authtoken",YKCurrentUserManager.getInstance().getUser().getAuth());
                        parameters.put("focus_uid",mData.getInfo().getUser().getId());
                        // The request carries only the token and the target id, with no follow or
                        // unfollow flag. The reply decides which state is shown.
                        fouseUser(parameters, new ResponseListener<String>() {
                            @Override
                            public void onSuccess(String o) {
                                // The load view is notified on both success and failure, so a
                                // caller's loading indicator ends either way.
                                changeLoadView();
                                // A reply of "0" is taken as now unfollowed, and any other reply
                                // as now followed. Either way the item, the button and
                                // FollowSynchronize are updated together.
                                if ("0".equals(o)) {
                                    mData.hasFollow = 2;
                                    mHolder.attention_btn.setBackgroundResource(R.drawable.add_attention_btn);
                                    Toast.makeText(MrSkinApplication.getApplication(), R.string.follow_cancle, Toast.LENGTH_SHORT).show();
                                    FollowSynchronize.getFollowSynchronize().synchronizeState();
                                } else {
                                    mData.hasFollow = 1;
                                    mHolder.attention_btn.setBackgroundResource(R.drawable.has_attention_btn);
                                    Toast.makeText(MrSkinApplication.getApplication(), R.string.follow_suc, Toast.LENGTH_SHORT).show();
                                    FollowSynchronize.getFollowSynchronize().synchronizeState();
                                }

                            }
                            @Override
                            public void onFail() {
                                Toast.makeText(mContext,mContext.getString(R.string.intent_no),Toast.LENGTH_SHORT).show();
                                changeLoadView();
                            }
                        });
                    }
                }
            });

        }else {
            final ExperienceHolder mHolder = (ExperienceHolder) holder;
            mHolder.experience_title.setText(mData.getTitle());
            String topNum = mData.getTopic_num();
            // An empty topic count leaves the text view as it was. Counts above 999 are capped, so
            // "1500" shows "999+" and "42" shows "42".
            if (!TextUtils.isEmpty(topNum)){
                if (Integer.parseInt(topNum) > 999){
                    topNum = "999+";
                }
                mHolder.topic_num.setText(topNum);
            }
            Glide.with(MrSkinApplication.getApplication()).load(mData.getPicture().getUrl()).into(mHolder.ex_bg);
            mHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network the tap only shows the intent_no toast, and neither the
                    // AddUpUtil calls nor the activity start run.
                    if (AppUtil.isNetworkAvailable(mContext)){
                        AddUpUtil.getaddUpUtil().addUpID("3000403", mData.getId());
                        AddUpUtil.getaddUpUtil().addUpData("3300001", mData.getId());
                        Intent intent = new Intent(mContext, ConversationInfoActivity.class);
                        Bundle bundle = new Bundle();
                        // ConversationInfoActivity receives the item id in a Bundle under the key
                        // "id".
                        bundle.putString("id", mData.getId());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }else {
                        Toast.makeText(mContext,mContext.getString(R.string.intent_no),Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 关注请求结束后通知加载界面
     */
    private void changeLoadView(){
        // Nothing happens when no ILoadView was supplied.
        if (iLoadView != null){
            iLoadView.showLoadView();
        }
    }

    @Override
    public int getItemCount() {
        return conversationDatas == null ? 0 : conversationDatas.size();
    }
    /**
     * 体验holder
     */
    public class ExperienceHolder extends RecyclerView.ViewHolder {
        private View view;
        private ImageView ex_bg;
        private TextView experience_title;
        private TextView topic_num;
        private TextView expericen;
        public ExperienceHolder(View itemView) {
            super(itemView);
            view = itemView;
            ex_bg = (ImageView)view.findViewById(R.id.ex_bg);
            experience_title = (TextView)view.findViewById(R.id.experience_title);
            topic_num = (TextView)view.findViewById(R.id.topic_num);
            expericen = (TextView)view.findViewById(R.id.experience);
            faceUtil.setFontFace(experience_title);
            faceUtil.setFontFace(expericen);
        }
    }

    public class ExperiListHolder extends RecyclerView.ViewHolder {
        private View view;
        private RoundImage head_img;
        private TextView user_name,sub_txt;
        private TextView hit_count;
        private TextView like_count;
        private TextView attention_btn;
        private ImageView ex_bg,arraw_middle;
        private RelativeLayout home_arrow_layout,relativelayout1;
        private ImageView head_img_light,head_v;
        /**
         * All views are looked up once, and fonts are applied here. The count fields get the Din
         * face through setFontDinFace, while the name, title and button get the regular face.
         */
        public ExperiListHolder(View itemView) {
            super(itemView);
            view = itemView;
            user_name = (TextView)view.findViewById(R.id.author_name);
            home_arrow_layout = (RelativeLayout)view.findViewById(R.id.home_arrow_layout);
            ex_bg = (ImageView)view.findViewById(R.id.ex_bg);
            head_img = (RoundImage)view.findViewById(R.id.head_img);
            sub_txt = (TextView)view.findViewById(R.id.sub_title);
            arraw_middle = (ImageView)view.findViewById(R.id.arraw_middle);
            attention_btn = (TextView)view.findViewById(R.id.attention_btn);
            hit_count = (TextView)view.findViewById(R.id.hits_count);
            like_count = (TextView)view.findViewById(R.id.like_count);
            head_img_light = (ImageView)view.findViewById(R.id.head_img_light);
            head_v = (ImageView)view.findViewById(R.id.head_v);
            relativelayout1 = (RelativeLayout)view.findViewById(R.id.relativelayout1);
            faceUtil.setFontFace(sub_txt);
            faceUtil.setFontFace(user_name);
            faceUtil.setFontFace(attention_btn);
            faceUtil.setFontDinFace(hit_count);
            faceUtil.setFontDinFace(like_count);
        }
    }
}
