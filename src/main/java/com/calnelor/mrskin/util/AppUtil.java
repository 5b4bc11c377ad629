/*
 * Holds static helpers for dialogs, network checks, shared preferences and a draft of an
 * unpublished post kept per user, plus two instance methods that set user badge image views. A
 * draft is a serialized PublishItem stored in the app's private files directory, one file per user
 * id. hasDraft, getExperience and removeExperience all use the id of the user currently logged in,
 * while saveExperience takes the id as an argument. A draft saved under any other id is therefore
 * never seen by those three methods. The singleton accessor exists only for the instance methods.
 */
package com.calnelor.mrskin.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.sticker.mode.PublishItem;
import com.calnelor.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 应用里常用的方法：对话框、网络、设置、心得草稿、用户标识
 */
public class AppUtil {

    private static final String PREFERENCES = "mrskin_app";
    private static final String KEY_LOGIN_INFO = "login_info_message";
    /**
     * The user id is appended to this prefix, giving file names such as experience_draft_42.
     */
    private static final String DRAFT_FILE = "experience_draft_";

    private static AppUtil appUtil;

    /**
     * The instance is created lazily under the class lock, so concurrent first callers still share
     * a single instance.
     */
    public static synchronized AppUtil getAppUtil() {
        if (appUtil == null) {
            appUtil = new AppUtil();
        }
        return appUtil;
    }

    /**
     * 页面已关闭时不显示，出错也不影响调用的地方
     */
    public static void showDialogSafe(Dialog dialog) {
        try {
            // A dialog that is already showing, or whose activity is finishing, is skipped. Any
            // exception from show() is printed and swallowed.
            if (dialog != null && !dialog.isShowing() && !isFinishing(dialog.getContext())) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissDialogSafe(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isFinishing(Context context) {
        // Unwraps ContextWrapper layers until it reaches an Activity or a context that is not a
        // wrapper. A context with no Activity underneath counts as not finishing.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetWorkUtil.isNetworkAvailable(context);
    }

    public static String getCurrentNetworkTypeName(Context context) {
        return Utils.getCurrentNetworkTypeName(context);
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getSharedPreferencesEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    /**
     * 是否记住登录信息
     */
    public static void saveLoginInfoMessage(Context context, boolean save) {
        // commit() writes synchronously, so this call blocks until the preference is saved.
        getSharedPreferencesEditor(context).putBoolean(KEY_LOGIN_INFO, save).commit();
    }

    /**
     * 当前用户是否有未发布的心得草稿
     */
    public static boolean hasDraft(Context context) {
        // With no user logged in the id is empty, so the check looks for the file named by the
        // bare prefix.
        return getDraftFile(context, currentUserId()).exists();
    }

    /**
     * 保存草稿：每个用户一份，后存的覆盖先存的
     */
    public static void saveExperience(Context context, String userId, String title, PublishItem item) {
        // The caller's item is changed before it is written, so the title and the draft flag stay
        // set on it after the call.
        item.titleStr = title;
        item.isDraft = true;
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(getDraftFile(context, userId)));
            out.writeObject(item);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write deletes the file, so a partly written draft is not left behind to be
            // read.
            getDraftFile(context, userId).delete();
        } finally {
            try {
                out.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 读出当前用户的草稿，没有或读不出时返回 null
     */
    public static PublishItem getExperience(Context context) {
        File file = getDraftFile(context, currentUserId());
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // Any read or cast failure, such as a draft written by an incompatible class, returns
            // null through the catch.
            return (PublishItem) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }

    public static void removeExperience(Context context) {
        getDraftFile(context, currentUserId()).delete();
    }

    private static String currentUserId() {
        YKUser user = YKCurrentUserManager.getInstance().getUser();
        // The id is empty when no one is logged in, so all drafts made while logged out share one
        // file name.
        return user == null ? "" : user.getId();
    }

    private static File getDraftFile(Context context, String userId) {
        return new File(context.getFilesDir(), DRAFT_FILE + userId);
    }

    /**
     * 头像上的认证光圈：user_type 大于 1 时显示
     */
    public void setLightView(ImageView lightView, int userType) {
        // INVISIBLE is used rather than GONE so the ring keeps its space in the layout.
        lightView.setVisibility(userType > 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 达人认证图标：3 到 5 达人，6 专家，7 编辑，其余不显示
     */
    public void getV1(int userType, ImageView vView) {
        // For example, type 4 shows the doyen icon, while 2 or 8 hides the view with GONE, which
        // collapses its space.
        if (userType >= 3 && userType <= 5) {
            vView.setVisibility(View.VISIBLE);
            vView.setImageResource(R.drawable.user_doyen);
        } else if (userType == 6) {
            vView.setVisibility(View.VISIBLE);
            vView.setImageResource(R.drawable.user_specialist);
        } else if (userType == 7) {
            vView.setVisibility(View.VISIBLE);
            vView.setImageResource(R.drawable.user_editor);
        } else {
            vView.setVisibility(View.GONE);
        }
    }
}
