/*
 * Exercises the sticker and tag editor on one 600 by 800 photo by sending touch events to its
 * overlay view. The sticker test moves, enlarges and deletes stickers, then decodes the saved
 * image and checks pixel colours where stickers should or should not be. The tag test adds a label
 * from a picked tag, drags it, flips it and deletes it through a confirm dialog, then checks that
 * no tags are saved. open fills the editor and overlay fields that drag, addSticker and awaitSaved
 * rely on, so each test calls it first; the intent, photo and idle helpers come from
 * PublishFlowTest.
 */
package com.calnelor.mrskin.activity;

import static com.calnelor.mrskin.activity.PublishFlowTest.idle;
import static com.calnelor.mrskin.activity.PublishFlowTest.next;
import static com.calnelor.mrskin.activity.PublishFlowTest.photo;
import static com.calnelor.mrskin.activity.PublishFlowTest.tap;
import static com.calnelor.mrskin.activity.PublishFlowTest.writingIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.model.data.YKStickerImage;
import com.calnelor.mrskin.model.data.YKTag;
import com.calnelor.mrskin.server.ServerRule;
import com.calnelor.mrskin.sticker.mode.PublishItem;
import com.calnelor.mrskin.sticker.mode.TagItem;
import com.calnelor.mrskin.sticker.weiget.LabelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerFilterActivityTest {

    /**
     * Set by open; every helper acts on this editor.
     */
    private StickerFilterActivity editor;
    /**
     * The drawing layer inside the view flow; both tests send their touches here.
     */
    private View overlay;

    @Test
    public void stickersMoveGrowAndGoByTheirCornersAndAreSavedWhereTheyWereLeft() throws Exception {
        open();
        editor.findViewById(R.id.filter_rb_ticker).performClick();
        idle();
        float w = overlay.getWidth();
        float h = overlay.getHeight();
        // Distances are measured in this unit; an overlay 600 wide would give 100.
        float half = w / 6;
        // 第一张贴纸往下拖，再拖右下角放大一半
        addSticker();
        float x = w / 2;
        float y = h / 2 + half * 1.5f;
        // Moves the first sticker from the centre down by 1.5 units.
        drag(w / 2, h / 2, x, y);
        // Starts one unit right and below the moved sticker's centre, the point the test treats as
        // its lower right corner, and pulls it half a unit further out.
        drag(x + half, y + half, x + half * 1.5f, y + half * 1.5f);
        // 第二张贴纸点左上角删掉
        addSticker();
        // A touch with no movement, one unit up and left of the centre, hits the second sticker's
        // corner and removes it, leaving one entry under "0".
        drag(w / 2 - half, h / 2 - half, w / 2 - half, h / 2 - half);
        assertEquals(1, editor.mStickers.get("0").size());

        editor.findViewById(R.id.filter_continue).performClick();
        Intent writing = awaitSaved();
        // The saved file's path travels in the "bitmaps" extra of the intent started for writing,
        // as the first image of photo "1".
        YKStickerImage image = ((PublishItem) writing.getSerializableExtra("bitmaps")).imageItem.get("1").imagelist.get(0);
        Bitmap saved = BitmapFactory.decodeFile(image.nativePath);
        // Maps overlay coordinates onto the saved bitmap: a 600-wide image over a 400-wide overlay
        // gives a scale of 1.5.
        float scale = saved.getWidth() / w;
        assertTrue(isSticker(saved, x * scale, y * scale));
        // 放大后盖到了原来的边外面
        assertTrue(isSticker(saved, (x + half * 1.25f) * scale, y * scale));
        // 删掉的那张没有存进去
        assertFalse(isSticker(saved, w / 2 * scale, (h / 2 - half / 2) * scale));
    }

    @Test
    public void labelsOnTheTagTabAreDraggedFlippedAndDeletedAfterAsking() throws Exception {
        open();
        editor.findViewById(R.id.filter_rb_tag).performClick();
        tap(overlay, 5, 5);
        // Tapping the overlay starts the tag picker; handing result code 21 with a YKTag back to
        // the editor places a label for it.
        Shadows.shadowOf(editor).receiveResult(next(editor), 21, new Intent().putExtra("tag", new YKTag(3, "保湿")));
        idle();
        ViewGroup labels = (ViewGroup) editor.findViewById(R.id.infromationFocusViewFlow).findViewById(R.id.tag_overlay);
        LabelView label = (LabelView) labels.getChildAt(0);
        TagItem item = label.getTagInfo();
        // A new label starts on its left-pointing side.
        assertTrue(item.isLeft());

        drag(10, 10, 50, 30);
        // The finger moved by (40, 20), so the label goes from the tapped (5, 5) to (45, 25).
        assertEquals(45, (int) item.getX());
        assertEquals(25, (int) item.getY());
        // A touch without movement on the label flips it to the other side.
        drag(50, 30, 50, 30);
        assertFalse(item.isLeft());

        long now = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 30, 0));
        // Advancing the clock a second between down and up turns the touch into a long press,
        // which asks before deleting.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 50, 30, 0));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否需要删除该标签！", Shadows.shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming removes the label's view from the tag layer.
        assertEquals(0, labels.getChildCount());
        editor.findViewById(R.id.filter_continue).performClick();
        Intent writing = awaitSaved();
        assertTrue(((PublishItem) writing.getSerializableExtra("bitmaps")).imageItem.get("1").imagelist.get(0).tagItem.isEmpty());
    }

    /** The editor on one photo, as the picker opens it. */
    private void open() throws Exception {
        // The intent is built as the picker sends it, then retargeted to this editor.
        Intent intent = writingIntent(photo("a.jpg", 600, 800));
        intent.setClass(RuntimeEnvironment.getApplication(), StickerFilterActivity.class);
        editor = Robolectric.buildActivity(StickerFilterActivity.class, intent).setup().get();
        idle();
        overlay = editor.findViewById(R.id.infromationFocusViewFlow).findViewById(R.id.drawable_overlay);
    }

    private void addSticker() {
        // The sticker fragment exists under tag "sticker" once the sticker tab is chosen; tapping
        // its first item adds a sticker, which the test then treats as centred.
        RecyclerView stickers = (RecyclerView) editor.getSupportFragmentManager().findFragmentByTag("sticker")
                .getView().findViewById(R.id.filter_recycleview);
        stickers.getChildAt(0).findViewById(R.id.effect_image).performClick();
    }

    /** A finger put down at one point, moved in steps to another and lifted. */
    private void drag(float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // Four evenly spaced moves 10 ms apart, so 10 to 50 goes 20, 30, 40, 50 and ends on the
        // target before ACTION_UP.
        for (int i = 1; i <= 4; i++) {
            overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4, 0));
        }
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    private Intent awaitSaved() {
        // The editor finishes once the image is saved; next returns the intent it started.
        ServerRule.await(editor::isFinishing);
        return next(editor);
    }

    /** The sticker's red, not the photo's blue. */
    private static boolean isSticker(Bitmap bitmap, float x, float y) {
        int pixel = bitmap.getPixel((int) x, (int) y);
        // The red channel must be above 200 and the blue below 150: 0xFFE02010 has red 224 and
        // blue 16, so it counts as sticker.
        return (pixel >> 16 & 0xff) > 200 && (pixel & 0xff) < 150;
    }
}
