/*
 * Detects device share codes in the clipboard and sends the user to the matching add screen. init
 * must run first to get the clipboard service; without it checkClipboardShareCode returns at once.
 * The clipboard text is decoded by DeviceSdkManager and filtered: logged in, not shared by the
 * current account, same login mode, and device not already stored. handleShareInfo then opens
 * DeviceInfoInputActivity for a share without a code, or ShareAcceptActivity for a share with one.
 */
package com.taltalia.qvfun.publico.sdk;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taltalia.e.util.Logger;
import com.taltalia.e.util.ToastHelper;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.qvfun.db.DeviceRepository;
import com.taltalia.qvfun.device.add.view.DeviceInfoInputActivity;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.share.view.ShareAcceptActivity;

import es.golmar.g2callplus.R;

public class DeviceShareManager {
    private static class InstanceHolder {
        private static final DeviceShareManager instance = new DeviceShareManager();
    }

    private ClipboardManager clipboardManager;

    private DeviceShareManager() {
    }

    public static DeviceShareManager getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Application application) {
        clipboardManager = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            Logger.error("clipboardManager is null!");
        }
    }

    /**
     * Only the text of the first clip item is read.
     */
    public void checkClipboardShareCode(Context context) {
        if (clipboardManager == null
                || !clipboardManager.hasPrimaryClip()
                || clipboardManager.getPrimaryClip() == null
                || clipboardManager.getPrimaryClip().getItemCount() <= 0) {
            Logger.info("clipboard is null");
            return;
        }

        CharSequence clipboardInfoChars = clipboardManager.getPrimaryClip().getItemAt(0).getText();
        Logger.info("share code：" + clipboardInfoChars);//clipboard data

        if (clipboardInfoChars == null) {
            Logger.info("add text is null");
            return;
        }
        // parseShareInfo returns null when not logged in, when decoding fails, or when the current
        // account made the share. In those cases the clipboard is left as it is.
        DeviceShareInfo shareInfo = parseShareInfo(String.valueOf(clipboardInfoChars));
        if (shareInfo == null) {
            Logger.info("device share info is null");
            return;
        }
        //clear clipboard
        ClipData clipData = ClipData.newPlainText(null, " ");
        clipboardManager.setPrimaryClip(clipData);

        if (TextUtils.isEmpty(shareInfo.getUid())) {
            Logger.info("uid is null");
            return;
        }
        // The share's type must equal the current login mode. For example, a share made in
        // no-login mode is rejected with a toast while logged in to an account.
        if (SDKConfig.getLoginMode() != shareInfo.getType()) {
            ToastHelper.showMessageRes(R.string.key_share_device_failed_hint);
            Logger.info("login mode different ,current mode:" + SDKConfig.getLoginMode()
                    + "share from mode:" + shareInfo.getType());
            return;
        }
        if (DeviceRepository.getDeviceByCid(shareInfo.getUid()) != null) {
            //exist
            ToastHelper.showMessageRes(R.string.key_device_exist);
            return;
        }
        Logger.info("find share device");
        handleShareInfo(context, shareInfo);
    }

    /**
     * This can also be called directly with share info from other sources, so it repeats the
     * login-mode check. The own-account check here shows a toast, where parseShareInfo filters
     * silently.
     */
    public void handleShareInfo(Context context, DeviceShareInfo deviceShareInfo) {
        Logger.info("dealWithDeviceShareInfo: " + deviceShareInfo.toString());

        if (SDKConfig.getLoginMode() != deviceShareInfo.getType()) {
            ToastHelper.showMessageRes(R.string.key_share_device_failed_hint);
            Logger.info("login mode different ,current mode:" + SDKConfig.getLoginMode()
                    + "share from mode:" + deviceShareInfo.getType());
            return;
        }
        String userId = AppInfo.getInstance().getAccountId();
        if (!TextUtils.isEmpty(userId) && userId.equals(deviceShareInfo.getOwnerId())) {
            ToastHelper.showMessageRes(R.string.key_share_device_failed_hint1);
            return;
        }
        // An empty share code means the device is added straight by its uid, with add type 0.
        if (TextUtils.isEmpty(deviceShareInfo.getShareCode())) {
            // share without code
            Intent intent = new Intent(context, DeviceInfoInputActivity.class);
            intent.putExtra("intent_device_uid", deviceShareInfo.getUid());
            intent.putExtra("intent_device_add_type", 0);
            context.startActivity(intent);
        } else {
            // share with code
            Intent intent = new Intent(context, ShareAcceptActivity.class);
            intent.putExtra("device_share_info", deviceShareInfo);
            context.startActivity(intent);
        }
    }

    private DeviceShareInfo parseShareInfo(String shareData) {
        if (!AppSettings.loginFlag) {
            Logger.debug("not login");
            return null;
        }
        DeviceShareInfo shareInfo = DeviceSdkManager.decodeShareInfo(shareData);
        if (shareInfo == null) return null;
        String userId = AppInfo.getInstance().getAccountId();
        if (!TextUtils.isEmpty(userId)
                && userId.equals(shareInfo.getOwnerId())) {
            Logger.info("filter: " + shareData);
            return null;
        }
        Logger.info("find share info: " + shareData);
        return shareInfo;
    }
}
