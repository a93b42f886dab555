/*
 * Bundles the Android views of one preview window cell with the PreviewItem they display. Code
 * handling a cell reaches its container, icons, overlays, status text and record timer through one
 * object. The class is a plain container: each field has a getter and setter that assign or return
 * it without checks. Every field starts null, except windowIndex and channelIndex, which start at
 * -1.
 */
package com.taltalia.qvfun.preview.item;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.view.MyStrokeTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PreviewItemHolder {
    /**
     * Outer layout of the cell, kept separately from contentView so the two can be reached
     * independently.
     */
    private FrameLayout container;
    private View contentView;
    private ImageView playIcon;
    private ImageView soundIcon;
    private ImageView recordIcon;
    private ProgressBar loadingBar;
    /**
     * Title and time overlays use the project's MyStrokeTextView rather than a plain TextView.
     */
    private MyStrokeTextView titleOverlay;
    private MyStrokeTextView timeOverlay;
    /**
     * The PreviewItem whose state this cell shows. The holder never reads it itself.
     */
    private PreviewItem item;
    /**
     * Kept apart from PreviewItem's own osdInfo, so setting one does not change the other.
     */
    private QvDeviceOsdInfo osdInfo;
    /**
     * Format and last-update time are stored only. No formatting or time comparison happens in
     * this class.
     */
    private SimpleDateFormat dateFormat;
    private Date lastUpdate;
    /**
     * Window position and channel index are tracked separately, and both start at -1 until a
     * setter runs.
     */
    private int windowIndex = -1;
    private int channelIndex = -1;
    private TextView statusText;
    /**
     * Android Chronometer, which counts elapsed time only between its own start and stop calls.
     */
    private Chronometer recordTimer;
    private ImageView fishEyeIcon;

    public FrameLayout getContainer() {
        return container;
    }

    public void setContainer(FrameLayout container) {
        this.container = container;
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public ImageView getPlayIcon() {
        return playIcon;
    }

    public void setPlayIcon(ImageView playIcon) {
        this.playIcon = playIcon;
    }

    public ImageView getSoundIcon() {
        return soundIcon;
    }

    public void setSoundIcon(ImageView soundIcon) {
        this.soundIcon = soundIcon;
    }

    public ImageView getRecordIcon() {
        return recordIcon;
    }

    public void setRecordIcon(ImageView recordIcon) {
        this.recordIcon = recordIcon;
    }

    public ProgressBar getLoadingBar() {
        return loadingBar;
    }

    public void setLoadingBar(ProgressBar loadingBar) {
        this.loadingBar = loadingBar;
    }

    public PreviewItem getItem() {
        return item;
    }

    public void setItem(PreviewItem item) {
        this.item = item;
    }

    public MyStrokeTextView getTitleOverlay() {
        return titleOverlay;
    }

    public void setTitleOverlay(MyStrokeTextView titleOverlay) {
        this.titleOverlay = titleOverlay;
    }

    public MyStrokeTextView getTimeOverlay() {
        return timeOverlay;
    }

    public void setTimeOverlay(MyStrokeTextView timeOverlay) {
        this.timeOverlay = timeOverlay;
    }

    public QvDeviceOsdInfo getOsdInfo() {
        return osdInfo;
    }

    public void setOsdInfo(QvDeviceOsdInfo osdInfo) {
        this.osdInfo = osdInfo;
    }

    public SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(SimpleDateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public int getWindowIndex() {
        return windowIndex;
    }

    public void setWindowIndex(int windowIndex) {
        this.windowIndex = windowIndex;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public TextView getStatusText() {
        return statusText;
    }

    public void setStatusText(TextView statusText) {
        this.statusText = statusText;
    }

    public Chronometer getRecordTimer() {
        return recordTimer;
    }

    public void setRecordTimer(Chronometer recordTimer) {
        this.recordTimer = recordTimer;
    }

    public ImageView getFishEyeIcon() {
        return fishEyeIcon;
    }

    public void setFishEyeIcon(ImageView fishEyeIcon) {
        this.fishEyeIcon = fishEyeIcon;
    }
}
