/*
 * Turns a QR code bitmap into an image the user can share or keep. showQrImage saves the bitmap
 * through ShareManager and hands the view an ACTION_SEND intent that points at the file. It uses a
 * FileProvider content URI on Android N and later and a file URI before that. showShareImage saves
 * the bitmap under the QR code path with a time-stamped name. After the user confirms, it either
 * uploads the image through the model or starts a download, depending on
 * AppStateUtils.isSupported.
 */
package com.taltalia.qvfun.device.manage.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import es.golmar.g2callplus.R;

import com.taltalia.e.util.AppStateUtils;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.ShareContract;
import com.taltalia.qvfun.me.download.DownloadClickListener;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.share.ShareManager;
import com.taltalia.qvfun.publico.util.BitmapUtil;
import com.taltalia.qvfun.publico.util.ConfirmDialogHelper;
import com.taltalia.qvfun.publico.util.DisposableObserverBase;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 二维码图片分享与保存到手机。
 */
public class QrCodeSavePresenter extends BaseDevicePresenter<ShareContract.Model, ShareContract.View2>
        implements ShareContract.Presenter {

    public QrCodeSavePresenter(ShareContract.Model model, ShareContract.View2 view) {
        super(model, view);
    }

    /**
     * Names the file after the current time to the second, plus .jpg, and returns that name, or
     * null when BitmapUtil reports the save failed; two saves within the same second produce the
     * same name.
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String fileName = format.format(new Date(currentTime)) + ".jpg";
        return BitmapUtil.saveBitmap(bitmap, AppSettings.qrCodePath, fileName) ? fileName : null;
    }

    @Override
    public void showQrImage(Bitmap bitmap) {
        String fileName = ShareManager.getInstance().saveBitmap(bitmap);
        // A null name from ShareManager means the save failed, and it ends in a failure toast.
        if (fileName != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            // From Android N a file URI cannot be handed to other apps, so the file goes out
            // through the app's FileProvider authority with a read grant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)  {
                File file = new File(AppSettings.qrCodePath, fileName);
                // The returned name is looked up under the QR code path; if no file is there, the
                // share is abandoned with a failure toast.
                if (!file.exists()) {
                    getView().showToast(R.string.key_fail);
                    return;
                } else {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(context, "es.golmar.g2callplus.file_provider", file);
                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                }
            }  else {
                // Before N, the file URI is built by joining the QR code path and the name with a
                // slash.
                Uri uri = Uri.parse("file://" + AppSettings.qrCodePath + "/" + fileName);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            getView().onShareIntent(intent);
        } else {
            getView().showToast(R.string.key_fail);
        }
    }

    @Override
    public void showShareImage(Bitmap bitmap) {
        final String fileName = saveBitmapToFile(bitmap);
        // The path is built before the null check but is added to the list only when a name came
        // back.
        String path = AppSettings.qrCodePath + fileName;
        List<String> paths = new ArrayList<>();
        if (fileName != null) {
            paths.add(path);
        }

        ConfirmDialogHelper dialogHelper = new ConfirmDialogHelper(context);
        // With no saved file, the dialog is never shown and nothing else happens.
        if(!paths.isEmpty()) {
            dialogHelper.setListener(new ConfirmDialogHelper.ConfirmListener() {
                @Override
                public void setDialogPositiveButtonListener() {
                    // In the supported state the file is uploaded through the model and the view
                    // learns whether sharing succeeded. Otherwise a DownloadClickListener is
                    // started with the same path list, and for that cast the context must be an
                    // Activity.
                    if (AppStateUtils.isSupported()) {
                        getView().showLoading();
                        getModel().uploadImages(paths)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DisposableObserverBase<Boolean>() {
                                    @Override
                                    public void onResult(Boolean aBoolean) {
                                        super.onResult(aBoolean);
                                        // Loading is hidden only if the view is still attached
                                        // when the upload result arrives.
                                        if(isViewAttached()) {
                                            getView().hideLoading();
                                            getView().setSharing(aBoolean);
                                        }
                                    }
                                });
                    }
                    else {
                        new DownloadClickListener((Activity) context, paths).startDownload();
                    }
                }
            });
            dialogHelper.showConfirm(context.getString(R.string.key_album_save_to_phone));
        }
    }
}
