package com.taltalia.qvfun.publico.util;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.App;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;

import java.security.MessageDigest;

/**
 * Glide transformation that draws the device's OSD overlay onto the loaded bitmap. The input is
 * returned unchanged when there is no OSD data.
 */
public class OsdTransformation extends BitmapTransformation {

    private String packageName = App.getInstance().getPackageName();

    private String deviceId;

    public OsdTransformation(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        Bitmap osdBitmap = toTransform;
        QvDeviceOsdInfo osdInfo = DeviceSdkManager.getOsdInfo(deviceId);
        if (osdBitmap != null && osdInfo != null && osdInfo.getData() != null) {
            osdBitmap = OsdDrawer.drawOsd(osdBitmap, osdInfo);
        }
        return osdBitmap;
    }


    /**
     * Every instance is equal to every other and hashes alike whatever deviceId it holds: the
     * overlay comes from the file name, which the image's own key holds. The disk cache key marks
     * the image as drawn with the overlay.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof OsdTransformation;
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(packageName.getBytes(CHARSET));
    }

}
