/*
 * Binds a list of home topics to ListView rows. Every row is inflated from one layout that holds
 * both an article card and an ad container, and the topic's section decides which of the two is
 * shown. getView reuses a HomeHolder kept in the view tag, and that holder passes the topic to
 * either ExperienceHolder or SelectAdHolder. Article rows fill in an image, title, counters and a
 * horizontal product strip, and they ask the server whether the user follows the author, caching
 * the answer per position in attentionList. Ad rows build a fresh banner, track its video
 * controller, and remove the topic from the shared list when the ad fails to load.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.quabevik.main.AdListener;
import com.quabevik.main.QuabevikBannerAd;
import com.quabevik.main.QuabevikVideoController;
import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.OtherUserCenterActivity;
import com.calnelor.mrskin.activity.WebActivity;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.model.data.FocusTagInfo;
import com.calnelor.mrskin.model.data.HomeTopic;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.FollowSynchronize;
import com.calnelor.mrskin.util.FontDINFaceUtil;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.NetWorkUtil;
import com.calnelor.tracer.Tracer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class HomeSelectAdapter extends BaseAdapter {

    private Context mContext;
    private List<HomeTopic> homeList = new ArrayList<HomeTopic>();
    /**
     * Keys are row positions written as decimal strings ("0", "1", ...), and a value of true means
     * the current user follows that row's author. Entries belong to a position, not to an author,
     * so after the list changes a cached value applies to whatever topic now sits at that
     * position. clearList empties it.
     */
    public HashMap<String, Boolean> attentionList = new HashMap<String, Boolean>();
    private static final String TAG = HomeSelectAdapter.class.getSimpleName();
    /**
     * Screen width in pixels, read once in the constructor. It is the target width for article
     * images and for ad banners.
     */
    private int windowWidth;
    /**
     * Shared by every trace call; initTracer clears it before filling it again.
     */
    Map<String, String> tracermap = new HashMap<String, String>();
    /**
     * Video controllers of the banners currently bound. A controller is added when its banner is
     * built and removed when its row is rebound or its ad fails to load.
     */
    List<QuabevikVideoController> controllers = new ArrayList<QuabevikVideoController>();
    Tracer tracer;

    public HomeSelectAdapter(List<HomeTopic> homeList, Context mContext) {
        // The list is kept by reference, so update and the ad-failure path change the caller's
        // list directly.
        this.homeList = homeList;
        this.mContext = mContext;
        WindowManager wm = (WindowManager) mContext
                .getSystemService(mContext.WINDOW_SERVICE);
        windowWidth = wm.getDefaultDisplay().getWidth();
        tracer = new Tracer(mContext);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, and getItem then returns null.
        return homeList == null ? 0 : homeList.size();
    }

    @Override
    public Object getItem(int position) {
        return homeList == null ? null : homeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever a topic is removed from the list.
        return position;
    }

    /**
     * With isRefresh true the contents are replaced, otherwise the new topics are appended. The
     * list held since construction must be non-null and mutable, because clear and addAll act on
     * it directly.
     */
    public void update(List<HomeTopic> _homeList, boolean isRefresh) {
        if (isRefresh)
            homeList.clear();
        homeList.addAll(_homeList);
        notifyDataSetChanged();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HomeHolder holder;
        // A fresh view gets its holder stored as the tag; a recycled view hands back the holder it
        // was created with, so the findViewById lookups run once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.home_select_item, null);
            holder = new HomeHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (HomeHolder) convertView.getTag();
        Log.i("select", "----------执行-----------------");
        // Every bind sends a trace with cp 2, while clicks on an article or an ad send cp 1.
        initTracer(2);
        final HomeTopic data = homeList.get(position);

        // showView must run first, because setData picks a sub-holder from the type that showView
        // stores.
        holder.showView(data.section);
        holder.setData(data, position);

        return convertView;
    }

    /**
     * Created once per inflated row. It owns the holders for both row kinds, and type records the
     * section of the topic last bound.
     */
    private class HomeHolder {
        View experienceLayout;
        ExperienceHolder experienceHolder;
        SelectAdHolder selectAdHolder;
        View adParent;
        int type;

        public HomeHolder(View convertView) {
            experienceLayout = convertView.findViewById(R.id.home_experience_item);
            experienceHolder = new ExperienceHolder(experienceLayout);

            adParent = convertView.findViewById(R.id.select_ad_parent);
            selectAdHolder = new SelectAdHolder(adParent);

        }

        // section 7 marks an ad slot
        private void showView(int _type) {
            type = _type;
            if (type == 7) {
                experienceLayout.setVisibility(View.GONE);
                adParent.setVisibility(View.VISIBLE);
            } else {
                experienceLayout.setVisibility(View.VISIBLE);
                adParent.setVisibility(View.GONE);
            }
        }

        private void setData(HomeTopic data, int position) {
            if (type == 7)
                selectAdHolder.setData(data);
            else
                experienceHolder.setData(data, position);
        }

    }

    /**
     * Fonts and the horizontal layout manager are set once when the holder is built, so a rebind
     * only changes content, visibility and listeners.
     */
    class ExperienceHolder {
        View contentView;
        RelativeLayout userInfoLayout;
        ImageView userAvatar;
        ImageView userType;
        ImageView lightImage;
        TextView userNickName;
        TextView addAttention;
        ImageView experiencePic;
        ImageView videoIcon;
        TextView topicTitle;
        TextView PVCount;
        TextView likeCount;
        RecyclerView productRecyclerView;
        View dividerLine;

        public ExperienceHolder(View experienceLayout) {
            contentView = experienceLayout;
            userInfoLayout = (RelativeLayout) experienceLayout.findViewById(R.id.avatar_info_layout);
            userAvatar = (ImageView) experienceLayout
                    .findViewById(R.id.item_select_experience_avatar);
            userType = (ImageView) experienceLayout
                    .findViewById(R.id.author_type);
            lightImage = (ImageView) experienceLayout.findViewById(R.id.light_img);
            userNickName = (TextView) experienceLayout.findViewById(R.id.author_name);
            addAttention = (TextView) experienceLayout
                    .findViewById(R.id.attention_btn);
            FontFaceUtil.get(mContext).setFontFace(userNickName);

            experiencePic = (ImageView) experienceLayout.findViewById(R.id.item_select_pic);
            videoIcon = (ImageView) experienceLayout.findViewById(R.id.icon_video);
            topicTitle = (TextView) experienceLayout.findViewById(R.id.item_select_title);
            PVCount = (TextView) experienceLayout.findViewById(R.id.hits_count);
            likeCount = (TextView) experienceLayout.findViewById(R.id.like_count);

            dividerLine = experienceLayout.findViewById(R.id.home_arrow_layout);
            productRecyclerView = (RecyclerView) experienceLayout.findViewById(R.id.home_select_product_rv);

            FontFaceUtil.get(mContext).setFontFace(topicTitle);

            FontDINFaceUtil.get(mContext).setFontFace(likeCount);
            FontDINFaceUtil.get(mContext).setFontFace(PVCount);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(linearLayoutManager.HORIZONTAL);
            productRecyclerView.setLayoutManager(linearLayoutManager);

        }

        public void setData(final HomeTopic data, final int position) {
            // The height keeps the image's aspect ratio at full screen width, with the
            // multiplication done before the integer division. For example, width 1080 and an
            // image of 600x400 give 1080*400/600 = 720.
            Glide.with(mContext).load(data.img.url).override(windowWidth, windowWidth * data.img.height / data.img.width).into(experiencePic);
            topicTitle.setText(data.title);

            // Each bind creates a new SelectProductAdapter. An empty product list hides both the
            // strip and its divider.
            if (data.product.size() > 0) {
                dividerLine.setVisibility(View.VISIBLE);
                productRecyclerView.setVisibility(View.VISIBLE);
                SelectProductAdapter adapter = new SelectProductAdapter(data.product, mContext);
                productRecyclerView.setAdapter(adapter);
            } else {
                dividerLine.setVisibility(View.GONE);
                productRecyclerView.setVisibility(View.GONE);
            }

            if (data.section == 1)
                videoIcon.setVisibility(View.VISIBLE);
            else
                videoIcon.setVisibility(View.GONE);

            PVCount.setText(data.PV + "");
            likeCount.setText(data.availNums + "");

            // The listener is replaced on every bind, and it captures this bind's topic, so a
            // recycled row opens the topic it currently shows.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initTracer(1);
                    if (!NetWorkUtil.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, R.string.intent_no, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(mContext, YKWebViewActivity.class);
                        // Section 2 passes the link under "experienceurl" and every other section
                        // under "url"; both are tagged with identification "index".
                        if (data.section == 2) {
                            intent.putExtra("experienceurl", data.url);
                        } else {
                            intent.putExtra("url", data.url);
                        }
                        intent.putExtra("identification", "index");
                        mContext.startActivity(intent);
                    }
                }
            });

            // An empty author id hides the whole author block, and the follow and badge logic
            // below is skipped.
            if (TextUtils.isEmpty(data.user.id))
                userInfoLayout.setVisibility(View.GONE);
            else {
                userInfoLayout.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(data.user.avatar.url).into(userAvatar);
                userNickName.setText(data.user.nickname);
                // On the first bind of a position, a logged-in, online user triggers a server
                // query whose reply fills the cache and colours the button later. Offline or
                // logged-out binds store false and leave the button's background as it was.
                // Offline binds also show a toast.
                if (attentionList.get(position + "") == null) {
                    if (NetWorkUtil.isNetworkAvailable(mContext)) {
                        if (YKCurrentUserManager.getInstance().isLogin()) {
                            attentionState(data.user.id, addAttention, position);
                        } else {
                            attentionList.put(position + "", false);
                        }
                    } else {
                        attentionList.put(position + "", false);
                        Toast.makeText(mContext, R.string.intent_no, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Once a position is cached, a logged-in user still re-queries the server
                    // while the button is painted from the cached value; a logged-out user has the
                    // entry overwritten with false first.
                    if (YKCurrentUserManager.getInstance().isLogin()) {
                        attentionState(data.user.id, addAttention, position);
                    } else {
                        attentionList.put(position + "", false);
                    }
                    if (attentionList.get(position + "") == true) {
                        addAttention
                                .setBackgroundResource(R.drawable.has_attention_btn);
                    } else {
                        addAttention
                                .setBackgroundResource(R.drawable.add_attention_btn);
                    }
                }
                // A logged-out tap opens the login screen. A logged-in tap sends a follow request
                // when online and shows the no-network toast otherwise.
                addAttention.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!YKCurrentUserManager.getInstance().isLogin()) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            if (NetWorkUtil.isNetworkAvailable(mContext)) {
                                focus(data.user.id, addAttention);
                            } else {
                                Toast.makeText(mContext, R.string.intent_no, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                userAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, OtherUserCenterActivity.class);
                        intent.putExtra("id", data.user.id);
                        mContext.startActivity(intent);
                    }
                });

                // user_type 1 or lower hides the highlight image. Types 3 to 5, 6 and 7 each get
                // their own badge, and any other value shows no badge. For example, type 2 shows
                // the highlight but no badge.
                if (data.user.user_type <= 1) {
                    lightImage.setVisibility(View.GONE);
                } else {
                    lightImage.setVisibility(View.VISIBLE);
                }

                if (data.user.user_type >= 3 && data.user.user_type <= 5) {
                    userType.setVisibility(View.VISIBLE);
                    userType.setImageResource(R.drawable.user_doyen);
                } else if (data.user.user_type == 6) {
                    userType.setVisibility(View.VISIBLE);
                    userType.setImageResource(R.drawable.user_specialist);
                } else if (data.user.user_type == 7) {
                    userType.setVisibility(View.VISIBLE);
                    userType.setImageResource(R.drawable.user_editor);
                } else {
                    userType.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sends the auth token and the author's id, then reads focususer_flag from the reply, where 1
     * means followed. The button is tagged with the author id before the request so the reply can
     * detect a recycled row. A failed request stores false, and a null reply changes neither the
     * button nor the cache.
     */
    private void attentionState(final String id, final TextView addAttention,
                                final int postion) {
        addAttention.setTag(id);
        if (YKCurrentUserManager.getInstance().isLogin()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("authtoken", YKCurrentUserManager.getInstance().getUser()
                    .getAuth());
            map.put("others_uid", id);
            RequestBody requestBody = RetroFactory.getIstance()
                    .getrequestBody(map);
            RetroFitUtil<FocusTagInfo> retro = new RetroFitUtil<FocusTagInfo>(
                    mContext,
                    RetroFactory.getIstance().getStringService()
                            .getFocusUserState(requestBody));
            retro.request(new ResponseListener<FocusTagInfo>() {
                @Override
                public void onSuccess(FocusTagInfo flag) {
                    if (flag != null) {
                        // A recycled button that now shows another author keeps its colour; the
                        // cache entry still goes to the position that made the request.
                        boolean sameRow = id.equals(addAttention.getTag());
                        if (flag.focususer_flag == 1) {
                            if (sameRow) {
                                addAttention
                                        .setBackgroundResource(R.drawable.has_attention_btn);
                            }
                            attentionList.put(postion + "", true);
                            Log.i("attention--to", postion + "true");
                        } else {
                            if (sameRow) {
                                addAttention
                                        .setBackgroundResource(R.drawable.add_attention_btn);
                            }
                            attentionList.put(postion + "", false);
                            Log.i("attention--to", postion + "false");
                        }
                    }
                }

                @Override
                public void onFail() {
                    attentionList.put(postion + "", false);
                }

            });
        }
    }

    /**
     * Posts focus_uid, plus the auth token when the user is logged in. A reply of "1" or "0" shows
     * its own toast and calls FollowSynchronize, while any other reply or a failure does nothing.
     * The button's background is not changed here.
     */
    private void focus(String userId, final TextView addAttention) {
        Map<String, String> map = new HashMap<String, String>();
        if (YKCurrentUserManager.getInstance().isLogin()) {
            map.put("authtoken", YKCurrentUserManager.getInstance().getUser()
                    .getAuth());
        }
        map.put("focus_uid", userId);
        RequestBody requestBody = RetroFactory.getIstance()
                .getrequestBody(map);
        RetroFitUtil<String> retro = new RetroFitUtil<String>(mContext,
                RetroFactory.getIstance().getStringService().focus(requestBody));
        retro.request(new ResponseListener<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if (result.equals("1")) {
                        Toast.makeText(mContext, R.string.follow_suc, Toast.LENGTH_SHORT).show();
                        FollowSynchronize.getFollowSynchronize()
                                .synchronizeState();
                    } else if (result.equals("0")) {
                        Toast.makeText(mContext, R.string.follow_cancle, Toast.LENGTH_SHORT)
                                .show();
                        FollowSynchronize.getFollowSynchronize()
                                .synchronizeState();
                    }
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Only the follow cache is cleared, so the next bind of each position queries again or stores
     * false; homeList is left untouched.
     */
    public void clearList() {
        if (attentionList != null)
            attentionList.clear();
    }

    /**
     * Wraps the ad container row. Its view tag holds the video controller of the banner currently
     * inside it.
     */
    private class SelectAdHolder {

        RelativeLayout parentLayout;

        public SelectAdHolder(View view) {

            parentLayout = (RelativeLayout) view;
        }

        /**
         * A new banner is built on every bind, even when a recycled row already showed the same
         * ad. removeAllViews drops the previous banner so a reused row never stacks two ads, and
         * the row's tag holds its banner's video controller so that one leaves the list with it.
         */
        private void setData(final HomeTopic data) {

            // On a row's first bind the tag is still null and nothing is removed; afterwards the
            // previous banner's controller leaves the list before its view is dropped.
            controllers.remove(parentLayout.getTag());
            parentLayout.removeAllViews();
            // The banner is two thirds of the screen width tall, and the division happens before
            // the multiplication. For example, width 1080 gives 360*2 = 720 and width 1000 gives
            // 333*2 = 666.
            final QuabevikBannerAd bannerAd = new QuabevikBannerAd(mContext, data.mAdId, windowWidth,
                    windowWidth / 3 * 2);
            final QuabevikVideoController controller = bannerAd
                    .getQuabevikVideoController();
            // Only non-null controllers are kept, but the tag is set either way, so a later rebind
            // removes the right one or nothing.
            if (controller != null) {
                controllers.add(controller);
            }
            parentLayout.setTag(controller);
            parentLayout.addView(bannerAd);

            bannerAd.setAdListener(new AdListener() {

                @Override
                public void onSwitchAd(QuabevikBannerAd arg0) {

                }

                @Override
                public void onReceiveFailed(QuabevikBannerAd ad, int errorCode) {
                    // On a failed load the topic leaves the backing list and the ListView is told.
                    parentLayout.removeView(bannerAd);
                    // The controller leaves the list together with its banner view, so a row that
                    // is never rebound leaves no stale controller behind.
                    controllers.remove(controller);
                    homeList.remove(data);
                    notifyDataSetChanged();
                }

                @Override
                public void onReceiveAd(QuabevikBannerAd ad) {

                }

                @Override
                public void onReadyAd(QuabevikBannerAd arg0) {

                }

                // Opens the ad's link in WebActivity only when the network check passes, sends a
                // click trace first either way, and returns false in every case.
                @Override
                public boolean onClickAd(String url) {
                    initTracer(1);
                    if (NetWorkUtil.showNoIntentTaost()) {
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("identification", "index");
                        mContext.startActivity(intent);

                    }
                    return false;
                }

                @Override
                public void onAdsImpressed() {

                }
            });

        }
    }

    /**
     * Each call clears the shared map, fills it with the fixed id and the given cp value, and
     * passes it to the tracer with an empty first argument.
     */
    private void initTracer(int t_cp) {
        tracermap.clear();
        tracermap.put("id", "30001010");
        tracermap.put("cp", t_cp + "");
        tracer.trace("", tracermap);
    }
}
