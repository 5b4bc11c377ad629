/*
 * Fills a trial report form and sends it, either as a new report or as an edit of an earlier one.
 * In edit mode the form is first loaded from the server, and the old image addresses are kept. On
 * submit, the word count is checked and the button is disabled. The newly picked local images are
 * then uploaded one after another, and only after the last upload does the report go out. The
 * button is enabled again after any failure, so the user can retry.
 */
package com.calnelor.mrskin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Renladex.CommitInfoEntity;
import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.CommitReport;
import com.calnelor.mrskin.model.data.ReportInfo;
import com.calnelor.mrskin.model.data.RequestCommitReport;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.YKUploadImageManager;
import com.calnelor.mrskin.util.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 写试用报告（try/report），或修改没过审的报告（modify/tryreport，先用 newtry/report 填回原来写的）。
 * 图片先一张张上传，拿到地址后和评分、标题、内容一起提交；成功后返回 771。
 */
public class CommitReportActivity extends com.calnelor.mrskin.activity.base.BaseActivity implements View.OnClickListener {

    /**
     * Result code the caller receives once the server accepts the report; the page then finishes.
     */
    public static final int RESULT_COMMITTED = 771;
    /**
     * Request code for the system image picker; onActivityResult only handles this code.
     */
    private static final int REQUEST_IMAGE = 1;

    private RatingBar mRating;
    private RatingBar mExteriorRating;
    private RatingBar mEffectRating;
    private RatingBar mFeelRating;
    private EditText mTitle;
    private EditText mContent;
    private LinearLayout mImagesLayout;
    private View mSubmit;

