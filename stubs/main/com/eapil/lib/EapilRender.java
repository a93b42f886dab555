// Stand-in for the Eapil native fisheye renderer: keeps the last frame unwarped; a screenshot saves its luma as a JPEG.
package com.eapil.lib;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class EapilRender {
    private byte[] frame;
    private int width;
    private int height;

    public void renderSetSingleFishPlayerType(EapilSingleFishPlayerType type) {
    }

    public void renderSetSingleFishFixType(int fixType) {
    }

    public void unInitRender() {
        frame = null;
    }

    public void renderTranslateYUVData(byte[] data, int width, int height) {
        this.frame = data;
        this.width = width;
        this.height = height;
    }

    public String renderGetTemplateFromYImage(byte[] data, int width, int height) {
        return width + "x" + height;
    }

    public void setVideoType(String type, String template) {
    }

    public void renderSetShowSubtitleState(boolean show) {
    }

    public void renderSetSubtitlePosSize(float x, float y, float w, float h, float r, float g, float b) {
    }

    public void renderSaveScreenShot(String path, boolean withBitmap) {
        byte[] data = frame;
        if (data == null) return;
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int y = data[i] & 0xff;
            pixels[i] = 0xff000000 | y << 16 | y << 8 | y;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException ignored) {
        }
    }
}
