/*
 * Binds a list of MoreExperienceData entries into a RecyclerView as cards. Each card shows a lead
 * image sized to the column width, the author's avatar, badges, name, age, post time, title and
 * like count. The context-taking constructor stores the column and name widths in static fields
 * that the view holder reads when it is built, so it must run before any holder is created.
 * setData replaces the list; onBindViewHolder reads entries by position and wires avatar taps to
 * the author's profile and card taps to an in-app web page. Two private helpers fetch or submit a
 * like through YKExperienceManager and record the result in likeStatus.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.OtherUserCenterActivity;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.MoreExperienceData;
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

public class ExperienceMoreAdapter extends RecyclerView.Adapter<ExperienceMoreAdapter.ExperienceViewHolder>{
    private Context context;
    /**
     * Backing list, kept by reference from setData, so getData returns the caller's own object; it
     * is null until setData runs, and getItemCount then reports zero.
     */
    private ArrayList<MoreExperienceData> topicData;
    /**
     * Like state per item, keyed by the item position written as a string; only the two like
     * callbacks below write to it.
     */
    private HashMap<String, Boolean> likeStatus = new HashMap<String, Boolean>();
    /**
     * Signed-in user captured at construction; requestLikeStatus refreshes it, while
     * commitLikeStatus uses whatever was last stored.
     */
    public YKUser user;
    /**
     * Static, so every adapter instance shares these widths and the latest context-taking
     * construction overwrites them for all.
     */
    private static int itemWidth;//每列条目的宽度
    private static int nameWidth;//名字可以显示的宽度
    public ArrayList<MoreExperienceData> getData() {
        return topicData;
    }
    public ExperienceMoreAdapter() {
    }
    public ExperienceMoreAdapter(Context context) {
        this.context = context;
        // Screen width minus 64 px of spacing, split between two columns with integer division: a
        // 1080 px screen gives (1080-64)/2 = 508 px.
        itemWidth = (MrSkinApplication.getApplication().getScreenWidth()-64)/2;
        // Room left for the author name once 105 dp, converted to pixels by dp2px, is taken from
        // the column width.
        nameWidth = itemWidth-MrSkinApplication.getApplication().dp2px(105.0F);
        user = YKCurrentUserManager.getInstance().getUser();
    }
    /**
     * Replaces the whole list and triggers a full rebind; passing null empties the grid.
     */
    public void setData(ArrayList<MoreExperienceData> topicData) {
        this.topicData = topicData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public ExperienceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(context).inflate(
                R.layout.experience_recy_item , parent, false);
        ExperienceViewHolder viewHolder = new ExperienceViewHolder(view);
        // Stores the holder on the root view so code that has only the view can get the holder
        // back.
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ExperienceViewHolder holder, int position) {
        if(holder == null) {
            return;
        }
        // Reports a counter event with a fixed code on every bind, so scrolling back over an item
        // counts it again.
        AddUpUtil.getaddUpUtil().addUp("3000402");

        final int mPosition = position;

        final MoreExperienceData dto = topicData.get(mPosition);

        final ExperienceViewHolder mHolder = (ExperienceViewHolder) holder;

        // A non-recyclable holder is not returned to the pool, so items scrolled back into view
        // get newly created holders rather than reused ones.
        mHolder.setIsRecyclable(false);

        // 点赞数
        if (Integer.parseInt(dto.getAvailNums()) > 999) {
            // Reached when the parsed count exceeds 999, e.g. 1520 shows as 999+; a non-numeric
            // count string makes the parseInt above throw NumberFormatException.
            mHolder.item_like_sum.setText("999+");
        } else {
            mHolder.item_like_sum.setText(dto.getAvailNums());
        }

        // Sizing and loading run only when there is at least one image; otherwise the image view
        // keeps its inflated layout params and nothing is loaded.
        if (dto.getImages()!=null&&dto.getImages().size()!=0) {
            //图片的高宽比
            float scale = ((float)dto.getImages().get(0).getMheight()/(float)dto.getImages().get(0).getMwidth());

            // Height follows the first image's height/width ratio, clamped to one to two column
            // widths. With itemWidth 508, a 600x900 image gives 508*900/600 = 762. If both
            // dimensions are 0 the ratio is NaN, and the else branch then divides by zero and
            // throws ArithmeticException.
            int height=0;

            // 高宽比限制在1到2之间
            if(scale > 2){
                // Tall images, e.g. 400x1000 with ratio 2.5, are capped at 2*508 = 1016.
                height = itemWidth*2;
            }else if(scale < 1){
                // Wide images, ratio below 1, become square at the column width.
                height = itemWidth*1;
            }else{
                // Multiplying before dividing keeps integer precision; dividing first would
                // truncate a ratio like 1.5 to 1.
                height = itemWidth*dto.getImages().get(0).getMheight()/dto.getImages().get(0).getMwidth();
            }

            // LinearLayout params, so this relies on the image view's parent being a LinearLayout.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(itemWidth, height);
            mHolder.experienceImageView1.setLayoutParams(param);
            // Only the first image's URL is loaded; the application context ties the request to
            // the app rather than to an activity.
            Glide.with(MrSkinApplication.getApplication()).load(dto.getImages().get(0).getmURL()).into(mHolder.experienceImageView1);
        }

        // user_type must be a decimal string, or parseInt throws; the parsed value drives both
        // badge calls below through AppUtil.
        int userType = Integer.parseInt(dto.getAuthor().getUser_type());

        AppUtil.getAppUtil().setLightView(holder.userLight,userType);

        AppUtil.getAppUtil().getV1(userType,holder.experienceV);

        String url = dto.getAuthor().getAvatar().getUrl();

        // With disk caching off and the memory cache skipped, every bind fetches the avatar again.
        Glide.with(MrSkinApplication.getApplication())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE )//不做磁盘缓存
                .skipMemoryCache(true)
                .into(mHolder.experienceHeadImageView1);

        // Opens the author's profile, passing the author id under the "id" extra.
        mHolder.experienceHeadImageView1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        OtherUserCenterActivity.class);
                intent.putExtra("id", dto.getAuthor().getId());
                context.startActivity(intent);
            }
        });
        mHolder.experienceTitleTextView1.setText(dto.getTitle());
        mHolder.experienceNameTextView1.setText(dto.getAuthor().getNickname());

        // Age must parse as an integer; 0 marks the view invisible.
        int age = Integer.parseInt(dto.getAuthor().getAge());
        if(age == 0){
            mHolder.experienceAgeTextView1.setVisibility(View.INVISIBLE);
        }else{
            mHolder.experienceAgeTextView1.setVisibility(View.VISIBLE);
        }

        // Shows the raw age text followed by the localized experience_age suffix.
        mHolder.experienceAgeTextView1.setText(dto.getAuthor().getAge() + MrSkinApplication.getApplication().getString(R.string.experience_age));

        mHolder.experienceAgeTextView1.setVisibility(View.INVISIBLE);
        // Post time is formatted by TimeUtil's short year-month-day helper.
        mHolder.experienceHeadTimeTextView1.setText(TimeUtil
                .forTimeForYearMonthDayShorthandNew(dto.getTime()));
        mHolder.homeExperienceLeftLinearLayout
                .setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        String webPager = null;
                        // 尝试从链接中取网页地址
                        if (dto != null) {
                            // webPager serves only as a check: a null result shows the
                            // intent_error toast instead of opening the page.
                            webPager = YKSharelUtil.tryToGetWebPagemUrl(context, dto.getUrl());
                        }
                        Intent goMessageDetails = new Intent(context,
                                YKWebViewActivity.class);
                        // 判断网络是否可用
                        if (AppUtil.isNetworkAvailable(context)) {
                            // 判断网页地址是否为空
                            if (webPager != null) {
                                String url = dto.getUrl();// 路径
                                Uri MyUri = Uri.parse(url);
                                // The page opened is the decoded url query parameter of the entry
                                // link, not the link itself; getQueryParameter returns null when
                                // that parameter is absent, and the extra is then null.
                                String urltoWeb = MyUri.getQueryParameter("url");
                                goMessageDetails.putExtra("experienceurl",urltoWeb); // 内容链接
                                // identification and track_type are fixed strings passed along to
                                // YKWebViewActivity with the page address and title.
                                goMessageDetails.putExtra("identification",
                                        "comment_list");
                                goMessageDetails.putExtra("title",dto.getTitle()); // 标题
                                goMessageDetails.putExtra("track_type",
                                        "home_topic_topic");

                                context.startActivity(goMessageDetails);
                            } else {
                                Toast.makeText(context, context.getString(R.string.intent_error), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                        else {
                            // Without a network connection no page is opened and the intent_no
                            // toast is shown.
                            Toast.makeText(context, context.getString(R.string.intent_no), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
        });
    }//方法到此结束

    @Override
    public int getItemCount() {
        int i = 0;
        if (topicData != null) {
            i = topicData.size();
        }
        // Reports 0 while no list has been set.
        return topicData==null?0:topicData.size();
    }

    /**
     * Asks whether the current user has liked commentId (the request also passes type code 2) and
     * stores the answer under position. A missing user or an empty user id opens LoginActivity and
     * sends no request.
     */
    private void requestLikeStatus(String commentId, final String position,
                                   final ImageView likeButton) {
        user = YKCurrentUserManager.getInstance().getUser();
        if (user == null){
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return;
        }else {
            if (TextUtils.isEmpty(user.getId())){
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                return;
            }
        }
        // 获取点赞状态
        YKExperienceManager.getInstance().getLikeStatus(
                commentId,
                user.getId(),2, new YKExperienceManager.LikeCallBack() {
                    @Override
                    public void callback(YKResult result, int likestatus) {
                        // A status of 1 is stored as liked, and any other value as not liked.
                        likeStatus.put(position, likestatus == 1 ? true
                                : false);
                        if (likeStatus.get("" + position)) {
                            likeButton.setBackgroundResource(R.drawable.like_white);
                        } else {
                            likeButton
                                    .setBackgroundResource(R.drawable.like_white);
                        }
                    }
                });
    }

    /**
     * Submits a like for commentId for the stored user; the same login check as in
     * requestLikeStatus runs first, but the user is not re-read here.
     */
    private void commitLikeStatus(String commentId, final String position,
                                  final ImageView likeButton) {
        if (user == null){
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return;
        }else {
            if (TextUtils.isEmpty(user.getId())){
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                return;
            }
        }
        // 点赞
        YKExperienceManager.getInstance().commitLike(commentId,
                user.getId(),2,
                new YKExperienceManager.LikeCallBack() {
                    @Override
                    public void callback(YKResult result, int likestatus) {
                        // A status other than 1 marks the item liked and redraws it, so position
                        // must parse as an integer or Integer.valueOf throws
                        // NumberFormatException; a status of 1 shows the already-liked toast.
                        if (1 != likestatus) {
                            likeStatus.put(position, true);
                            notifyItemChanged(Integer.valueOf(position));
                        } else {
                            Toast.makeText(context,
                                    "您已点过赞", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }

    /**
     * Looks up each child view once per holder and applies the name width cap and fonts there, so
     * they hold for the holder's lifetime.
     */
    public class ExperienceViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView userLight;//点亮照片
        RoundImage experienceHeadImageView1;//头像
        TextView item_like_sum;;//点赞数量
        ImageView experienceImageView1;//图片
        ImageView experienceV;//V
        TextView experienceNameTextView1;//名称
        TextView experienceAgeTextView1;//年龄
        TextView experienceHeadTimeTextView1;//时间
        TextView experienceTitleTextView1;//标题
        LinearLayout homeExperienceRightLinearLayout;
        LinearLayout homeExperienceLeftLinearLayout;
        ImageView likebutton1  ;               //点赞按钮
        public ExperienceViewHolder(View convertView) {
            super(convertView);
            view = convertView;
            userLight = (ImageView) convertView.findViewById(R.id.user_light);
            experienceHeadImageView1 = (RoundImage) convertView
                    .findViewById(R.id.experienceHeadImageView1);
            // 点赞数量
            item_like_sum = (TextView) convertView
                    .findViewById(R.id.item_like_sum);
            experienceImageView1 = (ImageView) convertView
                    .findViewById(R.id.experienceImageView1);
            experienceV = (ImageView) convertView
                    .findViewById(R.id.experienceV);
            experienceNameTextView1 = (TextView) convertView
                    .findViewById(R.id.experienceNameTextView1);
            // Reads the static width set by the context-taking constructor; it is 0 if that
            // constructor has never run.
            experienceNameTextView1.setMaxWidth(nameWidth);
            experienceAgeTextView1 = (TextView) convertView
                    .findViewById(R.id.experienceAgeTextView1);
            experienceHeadTimeTextView1 = (TextView) convertView
                    .findViewById(R.id.experienceHeadTimeTextView1);

            experienceTitleTextView1 = (TextView) convertView
                    .findViewById(R.id.experienceTitleTextView1);
            homeExperienceRightLinearLayout = (LinearLayout) convertView
                    .findViewById(R.id.homeExperienceRightLinearLayout);
            homeExperienceLeftLinearLayout = (LinearLayout) convertView
                    .findViewById(R.id.homeExperienceLeftLinearLayout);

            likebutton1= (ImageView) convertView
                    .findViewById(R.id.item_like_button);

            // Text views get the shared font face, while the like count gets the separate DIN
            // face.
            FontFaceUtil.get(context).setFontFace(experienceNameTextView1);
            FontFaceUtil.get(context).setFontFace(experienceAgeTextView1);
            FontFaceUtil.get(context)
                    .setFontFace(experienceHeadTimeTextView1);
            FontFaceUtil.get(context).setFontFace(experienceTitleTextView1);
            FontFaceUtil.get(context).setFontDinFace(item_like_sum);
        }
    }
}
