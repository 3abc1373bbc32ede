// Stand-in for Android-PickerView 3.x (not served): the time picker. show() opens a bottom dialog
// with one NumberPicker for each field the type array enables (year, month, day, hour, minute,
// second), bounded by the range dates; confirming calls the listener with the chosen Date.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private boolean centerLabel = true;
        private int dividerColor = 0xFFD5D5D5;
        private int contentSize = 18;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private ViewGroup decorView;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Year, month, day, hour, minute, second: which wheels are shown. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins,
                                String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** Kept for the call; each wheel item here always carries its label. */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /** Wheel text size in sp. */
        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** Kept for the call; the stand-in always shows a dialog, whatever the container. */
        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder b;
    private final Calendar start;
    private final Calendar end;
    private final NumberPicker[] wheels = new NumberPicker[6];

    private TimePickerView(Builder builder) {
        this.b = builder;
        start = builder.startDate != null ? (Calendar) builder.startDate.clone() : calendar(1900, 0, 1, 0, 0, 0);
        end = builder.endDate != null ? (Calendar) builder.endDate.clone() : calendar(2100, 11, 31, 23, 59, 59);
    }

    private static Calendar calendar(int y, int m, int d, int h, int min, int s) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m, d, h, min, s);
        return c;
    }

    public void show() {
        Context context = b.context;
        Calendar initial = b.date != null ? (Calendar) b.date.clone() : Calendar.getInstance();
        clamp(initial);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int pad = PickerDialog.dp(context, 8);
        row.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
            PickerDialog.textSize(wheel, b.contentSize);
            final String label = b.labels[i] == null ? "" : b.labels[i];
            final boolean twoDigits = i >= 3;
            wheel.setFormatter(v -> (twoDigits ? String.format("%02d", v) : String.valueOf(v)) + label);
            int value = initial.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            if (i == 0) {
                wheel.setMinValue(start.get(Calendar.YEAR));
                wheel.setMaxValue(end.get(Calendar.YEAR));
            } else {
                wheel.setMinValue(0);
                wheel.setMaxValue(i == 3 ? 23 : i >= 4 ? 59 : i == 1 ? 12 : 31);
            }
            wheel.setValue(value);
            wheels[i] = wheel;
            if (b.type.length > i && b.type[i]) {
                row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        wheels[0].setOnValueChangedListener((p, o, n) -> bound());
        wheels[1].setOnValueChangedListener((p, o, n) -> bound());
        bound();

        PickerDialog frame = new PickerDialog();
        frame.dividerColor = b.dividerColor;
        frame.show(context, row, () -> {
            Calendar chosen = chosen(initial);
            clamp(chosen);
            b.listener.onTimeSelect(chosen.getTime(), null);
        });
    }

    /** Narrows the month and day wheels to the range and to the days of the chosen month. */
    private void bound() {
        int y = wheels[0].getValue();
        int monthMin = y == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int monthMax = y == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        setBounds(wheels[1], monthMin, monthMax);
        int m = wheels[1].getValue();
        Calendar first = calendar(y, m - 1, 1, 0, 0, 0);
        boolean startMonth = y == start.get(Calendar.YEAR) && m == start.get(Calendar.MONTH) + 1;
        boolean endMonth = y == end.get(Calendar.YEAR) && m == end.get(Calendar.MONTH) + 1;
        int dayMin = startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int dayMax = endMonth ? end.get(Calendar.DAY_OF_MONTH) : first.getActualMaximum(Calendar.DAY_OF_MONTH);
        setBounds(wheels[2], dayMin, dayMax);
    }

    private static void setBounds(NumberPicker wheel, int min, int max) {
        wheel.setMinValue(0);
        wheel.setMaxValue(max);
        wheel.setMinValue(min);
    }

    private Calendar chosen(Calendar initial) {
        Calendar c = (Calendar) initial.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, wheels[0].getValue());
        c.set(Calendar.MONTH, wheels[1].getValue() - 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        c.set(Calendar.HOUR_OF_DAY, wheels[3].getValue());
        c.set(Calendar.MINUTE, wheels[4].getValue());
        c.set(Calendar.SECOND, wheels[5].getValue());
        return c;
    }

    private void clamp(Calendar c) {
        if (c.before(start)) c.setTimeInMillis(start.getTimeInMillis());
        if (c.after(end)) c.setTimeInMillis(end.getTimeInMillis());
    }
}
