/*
 * Shows a list of experience entries as RecyclerView cards, each with a cover image sized to a
 * fixed column width, the author's avatar, name, VIP badge, posting time and title. Tapping a
 * card's left layout opens a web view page for that entry. setData replaces the list and asks for
 * a full rebind, and getItemCount reads that same list, so onBindViewHolder runs only after
 * setData has given a non-null list. Build it with the Context constructor. That constructor sets
 * the context used for inflation, fonts, toasts and intents, and it computes the static column
 * width; the no-argument constructor leaves the context null.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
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
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.YKExperience;
import com.calnelor.mrskin.model.data.YKImage;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.task.TimeUtil;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.RoundImage;
import com.calnelor.mrskin.util.UpRoundImageView;
import com.calnelor.mrskin.util.YKSharelUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 经验详情内容
 *
 */
public class ConversationInfoAdapter extends RecyclerView.Adapter<ConversationInfoAdapter.ExperienceViewHolder> {
    /**
     * Column width shared by every instance, because it is static; each Context-constructed
     * adapter overwrites it. Example: a 1080-pixel screen gives (1080 - 64) / 2 = 508.
     */
    private static int itemWidth;
    public YKUser user;
    private HashMap<String, Boolean> likeStatus = new HashMap<>();
    private ArrayList<YKExperience> topicData;
    private Context context;

    public ConversationInfoAdapter() {
    }

    public ConversationInfoAdapter(Context context) {
        this.context = context;
        //条目宽度：屏幕宽度减去边距后的一半
        itemWidth = (MrSkinApplication.getApplication().getScreenWidth() - 64) / 2;
        user = YKCurrentUserManager.getInstance().getUser();
    }


