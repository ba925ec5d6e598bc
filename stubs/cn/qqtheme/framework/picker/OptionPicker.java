// Replacement for the AndroidPicker library (not served by any registry here): OptionPicker, one wheel of texts in
// a popup; submit hands the chosen index and text to the OnOptionPickListener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Arrays;

public class OptionPicker extends ConfirmPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final String[] items;
    private NumberPicker wheel;
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, String[] items) {
        super(activity);
        this.items = items;
    }

    public void setOnOptionPickListener(OnOptionPickListener onOptionPickListener) {
        this.onOptionPickListener = onOptionPickListener;
    }

    @Override
    void addWheels(LinearLayout row) {
        wheel = addWheel(row);
        setValues(wheel, Arrays.asList(items), 0);
    }

    @Override
    void onSubmit() {
        if (onOptionPickListener != null && items.length > 0) {
            int index = wheel.getValue();
            onOptionPickListener.onOptionPicked(index, items[index]);
        }
    }
}
