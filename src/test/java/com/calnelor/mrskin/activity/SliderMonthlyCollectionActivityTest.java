/*
 * Checks the monthly collection screen for user 1. The current month's topics load into the
 * adapter wrapped inside the XListView, and each row's like icon reflects the user's likes. A tap
 * on the month wheel in a popup, followed by OK, loads another album's topics. Rows are built
 * straight from the wrapped adapter with getView; title reads a row's title text, and resource
 * reads the resource id its like image's background was made from.
 */
package com.calnelor.mrskin.activity;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alvoria.XListView;
import com.bridefen.WheelView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.server.ServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SliderMonthlyCollectionActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void thisMonthsTopicsShowWithTheUsersLikesAndTheWheelPicksAnotherMonth() throws Exception {
        // The token ties the like states to user 1.
        YKCurrentUserManager.getInstance().setUser(YKUser.parse(new JSONObject("{\"id\":\"1\",\"name\":\"小肤\",\"token\":\"token-1\"}")));
        SliderMonthlyCollectionActivity page = Robolectric.setupActivity(SliderMonthlyCollectionActivity.class);
        // XListView wraps its adapter with header views; the wrapped adapter holds only topic
        // rows, so position 0 is the first topic.
        final ListAdapter topics = ((HeaderViewListAdapter) ((XListView) page.findViewById(R.id.slider_content_list)).getAdapter()).getWrappedAdapter();
        // this month (the newest album, 2) has two topics, newest first; the user liked 42
        ServerRule.await(() -> topics.getCount() == 2);
        final View newest = topics.getView(0, null, null);
        final View liked = topics.getView(1, null, null);
        // The like state arrives after the list itself, so the already built row is polled until
        // its icon turns red.
        ServerRule.await(() -> resource(liked) == R.drawable.like_red);
        assertEquals("我的空瓶记", title(newest));
        assertEquals(R.drawable.like_gray, resource(newest));
        assertEquals("明星都在用的面霜", title(liked));

        // the month wheel lists the albums newest first: tap the one under the middle, then OK
        page.findViewById(R.id.slider_mothly_selete).performClick();
        idleFor(100);
        View picker = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelView wheel = (WheelView) picker.findViewById(R.id.day);
        // The tap point is a fifth of the wheel's height below its middle, for example y = 250 +
        // 100 on a 500-high wheel, one entry below the centre in a newest-first list.
        int center = wheel.getHeight() / 2;
        long down = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, center + wheel.getHeight() / 5, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 50, center + wheel.getHeight() / 5, 0));
        // Lets the wheel scroll and settle on the tapped entry before OK reads it.
        idleFor(1000);
        picker.findViewById(R.id.day_ok).performClick();
        // The chosen album has a single topic.
        ServerRule.await(() -> topics.getCount() == 1 && "十一月的明星同款".equals(title(topics.getView(0, null, null))));
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.slider_monthly_title)).getText().toString();
    }

    private static int resource(View row) {
        // getCreatedFromResId compares like_red and like_gray by resource id rather than by
        // pixels.
        return Shadows.shadowOf(row.findViewById(R.id.slider_monthly_like_img).getBackground()).getCreatedFromResId();
    }

    private static void idleFor(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
