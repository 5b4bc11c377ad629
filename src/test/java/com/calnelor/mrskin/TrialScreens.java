package com.calnelor.mrskin;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the trial screens' tests share: the data's user logged in, waiting with the clock running, reading rows. */
public final class TrialScreens {

    private TrialScreens() {
    }

    public static void logIn() throws JSONException {
        // Reports by this user show the name "小肤", which the report test checks.
        YKCurrentUserManager.getInstance().setUser(YKUser.parse(new JSONObject(
                "{\"id\":\"1\",\"name\":\"小肤\",\"token\":\"token-1\",\"auth\":\"token-1\"}")));
    }

    /** Runs the main looper with its clock moving (lists start refreshing after an animation) until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // A wall-clock limit of 10s.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves the fake clock 100ms. The sleep lets other threads, such as server
            // replies, make progress in real time.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The texts of the views with this id under root, top to bottom. */
    public static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View v : views(root, id)) {
            // Fails with a ClassCastException if a non-TextView carries the id.
            texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    /**
     * Depth-first with the parent before its children, so results follow view tree order and
     * include root itself.
     */
    public static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }
}
