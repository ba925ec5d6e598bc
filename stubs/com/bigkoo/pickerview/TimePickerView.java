// Replacement for the Android-PickerView library (not served by any registry here): TimePickerView, a popup with
// year, month and day wheels built in code; submit hands the chosen day to the OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimePickerView extends BasePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final OnTimeSelectListener listener;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    private TimePickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        submitText = builder.submitText;
        cancelText = builder.cancelText;
        submitColor = builder.submitColor;
        cancelColor = builder.cancelColor;
        titleSize = builder.titleSize;
        contentSize = builder.contentSize;
        outSideCancelable = builder.outSideCancelable;
        initViews();

        yearWheel = addWheel();
        monthWheel = addWheel();
        dayWheel = addWheel();
        List<String> years = new ArrayList<>();
        for (int year = START_YEAR; year <= END_YEAR; year++) {
            years.add(String.valueOf(year));
        }
        yearWheel.setItems(years);
        List<String> months = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            months.add(String.format(Locale.getDefault(), "%02d", month));
        }
        monthWheel.setItems(months);
        WheelView.OnItemSelectedListener daysFollow = new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        yearWheel.setOnItemSelectedListener(daysFollow);
        monthWheel.setOnItemSelectedListener(daysFollow);

        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        int year = Math.max(START_YEAR, Math.min(END_YEAR, date.get(Calendar.YEAR)));
        yearWheel.setCurrentItem(year - START_YEAR);
        monthWheel.setCurrentItem(date.get(Calendar.MONTH));
        updateDays();
        dayWheel.setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);
    }

    /**
     * Gives the day wheel as many days as the chosen month has.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(START_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> items = new ArrayList<>();
        for (int day = 1; day <= days; day++) {
            items.add(String.format(Locale.getDefault(), "%02d", day));
        }
        dayWheel.setItems(items);
    }

    @Override
    void onSubmit(View v) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(START_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(),
                dayWheel.getCurrentItem() + 1);
        if (listener != null) {
            listener.onTimeSelect(calendar.getTime(), v);
        }
    }

    public static class Builder {

        private final Context context;
        private final OnTimeSelectListener listener;
        private String submitText = "确定";
        private String cancelText = "取消";
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;
        private int titleSize = 18;
        private int contentSize = 18;
        private boolean outSideCancelable = true;
        private Calendar date;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Year, month and day is the only kind of wheels this picker has.
         */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
