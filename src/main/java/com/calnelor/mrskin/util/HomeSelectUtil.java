/*
 * Binds the rows of the home feed into NestFullViewHolder views: topics, banner ads, goods
 * collections and valuation articles. It also wires the taps that open web pages, profiles or the
 * login screen. Follow buttons are kept in step with the server, since attentionState fetches the
 * state when a topic is bound and focus toggles it on tap. Banners that finish loading are held in
 * the static ads and adList, and scroll checks their on-screen position to request one impression
 * each time they come into view. The feed JSON can also be cached to a file and read back as
 * NewHomeSelect items.
 */
package com.calnelor.mrskin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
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
import com.google.gson.Gson;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.OtherUserCenterActivity;
import com.calnelor.mrskin.activity.WebActivity;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.adapter.HomeFindProductAdapter;
import com.calnelor.mrskin.adapter.SelectProductAdapter;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.model.data.FocusTagInfo;
import com.calnelor.mrskin.model.data.NewHomeSelect;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.nestfulllistview.NestFullListView;
import com.calnelor.mrskin.util.nestfulllistview.NestFullViewHolder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeSelectUtil {
    /**
     * Banner ads that reported ready through onReadyAd. scroll walks this list to fire
     * impressions, and bindAdData and onReceiveFailed take entries out again.
     */
    public static List<QuabevikBannerAd> ads = new ArrayList<QuabevikBannerAd>();
    /**
     * Cache key shared by saveToFile and getSelectCache, so both write and read the same stored
     * feed.
     */
    public static String CACHE_HOME_SELECT = "homeselect";
    /**
     * Ready banners keyed by NewHomeSelect.mAdId. A second ready banner with the same id replaces
     * the earlier mapping.
     */
    public static HashMap<String, QuabevikBannerAd> adList = new HashMap<String, QuabevikBannerAd>();
    /**
     * Maps each ad cid to true while scroll last saw that ad on screen. An impression fires only
     * when the entry is absent or false, so each entry into view counts once.
     */
    static Map<String, Boolean> exposure = new HashMap<String, Boolean>();

    /**
     * Binds a topic row: product strip, video badge, counters, author block, and the taps that
     * open the page, follow the author or show their profile. The holder may be recycled, so each
     * optional view is set to visible or gone on every path.
     */
    public static void bindTopicData(final NestFullListView mList, NestFullViewHolder holder, final NewHomeSelect data, final Context mContext) {
        if (data.getProduct().size() > 0) {
            holder.getView(R.id.home_arrow_layout).setVisibility(View.VISIBLE);
            holder.getView(R.id.home_select_product_rv).setVisibility(View.VISIBLE);
            // The product strip scrolls sideways. A fresh layout manager and adapter are set on
            // every bind so a recycled row never keeps another topic's products.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ((RecyclerView) holder.getView(R.id.home_select_product_rv)).setLayoutManager(linearLayoutManager);
            SelectProductAdapter adapter = new SelectProductAdapter(data.getProduct(), mContext);
            ((RecyclerView) holder.getView(R.id.home_select_product_rv)).setAdapter(adapter);
        } else {
            holder.getView(R.id.home_arrow_layout).setVisibility(View.GONE);
            holder.getView(R.id.home_select_product_rv).setVisibility(View.GONE);
        }

        // Only section 1 shows the video icon; any other section hides it.
        if (data.getSection() == 1) {
            holder.getView(R.id.icon_video).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.icon_video).setVisibility(View.GONE);
        }

        holder.setText(R.id.hits_count, "" + data.getPV());

        holder.setText(R.id.like_count, "" + data.getAvailNums());
        holder.getView(R.id.home_experience_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetWorkUtil.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, R.string.intent_no, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(mContext, YKWebViewActivity.class);
                    // Section 2 passes the address under a different extra key than every other
                    // section, so the web screen receives it as an experience page.
                    if (data.getSection() == 2) {
                        intent.putExtra("experienceurl", data.getUrl());
                    } else {
                        intent.putExtra("url", data.getUrl());
                    }
                    intent.putExtra("identification", "index");
                    mContext.startActivity(intent);
                }
            }
        });

        // An empty author id hides the whole author block, and none of the author listeners below
        // are attached for that row.
        if (TextUtils.isEmpty(data.getUser().getId())) {
            holder.getView(R.id.avatar_info_layout).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.avatar_info_layout).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(data.getUser().getAvatar().getUrl()).into((ImageView) holder.getView(R.id.item_select_experience_avatar));
            holder.setText(R.id.author_name, data.getUser().getNickname());

            // The follow state is fetched only when online and logged in. Logged out shows the
            // plain follow background, and offline leaves whatever background the recycled button
            // already had.
            if (NetWorkUtil.isNetworkAvailable(mContext)) {
                if (YKCurrentUserManager.getInstance().isLogin()) {
                    attentionState(data.getUser().getId(), (TextView) holder.getView(R.id.attention_btn), mContext);
                } else {
                    ((TextView) holder.getView(R.id.attention_btn)).setBackgroundResource(R.drawable.add_attention_btn);
                }
            }

            holder.getView(R.id.attention_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users are sent to the login screen instead of toggling the follow
                    // state.
                    if (!YKCurrentUserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);

                    } else {
                        if (NetWorkUtil.isNetworkAvailable(mContext)) {
                            focus(data.getUser().getId(), (TextView) holder.getView(R.id.attention_btn), mList, mContext);
                        } else {
                            Toast.makeText(mContext, R.string.intent_no, Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            });

            holder.getView(R.id.item_select_experience_avatar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, OtherUserCenterActivity.class);
                    intent.putExtra("id", data.getUser().getId());
                    mContext.startActivity(intent);
                }
            });
            // A user_type of 0 or 1 hides the highlight image, and anything above shows it. For
            // example, type 2 shows the highlight but no badge, because the badge chain below
            // covers only 3 to 7.
            if (data.getUser().getUser_type() <= 1) {
                holder.getView(R.id.light_img).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.light_img).setVisibility(View.VISIBLE);
            }
            if (data.getUser().getUser_type() >= 3 && data.getUser().getUser_type() <= 5) {
                holder.getView(R.id.author_type).setVisibility(View.VISIBLE);
                ((ImageView) holder.getView(R.id.author_type)).setImageResource(R.drawable.user_doyen);
            } else if (data.getUser().getUser_type() == 6) {
                holder.getView(R.id.author_type).setVisibility(View.VISIBLE);
                ((ImageView) holder.getView(R.id.author_type)).setImageResource(R.drawable.user_specialist);
            } else if (data.getUser().getUser_type() == 7) {
                holder.getView(R.id.author_type).setVisibility(View.VISIBLE);
                ((ImageView) holder.getView(R.id.author_type)).setImageResource(R.drawable.user_editor);
            } else {
                holder.getView(R.id.author_type).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds an ad row by replacing any banner from a previous bind with a new one for data.mAdId.
     * The row is shown on onReadyAd and hidden again on onReceiveFailed.
     */
    public static void bindAdData(NestFullViewHolder holder, NewHomeSelect data, int windowWidth, Context mContext) {
        RelativeLayout adParent = (RelativeLayout) holder.getView(R.id.select_ad_parent);
        // Old banners are taken out of ads and adList before the views are dropped, so scroll
        // never measures a detached banner from a recycled row.
        for (int i = 0; i < adParent.getChildCount(); i++) {
            View oldAd = adParent.getChildAt(i);
            ads.remove(oldAd);
            adList.values().remove(oldAd);
        }
        adParent.removeAllViews();
        // The banner is two thirds of the window width, with the integer division done first: a
        // 1080 width gives 360*2 = 720, and a 1000 width gives 333*2 = 666.
        final QuabevikBannerAd bannerAd = new QuabevikBannerAd(mContext, data.mAdId, windowWidth,
                windowWidth / 3 * 2, 0, true);
        adParent.addView(bannerAd);
        bannerAd.setAdListener(new AdListener() {

            @Override
            public void onSwitchAd(QuabevikBannerAd arg0) {

            }

            @Override
            public void onReceiveFailed(QuabevikBannerAd arg0, int arg1) {
                ((RelativeLayout) holder.getView(R.id.select_ad_parent)).removeView(bannerAd);
                holder.getView(R.id.select_ad_parent).setVisibility(View.GONE);
                ads.remove(bannerAd);
                adList.remove(data.mAdId);
            }

            @Override
            public void onReceiveAd(QuabevikBannerAd arg0) {

            }

            @Override
            public void onReadyAd(QuabevikBannerAd arg0) {
                // Registering here rather than on creation keeps scroll from counting banners that
                // never loaded.
                adList.put(data.mAdId, bannerAd);
                holder.getView(R.id.select_ad_parent).setVisibility(View.VISIBLE);
                ads.add(bannerAd);
            }

            @Override
            public boolean onClickAd(String s) {
                // showNoIntentTaost returns true when online; otherwise it shows the offline toast
                // and the ad page is not opened.
                if (NetWorkUtil.showNoIntentTaost()) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("url", s);
                    intent.putExtra("identification", "index");
                    mContext.startActivity(intent);
                }
                return false;
            }

            @Override
            public void onAdsImpressed() {
            }
        });

        // The first impression is requested right after creation; later ones come from scroll as
        // the banner comes back into view.
        bannerAd.impression();
    }

    /**
     * Toggles following focus_uid on the server and shows the answer on addAttention. A reply of
     * "1" means now followed and "0" now unfollowed; an empty reply or any other value changes
     * nothing. Both handled cases sync follow state through FollowSynchronize and refresh the
     * whole list.
     */
    public static void focus(String focus_uid, final TextView addAttention, final NestFullListView nestFullListView, final Context mContext) {
        Map<String, String> map = new HashMap<>();
        // The auth token is added only when logged in; bindTopicData calls this only after its own
        // login check.
        if (YKCurrentUserManager.getInstance().isLogin()) {
            map.put("authtoken", YKCurrentUserManager.getInstance().getUser().getAuth());
        }
        map.put("focus_uid", focus_uid);

        // RetroFactory turns the map into a request body and sends it through its string service.
        // onFail leaves the button as it was.
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);

        RetroFitUtil<String> retroFitUtil = new RetroFitUtil<String>(
                mContext,
                RetroFactory.getIstance().getStringService()
                        .focus(requestBody));
        retroFitUtil.request(new ResponseListener<String>() {

            @Override
            public void onSuccess(String flag) {
                if (!TextUtils.isEmpty(flag)) {
                    if (flag.equals("1")) {
                        Toast.makeText(mContext, R.string.follow_suc, Toast.LENGTH_SHORT).show();
                        addAttention.setBackgroundResource(R.drawable.has_attention_btn);
                        FollowSynchronize.getFollowSynchronize().synchronizeState();
                        nestFullListView.updateUI();
                    } else if (flag.equals("0")) {
                        Toast.makeText(mContext, R.string.follow_cancle, Toast.LENGTH_SHORT).show();
                        addAttention.setBackgroundResource(R.drawable.add_attention_btn);
                        nestFullListView.updateUI();
                        FollowSynchronize.getFollowSynchronize().synchronizeState();
                    }
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Sets the follow button from the server's focususer_flag: 1 means followed, any other value
     * not followed. A reply for a user the recycled button no longer shows is ignored.
     */
    private static void attentionState(final String others_uid, final TextView addAttention, final Context mContext) {
        // The tag is written before the request so onSuccess can compare it with others_uid after
        // the view may have been rebound to another author.
        addAttention.setTag(others_uid);
        if (YKCurrentUserManager.getInstance().isLogin()) {

            Map<String, String> map = new HashMap<>();
            map.put("authtoken", YKCurrentUserManager.getInstance().getUser().getAuth());
            map.put("others_uid", others_uid);

            RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);

            RetroFitUtil<FocusTagInfo> retroFitUtil = new RetroFitUtil<FocusTagInfo>(
                    mContext,
                    RetroFactory.getIstance().getStringService()
                            .getFocusUserState(requestBody));
            retroFitUtil.request(new ResponseListener<FocusTagInfo>() {

                @Override
                public void onSuccess(FocusTagInfo flag) {
                    if (flag != null && others_uid.equals(addAttention.getTag())) {
                        if (flag.focususer_flag == 1) {
                            addAttention.setBackgroundResource(R.drawable.has_attention_btn);
                        } else {
                            addAttention.setBackgroundResource(R.drawable.add_attention_btn);
                        }
                    }
                }

                @Override
                public void onFail() {
                }
            });
        }
    }

    /**
     * The cover height is scaled to the window width, e.g. a 640x320 cover on a 1080 width gives
     * 540. A cover width of 0 loads the cover without resizing.
     */
    public static void bindGoodsData(NestFullViewHolder holder, NewHomeSelect data, int windowWidth, Context mContext) {
        // The card is forced to the full window width, with its height left to its content.
        holder.getView(R.id.select_find_goods).setLayoutParams(new LinearLayout.LayoutParams(windowWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        if (data.getCover().getWidth() == 0) {
            Glide.with(mContext).load(data.getCover().getUrl()).error(R.drawable.list_default_bg).into((ImageView) holder.getView(R.id.item_findgood_pic));
        } else {
            Glide.with(mContext).load(data.getCover().getUrl()).override(windowWidth, data.getCover().getHeight() * windowWidth / data.getCover().getWidth()).error(R.drawable.list_default_bg).into((ImageView) holder.getView(R.id.item_findgood_pic));
        }

        holder.setText(R.id.item_findgood_title, data.getTitle());

        // With products, the subtitle shows the product count followed by a fixed suffix, and a
        // sideways strip lists them. The adapter also gets the bottom address to open.
        if (data.getProduct().size() > 0) {
            holder.setText(R.id.item_findgood_subTitle, data.getProduct().size() + "款产品");
            holder.getView(R.id.home_findgood_product_rv).setVisibility(View.VISIBLE);
            holder.getView(R.id.home_findgood_product_rv).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ((RecyclerView) holder.getView(R.id.home_findgood_product_rv)).setLayoutManager(linearLayoutManager);

            HomeFindProductAdapter adapter = new HomeFindProductAdapter(data.getProduct(), mContext);
            adapter.setURL(data.getBottom_url());
            ((RecyclerView) holder.getView(R.id.home_findgood_product_rv)).setAdapter(adapter);
        } else {
            holder.getView(R.id.home_findgood_product_rv).setVisibility(View.GONE);
        }

        // Tapping the card opens the bottom address, not getUrl, in the web screen.
        holder.getView(R.id.select_find_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, YKWebViewActivity.class);
                intent.putExtra("url", data.getBottom_url());
                intent.putExtra("identification", "index");
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Screen height in pixels, read on the first scroll call; 0 means it has not been read yet.
     */
    static int height = 0;

    /**
     * Fires impressions for ready banners that have come into view, and is meant to be called on
     * each scroll of the feed. The Activity is used only on the first call, to read the display
     * height.
     */
    public static void scroll(Activity actity) {

        if (height == 0) {
            WindowManager manager = actity.getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(outMetrics);
            height = outMetrics.heightPixels;
            // exposure is cleared only at that first read, so later calls keep track of which ads
            // are already counted as on screen.
            exposure.clear();
        }

        for (QuabevikBannerAd ad : ads) {
            int[] pos = new int[2];
            if (ad == null) {
                continue;
            }
            ad.getLocationInWindow(pos);
            // A y of 0 is taken to mean the ad is not laid out (or no longer shown); it is skipped
            // and the later ads are still checked.
            if (pos[1] == 0) {
                continue;
            } else {
                // An ad counts as visible when any part lies between the top edge and the screen
                // height. With a 1920 screen and a 400-tall ad, y = -300 is visible. y = -450 or y
                // = 1920 is not, and resets the entry to false so the next entry into view fires
                // again.
                if (pos[1] > 0 - ad.getHeight() && pos[1] < height) {
                    if (!exposure.containsKey(ad.getCid()) || !exposure.get(ad.getCid())) {
                        exposure.put(ad.getCid(), true);
                        ad.impression();
                    }
                } else {
                    exposure.put(ad.getCid(), false);
                }
            }

        }

    }

    /**
     * Binds a valuation row whose cover keeps its aspect ratio at the full window width.
     */
    public static void bindValuatData(NestFullViewHolder holder, final NewHomeSelect data, int windowWidth, final Context mContext) {
        int imageWidth = data.getCover().getWidth();
        int imageHeight = data.getCover().getHeight();
        // A zero width or height falls back to a 2:1 ratio, which also keeps the division below
        // from dividing by zero. A 1080 width then gives a 540-tall image.
        if (imageWidth == 0 || imageHeight == 0) {
            imageWidth = 640;
            imageHeight = 320;
        }
        int tmpHeight = windowWidth * imageHeight / imageWidth;
        holder.getView(R.id.product_new_image).setLayoutParams(new LinearLayout.LayoutParams(windowWidth, tmpHeight));
        Glide.with(mContext).load(data.getCover().getUrl()).into((ImageView) holder.getView(R.id.product_new_image));
        holder.setText(R.id.product_new_title, data.getTitle());
        holder.getView(R.id.select_valuating).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tryToGetWebPagemUrl is used only as a gate: when it returns null, or when
                // offline, the tap does nothing.
                String mUrl = null;
                if (data.getUrl() != null) {
                    mUrl = YKSharelUtil.tryToGetWebPagemUrl(mContext, data.getUrl());
                }
                Intent shareTop = new Intent(mContext, YKWebViewActivity.class);
                if (AppUtil.isNetworkAvailable(mContext) && mUrl != null) {
                    String url = data.getUrl();
                    Uri uri = Uri.parse(url);
                    // The page opened is the value of the url query parameter inside
                    // data.getUrl(), not that address itself. If the parameter is absent, the
                    // extra is null.
                    String parameter_url = uri.getQueryParameter("url");
                    shareTop.putExtra("url", parameter_url);
                    shareTop.putExtra("title", data.getTitle());
                    shareTop.putExtra("track_type", "home_topic_topic");
                    mContext.startActivity(shareTop);
                }
            }
        });
    }

    /**
     * Stores the raw feed JSON as UTF-8 bytes under CACHE_HOME_SELECT through YKFile.
     */
    public static void saveToFile(String jsonStr) {
        byte[] data = null;
        try {
            data = jsonStr.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        YKFile.save(CACHE_HOME_SELECT, data);
    }

    /**
     * Rebuilds the cached feed by reading the stored bytes as a JSON array and mapping each
     * element to NewHomeSelect with Gson. Any exception stops the loop and returns the items
     * parsed so far, so the result is never null but may be empty.
     */
    public static List<NewHomeSelect> getSelectCache() {
        List<NewHomeSelect> selects = new ArrayList<NewHomeSelect>();
        byte[] data = YKFile.read(CACHE_HOME_SELECT);

        try {
            String str = new String(data, "utf-8");
            JSONArray array = new JSONArray(str);
            for (int i = 0; i < array.length(); i++) {
                JSONObject tempObj = (JSONObject) array.get(i);
                Gson gson = new Gson();
                NewHomeSelect topic = gson.fromJson(tempObj.toString(), NewHomeSelect.class);
                selects.add(topic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return selects;
    }
}
