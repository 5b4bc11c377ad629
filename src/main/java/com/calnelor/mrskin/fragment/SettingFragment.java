/*
 * A settings screen fragment that shows one of two panels: a login form when no user is signed in,
 * or a panel with the user's name, an unfinished-task badge, a plan entry and logout when one is.
 * Login checks the form fields, posts the credentials, then stores the user and downloads the
 * server task list, saves it and refreshes the badge. Logout with local tasks uploads them first
 * and clears the user and tasks only when the upload succeeds. onResume re-reads the login state
 * to pick the panel, and update() recounts the badge whenever an observed object notifies. Share
 * results from Sina Weibo and Qzone are forwarded to their share managers.
 */
package com.calnelor.mrskin.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.umeng.analytics.MobclickAgent;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.MePlanActivity;
import com.calnelor.mrskin.activity.ProbationActivity;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.login.LoginenrollActivity;
import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.main.LoginStateChangedListener;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKTask;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.YKLoginRegistCallback;
import com.calnelor.mrskin.model.managers.YKLoginRegisteManager;
import com.calnelor.mrskin.model.managers.YKSyncTaskManagers;
import com.calnelor.mrskin.model.managers.task.YKTaskManager;
import com.calnelor.mrskin.model.managers.task.YKTaskStore;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.LoadingDialog;
import com.calnelor.mrskin.util.YKUtil;
import com.calnelor.share.manager.ShareQzoneManager;
import com.calnelor.share.manager.ShareSinaManager;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 设置界面的选项主页面 比如登录，用户任务计划，退出登录功能，体验问卷调查
 */
public class SettingFragment extends Fragment implements View.OnClickListener, IWeiboHandler.Response, Observer {

    /**
     * Clicking this text starts ProbationActivity.
     */
    private TextView mRightSetting;

    private RelativeLayout mMePlan;
    /**
     * Panel shown while a user is logged in. Every branch that sets it also sets mNoHavelayout to
     * the opposite visibility, so only one panel shows at a time.
     */
    private RelativeLayout mHavelayout;
    private RelativeLayout loginOut;
    /**
     * Login form panel, shown while no user is logged in.
     */
    private LinearLayout mNoHavelayout;
    private EditText mLoginName;
    private EditText mLoginPassWord;
    private TextView mLoginEnter;
    private TextView mLoginroll;
    /**
     * Badge with the unfinished task count, kept in sync by getTask().
     */
    private TextView mTaskNumber;
    private TextView login_name;
    private TextView weibo_login;

    /**
     * Optional and may be null, so each use is null-checked. It gets true after a login whose
     * download returned tasks, and false when logout is tapped.
     */
    private LoginStateChangedListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View contentView = inflater.inflate(R.layout.setting_frament, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init() finds views through getActivity().findViewById, so the inflated layout must
        // already be in the activity's hierarchy, which holds by the time onActivityCreated runs.
        init();
        getTask();
    }

    /**
     * 已登录且有未完成任务时显示未完成任务数量
     */
    private void getTask() {
        // The count is read even when logged out. Logged in with 3 unfinished tasks shows "3";
        // logged out, or a count of 0, hides the badge.
        int taskNumber = YKTaskManager.getInstnace().getUnfinishedTaskNumber();
        if (YKCurrentUserManager.getInstance().isLogin() && taskNumber != 0) {
            // Appending "" turns the int into a String. setText(int) would treat the number as a
            // string resource id instead.
            mTaskNumber.setText(taskNumber + "");
            mTaskNumber.setVisibility(View.VISIBLE);
        } else {
            mTaskNumber.setVisibility(View.GONE);
        }

    }

