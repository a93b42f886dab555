/*
 * Builds a zip named log_<millis>.zip in a target directory from the regular files of the app's
 * log directory, and returns the zip's name.
 */
package com.taltalia.common.log;

import com.taltalia.base.application.ActivityRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips the files of the app's "log" directory (under its files dir) into a target directory.
 */
class LogZip {
    static String zipLogs(String targetDir) throws Exception {
        File dir = new File(targetDir);
        dir.mkdirs();
        String name = "log_" + System.currentTimeMillis() + ".zip";
        // listFiles gives null when the log directory is missing, which yields an empty but valid
        // zip.
        File[] logs = new File(ActivityRegistry.getContext().getFilesDir(), "log").listFiles();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, name)))) {
            if (logs != null) {
                byte[] buffer = new byte[8192];
                for (File log : logs) {
                    // Subdirectories are skipped, so only top-level files are added, each under
                    // its bare name.
                    if (!log.isFile()) continue;
                    zip.putNextEntry(new ZipEntry(log.getName()));
                    try (InputStream in = new FileInputStream(log)) {
                        // Copies in 8 KB chunks until read reports the end of the file.
                        int n;
                        while ((n = in.read(buffer)) > 0) zip.write(buffer, 0, n);
                    }
                    zip.closeEntry();
                }
            }
        }
        return name;
    }
}
