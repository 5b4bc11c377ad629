/*
 * Drives IRecyclerView with synthetic touch events and scrolling, and counts how often its refresh
 * and load-more listeners are called. As its callers do, the refresh listener sets refreshing to
 * true itself, and the count shows this does not call it again. Setting refreshing to true from
 * code while the list is idle does call the listener. Each step advances the main looper's clock
 * so posted work and animations finish before counts are checked.
 */
package com.torvitor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IRecyclerViewTest {
    /**
     * Call counts of the two listeners, checked by the assertions.
     */
    private int refreshes;
    private int loads;

    @Test
    public void pullToRefreshAndLoadMoreReachTheirListeners() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final IRecyclerView list = new IRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setIAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                // Vertical padding gives each row height, so thirty rows can run past the bottom
                // and there is something to scroll.
                view.setPadding(0, 20, 0, 20);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("第" + position + "条");
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        // 和调用者一样在onRefresh里再setRefreshing(true)：刷新中不能再回调
        list.setOnRefreshListener(() -> {
            refreshes++;
            // This nested call must not fire the listener again, so the count after one pull stays
            // at 1.
            list.setRefreshing(true);
        });
        list.setOnLoadMoreListener(() -> loads++);
        activity.setContentView(list);
        // Lets the first layout run before any touch.
        idleFor(100);

        // 在顶部下拉后松手
        long down = SystemClock.uptimeMillis();
        // The gesture goes down at y 50, moves in 50-pixel steps from 100 to 450 and lifts at 450,
        // a 400-pixel downward pull with the list at its top, and event times grow with y.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 450; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, 100, 450, 0));
        idleFor(1000);
        assertEquals(1, refreshes);

        list.setRefreshing(false);
        idleFor(1000);
        // Refreshing set from code while idle calls the listener too, which brings the count to 2.
        list.setRefreshing(true);
        idleFor(1000);
        assertEquals(2, refreshes);
        list.setRefreshing(false);
        idleFor(1000);
        // None of the refresh steps triggered load-more.
        assertEquals(0, loads);

        // 滚到底部停下，加载更多
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(5000);
        assertEquals(1, loads);
        // Reaching the bottom does not start a refresh.
        assertEquals(2, refreshes);
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock by millis and runs every task that falls due in that
        // time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
