// Replacement for the Android-PickerView library (not served by any registry here): OptionsPickerView, a popup
// (or centred dialog) with one wheel of options built in code; submit hands the chosen index to the
// OnOptionsSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private final int selectOption;
    private final WheelView wheel;

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        submitText = builder.submitText;
        cancelText = builder.cancelText;
        submitColor = builder.submitColor;
        cancelColor = builder.cancelColor;
        titleSize = builder.titleSize;
        buttonSize = builder.buttonSize;
        contentSize = builder.contentSize;
        isDialog = builder.isDialog;
        typeface = builder.typeface;
        dividerType = builder.dividerType;
        selectOption = builder.selectOption;
        initViews();
        wheel = addWheel();
    }

    /**
     * Shows the options; an item is shown by its getPickerViewText() when it has one, else by toString().
     */
    public void setPicker(List<?> options) {
        List<String> texts = new ArrayList<>();
        for (Object option : options) {
            texts.add(textOf(option));
        }
        wheel.setItems(texts);
        wheel.setCurrentItem(selectOption);
    }

    private static String textOf(Object option) {
        try {
            Method method = option.getClass().getMethod("getPickerViewText");
            return String.valueOf(method.invoke(option));
        } catch (ReflectiveOperationException e) {
            return String.valueOf(option);
        }
    }

    @Override
    void onSubmit(View v) {
        if (listener != null) {
            listener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, v);
        }
    }

    public static class Builder {

        private final Context context;
        private final OnOptionsSelectListener listener;
        private String submitText = "确定";
        private String cancelText = "取消";
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;
        private int titleSize = 18;
        private int buttonSize = 17;
        private int contentSize = 18;
        private boolean isDialog;
        private int selectOption;
        private Typeface typeface = Typeface.DEFAULT;
        private WheelView.DividerType dividerType = WheelView.DividerType.FILL;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        /**
         * Text size of the submit and cancel buttons.
         */
        public Builder setSubCalSize(int buttonSize) {
            this.buttonSize = buttonSize;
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

        /**
         * true: a dialog in the middle of the screen; false: a popup at the bottom.
         */
        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public Builder setSelectOptions(int selectOption) {
            this.selectOption = selectOption;
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder setDividerType(WheelView.DividerType dividerType) {
            this.dividerType = dividerType;
            return this;
        }

        public Builder setContentTextSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
