/*
 * Keeps the signed-in user in memory and in a Java-serialized file in the app's files directory,
 * read once when the singleton is built, so a login survives restarts. setUser writes the file and
 * clearLoginUser deletes it. The bound phone number goes into SharedPreferences under a key built
 * from the current user id, so it belongs to whichever user is set at the time. The
 * trial-description flag is stored there too, while the trial event count lives only in memory.
 */
package com.calnelor.mrskin.model.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.base.YKResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 当前登录的用户：保存在文件里，重启后仍然登录；手机号与试用的标记存在 SharedPreferences
 */
public class YKCurrentUserManager {

    private static final String USER_FILE = "current_user";
    private static final String PREFS = "current_user_prefs";
    private static final String KEY_PHONE = "phone_";
    private static final String KEY_TRY_CLICK = "try_click";

    private static YKCurrentUserManager instance;
    private Context mContext;
    private YKUser mUser;
    /**
     * Kept only in memory, so it goes back to 0 when the process restarts.
     */
    private int mTrialEventCount;

    public interface ILoginCallback {
        void loginCallback(YKResult result, YKUser user);
    }

    private YKCurrentUserManager(Context context) {
        // Holding the application context keeps the singleton from retaining an activity passed in
        // by a caller.
        mContext = context.getApplicationContext();
        // Restores the last saved user, or null when there is no file or it cannot be read.
        mUser = readUser();
    }

    public static synchronized YKCurrentUserManager getInstance(Context context) {
        if (instance == null) {
            instance = new YKCurrentUserManager(context);
        }
        return instance;
    }

    /**
     * Uses the application object, so it works without a screen's Context.
     */
    public static YKCurrentUserManager getInstance() {
        return getInstance(MrSkinApplication.getApplication());
    }

    /**
     * 未登录时为 null
     */
    public YKUser getUser() {
        return mUser;
    }

    public void setUser(YKUser user) {
        mUser = user;
        // 登录返回的账号已经绑定了手机号，就记下来，不必再去绑定
        if (user != null && !TextUtils.isEmpty(user.getPhone())) {
            // mUser is already the new user at this point, so the phone is saved under the new
            // user's id.
            saveUserPhone(mContext, user.getPhone());
        }
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getUserFile()));
            // A null user is written as well and reads back as null; write errors are only
            // printed, leaving the in-memory user set.
            out.writeObject(user);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isLogin() {
        // A user object with an empty id still counts as logged out.
        return mUser != null && !TextUtils.isEmpty(mUser.getId());
    }

    public void clearLoginUser() {
        mUser = null;
        getUserFile().delete();
    }

    /**
     * 被禁言的用户不能发布
     */
    public boolean canSpeak() {
        // Example: status 0 gives true and -1 gives false; with no user the answer is false.
        return mUser != null && mUser.getStatus() != -1;
    }

    public String getUserPhone(Context context) {
        // Key example: for user id "42" this reads "phone_42"; a key never saved gives an empty
        // string.
        return getPrefs(context).getString(KEY_PHONE + getUserId(), "");
    }

    public void saveUserPhone(Context context, String phone) {
        getPrefs(context).edit().putString(KEY_PHONE + getUserId(), phone).apply();
    }

    public int getTrialEventCount() {
        return mTrialEventCount;
    }

    public void setTrialEventCount(int count) {
        mTrialEventCount = count;
    }

    /**
     * 是否已经看过折扣试用的说明
     */
    public boolean getTryClick() {
        // Not keyed by user id, so the flag is shared by every account on the device.
        return getPrefs(mContext).getBoolean(KEY_TRY_CLICK, false);
    }

    public void saveTryClick(boolean clicked) {
        getPrefs(mContext).edit().putBoolean(KEY_TRY_CLICK, clicked).apply();
    }

    /**
     * 当前用户的 id，未登录时为空串
     */
    public String getUserId() {
        return mUser == null ? "" : mUser.getId();
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private File getUserFile() {
        return new File(mContext.getFilesDir(), USER_FILE);
    }

    private YKUser readUser() {
        File file = getUserFile();
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            // Any failure here, such as a file from an incompatible YKUser class, is caught below
            // and leaves the user logged out.
            YKUser user = (YKUser) in.readObject();
            in.close();
            return user;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
