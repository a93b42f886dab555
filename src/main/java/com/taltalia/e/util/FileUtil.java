/*
 * Path-based file helpers. A copy streams through an 8 KB buffer and reports failure as false
 * after logging. moveFile tries a rename first and otherwise copies and then deletes.
 */
package com.taltalia.e.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and directory helpers on paths.
 */
public class FileUtil {
    public static void ensureDir(String path) {
        File dir = new File(path);
        // mkdirs also creates missing parents; its result is not checked.
        if (!dir.exists()) dir.mkdirs();
    }

    /**
     * Deletes what the directory holds and keeps the directory.
     */
    public static void clearDir(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) return;
        for (File file : files) {
            // Recurses before deleting because File.delete removes only empty directories.
            if (file.isDirectory()) clearDir(file.getPath());
            file.delete();
        }
    }

    public static boolean copyFile(File source, File target) {
        File parent = target.getParentFile();
        if (parent != null) parent.mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return true;
        } catch (Exception e) {
            Logger.e(e);
            return false;
        }
    }

    public static boolean copyFile(String source, String target) {
        return copyFile(new File(source), new File(target));
    }

    public static boolean moveFile(String source, String target) {
        File to = new File(target);
        if (to.getParentFile() != null) to.getParentFile().mkdirs();
        // renameTo can fail, for example across file systems; copy plus delete is the fallback.
        // Short-circuiting deletes the source only after a successful copy.
        return new File(source).renameTo(to) || (copyFile(source, target) && deleteFile(source));
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
