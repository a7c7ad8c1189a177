/*
 * Drives five NumberPickers found in the given view as one date-time picker. initDateTimePicker
 * sets the ranges and starting values. A shared listener keeps the day range right as the year or
 * month changes, and getTime reads the choice back as text. Hour and minute are hidden when no
 * time is wanted.
 */
package com.welbevex.android.widget.wheel;

import android.view.View;
import android.widget.NumberPicker;

import com.welbevex.android.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time picker over the NumberPickers of R.layout.timepicker.
 */
public class WheelMain {

    /** Height of the screen in pixels, set by the caller. */
    public static int screenheight;

    /** Years offered before and after the start year. */
    private static final int YEAR_SPAN = 10;

    private final boolean hasSelectTime;
    private final NumberPicker year, month, day, hour, min;

    public WheelMain(View view, boolean hasSelectTime) {
        this.hasSelectTime = hasSelectTime;
        year = (NumberPicker) view.findViewById(R.id.year);
        month = (NumberPicker) view.findViewById(R.id.month);
        day = (NumberPicker) view.findViewById(R.id.day);
        hour = (NumberPicker) view.findViewById(R.id.hour);
        min = (NumberPicker) view.findViewById(R.id.min);
    }

    /**
     * Shows the given time. month is zero-based, as in Calendar.
     */
    public void initDateTimePicker(int y, int m, int d, int h, int minute) {
        // A start year y offers y-10 through y+10, which is 21 values.
        year.setMinValue(y - YEAR_SPAN);
        year.setMaxValue(y + YEAR_SPAN);
        year.setValue(y);
        month.setMinValue(1);
        month.setMaxValue(12);
        // Shown months are one-based, so the zero-based m is shifted up; updateDays and getTime
        // rely on this.
        month.setValue(m + 1);
        day.setMinValue(1);
        // Runs after year and month are set, since the day maximum depends on them, and before
        // day.setValue so that d meets the right range.
        updateDays();
        day.setValue(d);
        hour.setMinValue(0);
        hour.setMaxValue(23);
        hour.setValue(h);
        min.setMinValue(0);
        min.setMaxValue(59);
        min.setValue(minute);

        // The days follow the chosen month and year (28 to 31).
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // When the new month is shorter, setMaxValue lowers a day beyond the new maximum
                // to that maximum.
                updateDays();
            }
        };
        year.setOnValueChangedListener(listener);
        month.setOnValueChangedListener(listener);

        // Hidden pickers keep their values, but getTime leaves them out.
        int timeVisibility = hasSelectTime ? View.VISIBLE : View.GONE;
        hour.setVisibility(timeVisibility);
        min.setVisibility(timeVisibility);
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time, so only the given year and month matter. The month is
        // shifted back to Calendar's zero-based form, and day 1 is valid in every month.
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        // Gives the month's length, for example 29 for month 2 of a leap year, 28 for month 2
        // otherwise, and 30 for month 4.
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * The chosen time as "yyyy-MM-dd HH:mm", or "yyyy-MM-dd" without the time pickers.
     */
    public String getTime() {
        // Locale.US keeps the digits ASCII on any device. Month 3, day 7, hour 9 and minute 5 give
        // -03-07 09:05 after the year.
        String date = String.format(Locale.US, "%04d-%02d-%02d", year.getValue(), month.getValue(), day.getValue());
        if (!hasSelectTime) {
            return date;
        }
        return date + String.format(Locale.US, " %02d:%02d", hour.getValue(), min.getValue());
    }
}
