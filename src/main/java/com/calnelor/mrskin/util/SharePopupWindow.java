/*
 * A full-width popup that connects every share button in its layout to one listener from the
 * caller, which tells the buttons apart by view id. The copy-link button can be hidden. Each new
 * popup replaces the static instance, so getInstance returns the newest popup, even after it has
 * been dismissed.
 */
package com.calnelor.mrskin.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calnelor.mrskin.R;

/**
 * 底部分享面板：QQ空间、微信朋友圈、QQ好友、微信好友、新浪微博、复制链接
 */
public class SharePopupWindow extends PopupWindow {

    private static SharePopupWindow instance;

    /**
     * 最近一次弹出的分享面板
     */
    public static SharePopupWindow getInstance() {
        return instance;
    }

    /**
     * @param itemsOnClick 各分享项的点击
     * @param showCopyUrl  是否显示“复制链接”
     */
    public SharePopupWindow(Activity context, View.OnClickListener itemsOnClick, boolean showCopyUrl) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.share_popup_layout, null);
        int[] items = {R.id.popup_qzone, R.id.popup_friend, R.id.popup_qqfriend, R.id.popup_wei,
                R.id.popup_sina, R.id.popup_copyurl};
        for (int id : items) {
            view.findViewById(id).setOnClickListener(itemsOnClick);
        }
        // A hidden copy-link button keeps its listener but cannot be tapped.
        view.findViewById(R.id.popup_copyurl).setVisibility(showCopyUrl ? View.VISIBLE : View.GONE);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup receive key events such as back.
        setFocusable(true);
        // 点面板外面关闭
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        instance = this;
    }
}
