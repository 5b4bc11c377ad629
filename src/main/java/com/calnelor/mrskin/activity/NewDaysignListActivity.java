/*
 * Shows a swipeable list of daily-sign pages loaded from the server, and lets the user share a
 * screenshot of the current page. onCreate binds the views and wires the pager, adapter and
 * buttons in initView. Only if the network is available does initData post the optional auth token
 * and fill mViewList with one NewDaySignFragment per item. The adapter reports page changes to
 * select, which records currentPosition and refreshes the author, date and description in
 * initBottomData. Sharing opens a SharePopupWindow, hides the neighbouring pages and, 100 ms
 * later, writes a PNG of daysignShootRl to filePath for the share managers to send; dismissing the
 * popup shows the neighbours again.
 */
package com.calnelor.mrskin.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.base.BaseActivity;
import com.calnelor.mrskin.adapter.FragmentPagerAdapter;
import com.calnelor.mrskin.fragment.NewDaySignFragment;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.NewDaySign;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.CustomButterfly;
import com.calnelor.mrskin.util.FontDINFaceUtil;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.NetWorkUtil;
import com.calnelor.mrskin.util.RoundImage;
import com.calnelor.mrskin.util.SharePopupWindow;
import com.calnelor.share.manager.ShareQQManager;
import com.calnelor.share.manager.ShareQzoneManager;
import com.calnelor.share.manager.ShareSinaManager;
import com.calnelor.share.manager.ShareWxManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Implements OnPageSelectListener so that the adapter can call select whenever the pager settles
 * on a page.
 */
public class NewDaysignListActivity extends BaseActivity implements FragmentPagerAdapter.OnPageSelectListener {

    @BindView(R.id.daysign_title)
    RelativeLayout daysignTitle;
    @BindView(R.id.daysignlist_vp)
    ViewPager daysignlistVp;
    @BindView(R.id.daysign_content_rl)
    RelativeLayout daysignContentRl;
    @BindView(R.id.daysign_descript_tv)
    TextView daysignDescriptTv;
    @BindView(R.id.daysign_descript_rl)
    RelativeLayout daysignDescriptRl;
    @BindView(R.id.daysignlist_back)
    ImageView daysignlistBack;
    @BindView(R.id.daysignlist_share)
    ImageView daysignlistShare;
    @BindView(R.id.daysign_shoot_rl)
    RelativeLayout daysignShootRl;
    @BindView(R.id.daysign_author_tv)
    TextView daysignAuthorTv;
    @BindView(R.id.daysign_author_img)
    RoundImage daysignAuthorImg;
    @BindView(R.id.daysign_title_tv)
    TextView daysignTitleTv;
    @BindView(R.id.daysign_date_tv)
    TextView daysignDateTv;
    @BindView(R.id.image_ewm)
    ImageView imageEwm;

    /**
     * Built over the same mViewList instance, so fragments appended to that list appear once
     * notifyDataSetChanged is called.
     */
    private FragmentPagerAdapter mAdapter;


    private SharePopupWindow mPopupWindow;

    /**
     * Holds one fragment per NewDaySign, in response order, so index i here matches index i in
     * daySignList.
     */
    private List<Fragment> mViewList = new ArrayList<Fragment>();
    private CustomButterfly mCustomButterfly = null;
    /**
     * Stays null until the request succeeds; initBottomData reads items from it by page index.
     */
    List<NewDaySign> daySignList;


