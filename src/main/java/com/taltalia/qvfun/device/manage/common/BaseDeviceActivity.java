/*
 * Resolves which device and channel a device page works on and closes the page when none is found:
 * onCreate reads them from the intent, or from AppSettings.currentDevice in direct-connect mode,
 * then exposes them through getters. createIntent writes the cid, channel number and connect mode
 * back under the keys onCreate reads, so a device page started with such an intent resolves the
 * same target. Other device pages open from the callback given to
 * DeviceSdkManager.checkDeviceReady.
 */
package com.taltalia.qvfun.device.manage.common;

import android.content.Intent;
import android.os.Bundle;

import com.velvelix.mvpart.base.QvActivity;
import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;

public abstract class BaseDeviceActivity<P extends DevicePresenterContract> extends TitlebarBaseActivity<P> {
    protected String cid;
    protected Channel channel;
    protected Device device;

    // 连接模式，值为 1 时为直连
    protected int connectMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean hasChannel = false;

        Intent intent = getIntent();
        // A missing extra yields 0, which takes the uid lookup path.
        connectMode = intent.getIntExtra("intent_device_connect_mode", 0);
        int channelNum;
        // Direct connect always uses channel 1, and cid stays null when there is no current
        // device.
        if (isDirectConnect()) {
            device = AppSettings.currentDevice;
            if (device != null) {
                cid = device.getCid();
            }
            channelNum = 1;
        } else {
            cid = getIntent().getStringExtra("intent_device_uid");
            channelNum = getIntent().getIntExtra("intent_device_channel_num",
                    1);
            Logger.log("uid = " + cid + " channel = " + channelNum);
            device = DeviceList.getDevice(cid);
        }
        if (device != null) {
            if (device.isHaveMultiChannel()) {
                //多通道设备，查找对应的channelNum的通道
                for (Channel channel : device.getChannelList()) {
                    // Takes the first channel with a matching number: channelNum 2 on a device
                    // with channels 1 and 2 picks the second, while 3 matches none and the page
                    // finishes.
                    if (channel.getChannelNum() == channelNum) {
                        // The loop variable shadows the field, hence this.
                        this.channel = channel;
                        break;
                    }
                }
            } else {
                //只有一个通道
                channel = device.getOnlyChannel();
            }
            if (channel != null) {
                hasChannel = true;
                Logger.log("uid = " + cid + " channel = " + channel.getChannelNum() + " : " + channel.getName());
            } else {
                //通道都没了，自然不能继续
                Logger.log("channel is null!");
            }
        } else {
            //设备都没了，自然不能继续
            Logger.log("device is null!");
        }

        // Lookup runs before super.onCreate, so the getters already return resolved values while
        // the parent's onCreate runs.
        super.onCreate(savedInstanceState);

        if (mTitlebar.getRightImageButton().getDrawable() == null)
            setHomeRightButton();

        if (!hasChannel) {
            //如果没有channel，直接终止对应的activity
            Logger.log("finish");
            // finish comes after super.onCreate has completed, so the parent's setup still runs
            // once.
            finish();
        }
    }

    //此处可能为空
    public Device getDevice() {
        return device;
    }

    //此处可能为空
    public Channel getChannel() {
        return channel;
    }

    public int getConnectMode() {
        return connectMode;
    }

    /**
     * 跳转到设备私有的其他页面
     *
     * @param cls 对应activity.class
     */
    public void openDevicePage(final Class cls) {
        DeviceSdkManager.getInstance().checkDeviceReady(this, device, () ->
                openPageDirect(cls));
    }

    private void openPageDirect(Class cls) {
        openActivity(cls);
    }

    public void openPageAsync(final Class cls, final QvActivity.IntentInitializer intentInitializer) {
        DeviceSdkManager.getInstance().checkDeviceReady(this, device, () ->
                openPageWithCallback(cls, intentInitializer));
    }

    protected void openPageWithCallback(Class cls, QvActivity.IntentInitializer intentInitializer) {
        openActivity(cls, intentInitializer);
    }

    protected boolean isDirectConnect() {
        return connectMode == 1;
    }

    @Override
    protected Intent createIntent(Class cls) {
        // channel must be set here, since its number is read.
        Intent intent = new Intent(this, cls);
        intent.putExtra("intent_device_uid", cid);
        intent.putExtra("intent_device_channel_num", channel.getChannelNum());
        intent.putExtra("intent_device_connect_mode", connectMode);
        return intent;
    }
}
