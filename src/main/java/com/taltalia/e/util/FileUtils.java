package com.taltalia.e.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;

/**
 * Album file helpers: existence, saving to the gallery and media scanning.
 */
public class FileUtils {
    private static String appName;

    public static void setAppName(String name) {
        appName = name;
    }

    /**
     * A file that holds data, saved to the gallery as saveToGallery does.
     */
    public static boolean checkFile(Context context, File file) {
        return file.exists() && file.length() > 0 && saveToGallery(context, file);
    }

    /**
     * Copies the file into the phone's gallery (DCIM/app name) and has the media store scan it.
     */
    public static boolean saveToGallery(Context context, File file) {
        File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), appName + File.separator + file.getName());
        if (!FileUtil.copyFile(file, target)) return false;
        scanFile(target.getPath(), context);
        return true;
    }

    public static void scanFile(String path, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
