/*
 * Lets the user choose a gallery image, crops it with UCrop into the device's thumbnail file,
 * shows that file, and deletes it on request. The file path is set once in setListeners and
 * rebuilt the same way before each crop, so every step works on one file per device id. Storage
 * permission is asked for before the picker opens. The picker's result starts UCrop, and UCrop's
 * result reloads the image view.
 */
package com.taltalia.qvfun.device.manage.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.Logger;
import com.taltalia.e.util.PermissionHelper;
import com.taltalia.e.util.ToastHelper;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceBaseContract;
import com.taltalia.qvfun.device.manage.model.DeviceSettingsModel2;
import com.taltalia.qvfun.device.manage.presenter.DeviceSettingPresenter;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.yalantis.ucrop.UCrop;

import es.golmar.g2callplus.R;

import java.io.File;
import java.io.IOException;

/**
 * Picks an image and crops it with UCrop into <cid>.jpg under AppSettings.deviceThumbnailPath. It then shows
 * or deletes that file.
 */
public class DeviceThumbnailSettingActivity extends BaseDeviceActivity implements DeviceBaseContract.View2 {

    @BindView(R.id.iv_thumb)
    ImageView ivThumb;
    @BindView(R.id.bt_delete)
    Button btDelete;
    @BindView(R.id.bt_browse)
    Button btBrowse;

    /**
     * Set in setListeners and set again in createThumbFile; picking, cropping, showing and
     * deleting all use this same path.
     */
    private File thumbFile;

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    public DeviceBaseContract.Presenter buildPresenter() {
        return new DeviceSettingPresenter(new DeviceSettingsModel2(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_thumbnail_setting));
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // With a device id of 42 the file is 42.jpg inside AppSettings.deviceThumbnailPath; if it
        // does not exist yet, the image view keeps whatever the layout gives it.
        thumbFile = new File(AppSettings.deviceThumbnailPath, device.getCid() + ".jpg");
        if (thumbFile.exists()) loadThumbnail();
    }

    private void loadThumbnail() {
        // Skipping both the memory and disk caches makes Glide read the file anew, which matters
        // because each new crop is written to the same path and a cached copy would show the old
        // picture.
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(this).load(thumbFile).apply(requestOptions).into(ivThumb);
    }

    @OnClick({R.id.bt_browse, R.id.bt_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_browse:
                // The picker opens only from the success callback, that is once storage permission
                // has been granted.
                PermissionHelper.requestStoragePermissionWithSuccess(this, this::pickImage);
                break;
            case R.id.bt_delete:
                if (thumbFile.exists()) {
                    // On a failed delete nothing is shown and the old picture stays; only a
                    // successful delete brings the toast and the default cover.
                    boolean result = thumbFile.delete();
                    if (result) {
                        ToastHelper.showMessageRes(R.string.key_thumbnail_delete_success);
                        Glide.with(this).load(R.drawable.device_cover_default).into(ivThumb);
                    }
                }
                break;
        }
    }

    private void pickImage() {
        Intent inetInt = new Intent(Intent.ACTION_PICK);
        inetInt.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Its result comes back to onActivityResult under request code 2.
        startActivityForResult(inetInt, 2);
    }

    private void cropImage(Uri sourceUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(sourceUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        if (Build.MANUFACTURER.equals("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 6666);
        } else {
            intent.putExtra("aspectX", 3);
            intent.putExtra("aspectY", 2);
        }
        intent.putExtra("noFaceDetection", true);
        Logger.info("crop path:" + thumbFile.getAbsolutePath());
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(thumbFile));
        startActivityForResult(intent, 3);
    }

    private void createThumbFile() {
        thumbFile = new File(AppSettings.deviceThumbnailPath, device.getCid() + ".jpg");
        Logger.info(thumbFile.getAbsolutePath());
        try {
            // createNewFile leaves an existing file untouched, so picking again reuses the current
            // thumbnail file; if it throws, the error is logged and toasted, and the exists check
            // in the caller stops the crop.
            thumbFile.createNewFile();
        } catch (IOException e) {
            Logger.error(e);
            ToastHelper.showMessageRes(R.string.key_get_picture_error);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as backing out of the picker or out of UCrop, change
        // nothing and keep the current thumbnail.
        if (RESULT_OK != resultCode) return;
        switch (requestCode) {
            case 1:
                try {
                    Uri mUri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        mUri = FileProvider.getUriForFile(activity, "es.golmar.g2callplus.file_provider", this.thumbFile);
                    } else {
                        mUri = Uri.fromFile(this.thumbFile);
                    }
                    cropImage(mUri);
                } catch (Exception e) {
                    showMessage(R.string.key_thumbnail_setting_failed);
                    Logger.error(e);
                }
                break;
            case 2:
                try {
                    createThumbFile();
                    // UCrop is given this file as its output, so if creating it failed the method
                    // returns here without starting the crop.
                    if (!this.thumbFile.exists()) return;
                    Uri sourceUri = data.getData();
                    if (sourceUri != null) {
                        Logger.info(sourceUri.toString());
                        UCrop.Options options = new UCrop.Options();
                        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                        options.setShowCropGrid(true);
                        //设置状态栏颜色
                        options.setStatusBarColor(getResources().getColor(R.color.black));
                        //设置toolbar颜色
                        options.setToolbarColor(getResources().getColor(R.color.black));
                        //设置toolbar的 文字、按钮颜色
                        options.setToolbarWidgetColor(getResources().getColor(R.color.white));
                        //设置toolbar左边按钮样式
                        options.setToolbarCancelDrawable(R.drawable.publico_btn_back_n);
                        //设置toolbar右边按钮样式
                        options.setToolbarCropDrawable(R.drawable.ucrop_save_btn);
                        //设置标题
                        options.setToolbarTitle(getString(R.string.key_thumbnail_setting));
                        options.setHideBottomControls(true);
                        options.setCropFrameColor(getResources().getColor(R.color.colorPrimary));
                        //设置裁剪界面背景色
                        options.setRootViewBackgroundColor(getResources().getColor(R.color.black));
                        // UCrop writes the JPEG straight into the thumbnail file. The 2:1 ratio
                        // matches the maximum size of 360 * 3 by 180 * 3, that is 1080 by 540
                        // pixels, which caps the size of the saved image.
                        UCrop.of(sourceUri, Uri.fromFile(this.thumbFile))
                                .withAspectRatio(2, 1)
                                .withMaxResultSize((int) (360 * 3), (int) (180 * 3))
                                .withOptions(options)
                                .start(this);
                    }
                } catch (Exception e) {
                    showMessage(R.string.key_thumbnail_setting_failed);
                    Logger.error(e);
                }
                break;
            case 3:
            // Both codes share the reload of the file that was just written; any exception is
            // logged and reported with the setting-failed message.
            case UCrop.REQUEST_CROP:// after use ucrop
                try {
                    loadThumbnail();
                } catch (Exception e) {
                    showMessage(R.string.key_thumbnail_setting_failed);
                    Logger.error(e);
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_thumbnail_setting;
    }
}
