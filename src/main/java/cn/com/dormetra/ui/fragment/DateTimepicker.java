/*
 * Builds a date and time selector from six NumberPickers inflated from a layout, and starts them
 * at the current moment. Each picker's change listener copies its value into a matching field.
 * Year and month changes first resize the day picker's range, then the listener, if one is set,
 * receives all six values. Months run from 1 to 12, not from Calendar's zero.
 */
package cn.com.dormetra.ui.fragment;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import cn.com.dormetra.phonecall.R;

import java.util.Calendar;

public class DateTimepicker extends FrameLayout {

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker secondPicker;

    /**
     * These mirror the pickers' values; the change listeners update them, and all six are passed
     * to the listener on each change.
     */
    private int year;
    private int month;
    private int day;

    private int hour;
    private int minute;
    private int second;

    private OnDateTimeChangedListener listener;

    /**
     * The day range is resynced before notifying, so the day reported is read after the range is
     * adjusted.
     */
    private NumberPicker.OnValueChangeListener yearChangeListener = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            year = yearPicker.getValue();
            syncDayOnYearChange();
            notifyDateTimeChanged();
        }
    };

    private NumberPicker.OnValueChangeListener monthChangeListener = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            month = monthPicker.getValue();
            syncDayOnMonthChange();
            notifyDateTimeChanged();
        }
    };

    private NumberPicker.OnValueChangeListener dayChangeListener = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            day = dayPicker.getValue();
            notifyDateTimeChanged();
        }
    };


    private NumberPicker.OnValueChangeListener hourChangeListener = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            hour = hourPicker.getValue();
            notifyDateTimeChanged();
        }
    };

    private NumberPicker.OnValueChangeListener minuteChangeListener = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            minute = minutePicker.getValue();
            notifyDateTimeChanged();
        }
    };

    private NumberPicker.OnValueChangeListener secondChangeListener = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            second = secondPicker.getValue();
            notifyDateTimeChanged();
        }
    };

    public DateTimepicker(Context context) {
        super(context);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so 1 is added to match the picker's 1 to 12 range;
        // March gives 2 and is stored as 3.
        month = calendar.get(Calendar.MONTH) + 1;

        hour =  calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);

        inflate(context, R.layout.item_time_picker, this);
        yearPicker = (NumberPicker) findViewById(R.id.np_datetime_year);
        // The year range is 1900 to 2100; the current year is set after the bounds so it falls
        // inside them.
        yearPicker.setMaxValue(2100);
        yearPicker.setMinValue(1900);
        yearPicker.setValue(year);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values change by scrolling rather than typing.
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        yearPicker.setOnValueChangedListener(yearChangeListener);


        monthPicker = (NumberPicker) findViewById(R.id.np_datetime_month);
        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        monthPicker.setValue(month);
        // twoDigitFormatter is a field initialised before the constructor body runs, so it is
        // non-null here although it is declared later.
        monthPicker.setFormatter(twoDigitFormatter);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setOnValueChangedListener(monthChangeListener);


        dayPicker = (NumberPicker) findViewById(R.id.np_datetime_day);
        // The day range must exist before today's day is set; it is built from the month and year
        // already read from the calendar. The day this call reads back is replaced on the next
        // line.
        syncDayOnMonthChange();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        dayPicker.setValue(day);
        dayPicker.setFormatter(twoDigitFormatter);
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        dayPicker.setOnValueChangedListener(dayChangeListener);

        // Hours use 0 to 23, matching HOUR_OF_DAY.
        hourPicker = (NumberPicker) findViewById(R.id.np_datetime_hour);
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        hourPicker.setValue(hour);
        hourPicker.setFormatter(twoDigitFormatter);
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hourPicker.setOnValueChangedListener(hourChangeListener);

        minutePicker = (NumberPicker) findViewById(R.id.np_datetime_minute);
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        minutePicker.setValue(minute);
        minutePicker.setFormatter(twoDigitFormatter);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setOnValueChangedListener(minuteChangeListener);

        secondPicker = (NumberPicker) findViewById(R.id.np_datetime_second);
        secondPicker.setMaxValue(59);
        secondPicker.setMinValue(0);
        secondPicker.setValue(second);
        secondPicker.setFormatter(twoDigitFormatter);
        secondPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        secondPicker.setOnValueChangedListener(secondChangeListener);
    }

    public void setOnDateTimeChangedListener(OnDateTimeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when no listener is set.
     */
    private void notifyDateTimeChanged() {
        if (listener != null) {
            listener.onDateTimeChanged(this, year, month, day, hour, minute, second);
        }
    }

    /**
     * Only February's length depends on the year, so other months are left alone; a year divisible
     * by 4 gives 29 days (2024 gives 29, 2023 gives 28). The range changes only when its max
     * differs, and day is re-read because the picker's value may be adjusted to the new bounds.
     */
    private void syncDayOnYearChange() {
        if (month == 2) {
            if ((year % 4 == 0)) {
                if (dayPicker.getMaxValue() != 29) {
                    // Clears any displayed-value labels so the numeric range and the formatter
                    // govern what is shown.
                    dayPicker.setDisplayedValues(null);
                    dayPicker.setMinValue(1);
                    dayPicker.setMaxValue(29);
                }
            } else {
                if (dayPicker.getMaxValue() != 28) {
                    dayPicker.setDisplayedValues(null);
                    dayPicker.setMinValue(1);
                    dayPicker.setMaxValue(28);
                }
            }
        }
        day = dayPicker.getValue();
    }

    /**
     * Picks the day count for the month: February follows the same divisible-by-4 rule, April,
     * June, September and November get 30, and the rest get 31. Month 4 sets 1 to 30; month 2 in
     * 2023 sets 1 to 28.
     */
    private void syncDayOnMonthChange() {
        if (month == 2) {
            if ((year % 4 == 0)) {
                if (dayPicker.getMaxValue() != 29) {
                    dayPicker.setDisplayedValues(null);
                    dayPicker.setMinValue(1);
                    dayPicker.setMaxValue(29);
                }
            } else {
                if (dayPicker.getMaxValue() != 28) {
                    dayPicker.setDisplayedValues(null);
                    dayPicker.setMinValue(1);
                    dayPicker.setMaxValue(28);
                }
            }
        } else {
            if (month == 4 || month == 6 || month == 9 || month == 11) {
                if (dayPicker.getMaxValue() != 30) {
                    dayPicker.setDisplayedValues(null);
                    dayPicker.setMinValue(1);
                    dayPicker.setMaxValue(30);
                }
            } else {
                if (dayPicker.getMaxValue() != 31) {
                    dayPicker.setDisplayedValues(null);
                    dayPicker.setMinValue(1);
                    dayPicker.setMaxValue(31);
                }
            }
        }
        day = dayPicker.getValue();
    }

    /**
     * Pads single digits with a leading zero: 7 shows as 07, 12 stays 12.
     */
    private NumberPicker.Formatter twoDigitFormatter = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            String ret = String.valueOf(value);

            if (value < 10) {
                ret = "0" + ret;
            }

            return ret;
        }
    };

    /**
     * Receives the view plus all six values after any picker changes; month is 1 to 12 and hour is
     * 0 to 23.
     */
    public interface OnDateTimeChangedListener {
        void onDateTimeChanged(DateTimepicker view, int newYear, int newMonthOfYear, int newDayOfMonth, int hour, int minute, int second);
    }


}
