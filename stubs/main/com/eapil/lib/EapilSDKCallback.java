// Stand-in for the Eapil fisheye render SDK's callback interface.
package com.eapil.lib;

import android.graphics.Bitmap;

public interface EapilSDKCallback {
    void onAppKeyExpired();

    void onAuthFailed();

    void onAuthSuccess();

    void onSaveFileSuccess();

    void onAutoCallFailed();

    void onMarkerPicCallback(Bitmap bitmap);

    void onAutoCalSuccess(String imageFilePath);

    void onLoadTemplateSuccess();

    void onLoadTemplateFailed();

    void onSaveFileSuccessWithBitmap(Bitmap bitmap);

    void onRenderFirstFrameSuccess();
}
