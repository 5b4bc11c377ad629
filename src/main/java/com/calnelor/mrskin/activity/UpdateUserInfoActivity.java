/*
 * Lets the signed-in user edit nickname, signature and skin type. onCreate wires the buttons and
 * starts getOptions. getOptions builds one radio button per skin option and then, whether it
 * succeeded or failed, calls getProfile, which fills the fields and checks the matching option.
 * Because of this order, the radio buttons already exist when the profile arrives. save sends the
 * form with the auth token and closes the page only on success.
 */
package com.calnelor.mrskin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.model.data.ChangeUserInfo;
import com.calnelor.mrskin.model.data.UserInfoType;
import com.calnelor.mrskin.model.data.UserInfoUpdate;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 完善个人资料：昵称、肤质、签名。先取肤质选项（profile/option），再取现在的资料（user/edit），保存用 user/profile
 */
public class UpdateUserInfoActivity extends com.calnelor.mrskin.activity.base.BaseActivity {
    private EditText mNickname;
    private EditText mSignature;
    private RadioGroup mSkinGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_info);
        mNickname = (EditText) findViewById(R.id.update_nickname);
        mSignature = (EditText) findViewById(R.id.update_signature);
        mSkinGroup = (RadioGroup) findViewById(R.id.update_skin);
        findViewById(R.id.update_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.update_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // Only the option request starts here; getProfile is chained from its callbacks so it
        // never runs before the radio buttons exist.
        getOptions();
    }

    /**
     * Builds a fresh map on every call, so callers such as save can add their own fields without
     * affecting other requests. It requires a current user to be present.
     */
    private Map<String, String> authMap() {
        Map<String, String> map = new HashMap<>();
        map.put("authtoken", YKCurrentUserManager.getInstance().getUser().getAuth());
        return map;
    }

    private void getOptions() {
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(authMap());
        new RetroFitUtil<List<UserInfoType>>(this, RetroFactory.getIstance().getStringService().getUserInfoTypeList(requestBody))
                .request(new ResponseListener<List<UserInfoType>>() {
                    @Override
                    public void onSuccess(List<UserInfoType> types) {
                        if (types != null) {
                            for (UserInfoType type : types) {
                                RadioButton button = new RadioButton(UpdateUserInfoActivity.this);
                                button.setText(type.getName());
                                // The option id is kept as the tag; getProfile finds the saved
                                // skin type by this tag, and save sends it back as skin_type.
                                button.setTag(type.getId());
                                mSkinGroup.addView(button);
                            }
                        }
                        // The profile is loaded only after the buttons are added, so
                        // findViewWithTag below can match one.
                        getProfile();
                    }

                    @Override
                    public void onFail() {
                        // On failure no options are shown, but the nickname and signature are
                        // still loaded.
                        getProfile();
                    }
                });
    }

    private void getProfile() {
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(authMap());
        new RetroFitUtil<ChangeUserInfo>(this, RetroFactory.getIstance().getStringService().editUserInfo(requestBody))
                .request(new ResponseListener<ChangeUserInfo>() {
                    @Override
                    public void onSuccess(ChangeUserInfo info) {
                        if (info != null) {
                            mNickname.setText(info.getNickname());
                            mSignature.setText(info.getSignature());
                            // findViewWithTag compares tags with equals, so a button is checked
                            // only if the profile's skin type equals an option id of the same
                            // type. Otherwise nothing is checked.
                            View skin = mSkinGroup.findViewWithTag(info.getSkin_type());
                            if (skin != null) {
                                mSkinGroup.check(skin.getId());
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                    }
                });
    }

    private void save() {
        Map<String, String> map = authMap();
        map.put("nickname", mNickname.getText().toString());
        map.put("signature", mSignature.getText().toString());
        // getCheckedRadioButtonId is -1 when nothing is checked, so findViewById returns null and
        // skin_type is sent as an empty string.
        View skin = mSkinGroup.findViewById(mSkinGroup.getCheckedRadioButtonId());
        map.put("skin_type", skin == null ? "" : String.valueOf(skin.getTag()));
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
        // 服务器的提示（如昵称为空）由 RetroFitUtil 显示
        new RetroFitUtil<UserInfoUpdate>(this, RetroFactory.getIstance().getStringService().updateUserInfo(requestBody))
                .request(new ResponseListener<UserInfoUpdate>() {
                    @Override
                    public void onSuccess(UserInfoUpdate o) {
                        // Only a successful response shows the toast and closes the page; on
                        // failure the user stays on the form with the input kept.
                        ToastUtil.showTextToast(UpdateUserInfoActivity.this, getString(R.string.update_user_info_done));
                        finish();
                    }

                    @Override
                    public void onFail() {
                    }
                });
    }
}
