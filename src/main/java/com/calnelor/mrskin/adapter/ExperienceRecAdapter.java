/*
 * Binds a list of experience posts to RecyclerView cards, each showing the first image sized to
 * fit a half-screen column, the author's avatar, badges, name and post time, a title and a like
 * count. The Context constructor computes the column and name widths into static fields, and the
 * view holder reads those fields when it is built. onBindViewHolder reads from the list handed to
 * setData and wires two taps: the avatar opens the author's user center, and the card body opens a
 * web view for the post when the network is up.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.OtherUserCenterActivity;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKExperience;
import com.calnelor.mrskin.model.data.YKImage;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.YKExperienceManager;
import com.calnelor.mrskin.model.managers.task.TimeUtil;
import com.calnelor.mrskin.util.AddUpUtil;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.RoundImage;
import com.calnelor.mrskin.util.YKSharelUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Recycleviw 适配器
 */
public class ExperienceRecAdapter extends RecyclerView.Adapter<ExperienceRecAdapter.ExperienceViewHolder> {
    private ArrayList<YKExperience> topicData;
    private Context context;
    /**
     * Static, so it is shared by every instance and overwritten each time the Context constructor
     * runs.
     */
    private static int itemWidth;//图片的宽度
    private static int nameWidth;//用户名宽
    private HashMap<String, Boolean> likeStatus = new HashMap<>();
   public YKUser user;

    /**
     * Leaves context null and the static widths unchanged, so inflating or binding through this
     * instance needs a context set some other way.
     */
    public ExperienceRecAdapter() {

    }

    public ExperienceRecAdapter(Context context) {
        this.context = context;
        // Splits the screen into two columns after subtracting 64 pixels. For example, a
        // 1080-pixel screen gives (1080 - 64) / 2 = 508.
        itemWidth = (MrSkinApplication.getApplication().getScreenWidth() - 64) / 2;

        // The name width is the column width minus 105 dp. At a density of 3 that is 508 - 315 =
        // 193 pixels, which the view holder later applies as the name's maximum width.
        nameWidth = itemWidth - MrSkinApplication.getApplication().dp2px(105);
        // Captures the user once, at construction.
        user = YKCurrentUserManager.getInstance().getUser();
    }

    /**
     * 获得数据
     *
     * @return
     */
    public ArrayList<YKExperience> getData() {
        return topicData;
    }

