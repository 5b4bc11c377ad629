/*
 * Shows a conversation topic: a header with its topic count, introduction, title and background
 * image, followed by a two-column staggered grid of experience posts that pages in on scroll and
 * restarts on pull-to-refresh. onCreate reads the topic id, initView builds the list and fires the
 * first request through the presenter, and the presenter answers through onSuccess or onFaild. The
 * page counter is shared state: initMap copies it into the request map, onRefresh resets it to 0
 * and setupView advances it after each non-empty page. The comment button walks the user through
 * login, phone binding and draft checks before writing an experience.
 */
package com.calnelor.mrskin.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.torvitor.IRecyclerView;
import com.torvitor.OnLoadMoreListener;
import com.torvitor.OnRefreshListener;
import com.torvitor.footer.LoadMoreFooterView;
import com.calnelor.mrskin.IView.ILoadView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.ExperienceRecAdapter;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.ConversationInfoData;
import com.calnelor.mrskin.model.data.YKExperience;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.requestData.ConversationInfoModel;
import com.calnelor.mrskin.presenter.ArrayPresenter;
import com.calnelor.mrskin.presenter.BasePresenter;
import com.calnelor.mrskin.sticker.mode.PublishItem;
import com.calnelor.mrskin.util.ActionSheetDialog;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.SpacesItemDecoration;
import com.calnelor.mrskin.util.YKUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConversationInfoActivity extends BaseActivity implements ILoadView, OnLoadMoreListener, OnRefreshListener, View.OnClickListener {
    /**
     * Tag given to the single presenter; onSuccess and onFaild do not look at the tag they
     * receive.
     */
    private static final int LIST_INFO = 0;
    private ConversationInfoData conversationInfoData;
    private BasePresenter infoPresenter;
    private IRecyclerView iRecyclerView;
    private LoadMoreFooterView loadMoreFooterView;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Zero-based index of the next page to request; initMap sends it as page_index.
     */
    private int page = 0;
    /**
     * Request parameters reused for every fetch; initMap rebuilds it before each call so it
     * carries the current page.
     */
    private HashMap<String, Object> value;
    private String id;
    private LinearLayout headView;
    private RelativeLayout img_comm;
    private ImageView img_return;
    private TextView experience_sum, conversation_cxt, conversation_title;
    private ImageView conversation_bg;

    /**
     * Client for the App Indexing API.
     */
    private GoogleApiClient client;
    /**
     * All experiences loaded so far across pages; the adapter is handed this whole list after each
     * non-empty page.
     */
    private ArrayList<YKExperience> experienceList;
    private ExperienceRecAdapter experienceRecAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_info);
        // getExtras() is dereferenced directly, so the launching Intent must carry extras with an
        // "id" string.
        id = getIntent().getExtras().getString("id");
        initView();
        setNetErrorView();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void setupView() {
        // Header data comes from the first conversation_info entry of the latest response, so that
        // list must not be empty.
        ConversationInfoData.Conversation_Info conversationInfo = conversationInfoData.getConversation_info().get(0);
        // Shows the topic count followed by a label, falling back to 0 when the count is empty.
        if (!TextUtils.isEmpty(conversationInfo.getTopic_num())) {
            experience_sum.setText(new StringBuffer(conversationInfo.getTopic_num()).append(" 心得"));
        } else {
            experience_sum.setText(new StringBuffer("0").append(" 心得"));
        }
        conversation_cxt.setText(conversationInfo.getIntroduction());
        conversation_title.setText(conversationInfo.getTitle());
        // Disk and memory caching are both off, so the background is fetched anew each time
        // setupView runs.
        Glide.with(MrSkinApplication.getApplication()).load(conversationInfo.getPicture().getUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(conversation_bg);
        // Paging is decided by the latest response only: a non-empty page advances the counter and
        // refreshes the grid, an empty one marks the end. For example, a first load returning 10
        // items moves page from 0 to 1, so the next load more asks for page_index 1.
        if (conversationInfoData.getExperience().size() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            page++;
            experienceRecAdapter.setData(experienceList);
        } else {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
            showToastText("没有更多数据了");
        }
    }

    private void initView() {
        // The list and the map must exist before initMap runs and before any response arrives.
        experienceList=new ArrayList<>();
        value = new HashMap<>();
        initMap();
        img_comm = (RelativeLayout) findViewById(R.id.img_comm);
        img_return = (ImageView) findViewById(R.id.img_return);
        experienceRecAdapter = new ExperienceRecAdapter(this);
        img_comm.setOnClickListener(this);
        img_return.setOnClickListener(this);
        iRecyclerView = (IRecyclerView) findViewById(R.id.conversation_list);
        layoutManager = new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL);
        iRecyclerView.setLayoutManager(layoutManager);
        // The header is inflated without a parent and added above the grid, so its text views are
        // looked up in headView, not in the activity layout.
        headView = (LinearLayout) LayoutInflater.from(MrSkinApplication.getApplication()).inflate(R.layout.conversation_header, null);
        SpacesItemDecoration decoration=new SpacesItemDecoration(16);
        iRecyclerView.addItemDecoration(decoration);
        iRecyclerView.setIAdapter(experienceRecAdapter);
        iRecyclerView.addHeaderView(headView);
        iRecyclerView.setOnLoadMoreListener(this);
        iRecyclerView.setOnRefreshListener(this);
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        loadMoreFooterView.getLayoutParams().height = 250;
        experience_sum = (TextView) headView.findViewById(R.id.experience_sum);
        conversation_cxt = (TextView) headView.findViewById(R.id.conversation_cxt);
        conversation_title = (TextView) headView.findViewById(R.id.conversation_title);
        conversation_bg = (ImageView) headView.findViewById(R.id.conversation_bg);
        // The first load starts here with page 0; infoPresenter must already have been set by
        // createPresenters.
        showLoading();
        loadData();
    }

    /**
     * Clears and then refills the map, so it holds only the id and the current page as a string.
     */
    private void initMap() {
        value.clear();
        value.put("id", id);
        value.put("page_index", String.valueOf(page));
    }

    /**
     * Sends the current map through the presenter; callers run initMap first so the page is up to
     * date.
     */
    private void loadData() {
        //获取列表
        infoPresenter.fetch(value);
    }

    /**
     * Creates the one presenter for this screen, binds it to ConversationInfoModel with the
     * LIST_INFO tag, and assigns infoPresenter, which loadData uses.
     */
    @Override
    protected List createPresenters() {
        List<BasePresenter> list = new ArrayList<>();
        infoPresenter = new ArrayPresenter<>(this, LIST_INFO);
        infoPresenter.setModel(new ConversationInfoModel());
        list.add(infoPresenter);
        return list;
    }

    @Override
    public void showLoadView() {

    }

    /**
     * Expects the first element to be a ConversationInfoData. On page 0 the accumulated list is
     * cleared first, so a refresh replaces the data; other pages append to it. A null result keeps
     * the current list and only shows a network toast.
     */
    @Override
    public void onSuccess(ArrayList topicData, int Tag) {
        iRecyclerView.setRefreshing(false);
        if (topicData != null) {
            if (page == 0) {
                experienceList.clear();
            }
            conversationInfoData = (ConversationInfoData) topicData.get(0);
            experienceList.addAll(conversationInfoData.getExperience());
            setupView();
            hideLoading();
            hideNetError();
        } else {
            showNetErrorToast();
        }
    }

    /**
     * Before any successful load there is nothing to keep, so the full error view is shown; after
     * one, the list stays, the footer is hidden and a toast is shown.
     */
    @Override
    public void onFaild(Object data, int Tag) {
        iRecyclerView.setRefreshing(false);
        if (conversationInfoData == null) {
            showErrorView();
        } else {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            showNetErrorToast();
        }
    }

    /**
     * Loads the next page only when the footer allows it and the grid already has items, so an
     * empty screen never pages. The request uses the page that setupView already advanced.
     */
    @Override
    public void onLoadMore() {
        if (loadMoreFooterView.canLoadMore() && experienceRecAdapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            initMap();
            loadData();
        }
    }

    /**
     * Resets paging to the first page; onSuccess then sees page 0 and clears the list before
     * adding results.
     */
    @Override
    public void onRefresh() {
        iRecyclerView.setRefreshing(true);
        page = 0;
        initMap();
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_comm:
                toAddExperience();
                break;
            case R.id.img_return:
                this.finish();
                break;
        }
    }

    /**
     * Checks run in order: a user who is not logged in goes to login, one with no bound phone goes
     * to phone binding, and only a user allowed to speak goes on; otherwise nothing happens. A
     * saved draft makes the user choose between starting over and resuming it.
     */
    private void toAddExperience() {
        if (!YKCurrentUserManager.getInstance().isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            String phone = YKCurrentUserManager.getInstance().getUserPhone(ConversationInfoActivity.this);
            if (TextUtils.isEmpty(phone)) {
                PhoneBindingActivity.intentBindPhone(ConversationInfoActivity.this);
            } else {
                if (YKCurrentUserManager.getInstance().canSpeak()) {
                    boolean isContain = AppUtil.hasDraft(ConversationInfoActivity.this);
                    if (isContain) {
                        new ActionSheetDialog(ConversationInfoActivity.this)
                                .builder()
                                .setTitle("是否继续编辑上次未发布的心得？")
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .addSheetItem("重新撰写", ActionSheetDialog.SheetItemColor.Blue,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                // Discards the stored draft before starting a new
                                                // experience from picture selection.
                                                AppUtil.removeExperience(ConversationInfoActivity.this);
                                                toSelectPicture();
                                            }
                                        })
                                .addSheetItem("草稿箱中读取", ActionSheetDialog.SheetItemColor.Red,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                // The draft is put into the Intent before it is
                                                // removed, so the writing screen still gets it under
                                                // "bitmaps" after storage no longer holds it.
                                                PublishItem item = AppUtil.getExperience(ConversationInfoActivity.this);
                                                Intent intent = new Intent(ConversationInfoActivity.this, WritingExperienceActivity.class);
                                                intent.putExtra("bitmaps", item);
                                                startActivity(intent);
                                                AppUtil.removeExperience(ConversationInfoActivity.this);
                                            }
                                        }).show();
                    } else {
                        toSelectPicture();
                    }
                }
            }
        }
    }

    //去选择图片
    private void toSelectPicture() {
        // Opens picture selection only with read-storage permission; otherwise asks for that
        // permission with request code 111.
        if (YKUtil.checkPermission(ConversationInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Intent writeExperience = new Intent(ConversationInfoActivity.this, SelectAllPictureActivity.class);
            startActivity(writeExperience);
        } else {
            ActivityCompat.requestPermissions(ConversationInfoActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
        }
    }

    /**
     * Builds an identical view action on every call, so the start call in onStart and the end call
     * in onStop describe the same page.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("ConversationInfo Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before the view action is started on it.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // The view action is ended before the client that carries it is disconnected.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
