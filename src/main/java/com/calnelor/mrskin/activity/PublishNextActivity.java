/*
 * Second publishing step, where the user edits up to five tags for a post and then saves a draft,
 * previews it or publishes it. While there is room, the tag list holds a placeholder tag (addTag)
 * that opens the tag search, and the placeholder is stripped whenever the tags are copied into the
 * PublishItem. Publishing walks the image sections keyed "1", "2", and so on in item.imageItem,
 * uploading one image at a time. contentSize and publishCount hold the current section and image,
 * and mHandler's messages 101 and 200 step between them. After the last section, uploadExperience
 * sends the whole post, and any failure resets the walk through resetPublish.
 */
package com.calnelor.mrskin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.google.gson.Gson;
import com.umeng.socialize.utils.Log;
import com.calnelor.AppConstants;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.base.BaseActivity;
import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.model.ExperienceTags;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.ExperienceResult;
import com.calnelor.mrskin.model.data.PublishImage;
import com.calnelor.mrskin.model.data.WritingPublish;
import com.calnelor.mrskin.model.data.YKExperienceList;
import com.calnelor.mrskin.model.data.YKStickerImage;
import com.calnelor.mrskin.model.data.YKTag;
import com.calnelor.mrskin.model.data.YKTags;
import com.calnelor.mrskin.model.imodel.TagImage;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.YKUploadImageManager;
import com.calnelor.mrskin.sticker.mode.PublishItem;
import com.calnelor.mrskin.sticker.mode.TagItem;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.CustomButterfly;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.NetWorkUtil;
import com.calnelor.mrskin.util.tagview.TagListView;
import com.calnelor.mrskin.util.tagview.TagView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * DESCRIPTION:发布第二步-添加标签
 */
