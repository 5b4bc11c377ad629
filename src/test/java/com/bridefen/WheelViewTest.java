/*
 * Robolectric test of WheelView with a twelve-month adapter and five visible rows. A slow upward
 * drag of 2.6 item heights must settle on item 3. Then a tap one row below the centre must select
 * item 4. Item height is taken as the wheel's height divided by five.
 */
package com.bridefen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bridefen.adapter.AbstractWheelTextAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void wheelPicksTheItemScrolledToOrTapped() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        WheelView wheel = new WheelView(activity);
        wheel.setViewAdapter(new MonthAdapter(activity));
        wheel.setVisibleItems(5);
        FrameLayout root = new FrameLayout(activity);
        root.addView(wheel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        idleFor(100);
        // This assumes the five visible rows split the wheel's height evenly. Example: a 500px
        // wheel gives 100px items, and its centre is at 250.
        int itemHeight = wheel.getHeight() / 5;
        int center = wheel.getHeight() / 2;

        // 慢慢往上拖2.6项后停住松手：对齐到最近的第3项
        long down = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, center, 0));
        // Twelve moves, 100 ms apart, each adds 2.6/12 of an item. The last one reaches exactly
        // 2.6 items above the centre.
        for (int i = 1; i <= 12; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, MotionEvent.ACTION_MOVE,
                    50, center - itemHeight * 2.6f * i / 12, 0));
        }
        // The up event comes 1.3 s after the last move at the same spot, so the release carries no
        // fling speed.
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 2500, MotionEvent.ACTION_UP,
                50, center - itemHeight * 2.6f, 0));
        // One second of clock gives the wheel time to finish its settle scroll before the item is
        // read.
        idleFor(1000);
        assertEquals(3, wheel.getCurrentItem());

        // 点中间下面第一项：选中第4项
        down = SystemClock.uptimeMillis();
        // A quick down/up at centre + itemHeight taps the row just below item 3, which is item 4.
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, center + itemHeight, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 50, center + itemHeight, 0));
        idleFor(1000);
        assertEquals(4, wheel.getCurrentItem());
    }

    /**
     * Items are labelled "1月" to "12月" for indexes 0 to 11.
     */
    private static class MonthAdapter extends AbstractWheelTextAdapter {
        MonthAdapter(Context context) {
            super(context);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return (index + 1) + "月";
        }

        @Override
        public int getItemsCount() {
            return 12;
        }
    }

    private static void idleFor(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
