package com.calnelor.mrskin.activity;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnelor.mrskin.server.ServerRule;

import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Reading list screens in tests. */
public class ListScreens {

    /** Waits for replies with the clock running, so that pull-to-refresh animations and layout passes happen. */
    public static void awaitShown(Callable<Boolean> condition) {
        ServerRule.await(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /**
     * Leaves the page when the reply to its request is queued on the main thread, and only then
     * runs the reply, as when the user leaves before the reply comes.
     */
    public static void leaveBeforeTheReply(Fragment page) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (Shadows.shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("no reply came", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        page.getFragmentManager().beginTransaction().remove(page).commitNow();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown views with this id under the view, in order. */
    public static List<String> texts(View view, int id) {
        List<String> found = new ArrayList<>();
        if (view.getId() == id && view.isShown()) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }
}
