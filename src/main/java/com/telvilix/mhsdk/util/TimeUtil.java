package com.telvilix.mhsdk.util;

import android.text.format.DateUtils;
import android.text.format.Time;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {


    /**
     * Formats the timestamp as a date part followed by a short time part.
     *
     * @param when the timestamp object to format
     */
    public static String formatTimestamp(long when) {
        String datePart = formatDate(when);
        // Do a similar thing for set the time part string.
        String timePart = SimpleDateFormat.getTimeInstance(
                SimpleDateFormat.SHORT).format(new Date(when));

        if (0 == datePart.length()) {
            // no date part, so just show the time
            return timePart;
        } else {
            return datePart + " " + timePart;
        }
    }

    private static String formatDate(long date) {
        // Truncates to whole seconds, e.g. 1234567 becomes 1234000.
        date /= 1000;
        date *= 1000;

        Date msgDate = new Date(date);
        Time msgTime = new Time();
        msgTime.set(date);
        Time currentTime = new Time();
        currentTime.setToNow();

        // Timestamps later than now always get the medium date, never an empty or relative part.
        if (date > currentTime.toMillis(false)) {
            DateFormat dateFormater = DateFormat.getDateInstance(DateFormat.MEDIUM);
            return dateFormater.format(msgDate);
        }

        if (msgTime.year == currentTime.year) {
            // If the message comes from an older date
            if (currentTime.yearDay - msgTime.yearDay > 6) {
                return DateUtils.formatDateTime(SundryUtil.getContext(), date, DateUtils.FORMAT_SHOW_DATE);
            }
            // .. not that old, so show weekday
            else if (currentTime.yearDay - msgTime.yearDay > 1){
                return DateUtils.formatDateTime(SundryUtil.getContext(), date, DateUtils.FORMAT_SHOW_WEEKDAY);
            } else if(currentTime.yearDay - msgTime.yearDay == 1){
                return DateUtils.getRelativeTimeSpanString (date, currentTime.toMillis(false), DateUtils.DAY_IN_MILLIS).toString();
            } else {
                // Same day gives an empty date part, so formatTimestamp shows only the time.
                return "";
            }
        }
        // show full date if we couldn't find a match above
        DateFormat dateFormater = DateFormat.getDateInstance(DateFormat.MEDIUM);
        return dateFormater.format(msgDate);
    }
}