public class PublishNextActivity extends BaseActivity {
    @BindView(R.id.btn_help)
    TextView btnHelp;
    @BindView(R.id.hint_textview)
    TextView hintTextview;
    @BindView(R.id.btn_save)
    TextView btnSave;
    @BindView(R.id.publish_preview)
    TextView publishPreview;
    @BindView(R.id.tag_num)
    TextView tagNum;
    @BindView(R.id.publish_taglistview)
    TagListView publishTaglistview;
    @BindView(R.id.next_btn_publish)
    TextView nextBtnPublish;
    @BindView(R.id.publihnext_title)
    TextView publihnextTitle;
    /**
     * The post being built, received from the previous step; imageItem needs consecutive keys from
     * "1", because the walk moves on by incrementing contentSize and stops when it equals the
     * map's size.
     */
    private PublishItem item;
    List<YKTag> tagList = new ArrayList<>();
    /**
     * True while the list holds five real tags and no placeholder; onRemoveClick uses it to know
     * the placeholder must be put back.
     */
    private boolean isFive = false;
    /**
     * A single placeholder object that is removed and re-added rather than recreated, so removeTag
     * and remove(addTag) can find it.
     */
    YKTag addTag = new YKTag();
    public static PublishNextActivity instance = null;
    private ExperienceTags experienceTags;
    private CustomButterfly mCustomButterfly;
    /**
     * 1-based key of the section being uploaded, turned into a string for each imageItem lookup.
     */
    private int contentSize = 1;
    /**
     * Index of the next image to upload in the current section; uploadImage increments it after
     * each successful upload.
     */
    private int publishCount = 0;
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 101 means the current section still has images left, so the one at publishCount
                // is uploaded next.
                case 101:
                    uploadImage(item.imageItem.get("" + contentSize).imagelist.get((publishCount)));
                    break;
                case 200:
                    // 200 means the current section is done: after the last one the post is sent,
                    // otherwise the next key is taken, the image index resets, and an empty
                    // section posts 200 again to skip it. For example, with sections of 2, 0 and 1
                    // images the messages run 101, 200, 200, 200 before uploadExperience.
                    if (contentSize == item.imageItem.size()) {
                        uploadExperience();
                    } else {
                        contentSize++;
                        publishCount = 0;
                        if (item.imageItem.get("" + contentSize).imagelist.size() > 0) {
                            uploadImage(item.imageItem.get("" + contentSize).imagelist.get(publishCount));
                        } else {
                            mHandler.sendEmptyMessage(200);
                        }
                    }
                    break;

                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_next_layout);
        ButterKnife.bind(this);
        instance = this;
        // Only warns; the screen still opens offline, and the help and publish buttons check the
        // network again.
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.intent_no, Toast.LENGTH_SHORT).show();
        }
        item = (PublishItem) getIntent().getSerializableExtra("bitmaps");
        experienceTags = (ExperienceTags) getIntent().getSerializableExtra("experienceTags");
        // Tags carried over from earlier come first, and the counter is set before the placeholder
        // is appended, so it counts only these.
        if (experienceTags != null) {
            for (int i = 0; i < experienceTags.getTags().size(); i++) {
                YKTag tag = new YKTag();
                tag.name = experienceTags.getTags().get(i);
                tagList.add(tag);
            }
        }
        updateTagSize(tagList.size());
        addTag.name = "+添加标签";
        addTag.isAddIcon = true;
        tagList.add(addTag);
        publishTaglistview.setDeleteMode(true);
        publishTaglistview.setTags(tagList);
        // 点击添加标签的监听
        publishTaglistview.setOnTagClickListener(new TagListView.OnTagClickListener() {

            @Override
            public void onRemoveClick(TagView tagView, YKTag tag) {
                publishTaglistview.removeTag(tag);
                // 监听remove按钮,当只有四的时候 添加标签
                if (isFive && publishTaglistview.getTags().size() == 4) {
                    addTag.name = "+添加标签";
                    addTag.isAddIcon = true;
                    publishTaglistview.addTag(addTag, true);
                    isFive = false;
                    updateTagSize(publishTaglistview.getTags().size() - 1);
                } else {
                    updateTagSize(publishTaglistview.getTags().size() - 1);
                }
            }

            @Override
            public void onAddClick(TagView tagView, YKTag tag) {
                Intent intent = new Intent(PublishNextActivity.this, SearchTagActivity.class);
                // Request code 20; onActivityResult handles the reply by switching on the result
                // code 21, not on this code.
                startActivityForResult(intent, 20);
            }
        });
        initText();
    }

    private void initText() {
        FontFaceUtil.get(this).setFontFace(publihnextTitle);
        FontFaceUtil.get(this).setFontFace(hintTextview);
        FontFaceUtil.get(this).setFontFace(btnHelp);
        FontFaceUtil.get(this).setFontFace(btnSave);
        FontFaceUtil.get(this).setFontFace(publishPreview);
        FontFaceUtil.get(this).setFontFace(tagNum);
    }

    @OnClick(R.id.publish_preview)
    void toPreview() {
        // 预览
        item.extraTags.clear();
        item.extraTags.addAll(publishTaglistview.getTags());
        item.extraTags.remove(addTag);
        Intent intent = new Intent(PublishNextActivity.this, PrewiewActivity.class);
        intent.putExtra("bitmaps", item);
        intent.putExtra("is_publish", true);
        startActivity(intent);
    }

    @OnClick(R.id.btn_help)
    void toHelp() {
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.intent_no, Toast.LENGTH_SHORT).show();
        } else {
            Intent helpIntent = new Intent(PublishNextActivity.this, WebActivity.class);
            helpIntent.putExtra("url", "http://cdn.example/help/index.html");
            startActivity(helpIntent);
        }
    }

    @OnClick(R.id.btn_save)
    void saveDraft() {
        saveDraft(false);
    }

    /**
     * Copies the current tags without the placeholder into the item and saves the item under the
     * user's id and the title. With isFinish the screen closes with no toast; otherwise it stays
     * open, shows a success toast and sets WritingExperienceActivity.hasDraft to false.
     */
    private void saveDraft(boolean isFinish) {
        item._tagList.clear();
        item._tagList.addAll(publishTaglistview.getTags());
        removeAddTag(item._tagList);
        String userId = YKCurrentUserManager.getInstance().getUser().getId();
        AppUtil.saveExperience(this, userId, item.titleStr, item);
        if (isFinish) {
            finish();
        } else {
            WritingExperienceActivity.hasDraft = false;
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.next_btn_publish)
    void toPublish() {
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.intent_no, Toast.LENGTH_SHORT).show();
        } else {
            // 上传内容
            item._tagList.clear();
            // 添加标签
            item._tagList.addAll(publishTaglistview.getTags());
            removeAddTag(item._tagList);
            // The progress dialog is dismissed by each failure path and by a non-null success
            // reply.
            mCustomButterfly = CustomButterfly.show(this);
            // Starts at section contentSize with publishCount; both are reset to 1 and 0 when an
            // upload or the final publish fails, so a retry starts from the first section.
            if ((item.imageItem.get("" + contentSize)) != null && item.imageItem.get("" + contentSize).imagelist.size() > 0) {
                ArrayList<YKStickerImage> mImages = item.imageItem.get("" + contentSize).imagelist;
                uploadImage(mImages.get(publishCount));

            } else {
                mHandler.sendEmptyMessage(200);
            }
        }
    }

    /**
     * Finds the placeholder by its text, not by object, and removes only the last entry with that
     * text; with no match the list is unchanged.
     */
    private void removeAddTag(ArrayList<YKTag> tagList) {
        int moveIndex = -1;
        for (int i = 0; i < tagList.size(); i++) {
            if (tagList.get(i).name.equals("+添加标签")) {
                moveIndex = i;
            }
        }
        if (moveIndex != -1) {
            tagList.remove(moveIndex);
        }
    }

    private void uploadImage(final YKStickerImage stickerImage) {
        YKUploadImageManager manager = YKUploadImageManager.getInstance();
        manager.uploadImages(stickerImage.nativePath, new YKUploadImageManager.UploadImageCallback() {
            @Override
            public void callback(YKResult result, String imageUrl) {
                // 图片没传上去就不发，再点发布时从头重传
                if (!result.isSucceeded()) {
                    AppUtil.dismissDialogSafe(mCustomButterfly);
                    Toast.makeText(PublishNextActivity.this, R.string.intent_error, Toast.LENGTH_SHORT).show();
                    resetPublish();
                    return;
                }
                // 封面图片上传后换成网络地址
                if (item.coverPath.equals(stickerImage.nativePath)) {
                    item.coverPath = imageUrl;
                }

                // Incremented before the section-end check below, so publishCount equals the
                // section's image count exactly when its last image is done.
                publishCount++;
                Log.d("Test", "upImage=" + imageUrl);
                TagImage image = new TagImage();
                image.url = imageUrl;
                image.h = stickerImage.realHeight;
                image.w = stickerImage.realWidth;
                ArrayList<YKTags> ykTags = new ArrayList<>();
                if (stickerImage.tagItem.size() > 0) {
                    Log.d("Test", "mlabels" + stickerImage.tagItem.toString());
                    for (TagItem item : stickerImage.tagItem) {
                        YKTags ykTag = new YKTags();
                        ykTag.id = item.getId() + "";
                        ykTag.name = item.getName();
                        ykTag.direction = item.isLeft() ? 1 : 2;
                        // Tag coordinates are in the displayed image's size (GWidth, GHeight) and
                        // are scaled to the real image size; a real width of 1080 shown at 540
                        // gives ratioX 2.
                        float ratioX = stickerImage.realWidth / stickerImage.GWidth;
                        float ratioY = stickerImage.realHeight / stickerImage.GHeight;
                        // Left-pointing tags (direction 1) get fixed offsets added before scaling;
                        // with getX 100 and ratioX 2, x is (100 + 30) * 2 = 260.
                        if (ykTag.direction == 1) {
                            ykTag.position.x = (float) ((item.getX() + 30.0) * ratioX);
                            ykTag.position.y = (float) ((item.getY() + 40.0) * ratioY);
                        } else {
                            // Right-pointing tags (direction 2) are placed from their right edge,
                            // getX plus width. Names up to 3 characters add 5, and longer names
                            // add (length / 3) * 8 in integer division, so a 7-character name adds
                            // 16. Names over 10 characters drop that shift and use offsets 30 and
                            // 50, and height is subtracted after scaling, so ratioY does not scale
                            // it.
                            int extraX = 5;
                            if (ykTag.name.length() <= 3) {
                                extraX = 5;
                            } else {
                                extraX = (ykTag.name.length() / 3) * 8;
                            }
                            if (ykTag.name.length() > 10) {
                                ykTag.position.x = (float) ((item.getX() + item.width + 30.0) * ratioX);
                                ykTag.position.y = (float) ((item.getY() + 50.0) * ratioY) - item.height;
                            } else {
                                ykTag.position.x = (float) ((item.getX() + item.width + 35.0 + extraX) * ratioX);
                                ykTag.position.y = (float) ((item.getY() + 40.0) * ratioY) - item.height;
                            }
                        }
                        ykTag.original_id = item.getOriginal_id();
                        ykTag.tagType = item.tagType;
                        ykTag.catalog_id = item.catalog_id;
                        ykTag.sourceImageWidth = stickerImage.realWidth;
                        ykTags.add(ykTag);
                    }
                    // image.tag is only set when the image has tags.
                    image.tag = ykTags;
                }
                // Each uploaded image joins its section's upImages, which uploadExperience sends
                // and resetPublish clears.
                item.imageItem.get("" + contentSize).upImages.add(image);
                if (publishCount == item.imageItem.get("" + contentSize).imagelist.size()) {
                    mHandler.sendEmptyMessage(200);
                } else {
                    mHandler.sendEmptyMessage(101);
                }
            }
        });
    }

    private void uploadExperience() {
        YKUser user = YKCurrentUserManager.getInstance().getUser();
        WritingPublish publish = new WritingPublish();
        publish.user_id = user.getId();
        publish.title = item.titleStr;
        publish.imageCover = item.coverPath;
        // IS_ACTIVE marks the post with activeflag 1, and the success callback clears it.
        if (AppConstants.IS_ACTIVE) {
            publish.activeflag = 1;
        }
        // One experience entry per section, holding its description and uploaded images, added in
        // the map's iteration order.
        for (Map.Entry<String, PublishImage> entry : item.imageItem.entrySet()) {
            YKExperienceList list = new YKExperienceList();
            list.content = entry.getValue().descript;
            list.image = entry.getValue().upImages;
            publish.experienceList.add(list);
        }
        publish.productList = item._productList;
        for (YKTag tag : item._tagList) {
            publish.tagList.add(tag.name);
        }
        Log.e("H", "publish--->" + publish);
        Gson gson = new Gson();
        JSONObject jo = null;
        // The publish object goes through Gson into a JSONObject because that is the form
        // getrequestBody takes here.
        try {
            jo = new JSONObject(gson.toJson(publish));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(jo);
        new RetroFitUtil<ExperienceResult>(PublishNextActivity.this, RetroFactory.getIstance().getStringService()
                .upExperience(requestBody)).request(new ResponseListener<ExperienceResult>() {

            @Override
            public void onSuccess(ExperienceResult infos) {
                // A non-null reply closes the writing screen, dismisses the dialog and deletes any
                // saved draft. Status 2 shows the review hint, and any other status shows a toast
                // with the reward from infos.money.
                AppConstants.IS_ACTIVE = false;
                if (infos != null) {
                    Log.i("infos", "========" + infos.toString());
                    WritingExperienceActivity.instance.finish();
                    AppUtil.dismissDialogSafe(mCustomButterfly);
                    if (AppUtil.hasDraft(PublishNextActivity.this)) {
                        AppUtil.removeExperience(PublishNextActivity.this);
                    }
                    if (infos.status == 2) {
                        Toast.makeText(PublishNextActivity.this, R.string.to_check_hint, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PublishNextActivity.this, "发布成功 +" + infos.money + "优币", Toast.LENGTH_SHORT).show();
                    }
                }
                // A non-empty url opens the published post in a web view; in every case this
                // screen then closes.
                if (infos != null && infos.url != null && !infos.url.equals("")) {
                    Intent intent = new Intent(PublishNextActivity.this, YKWebViewActivity.class);
                    intent.putExtra("experienceurl", infos.url);
                    intent.putExtra("identification", "index");
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }

            @Override
            public void onFail() {
                // After a failed publish the dialog closes and the walk resets, so the next tap on
                // publish uploads every image again.
                AppUtil.dismissDialogSafe(mCustomButterfly);
                resetPublish();
            }
        });
    }

    // 重新发布时从第一段的第一张图从头再传，传过的不再留着
    private void resetPublish() {
        contentSize = 1;
        publishCount = 0;
        for (PublishImage section : item.imageItem.values()) {
            section.upImages.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code: 21 is the tag search returning a tag in the "tag" extra,
        // and other codes, including a cancelled search, do nothing.
        switch (resultCode) {
            case 21:
                // 跳转页面回来
                YKTag newTag = (YKTag) data.getSerializableExtra("tag");
                if (newTag != null) {
                    // canAddTag decides what counts as a duplicate; a rejected tag leaves the list
                    // and counter as they were.
                    if (!publishTaglistview.canAddTag(newTag)) {
                        Toast.makeText(this, "重复标签，不可添加", Toast.LENGTH_SHORT).show();
                    } else {
                        // 重置添加标签的位置
                        publishTaglistview.removeTag(addTag);
                        publishTaglistview.addTag(newTag, true);
                        // 重置添加标签,添加进去
                        addTag.name = "+添加标签";
                        addTag.isAddIcon = true;
                        // The placeholder was taken out before the new tag went in, so if it
                        // returns it is last again. With four tags now it is re-added and the
                        // counter excludes it; with five it stays out and isFive is set, so four
                        // tags plus the placeholder become five tags shown as 5/5.
                        if (publishTaglistview.getTags().size() < 5) {
                            publishTaglistview.addTag(addTag, true);
                            updateTagSize(publishTaglistview.getTags().size() - 1);
                        } else {
                            isFive = true;
                            updateTagSize(publishTaglistview.getTags().size());
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    private void updateTagSize(int s) {
        // The limit of five appears only in this text and in the size checks in onActivityResult
        // and onRemoveClick.
        tagNum.setText(s + "/5");
    }

    public void publihBack(View view) {
        // Leaves the screen without copying the tags into the item or saving a draft.
        finish();
    }
}
