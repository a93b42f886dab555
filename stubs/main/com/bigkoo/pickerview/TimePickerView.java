// Stand-in for Android-PickerView 3.2.x TimePickerView (com.bigkoo.pickerview, not served): a dialog of NumberPicker wheels.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};

    private final Builder builder;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final AlertDialog dialog;

    private TimePickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = new NumberPicker(context);
            String label = builder.labels[i];
            wheel.setMinValue(RANGES[i][0]);
            wheel.setMaxValue(RANGES[i][1]);
            wheel.setWrapSelectorWheel(builder.cyclic);
            wheel.setFormatter(v -> v + label);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> updateDayRange());
            wheel.setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            wheels[i] = wheel;
            layout.addView(wheel, new LinearLayout.LayoutParams(0, -2, 1));
        }
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(builder.submitText, this::onSubmit)
                .setNegativeButton(builder.cancelText, null)
                .create();
        setDate(builder.date);
    }

    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        wheels[2].setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private void onSubmit(DialogInterface d, int which) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        for (int i = 0; i < 6; i++) {
            calendar.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
        }
        builder.listener.onTimeSelect(calendar.getTime(), null);
    }

    public void setDate(Calendar date) {
        Calendar calendar = date != null ? date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            wheels[i].setValue(calendar.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
        updateDayRange();
        wheels[2].setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void show() {
        dialog.show();
        if (builder.submitColor != 0) dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.submitColor);
        if (builder.cancelColor != 0) dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.cancelColor);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean cyclic;
        private String[] labels = {"", "", "", "", "", ""};
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar date;
        private int cancelColor;
        private int submitColor;
        private String submitText = "OK";
        private String cancelText = "Cancel";

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
