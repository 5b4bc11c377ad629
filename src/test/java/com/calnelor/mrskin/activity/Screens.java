package com.calnelor.mrskin.activity;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.server.ServerRule;

import org.json.JSONObject;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the people and coin tests share: logging in a user of the data, and reading a screen. */
final class Screens {

    /** Logs in the user of the server's data with this id (its token is token-id), phone bound. */
    static void login(String id) {
        // The same token-id string goes into both token and auth.
        try {
            YKCurrentUserManager.getInstance().setUser(YKUser.parse(new JSONObject()
                    .put("id", id).put("token", "token-" + id).put("auth", "token-" + id)));
        } catch (Exception e) {
            // Any checked exception from building or parsing the JSON becomes a test failure.
            throw new AssertionError(e);
        }
        // For id "1" the bound phone is 13800000001, eleven digits.
        YKCurrentUserManager.getInstance().saveUserPhone(org.robolectric.RuntimeEnvironment.getApplication(), "1380000000" + id);
    }

    /** Waits until the screen shows this text (replies arrive, lists lay out). */
    static void awaitText(Activity activity, String text) {
        ServerRule.await(() -> {
            // Each poll runs 100 ms of main-looper time, so posted replies and layout passes
            // happen; without it the text would never appear.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return texts(activity.getWindow().getDecorView()).contains(text);
        });
    }

    /** The texts of the shown TextViews under root. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // A hidden view hides its whole subtree, so nothing under an invisible or gone view is
        // returned. Texts come depth-first, parent before children.
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The row of a list that shows this text, to tap it. */
    static View row(View root, String text) {
        View view = find(root, text);
        // The text must be on a row inside a RecyclerView; otherwise this throws instead of
        // returning.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Unlike texts, this also looks inside hidden views. It returns the first match depth-first,
     * or null.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Screens() {
    }
}
