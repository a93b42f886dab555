/*
 * Builds invitation content for a device and shares its QR code image. shareInvite either creates
 * a message invite for a phone number or reuses a given share. showInviteInfo then renders that
 * share both as QR content and as a message link, and reports its expiry. shareQrCode saves the QR
 * bitmap and passes an ACTION_SEND intent for it to the view.
 */
package com.taltalia.qvfun.share.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.velvelix.mvpart.presenter.BasePresenter;
import com.taltalia.e.util.TimeUtils;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.publico.share.ShareManager;
import com.taltalia.qvfun.share.contract.ShareBasePresenter;
import com.taltalia.qvfun.share.model2.ShareBaseViewImpl;
import com.taltalia.qvfun.share.view.ShareMoreActivity;

import es.golmar.g2callplus.R;

import java.io.File;

public class ShareMorePresenter extends BasePresenter<ShareBaseViewImpl, ShareMoreActivity> implements ShareBasePresenter {

    public ShareMorePresenter(ShareMoreActivity view) {
        // The model is created here rather than passed in, so callers supply only the view.
        super(new ShareBaseViewImpl(), view);
    }

    public void shareInvite(String uid, String phone, DeviceShareInfo shareInfo) {
        if (!TextUtils.isEmpty(phone)) {
            sendInvite(uid, phone);
        } else {
            showInviteInfo(shareInfo);
        }
    }

    /**
     * The phone number travels in the url field. The owner id comes from the signed-in user in
     * AppSettings, so a user must be logged in.
     */
    private void sendInvite(String uid, String phone) {
        DeviceShareInfo shareInfo = new DeviceShareInfo();
        shareInfo.setUid(uid);
        shareInfo.setFrom("MsgInvite");
        shareInfo.setAppVersion("V1.6");
        shareInfo.setOwnerId(AppSettings.getUser().getId());
        shareInfo.setUrl(phone);
        showInviteInfo(shareInfo);
    }

    private void showInviteInfo(DeviceShareInfo shareInfo) {
        shareInfo.setOemId("YOUR_OEM_ID");
        // Both payloads come from the same share and differ only in the type tag: "QrInvite" for
        // the code and "MsgInvite" for the link.
        getView().showQrCode(DeviceSdkManager.getInstance().createShareContent(shareInfo, "QrInvite"));
        getView().setShareUrl(DeviceSdkManager.getInstance().createShareContent(shareInfo, "MsgInvite"));

        // An absolute expireTime takes priority and is parsed and reformatted. Otherwise
        // expireMinutes is passed as is. With neither, the view gets false and an empty string.
        if (!TextUtils.isEmpty(shareInfo.getExpireTime())) {
            String time = TimeUtils.formatTime(TimeUtils.parseTime(shareInfo.getExpireTime()));
            getView().onShareResult(true, time);
        } else if (!TextUtils.isEmpty(shareInfo.getExpireMinutes())) {
            getView().onShareResult(true, shareInfo.getExpireMinutes());
        } else {
            getView().onShareResult(false, "");
        }
    }

    public void shareQrCode(Bitmap bitmap) {
        // saveBitmap returns the saved file's name, or null when saving failed.
        String shareName = ShareManager.getInstance().saveBitmap(bitmap);
        if (shareName != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            if (Build.VERSION.SDK_INT >= 24) {
                File file = new File(AppSettings.qrCodePath, shareName);
                if (!file.exists()) {
                    getView().showToast(R.string.key_fail);
                    return;
                }
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(context, "es.golmar.g2callplus.file_provider", file);
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            } else {
                intent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("file://" + AppSettings.qrCodePath + "/" + shareName));
            }
            getView().openShareIntent(intent);
        } else {
            getView().showToast(R.string.key_fail);
        }
    }

}
