/*
 * Stand-in for Android-PickerView (not served by Maven Central): up to three wheels of options in
 * a dialog; the confirm button hands the chosen indexes to the listener.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Shows the wheels as Android NumberPickers inside an AlertDialog rather than the library's own
 * wheel view, and the listener always gets a null View where the library passes the view that was
 * clicked.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final int cancelColor;
    private final int submitColor;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private int[] selected = {0, 0, 0};

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int cancelColor, int submitColor) {
        this.context = context;
        this.listener = listener;
        this.cancelColor = cancelColor;
        this.submitColor = submitColor;
    }

    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        List<?>[] lists = {options1, options2, options3};
        for (int i = 0; i < 3; i++) {
            if (lists[i] == null || lists[i].isEmpty()) {
                wheels[i] = null;
                continue;
            }
            NumberPicker wheel = new NumberPicker(context);
            String[] labels = new String[lists[i].size()];
            for (int j = 0; j < labels.length; j++) {
                labels[j] = String.valueOf(lists[i].get(j));
            }
            wheel.setMinValue(0);
            wheel.setMaxValue(labels.length - 1);
            wheel.setDisplayedValues(labels);
            wheel.setWrapSelectorWheel(false);
            wheels[i] = wheel;
        }
    }

    public void setSelectOptions(int option1, int option2) {
        selected = new int[]{option1, option2, 0};
    }

    public void show() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            if (wheels[i] != null) {
                wheels[i].setValue(Math.min(selected[i], wheels[i].getMaxValue()));
                row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> listener.onOptionsSelect(
                        value(0), value(1), value(2), null))
                .show();
        Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button submit = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (cancel != null) cancel.setTextColor(cancelColor);
        if (submit != null) submit.setTextColor(submitColor);
    }

    private int value(int i) {
        return wheels[i] == null ? 0 : wheels[i].getValue();
    }
}
