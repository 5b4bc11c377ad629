/*
 * Checks the daily-pick pager, the share card image and the share menu. open() waits until the
 * server's picks fill the adapter, then runs queued main-thread work so the pages are laid out.
 * The pager test checks the first page and the date, description and author read from the window.
 * It then fakes a swipe, checks the padding scaling at the halfway point, and checks that those
 * texts follow page 1. The share card test reads the PNG written to external storage with ImageIO
 * and compares its size with the card view. The button test expects a missing-app toast from each
 * share target and checks the copied link.
 */
package com.calnelor.mrskin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.FragmentPagerAdapter;
import com.calnelor.mrskin.server.ServerRule;
import com.calnelor.mrskin.util.SharePopupWindow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewDaysignListActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void thePagerShowsTheServersPicksScalesThePagesInASwipeAndThePanelFollows() {
        NewDaysignListActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.daysignlist_vp);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("安耐晒\n金瓶防晒乳", text(pager.getChildAt(0), R.id.daysign_brand));
        assertEquals("8.2", text(pager.getChildAt(0), R.id.marks_tv));
        // The date, description and author are looked up from the window rather than the pager
        // child.
        assertEquals("2026-12-14", text(activity.getWindow().getDecorView(), R.id.daysign_date_tv));
        assertEquals("轻薄防晒，通勤够用", text(activity.getWindow().getDecorView(), R.id.daysign_descript_tv));
        assertEquals("小肤", text(activity.getWindow().getDecorView(), R.id.daysign_author_tv));

        // 拖到一半：离开的页和进来的页各缩一半的边距
        int width = pager.getWidth();
        pager.beginFakeDrag();
        // Dragging left by half the width puts the leaving and the entering page at the same
        // offset. The padding is halved with integer division, so an odd value rounds down.
        pager.fakeDragBy(-width / 2f);
        assertEquals(FragmentPagerAdapter.sWidthPadding / 2, pager.getChildAt(0).getPaddingLeft());
        assertEquals(FragmentPagerAdapter.sWidthPadding / 2, pager.getChildAt(1).getPaddingLeft());
        // Another quarter brings the drag to three quarters of a page, so releasing settles on
        // page 1.
        pager.fakeDragBy(-width / 4f);
        pager.endFakeDrag();
        // Lets the settle scroll and the page-change callbacks run before the panel is read.
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2026-12-13", text(activity.getWindow().getDecorView(), R.id.daysign_date_tv));
        assertEquals("温和洁面，洗后不紧绷", text(activity.getWindow().getDecorView(), R.id.daysign_descript_tv));
    }

    @Test
    public void theShareCardIsDrawnToAPngOfThePagesSize() throws IOException {
        NewDaysignListActivity activity = open();
        File png = new File(Environment.getExternalStorageDirectory() + "/DCIM/MsSkin_daysign.png");
        // Deleted first so that a file left by an earlier run cannot satisfy the size check.
        png.delete();

        activity.findViewById(R.id.daysignlist_share).performClick();
        // Runs the main-thread work queued for the next 100 ms, in which the card is drawn and
        // saved.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        View card = activity.findViewById(R.id.daysign_shoot_rl);
        // ImageIO returns null for a file it cannot read, so the size checks would then fail with
        // an exception.
        BufferedImage image = ImageIO.read(png);
        assertTrue(card.getWidth() > 0 && card.getHeight() > 0);
        assertEquals(card.getWidth(), image.getWidth());
        assertEquals(card.getHeight(), image.getHeight());
        // 二维码只在截图时显示
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.image_ewm).getVisibility());
    }

    @Test
    public void eachShareButtonReportsItsMissingAppAndCopyLinkFillsTheClipboard() {
        NewDaysignListActivity activity = open();
        // buttons and apps are parallel arrays: the app at each index names the app that button's
        // failure toast mentions.
        int[] buttons = {R.id.popup_wei, R.id.popup_friend, R.id.popup_qqfriend, R.id.popup_qzone, R.id.popup_sina};
        String[] apps = {"微信", "微信", "QQ", "QQ", "微博"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(R.id.daysignlist_share).performClick();
            // The popup is a shared instance, so each loop pass reopens it and clicks in the same
            // window.
            SharePopupWindow popup = SharePopupWindow.getInstance();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(buttons[i]).performClick();
            idle();
            assertEquals("分享失败 : 未安装" + apps[i], ShadowToast.getTextOfLatestToast());
            // Each click must also close the popup before the next pass opens it again.
            assertTrue(!popup.isShowing());
        }

        activity.findViewById(R.id.daysignlist_share).performClick();
        SharePopupWindow.getInstance().getContentView().findViewById(R.id.popup_copyurl).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://download.example/app", clipboard.getText().toString());
        assertEquals("复制成功，可以发给朋友们了。", ShadowToast.getTextOfLatestToast());
    }

    private NewDaysignListActivity open() {
        NewDaysignListActivity activity = Robolectric.buildActivity(NewDaysignListActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.daysignlist_vp);
        // Waits for the server's picks to reach the adapter. The idle that follows lets the pager
        // create and lay out its child pages, which the tests read with getChildAt.
        ServerRule.await(() -> pager.getAdapter().getCount() > 0);
        idle();
        return activity;
    }

    private static void idle() {
        // Runs every task already queued on the main looper without moving the clock forward.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        // findViewById checks the root and its descendants and returns the first match, which must
        // be a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
