/*
 * Shows one daily-sign card built from a DaySignItem: a quote and its author, a date whose last
 * slash-separated part is drawn large in the background, a product image and its introduction. The
 * item comes in through the argument bundle and is read back in onCreateView, after which initView
 * finds the views and wires the clicks and initData fills them. The like button posts a toggle for
 * the card's markid; a user who is not logged in is sent to the login screen instead, and on
 * success the icon and likeflay are flipped. Sharing opens a popup and, 100 ms later, draws the
 * shot layout into a PNG on external storage; the share handlers then pass that file's path to
 * each share manager.
 */
package com.calnelor.mrskin.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.adapter.FragmentPagerAdapter;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.main.MainActivity;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.DaySignItem;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.YKDaySignThumbManager;
import com.calnelor.mrskin.util.FontDINFaceUtil;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.SharePopupWindow;
import com.calnelor.mrskin.util.ToastUtil;
import com.calnelor.mrskin.util.YKUtil;
import com.calnelor.share.manager.ShareQQManager;
import com.calnelor.share.manager.ShareQzoneManager;
import com.calnelor.share.manager.ShareSinaManager;
import com.calnelor.share.manager.ShareWxManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DaySignFragment extends Fragment {
    private Context mContext;
    private RelativeLayout shotLayout;
    private TextView mTextContent;
    private ImageView mImageContent;
    private TextView mTextAuthor;
    private TextView mBackgroundNum;
    private TextView mTextData;
    private TextView mTextSubTitle;
    private ImageView mImageClose;
    private ImageView mImageShare;
    private ImageView mImageThumb;
    private ImageView backImage;
    /**
     * Stored in the arguments under "item", so it must be Serializable.
     */
    private DaySignItem daySignItem;
    private SharePopupWindow mPopupWindow;
    /**
     * Set by getPic when the share popup opens and read by every share target; it stays null until
     * that delayed shot has run.
     */
    private String filePath;

    private static File mAppDir;
    private Bitmap shootBitmap;
    private Bitmap mBitmap = null;
    private String outLinkUrl;
    private Bundle bundle;
    /**
     * Request code for the web view that closeIntent starts when an outside link is present.
     */
    private static final int OUTLINK_RETURN_REQUEST_CODE = 123;
    public DaySignFragment() {
    }

    /**
     * Same pattern as the empty constructor: the item is also put in the arguments so a recreated
     * fragment can get it back.
     */
    public DaySignFragment (DaySignItem _daySignItem) {
        this.daySignItem = _daySignItem;
        Bundle args = new Bundle();
        args.putSerializable("item", _daySignItem);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_daysign, null);
        // The same horizontal padding goes on the left and right and the same vertical padding on
        // the top and bottom, both taken from FragmentPagerAdapter's static values.
        rootView.setPadding(FragmentPagerAdapter.sWidthPadding, FragmentPagerAdapter.sHeightPadding,
                FragmentPagerAdapter.sWidthPadding, FragmentPagerAdapter.sHeightPadding);
        mContext = getActivity();
        // Read from the arguments rather than the field, so an instance rebuilt through the empty
        // constructor still has its item.
        daySignItem = (DaySignItem) getArguments().getSerializable("item");
        // initView must run first because initData writes into the views it looks up.
        initView(rootView);
        initData();
        return rootView;
    }

    private void initView(View view){
        shotLayout = (RelativeLayout) view.findViewById(R.id.daysign_shotLayout);
        mImageClose = (ImageView) view.findViewById(R.id.daysign_image_close);
        backImage = (ImageView) view.findViewById(R.id.background_img);
        mTextContent = (TextView) view.findViewById(R.id.daysign_content_content);
        mImageContent = (ImageView) view.findViewById(R.id.daysign_content_image);
        mTextAuthor = (TextView) view.findViewById(R.id.daysign_content_author);
        mBackgroundNum = (TextView) view.findViewById(R.id.daysign_content_datenum);
        mTextData = (TextView) view.findViewById(R.id.daysign_content_date);
        mTextSubTitle = (TextView) view.findViewById(R.id.daysign_content_subtitle);
        mImageShare = (ImageView) view.findViewById(R.id.daysign_content_share);
        mImageThumb = (ImageView) view.findViewById(R.id.daysign_content_thumb);

        // The DIN face is applied only to the large background number and the date line; the quote
        // gets its own face in initData.
        FontDINFaceUtil.get(mContext).setFontFace(mBackgroundNum);
        FontDINFaceUtil.get(mContext).setFontFace(mTextData);

        mImageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePop();
            }
        });

        mImageThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDataThumb();
            }
        });

        mImageContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product image opens a web view only when the item carries a non-empty link.
                if(!TextUtils.isEmpty(daySignItem.getUrl_link())){
                    Intent webView = new Intent(getActivity(), YKWebViewActivity.class);
                    webView.putExtra("url",daySignItem.getUrl_link());
                    startActivity(webView);
                }
            }
        });

        // Both start hidden; getPic shows the background image for the screenshot, and shoot hides
        // it again afterwards.
        backImage.setVisibility(View.GONE);
        mImageClose.setVisibility(View.GONE);
    }

    /**
     * With a non-empty outLinkUrl, opens it in a web view for a result; otherwise it opens
     * MainActivity and, when bundle is set, forwards its push extra as "push_info".
     */
    private void closeIntent () {
        if (outLinkUrl != null && !outLinkUrl.equals("")) {
            Intent webIntent = new Intent(mContext, YKWebViewActivity.class);
            webIntent.putExtra("url", outLinkUrl);
            startActivityForResult(webIntent, OUTLINK_RETURN_REQUEST_CODE);
        } else {
            Intent intent = new Intent(mContext, MainActivity.class);
            if (bundle != null) {
                String mExtras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                intent.putExtra("push_info", mExtras);
            }
            startActivity(intent);
        }
    }

    private void initData(){
        mTextContent.setText(daySignItem.getCelebrity_words());
        FontFaceUtil.get(mContext).setFontFace(mTextContent);
        // A likeflay of 0 means not liked and shows the normal icon; any other value shows the
        // selected icon.
        if(daySignItem.getLikeflay() == 0){
            mImageThumb.setBackgroundResource(R.drawable.daysign_like_normal);
        } else {
            mImageThumb.setBackgroundResource(R.drawable.daysign_like_select);
        }

        // A missing author leaves the line blank instead of showing the dash prefix alone.
        mTextAuthor.setText(TextUtils.isEmpty(daySignItem.getWords_author()) ?
                "": "—— " + daySignItem.getWords_author());
        mTextData.setText(daySignItem.getMarks_date());
        // Each side is capped at 450 and then scaled by 1.2 for the Glide override; for example, a
        // 600×300 image becomes 450×300 and loads at 540×360.
        int width = daySignItem.getProduct_image().getWidth() > 450 ? 450 : daySignItem.getProduct_image().getWidth();
        int height = daySignItem.getProduct_image().getHeight() > 450 ? 450 : daySignItem.getProduct_image().getHeight();
        // skipMemoryCache keeps this image out of Glide's memory cache.
        Glide.with(this).load(daySignItem.getProduct_image().getUrl())
                .skipMemoryCache(true)
                .override((int)(width * 1.2), (int)(height * 1.2))
                .into(mImageContent);
        // Only the last segment is shown, so a date ending in "/12" shows "12"; a date without a
        // slash shows the whole string.
        String[] dateNum = daySignItem.getMarks_date().split("/");
        mBackgroundNum.setText(dateNum[dateNum.length - 1]);
        // The 580 px value is converted to dip and then used as the text size.
        mBackgroundNum.setTextSize(YKUtil.px2dip(mContext,580));
        mTextSubTitle.setText(daySignItem.getProduct_introduction());
    }
    /**
     * 我的日签 点赞
     */
    private void initDataThumb(){
        if(daySignItem != null){
            String tokin = null;
            String mrskid = null;
            // Only a logged-in user gets a token and markid; otherwise mrskid stays null and the
            // request below is skipped.
            if(YKCurrentUserManager.getInstance().isLogin()){
                tokin = YKCurrentUserManager.getInstance(mContext).getUser().getToken();
                mrskid = daySignItem.getMarkid();
            } else {
                Intent login = new Intent(mContext, LoginActivity.class);
                // Opens the login screen with request code 101 instead of sending the like.
                startActivityForResult(login, 101);
            }
            if (mrskid != null && !mrskid.equals("")) {
                // The markid is parsed with Integer.valueOf, so a non-numeric id throws
                // NumberFormatException before anything is sent.
                YKDaySignThumbManager.getInstance().postYKDaySignThumb(Integer.valueOf(mrskid), tokin, new YKDaySignThumbManager.ThumbCallback() {
                    @Override
                    public void callback(YKResult result) {
                        // On success, likeflay is flipped between 0 and 1, and the icon is swapped
                        // to match the new state.
                        if(result.isSucceeded()){
                            if(daySignItem.getLikeflay() == 0){
                                mImageThumb.setBackgroundResource(R.drawable.daysign_like_select);
                                daySignItem.setLikeflay(1);
                            } else {
                                mImageThumb.setBackgroundResource(R.drawable.daysign_like_normal);
                                daySignItem.setLikeflay(0);
                            }
                        }
                        // A result code of 1 also shows the server's message as a toast.
                        if(result.getCode() == 1){
                            ToastUtil.showTextToast(mContext,result.getMessage().toString());
                        }
                    }
                });
            }
        }
    }

    /**
     * 引导分享
     */
    private void showSharePop() {
        // The popup is anchored through the activity's view lookup of the share button, at the
        // bottom center; getPic then starts the screenshot so filePath is ready by the time a
        // target is chosen.
        mPopupWindow = new SharePopupWindow(getActivity(), itemsOnClick, true);
        mPopupWindow.showAtLocation((View) getActivity().findViewById(R.id.daysign_content_share),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        getPic();
    };


    /**
     * dismiss share popupWindow
     */
    private void dismissPopupWindow() {
        // Dismisses only when the popup exists and is showing, so calling it more than once does
        // nothing harmful.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 弹出 分享项
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 隐藏弹出窗口
            SharePopupWindow.getInstance().dismiss();
            // Each share target dismisses the popup, then passes a title (empty for most targets),
            // the fixed download page address, the screenshot path and the activity to its
            // manager.
            switch (v.getId()) {
                case R.id.popup_qzone: // 空间
                    dismissPopupWindow();
                    // The Qzone manager is initialized with the activity right before each share.
                    ShareQzoneManager.getInstance().init(getActivity());
                    ShareQzoneManager.getInstance().shareQzone("肤君日签","肤君日签",
                            "http://download.example/web/download/app",filePath,getActivity());
                    break;
                case R.id.popup_friend: // 朋友
                    dismissPopupWindow();
                    ShareWxManager.getInstance().shareWxCircle("","",
                            "http://download.example/web/download/app",filePath,getActivity());
                    break;
                case R.id.popup_qqfriend://QQ
                    dismissPopupWindow();
                    ShareQQManager.getInstance().shareQQ("","",
                            "http://download.example/web/download/app",filePath,getActivity());
                    break;
                case R.id.popup_wei:// 微信
                    dismissPopupWindow();
                    ShareWxManager.getInstance().shareWx("","",
                            "http://download.example/web/download/app",filePath,getActivity());
                    break;
                case R.id.popup_sina: // 微博
                    dismissPopupWindow();
                    ShareSinaManager.getInstance().shareSina("肤君日签","",
                            "http://download.example/web/download/app",filePath,getActivity());
                    break;
                case R.id.popup_copyurl:// 复制链接
                    // Copying puts the download page address on the system clipboard through the
                    // text ClipboardManager and confirms it with a long toast.
                    ClipboardManager clipboard = (ClipboardManager) getActivity()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    clipboard.setText("http://download.example/web/download/app");
                    Toast.makeText(mContext, "复制成功，可以发给朋友们了。", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    // 创建截屏操作
    public void shoot(File filePath, View v) {
        // The QR code image is made visible before drawing, so it appears in the saved PNG; it is
        // hidden again after compression.
        ImageView image2Dcodes = (ImageView) v.findViewById(R.id.image_ewm);
        image2Dcodes.setVisibility(View.VISIBLE);

        FileOutputStream fos = null;
        if (filePath == null) {
            return;
        }
        // Creates the parent directories so the FileOutputStream can open the file.
        if(!filePath.getParentFile().exists()){
            filePath.getParentFile().mkdirs();
        }
        try {
            fos = new FileOutputStream(filePath);
            if (null != fos) {
                // 生成对应位图
                takeLayoutShot(v).compress(Bitmap.CompressFormat.PNG, 100, fos);
                image2Dcodes.setVisibility(View.INVISIBLE);
                backImage.setVisibility(View.GONE);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // 关闭流，释放空间
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the view's drawing cache and copies it with createBitmap, so the returned bitmap
     * survives once setDrawingCacheEnabled(false) releases the cache.
     */
    private static Bitmap takeLayoutShot(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        bitmap = Bitmap.createBitmap(bitmap);
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    public void onResume() {
        super.onResume();
    }
    public void onPause() {
        super.onPause();
    }






    /**
     * Shows the background image, then waits 100 ms so it can be drawn before shotLayout is
     * captured.
     */
    private void getPic() {
        backImage.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable(){
            public void run() {
                // The same fixed file under external DCIM is used each time, so each share
                // overwrites the last shot.
                filePath = Environment.getExternalStorageDirectory()+"/DCIM/MsSkin_daysign.png";
                shoot(new File(filePath),shotLayout);
            }
        }, 100);
    }
}
