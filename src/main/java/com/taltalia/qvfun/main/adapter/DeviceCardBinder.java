/*
 * Fills the thumbnail card shared by device rows. It loads the cover image, shows or hides the
 * dimming overlay and hint, picks the hint wording and sets the connection-status icon. The list
 * adapter calls bind for single-device rows and for vertical channel rows, each with its own
 * views.
 */
package com.taltalia.qvfun.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.publico.util.ImageUtils;

import es.golmar.g2callplus.R;

import java.io.File;

class DeviceCardBinder {

    public static void bind(Device device, Channel channel, ImageView onlineP2p, ImageView cover, ImageView coverCover, TextView hint) {
        // The cover overlay and hint appear when the device is unbound, or is bound but not shown
        // online; a bound device shown online hides both.
        boolean showCover = !device.isBindDevice() || !device.isShowOnline();
        // A per-device snapshot named <cid>.jpg is preferred. Otherwise the channel's thumbnail,
        // which the preview keeps, is used.
        String path = new File(AppSettings.deviceThumbnailPath, device.getCid() + ".jpg").exists() ?
                AppSettings.deviceThumbnailPath + device.getCid() + ".jpg" : DeviceSdkManager.getInstance().getThumbnailPath(channel);
        ImageUtils.loadImageWithTransform(cover.getContext(), cover, path, showCover);
        hint.setVisibility(showCover ? View.VISIBLE : View.GONE);
        coverCover.setVisibility(showCover ? View.VISIBLE : View.GONE);
        // The text is set even when the hint is hidden: bound gives the offline text, otherwise
        // shared gives share-cancel, otherwise the password prompt.
        hint.setText(device.isBindDevice() ? R.string.key_offline : device.isShareDevice() ? R.string.key_share_cancel : R.string.key_enter_password);
        // P2P online wins over LAN online, and the all-offline icon is used only when neither flag
        // is set.
        if (device.isP2pShowOnline()) {
            onlineP2p.setImageResource(R.drawable.device_status_p2p_online);
        } else {
            if (device.isLanOnline()) {
                onlineP2p.setImageResource(R.drawable.device_status_lan_online);
            } else {
                onlineP2p.setImageResource(R.drawable.device_status_offline_all);
            }
        }
    }
}
