// Replacement for the AndroidPicker library (not served by any registry here): DatePicker, year, month and day
// wheels in a popup, kept within a start and end date; submit hands the chosen day to the
// OnYearMonthDayPickListener as texts (month and day with two digits).
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DatePicker extends ConfirmPicker {

    /**
     * The mode with year, month and day wheels, the only one this picker has.
     */
    public static final int YEAR_MONTH_DAY = 0;

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private int startYear = 1900;
    private int startMonth = 1;
    private int startDay = 1;
    private int endYear = 2100;
    private int endMonth = 12;
    private int endDay = 31;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;
    private OnYearMonthDayPickListener onDatePickListener;

    public DatePicker(Activity activity, int mode) {
        super(activity);
        Calendar today = Calendar.getInstance();
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * First day that can be picked; month counted from 1.
     */
    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    /**
     * Last day that can be picked; month counted from 1.
     */
    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    /**
     * The day the wheels start on; month counted from 1.
     */
    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener onDatePickListener) {
        this.onDatePickListener = onDatePickListener;
    }

    @Override
    void addWheels(LinearLayout row) {
        yearWheel = addWheel(row);
        monthWheel = addWheel(row);
        dayWheel = addWheel(row);
        List<String> years = new ArrayList<>();
        for (int year = startYear; year <= endYear; year++) {
            years.add(String.valueOf(year));
        }
        setValues(yearWheel, years, selectedYear - startYear);
        showMonths(selectedMonth);
        showDays(selectedDay);
        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showMonths(month());
                showDays(day());
            }
        });
        monthWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showDays(day());
            }
        });
    }

    private int year() {
        return startYear + yearWheel.getValue();
    }

    private int firstMonth() {
        return year() == startYear ? startMonth : 1;
    }

    private int month() {
        return firstMonth() + monthWheel.getValue();
    }

    private int firstDay() {
        return year() == startYear && month() == startMonth ? startDay : 1;
    }

    private int day() {
        return firstDay() + dayWheel.getValue();
    }

    /**
     * Shows the months the chosen year allows, keeping month if it is among them.
     */
    private void showMonths(int month) {
        int last = year() == endYear ? endMonth : 12;
        List<String> months = new ArrayList<>();
        for (int m = firstMonth(); m <= last; m++) {
            months.add(twoDigits(m));
        }
        setValues(monthWheel, months, month - firstMonth());
    }

    /**
     * Shows the days the chosen month allows, keeping day if it is among them.
     */
    private void showDays(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year(), month() - 1, 1);
        int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year() == endYear && month() == endMonth) {
            last = Math.min(last, endDay);
        }
        List<String> days = new ArrayList<>();
        for (int d = firstDay(); d <= last; d++) {
            days.add(twoDigits(d));
        }
        setValues(dayWheel, days, day - firstDay());
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    @Override
    void onSubmit() {
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(String.valueOf(year()), twoDigits(month()), twoDigits(day()));
        }
    }
}
