/*
 * Drives a CalendarPickerView in range mode with real clicks and checks each day cell's state. The
 * cell helper searches the view tree for a visible view whose tag equals that day's midnight
 * Calendar. The main looper is drained after setup and after each click, so the posted work runs
 * before cells are read. The test expects both ends of a range to be selected, a day between them
 * to be activated but not selected, and a day past the end not to be activated.
 */
package com.calnelor.mrskin.view.calendar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CalendarPickerViewTest {

    @Test
    public void rangeModePicksTheDaysTouched() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CalendarPickerView calendar = new CalendarPickerView(activity);
        activity.setContentView(calendar);
        // 和AddBeautifulTaskActivity一样：前后各一个月，预选前天到三天后
        Calendar min = Calendar.getInstance();
        min.add(Calendar.MONTH, -1);
        Calendar max = Calendar.getInstance();
        max.add(Calendar.MONTH, 1);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -2);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 3);
        calendar.init(min.getTime(), max.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE)
                .withSelectedDates(Arrays.asList(start.getTime(), end.getTime()));
        // Runs the work posted during init so the preselected range is drawn before any cell is
        // read.
        idle();
        // A dayOfMonth of 0 means the start date itself, the day before yesterday, which is where
        // the preselected range begins.
        assertTrue(cell(calendar, start.getTime(), 0).isSelected());

        // 在显示的那个月先点10号再点20号
        cell(calendar, start.getTime(), 10).performClick();
        idle();
        cell(calendar, start.getTime(), 20).performClick();
        idle();
        assertTrue(cell(calendar, start.getTime(), 10).isSelected());
        assertTrue(cell(calendar, start.getTime(), 20).isSelected());
        assertTrue(cell(calendar, start.getTime(), 15).isActivated());
        assertFalse(cell(calendar, start.getTime(), 15).isSelected());
        assertFalse(cell(calendar, start.getTime(), 21).isActivated());
        // The check is skipped when start is itself the 10th or 20th, because that cell is then an
        // end of the new range and stays selected; for example, if today is the 12th, start is the
        // 10th.
        if (start.get(Calendar.DAY_OF_MONTH) != 10 && start.get(Calendar.DAY_OF_MONTH) != 20) {
            assertFalse(cell(calendar, start.getTime(), 0).isSelected());
        }
    }

    /**
     * date所在月的第dayOfMonth天（0为date当天）的格子
     */
    private static View cell(ViewGroup root, Date date, int dayOfMonth) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        // With 0 the day of date is kept, otherwise that day number replaces it within date's
        // month.
        if (dayOfMonth > 0) {
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        }
        // The time fields are zeroed because find matches tags with Calendar.equals, which
        // compares the exact instant, so only a midnight value can equal a cell's tag.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return find(root, day);
    }

    private static View find(ViewGroup group, Calendar day) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A matching view counts only while visible, so a hidden view carrying the same day is
            // passed over and the search goes on.
            if (day.equals(child.getTag()) && child.getVisibility() == View.VISIBLE) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child, day);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no visible view in this subtree carries the day.
        return null;
    }

    private static void idle() {
        // Runs the tasks already due on the paused main looper without moving its clock.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
