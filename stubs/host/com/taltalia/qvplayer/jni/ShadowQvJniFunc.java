// Stand-in for the native player library libqvplayer (QvJniFunc's natives): the play handles of the stand-in device, snapshots and recordings written as files, file downloads, the device password token.
package com.taltalia.qvplayer.jni;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.standin.Hosts;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

@Implements(QvJniFunc.class)
public class ShadowQvJniFunc {
    private static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "standin-player");
        t.setDaemon(true);
        return t;
    });
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, Play> PLAYS = new ConcurrentHashMap<>();
    private static final Map<Long, String[]> DOWNLOADS = new ConcurrentHashMap<>();
    /**
     * Recordings written by the player: path to {start millis, length millis}.
     */
    public static final Map<String, long[]> RECORDED = new ConcurrentHashMap<>();

    /**
     * One open stream: live, playback of recordings, or a local file.
     */
    public static final class Play {
        private long position;
        private long resumedAt = System.currentTimeMillis();
        private boolean paused;
        public String recordPath;
        public long recordStart;

        Play(long position) {
            this.position = position;
        }

        public synchronized long time() {
            return paused ? position : position + System.currentTimeMillis() - resumedAt;
        }

        public synchronized void pause(boolean pause) {
            if (pause == paused) return;
            position = time();
            resumedAt = System.currentTimeMillis();
            paused = pause;
        }

        public synchronized void seek(long millis) {
            position = millis;
            resumedAt = System.currentTimeMillis();
        }
    }

    public static void reset() {
        PLAYS.clear();
        DOWNLOADS.clear();
        RECORDED.clear();
    }

    /**
     * Opens a stream and tells the listener it plays.
     */
    public static long open(QvPlayerCore listener, long position) {
        long handle = NEXT.getAndIncrement();
        PLAYS.put(handle, new Play(position));
        if (listener != null) CALLBACKS.execute(() -> listener.onPlayStatus(QvPlayerCore.STATE_PLAYING));
        return handle;
    }

    public static Play play(long handle) {
        return PLAYS.get(handle);
    }

    public static boolean close(long handle) {
        return PLAYS.remove(handle) != null;
    }

    @Implementation
    protected static void stopPlay(long handle) {
        close(handle);
    }

    /**
     * path is "folder/&filename=name".
     */
    @Implementation
    protected static int snapShot(long handle, String path) {
        if (play(handle) == null) return -1;
        int at = path.indexOf("&filename=");
        File file = at < 0 ? new File(path) : new File(path.substring(0, at), path.substring(at + "&filename=".length()));
        // The file always holds the generated grey-ramp picture from jpeg(), whatever the stream
        // shows, whereas the native snapshot saves a frame of the stream. Only an unknown handle
        // fails.
        return Hosts.write(file.getPath(), jpeg()) ? 0 : -1;
    }

    @Implementation
    protected static int snapShotCompat(long handle, String path) {
        return snapShot(handle, path);
    }

    /**
     * filePath is "filew://local/type=rec|pic&...&pathname=file".
     */
    @Implementation
    protected static long fileDownloadCreate(String encodeKey, String filePath, QvSearchMedia media) {
        if (media == null || media.getFileList().isEmpty()) return -1;
        long handle = NEXT.getAndIncrement();
        String path = filePath.substring(filePath.indexOf("pathname=") + "pathname=".length());
        DOWNLOADS.put(handle, new String[]{path, filePath.contains("type=pic") ? "pic" : "rec", media.getFileList().get(0).getUrl(), "0"});
        return handle;
    }

    @Implementation
    protected static int fileDownloadStart(long handle) {
        String[] download = DOWNLOADS.get(handle);
        // Only whether the url's host answers is checked, and nothing is fetched from it. The file
        // written is the generated picture or the header-only MP4 from mp4(), so the progress goes
        // from 0 straight to 100 within this call rather than rising as data arrives.
        if (download == null || !Hosts.reachable(download[2])) return -1;
        boolean written = Hosts.write(download[0], download[1].equals("pic") ? jpeg() : mp4());
        download[3] = written ? "100" : "-1";
        return written ? 0 : -1;
    }

    @Implementation
    protected static int fileDownloadGetProgress(long handle) {
        String[] download = DOWNLOADS.get(handle);
        return download == null ? -1 : Integer.parseInt(download[3]);
    }

    @Implementation
    protected static void fileDownloadStop(long handle) {
        DOWNLOADS.remove(handle);
    }

    /**
     * The "usernametoken" password: Base64 of SHA-256 over user, nonce and password.
     */
    @Implementation
    protected static String getEncryptPassword(String user, String password, String nonce) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((user + nonce + password).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A grey-ramp 640x360 JPEG picture.
     */
    public static byte[] jpeg() {
        BufferedImage image = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 360; y++) {
            for (int x = 0; x < 640; x++) {
                int v = x * 255 / 639;
                image.setRGB(x, y, v << 16 | v << 8 | v);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * An MP4 file with its file-type box only.
     */
    public static byte[] mp4() {
        return new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
    }
}
