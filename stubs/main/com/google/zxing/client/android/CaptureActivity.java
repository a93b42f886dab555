// Stand-in for the private zxing Android capture module's CaptureActivity: camera preview frames decoded with com.google.zxing:core.
package com.google.zxing.client.android;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceHolder holder;
    private boolean hasSurface;
    private Camera camera;
    private int beepRes;

    protected abstract int getContentViewId();

    protected abstract int getPreviewViewId();

    protected abstract int getViewfinderViewId();

    protected void onDecode(String text) {
    }

    public void setBeepManageRes(int rawRes) {
        beepRes = rawRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(getContentViewId());
        holder = ((SurfaceView) findViewById(getPreviewViewId())).getHolder();
        reader.setHints(QrCodeParseUtils.HINTS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        holder.addCallback(this);
        if (hasSurface) openCamera();
    }

    @Override
    protected void onPause() {
        handler.removeCallbacksAndMessages(null);
        closeCamera();
        holder.removeCallback(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        decoder.shutdown();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        hasSurface = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        hasSurface = false;
        closeCamera();
    }

    private void openCamera() {
        if (camera != null) return;
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.startPreview();
            requestFrame();
        } catch (Exception e) {
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera == null) return;
        camera.setOneShotPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    private void requestFrame() {
        if (camera != null) camera.setOneShotPreviewCallback(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        decoder.execute(() -> {
            String text = decode(data, size.width, size.height);
            handler.post(() -> {
                if (text == null) {
                    requestFrame();
                } else {
                    beepAndVibrate();
                    onDecode(text);
                }
            });
        });
    }

    private String decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void beepAndVibrate() {
        if (ScannerConfig.IS_PLAY_BEEP && beepRes != 0) {
            MediaPlayer player = MediaPlayer.create(this, beepRes);
            if (player != null) {
                player.setOnCompletionListener(MediaPlayer::release);
                player.start();
            }
        }
        if (ScannerConfig.IS_VIBRATE) {
            Vibrator vibrator = getSystemService(Vibrator.class);
            if (vibrator != null) vibrator.vibrate(200);
        }
    }

    public void restartPreviewAfterDelay(long delayMs) {
        handler.postDelayed(this::requestFrame, delayMs);
    }

    public void setTorch(boolean on) {
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }
}
