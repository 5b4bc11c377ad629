/*
 * Builds a full-width menu dialog in code and pins it to the bottom of the screen. The menu has an
 * optional title row, a column of tappable item rows and a separate cancel row. The constructor
 * works out the row height. builder() creates the views and the Dialog, and setTitle, the two
 * cancel setters, addSheetItem and show all use those fields, so builder() must run first. Each
 * item row dismisses the dialog and then reports its 1-based position to the caller's listener.
 */
package com.calnelor.mrskin.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnelor.mrskin.R;

/**
 * 从底部弹出的选项菜单，链式调用：builder()先调，最后show()
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private LinearLayout lLayout_content;
    private int itemHeight;

    public ActionSheetDialog(Context context) {
        this.context = context;
        // Row height in pixels is 48dp times the screen density. At density 3.0 this gives 144px,
        // and the gap above the cancel row is 144 / 6 = 24px.
        itemHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    public ActionSheetDialog builder() {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.parseColor("#E5E5E5"));

        txt_title = new TextView(context);
        txt_title.setGravity(Gravity.CENTER);
        txt_title.setTextColor(Color.parseColor("#8F8F8F"));
        txt_title.setBackgroundColor(Color.WHITE);
        // The title stays hidden until setTitle gives it text, so a menu built without a title
        // shows only its items.
        txt_title.setVisibility(View.GONE);
        view.addView(txt_title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));

        // Items go into this inner container so that addSheetItem can append them above the cancel
        // row, which is added to the outer layout afterwards.
        lLayout_content = new LinearLayout(context);
        lLayout_content.setOrientation(LinearLayout.VERTICAL);
        view.addView(lLayout_content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 取消
        TextView txt_cancel = newItem("取消", Color.BLACK);
        ((LinearLayout.LayoutParams) txt_cancel.getLayoutParams()).topMargin = itemHeight / 6;
        // The cancel row only dismisses the dialog and reports nothing to any listener.
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.addView(txt_cancel);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // This pins the window to the bottom edge. The width is then set to match the parent so
        // the sheet spans the screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 按添加的顺序排列，点击后先关闭菜单再回调，which从1开始
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          final OnSheetItemClickListener listener) {
        // The position counts the rows already in the content container, so the first item added
        // gets 1 and the third gets 3. The cancel row sits outside this container and never takes
        // a number.
        final int which = lLayout_content.getChildCount() + 1;
        // Any colour other than Red, including null, gives the blue text.
        TextView textView = newItem(strItem, Color.parseColor(color == SheetItemColor.Red ? "#FD4A2E" : "#037BFF"));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the menu is already closing
                // when the callback opens another screen or dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        lLayout_content.addView(textView);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView newItem(String text, int textColor) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(18);
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        // The 1px top margin lets the grey background of the parent show through as a thin divider
        // between the white rows.
        lp.topMargin = 1;
        textView.setLayoutParams(lp);
        return textView;
    }

    public enum SheetItemColor {
        Blue, Red
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