    /**
     * 直接传递数据
     *
     * @param topicData
     */
    public void setData(ArrayList<YKExperience> topicData) {
        // The list is stored by reference, not copied, so later changes to it show up only after
        // another notify call.
        this.topicData = topicData;

        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public ExperienceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //获取布局文件
        View root = LayoutInflater.from(context).inflate(R.layout.experience_recy_item, parent, false);
        ExperienceViewHolder mViewHolder = new ExperienceViewHolder(root);
        // Stores the holder in the root view's tag so code that has only the view can get back to
        // it.
        root.setTag(mViewHolder);

        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ExperienceViewHolder mHolder, int mPosition) {
        if (mHolder != null) {
            // Sends this statistic on every bind, so scrolling an item back into view counts it
            // again.
            AddUpUtil.getaddUpUtil().addUp("3000402");
            final int position = mPosition;
            final YKExperience dto = topicData.get(position);
            final ExperienceViewHolder holder = mHolder;
            // Keeps RecyclerView from returning this holder to its pool, so views bound here are
            // not handed to another position and new positions get fresh holders from
            // onCreateViewHolder.
            holder.setIsRecyclable(false);

            // Counts above 999 are capped in the label, so 1000 shows "999+" while 999 shows
            // "999".
            if (dto.availNums > 999) {
                holder.item_like_sum.setText("999+");
            } else {
                holder.item_like_sum.setText(dto.availNums + "");
            }
            // Only the first image is used. When the list is null or empty, the image view keeps
            // its inflated size and content.
            if (dto.getImages() != null && dto.getImages().size() != 0) {

                int height0 = ((YKImage) dto.getImages().get(0)).getMheight();
                int width0 = ((YKImage) dto.getImages().get(0)).getMwidth();
                int experienceImageViewHeight = 0;
                // Integer division truncates, so rate is 2 or more only when height is at least
                // twice the width; an image 250 tall and 100 wide gives rate 2, and a width of 0
                // gives a square image.
                int rate = width0 == 0 ? 0 : height0 / width0;
                // This branch needs height at least three times the width, because rate is a
                // truncated quotient. A 300x100 image gets rate 3 and is capped at twice the
                // column width, while a 250x100 image falls through to the proportional branch.
                if (rate > 2) {
                    experienceImageViewHeight = itemWidth * 2;
                } else if (height0 < 1 || width0 < 1) {
                    experienceImageViewHeight = itemWidth * 1;
                } else {
                    // Keeps the image's aspect ratio at the column width. For example, with
                    // itemWidth 508, a 400-wide by 600-tall image gives 508 * 600 / 400 = 762.
                    experienceImageViewHeight = itemWidth * height0 / width0;
                }

                //调整图片大小
                LinearLayout.LayoutParams image1LP = new LinearLayout.LayoutParams(
                        itemWidth,
                        experienceImageViewHeight);

                holder.experienceImageView1.setLayoutParams(image1LP);

                Glide.with(MrSkinApplication.getApplication()).load(((YKImage) dto.getImages().get(0)).getmURL()).into(holder.experienceImageView1);
            }
            int type=dto.getAuthor().getUser_type();
            // The author's user type drives both the level icon and the expert badge on the next
            // line.
            AppUtil.getAppUtil().setLightView(holder.userLight,type);
            //达人认证图标的显示
            AppUtil.getAppUtil().getV1(type,holder.experienceV);
            String url = dto.getAuthor().getAvatar().getmURL();
            Glide.with(MrSkinApplication.getApplication()).load(url).into(holder.experienceHeadImageView1);
            holder.experienceHeadImageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OtherUserCenterActivity.class);
                    // The author's ID is passed under the key "id" for the user center screen to
                    // read.
                    intent.putExtra("id", dto.getAuthor().getID());
                    context.startActivity(intent);
                }
            });

            holder.experienceTitleTextView1.setText(dto.getTitle());

            holder.experienceNameTextView1.setText(dto.getAuthor().getNickname());

            if (dto.getAuthor().getAge() == 0) {
                holder.experienceAgeTextView1.setVisibility(View.INVISIBLE);
            } else {
                holder.experienceAgeTextView1.setVisibility(View.VISIBLE);
            }
            holder.experienceAgeTextView1.setText(dto.getAuthor().getAge()+ MrSkinApplication.getApplication().getString(R.string.experience_age));
            holder.experienceAgeTextView1.setVisibility(View.INVISIBLE);
            // The post time is turned into a short year/month/day string by TimeUtil.
            holder.experienceHeadTimeTextView1.setText(TimeUtil.forTimeForYearMonthDayShorthandNew(dto.getTime()));
            holder.homeExperienceLeftLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String webPager=null;
                    if (dto != null) {
                        // The returned value is only checked for null below; the intent is built
                        // from the post's own URL.
                        webPager = YKSharelUtil.tryToGetWebPagemUrl(context, dto.getUrl());
                    }
                    Intent shareTop = new Intent(context, YKWebViewActivity.class);
                    // A network check comes first. Without a network the user sees the intent_no
                    // toast; with a network but no web page, the intent_error toast.
                    if (AppUtil.isNetworkAvailable(context)) {/**判断网络是否可用*/
                        if (webPager != null) {

                            String url = dto.getUrl();
                            Uri uri = Uri.parse(url);
                            // The target page is the decoded value of the post URL's "url" query
                            // parameter, which is null when the URL has no such parameter.
                            String url_share = uri.getQueryParameter("url");
                            shareTop.putExtra("experienceurl", url_share);
                            shareTop.putExtra("identification", "comment_list");
                            shareTop.putExtra("title", dto.getTitle());
                            // The track type and post ID are passed along with the page so the web
                            // view can attribute the visit to this list.
                            shareTop.putExtra("track_type", "home_topic_topic");
                            shareTop.putExtra("track_type_id", dto.getID());
                            context.startActivity(shareTop);
                        } else {
                            Toast.makeText(context, context.getString(R.string.intent_error), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.intent_no), Toast.LENGTH_SHORT).show();
                    }

                }
            });

        }
    }

    @Override
    public int getItemCount() {
        int number = 0;
        if (topicData != null) {
            topicData.size();
        }
        // Returns 0 until setData has been given a non-null list.
        return topicData != null ? topicData.size() : number;
    }

    /**
     * An inner class, so it uses the adapter's context for fonts and the static nameWidth, which
     * is applied once per holder at construction time.
     */
    public class ExperienceViewHolder extends RecyclerView.ViewHolder {
        //左侧页面
        ImageView experienceImageView1;
        RoundImage experienceHeadImageView1;
        ImageView experienceV;//达人认证图标
        ImageView userLight;//等级
        ImageView likebutton1;
        TextView item_like_sum;
        TextView experienceNameTextView1;
        TextView experienceAgeTextView1;
        TextView experienceHeadTimeTextView1;
        TextView experienceTitleTextView1;

        LinearLayout homeExperienceRightLinearLayout;
        LinearLayout homeExperienceLeftLinearLayout;
        View view;

        public ExperienceViewHolder(View convertView) {
            super(convertView);

            view = convertView;
            userLight= (ImageView) convertView.findViewById(R.id.user_light);
            experienceHeadImageView1 = (RoundImage) convertView.findViewById(R.id.experienceHeadImageView1);
            item_like_sum = (TextView) convertView.findViewById(R.id.item_like_sum);
            experienceImageView1 = (ImageView) convertView.findViewById(R.id.experienceImageView1);
            experienceV = (ImageView) convertView.findViewById(R.id.experienceV);
            //用户名
            experienceNameTextView1 = (TextView) convertView.findViewById(R.id.experienceNameTextView1);
            experienceNameTextView1.setMaxWidth(nameWidth);//设置宽度
            experienceAgeTextView1 = (TextView) convertView.findViewById(R.id.experienceAgeTextView1);
            experienceHeadTimeTextView1 = (TextView) convertView.findViewById(R.id.experienceHeadTimeTextView1);

            //内容标题
            experienceTitleTextView1 = (TextView) convertView.findViewById(R.id.experienceTitleTextView1);

            homeExperienceRightLinearLayout = (LinearLayout) convertView.findViewById(R.id.homeExperienceRightLinearLayout);
            homeExperienceLeftLinearLayout = (LinearLayout) convertView.findViewById(R.id.homeExperienceLeftLinearLayout);
            likebutton1 = (ImageView) convertView.findViewById(R.id.item_like_button);
            FontFaceUtil.get(context).setFontFace(experienceNameTextView1);
            FontFaceUtil.get(context).setFontFace(experienceAgeTextView1);
            FontFaceUtil.get(context).setFontFace(experienceHeadTimeTextView1);
            FontFaceUtil.get(context).setFontFace(experienceTitleTextView1);
            FontFaceUtil.get(context).setFontDinFace(item_like_sum);
        }
    }

    private void requestLikeStatus(String itemId, final String position, final ImageView likebutton) {

        user=YKCurrentUserManager.getInstance().getUser();
        if (user == null) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            if (TextUtils.isEmpty(user.getId())) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                return;
            }
            YKExperienceManager.getInstance().getLikeStatus(itemId, user.getId(), 2, new YKExperienceManager.LikeCallBack() {
                @Override
                public void callback(YKResult result, int likestatus) {
                    likeStatus.put(position, likestatus == 1);
                    if (likeStatus.get(position + "")) {
                        likebutton.setBackgroundResource(R.drawable.like_white);
                    } else {
                        likebutton.setBackgroundResource(R.drawable.like_white);
                    }

                }
            });
        }
    }

    private void commitLikeStatus(String itemId, final String position, final ImageView likebutton) {
        if (user == null) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {

            if (TextUtils.isEmpty(user.getId())) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                return;
            }
            YKExperienceManager.getInstance().commitLike(itemId, user.getId(), 2, new YKExperienceManager.LikeCallBack() {
                @Override
                public void callback(YKResult result, int likestatus) {
                    if (1 == likestatus) {
                        Toast.makeText(context, "您已点过赞", Toast.LENGTH_SHORT).show();
                    } else {
                        likeStatus.put(position, true);
                        notifyItemChanged(Integer.valueOf(position));
                    }
                }
            });
        }

    }


}
