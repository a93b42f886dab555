/*
 * Activity base for pages about one device channel. Before the parent create step runs the page
 * hooks, it resolves uid, device and channel, either from the app's current device or from intent
 * extras. Every activity opened through createIntent receives the same uid, channel number and
 * connect mode. A null device or channel is only logged.
 */
package com.taltalia.qvfun.publico.base;

import android.content.Intent;
import android.os.Bundle;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;

public abstract class TitlebarBaseDeviceActivity<P extends BasePresenter2> extends TitlebarBaseActivity<P> {
    protected String uid;
    protected Device device;
    protected Channel channel;
    /**
     * 1 selects the shared current device from AppSettings; any other value looks the device up by
     * uid in DeviceList.
     */
    protected int connectMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        connectMode = getIntent().getIntExtra("intent_device_connect_mode", 0);
        // Stays 1 in connect mode 1, because the channel-number extra is read only in the other
        // mode.
        int channelNum = 1;
        if (isGlobalDevice()) {
            device = AppSettings.currentDevice;
            if(device != null){
                uid = device.getCid();
            }
        } else {
            uid = getIntent().getStringExtra("intent_device_uid");
            channelNum = getIntent().getIntExtra("intent_device_channel_num", 1);
            Logger.info("uid = " + uid + " channel = " + channelNum);
            device = DeviceList.getDevice(uid);
        }
        if(device != null){
            if (device.isHaveMultiChannel()) {
                // The first channel whose number matches is taken; if none matches, channel stays
                // null.
                for (Channel c : device.getChannelList()) {
                    if (c.getChannelNum() == channelNum) {
                        this.channel = c;
                        break;
                    }
                }
            } else {
                this.channel = device.getOnlyChannel();
            }
            if(channel != null){
                Logger.info("uid = " + uid + " channel = " + channel.getChannelNum() + " : " + channel.getName());
            }else{
                Logger.info("channel is null!");
            }
        }else{
            Logger.info("device is null!");
        }
        // Runs after the lookup because BaseActivity.onCreate calls readIntentExtras, onPageReady
        // and loadData, which can then already use these fields.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void openActivity(Class cls) {
        Intent intent = createIntent(cls);
        startActivity(intent);
    }

    @Override
    public void openActivityForResult(Class cls, int requestCodeId) {
        Intent intent = createIntent(cls);
        startActivityForResult(intent, requestCodeId);
    }

    protected boolean isGlobalDevice(){
        return connectMode == 1;
    }

    @Override
    protected Intent createIntent(Class cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("intent_device_uid", uid);
        if (channel != null) {
            intent.putExtra("intent_device_channel_num", channel.getChannelNum());
        }
        intent.putExtra("intent_device_connect_mode", connectMode);
        return intent;
    }
}