    public void setData(ArrayList<YKExperience> topicData) {
        this.topicData = topicData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public ExperienceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.experience_recy_item, parent, false);
        ExperienceViewHolder viewHolder = new ExperienceViewHolder(root);
        // Storing the holder as the root view's tag lets code that holds only the view get back to
        // its holder.
        root.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ExperienceViewHolder holder, int position) {
        if (holder != null) {
            final int mPosition = position;
            final YKExperience dto = topicData.get(mPosition);
            final ExperienceViewHolder mHolder = (ExperienceViewHolder) holder;
            // RecyclerView drops this holder instead of putting it in the reuse pool once it
            // scrolls away, so each position gets a freshly inflated view.
            mHolder.setIsRecyclable(false);


            // With no images, the cover view keeps its inflated layout and nothing is loaded into
            // it.
            if (dto.getImages() != null && dto.getImages().size() != 0) {
                // Height keeps the first image's aspect ratio using integer math. Example: width
                // 508 with an image of 600 wide by 800 high gives 508 * 800 / 600 = 677. An image
                // width of 0 makes the division throw ArithmeticException.
                mHolder.experienceImageView1.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth * dto.getImages().get(0).getMheight() / dto.getImages().get(0).getMwidth()));

                Glide.with(MrSkinApplication.getApplication())
                        .load(dto.getImages().get(0).getmURL() )
                        .into(mHolder.experienceImageView1);

            }
            // The author and the author's avatar are dereferenced directly, so every entry must
            // carry both.
            String url = dto.getAuthor().getAvatar().getmURL();
            //添加头像
            Glide.with(MrSkinApplication.getApplication())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE) //禁用磁盘缓存
                    .skipMemoryCache(true) //跳过内存缓存
                    .into(mHolder.experienceHeadImageView1);

            mHolder.experienceTitleTextView1.setText(dto.getTitle());
            mHolder.experienceNameTextView1.setText(dto.getAuthor().getName());

            if (dto.getAuthor().getAge()==0){
                mHolder.experienceAgeTextView1.setVisibility(View.INVISIBLE);
            }else{
                mHolder.experienceAgeTextView1.setVisibility(View.VISIBLE);

            }
            // A VIP flag of 0 hides the badge and any other value shows it. INVISIBLE rather than
            // GONE keeps its space, so the row layout does not shift.
            if (dto.getAuthor().getVip()==0){
                mHolder.experienceHeadVipImageView1.setVisibility(View.INVISIBLE);
            }else{
                mHolder.experienceHeadVipImageView1.setVisibility(View.VISIBLE);

            }

            // The text is the numeric age followed by the localized suffix string, for example 25
            // followed by that suffix.
            mHolder.experienceAgeTextView1.setText(dto.getAuthor().getAge() + MrSkinApplication.getApplication().getString(R.string.experience_age));
            mHolder.experienceAgeTextView1.setVisibility(View.INVISIBLE);

            mHolder.experienceHeadTimeTextView1.setText(TimeUtil.forTimeForYearMonthDayShorthandNew(dto.getTime()));


            mHolder.likebutton1.setVisibility(View.GONE);//不适用于这个页面


            // The click first resolves the web page URL, then checks the network. Offline shows
            // the intent_no toast; an unresolved URL shows intent_error. Otherwise it opens
            // YKWebViewActivity. The resolved value only gates the launch; the extra passed along
            // comes from the entry's own URL.
            mHolder.homeExperienceLeftLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String webPager = null;
                    if (dto != null) {
                        //动态获取url
                        webPager = YKSharelUtil.tryToGetWebPagemUrl(context, dto.getUrl());
                    }

                    //布局的跳转

                    Intent shareTop = new Intent(context, YKWebViewActivity.class);

                    //在判断网络
                    boolean isNetworkAvailable = AppUtil.isNetworkAvailable(context);

                    if (isNetworkAvailable) {
                        if (webPager != null) {
                            String url = dto.getUrl();
                            Uri uri = Uri.parse(url);
                            // getQueryParameter returns the decoded value of the first "url" query
                            // parameter, or null if there is none. For a query of url=abc it gives
                            // "abc".
                            String encrypted = uri.getQueryParameter("url");
                            shareTop.putExtra("experienceurl", encrypted);
                            // These extra keys and constant values are what the receiving activity
                            // looks up, so renaming any of them here breaks that lookup.
                            shareTop.putExtra("identification", "comment_list");
                            shareTop.putExtra("title", dto.getTitle());

                            shareTop.putExtra("track_type", "home_topic_topic");
                            shareTop.putExtra("track_type_id", dto.getID());// 话题ID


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
        int count = 0;

        // With no list set yet, the count stays 0, so no bind is attempted against a null list.
        if (topicData != null) {
            count = topicData.size();
        }
        return topicData != null ? topicData.size() : count;
    }

    /**
     * This is a non-static inner class because it reads the adapter's context for fonts. It looks
     * up each child view once, so binding only sets values.
     */
    public class ExperienceViewHolder extends RecyclerView.ViewHolder {
        //经验小导航
        RoundImage experienceHeadImageView1;//头像
        TextView experienceNameTextView1;//名字
        ImageView experienceHeadVipImageView1;//vip用户标识
        TextView experienceAgeTextView1;//年龄
        TextView experienceHeadTimeTextView1;//时间
        TextView experienceTitleTextView1;//标题
        ImageView likebutton1;//喜欢


        View view;
        UpRoundImageView experienceImageView1;
        LinearLayout homeExperienceRightLinearLayout;

        LinearLayout homeExperienceLeftLinearLayout;

        public ExperienceViewHolder(View convertView) {
            super(convertView);
            view = convertView;
            experienceHeadImageView1 = (RoundImage) convertView.findViewById(R.id.experienceHeadImageView1);
            experienceImageView1 = (UpRoundImageView) convertView.findViewById(R.id.experienceImageView1);
            experienceNameTextView1 = (TextView) convertView.findViewById(R.id.experienceNameTextView1);
            experienceAgeTextView1 = (TextView) convertView.findViewById(R.id.experienceAgeTextView1);
            experienceHeadTimeTextView1 = (TextView) convertView.findViewById(R.id.experienceHeadTimeTextView1);
            experienceTitleTextView1 = (TextView) convertView.findViewById(R.id.experienceTitleTextView1);
            experienceHeadVipImageView1 = (ImageView) convertView.findViewById(R.id.experienceHeadVipImageView1);
            homeExperienceRightLinearLayout = (LinearLayout) convertView.findViewById(R.id.homeExperienceRightLinearLayout);
            homeExperienceLeftLinearLayout = (LinearLayout) convertView.findViewById(R.id.homeExperienceLeftLinearLayout);

            likebutton1 = (ImageView) convertView.findViewById(R.id.item_like_button);
            // Fonts are applied once per holder, not on every bind. They use the outer adapter's
            // context, so that context must already be set.
            FontFaceUtil.get(context).setFontFace(experienceNameTextView1);
            FontFaceUtil.get(context).setFontFace(experienceAgeTextView1);
            FontFaceUtil.get(context).setFontFace(experienceHeadTimeTextView1);
            FontFaceUtil.get(context).setFontFace(experienceTitleTextView1);


        }

    }


}
