/*
 * Holds the state of one preview window: its surface controller, the channel it shows, the
 * fish-eye config, the OSD info, and a set of public flags that other classes read and write
 * directly. Both the player core and the GL surface come through the surface controller, and the
 * device comes through the channel, so an item without those returns null or throws.
 * PlayPresenterImpl sets playing to true in startPlay and back to false in release. The time
 * formatter and the Date are created on first use and then reused.
 */
package com.taltalia.qvfun.video.model;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo;
import com.taltalia.qvfun.publico.widget.SurfaceController;
import com.taltalia.qvfun.video.list.PreviewAdapter;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PlayItem {
    private SurfaceController surfaceController;
    private Channel channel;
    private FishEyeConfigInfo fishEyeConfig;
    private SimpleDateFormat timeFormatter;
    private Date date;
    private PreviewAdapter.PreviewViewHolder playCallback;
    /**
     * Starts at -1 until setIndex or a direct write sets it; PlayPresenterImpl only prints it in
     * log lines.
     */
    public int index = -1;
    public boolean previewing = false;
    public boolean talking = false;
    public boolean listening = false;
    public boolean recording = false;
    public boolean muted = false;
    public boolean listenRequested = true;
    public boolean playCompleteNotified = false;
    public boolean fpsReceived = false;
    public boolean connected = false;
    public boolean previewRequested = true;
    public boolean playing = false;
    public int thumbnailCountdown = 6;
    public boolean loaded = false;
    public int stream = -1;
    public int fixType = -1;
    public QvDateTime dateTime = null;
    private int position = 0;
    private QvDeviceOsdInfo osdInfo = null;

    //播放surfaceView的
    public MyGLSurfaceView getSurfaceView(){
        // Null until a SurfaceController is set.
        return surfaceController!=null ? surfaceController.getSurfaceView() : null;
    }

    public Device getDevice() {
        // Throws when no channel is set, and PlayPresenterImpl's checkItem calls this, so a
        // Channel must be assigned before any Model call.
        return channel.getDevice();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public QvDeviceOsdInfo getOsdInfo() {
        return osdInfo;
    }

    public void setOsdInfo(QvDeviceOsdInfo osdInfo) {
        this.osdInfo = osdInfo;
    }

    public QvPlayerCore getPlayerCore() {
        // Null without a controller, which makes checkItem fail and turns most Model calls into
        // no-ops.
        return surfaceController!=null ? surfaceController.getQvPlayerCore() : null;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public FishEyeConfigInfo getFishEyeConfig() {
        return fishEyeConfig;
    }

    public void setFishEyeConfig(FishEyeConfigInfo fishEyeConfig) {
        this.fishEyeConfig = fishEyeConfig;
    }

    public PreviewAdapter.PreviewViewHolder getPlayCallback() {
        return playCallback;
    }

    public void setPlayCallback(PreviewAdapter.PreviewViewHolder playCallback) {
        this.playCallback = playCallback;
    }

    /**
     * Built once from the OSD time format, so setOsdInfo must run first, and a format that changes
     * later is not picked up. The UTC zone stops the device's time values from being shifted by
     * the phone's local offset.
     */
    public SimpleDateFormat getTimeFormatter(){
        if (timeFormatter == null) {
            timeFormatter = new SimpleDateFormat(getOsdInfo().getTimeFormat(), Locale.ENGLISH);
            timeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return timeFormatter;
    }

    public Date getDate() {
        // The same Date instance is returned on every call, so changing it changes it for every
        // caller.
        if (date == null) {
            date = new Date();
        }
        return date;
    }

    public SurfaceController getSurfaceController() {
        return surfaceController;
    }

    public void setSurfaceController(SurfaceController surfaceController) {
        this.surfaceController = surfaceController;
    }
}
