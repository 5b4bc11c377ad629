/*
 * Feeds a two-column home RecyclerView from a list of experience entries, where each entry's
 * homeType picks one of three cells: an experience card with image, author badges and like button,
 * a banner ad, or an operating-slot image, while any other type gets an empty view.
 * getItemViewType maps the type, onCreateViewHolder inflates the matching layout and
 * onBindViewHolder casts the holder back and fills it. The list, context, column width and name
 * width are static fields set by the constructor, so the nested holders read them and each newly
 * built adapter replaces them for all instances. Like states live in the static likeStatus map
 * keyed by position; a missing entry makes a logged-in user's cell query the server, and a tap
 * commits a like, both ending in a callback that updates the map and the button background.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabevik.main.AdListener;
import com.quabevik.main.QuabevikBannerAd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.OtherUserCenterActivity;
import com.calnelor.mrskin.activity.WebActivity;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKExperience;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.YKExperienceManager;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.FontDINFaceUtil;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.RoundImage;
import com.calnelor.mrskin.util.YKSharelUtil;
import com.calnelor.mrskin.util.YKUtil;
import com.calnelor.tracer.Tracer;

import java.util.HashMap;
import java.util.List;

/**
 * 首页瀑布流列表：心得、广告和运营位
 */

public class ExperienceFallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = ExperienceFallAdapter.class.getSimpleName();
    /**
     * Static, so every adapter instance and the static nested holders share the list passed to the
     * most recent constructor.
     */
    private static List<YKExperience> mList;
    private static Context mContext;
    private static int itemWidth;

    private static int nameWidth;


    /**
     * These codes match homeType values 1 to 3 one for one; the super call returns 0 for anything
     * else.
     */
    private static final int TAPY_EXPERIENCE = 1;
    private static final int TAPY_AD = 2;
    private static final int TAPY_TUI = 3;
    private Tracer tracer;
    /**
     * Keyed by the adapter position as a decimal string, e.g. "5"; true means liked, false not
     * liked, and no entry means not yet known. Being static, it outlives the adapter and is shared
     * by every instance.
     */
    public static HashMap<String, Boolean> likeStatus = new HashMap<>();
    /**
     * Refreshed from the current-user manager before each like query or commit, and its id is sent
     * with that request.
     */
    public YKUser user;

    public ExperienceFallAdapter(List<YKExperience> list, Context ctx) {
        mList = list;
        mContext = ctx;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the column is half the screen less 128px: a 1080px screen
            // gives (1080 - 128) / 2 = 476px, and nameWidth is that minus dp2px(90), e.g. 476 -
            // 270 = 206 if 90dp is 270px.
            itemWidth = (MrSkinApplication.getApplication().getScreenWidth() - 128) / 2;
            nameWidth = itemWidth - MrSkinApplication.getApplication().dp2px(90);
        } else {
            // Older versions take half of the screen less 80px, then 20 more: a 1080px screen
            // gives 500 - 20 = 480px.
            itemWidth = (MrSkinApplication.getApplication().getScreenWidth() - 80) / 2 - 20;
        }

        // Built once per adapter and used only by initTracer.
        tracer = new Tracer(mContext);
        Log.d("AdWidth", "Screenwidth" + MrSkinApplication.getApplication().getScreenWidth());
    }

    /**
     * Rebinds every cell, which also rereads likeStatus for each position.
     */
    public void notifyAllData() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or null entry falls back to the default view type 0, which
        // onCreateViewHolder turns into an empty cell.
        if (mList == null || mList.get(position) == null) {
            return super.getItemViewType(position);
        }

        int type = mList.get(position).homeType;

        switch (type) {
            case 1:
                return TAPY_EXPERIENCE;
            case 2:
                return TAPY_AD;
            case 3:
                return TAPY_TUI;
            default:
                return super.getItemViewType(position);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v = null;
        // Each layout is inflated with attachToRoot false because the RecyclerView attaches the
        // view itself.
        switch (viewType) {
            case TAPY_EXPERIENCE:
                v = LayoutInflater.from(mContext).inflate(R.layout.home_experiencr_item, parent, false);
                holder = new ExperienceView(v);
                break;
            case TAPY_AD:
                // Lollipop and later use home_ad_layout and older versions home_ad_layout_normal,
                // just as itemWidth and adWidth differ by version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    v = LayoutInflater.from(mContext).inflate(R.layout.home_ad_layout, parent, false);
                } else {
                    v = LayoutInflater.from(mContext).inflate(R.layout.home_ad_layout_normal, parent, false);

                }
                holder = new AdListHolder(v);
                break;

            case TAPY_TUI:
                v = LayoutInflater.from(mContext).inflate(R.layout.home_operate_layout, parent, false);
                holder = new OperateHolder(v);
                break;
            default:
                // Type 0 gets a bare empty View in an anonymous holder, since ViewHolder is
                // abstract; nothing is ever bound to it.
                holder = new RecyclerView.ViewHolder(new View(mContext)) {
                };
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the same list entry, so each cast below matches the holder
        // made in onCreateViewHolder as long as the entry's homeType has not changed in between.
        switch (getItemViewType(position)) {
            case TAPY_EXPERIENCE:
                setData((ExperienceView) holder, position);
                break;
            case TAPY_AD:
                AdListHolder adHolder = (AdListHolder) holder;
                adHolder.setData(position);
                break;
            case TAPY_TUI:
                OperateHolder operateHolder = (OperateHolder) holder;
                operateHolder.setData(position);
                break;
            default:
                break;

        }
    }


    private void setData(final ExperienceView holder, final int position) {


        // A null entry skips all binding, leaving the recycled views as they were.
        final YKExperience experience = mList.get(position);
        if (experience != null) {


            if (experience.getImages() != null && experience.getImages().size() > 0) {
                // A zero height skips resizing and keeps the image view's existing layout params.
                if (experience.getImages().get(0).getMheight() != 0) {
                    int height = experience.getImages().get(0).getMheight();
                    int width = experience.getImages().get(0).getMwidth();
                    // With itemWidth 476, a 600x900 image (ratio 1.5) gives 476 * 900 / 600 =
                    // 714px, a 300x900 image (ratio 3) is capped at 952px, and a 900x600 image
                    // (ratio 0.67) is raised to 476px.
                    float ratio = (float) height / width;
                    int viewHeight = 0;
                    // 高宽比限制在 1 到 2 之间
                    if (ratio > 2.0F) {
                        viewHeight = itemWidth * 2;
                    } else if (ratio < 1) {
                        viewHeight = itemWidth * 1;
                    } else {
                        viewHeight = itemWidth * height / width;
                    }

                    // These params only take effect if the image's parent is a LinearLayout.
                    holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, viewHeight));


                }


                // Only the first image of the experience is shown in the card.
                Glide.with(mContext).load(experience.getImages().get(0).getmURL()).into(holder.imageView);

            }

            // The author and its avatar are read without null checks, so every experience entry
            // must carry both.
            String url = experience.getAuthor().getAvatar().getmURL();

            // With the disk cache also off, the avatar is fetched from the network on every bind.
            Glide.with(mContext)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true) // 不使用内存缓存
                    .into(holder.headImageView);

            holder.title.setText(experience.getTitle());


            // Names longer than 12 by YKUtil's character count are held to the fixed nameWidth;
            // shorter names wrap their content.
            if (YKUtil.getCharacterSize(experience.getAuthor().getNickname()) > 12) {

                holder.nameTextView.setLayoutParams(new LinearLayout.LayoutParams(nameWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {

                holder.nameTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }


            holder.nameTextView.setText(experience.getAuthor().getNickname());


            // Counts above 999 show as "999+", e.g. 1200 becomes "999+" while 999 stays "999".
            holder.likecount.setText(experience.availNums > 999 ? "999+" : ("" + experience.availNums));
            if (experience.getAuthor().getAge() == 0) {

                holder.ageTextView.setVisibility(View.GONE);

            } else {
                holder.ageTextView.setVisibility(View.VISIBLE);

            }
            holder.ageTextView.setText(experience.getAuthor().getAge() + mContext.getString(R.string.experience_age));

            holder.ageTextView.setVisibility(View.GONE);

            // user_type above 1 shows the light mark; INVISIBLE rather than GONE keeps its space
            // in the row.
            if (experience.getAuthor().getUser_type() > 1) {
                holder.lightImage.setVisibility(View.VISIBLE);

            } else {
                holder.lightImage.setVisibility(View.INVISIBLE);
            }


            // Badge by user_type: 3 to 5 doyen, 6 specialist, 7 editor; 0 to 2 and values above 7
            // hide it and free its space.
            if (experience.getAuthor().getUser_type() >= 3 && experience.getAuthor().getUser_type() <= 5) {
                holder.typeImage.setVisibility(View.VISIBLE);
                holder.typeImage.setImageResource(R.drawable.user_doyen);
            } else if (experience.getAuthor().getUser_type() == 6) {
                holder.typeImage.setVisibility(View.VISIBLE);
                holder.typeImage.setImageResource(R.drawable.user_specialist);
            } else if (experience.getAuthor().getUser_type() == 7) {
                holder.typeImage.setVisibility(View.VISIBLE);
                holder.typeImage.setImageResource(R.drawable.user_editor);
            } else {
                holder.typeImage.setVisibility(View.GONE);

            }


            // Three states: unknown (null) asks the server when logged in and shows gray
            // otherwise, true shows red, false shows gray.
            if (likeStatus.get("" + position) == null) {

                if (YKCurrentUserManager.getInstance().isLogin()) {


                    // The answer arrives later in a callback that stores it under this position
                    // and paints the button passed in.
                    requestLikeStatus(experience.commentId, "" + position, holder.likebutton);


                } else {
                    holder.likebutton.setBackgroundResource(R.drawable.like_gray);

                }
            } else if (likeStatus.get("" + position)) {
                holder.likebutton.setBackgroundResource(R.drawable.like_red);


            } else {
                holder.likebutton.setBackgroundResource(R.drawable.like_gray);

            }

            // Opens the author's user center, passing the author ID as the "id" extra.
            holder.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.setClass(mContext, OtherUserCenterActivity.class);
                    intent.putExtra("id", experience.getAuthor().getID());
                    mContext.startActivity(intent);

                }

            });


            holder.likebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (YKCurrentUserManager.getInstance().isLogin()) {

                        // A like already recorded only repaints red; no branch removes a like.
                        // Otherwise the like is committed to the server.
                        if (likeStatus.get("" + position) != null && likeStatus.get("" + position)) {
                            holder.likebutton.setBackgroundResource(R.drawable.like_red);

                        } else {
                            commitLikeStatus(experience.commentId, "" + position, holder.likebutton);

                        }

                    } else {

                        // Logged-out users are sent to the login screen instead.
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }

                }
            });
            // Logs a tracer event with cp 2 on each bind of an experience card; a tap that opens
            // the detail page logs cp 1.
            initTracer(2);
            holder.contentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                   String shareurl = null;
                    if (experience != null) {
                        // This result is only used as a null check: a null result stops navigation
                        // with the intent_error toast.
                        shareurl = YKSharelUtil.tryToGetWebPagemUrl(mContext, experience.getUrl());
                    }

                    Intent shareTop = new Intent(mContext, YKWebViewActivity.class);

                    // Network is checked first, so without a connection the intent_no toast shows
                    // whatever the URL is.
                    if (AppUtil.isNetworkAvailable(mContext)) {
                        if (shareurl != null) {
                            String url2 = experience.getUrl();

                            Uri uri2 = Uri.parse(url2);
                            // The detail page gets the url query parameter of the experience URL,
                            // e.g. a URL ending in ?url=abc passes abc, and a URL without that
                            // parameter passes null.
                            String web2 = uri2.getQueryParameter("url");

                            shareTop.putExtra("experienceurl", web2);
                            shareTop.putExtra("identification", "comment_list");
                            shareTop.putExtra("title", experience.getTitle());
                            shareTop.putExtra("track_type", "home_topic_topic");
                            shareTop.putExtra("track_type_id", experience.getID());

                            mContext.startActivity(shareTop);
                            initTracer(1);

                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.intent_error), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.intent_no), Toast.LENGTH_SHORT).show();

                    }
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // Counts every entry, including null ones, which get the empty cell.
        return mList.size();
    }

    /**
     * An inner, non-static holder, so it can call requestLikeStatus and commitLikeStatus on the
     * enclosing adapter.
     */
    public class OperateHolder extends RecyclerView.ViewHolder {
        View contentView;
        ImageView operateImage;
        ImageView likeButton;

        public OperateHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            operateImage = (ImageView) itemView.findViewById(R.id.home_operate_image);
            likeButton = (ImageView) itemView.findViewById(R.id.item_like_button);
        }

        public void setData(final int position) {


            Log.d("Adwidth", contentView.getWidth() + ",,,,," + itemWidth);
            final YKExperience experience = mList.get(position);
            // The height keeps the image ratio, e.g. a 750x1000 image in a 476px column gives 1000
            // * 476 / 750 = 634px; a zero width falls back to the square cell.
            if (experience.operate != null && experience.operate.image != null && experience.operate.image.width != 0) {
                int height = 0;
                height = experience.operate.image.height * itemWidth / experience.operate.image.width;


                operateImage.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, height));
            } else {
                operateImage.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
            }
            // Without operate or its image nothing is loaded; without operate the like button and
            // link are not set up.
            Glide.with(mContext).load(experience.operate != null && experience.operate.image != null ? experience.operate.image.url : null).into(operateImage);
            if (experience.operate == null) {
                likeButton.setVisibility(View.GONE);
                // Clearing the listener stops a recycled holder from opening the link of the item
                // it showed before.
                contentView.setOnClickListener(null);
                return;
            }

            // infor_type "4" hides the like button, though its state is still looked up and its
            // listener set below; infor_type must not be null whenever operate is present.
            if (experience.operate.infor_type.equals("4")) {
                likeButton.setVisibility(View.GONE);
            } else {
                likeButton.setVisibility(View.VISIBLE);

            }
            // Same three-state logic as the experience card, but the like is looked up by the
            // operate id.
            if (likeStatus.get("" + position) == null) {

                if (YKCurrentUserManager.getInstance().isLogin()) {

                    requestLikeStatus(experience.operate.id, "" + position, likeButton);

                } else {
                    likeButton.setBackgroundResource(R.drawable.like_gray);
                }
            } else if (likeStatus.get("" + position)) {
                likeButton.setBackgroundResource(R.drawable.like_red);


            } else {
                likeButton.setBackgroundResource(R.drawable.like_gray);


            }

            likeButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    if (YKCurrentUserManager.getInstance().isLogin()) {
                        if (likeStatus.get("" + position) != null && likeStatus.get("" + position)) {
                            likeButton.setBackgroundResource(R.drawable.like_red);
                        } else {
                            // Commits with the operate id; on a fresh like the whole item is
                            // rebound through notifyItemChanged.
                            commitLikeStatus(experience.operate.id, "" + position, likeButton);

                        }


                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }

                }
            });
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens the operate link in the in-app web view under the "url" extra.
                    Intent intent = new Intent(mContext, YKWebViewActivity.class);
                    intent.putExtra("url", experience.operate.url);
                    mContext.startActivity(intent);

                }
            });
        }
    }


    /**
     * Static, so it reads the static mContext for fonts; an adapter must have been constructed
     * before any holder is created.
     */
    public static class ExperienceView extends RecyclerView.ViewHolder {
        View contentView;
        ImageView imageView;
        TextView title;
        RoundImage headImageView;
        ImageView vipImageView;
        ImageView lightImage;
        ImageView typeImage;
        TextView likecount;
        TextView nameTextView;
        TextView ageTextView;
        ImageView likebutton;

        public ExperienceView(View itemView) {
            super(itemView);
            contentView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.home_exper_item_image);
            title = (TextView) itemView.findViewById(R.id.home_exper_item_title);
            headImageView = (RoundImage) itemView.findViewById(R.id.experienceHeadImageView);
            vipImageView = (ImageView) itemView.findViewById(R.id.experienceHeadVipImageView);
            lightImage = (ImageView) itemView.findViewById(R.id.light_img);
            typeImage = (ImageView) itemView.findViewById(R.id.author_type);
            likecount = (TextView) itemView.findViewById(R.id.fall_like_count);
            nameTextView = (TextView) itemView.findViewById(R.id.experienceNameTextView);
            ageTextView = (TextView) itemView.findViewById(R.id.experienceAgeTextView);
            likebutton = (ImageView) itemView.findViewById(R.id.item_like_button);

            // Fonts are applied once per holder rather than on every bind; the like count gets
            // FontDINFaceUtil's face instead.
            FontFaceUtil.get(mContext).setFontFace(title);
            FontFaceUtil.get(mContext).setFontFace(nameTextView);
            FontFaceUtil.get(mContext).setFontFace(ageTextView);
            FontDINFaceUtil.get(mContext).setFontFace(likecount);

        }
    }

    /**
     * Static holder that builds a new banner ad view on every bind from the entry's adId, sized
     * from the static itemWidth.
     */
    static public class AdListHolder extends RecyclerView.ViewHolder {
        LinearLayout adParent;

        public AdListHolder(View itemView) {
            super(itemView);
            adParent = (LinearLayout) itemView.findViewById(R.id.home_ad_item);

        }

        public void setData(final int position) {
            String adId = mList.get(position).adId;
            // Clears the banner and any spacer left from the last position this recycled holder
            // showed, so ads do not pile up in one cell.
            adParent.removeAllViews();
            int adWidth;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                adWidth = itemWidth;

            } else {
                // Older versions make the ad 12px narrower than the column, e.g. 480 - 12 = 468px.
                adWidth = itemWidth - 12;

            }

            // The height is 1.5 times the width with the integer division done first: a 476px
            // width gives 476 / 2 * 3 = 714px, and 475 gives 237 * 3 = 711px.
            final QuabevikBannerAd bannerAd = new QuabevikBannerAd(mContext, adId, adWidth, adWidth / 2 * 3);
            Log.d("AdWidth", "" + itemWidth);

            adParent.addView(bannerAd);
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onSwitchAd(QuabevikBannerAd ad) {

                }

                @Override
                public void onReceiveFailed(QuabevikBannerAd ad, int errorCode) {

                    // A failed load removes the banner, leaving the cell empty.
                    adParent.removeView(bannerAd);

                }

                @Override
                public void onReceiveAd(QuabevikBannerAd ad) {

                }

                @Override
                public void onReadyAd(QuabevikBannerAd ad) {



                    if (position == 1) {
                        //位置为 1 的广告下方添加底部间距
                        View padingBottom = new View(mContext);
                        // The 15 is in pixels, so the gap's physical size varies with screen
                        // density.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, 15);
                        padingBottom.setLayoutParams(layoutParams);
                        adParent.addView(padingBottom);
                    }

                }

                @Override
                public void onAdsImpressed() {
                }

                @Override
                public boolean onClickAd(String url) {
                    // Opens the clicked ad's URL in WebActivity tagged with identification
                    // "index"; false is the value handed back to the ad view.
                    Intent intent = new Intent();
                    intent.setClass(mContext, WebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("identification", "index");
                    mContext.startActivity(intent);
                    return false;

                }

            });

        }
    }

    //请求是否点过赞的接口
    private void requestLikeStatus(String commentId, final String position, final ImageView likeButton) {


        // Reads the current user on each call; callers only query while isLogin() is true, so a
        // user is expected here.
        user = YKCurrentUserManager.getInstance().getUser();


        // Both like calls pass the same constant 2; the YKResult is not inspected, only
        // likestatus, where 1 means liked.
        YKExperienceManager.getInstance().getLikeStatus(commentId, user.getId(), 2, new YKExperienceManager.LikeCallBack() {


            @Override
            public void callback(YKResult result, int likestatus) {
                // Caching the answer under this position lets later binds of the same slot skip
                // the network.
                ExperienceFallAdapter.likeStatus.put(position, likestatus == 1 ? true : false);
                if (ExperienceFallAdapter.likeStatus.get("" + position)) {
                    likeButton.setBackgroundResource(R.drawable.like_red);
                } else {
                    likeButton.setBackgroundResource(R.drawable.like_gray);
                }

            }
        });
    }


    /**
     * Sends a like for the given experience or operate id, then updates the cache and the button
     * from the reply.
     */
    private void commitLikeStatus(final String commentId, final String position, final ImageView likeButton) {

        user = YKCurrentUserManager.getInstance().getUser();

        YKExperienceManager.getInstance().commitLike(commentId, user.getId(), 2, new YKExperienceManager.LikeCallBack() {
            @Override
            public void callback(YKResult result, int likestatus) {


                // Any status but 1 counts as a fresh like: the cache is set to true and the item
                // rebinds, which paints its button red. Status 1 means it was liked before: the
                // button turns red at once and a short toast says so. Either way the cache ends
                // true.
                if (1 != likestatus) {
                    ExperienceFallAdapter.likeStatus.put(position, true);
                    // The position string is parsed back to an int, e.g. "5" gives 5.
                    notifyItemChanged(Integer.valueOf(position));
                } else {

                    ExperienceFallAdapter.likeStatus.put(position, true);
                    likeButton.setBackgroundResource(R.drawable.like_red);
                    Toast.makeText(mContext, "您已点过赞", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Shared by every initTracer call and cleared first, so each event carries only id and cp.
     */
    HashMap tracermap = new HashMap();

    /**
     * t_cp is sent as a string under "cp" next to a fixed event id, e.g. 2 becomes "2"; the first
     * argument passed to trace is an empty string.
     */
    private void initTracer(int t_cp) {
        tracermap.clear();
        tracermap.put("id", "30001011");
        tracermap.put("cp", "" + t_cp);
        tracer.trace("", tracermap);
    }

}
