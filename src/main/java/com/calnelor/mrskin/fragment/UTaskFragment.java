/*
 * Shows two lists of tasks with their money amounts, one-off tasks and daily tasks, both filled
 * from a single fetched UMoneyData record. createPresenters builds an ArrayPresenter with a
 * UMoneyModel and keeps it in uTaskPresenter. createContent inflates the layout, wires both
 * RecyclerViews and calls initValue, which sends the current user's token through that presenter.
 * Results arrive in onSuccess, which hands the record's one-off and daily item lists to the two
 * TaskAdapters, or in onFaild; reLoad repeats the same request. Tapping a row passes its numeric
 * type to goOtherActivity, which opens the screen for that task.
 */
package com.calnelor.mrskin.fragment;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.mrskin.IView.ILoadView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.PhoneBindingActivity;
import com.calnelor.mrskin.activity.SelectAllPictureActivity;
import com.calnelor.mrskin.activity.SuperUserListActivity;
import com.calnelor.mrskin.activity.UpdateUserInfoActivity;
import com.calnelor.mrskin.activity.WritingExperienceActivity;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.adapter.lazyadapter.LazyFragmentPagerAdapter;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.UMoneyData;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.base.YKManager;
import com.calnelor.mrskin.model.requestData.UMoneyModel;
import com.calnelor.mrskin.presenter.ArrayPresenter;
import com.calnelor.mrskin.presenter.BasePresenter;
import com.calnelor.mrskin.sticker.mode.PublishItem;
import com.calnelor.mrskin.util.ActionSheetDialog;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.YKUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UTaskFragment extends BaseTitleFragment implements ILoadView, LazyFragmentPagerAdapter.Laziable {
    private View rootView;
    private RecyclerView user_task, day_task;
    private TaskAdapter userAdapter, dayAdapter;

    private String[] userTask = {"100%完善个人资料", "升级为认证用户", "关注10个用户以上", "完成全部新人任务额外奖励"};
    private String[] dayTask = {"签到", "撰写心得", "心得加精"};
    private BasePresenter uTaskPresenter;
    private static final int U_TASK_TAG = 0;
    /**
     * Request parameter map, reused for every fetch.
     */
    private HashMap<String, String> value;
    /**
     * Last record received in onSuccess.
     */
    private UMoneyData uMoneyData;
    private NestedScrollView scrollView;

    @Override
    protected void createContent(FrameLayout content) {
        // Clearing first means a repeated call does not stack a second layout. Passing content as
        // the root attaches the inflated layout to it.
        content.removeAllViews();
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.u_task_fragment, content);
        // initView ends by calling initValue, so the first fetch starts here, before the error
        // view is set up.
        initView();
        setNetErrorView();
    }

    private void initView() {
        value = new HashMap<>();
        userAdapter = new TaskAdapter();
        // Passing true marks the daily adapter, whose rows never show the done image.
        dayAdapter = new TaskAdapter(true);
        user_task = rootView.findViewById(R.id.user_task);
        day_task = rootView.findViewById(R.id.day_task);

        user_task.setLayoutManager(new LinearLayoutManager(getContext()));
        day_task.setLayoutManager(new LinearLayoutManager(getContext()));

        user_task.setAdapter(userAdapter);
        day_task.setAdapter(dayAdapter);
        initValue();
    }

    private void initValue() {
        // Cleared on each call so the map holds only the current token, including on a reLoad.
        value.clear();
        value.put("authtoken", YKCurrentUserManager.getInstance().getUser().getToken());
        // uTaskPresenter is assigned only in createPresenters, so that method must have run before
        // this line.
        uTaskPresenter.fetch(value);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected List createPresenters() {
        List<BasePresenter> presenters = new ArrayList<>();
        // Both onSuccess and onFaild ignore the tag value, so U_TASK_TAG does not pick a handler
        // here.
        uTaskPresenter = new ArrayPresenter<UMoneyData>(this, U_TASK_TAG);
        uTaskPresenter.setModel(new UMoneyModel());
        presenters.add(uTaskPresenter);
        return null;
    }


    @Override
    public void showLoadView() {

    }

    @Override
    public void onSuccess(ArrayList arrayList, int tag) {
        // A null or empty list leaves both lists as they were and does not hide the error view.
        if (arrayList != null && arrayList.size() > 0) {
            hideNetError();
            // Only the first element is read; any further elements are ignored.
            uMoneyData = (UMoneyData) arrayList.get(0);
            userAdapter.setData(uMoneyData.getOne());
            dayAdapter.setData(uMoneyData.getDay());
        }
    }

    @Override
    public void onFaild(Object data, int tag) {
        showNetErrorToast();
    }

    @Override
    protected void reLoad() {
        initValue();
    }

    private void goOtherActivity(int position) {
        Intent intent;
        // The switch value is the row's task type, not its list position. For example, type 3
        // opens the web page, and type -1 or any other unmatched value falls to default and does
        // nothing.
        switch (position) {
            case 0:
                intent = new Intent(getContext(), UpdateUserInfoActivity.class);
                getContext().startActivity(intent);
                break;
            case 1:
                intent = new Intent(getContext(), SuperUserListActivity.class);
                getContext().startActivity(intent);
                break;
            case 2:
                toAddExperience();
                break;
            case 3:
                intent = new Intent(getContext(), YKWebViewActivity.class);
                // The page address is the value from YKManager.getFour() with "daren" appended.
                intent.putExtra("url", YKManager.getFour() + "daren");
                intent.putExtra("disabledsharebutton", true);
               /* 标识*/
                intent.putExtra("identification", "index");
                getContext().startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * 去添加心得
     */
    private void toAddExperience() {
        // The checks run in order: login, then bound phone, then canSpeak. When canSpeak is false,
        // nothing happens.
        if (!YKCurrentUserManager.getInstance().isLogin()) {
            //跳转登录
            Intent intentLogin = new Intent(getContext(), LoginActivity.class);
            startActivity(intentLogin);
        } else {
            //是否绑定手机号
            String phone = YKCurrentUserManager.getInstance().getUserPhone(getActivity());
            if (TextUtils.isEmpty(phone)) {//未绑定手机号
                PhoneBindingActivity.intentBindPhone(getActivity());
            } else {
                if (YKCurrentUserManager.getInstance().canSpeak()) {//判断是否可以发言
                    if (AppUtil.hasDraft(getContext())) {
                        // Cancelling and outside touches are turned off, so the user must pick one
                        // of the two items.
                        new ActionSheetDialog(getActivity())
                                .builder()
                                .setTitle("是否继续编辑上次未发布的心得？")
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .addSheetItem("重新撰写", ActionSheetDialog.SheetItemColor.Blue,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                // Deletes the stored draft before starting a fresh
                                                // picture selection.
                                                AppUtil.removeExperience(getContext());
                                                toSelectPicture();
                                            }
                                        })
                                .addSheetItem("草稿箱中读取", ActionSheetDialog.SheetItemColor.Red,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                PublishItem publishItem = AppUtil.getExperience(getContext());
                                                Intent intent = new Intent(getContext(), WritingExperienceActivity.class);
                                                intent.putExtra("bitmaps", publishItem);
                                                getContext().startActivity(intent);
                                                // The draft is removed only after its PublishItem
                                                // has been put into the intent. The writing screen
                                                // still gets the data, while the stored copy is
                                                // cleared.
                                                AppUtil.removeExperience(getContext());
                                            }
                                        }).show();
                    } else {
                        toSelectPicture();
                    }
                }
            }
        }
    }

    /**
     * 去选择图片
     */
    private void toSelectPicture() {
        // The picture screen opens only when read permission is already held. Otherwise the
        // permission is requested and this call returns without opening anything.
        if (YKUtil.checkPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(getContext(), SelectAllPictureActivity.class);
            startActivity(intent);
        } else {    //没有权限
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    111);
        }
    }

    /**
     * Binds task items into rows. The isDay flag decides whether the done image may appear.
     */
    public class TaskAdapter extends RecyclerView.Adapter<TaskViewHolder> {

        private boolean isDay = false;
        ArrayList<UMoneyData.UItem> uItems;

        public TaskAdapter() {
        }

        public TaskAdapter(boolean isDay) {
            super();
            this.isDay = isDay;
        }

        public void setData(ArrayList<UMoneyData.UItem> uItems) {
            // Keeps the given list reference and redraws every row. Passing null empties the list.
            this.uItems = uItems;
            this.notifyDataSetChanged();
        }

        @Override
        public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row view itself.
            View rootView = LayoutInflater.from(MrSkinApplication.getApplication()).inflate(R.layout.u_task_item, parent, false);
            TaskViewHolder h = new TaskViewHolder(rootView);
            return h;
        }

        @Override
        public void onBindViewHolder(TaskViewHolder holder, int position) {
            if (uItems == null) return;
            UMoneyData.UItem item = uItems.get(position);
            // The type must be an integer string. It is parsed once per bind and kept final so the
            // click listener below can use it.
            final int type = Integer.parseInt(item.getType());
            holder.task_title.setText(item.getContent());
            holder.task_u.setText(item.getMoney());
            if (!isDay) {
                // A status of "0" hides the done image; any other value, such as "1", shows it.
                if (item.getStatue().equals("0"))
                    holder.done_img.setVisibility(View.GONE);
                else
                    holder.done_img.setVisibility(View.VISIBLE);
            } else {
                holder.done_img.setVisibility(View.GONE);
            }
            // INVISIBLE keeps the image's space, so rows stay aligned when type is -1.
            if (type == -1) {
                holder.imageview1.setVisibility(View.INVISIBLE);
            } else {
                holder.imageview1.setVisibility(View.VISIBLE);

            }
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goOtherActivity(type);
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list reports zero rows, so onBindViewHolder is not reached before setData.
            return uItems != null ? uItems.size() : 0;
        }
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {
        public TextView task_title, task_u;
        public ImageView done_img;
        public ImageView imageview1;
        public View view;

        public TaskViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            task_title = (TextView) itemView.findViewById(R.id.task_title);
            task_u = (TextView) itemView.findViewById(R.id.task_u);
            done_img = (ImageView) itemView.findViewById(R.id.done_img);
            imageview1 = (ImageView) itemView.findViewById(R.id.imageview1);
        }
    }
}
