/*
 * Builds its own vertical layout in code, with a SeekBar above a row of equal-width labels, and
 * reports the chosen stop only when a drag ends. Until initData runs, the bar keeps SeekBar's
 * default range and shows no labels. setProgress takes the zero-based stop index.
 */
package com.taltalia.qvfun.publico.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A sensitivity slider with one stop per label, the labels shown under it. When the user lets go,
 * the listener gets the stop (counted from 1) and its index.
 */
public class MotionDetectionSensitivitySeekbar extends LinearLayout {
    private final SeekBar seekBar;
    private final LinearLayout labels;
    private ResponseOnTouch responseOnTouch;

    public MotionDetectionSensitivitySeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        seekBar = new SeekBar(context);
        labels = new LinearLayout(context);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(labels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (responseOnTouch != null) {
                    // Reports progress+1 and progress, so with labels A, B, C and the thumb on C
                    // the listener gets 3 and 2. Nothing is sent while dragging or when no
                    // listener is set.
                    responseOnTouch.onTouchResponse(bar.getProgress() + 1, bar.getProgress());
                }
            }
        });
    }

    public void initData(ArrayList<String> data) {
        // One stop per label: five labels give a max of 4, stops 0 to 4. Old labels are removed
        // before new ones are added, so calling this again replaces the row.
        seekBar.setMax(data.size() - 1);
        labels.removeAllViews();
        for (String label : data) {
            TextView text = new TextView(getContext());
            text.setText(label);
            text.setGravity(Gravity.CENTER);
            // Width 0 with weight 1 splits the row evenly, so each label sits under an equal slice
            // of the bar.
            labels.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setResponseOnTouch(ResponseOnTouch responseOnTouch) {
        this.responseOnTouch = responseOnTouch;
    }

    public interface ResponseOnTouch {
        void onTouchResponse(int whichSeekBar, int progress);
    }
}
