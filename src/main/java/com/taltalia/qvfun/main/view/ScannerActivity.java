/*
 * Runs a barcode-scanning screen on top of CaptureActivity and turns a scanned or picked-image QR
 * code into the next step of a device flow. Decoded text, whether from the camera or from an image
 * decoded off the main thread, reaches onDecode, which hands it to DeviceSdkManager.parseQrCode.
 * Its callbacks open the add flow, pass share data to DeviceShareManager, or resume scanning.
 * deviceAddType, read once from the launching intent, sets the title and the add destination, and
 * is copied into every intent this screen starts. The paused flag is shared between the lifecycle
 * methods and the image-decode observer so that results arriving after onPause are dropped.
 */
package com.taltalia.qvfun.main.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.QrCodeParseUtils;
import com.google.zxing.client.android.ScannerConfig;
import com.gyf.barlibrary.ImmersionBar;
import com.taltalia.e.util.Logger;
import com.taltalia.e.util.ToastHelper;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.add.view.DeviceAddResetActivity;
import com.taltalia.qvfun.device.add.view.DeviceAddStatusQueryActivity;
import com.taltalia.qvfun.device.add.view.DeviceAddTypeSelectActivity;
import com.taltalia.qvfun.device.add.view.DeviceInfoInputActivity;
import com.taltalia.qvfun.device.add.view.DeviceSearchActivity;
import com.taltalia.qvfun.publico.config.PreviewConfig;
import com.taltalia.qvfun.publico.entity.DeviceConfigListInfo;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.sdk.DeviceShareManager;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.publico.util.DeviceConfigManager;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import es.golmar.g2callplus.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ScannerActivity extends CaptureActivity {
    private ImmersionBar immersionBar;
    private TextView lanView;
    private ImageView lightView;
    /**
     * Local view of the torch state; it drives the light icon and is cleared in onPause.
     */
    private boolean torchOn;
    private ProgressDialog progressDialog;
    /**
     * Mode passed in as "intent_device_add_type"; it defaults to 0 when the extra is absent.
     */
    private int deviceAddType;
    /**
     * Set in onPause and cleared in onResume; read by the image-decode observer to discard late
     * results.
     */
    private boolean paused = false;

    private static void logMessage(String str) {
        Logger.debug("", str);
    }

    static {
        // These are static settings, so they apply to the whole process, not just this instance,
        // from the moment the class is loaded.
        ScannerConfig.IS_VIBRATE = true;
        ScannerConfig.IS_PLAY_BEEP = true;
        ScannerConfig.FRAME_BOTTOM = 3;
        // Library log lines are forwarded to Logger.debug with an empty tag.
        QrCodeParseUtils.setLogCallBack(str -> logMessage(str));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the beep resource is in place before the base class
        // setup runs.
        setBeepManageRes(R.raw.beep);
        super.onCreate(savedInstanceState);

        immersionBar = ImmersionBar.with(this).statusBarDarkFont(false, 0.2f);
        // Only on versions before Android M (API 23) is the bar told to fit system windows.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            immersionBar.fitsSystemWindows(true);
        }
        immersionBar.init();
        CommonTitleBar titleBar = findViewById(R.id.publico_titlebar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        TextView center = titleBar.getCenterTextView();
        center.setTextColor(getResources().getColor(R.color.colorPrimary));
        center.setText(R.string.key_scan_qr_code);
        titleBar.getLeftImageButton().setImageResource(R.drawable.publico_selector_btn_back);
        titleBar.getLeftImageButton().setOnClickListener(view -> onBackClick(view));

        lightView = findViewById(R.id.iv_light);
        lightView.setOnClickListener(view -> onLightClick(view));

        lanView = findViewById(R.id.tv_lan);
        lanView.setOnClickListener(view -> onLanClick(view));

        findViewById(R.id.iv_picture).setOnClickListener(view -> onPictureClick(view));
        findViewById(R.id.tv_manual).setOnClickListener(view -> onManualClick(view));
        Intent intent = getIntent();
        // A missing extra gives 0, so a plain launch shows the add-device title.
        deviceAddType = intent.getIntExtra("intent_device_add_type", 0);
        // 0: add device, 2: configure device Wi-Fi, anything else: plain scan
        switch (deviceAddType) {
            case 0:
                center.setText(R.string.key_add_device);
                break;
            case 2:
                center.setText(R.string.key_config_device_wifi);
                lanView.setVisibility(View.GONE);
                break;
            default:
                center.setText(R.string.key_scan_qr_code);
                break;
        }

        // The load result is only logged; scanning does not wait for it.
        DeviceConfigManager.getInstance().load((LoadListener<DeviceConfigListInfo>) result -> logUpdateResult(result));
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onLightClick(View v) {
        // The flag is flipped first, then passed to setTorch, and the icon is redrawn from the
        // same flag, so icon and request stay in step.
        torchOn = !torchOn;
        setTorch(torchOn);
        updateLightIcon();
    }

    private void onLanClick(View v) {
        Intent intent = newIntent(DeviceSearchActivity.class);
        startActivity(intent);
    }

    private void onPictureClick(View v) {
        pickImage();
    }

    private void onManualClick(View v) {
        // With exactly one preview mode, type selection is skipped and the info form opens
        // prefilled with the default config for that mode; otherwise the user picks a type first.
        if (PreviewConfig.previewModes.length == 1) {
            Intent intent = newIntent(DeviceInfoInputActivity.class);
            intent.putExtra("device_config_info",
                    DeviceConfigManager.getInstance().createDefaultConfigInfo(PreviewConfig.previewModes[0]));
            startActivity(intent);
        } else {
            Intent intent = newIntent(DeviceAddTypeSelectActivity.class);
            startActivity(intent);
        }
    }

    private static void logUpdateResult(QvResult result) {
        Logger.debug("update ret: " + result.getCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("onDestroy");
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping torchOn and redrawing the icon means the light shows as off when the screen
        // returns.
        paused = true;
        torchOn = false;
        updateLightIcon();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    private void showQrErrorDialog() {
        MessageEditDialog messageEditDialog = new MessageEditDialog(this);
        messageEditDialog.setTitleText(getString(R.string.key_add_device_qr_error));
        messageEditDialog.setMessage(getString(R.string.key_add_device_qr_error_prompt));
        // Not cancelable, so the OK button is the only way out, and it restarts the preview with
        // no delay.
        messageEditDialog.setCancelable(false);
        messageEditDialog.setConfirmButton(getString(R.string.key_ok),
                () -> {
                    messageEditDialog.dismiss();
                    restartPreviewAfterDelay(0);
                });
        messageEditDialog.show();
    }

    @Override
    protected void onDecode(String barCode) {
        Logger.debug("onDecode: " + barCode);
        // Null or empty text shows a failure toast and rescans after 1000 ms.
        if (TextUtils.isEmpty(barCode)) {
            ToastHelper.showTextRes(R.string.key_scan_fail);
            restartPreviewAfterDelay(1000);
        } else {
            DeviceSdkManager.parseQrCode(barCode, new DeviceSdkManager.DeviceQrCallback() {
                @Override
                public void onDeviceAdd(DeviceAddInfo deviceAddInfo) {
                    navigateAfterAdd(deviceAddInfo);
                }

                @Override
                public void onDeviceShare(DeviceShareInfo shareInfo) {
                    // The share payload is handed over and the scanner closes, so Back does not
                    // return to it.
                    DeviceShareManager.getInstance().handleShareInfo(ScannerActivity.this, shareInfo);
                    finish();
                }

                @Override
                public void onParseFailed(boolean isSn) {
                    // A failed serial-number code gets an explanatory dialog; any other unparsable
                    // code silently rescans after 1000 ms.
                    if (isSn) {
                        showQrErrorDialog();
                    } else {
                        restartPreviewAfterDelay(1000);
                    }
                }
            });
        }
    }

    protected void navigateAfterAdd(DeviceAddInfo addInfo) {
        Intent intent;
        // Mode 2 (Wi-Fi config) goes to the reset screen, every other mode to the status query.
        // The scanner finishes in both cases.
        if (deviceAddType == 2) {
            intent = newIntent(DeviceAddResetActivity.class);
        } else {
            intent = newIntent(DeviceAddStatusQueryActivity.class);
        }
        intent.putExtra("device_add_info", addInfo);
        startActivity(intent);
        finish();
    }

    /**
     * Every screen started through here inherits the current mode, so the following screens know
     * which flow they are in.
     */
    private Intent newIntent(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("intent_device_add_type", deviceAddType);
        return intent;
    }

    private void ensureProgressDialog() {
        // Created lazily once and then reused. It can be closed with Back but not by touching
        // outside it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.CustomDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    public void showProgress() {
        ensureProgressDialog();
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
            // The custom layout is applied each time the dialog is shown, after show().
            progressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 2 is the one handled in onActivityResult.
        startActivityForResult(intent, 2);
    }

    /**
     * The progress dialog is shown first. Decoding runs on an io thread, and the result or error
     * is delivered on the main thread, where every path that reaches onNext or onError hides the
     * dialog.
     */
    public void decodeImage(Uri uri) {
        showProgress();
        Observable.create(e -> decodeInBackground(uri, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        // The emitter only sends Strings. RxJava 2 rejects a null onNext and
                        // routes it to onError instead, so a null decode result ends up there.
                        handleResult((String) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a pause the error is swallowed: the progress dialog is hidden
                        // without a toast.
                        if (paused) {
                            hideProgress();
                            return;
                        }
                        Logger.error(e);
                        Toast.makeText(ScannerActivity.this, getString(R.string.key_scan_fail), Toast.LENGTH_SHORT).show();
                        hideProgress();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(String value) {
                        // A result that arrives while paused is discarded, so no navigation starts
                        // from a screen in the background.
                        if (paused) {
                            hideProgress();
                            return;
                        }
                        hideProgress();
                        onDecode(value);
                    }
                });
    }

    private void decodeInBackground(Uri uri, ObservableEmitter e) throws Exception {
        // Blocking decode. Anything it throws is passed by Observable.create to onError.
        String result = QrCodeParseUtils.syncDecodeQRCode(this, uri);
        e.onNext(result);
        e.onComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data, for example a pick the user cancelled, nothing is decoded.
        if (data == null) {
            return;
        }
        // Only the image-pick request (2) is handled; other request codes are ignored here.
        switch (requestCode) {
            case 2:
                decodeImage(data.getData());
                break;
        }
    }

    private void updateLightIcon() {
        lightView.setImageResource(torchOn ? R.drawable.icon_light_open : R.drawable.icon_light_close);
    }

    /**
     * These layout and view ids are what the base capture class inflates and looks up.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_scanner;
    }

    @Override
    protected int getPreviewViewId() {
        return R.id.preview_view;
    }

    @Override
    protected int getViewfinderViewId() {
        return R.id.viewfinder_view;
    }

}
