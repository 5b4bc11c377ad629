/*
 * Shows a home feed in which one list row layout can hold a topic, an outside-link card or a
 * banner ad, picked by each item's section number. update() adds incoming pages of HomeTopic items
 * to the adapter's list and inserts up to two ad placeholders (section 7) into each page.
 * getView() reuses one HomeHolder per row view. For each position it first calls showView to pick
 * the visible sub-layout and then setData to bind the matching sub-holder. Topic rows also ask the
 * server whether the current user follows the author, and send follow and unfollow requests when
 * the follow button is tapped.
 */
package com.calnelor.mrskin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.quabevik.main.AdListener;
import com.quabevik.main.QuabevikBannerAd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.OtherUserCenterActivity;
import com.calnelor.mrskin.activity.WebActivity;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.FocusTagInfo;
import com.calnelor.mrskin.model.data.HomeTopic;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.base.YKManager;
import com.calnelor.mrskin.util.AddUpUtil;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.FollowSynchronize;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.NetWorkUtil;
import com.calnelor.mrskin.util.RoundImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class HomeAdapter2 extends BaseAdapter {

    private static final String TAG = HomeAdapter2.class.getSimpleName();
    private Context mContext;
    private List<HomeTopic> homeList = new ArrayList<>();
    public HashMap<String, Boolean> likeStatus = new HashMap<>();

    /**
     * Ad slot ids, read by index in update(): index 0 for the first inserted ad and index 1 for
     * the second, so the array needs at least two entries.
     */
    private String[] mAdIds = {"150", "151"};
    private static final int REQUEST_CODE = 13;
    /**
     * Screen width in pixels, read once in the constructor. It sets the width of topic,
     * outside-link and ad images, and their heights are scaled from it.
     */
    private int windowWidth;

    public HomeAdapter2(List<HomeTopic> homeList, Context context) {
        // When the ad test flag is set, the ids come from YKManager.testFoundAd instead of the
        // built-in pair.
        if (YKManager.isAdTest) {
            mAdIds = YKManager.testFoundAd;
        }
        this.homeList = homeList;
        this.mContext = context;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowWidth = wm.getDefaultDisplay().getWidth();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view asks for no views. getItem returns null
        // in the same case.
        return homeList == null ? 0 : homeList.size();
    }

    @Override
    public Object getItem(int position) {
        return homeList == null ? null : homeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * With isRefresh true the current rows are cleared first; with false the new page is appended.
     * Ads are inserted into the passed list itself before it is copied in, so every page of more
     * than three items brings its own ad rows.
     */
    public void update(List<HomeTopic> _homeList, boolean isRefresh) {
        if (isRefresh) {
            homeList.clear();
        }

        // The first ad goes in at index 3, after three topics. A page of exactly three items gets
        // no ad.
        if (_homeList.size() > 3) {
            HomeTopic ad1 = new HomeTopic();
            ad1.section = 7;
            ad1.mAdId = mAdIds[0];
            _homeList.add(3, ad1);
        }
        // This check sees the size after the first insert. For example, 10 items become 11 with
        // the first ad at index 3, and the second ad then goes in at index 6. That leaves two
        // topics between the ads. A page of 7 items also reaches 8 here and gets both ads.
        if (_homeList.size() > 7) {
            HomeTopic ad2 = new HomeTopic();
            ad2.section = 7;
            ad2.mAdId = mAdIds[1];
            _homeList.add(6, ad2);
        }
        // notifyDataSetChanged must follow the list change so that the view asks for rows again
        // with the new count.
        homeList.addAll(_homeList);
        notifyDataSetChanged();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reports a count event on every getView call, so the count grows each time a row is bound
        // or scrolled back into view, not once per item.
        AddUpUtil.getaddUpUtil().addUp("3000601");
        HomeHolder holder;
        if (convertView == null) {
            // Every row inflates the same layout, which holds all three sub-layouts. A recycled
            // view can therefore show any section, and HomeHolder only switches visibility.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_list_item2, null);
            holder = new HomeHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HomeHolder) convertView.getTag();
        }
        final HomeTopic data = homeList.get(position);
        // The order matters: showView stores the section that setData switches on. Calling setData
        // first would bind using the section of the item this view showed before.
        holder.showView(data.section);
        holder.setData(data,position);

        return convertView;
    }

    private void initTrace(String staticCode, int sourceCode, String url) {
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
     * type 1,2,3,5
     */
    private class TopicHolder {
        TextView hitsCount, authorName, likenum,follow;
        RecyclerView listview;
        ImageView image, userLight, authorType, videoIcon;
        RoundImage userImage;
        View content;
        RelativeLayout listheaderImage;
        TextView title;

        public TopicHolder(View view) {
            content = view;
            image = (ImageView) view.findViewById(R.id.home_topic_image);
            follow= (TextView) view.findViewById(R.id.attention_btn);//关注
            userImage = (RoundImage) view.findViewById(R.id.home_topic_avatar);
            videoIcon = (ImageView) view.findViewById(R.id.home_topic_video);
            title = (TextView) view.findViewById(R.id.home_topic_title);
            hitsCount = (TextView) view.findViewById(R.id.hits_count);
            authorName = (TextView) view.findViewById(R.id.author_name);
            likenum = (TextView) view.findViewById(R.id.home_topic_likenum);
            userLight = (ImageView) view.findViewById(R.id.light_img);
            authorType = (ImageView) view.findViewById(R.id.author_type);

            FontFaceUtil.get(MrSkinApplication.getApplication()).setFontFace(title);
            FontFaceUtil.get(MrSkinApplication.getApplication()).setFontDinFace(likenum);
            FontFaceUtil.get(MrSkinApplication.getApplication()).setFontDinFace(hitsCount);

            listheaderImage = (RelativeLayout) view.findViewById(R.id.home_arrow_layout);
            listview = (RecyclerView) view.findViewById(R.id.home_topic_list);
            //创建默认的线性LayoutManager
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            // Related products scroll sideways in a strip inside the topic row.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            listview.setLayoutManager(linearLayoutManager);

        }
        /*关注，取关*/
        private void fouseUser(HashMap parameters, ResponseListener responseListener) {
            // One endpoint both follows and unfollows. The caller's listener treats a "0" body as
            // unfollowed and any other body as followed.
            RequestBody requestBody = RetroFactory.getIstance().getrequestBody(parameters);
            new RetroFitUtil<String>(MrSkinApplication.getApplication(), RetroFactory.getIstance().getStringService().focus(requestBody)).request(responseListener);
        }
        public void setData(final HomeTopic data, int position) {
            // The height keeps the image's aspect ratio at full screen width. For example, a
            // 1080-wide screen and a 750x500 image give 1080*500/750 = 720. Integer division
            // truncates, and a zero img.width gives a square image.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(windowWidth, data.img.width == 0 ? windowWidth : windowWidth * data.img.height / data.img.width);
            image.setLayoutParams(params);
            // An empty or null view count shows "0", so a recycled row never keeps the old item's
            // count.
            if (!TextUtils.isEmpty(data.PV)) {
                hitsCount.setText(data.PV);
            } else {
                hitsCount.setText("0");
            }
            Glide.with(mContext).load(data.img.url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);
            // Only section 1 shows the video icon. Both branches set visibility because the row
            // view is reused.
            if (data.section == 1) {
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoIcon.setVisibility(View.GONE);
            }
            // Without a user, the avatar is hidden, the name is cleared and the follow button is
            // reset.
            if (data.user != null) {
                userImage.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(data.user.avatar.url).into(userImage);
                authorName.setText(data.user.nickname);
                int userType = data.user.user_type;
                //设置光效
                AppUtil.getAppUtil().setLightView(userLight, userType);
                //设置认证照骗类型
                AppUtil.getAppUtil().getV1(userType, authorType);
                //添加 关注、取关
                if (YKCurrentUserManager.getInstance().getUser() != null) {
                    Map<String,String> map=new HashMap<String,String>();
                    map.put("authtoken", YKCurrentUserManager.getInstance().getUser().getAuth());
                    map.put("others_uid",data.user.id);
                    RequestBody requestBody= RetroFactory.getIstance().getrequestBody(map);
                    new RetroFitUtil<FocusTagInfo>(MrSkinApplication.getApplication(), RetroFactory.getIstance().getStringService().getFocusUserState(requestBody)).request(new ResponseListener<FocusTagInfo>() {
                        /*是否关注用户返回的数据*/
                        @Override
                        public void onSuccess(FocusTagInfo flag) {
                            if(flag!=null){
                                // A flag of 1 means the author is followed. Any other value,
                                // including 0, shows the follow button.
                                if(flag.focususer_flag==1){
                                    //关注了此用户;
                                    TopicHolder.this.follow.setBackgroundResource(R.drawable.has_attention_btn);
                                }else {
                                    //没有关注此用户;
                                    TopicHolder.this.follow.setBackgroundResource(R.drawable.add_attention_btn);
                                }
                            }

                        }

                        @Override
                        public void onFail() {

                        }
                    });

                } else {
                    // Signed out, the button always shows the not-followed look, because no follow
                    // state can be queried.
                    follow.setBackgroundResource(R.drawable.add_attention_btn);
                }
                follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing happens without a network; this check also shows the no-network
                        // message.
                        if (NetWorkUtil.showNoIntentTaost()) {
                            HashMap<String,String> parameters=new HashMap<>();
                            // A tap while signed out opens the login screen instead of sending a
                            // request.
                            if(YKCurrentUserManager.getInstance().getUser()==null){
                                 Intent intent = new Intent(mContext, LoginActivity.class);
                                 mContext.startActivity(intent);
                            }else{
                                parameters.put("authtoken",YKCurrentUserManager.getInstance().getUser().getAuth());
                                parameters.put("focus_uid",data.user.id);
                                Log.e("关注，取关","focus_uid=" + data.user.id);
                                fouseUser(parameters, new ResponseListener<String>() {
                                    @Override
                                    public void onSuccess(String o) {
                                        // The button look, the toast and the follow sync all come
                                        // from the server's reply, not from the button's earlier
                                        // state.
                                        if("0".equals(o)){
                                            TopicHolder.this.follow.setBackgroundResource(R.drawable.add_attention_btn);
                                            Toast.makeText(MrSkinApplication.getApplication(), R.string.follow_cancle,Toast.LENGTH_SHORT).show();
                                            FollowSynchronize.getFollowSynchronize().synchronizeState();

                                        }else {
                                            TopicHolder.this.follow.setBackgroundResource(R.drawable.has_attention_btn);
                                            Toast.makeText(MrSkinApplication.getApplication(), R.string.follow_suc,Toast.LENGTH_SHORT).show();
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
                userImage.setVisibility(View.GONE);
                authorName.setText("");
                follow.setBackgroundResource(R.drawable.add_attention_btn);
                follow.setOnClickListener(null);
            }

            // This listener is set even when the item has no user, so the null check inside it
            // keeps a tap on a hidden avatar from doing anything.
            userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.user != null && NetWorkUtil.showNoIntentTaost()) {
                        Intent intent = new Intent(mContext, OtherUserCenterActivity.class);
                        intent.putExtra("id", data.user.id);
                        mContext.startActivity(intent);
                    }
                }
            });
            title.setText(data.title);
            // Concatenating with an empty string turns the numeric count into text. Passing an int
            // to setText would be read as a string resource id instead.
            likenum.setText(data.availNums + "");

            // A new SelectProductAdapter is built on every bind. With no products both the header
            // and the strip are hidden.
            if (data.product.size() > 0) {
                listheaderImage.setVisibility(View.VISIBLE);
                listview.setVisibility(View.VISIBLE);
                SelectProductAdapter adapter = new SelectProductAdapter(data.product, mContext);
                listview.setAdapter(adapter);
            } else {
                listheaderImage.setVisibility(View.GONE);
                listview.setVisibility(View.GONE);
            }

            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetWorkUtil.showNoIntentTaost()) {
                        Intent intent = new Intent(mContext, YKWebViewActivity.class);
                        // Section 2 items pass their URL under the "experienceurl" extra; every
                        // other section uses "url". YKWebViewActivity tells the two apart by these
                        // extra names.
                        if (data.section == 2) {
                            intent.putExtra("experienceurl", data.url);
                        } else {
                            intent.putExtra("url", data.url);
                        }

                        intent.putExtra("identification", "index");
                        mContext.startActivity(intent);
                        initTrace("10002", 3, data.url);
                    }
                }
            });

            initTrace("10001", 3, data.url);
        }
    }


    /**
     * type 4
     */
    private class OutLinkHolder {
        ImageView image;
        TextView title;
        View content;

        public OutLinkHolder(View view) {
            content = view;
            image = (ImageView) view.findViewById(R.id.home_outlink_image);
            title = (TextView) view.findViewById(R.id.home_outlink_title);
            FontFaceUtil.get(mContext).setFontFace(title);
        }

        public void setData(final HomeTopic data, int position) {
            // Scaled to the screen width the same way as topic images, with a square fallback when
            // the width is 0.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(windowWidth, data.img.width == 0 ? windowWidth : windowWidth * data.img.height / data.img.width);
            image.setLayoutParams(params);
            Glide.with(mContext).load(data.img.url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);

            title.setText(data.title);

            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetWorkUtil.showNoIntentTaost()) {
                        Intent intent = new Intent(mContext, YKWebViewActivity.class);
                        intent.putExtra("url", data.url);
                        intent.putExtra("identification", "index");
                        mContext.startActivity(intent);
                        initTrace("10002", 3, data.url);
                    }
                }
            });

            initTrace("10001", 3, data.url);
        }
    }

    private class AdHolder {
        LinearLayout parentLayout;

        public AdHolder(View view) {
            parentLayout = (LinearLayout) view;
        }

        //type 7
        private void setData(String adId) {
            // The ad container is reused with the row, so any banner from an earlier bind is
            // removed before a new one is added. Otherwise banners would pile up.
            parentLayout.removeAllViews();
            // The banner is full width, and its height is two thirds of the width, with the
            // division done first. For example, 1080 gives 360*2 = 720, and 1000 gives 333*2 =
            // 666.
            final QuabevikBannerAd bannerAd = new QuabevikBannerAd(mContext, adId, windowWidth, (windowWidth / 3) * 2);
            parentLayout.addView(bannerAd);
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onSwitchAd(QuabevikBannerAd arg0) {
                }

                @Override
                public void onReceiveFailed(QuabevikBannerAd arg0, int arg1) {
                    // When an ad fails to load, its banner is taken out and the ad row stays
                    // empty.
                    parentLayout.removeView(bannerAd);
                }

                @Override
                public void onReceiveAd(QuabevikBannerAd arg0) {
                }

                @Override
                public void onReadyAd(QuabevikBannerAd arg0) {
                }

                @Override
                public boolean onClickAd(String url) {
                    // A clicked ad opens its URL in WebActivity when there is a network. The
                    // listener returns false in both cases.
                    if (NetWorkUtil.showNoIntentTaost()) {
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("identification", "index");
                        mContext.startActivity(intent);
                        return false;
                    }
                    return false;
                }

                @Override
                public void onAdsImpressed() {
                }
            });
        }
    }


    private class HomeHolder {
        /**
         * The three sub-layouts found in the shared row layout. showView makes exactly one of them
         * visible for the sections it knows.
         */
        View topicLayout;
        View outLinkLayout;
        View adLayout;

        /**
         * Sub-holders are made once per row view in the constructor and then rebound for each
         * position.
         */
        TopicHolder topicHolder;
        OutLinkHolder outLinkHolder;
        AdHolder adHolder;
        int type;

        public HomeHolder(View convertView) {
            topicLayout = convertView.findViewById(R.id.home_topic_new_item);
            outLinkLayout = convertView.findViewById(R.id.home_outlink_item);
            adLayout = convertView.findViewById(R.id.home_ad_item);

            outLinkHolder = new OutLinkHolder(outLinkLayout);
            topicHolder = new TopicHolder(topicLayout);
            adHolder = new AdHolder(adLayout);
        }

        /**
         * Sections 0, 1, 2, 3 and 5 show the topic layout, 4 shows the outside-link card and 7
         * shows the ad. Any other section changes no visibility and keeps the layout left by the
         * view's previous bind.
         */
        private void showView(int type) {
            this.type = type;
            switch (type) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 5:
                    outLinkLayout.setVisibility(View.GONE);
                    topicLayout.setVisibility(View.VISIBLE);
                    adLayout.setVisibility(View.GONE);
                    break;
                case 4:
                    outLinkLayout.setVisibility(View.VISIBLE);
                    topicLayout.setVisibility(View.GONE);
                    adLayout.setVisibility(View.GONE);
                    break;
                case 7:
                    adLayout.setVisibility(View.VISIBLE);
                    outLinkLayout.setVisibility(View.GONE);
                    topicLayout.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * Uses the type stored by the latest showView call. A section not listed binds nothing.
         */
        private void setData(HomeTopic data, int position) {
            // Section 0 is shown as a topic and is bound like the other topic sections.
            switch (type) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 5:
                    topicHolder.setData(data, position);
                    break;
                case 4:
                    outLinkHolder.setData(data, position);
                    break;
                case 7:
                    adHolder.setData(data.mAdId);
                    break;
            }
        }
    }

}
