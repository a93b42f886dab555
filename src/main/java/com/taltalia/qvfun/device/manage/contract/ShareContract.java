/*
 * Declares the roles for sharing the device as images. The model uploads a list of image URLs and
 * returns an RxJava Observable of Boolean, instead of the listener style used by the other models.
 * The presenter shows the QR bitmap and the share bitmap. The view switches its sharing state and
 * receives the Intent to launch.
 */
package com.taltalia.qvfun.device.manage.contract;

import android.content.Intent;
import android.graphics.Bitmap;

import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;

import io.reactivex.Observable;

import java.util.List;

public interface ShareContract {
    interface View2 extends DeviceInfoProvider {
        void setSharing(boolean enabled);
        void onShareIntent(Intent intent);
    }

    interface Model extends DeviceInfoReceiver {
        Observable<Boolean> uploadImages(List<String> imageUrlList);
    }

    interface Presenter extends DevicePresenterContract {
        void showQrImage(Bitmap bitmap);
        void showShareImage(Bitmap bitmap);
    }
}