    private String mTrialId;
    private String mReportId;
    private boolean mModify;
    private boolean mDiscountTry;
    /**
     * Minimum content length in characters; a missing or empty "min_word" extra gives 0, which
     * means the length check never blocks.
     */
    private int mMinWord;
    /** 本次新选的图片（本地文件） */
    private List<String> mImagePaths = new ArrayList<>();
    /** 修改时原来的图片地址 */
    private List<String> mOldImages = new ArrayList<>();
    /**
     * Addresses sent with the report, rebuilt on every submit: the old images first, then each new
     * upload in the order the images were picked.
     */
    private List<String> mImageUrls = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_report);
        Intent intent = getIntent();
        mTrialId = intent.getStringExtra("trial_probation_id");
        mReportId = intent.getStringExtra("report_id");
        mModify = intent.getBooleanExtra("modify", false);
        mDiscountTry = intent.getBooleanExtra("discount_try", false);
        String minWord = intent.getStringExtra("min_word");
        // An empty extra becomes 0 instead of being parsed, because Integer.parseInt would throw
        // on an empty string.
        mMinWord = TextUtils.isEmpty(minWord) ? 0 : Integer.parseInt(minWord);

        mRating = (RatingBar) findViewById(R.id.commit_rating);
        mExteriorRating = (RatingBar) findViewById(R.id.commit_exterior_rating);
        mEffectRating = (RatingBar) findViewById(R.id.commit_effect_rating);
        mFeelRating = (RatingBar) findViewById(R.id.commit_feel_rating);
        mTitle = (EditText) findViewById(R.id.commit_title);
        mContent = (EditText) findViewById(R.id.commit_content);
        mImagesLayout = (LinearLayout) findViewById(R.id.commit_images);
        mSubmit = findViewById(R.id.commit_submit);
        mSubmit.setOnClickListener(this);
        findViewById(R.id.commit_back).setOnClickListener(this);
        findViewById(R.id.commit_add_image).setOnClickListener(this);

        ((TextView) findViewById(R.id.commit_title_tv)).setText(mModify ? "修改试用报告" : "写试用报告");
        ((TextView) findViewById(R.id.commit_product_name)).setText(intent.getStringExtra("trial_probation_name"));
        String imageUrl = intent.getStringExtra("trial_probation_image_url");
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(this).load(imageUrl).into((ImageView) findViewById(R.id.commit_product_img));
        }
        // The hint is only shown when there is a real limit; with 0 the layout's own hint stays.
        if (mMinWord > 0) {
            mContent.setHint("至少写" + mMinWord + "字");
        }
        // Only edits load the earlier report; a new report starts with an empty form.
        if (mModify) {
            initReport();
        }
    }

    /**
     * 修改时取回原来的报告
     */
    private void initReport() {
        Map<String, String> map = new HashMap<>();
        map.put("authtoken", YKCurrentUserManager.getInstance().getUser().getAuth());
        map.put("report_id", mReportId);
        RequestBody body = RetroFactory.getIstance().getrequestBody(map);
        // Fetches the report by id for the logged-in user and copies its text, four ratings and
        // images into the form.
        new RetroFitUtil<ReportInfo>(this, RetroFactory.getIstance().getStringService().getReportInfo(body))
                .request(new ResponseListener<ReportInfo>() {
                    @Override
                    public void onSuccess(ReportInfo report) {
                        mTitle.setText(report.getTitle());
                        mContent.setText(report.getDescription());
                        mRating.setRating(parseRating(report.getRating()));
                        mExteriorRating.setRating(parseRating(report.getExterior_rating()));
                        mEffectRating.setRating(parseRating(report.getEffect_rating()));
                        mFeelRating.setRating(parseRating(report.getFeel_rating()));
                        // Each old address is kept in mOldImages so it is sent again unchanged,
                        // and it is only shown here, not uploaded again.
                        if (report.getImages() != null) {
                            for (String url : report.getImages()) {
                                mOldImages.add(url);
                                Glide.with(CommitReportActivity.this).load(url).into(addImageView());
                            }
                        }
                    }

                    // If loading fails, the form just stays empty; the user can still fill it in
                    // and submit.
                    @Override
                    public void onFail() {
                    }
                });
    }

    /**
     * Turns a rating string into a RatingBar value, for example "4.5" gives 4.5f; null or empty
     * gives 0.
     */
    private static float parseRating(String rating) {
        return TextUtils.isEmpty(rating) ? 0 : Float.parseFloat(rating);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_back:
                finish();
                break;
            case R.id.commit_add_image:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_IMAGE);
                break;
            case R.id.commit_submit:
                // Counts characters, not words; with mMinWord 0 this check never stops the submit.
                if (mContent.getText().length() < mMinWord) {
                    ToastUtil.showTextToast(this, "报告至少要写" + mMinWord + "字");
                    return;
                }
                // Disabled so a second tap cannot start a second upload chain; every failure path
                // below enables it again.
                mSubmit.setEnabled(false);
                mImageUrls.clear();
                // The list starts with the kept old addresses, so new uploads are appended after
                // them.
                mImageUrls.addAll(mOldImages);
                // Starts the upload chain at the first new image; with no new images it goes
                // straight to commitReport.
                uploadImage(0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // 选中的图片先复制到缓存目录，上传要用文件
            File file = new File(getCacheDir(), "report_" + System.currentTimeMillis() + "_" + mImagePaths.size() + ".jpg");
            // Copies the picked content into a cache file, because the upload takes a file path.
            // The name includes the time and the current count, for example report_<time>_2.jpg
            // for the third image.
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                // read returns -1 at end of stream, so the loop stops there and writes only the n
                // bytes actually read each time.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
            } catch (IOException e) {
                ToastUtil.showTextToast(this, "图片读取失败");
                return;
            }
            // Only a successful copy is recorded and shown; on a read error the toast shows and
            // nothing is added.
            mImagePaths.add(file.getPath());
            Glide.with(this).load(file).into(addImageView());
        }
    }

    /**
     * Creates a 70dp square cropped thumbnail with a 5dp right margin. It is inserted at
     * childCount - 1, just before the last child, so the add-image button stays at the end of the
     * row.
     */
    private ImageView addImageView() {
        int size = MrSkinApplication.getApplication().dp2px(70);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = MrSkinApplication.getApplication().dp2px(5);
        // 加在"添加图片"前面
        mImagesLayout.addView(image, mImagesLayout.getChildCount() - 1, params);
        return image;
    }

    /**
     * 一张张上传新选的图片，都传完后提交报告
     */
    private void uploadImage(final int index) {
        // The base case: when index has passed the last path, every image is uploaded and the
        // report can be sent.
        if (index == mImagePaths.size()) {
            commitReport();
            return;
        }
        // Each callback starts the next upload, so images go up strictly one at a time and
        // mImageUrls keeps the pick order.
        YKUploadImageManager.getInstance().uploadImages(mImagePaths.get(index), new YKUploadImageManager.UploadImageCallback() {
            @Override
            public void callback(YKResult result, String imageUrl) {
                // Any failed image stops the whole chain; nothing is sent, and the next submit
                // starts again from image 0.
                if (!result.isSucceeded()) {
                    ToastUtil.showTextToast(CommitReportActivity.this, "图片上传失败");
                    mSubmit.setEnabled(true);
                    return;
                }
                mImageUrls.add(imageUrl);
                uploadImage(index + 1);
            }
        });
    }

    private void commitReport() {
        YKUser user = YKCurrentUserManager.getInstance().getUser();
        RequestCommitReport report = new RequestCommitReport();
        report.trial_id = mTrialId;
        // Ratings are sent as float strings, for example 3.5f gives "3.5".
        report.rating = String.valueOf(mRating.getRating());
        report.exterior_rating = String.valueOf(mExteriorRating.getRating());
        report.effect_rating = String.valueOf(mEffectRating.getRating());
        report.feel_rating = String.valueOf(mFeelRating.getRating());
        report.title = mTitle.getText().toString();
        report.description = mContent.getText().toString();
        report.user_id = user.getId();
        report.username = user.getName();
        // "2" marks a discount trial and "1" a free trial, from the "discount_try" extra.
        report.try_flag = mDiscountTry ? "2" : "1";
        report.images.addAll(mImageUrls);
        // report_id is only filled for edits; a new report leaves it unset.
        if (mModify) {
            report.report_id = mReportId;
        }
        RequestBody body;
        try {
            // The request object goes through Gson to JSON text and then into a JSONObject to
            // build the body; if parsing fails, the button is enabled again and nothing is sent.
            body = RetroFactory.getIstance().getrequestBody(new JSONObject(new Gson().toJson(report)));
        } catch (JSONException e) {
            mSubmit.setEnabled(true);
            return;
        }
        // Edits and new reports use different endpoints and response types; a new report shows the
        // server's message, and an edit shows a fixed text.
        if (mModify) {
            new RetroFitUtil<CommitReport>(this, RetroFactory.getIstance().getStringService().modifyReportInfo(body))
                    .request(new ResponseListener<CommitReport>() {
                        @Override
                        public void onSuccess(CommitReport data) {
                            committed("修改成功");
                        }

                        @Override
                        public void onFail() {
                            mSubmit.setEnabled(true);
                        }
                    });
        } else {
            new RetroFitUtil<CommitInfoEntity>(this, RetroFactory.getIstance().getStringService().commitReportInfo(body), "commit")
                    .requestCommitReport(new ResponseListener<CommitInfoEntity>() {
                        @Override
                        public void onSuccess(CommitInfoEntity info) {
                            committed(info.getMessage());
                        }

                        @Override
                        public void onFail() {
                            mSubmit.setEnabled(true);
                        }
                    });
        }
    }

    private void committed(String message) {
        ToastUtil.showTextToast(this, message);
        // Sets 771 before finishing so the caller can tell a commit from a plain back press.
        setResult(RESULT_COMMITTED);
        finish();
    }
}
