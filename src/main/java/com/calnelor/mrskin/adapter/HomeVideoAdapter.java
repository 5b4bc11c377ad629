/*
 * Binds a list of HomeTopic items to cards in a RecyclerView. Each card shows a cover image sized
 * to the screen width, a title, view and like counts, author details with a follow button, and a
 * horizontal strip of products when the item has any. The constructor reads the display width
 * once, and setData uses it for every cover load. For a signed-in user, each bind asks the server
 * whether the author is followed and paints the button to match. Tapping the button sends a follow
 * request through fouseUser and then calls FollowSynchronize. Tapping the card opens the item's
 * URL in YKWebViewActivity, and tapping the avatar opens the author's page.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.OtherUserCenterActivity;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.FocusTagInfo;
import com.calnelor.mrskin.model.data.HomeTopic;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.AddUpUtil;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.FollowSynchronize;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.NetWorkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class HomeVideoAdapter extends RecyclerView.Adapter<HomeVideoAdapter.HomeVideoHolder> {

    /**
     * The adapter holds the caller's list reference and reads it directly in setData and
     * getItemCount, so changes to that list show only after a notify call.
     */
    private List<HomeTopic> mList;
    /**
     * The context passed to this instance; the holder class reaches it for fonts and the layout
     * manager.
     */
    private Context mContext;
    /**
     * Cover image loads are tied to this fragment's lifecycle through Glide.with(fragment), while
     * avatar loads use the application context.
     */
    private Fragment fragment;
    /**
     * Display width in pixels, read once in the constructor and used as the target width of every
     * cover image.
     */
    private int windowWidth;

    // 文章喜欢状态保存
    public HashMap<String, Boolean> likeStatus = new HashMap<>();

    public HomeVideoAdapter(List<HomeTopic> list, Context context, Fragment fragment) {
        this.mList = list;
        mContext = context;
        this.fragment = fragment;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The context must provide a WindowManager; the width comes from its default display.
        windowWidth = wm.getDefaultDisplay().getWidth();
    }

    @Override
    public HomeVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, because viewType is never consulted and the class
        // does not override getItemViewType.
        View view = LayoutInflater.from(mContext).inflate(com.calnelor.mrskin.R.layout.home_select_item, parent, false);
        HomeVideoHolder holder = new HomeVideoHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeVideoHolder holder, int position) {
        // 3000501 首页-视频信息流模块 ，附加参数：无
        AddUpUtil.getaddUpUtil().addUp("3000501");
        // The counter fires on every bind, including when a recycled holder is rebound as the list
        // scrolls back, so it counts bindings rather than distinct items.
        setData(holder, position);
    }

    /**
     * 关注接口
     *
     * @param responseListener
     */
    private void fouseUser(HashMap pams, ResponseListener responseListener) {
        // The parameter map is turned into a request body and posted to the focus endpoint, and
        // the listener receives the server's string reply; the caller treats "0" as unfollowed and
        // any other reply as followed.
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(pams);
        RetroFitUtil retroFitUtil = new RetroFitUtil(MrSkinApplication.getApplication(), RetroFactory.getIstance().getStringService().focus(requestBody));
        retroFitUtil.request(responseListener);
    }

    /**
     * Called from onBindViewHolder for each position; because holders are recycled, every branch
     * sets or resets each view it touches, so no previous item's state stays visible.
     */
    public void setData(final HomeVideoHolder holder, int position) {
        final HomeTopic data = mList.get(position);

        // A null or empty PV shows "0" instead of blank text.
        if (!TextUtils.isEmpty(data.PV)) {
            holder.hitnum.setText(data.PV);
        } else {
            holder.hitnum.setText("0");
        }

        // The target height keeps the image's aspect ratio: a 750x500 image on a 1080 px screen
        // gives 1080 * 500 / 750 = 720. A zero img.width gives a square image, and the
        // integer division drops the fraction.
        Glide.with(fragment)
                .load(data.img.url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(windowWidth, data.img.width == 0 ? windowWidth : windowWidth * data.img.height / data.img.width)
                .error(R.drawable.list_default_bg)
                .into(holder.image);

        holder.title.setText(data.title);

        // Concatenating with an empty string passes text to setText; a bare int argument would be
        // read as a string resource id.
        holder.likenum.setText(data.availNums + "");

        // When user is null, the author views, follow button and their listeners are reset so a
        // recycled holder does not keep the previous author's data and click handlers.
        holder.attentionBtn.setTag(data);
        if (data.user != null) {
            holder.userName.setText(data.user.nickname);
            Glide.with(MrSkinApplication.getApplication())
                    .load(data.user.avatar.url)
                    .into(holder.userImg);
            // The same user type picks both the light badge and the type icon.
            int useType = data.user.user_type;

            AppUtil.getAppUtil().setLightView(holder.userLight, useType);
            AppUtil.getAppUtil().getV1(useType, holder.userType);

            /**
             * 点击item中的头像进入个人专页
             */
            holder.userImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation happens only when NetWorkUtil.showNoIntentTaost() returns true;
                    // otherwise the tap does nothing further here.
                    if (NetWorkUtil.showNoIntentTaost()) {
                        Intent intent = new Intent(mContext, OtherUserCenterActivity.class);
                        intent.putExtra("id", data.user.id);
                        mContext.startActivity(intent);
                    }
                }
            });
            // The follow state is requested again on every bind of an item with an author, so
            // scrolling back and forth repeats the request.
            Map<String, String> pam = new HashMap<>();
            if (YKCurrentUserManager.getInstance().getUser() != null) {
                pam.put("authtoken", YKCurrentUserManager.getInstance().getUser().getAuth());
                pam.put("others_uid", data.user.id);
                RequestBody requestBody = RetroFactory.getIstance().getrequestBody(pam);
                RetroFitUtil retrofitUtil = new RetroFitUtil(MrSkinApplication.getApplication(), RetroFactory.getIstance().getStringService().getFocusUserState(requestBody));
                // The reply is asynchronous. If the holder has been rebound to another item by
                // then, the reply is ignored.
                retrofitUtil.request(new ResponseListener<FocusTagInfo>() {

                    @Override
                    public void onSuccess(FocusTagInfo flag) {
                        if (flag != null && holder.attentionBtn.getTag() == data) {
                            // A focususer_flag of 1 paints the followed background; any other
                            // value paints the add background.
                            if (flag.focususer_flag == 1) {
                                holder.attentionBtn.setBackgroundResource(R.drawable.has_attention_btn);
                            } else {
                                holder.attentionBtn.setBackgroundResource(R.drawable.add_attention_btn);
                            }
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
            } else {
                // With no signed-in user there is no state to fetch, so the button always shows
                // the add background.
                holder.attentionBtn.setBackgroundResource(R.drawable.add_attention_btn);
            }

            /**
             * 关注事件
             */
            holder.attentionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetWorkUtil.showNoIntentTaost()) {
                        HashMap<String, String> pams = new HashMap<>();
                        // A signed-out tap opens LoginActivity and sends no request.
                        if (YKCurrentUserManager.getInstance().getUser() == null) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            pams.put("authtoken", YKCurrentUserManager.getInstance().getUser().getAuth());
                            // Only the author id and auth token are sent, not the button's current
                            // state, so the server's reply alone decides which background is
                            // shown.
                            pams.put("focus_uid", data.user.id);
                            fouseUser(pams, new ResponseListener<String>() {

                                @Override
                                public void onSuccess(String result) {
                                    // Both outcomes call synchronizeState after updating the
                                    // button and showing a toast, so other subscribers refresh
                                    // their follow state whichever way the request went.
                                    if ("0".equals(result)) {
                                        holder.attentionBtn.setBackgroundResource(R.drawable.add_attention_btn);
                                        Toast.makeText(MrSkinApplication.getApplication(), R.string.follow_cancle, Toast.LENGTH_SHORT).show();
                                        //通知所有订阅者接口
                                        FollowSynchronize.getFollowSynchronize().synchronizeState();
                                    } else {
                                        holder.attentionBtn.setBackgroundResource(R.drawable.has_attention_btn);
                                        Toast.makeText(MrSkinApplication.getApplication(), R.string.follow_suc, Toast.LENGTH_SHORT).show();
                                        //通知所有订阅者接口
                                        FollowSynchronize.getFollowSynchronize().synchronizeState();
                                    }
                                }

                                @Override
                                public void onFail() {

                                }
                            });
                        }

                    }
                }
            });
        } else {
            holder.userName.setText("");
            // Clearing the Glide request cancels any pending avatar load from the item this holder
            // showed before, so a late image cannot land on an item with no author.
            Glide.clear(holder.userImg);
            holder.userImg.setImageDrawable(null);
            holder.userLight.setImageDrawable(null);
            holder.userType.setImageDrawable(null);
            holder.userImg.setOnClickListener(null);
            holder.attentionBtn.setOnClickListener(null);
            holder.attentionBtn.setBackgroundResource(R.drawable.add_attention_btn);
        }


        //判断是否有商品数据
        if (data.product.size() > 0) {
            //有商品数据
            holder.listheaderImage.setVisibility(View.VISIBLE);
            holder.listview.setVisibility(View.VISIBLE);
            // A new SelectProductAdapter is built on every bind; the horizontal layout manager set
            // in the holder's constructor is reused.
            SelectProductAdapter adapter = new SelectProductAdapter(data.product, mContext);
            holder.listview.setAdapter(adapter);
        } else {
            holder.listheaderImage.setVisibility(View.GONE);
            holder.listview.setVisibility(View.GONE);
        }


        // The whole row view is the click target, so a tap anywhere not taken by a child listener
        // opens the item's URL.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetWorkUtil.showNoIntentTaost()) {
                    initTrace("10002", 5, data.url);
                    Intent intent = new Intent(mContext, YKWebViewActivity.class);
                    intent.putExtra("url", data.url);
                    mContext.startActivity(intent);
                }
            }
        });

        // 打点，展示
        initTrace("10001", 5, data.url);
    }


    private void initTrace(String staticCode, int sourceCode, final String url) {
    }

    @Override
    public int getItemCount() {
        // The count comes straight from mList, so the adapter expects a non-null list.
        return mList.size();
    }

    private String getTypeName(int section) {
        String typeName = "";
        switch (section) {
            case 1:
                typeName = "资讯";
                break;
            case 2:
                typeName = "心得";
                break;
            case 3:
                typeName = "资讯";
                break;
            case 4:
                typeName = "资讯";
                break;
            case 5:
                typeName = "资讯";
                break;
            case 6:
                typeName = "资讯";
                break;

        }

        return typeName;
    }

    /**
     * An inner, non-static class, so it can reach the adapter's mContext; each view is looked up
     * once here and reused across binds.
     */
    public class HomeVideoHolder extends RecyclerView.ViewHolder {
        View content;
        ImageView image;
        TextView title;
        ImageView userType, userLight, userImg;
        TextView userName;
        TextView likenum;
        TextView hitnum;
        TextView attentionBtn;
        RelativeLayout listheaderImage;
        RecyclerView listview;

        LinearLayout home_experience_item;


        public HomeVideoHolder(View view) {
            super(view);
            content = view;
            home_experience_item = (LinearLayout) view.findViewById(R.id.home_experience_item);

            userImg = (ImageView) view.findViewById(R.id.item_select_experience_avatar);
            userName = (TextView) view.findViewById(R.id.author_name);
            attentionBtn = (TextView) view.findViewById(R.id.attention_btn);

            // The author row is made visible when the holder is created, and binding never hides
            // it, even for items with no author.
            home_experience_item.setVisibility(View.VISIBLE);

            userType = (ImageView) view.findViewById(R.id.author_type);
            userLight = (ImageView) view.findViewById(R.id.light_img);

            image = (ImageView) view.findViewById(R.id.item_select_pic);
            title = (TextView) view.findViewById(R.id.item_select_title);
            likenum = (TextView) view.findViewById(R.id.like_count);
            hitnum = (TextView) view.findViewById(R.id.hits_count);

            FontFaceUtil.get(mContext).setFontFace(title);
            FontFaceUtil.get(mContext).setFontDinFace(likenum);
            FontFaceUtil.get(mContext).setFontDinFace(hitnum);

            listheaderImage = (RelativeLayout) view.findViewById(R.id.home_arrow_layout);
            listview = (RecyclerView) view.findViewById(R.id.home_select_product_rv);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);

            // The product strip scrolls sideways; the same layout manager serves every adapter
            // later set on this RecyclerView.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            listview.setLayoutManager(linearLayoutManager);
        }
    }
}
