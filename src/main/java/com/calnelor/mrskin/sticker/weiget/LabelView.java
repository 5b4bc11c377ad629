/*
 * Horizontal row of a dot image and a text bubble bound to a TagItem, showing its name and
 * ordering the two children by its side flag. updateLocation moves the view and writes the same
 * position into the TagItem, so the two stay equal.
 */
package com.calnelor.mrskin.sticker.weiget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.sticker.mode.TagItem;

/**
 * 贴在图片上的标签：一个圆点加文字。isLeft 时圆点在左、文字在右，否则反过来；
 * 标签的左上角就是 TagItem 的 x、y
 */
public class LabelView extends LinearLayout {

    /** 标签页签下按住才能拖动 */
    public boolean moveable;

    private TagItem mTagInfo;
    private ImageView mDot;
    private TextView mText;

    public LabelView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mDot = new ImageView(context);
        mDot.setImageResource(R.drawable.label_dot);
        mText = new TextView(context);
        mText.setBackgroundResource(R.drawable.label_bg);
        mText.setTextColor(Color.WHITE);
        mText.setSingleLine(true);
        // 4dp in pixels; the text gets 8dp padding on the sides and 4dp on top and bottom.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        mText.setPadding(padding * 2, padding, padding * 2, padding);
    }

    /**
     * 编辑页的标签
     */
    public void init(TagItem item) {
        // Editing and preview set up the same way; they differ only in whether the caller
        // registers the label with the overlay.
        init2(item);
    }

    /**
     * 预览页的标签（不交给画板，所以不能拖动）
     */
    public void init2(TagItem item) {
        mTagInfo = item;
        mText.setText(item.getName());
        // Children are added only through changeDirection, so a label shows nothing until init or
        // init2 runs.
        changeDirection(item.isLeft(), this);
    }

    public TagItem getTagInfo() {
        return mTagInfo;
    }

    public void changeDirection(boolean isLeft, LabelView label) {
        // Works on the label argument, not necessarily this; removing first lets the order be
        // switched again without adding a child that already has a parent.
        label.removeAllViews();
        if (isLeft) {
            label.addView(label.mDot);
            label.addView(label.mText);
        } else {
            label.addView(label.mText);
            label.addView(label.mDot);
        }
    }

    /**
     * 把标签移到 (left, top)，并记进 TagItem
     */
    public void updateLocation(float left, float top) {
        setX(left);
        setY(top);
        // Requires init first, since mTagInfo is null before then.
        mTagInfo.x = left;
        mTagInfo.y = top;
    }
}
