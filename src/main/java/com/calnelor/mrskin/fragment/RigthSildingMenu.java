/*
 * Drives the side menu: it finds its widgets in the host activity's layout, shows the login state,
 * the unfinished task count and the trial event count, and routes each menu tap to an activity.
 * Most entries need login, either through a login callback or by opening LoginActivity.
 * onActivityCreated must call inint before the check methods, since they use the fields inint
 * assigns. The static mShowNumber, mTimer and doActionHandler let a one-second timer refresh the
 * home badge through the static isShowNumber. Observing YKTaskManager keeps the task count
 * current, and logout uploads local tasks before clearing the user.
 */
package com.calnelor.mrskin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.FragmentSettingActivity;
import com.calnelor.mrskin.activity.MePlanActivity;
import com.calnelor.mrskin.activity.MySkinManagerActivity;
import com.calnelor.mrskin.activity.ProbationActivity;
import com.calnelor.mrskin.activity.MyCosmeticBagActivity;
import com.calnelor.mrskin.activity.base.YKActivityManager;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.main.MainActivity;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKTask;
import com.calnelor.mrskin.model.image.ImageUtils;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.YKSyncTaskManagers;
import com.calnelor.mrskin.model.managers.YKTrialEventCountManager;
import com.calnelor.mrskin.model.managers.task.YKTaskManager;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.LoadingDialog;
import com.calnelor.mrskin.util.RoundImage;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 右侧top按钮fragment
 */
public class RigthSildingMenu extends Fragment implements View.OnClickListener, Observer {

	private LinearLayout mLoginLayout;
	private TextView mRightMe;
	private TextView mRightTry;
	private TextView mRightTask;
	private TextView mRightZhang;
	private TextView mRightHua;
	private TextView mRightOut;
	private TextView mTaskNumber;
	private RoundImage mSildMenuLoginImage;
	/**
	 * Static so that isShowNumber, run from the static doActionHandler, can reach it; assigned in
	 * inint.
	 */
	private static TextView mShowNumber;
	private TextView mRightName;
	private TextView mSettting;
	private View mNoLoginLine;
	private TextView mTrialCount;
	/**
	 * Static so the static setTimerTask can schedule on it; created in inint and cancelled in
	 * onDestroy.
	 */
	private static Timer mTimer;
	/**
	 * Request code for every activity opened through checkLogin; onActivityResult hides the trial
	 * badge when any of them returns.
	 */
	private final static int REQUEST_CODE = 6;
	/**
	 * Result code that makes onActivityResult close the menu and show the probation fragment.
	 */
	private static final int RESULT_CODE = 5;
	/**
	 * RESULT_PRODUCT and RESULT_KEYWORD each serve as both request code and expected result code
	 * for the two MyCosmeticBagActivity launches.
	 */
	private static final int RESULT_PRODUCT = 10;
	private static final int RESULT_KEYWORD = 11;

	@SuppressWarnings("unused")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; widgets are later looked up through getActivity() rather than
		// through this view.
		View view = View.inflate(getActivity(), R.layout.residemenu_info, null);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		/** 请求试用件数 */
		if (YKCurrentUserManager.getInstance().isLogin()) {
			// The result comes back through the callback, which calls setCountTag and so reads
			// mTrialCount.
			this.requestEventCount(YKCurrentUserManager.getInstance().getUser().getId());
		}

		// Must come before checkTaskNumber and checkLoginorNoLogin, which use mTaskNumber and
		// mRightOut assigned here.
		inint();
		checkTaskNumber();

