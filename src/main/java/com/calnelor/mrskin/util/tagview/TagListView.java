/*
 * Keeps a list of YKTag models with one TagView child per tag, added in the same order. It lays
 * the children out left to right with 8 dp gaps and starts a new row when the next one would
 * overflow the padded width. Tags flagged isAddIcon show the add icon and report taps through
 * onAddClick. Other tags show a delete icon when added with showDelete, and tapping it calls
 * onRemoveClick. The listener decides whether to call removeTag, which drops both the model and
 * its view.
 */
package com.calnelor.mrskin.util.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calnelor.mrskin.model.data.YKTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表：TagView一个接一个排，一行放不下就换行。
 * isAddIcon的标签是“添加标签”按钮；删除模式下其它标签带删除按钮。
 */
public class TagListView extends ViewGroup {
    private List<YKTag> mTags = new ArrayList<>();
    private boolean mDeleteMode;
    private OnTagClickListener mOnTagClickListener;
    private int mSpacing;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public interface OnTagClickListener {
        void onRemoveClick(TagView tagView, YKTag tag);

        void onAddClick(TagView tagView, YKTag tag);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /**
     * Affects only tags added later, for example through setTags; TagViews that already exist keep
     * their delete icon state.
     */
    public void setDeleteMode(boolean deleteMode) {
        mDeleteMode = deleteMode;
    }

    public void setTags(List<YKTag> tags) {
        removeAllViews();
        mTags.clear();
        for (YKTag tag : tags) {
            addTag(tag, mDeleteMode);
        }
    }

    public List<YKTag> getTags() {
        return mTags;
    }

    /**
     * The tag object is also stored as the view's tag, which lets removeTag find the view with
     * findViewWithTag.
     */
    public void addTag(final YKTag tag, boolean showDelete) {
        mTags.add(tag);
        final TagView tagView = new TagView(getContext());
        tagView.setText(tag.name);
        tagView.setTag(tag);
        tagView.addIcon.setVisibility(tag.isAddIcon ? VISIBLE : GONE);
        tagView.deleteIcon.setVisibility(showDelete && !tag.isAddIcon ? VISIBLE : GONE);
        tagView.deleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onRemoveClick(tagView, tag);
                }
            }
        });
        if (tag.isAddIcon) {
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onAddClick(tagView, tag);
                    }
                }
            });
        }
        addView(tagView);
    }

    public void removeTag(YKTag tag) {
        // The list removal and findViewWithTag both match by YKTag equals, so the object that was
        // passed to addTag is found.
        mTags.remove(tag);
        View view = findViewWithTag(tag);
        if (view != null) {
            removeView(view);
        }
    }

    /**
     * 同名的标签已经有了就不能再加
     */
    public boolean canAddTag(YKTag tag) {
        // Compares names exactly, and checks the add-button tag too whenever it is in the list.
        for (YKTag t : mTags) {
            if (t.name.equals(tag.name)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows wrap against the width minus padding, while the view itself reports the full width
        // it was given.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 check keeps a child wider than the row on a row of its own instead of
            // breaking before it. Example: with maxWidth 300, spacing 8 and widths 120, 150 and
            // 40, x is 128 after the first and 286 after the second. The third gives 326, so it
            // wraps and y becomes the row height plus 8.
            if (x > 0 && x + w > maxWidth) {
                // 换行
                x = 0;
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The height adds up all rows without spacing after the last one; resolveSize lets an
        // exact or at-most spec override it.
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats the wrapping arithmetic from onMeasure on the measured widths, so both passes
        // break rows at the same children as long as the width and padding match the measure pass.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + w, getPaddingTop() + y + child.getMeasuredHeight());
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
