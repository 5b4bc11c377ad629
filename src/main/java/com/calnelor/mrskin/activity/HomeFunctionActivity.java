/*
 * Hosts one of several home feature fragments, chosen by the int extra "home_function_type", which
 * defaults to 0. For types 2, 5, 6, 7 and 10, onCreate sets the title and puts the matching
 * fragment into the container. Type 4 hides the title bar instead of setting a title, and any
 * other value commits an empty transaction that leaves the container blank. Only type 10 shows the
 * add button, whose handler checks login, a bound phone and permission to post, then offers a
 * saved draft before moving on to picture selection.
 */
package com.calnelor.mrskin.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.base.BaseActivity;
import com.calnelor.mrskin.fragment.ExperienceFragment;
import com.calnelor.mrskin.fragment.FindGoodfragment;
import com.calnelor.mrskin.fragment.FoundFragment;
import com.calnelor.mrskin.fragment.NewProductValuatingFragment;
import com.calnelor.mrskin.fragment.TryTabFragment;
import com.calnelor.mrskin.fragment.VideoFragment;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.sticker.mode.PublishItem;
import com.calnelor.mrskin.util.ActionSheetDialog;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.YKUtil;

public class HomeFunctionActivity extends BaseActivity {

    /**
     * Read once in onCreate. Values without a case, including the default 0, show no fragment.
     */
    private int functionType;//模块id
    @BindView(R.id.function_layout_back)
    LinearLayout functionLayoutBack;//返回
    @BindView(R.id.function_center_text)
    TextView functionCenterText;//标题
    @BindView(R.id.function_continer)
    RelativeLayout functionContiner;//页面布局
    @BindView(R.id.add_experience)
    ImageView addExperience;//美妆心得编辑按钮
    @BindView(R.id.function_title_layout)
    RelativeLayout functionTitleLayout;//页面头布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_function_activity);
        // The bound view fields stay null until this call, so it must run before the switch below
        // uses them.
        ButterKnife.bind(this);
        functionType = getIntent().getIntExtra("home_function_type", 0);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        switch (functionType) {
            case 2:
                functionCenterText.setText("美妆视频");
                VideoFragment videoFragment = new VideoFragment();
                transaction.replace(R.id.function_continer, videoFragment);
                break;
            case 4:
                // This type has no title text, because the whole title bar is hidden.
                functionTitleLayout.setVisibility(View.GONE);
                TryTabFragment tryTabFragment = new TryTabFragment();
                transaction.replace(R.id.function_continer, tryTabFragment);
                break;
            case 5:
                functionCenterText.setText("找尖货");
                FindGoodfragment findGoodfragment = new FindGoodfragment();
                transaction.replace(R.id.function_continer, findGoodfragment);
                break;
            case 6:
                functionCenterText.setText("精选");
                FoundFragment foundFragment = new FoundFragment();
                transaction.replace(R.id.function_continer, foundFragment);
                break;
            case 7:
                functionCenterText.setText("评新品");
                NewProductValuatingFragment newProductValuatingFragment = new NewProductValuatingFragment();
                transaction.replace(R.id.function_continer, newProductValuatingFragment);
                break;
            case 10:
                functionCenterText.setText("美妆心得");
                ExperienceFragment experienceFragment = new ExperienceFragment(false);
                transaction.replace(R.id.function_continer, experienceFragment);
                // The add button starts hidden and is made visible only for this type.
                addExperience.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Committed in every case, even when the default branch added nothing.
        transaction.commit();
    }

    /** 返回 */
    @OnClick(R.id.function_layout_back)
    void back() {
        finish();
    }

    /**
     * Checks run in a fixed order: login, then a bound phone, then permission to post, then
     * whether a draft exists. When canSpeak() is false, tapping does nothing.
     */
    @OnClick(R.id.add_experience)
    void addExperience() {
        if (!YKCurrentUserManager.getInstance().isLogin()) {
            // 未登录先去登录
            Intent intentLogin = new Intent(this, LoginActivity.class);
            // Request code 111 is also the code toSelectPicture uses for its permission request.
            startActivityForResult(intentLogin, 111);
        } else {
            String phone = YKCurrentUserManager.getInstance()
                    .getUserPhone(this);
            if (TextUtils.isEmpty(phone)) {
                PhoneBindingActivity.intentBindPhone(this);
            } else if (YKCurrentUserManager.getInstance().canSpeak()) {
                if (AppUtil.hasDraft(this)) {
                    // The dialog cannot be dismissed by cancel or an outside touch, so one of the
                    // two options must be chosen.
                    new ActionSheetDialog(this).builder()
                            .setTitle("是否继续编辑上次未发布的心得？")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .addSheetItem("重新撰写",
                                    ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // Starting over deletes the stored draft before
                                            // picture selection begins.
                                            AppUtil.removeExperience(HomeFunctionActivity.this);
                                            toSelectPicture();
                                        }
                                    })
                            .addSheetItem("草稿箱中读取",
                                    ActionSheetDialog.SheetItemColor.Red,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // The draft is loaded and passed under the "bitmaps"
                                            // extra, and the stored copy is removed right after
                                            // the editor is started.
                                            PublishItem item = AppUtil.getExperience(HomeFunctionActivity.this);
                                            Intent intent = new Intent(HomeFunctionActivity.this, WritingExperienceActivity.class);
                                            intent.putExtra("bitmaps", item);
                                            startActivity(intent);
                                            AppUtil.removeExperience(HomeFunctionActivity.this);

                                        }
                                    })
                            .show();
                } else {
                    toSelectPicture();
                }
            }
        }
    }

    /**
     * When storage read permission is missing, this only requests it with code 111 and does not
     * open the picture screen in the same call.
     */
    private void toSelectPicture() {
        if (YKUtil.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Intent writeExperience = new Intent(this, SelectAllPictureActivity.class);
            startActivity(writeExperience);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
        }
    }
}
