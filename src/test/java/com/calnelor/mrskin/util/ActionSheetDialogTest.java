/*
 * Builds an ActionSheetDialog with two items, taps the one labelled 确认 through the dialog's view
 * tree, and checks that the dialog closed and that only that item's listener ran, with its
 * position. findText is a depth-first search by exact label, used to reach the item without
 * knowing the layout's ids.
 */
package com.calnelor.mrskin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetDialogTest {

    @Test
    public void tappedItemDismissesAndCallsItsOwnListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> calls = new ArrayList<>();
        // Each item has its own listener, so one entry in calls shows that the tap reached only
        // the tapped item.
        new ActionSheetDialog(activity).builder()
                .setTitle("确认退出吗？")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("保存草稿", ActionSheetDialog.SheetItemColor.Blue, which -> calls.add("保存" + which))
                .addSheetItem("确认", ActionSheetDialog.SheetItemColor.Red, which -> calls.add("确认" + which))
                .show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The search starts at the decor view, so the dialog's whole window is searched; the title
        // 确认退出吗？ contains 确认 but is skipped, because the match must be the whole text.
        findText(dialog.getWindow().getDecorView(), "确认").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, calls.size());
        // The listener received 2 for the second item added, so a change in how positions are
        // numbered fails here.
        assertEquals("确认2", calls.get(0));
    }

    /**
     * Returns the first view, in depth-first pre-order, whose whole text equals text, or null if
     * none does; a view is checked before its children.
     */
    public static View findText(View view, String text) {
        // contentEquals compares the entire CharSequence, so partial matches do not count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