		checkLoginorNoLogin();
	}

	private void requestEventCount(String userId) {
		/* 请求试用件数，回调方法中进行检测 */
		YKTrialEventCountManager.getInstance().requestEventCount(userId,
				new YKTrialEventCountManager.TrialEventCountCallback() {
			@Override
			public void callback(YKResult result, int count) {
				// On failure the trial badge keeps its current state.
				if (result.isSucceeded() == true) {
					setCountTag();
				}
			}
		});
	}

	/** 活动数 */
	private void checkTaskNumber() {
		int unfinishedTaskNumber = YKTaskManager.getInstnace().getUnfinishedTaskNumber();
		// Hidden when logged out or when nothing is unfinished; for example, 3 unfinished tasks
		// while logged in shows "3".
		if (YKCurrentUserManager.getInstance().isLogin() && unfinishedTaskNumber != 0) {
			this.mTaskNumber.setText(unfinishedTaskNumber + "");
			this.mTaskNumber.setVisibility(View.VISIBLE);
		} else {
			this.mTaskNumber.setVisibility(View.GONE);
		}
	}

	/** 是否为可退出登录 */
	private void checkLoginorNoLogin() {
		if (YKCurrentUserManager.getInstance(getActivity()).isLogin()) {
			mRightOut.setVisibility(View.VISIBLE);
		} else {
			mRightOut.setVisibility(View.GONE);
		}
	}

	private void inint() {

		mSildMenuLoginImage = (RoundImage) getActivity().findViewById(R.id.image_icon);

		mRightName = (TextView) getActivity().findViewById(R.id.tv_username);
		mTaskNumber = (TextView) getActivity().findViewById(R.id.right_task_number);
		mSettting = (TextView) getActivity().findViewById(R.id.right_login_setting);
		mNoLoginLine = getActivity().findViewById(R.id.rightsildmenu_line);
		mShowNumber = (TextView) getActivity().findViewById(R.id.home_show_number);
		mSettting.setOnClickListener(this);

		this.mLoginLayout = (LinearLayout) getActivity().findViewById(R.id.residmenu_info_loginlayout);
		this.mLoginLayout.setOnClickListener(this);

		this.mRightMe = (TextView) getActivity().findViewById(R.id.right_me);
		this.mRightMe.setOnClickListener(this);

		this.mRightTry = (TextView) getActivity().findViewById(R.id.right_try);
		this.mRightTry.setOnClickListener(this);

		this.mRightTask = (TextView) getActivity().findViewById(R.id.right_task);
		this.mRightTask.setOnClickListener(this);

		this.mRightZhang = (TextView) getActivity().findViewById(R.id.right_zhang);
		this.mRightZhang.setOnClickListener(this);

		this.mRightHua = (TextView) getActivity().findViewById(R.id.right_hua);
		this.mRightHua.setOnClickListener(this);

		this.mRightOut = (TextView) getActivity().findViewById(R.id.right_login_out);
		this.mRightOut.setOnClickListener(this);

		this.mTrialCount = (TextView) getActivity().findViewById(R.id.right_event_count);

		// Paired with deleteObserver in onDestroy; task manager notifications reach update, which
		// re-runs checkTaskNumber.
		YKTaskManager.getInstnace().addObserver(this);

		setCountTag();

		// A fresh Timer each time, because a Timer that has been cancelled in onDestroy cannot
		// schedule again.
		mTimer = new Timer();
		setTimerTask();

	}

	/**
	 * Needs mTimer set by inint first. The task first runs after 1000 ms and then every 1000 ms on
	 * the timer thread, so it only posts what=1 to doActionHandler, and the handler then updates
	 * the views.
	 */
	public static void setTimerTask() {
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				doActionHandler.sendMessage(message);
			}
		}, 1000, 1000); // 1000(1s)执行
	}

	private void setCountTag() {
		// When logged out, the badge's visibility is left unchanged; when logged in, a count of 0
		// hides it and a count of 2 shows "2".
		if (YKCurrentUserManager.getInstance().isLogin()) {
			int count = YKCurrentUserManager.getInstance().getTrialEventCount();
			if (count > 0) {
				this.mTrialCount.setVisibility(View.VISIBLE);
				this.mTrialCount.setText(count + "");
			} else {
				this.mTrialCount.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE) {
			// Any return from a checkLogin launch hides the trial badge, whatever the result code;
			// only RESULT_CODE also switches fragments.
			mTrialCount.setVisibility(View.GONE);
			if (resultCode == RESULT_CODE) {
				// The cast requires the host activity to be MainActivity.
				MainActivity main = (MainActivity) getActivity();
				main.closeMenu();
				main.showProbationFragment();
			}
		}
		// The product and keyword returns both end in showProductFragment.
		if (requestCode == RESULT_PRODUCT && resultCode == RESULT_PRODUCT) {
			MainActivity main = (MainActivity) getActivity();
			main.closeMenu();
			main.showProductFragment();
		}
		if (requestCode == RESULT_KEYWORD && resultCode == RESULT_KEYWORD) {
			MainActivity main = (MainActivity) getActivity();
			main.closeMenu();
			main.showProductFragment();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.residmenu_info_loginlayout:
			// When already logged in, tapping the login area does nothing.
			if (!YKCurrentUserManager.getInstance().isLogin()) {
				YKActivityManager.getInstance().showLogin(getActivity(), new YKCurrentUserManager.ILoginCallback() {
					@Override
					public void loginCallback(YKResult result, YKUser user) {
						if (result.isSucceeded()) {
							setCountTag();
						}
					}
				});
			}
			break;
		case R.id.right_me:

			checkLogin(MySkinManagerActivity.class);

			break;
		case R.id.right_try:

			checkLogin(ProbationActivity.class);

			break;
		case R.id.right_task:

			// Unlike checkLogin, these entries open LoginActivity with no callback, so after
			// logging in the user must tap the entry again.
			if (YKCurrentUserManager.getInstance(getActivity()).isLogin()) {
				Intent rightMePlan = new Intent(getActivity(), MePlanActivity.class);
				startActivity(rightMePlan);
			} else {
				Intent rightLogin = new Intent(getActivity(), LoginActivity.class);
				startActivity(rightLogin);
			}

			break;
		case R.id.right_zhang:

			if (YKCurrentUserManager.getInstance(getActivity()).isLogin()) {
				Intent rightGrass = new Intent(getActivity(), MyCosmeticBagActivity.class);
				startActivityForResult(rightGrass, RESULT_PRODUCT);
			} else {
				Intent rightLogin = new Intent(getActivity(), LoginActivity.class);
				startActivity(rightLogin);
			}
			break;
		case R.id.right_hua:

			if (YKCurrentUserManager.getInstance(getActivity()).isLogin()) {
				Intent rightBag = new Intent(getActivity(), MyCosmeticBagActivity.class);
				// Same activity as right_zhang; only the request code differs, and both codes lead
				// to the product fragment.
				startActivityForResult(rightBag, RESULT_KEYWORD);
			} else {
				Intent rightLogin = new Intent(getActivity(), LoginActivity.class);
				startActivity(rightLogin);
			}
			break;
		case R.id.right_login_out:

			logout();

			break;
		case R.id.right_login_setting:
			Intent rightSetting = new Intent(getActivity(), FragmentSettingActivity.class);
			startActivity(rightSetting);
			break;
		default:
			break;
		}
	}

	/** 需要登录的页面 */
	@SuppressWarnings("rawtypes")
	private void checkLogin(final Class activityClass) {

		// The target opens either at once or after a successful login callback; a failed login
		// opens nothing.
		if (YKCurrentUserManager.getInstance().isLogin()) {

			Intent rightLogin = new Intent(getActivity(), activityClass);
			startActivityForResult(rightLogin, REQUEST_CODE);

		} else {

			YKActivityManager.getInstance().showLogin(getActivity(), new YKCurrentUserManager.ILoginCallback() {
				@Override
				public void loginCallback(YKResult result, YKUser loginUser) {
					if (result.isSucceeded()) {

						Intent rightLogin = new Intent(getActivity(), activityClass);
						startActivityForResult(rightLogin, REQUEST_CODE);
					}
				}
			});
		}
	}

	/** 退出登录,同步所有本地有未同步的信息 */
	private void logout() {
		// If local tasks exist, they are uploaded first, and the user is cleared only when the
		// upload succeeds; on failure the user stays logged in and a long toast is shown.
		ArrayList<YKTask> nativeTask = YKTaskManager.getInstnace().getTaskList();
		if (nativeTask != null && nativeTask.size() != 0) {

			final LoadingDialog dialog = new LoadingDialog(getActivity());
			AppUtil.showDialogSafe(dialog);

			YKSyncTaskManagers.getInstance().uploadTask(nativeTask, new YKSyncTaskManagers.SyncTaskCallBack() {
				@Override
				public void callback(YKResult result) {
					AppUtil.dismissDialogSafe(dialog);
					if (result.isSucceeded()) {
						YKCurrentUserManager.getInstance().clearLoginUser();
						YKTaskManager.getInstnace().clearAllTask();
						// Tells observers, this fragment among them, that the task list was
						// emptied, so the task count refreshes.
						YKTaskManager.getInstnace().notifyTaskDataChanged();
						mRightName.setText(getString(R.string.login_please));
						mSildMenuLoginImage.setImageResource(R.drawable.right_nologin);
						mTrialCount.setVisibility(View.GONE);
						mRightOut.setVisibility(View.GONE);
						mNoLoginLine.setVisibility(View.GONE);
						Toast.makeText(getActivity(), getString(R.string.quit_login_success), Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(getActivity(), getString(R.string.more_logout_intent), Toast.LENGTH_LONG).show();
					}

				}
			});
		} else {
			// With no local tasks the user is cleared at once, and the task list is not touched.
			YKCurrentUserManager.getInstance().clearLoginUser();
			mRightName.setText(getString(R.string.login_please));
			mSildMenuLoginImage.setImageResource(R.drawable.right_nologin);
			mNoLoginLine.setVisibility(View.GONE);
			mRightOut.setVisibility(View.GONE);
			mTrialCount.setVisibility(View.GONE);
			Toast.makeText(getActivity(), getString(R.string.quit_login_success), Toast.LENGTH_SHORT).show();
		}
	}

	/** true:显示、隐藏 */
	public static boolean isShowNumber() {
		// The home badge shows when the trial count plus the unfinished task count is above zero;
		// for example, 0 trials and 2 tasks makes it visible and returns true. Runs every second
		// from doActionHandler.
		boolean showed = false;
		int taskNumber;
		int count = YKCurrentUserManager.getInstance().getTrialEventCount();
		taskNumber = YKTaskManager.getInstnace().getUnfinishedTaskNumber();
		int newShowNymber = count + taskNumber;
		if (newShowNymber > 0) {
			mShowNumber.setVisibility(View.VISIBLE);
			showed = true;
		} else {
			mShowNumber.setVisibility(View.GONE);
		}
		return showed;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		super.onResume();

		checkLoginorNoLogin();

		// Runs on every resume, so name and avatar reflect logins or logouts done in launched
		// activities.
		if (YKCurrentUserManager.getInstance().isLogin()) {
			YKUser user = YKCurrentUserManager.getInstance().getUser();
			mRightName.setText(user.getName());
			// Any exception while loading the avatar, such as from a null avatar, falls back to
			// the not-logged-in drawable.
			try {
				ImageUtils.getImageLoader().displayImage(user.getAvatar().getmHeadUrl(), mSildMenuLoginImage);
			} catch (Exception e) {
				mSildMenuLoginImage.setImageResource(R.drawable.right_nologin);
			}
			mNoLoginLine.setVisibility(View.VISIBLE);

		} else {
			mRightName.setText(getString(R.string.login_please));
			mNoLoginLine.setVisibility(View.GONE);
			mSildMenuLoginImage.setImageResource(R.drawable.right_nologin);
		}

		// Balanced by onPageEnd and onPause in onPause.
		MobclickAgent.onPageStart("RigthSildingMenu"); // 统计页面
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RigthSildingMenu");
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		YKTaskManager.getInstnace().deleteObserver(this);
		// Stops the one-second badge refresh; setTimerTask must not be called on this Timer
		// afterwards.
		mTimer.cancel();
	}

	@Override
	public void update(Observable observable, Object data) {
		checkTaskNumber();
	}

	// 事件处理
	private static Handler doActionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int msgId = msg.what;
			switch (msgId) {
			case 1:
				isShowNumber();
				break;
			}
		}
	};

}
