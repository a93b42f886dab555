// Stand-in for com.weigan:loopview LoopView (not served): a wheel of strings over android.widget.NumberPicker.
package com.weigan.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

public class LoopView extends NumberPicker {
    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public void setTextSize(float sp) {
        super.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setItems(List<String> items) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.size() - 1);
        setDisplayedValues(items.toArray(new String[0]));
    }

    public void setInitPosition(int position) {
        setValue(position);
    }

    public void setCurrentPosition(int position) {
        setValue(position);
    }

    public void setListener(OnItemSelectedListener listener) {
        setOnValueChangedListener((picker, oldVal, newVal) -> listener.onItemSelected(newVal));
    }
}
