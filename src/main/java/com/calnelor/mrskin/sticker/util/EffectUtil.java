/*
 * Static helpers that place stickers on the overlay while tracking them in a per-page list, draw
 * that list into a saved image, and put labels into a container while registering them with the
 * overlay for touch. Each add or remove pairs the visible container or list with the overlay's own
 * bookkeeping, so both stay in step.
 */
package com.calnelor.mrskin.sticker.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.sticker.Addon;
import com.calnelor.mrskin.sticker.weiget.LabelView;
import com.calnelor.mrskin.sticker.weiget.MyHighlightView;
import com.calnelor.mrskin.sticker.weiget.MyImageViewDrawableOverlay;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 贴纸和标签的添加、删除，以及保存时把贴纸画进图片
 */
public class EffectUtil {

    /** 自带的贴纸 */
    public static List<Addon> addonList = new ArrayList<Addon>();

    static {
        // Each entry keeps the drawable id as a string; addStickerImage parses it back.
        addonList.add(new Addon(R.drawable.sticker_1, "爱心"));
        addonList.add(new Addon(R.drawable.sticker_2, "星星"));
        addonList.add(new Addon(R.drawable.sticker_3, "花朵"));
    }

    public interface StickerCallback {
        void onRemoveSticker(Addon addon);
    }

    /**
     * 贴纸放在画板中间，宽为画板的三分之一，并选中它；点它的删除角时从画板和这一页的贴纸里去掉
     */
    public static MyHighlightView addStickerImage(final MyImageViewDrawableOverlay overlay, Context context,
                                                  final Addon sticker,
                                                  final CopyOnWriteArrayList<MyHighlightView> pageStickers,
                                                  final StickerCallback callback) {
        // The only Addon constructor takes an int, so the stored id always parses.
        Drawable drawable = context.getResources().getDrawable(Integer.parseInt(sticker.getId()));
        float scale = 1f;
        // Before layout the overlay width is 0 and the sticker keeps its intrinsic size; otherwise
        // a 900px overlay and a 150px drawable give scale 900 / 3 / 150 = 2.
        if (overlay.getWidth() > 0) {
            scale = overlay.getWidth() / 3f / drawable.getIntrinsicWidth();
        }
        final MyHighlightView view = new MyHighlightView(overlay, drawable,
                overlay.getWidth() / 2f, overlay.getHeight() / 2f, scale);
        view.setOnDeleteClickListener(new MyHighlightView.OnDeleteClickListener() {
            @Override
            public void onDeleteClick() {
                // Removes from both the overlay and the page list, so a later save no longer draws
                // the deleted sticker; the callback receives the Addon, not the view.
                overlay.removeHightlightView(view);
                pageStickers.remove(view);
                if (callback != null) {
                    callback.onRemoveSticker(sticker);
                }
            }
        });
        // Selecting last fires onFocusChange on the overlay's listener with the new sticker.
        overlay.addHighlightView(view);
        pageStickers.add(view);
        overlay.setSelectedHighlightView(view);
        return view;
    }

    /**
     * 把这一页的贴纸画到要保存的图片上（画布已经换算成画板坐标）
     */
    public static void applyOnSave(Canvas canvas, MyImageViewDrawableOverlay overlay,
                                   CopyOnWriteArrayList<MyHighlightView> pageStickers) {
        // CopyOnWriteArrayList iterates over a snapshot, so stickers added or removed during a
        // save do not disturb the loop.
        for (MyHighlightView view : pageStickers) {
            view.drawSticker(canvas);
        }
    }

    /**
     * 可编辑的标签：放进标签容器的 (left, top)，触摸由画板交给它
     */
    public static void addLabelEditable(MyImageViewDrawableOverlay overlay, ViewGroup container, LabelView label,
                                        int left, int top) {
        // Positions the label and records that position in its TagItem, then registers it so the
        // overlay's findLabel can hit it.
        container.addView(label);
        label.updateLocation(left, top);
        overlay.addLabel(label);
    }

    public static void removeLabelEditable(MyImageViewDrawableOverlay overlay, ViewGroup container, LabelView label) {
        // Undoes both steps so the overlay stops hit-testing a label that is no longer shown.
        container.removeView(label);
        overlay.removeLabel(label);
    }

    /**
     * 预览用的标签，只显示
     */
    public static void addPreviewLabel(ViewGroup container, LabelView label, int left, int top) {
        container.addView(label);
        // Only setX and setY are used, so the TagItem position is left as is and the overlay never
        // sees this label.
        label.setX(left);
        label.setY(top);
    }
}