    /**
     * Starts at 0 and is changed only by select; the share flow and dismissPop use it to find the
     * pages on either side.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_daysign_layout);
        ButterKnife.bind(this);
        initView();
        // Without a network no request is made, so the pager stays empty and initBottomData is
        // never called.
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.intent_no, Toast.LENGTH_SHORT).show();
        } else {
            initData();
        }
    }

    private void initView() {
        FontFaceUtil.get(this).setFontFace(daysignTitleTv);
        FontFaceUtil.get(this).setFontFace(daysignDescriptTv);
        FontFaceUtil.get(this).setFontFace(daysignAuthorTv);
        FontDINFaceUtil.get(this).setFontFace(daysignDateTv);
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), mViewList);
        mAdapter.setOnPageSelectListener(this);
        daysignlistVp.setAdapter(mAdapter);
        daysignlistVp.addOnPageChangeListener(mAdapter);
        // Keeps up to 20 pages on each side alive, so neighbouring fragments keep their views
        // while the share flow hides and restores them.
        daysignlistVp.setOffscreenPageLimit(20);
        // Touches on the content area are forwarded to the pager, so a swipe there also changes
        // the page; the pager's result tells whether the event was consumed.
        daysignContentRl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                return daysignlistVp.dispatchTouchEvent(motionEvent);
            }
        });
        daysignlistShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bounds checks skip a neighbour that does not exist: at position 0 only index
                // 1 is hidden, and on the last page only the one before it.
                if (currentPosition > 0) {
                    mViewList.get(currentPosition - 1).getView().setVisibility(View.GONE);
                }
                if (currentPosition < mViewList.size() - 1) {
                    mViewList.get(currentPosition + 1).getView().setVisibility(View.GONE);
                }
                showSharePop();
            }
        });
        daysignlistBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // On screens taller than 2000 px, imageEwm gets a fixed 100dp square pinned to the
        // bottom-right of its parent instead of its layout size.
        if (MrSkinApplication.getApplication().getScreenHeight() > 2000) {
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    MrSkinApplication.getApplication().dp2px(100f), MrSkinApplication.getApplication().dp2px(100f));

            lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            imageEwm.setLayoutParams(lp1);
        }
    }

    private void initData() {
        mCustomButterfly = CustomButterfly.show(this);
        // A logged-out user sends an empty authtoken rather than omitting the key.
        String authtoken = "";
        if (YKCurrentUserManager.getInstance().isLogin()) {
            authtoken = YKCurrentUserManager.getInstance().getUser().getAuth();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("authtoken", authtoken);
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
        new RetroFitUtil<List<NewDaySign>>(this, RetroFactory.getIstance().getStringService().getNewDaySignList(requestBody))
                .request(new ResponseListener<List<NewDaySign>>() {
                    // On failure the loading dialog is dismissed so the screen is not left blocked.
                    @Override
                    public void onFail() {
                        AppUtil.dismissDialogSafe(mCustomButterfly);
                    }

                    @Override
                    public void onSuccess(List<NewDaySign> t) {
                        // The list is kept so that initBottomData can look items up by the
                        // position the adapter reports.
                        daySignList = t;
                        Log.i("每日推荐---", t.toString());
                        for (NewDaySign item : t) {

                            mViewList.add(new NewDaySignFragment(item));

                        }
                        mAdapter.notifyDataSetChanged();
                        // initBottomData(0) calls get(0), which would throw on an empty response,
                        // so the first page is filled in only when at least one item exists.
                        if (!t.isEmpty()) {
                            initBottomData(0);
                        }
                        AppUtil.dismissDialogSafe(mCustomButterfly);
                    }

                });
    }


    private void showSharePop() {
        // A new popup is built on every tap, and the field is overwritten so that
        // dismissPopupWindow acts on the latest one.
        mPopupWindow = new SharePopupWindow(this, itemsOnClick, true);
        mPopupWindow.showAtLocation(daysignlistShare, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The capture is scheduled after the popup is shown and the neighbours have been hidden.
        getPic();
        // Any way of closing the popup ends in dismissPop, which makes the hidden neighbour pages
        // visible again.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPop();
            }
        });
    }

    private void getPic() {
        // Posting with a 100 ms delay on the main-thread Handler lets the visibility changes made
        // just before be laid out before the view is drawn into a bitmap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // filePath is assigned only here, so every share overwrites the same file. A share
                // button tapped before this runs for the first time passes a null path.
                filePath = Environment.getExternalStorageDirectory() + "/DCIM/MsSkin_daysign.png";
                shoot(new File(filePath), daysignShootRl);
            }
        }, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private String filePath;

    /**
     * Shows imageEwm, draws v into a bitmap, writes it as PNG to path and then hides imageEwm
     * again. A null path skips everything, including showing imageEwm.
     */
    public void shoot(File path, View v) {
        Log.i("bigWidth", "" + MrSkinApplication.getApplication().getScreenHeight() + "----");
        // the QR code is shown only while the screenshot is taken
        imageEwm.setVisibility(View.VISIBLE);
        if (path != null) {
            // Creates any missing directories so that opening the FileOutputStream does not fail
            // for lack of a parent folder.
            if (!path.getParentFile().exists()) {
                path.getParentFile().mkdirs();
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(path);
                if (null != fos) {

                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    takeLayoutShot(v).compress(Bitmap.CompressFormat.PNG, 100, fos);
                    imageEwm.setVisibility(View.INVISIBLE);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (null != fos) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * Copies the view's drawing cache into a new bitmap, so the returned image outlives the cache
     * that is released when caching is turned off again.
     */
    private static Bitmap takeLayoutShot(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap cache = v.getDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(cache);
        v.setDrawingCacheEnabled(false);
        return bmp;
    }

    /**
     * Dispatches on the id of the tapped popup item. Every share target receives the screenshot at
     * filePath together with the same download link, while the copy option puts only the link on
     * the clipboard.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            SharePopupWindow.getInstance().dismiss();
            switch (v.getId()) {
                case R.id.popup_qzone:
                    dismissPopupWindow();
                    ShareQzoneManager.getInstance().init(NewDaysignListActivity.this);
                    ShareQzoneManager.getInstance().shareQzone("肤君日签", "肤君日签", "http://download.example/app", filePath, NewDaysignListActivity.this);
                    break;
                case R.id.popup_copyurl:
                    // Unlike the share cases, copying the link does not call dismissPopupWindow,
                    // so the neighbour pages are restored only when the popup's dismiss listener
                    // runs.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cmb.setText("http://download.example/app");
                    Toast.makeText(NewDaysignListActivity.this, "复制成功，可以发给朋友们了。", Toast.LENGTH_LONG).show();
                    break;
                case R.id.popup_sina:
                    dismissPopupWindow();
                    ShareSinaManager.getInstance().shareSina("肤君日签", "", "http://download.example/app", filePath, NewDaysignListActivity.this);
                    break;
                case R.id.popup_friend:
                    dismissPopupWindow();
                    ShareWxManager.getInstance().shareWxCircle("", "", "http://download.example/app", filePath, NewDaysignListActivity.this);
                    break;
                case R.id.popup_wei:
                    dismissPopupWindow();
                    ShareWxManager.getInstance().shareWx("", "", "http://download.example/app", filePath, NewDaysignListActivity.this);
                    break;
                case R.id.popup_qqfriend:
                    dismissPopupWindow();
                    ShareQQManager.getInstance().shareQQ("", "", "http://download.example/app", filePath, NewDaysignListActivity.this);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Guards against a popup that was never created or is already closed before calling
     * dismissPop.
     */
    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            dismissPop();
        }
    }

    /**
     * Mirrors the share button's handler: it closes the popup and makes the pages on either side
     * of currentPosition visible again.
     */
    private void dismissPop() {
        mPopupWindow.dismiss();
        if (currentPosition > 0) {
            mViewList.get(currentPosition - 1).getView().setVisibility(View.VISIBLE);
        }
        if (currentPosition < mViewList.size() - 1) {
            mViewList.get(currentPosition + 1).getView().setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void select(int position) {
        currentPosition = position;
        initBottomData(position);

    }

    private void initBottomData(int position) {
        // position indexes daySignList directly, which works because the fragments were added in
        // the same order as its items.
        NewDaySign item = daySignList.get(position);
        daysignDateTv.setText(item.getPublish_date());
        daysignDescriptTv.setText(item.getBrief());
        daysignAuthorTv.setText(item.getAuthor().getNickname());
        Glide.with(this).load(item.getAuthor().getAvatar().url).into(daysignAuthorImg);
        // Gives the next page's image container a rounded background, but only if that page exists
        // and its fragment view has already been created.
        if (position + 1 < mViewList.size() && mViewList.get(position + 1).getView() != null) {
            mViewList.get(position + 1).getView().findViewById(R.id.daysign_image_parent).setBackgroundResource(R.drawable.shape_white66_radius);
        }
    }


    @Override
    protected void onDestroy() {
        daysignlistVp = null;
        daysignContentRl = null;
        super.onDestroy();
    }
}
