package com.taltalia.e.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Album file helpers: existence, deletion and media scanning.
 */
public class FileUtils {
    private static String appName;

    public static void setAppName(String name) {
        appName = name;
    }

    public static boolean checkFile(Context context, File file) {
        return file.exists() && file.length() > 0;
    }

    /**
     * Deletes the file and tells the media store it is gone.
     */
    public static boolean deleteFile(Context context, File file) {
        boolean deleted = file.delete();
        if (deleted) MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        return deleted;
    }

    public static void scanFile(String path, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
