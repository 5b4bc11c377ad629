/*
 * A ListView of months for picking days from minDate inclusive to maxDate exclusive, either one
 * day or a start and end day. init sets both bounds to midnight, builds one Calendar per month
 * start and returns a FluentInitializer for the mode and preselected dates. Each row is a
 * MonthView grid whose cell taps call selectDate. selectDate updates selectedCals and refreshes
 * the adapter, so every visible month rebinds its highlights.
 */
package com.calnelor.mrskin.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * 日历选择：一个月一行，点日期选中。可选范围是[minDate, maxDate)。
 * RANGE模式下先点开始日期再点结束日期，中间的日期也标出来。
 * 选中的日期isSelected()，范围中间的日期isActivated()。
 */
public class CalendarPickerView extends ListView {

    public enum SelectionMode {
        SINGLE, RANGE
    }

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final List<Calendar> months = new ArrayList<>();
    /**
     * Holds zero, one or two days; in RANGE mode index 0 is the start and index 1 the later end.
     */
    private final List<Calendar> selectedCals = new ArrayList<>();
    private Calendar minCal;
    private Calendar maxCal;
    private SelectionMode selectionMode = SelectionMode.SINGLE;
    private final MonthAdapter adapter = new MonthAdapter();

    public CalendarPickerView(Context context) {
        super(context);
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resets the mode to SINGLE and clears the selection, so inMode and withSelectedDates have to
     * be chained after each init.
     */
    public FluentInitializer init(Date minDate, Date maxDate) {
        minCal = dayOf(minDate);
        maxCal = dayOf(maxDate);
        selectionMode = SelectionMode.SINGLE;
        selectedCals.clear();
        months.clear();
        Calendar month = (Calendar) minCal.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        // Starts at the 1st of minDate's month. If maxDate falls on the 1st of a month, that month
        // gets no row because its start is not before maxCal; a later day in that month adds it.
        while (month.before(maxCal)) {
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        setAdapter(adapter);
        return new FluentInitializer();
    }

    public class FluentInitializer {

        /**
         * 要在withSelectedDates之前设置
         */
        public FluentInitializer inMode(SelectionMode mode) {
            selectionMode = mode;
            // Clears the selection so dates chosen under the previous mode do not carry over.
            selectedCals.clear();
            adapter.notifyDataSetChanged();
            return this;
        }

        public FluentInitializer withSelectedDates(Collection<Date> selectedDates) {
            for (Date date : selectedDates) {
                // Each date goes through selectDate, so out-of-range dates are dropped. In RANGE
                // mode the second date becomes the end only if it is later, and a third date
                // restarts the range.
                selectDate(dayOf(date));
            }
            // 滚到第一个选中日期所在的月
            if (!selectedCals.isEmpty()) {
                Calendar first = selectedCals.get(0);
                for (int i = 0; i < months.size(); i++) {
                    if (sameMonth(months.get(i), first)) {
                        // setSelection scrolls the ListView so that month's row sits at the top.
                        setSelection(i);
                        break;
                    }
                }
            }
            return this;
        }
    }

    /**
     * 单选只留这一天；范围选择时已经选了开始日期、又点在它后面，就成为结束日期，否则从这一天重新开始
     */
    private void selectDate(Calendar day) {
        // Uses the same bounds as init, minCal inclusive and maxCal exclusive, both at midnight.
        if (day.before(minCal) || !day.before(maxCal)) {
            return;
        }
        // Tapping the start day again, any earlier day, or any day once two are chosen starts over
        // with that day alone.
        if (selectionMode == SelectionMode.RANGE && selectedCals.size() == 1 && day.after(selectedCals.get(0))) {
            selectedCals.add(day);
        } else {
            selectedCals.clear();
            selectedCals.add(day);
        }
        adapter.notifyDataSetChanged();
    }

    private boolean isSelectedDay(Calendar day) {
        for (Calendar cal : selectedCals) {
            // Calendar.equals compares the instant together with the calendar settings. That works
            // because every stored day comes from dayOf or is cloned from a month built by it.
            if (cal.equals(day)) {
                return true;
            }
        }
        return false;
    }

    private boolean isInRange(Calendar day) {
        // Only days strictly between start and end count, so the two ends show as selected rather
        // than in range.
        return selectionMode == SelectionMode.RANGE && selectedCals.size() == 2
                && day.after(selectedCals.get(0)) && day.before(selectedCals.get(1));
    }

    private static Calendar dayOf(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Zeroing the time fields makes before, after and equals on these Calendars compare whole
        // days, whatever time of day the Date carried.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    private static boolean sameMonth(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    private class MonthAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are safe to reuse because bind resets every cell's text, tag,
            // visibility, enabled, selected and activated state.
            MonthView monthView = convertView instanceof MonthView
                    ? (MonthView) convertView : new MonthView(getContext());
            monthView.bind(months.get(position));
            return monthView;
        }
    }

    /**
     * 一个月：标题、星期、6行×7天
     */
    private class MonthView extends LinearLayout {
        private TextView title;
        /**
         * 42 cells make six weeks, enough for any month: a 31-day month starting on Saturday fills
         * one cell of the first row and then five more rows.
         */
        private TextView[] cells = new TextView[42];

        MonthView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);
            title = newCell();
            title.setTextSize(16);
            addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
            LinearLayout week = new LinearLayout(context);
            for (String name : WEEK_DAYS) {
                TextView day = newCell();
                day.setText(name);
                day.setTextColor(Color.parseColor("#999999"));
                week.addView(day, new LayoutParams(0, cellHeight, 1));
            }
            addView(week);
            for (int row = 0; row < 6; row++) {
                LinearLayout line = new LinearLayout(context);
                for (int col = 0; col < 7; col++) {
                    final TextView cell = newCell();
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag is cloned so selectDate keeps its own Calendar; disabled and
                            // hidden cells do not deliver this click.
                            selectDate((Calendar) ((Calendar) v.getTag()).clone());
                        }
                    });
                    cells[row * 7 + col] = cell;
                    line.addView(cell, new LayoutParams(0, cellHeight, 1));
                }
                addView(line);
            }
        }

        private TextView newCell() {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#333333"));
            return textView;
        }

        void bind(Calendar month) {
            title.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
            Calendar day = (Calendar) month.clone();
            // 第一格是本月1号所在那一周的星期日
            day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - month.get(Calendar.DAY_OF_WEEK));
            for (TextView cell : cells) {
                boolean inMonth = sameMonth(day, month);
                cell.setVisibility(inMonth ? VISIBLE : INVISIBLE);
                cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                // Each cell gets its own clone because day keeps advancing through the loop.
                cell.setTag(day.clone());
                boolean selectable = !day.before(minCal) && day.before(maxCal);
                boolean selected = isSelectedDay(day);
                boolean inRange = isInRange(day);
                cell.setEnabled(inMonth && selectable);
                cell.setSelected(selected);
                cell.setActivated(inRange);
                // Selected styling wins over range styling. For unselected cells the text colour
                // shows only whether the day can be selected.
                if (selected) {
                    cell.setBackgroundColor(Color.parseColor("#FF6F91"));
                    cell.setTextColor(Color.WHITE);
                } else {
                    cell.setBackgroundColor(inRange ? Color.parseColor("#FFD6E0") : Color.TRANSPARENT);
                    cell.setTextColor(Color.parseColor(selectable ? "#333333" : "#CCCCCC"));
                }
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }
}
