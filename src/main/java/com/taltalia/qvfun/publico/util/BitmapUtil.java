/*
 * Image helpers with no shared state: saveBitmap writes a bitmap to disk as a full-quality JPEG,
 * and createQrCode turns text into a QR matrix with ZXing and paints it pixel by pixel into a new
 * bitmap.
 */
package com.taltalia.qvfun.publico.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taltalia.e.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Saves bitmaps as JPEG files and draws QR codes.
 */
public class BitmapUtil {

    /**
     * Writes the bitmap to dir/fileName, creating dir when needed; false when that fails.
     */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String fileName) {
        File folder = new File(dir);
        // mkdirs runs only when the folder is missing; an existing folder goes straight to the
        // write.
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            // Quality 100 is the highest JPEG setting; the result is compress's own success flag,
            // and the stream is closed by the try block either way.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Logger.error(e);
            return false;
        }
    }

    /**
     * A black-on-white QR code of the text, or null when it cannot be encoded.
     */
    public static Bitmap createQrCode(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // MARGIN 1 asks for a quiet zone one module wide around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // One int per pixel in row-major order: with width 200, the pixel at x 3, y 2 lands at
            // index 2*200+3 = 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            Logger.error(e);
            return null;
        }
    }
}
