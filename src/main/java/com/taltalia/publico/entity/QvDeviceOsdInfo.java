/*
 * Parses the device's OSD JSON into fields with defaults, then styles TextViews for the channel
 * label and the clock. setData must run before the apply methods for the device's values to show;
 * setBase sets the scale used in portrait, and the static supportFixSize, shared by all instances,
 * turns scaling off.
 */
package com.taltalia.publico.entity;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.Objects;

/**
 * On-screen display of a device picture: channel name and time with their size, anchor
 * (0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, 4 top-centre, 5 bottom-centre) and
 * paddings (percent of height, of width), the time format, colour and time (epoch ms). data is the
 * JSON the device reports (keys ch, chs, chp, chy, chx, ts, tp, ty, tx, tf, c, t).
 */
public class QvDeviceOsdInfo {
    /** Text sizes in sp as given, instead of scaled by the cell's share of the screen. */
    public static boolean supportFixSize;
    /**
     * Raw JSON text as given; equals and hashCode use it, not the parsed fields.
     */
    private String data;
    private int deviceType;
    /**
     * Scale of the view cell; 1 means full size and is also used for landscape.
     */
    private double base = 1;
    private String channelName = "";
    private int channelSize = 12, channelPosition, channelPaddingY = 2, channelPaddingX = 2;
    private int timeSize = 12, timePosition = 1, timePaddingY = 2, timePaddingX = 2;
    private String timeFormat = "yyyy-MM-dd HH:mm:ss";
    private String color = "#FFFFFF";
    private long time;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        // Any object is turned into its string form; null clears data but returns early, so the
        // fields parsed before stay as they were.
        this.data = data == null ? null : data.toString();
        if (this.data == null) return;
        try {
            // A malformed string throws here before any field is set, so all fields keep their old
            // values and the error is only logged.
            JSONObject o = new JSONObject(this.data);
            // Each key falls back to the current value, so a missing key keeps the default or the
            // value from an earlier setData.
            channelName = o.optString("ch", channelName);
            channelSize = o.optInt("chs", channelSize);
            channelPosition = o.optInt("chp", channelPosition);
            channelPaddingY = o.optInt("chy", channelPaddingY);
            channelPaddingX = o.optInt("chx", channelPaddingX);
            timeSize = o.optInt("ts", timeSize);
            timePosition = o.optInt("tp", timePosition);
            timePaddingY = o.optInt("ty", timePaddingY);
            timePaddingX = o.optInt("tx", timePaddingX);
            timeFormat = o.optString("tf", timeFormat);
            color = o.optString("c", color);
            time = o.optLong("t", time);
        } catch (Exception e) {
            com.taltalia.publico.utils.LogUtil.printStackTrace(e);
        }
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setBase(double base) {
        this.base = base;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getChannelSize() {
        return channelSize;
    }

    public int getChannelPosition() {
        return channelPosition;
    }

    public int getChannelPaddingY() {
        return channelPaddingY;
    }

    public int getChannelPaddingX() {
        return channelPaddingX;
    }

    public int getTimeSize() {
        return timeSize;
    }

    public int getTimePosition() {
        return timePosition;
    }

    public int getTimePaddingY() {
        return timePaddingY;
    }

    public int getTimePaddingX() {
        return timePaddingX;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public String getColor() {
        return color;
    }

    public long getTime() {
        return time;
    }

    private void style(TextView view, int size, int anchor, double scale) {
        try {
            // An unknown colour string makes parseColor throw IllegalArgumentException, and the
            // text falls back to white.
            view.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            view.setTextColor(Color.WHITE);
        }
        // Without fixed size the size is doubled and scaled: size 12 with scale 0.5 gives 12 sp,
        // and with scale 1 gives 24 sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (supportFixSize ? size : size * scale * 2));
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Placement is changed only when the view sits in a FrameLayout; otherwise only colour and
        // size are applied.
        if (lp instanceof FrameLayout.LayoutParams) {
            // Array index is the anchor code; any code outside 0 to 5 uses index 0, top-left.
            int[] gravity = {Gravity.TOP | Gravity.START, Gravity.TOP | Gravity.END, Gravity.BOTTOM | Gravity.END,
                    Gravity.BOTTOM | Gravity.START, Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL};
            ((FrameLayout.LayoutParams) lp).gravity = gravity[anchor >= 0 && anchor < 6 ? anchor : 0];
            view.setLayoutParams(lp);
        }
    }

    public void applyChannel(TextView view) {
        // Only the channel label gets text here; applyTime styles the view but leaves its text to
        // the caller.
        view.setText(channelName);
        style(view, channelSize, channelPosition, base);
    }

    public void applyTime(TextView view) {
        style(view, timeSize, timePosition, base);
    }

    /**
     * Portrait shows the cell's scale; landscape shows the picture full size.
     */
    public void setChannelPortrait(TextView view, boolean portrait) {
        style(view, channelSize, channelPosition, portrait ? base : 1);
    }

    public void setTimePortrait(TextView view, boolean portrait) {
        style(view, timeSize, timePosition, portrait ? base : 1);
    }

    @Override
    public boolean equals(Object o) {
        // Two infos with the same JSON and device type are equal even if base differs.
        return o instanceof QvDeviceOsdInfo && Objects.equals(data, ((QvDeviceOsdInfo) o).data)
                && deviceType == ((QvDeviceOsdInfo) o).deviceType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(data, deviceType);
    }
}
