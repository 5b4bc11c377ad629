/*
 * Robolectric test that drives an XListView with synthetic drags. Dragging down from near the top
 * must fire exactly one refresh and no load. After stopRefresh, dragging up must fire one
 * load-more and no further refresh. The listener counts each callback in the two fields.
 */
package com.alvoria;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
    private int refreshes;
    private int loads;

    @Test
    public void pullDownRefreshesAndPullUpLoadsMore() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final XListView list = new XListView(activity);
        list.setPullRefreshEnable(true);
        list.setPullLoadEnable(true);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[]{"一", "二", "三"}));
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(list);
        // Advancing the clock lets the list lay out before any touch arrives.
        idleFor(100);

        drag(list, 50, 350);
        assertEquals(1, refreshes);
        assertEquals(0, loads);
        list.stopRefresh();
        // The second drag starts only after a full second of posted work has run.
        idleFor(1000);

        drag(list, 350, 50);
        assertEquals(1, refreshes);
        assertEquals(1, loads);
    }

    private static void drag(XListView list, int fromY, int toY) {
        long down = SystemClock.uptimeMillis();
        // Every event in one gesture shares this down time, so the list reads them as a single
        // drag.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Example: 50→350 gives a step of 50 and moves at 100…350; 350→50 gives -50 and moves at
        // 300…50. The loop ends only when y passes toY by exactly one step, so the distance must
        // divide by 6 or it never stops.
        int step = (toY - fromY) / 6;
        for (int y = fromY + step; y != toY + step; y += step) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100, y, 0));
            // 让header/footer按新的高度布局
            idleFor(20);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, toY, 0));
        idleFor(20);
    }

    private static void idleFor(long millis) {
        // Advances the paused main looper's clock, running every task that falls due in that time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