    /**
     * 找控件
     */
    public void init() {
        mMePlan = (RelativeLayout) getActivity().findViewById(R.id.activity_setting_layout_plan);
        mMePlan.setOnClickListener(this);
        mHavelayout = (RelativeLayout) getActivity().findViewById(R.id.setting_have_login_layout);
        mNoHavelayout = (LinearLayout) getActivity().findViewById(R.id.setting_no_login_layout);
        mTaskNumber = (TextView) getActivity().findViewById(R.id.setting_task_number);
        mLoginName = (EditText) getActivity().findViewById(R.id.loginsetting_name);
        mLoginPassWord = (EditText) getActivity().findViewById(R.id.loginsetting_password);
        // A touch anywhere on the login form takes focus from both fields and closes the keyboard.
        // Returning true consumes the event.
        mNoHavelayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The container must be focusable in touch mode, or requestFocus would not pull
                // focus away from the EditTexts.
                mNoHavelayout.setFocusable(true);
                mNoHavelayout.setFocusableInTouchMode(true);
                mNoHavelayout.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mLoginName.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(mLoginPassWord.getWindowToken(), 0);
                return true;
            }
        });
        /**
         * 登录的用户名
         */
        login_name = (TextView) getActivity().findViewById(R.id.setting_login_name);
        weibo_login = (TextView) getActivity().findViewById(R.id.sina);
        weibo_login.setOnClickListener(this);
        mLoginroll = (TextView) getActivity().findViewById(R.id.quick_loginsetting_enroll);

        // setFlags replaces the paint's existing flags with the underline flag alone.
        mLoginroll.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mLoginroll.setTextColor(Color.BLACK);
        mLoginroll.setOnClickListener(this);

        mLoginEnter = (TextView) getActivity().findViewById(R.id.loginsetting_enter);

        mLoginEnter.setOnClickListener(this);

        mRightSetting = (TextView) getActivity().findViewById(R.id.rigth_setting_text);
        mRightSetting.setOnClickListener(this);

        loginOut = (RelativeLayout) getActivity().findViewById(R.id.activity_setting_layout_logout);
        loginOut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginsetting_enter:
                // Stored as false on every tap of the login button, before any field is checked.
                AppUtil.saveLoginInfoMessage(getActivity(), false);

                String nname = mLoginName.getText().toString().trim();
                String npassword = mLoginPassWord.getText().toString().trim();
                // Empty name is checked first. A blank name with password "x" shows the name
                // prompt; a name with a blank password shows the password prompt. Both values are
                // trimmed, so input of only spaces counts as empty.
                if (TextUtils.isEmpty(nname)) {
                    Toast.makeText(getActivity(), R.string.setting_input_name, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(npassword)) {
                    Toast.makeText(getActivity(), R.string.setting_input_pass, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(nname) && TextUtils.isEmpty(npassword)) {
                    Toast.makeText(getActivity(), R.string.setting_input_pass_name, Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(nname) && !TextUtils.isEmpty(npassword)) {
                    // The network is checked only once both fields are non-empty, and the trimmed
                    // values are what get sent.
                    if (AppUtil.isNetworkAvailable(getActivity())) {
                        localLogin(nname, npassword);
                    } else {
                        Toast.makeText(getActivity(), R.string.intent_no, Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.quick_loginsetting_enroll:
                Intent loginenroll = new Intent(getActivity(), LoginenrollActivity.class);
                AppUtil.saveLoginInfoMessage(getActivity(), false);
                startActivity(loginenroll);
                break;
            case R.id.sina:
                // Weibo login runs in LoginActivity. When the user comes back, onResume re-reads
                // the login state and switches panels.
                Intent sinaLogin = new Intent(getActivity(), LoginActivity.class);
                sinaLogin.putExtra("sina", "sina");
                startActivity(sinaLogin);
                break;
            case R.id.rigth_setting_text:
                Intent rigthSetting = new Intent(getActivity(), ProbationActivity.class);
                startActivity(rigthSetting);
                break;
            case R.id.activity_setting_layout_plan:
                Intent mePlan = new Intent(getActivity(), MePlanActivity.class);
                startActivity(mePlan);
                break;
            case R.id.activity_setting_layout_logout:
                // logout() can return before its upload finishes, so the listener is told false
                // when the logout starts, not when the upload callback runs.
                logout();
                if (mListener != null) {
                    mListener.onLoginStateChanged(false);
                }
                break;
        }

    }

    /**
     * 退出登录的功能
     */
    private void logout() {
        // A null or empty local list means there is nothing to upload, so the user is cleared at
        // once with no network call.
        final ArrayList<YKTask> nativeTask = YKTaskManager.getInstnace().getTaskList();
        if (nativeTask == null || nativeTask.size() == 0) {
            YKCurrentUserManager.getInstance().clearLoginUser();
            mLoginName.setText("");
            mLoginPassWord.setText("");
            mHavelayout.setVisibility(View.GONE);
            mNoHavelayout.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), getString(R.string.quit_login_success), Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog covers the upload and is dismissed first in the callback, whatever the
        // result.
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        AppUtil.showDialogSafe(dialog);
        YKSyncTaskManagers.getInstance().uploadTask(nativeTask,
                new YKSyncTaskManagers.SyncTaskCallBack() {

                    @Override
                    public void callback(YKResult result) {
                        AppUtil.dismissDialogSafe(dialog);
                        // Only a successful upload clears the user and the local tasks. On failure
                        // the user stays logged in and the tasks are kept.
                        if (result.isSucceeded()) {
                            YKCurrentUserManager.getInstance().clearLoginUser();
                            YKTaskManager.getInstnace().clearAllTask();
                            // Notifies task observers so screens that show task data, including
                            // this fragment through update(), recount after the list is cleared.
                            YKTaskManager.getInstnace().notifyTaskDataChanged();
                            mLoginName.setText("");
                            mLoginPassWord.setText("");
                            mHavelayout.setVisibility(View.GONE);
                            mNoHavelayout.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), getString(R.string.quit_login_success), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(
                                    getActivity(),
                                    getString(R.string.more_logout_intent),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }


    /**
     * Downloads the server task list after a successful credential login and stores it locally.
     */
    private void sendLoginData(YKUser user) {
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        // Not cancelable, so the dialog cannot be dismissed while the download is still running.
        dialog.setCancelable(false);

        AppUtil.showDialogSafe(dialog);
        YKSyncTaskManagers.getInstance().downLoadTask(
                new YKSyncTaskManagers.DownloadTaskCallBack() {
                    @Override
                    public void callback(ArrayList<YKTask> taskList,
                                         YKResult result) {
                        AppUtil.dismissDialogSafe(dialog);
                        if (result.isSucceeded()) {
                            // Only a non-empty list is saved, refreshes the badge and notifies the
                            // listener. A successful empty download shows just the success toast.
                            if (taskList != null && taskList.size() > 0) {
                                YKTaskStore.getInstnace().saveTaskList(taskList);
                                getTask();

                                if (mListener != null) {
                                    mListener.onLoginStateChanged(true);
                                }
                                YKTaskManager.getInstnace().notifyTaskDataChanged();
                            }

                            Toast.makeText(
                                    getActivity(),
                                    getString(R.string.login_sucess),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            // A failed download clears the user set during login, so the next
                            // onResume shows the login form again.
                            YKCurrentUserManager.getInstance().clearLoginUser();
                            Toast.makeText(
                                    getActivity(),
                                    getString(R.string.task_synchroniznonono),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }


    /**
     * 本地登录操作
     *
     * @param name
     * @param password
     */
    public void localLogin(String name, String password) {
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        AppUtil.showDialogSafe(dialog);
        YKLoginRegisteManager.getInstance().postLoginRegiste(name, password,
                new YKLoginRegistCallback() {
                    @Override
                    public void callback(YKResult result, YKUser user) {
                        AppUtil.dismissDialogSafe(dialog);
                        if (result.isSucceeded()) {
                            // Starts the task download. If that fails, its callback clears the
                            // user set on the next line.
                            sendLoginData(user);
                            YKCurrentUserManager.getInstance().setUser(user);
                            login_name.setText(user.getName());
                            mHavelayout.setVisibility(View.VISIBLE);
                            mNoHavelayout.setVisibility(View.GONE);
                            if (mLoginPassWord != null) {
                                YKUtil.hideKeyBoard(getActivity(), mLoginPassWord);
                            }

                        } else {
                            // Every failed login shows the same name-and-password prompt, whatever
                            // the result says.
                            Toast.makeText(getActivity(), R.string.setting_input_pass_name, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to both share managers so the one that started the request can handle
        // it. super is called last.
        ShareSinaManager.getInstance().onActivityResult(requestCode,
                resultCode, data);
        ShareQzoneManager.getInstance().onActivityResult(requestCode,
                resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page start here is paired with onPageEnd in onPause, so each visible period is
        // counted once.
        MobclickAgent.onPageStart("SettingFragment");
        MobclickAgent.onResume(getActivity());
        // Badge and panel are refreshed on every resume, so returning from login, register or plan
        // screens shows the current state.
        getTask();
        if (YKCurrentUserManager.getInstance().isLogin()) {
            mHavelayout.setVisibility(View.VISIBLE);
            mNoHavelayout.setVisibility(View.GONE);
            YKUser user = YKCurrentUserManager.getInstance().getUser();
            // Depends on getUser() returning a user whenever isLogin() is true.
            login_name.setText(user.getName());
        } else {
            mHavelayout.setVisibility(View.GONE);
            mNoHavelayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingFragment");
        MobclickAgent.onPause(getActivity());

    }


    @Override
    public void onResponse(BaseResponse baseResp) {
        // Weibo SDK responses are handled entirely by the Sina share manager.
        ShareSinaManager.getInstance().onResponse(baseResp);

    }

    /**
     * Fragment has no onNewIntent callback, so this runs only when other code calls it directly.
     */
    protected void onNewIntent(Intent intent) {
        ShareSinaManager.getInstance().onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Qzone share manager when the fragment is destroyed.
        ShareQzoneManager.getInstance().destroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Observer callback: any notification from an observed object just recounts the
        // unfinished-task badge.
        Log.d("weibo", "Setting fragment update");
        getTask();
    }

    /**
     * Replaces any earlier listener. Passing null stops login-state notifications.
     */
    public void setListener(LoginStateChangedListener mListener) {
        this.mListener = mListener;
    }
}
