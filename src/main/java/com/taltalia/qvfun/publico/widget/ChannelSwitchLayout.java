package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import es.golmar.g2callplus.R;

public class ChannelSwitchLayout extends LinearLayout {
    public ChannelSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the children of channel_switch sit directly inside this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.channel_switch, this, true);
    }
}
