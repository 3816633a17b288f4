/*
 * The constructor finds the three NumberPickers in the given view, fixes hours at 0 to 23 and
 * fills the minutes with step 1; setPicker then sets the day range and the minute step. The
 * getters return the selected values as decimal text, and minutes are turned back from wheel index
 * into minutes.
 */
package com.zenbefen.android.factory.timeoptions.lib;

import android.view.View;
import android.widget.NumberPicker;

import com.zenbefen.android.factory.modcommunitystyle1.R;

/**
 * The three wheels (days, hours, minutes) of the time popup, found inside its timepicker view.
 */
public class CommunityWheelTime {

    public int screenheight;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private int minuteInterval = 1;

    public CommunityWheelTime(View view) {
        dayPicker = (NumberPicker) view.findViewById(R.id.community_wheel_day);
        hourPicker = (NumberPicker) view.findViewById(R.id.community_wheel_hour);
        minutePicker = (NumberPicker) view.findViewById(R.id.community_wheel_minute);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        // Fills the minutes with step 1 so the wheel works before setPicker is called.
        setMinutes(1);
    }

    /**
     * Days from startTime to endTime; minutes in steps of interval.
     */
    public void setPicker(int startTime, int endTime, int interval) {
        dayPicker.setMinValue(startTime);
        // An end before the start collapses the range to the single start day.
        dayPicker.setMaxValue(Math.max(startTime, endTime));
        setMinutes(interval);
    }

    private void setMinutes(int interval) {
        // A step of zero or less falls back to 1.
        minuteInterval = interval > 0 ? interval : 1;
        // Counts the multiples of the step from 0 to 59: step 15 gives 4 entries (0, 15, 30, 45)
        // and step 7 gives 9, up to 56.
        int count = (59 / minuteInterval) + 1;
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = String.valueOf(i * minuteInterval);
        }
        // The displayed values are cleared before the range changes because NumberPicker rejects a
        // range larger than its current displayed array.
        minutePicker.setDisplayedValues(null);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(count - 1);
        minutePicker.setDisplayedValues(values);
    }

    public void setCyclic(boolean cyclic) {
        dayPicker.setWrapSelectorWheel(cyclic);
        hourPicker.setWrapSelectorWheel(cyclic);
        minutePicker.setWrapSelectorWheel(cyclic);
    }

    public String getDay() {
        return String.valueOf(dayPicker.getValue());
    }

    public String getHours() {
        return String.valueOf(hourPicker.getValue());
    }

    public String getMinutes() {
        // Index times step, so index 2 with step 15 gives "30".
        return String.valueOf(minutePicker.getValue() * minuteInterval);
    }
}
