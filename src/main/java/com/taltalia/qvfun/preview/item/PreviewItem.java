/*
 * Holds the state of one preview window: the channel it shows, its render surface, and the
 * QvPlayerCore that PreviewPresenterImpl creates lazily and stores here. Callers read and write
 * the public flags directly. PreviewPresenterImpl sets playing in startPlay and clears it in
 * release.
 */
package com.taltalia.qvfun.preview.item;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import io.reactivex.disposables.Disposable;

public class PreviewItem {
    /**
     * Stays -1 unless the three-argument constructor supplies an index.
     */
    public int index = -1;
    public boolean recording = false;
    public boolean talking = false;
    public boolean listening = false;
    public boolean capturing = false;
    public boolean muted = false;
    public boolean fullScreen = false;
    public boolean selected = false;
    public boolean connected = false;
    public boolean ready = false;
    public boolean enabled = true;
    public boolean playing = false;
    public int maxWindowCount = 6;
    public boolean dirty = false;
    public int lastStatus = -1;
    public int lastError = -1;
    public QvDateTime startTime = null;
    private MyGLSurfaceView renderView;
    private Channel channel;
    /**
     * Starts at 0. PreviewPresenterImpl.setStream records the stream on the channel and leaves
     * this field unchanged.
     */
    private int streamType = 0;
    private QvPlayerCore player;
    /**
     * Null until set. PreviewPresenterImpl passes it into the snapshot and recording path
     * builders.
     */
    private QvDeviceOsdInfo osdInfo = null;
    private Disposable subscription;
    private int windowMode = 1;
    /**
     * Filled by setPlayListeners only for fisheye-capable devices. It stays null otherwise, which
     * is why the fisheye setters check it before updating.
     */
    private FishEyeConfigInfo fishEyeConfig;
    private int fixType;

    /**
     * Leaves index at -1 and channel and renderView null, and neither has a setter. getDevice
     * reads through channel, so it needs an item built with the three-argument constructor.
     */
    public PreviewItem() {
    }

    public PreviewItem(int index, Channel channel, MyGLSurfaceView renderView) {
        this.index = index;
        this.channel = channel;
        this.renderView = renderView;
    }

    public MyGLSurfaceView getRenderView() {
        return renderView;
    }

    /**
     * The device is not stored on the item. It is fetched from the channel on each call.
     */
    public Device getDevice() {
        return channel.getDevice();
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getStreamType() {
        return streamType;
    }

    public QvDeviceOsdInfo getOsdInfo() {
        return osdInfo;
    }

    public void setOsdInfo(QvDeviceOsdInfo osdInfo) {
        this.osdInfo = osdInfo;
    }

    public QvPlayerCore getPlayer() {
        return player;
    }

    public void setPlayer(QvPlayerCore player) {
        this.player = player;
    }

    public int getIndex() {
        return index;
    }

    public Channel getChannel() {
        return channel;
    }

    public FishEyeConfigInfo getFishEyeConfig() {
        return fishEyeConfig;
    }

    public void setFishEyeConfig(FishEyeConfigInfo fishEyeConfig) {
        this.fishEyeConfig = fishEyeConfig;
    }

    public int getFixType() {
        return fixType;
    }

    public void setFixType(int fixType) {
        this.fixType = fixType;
    }

    public Disposable getSubscription() {
        return subscription;
    }

    public void setSubscription(Disposable subscription) {
        this.subscription = subscription;
    }
}
