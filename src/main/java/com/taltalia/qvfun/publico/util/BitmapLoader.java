/*
 * Loads image files and video thumbnails off the main thread and hands them back through a
 * listener, with a memory LRU cache and a disk LRU cache in front. loadBitmapWithCallback answers
 * from memory when it can. Otherwise it pushes a LoadTask onto a stack, and a background loop pops
 * the newest task first. Each task reads the disk cache when a size was given, else decodes the
 * file or grabs a video frame, draws any device overlay, posts the bitmap to its caller's Handler
 * and stores it in both caches. A second message after each task lets the Handler shrink the
 * pending queue and stop the loop once it is empty.
 */
package com.taltalia.qvfun.publico.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.collection.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.taltalia.e.util.AppStateUtils;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;

import es.golmar.g2callplus.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapLoader {

    private ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Pending tasks in last-in, first-out order, so the most recent request is loaded first.
     */
    private Stack<LoadTask> taskStack = new Stack<>();
    /**
     * Holds every requested task until its completion message is handled, and its size decides
     * when the loop stops.
     */
    private Queue<LoadTask> taskQueue = new LinkedList<>();
    private static BitmapLoader mInstance;

    /**
     * Replaced on every loadBitmapWithCallback call. Completion messages go to whichever handler
     * was set last, while each result goes to the handler stored in its own task.
     */
    Handler handler;

    private Context mContext;

    private static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private boolean noCache = false;
    /**
     * Static, but rebuilt by the constructor; sizeOf counts entries in bytes.
     */
    private static LruCache<String, Bitmap> memoryCache;
    private DiskLruCache diskCache;

    /**
     * volatile because the background loop reads it while the handler's thread sets it false to
     * end the loop.
     */
    private volatile boolean isLoad = false;

    public static interface OnImageLoadListener {

        public void onImageLoader(Bitmap bitmap, String tag);
    }

    @SuppressLint("NewApi")
    private BitmapLoader(Context context) {
        this.mContext = context;
        // An eighth of the heap limit, in bytes: a 256 MiB limit gives 268,435,456 / 8 =
        // 33,554,432 bytes.
        final int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // From KitKat the full allocation is counted, which can exceed the pixels in use
                // after reuse. Older versions use row bytes times height, so 100 rows of 400 bytes
                // count as 40,000.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    return value.getAllocationByteCount();
                }
                return value.getRowBytes() * value.getHeight();
            }
        };
        initDiskCache(context);
    }

    public void initDiskCache(Context context) {
        File cachePath = getCacheFile(context, "fileManage");
        if (cachePath != null) {
            if (!cachePath.exists()) {
                cachePath.mkdirs();
            }
            try {
                // The app version code is the cache version, so DiskLruCache throws away entries
                // written under another version. Each entry holds one value, and the cache is
                // capped at 10,485,760 bytes. If opening fails, diskCache stays null and disk
                // reads and writes are skipped.
                diskCache = DiskLruCache.open(cachePath, AppStateUtils.getVersionCode(context), 1, 10 * 1024 * 1024);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the first caller's context is kept; contexts passed later are ignored.
     */
    public static BitmapLoader getInstance(Context mContext) {
        if (mInstance == null)
            synchronized (BitmapLoader.class) {
                if (mInstance == null)
                    mInstance = new BitmapLoader(mContext);
            }
        return mInstance;
    }

    public Bitmap loadBitmap(int loadtype, String path, boolean noCache,
                             OnImageLoadListener loadListener) {
        // Passes no target size, so the disk cache is not read and image files are decoded at full
        // size.
        return loadBitmapWithCallback(loadtype, path, null, noCache, loadListener);
    }

    public class LoadTask implements Runnable {

        String path;
        int type;
        Handler handler;
        Point size;
        /**
         * Copied from the loader when the task is built, so a later call that changes the loader's
         * flag leaves this task as it was.
         */
        boolean noCache = BitmapLoader.this.noCache;

        public LoadTask(String path, int retType, Handler handler, Point size) {
            this.path = path;
            this.type = retType;
            this.handler = handler;
            this.size = size;
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            // Only sized requests read the disk cache; unsized ones always decode again.
            if (size != null) {
                bitmap = loadDiskBitmap(path);
            }
            if (bitmap == null) {
                // Type 0 decodes an image file, and type 1 grabs a video frame with a placeholder
                // drawable as fallback. Any other type leaves bitmap null, and that null still
                // reaches the listener.
                if (type == 0) {
                    bitmap = decodeFile(path, size == null ? 0 : size.x, size == null ? 0 : size.y);
                } else if (type == 1) {
                    bitmap = ImageUtils.createVideoThumbnail(path);
                    if (bitmap == null) {
                        bitmap = decodeResource(R.drawable.friends_sends_pictures_no, size == null ? 0 : size.x, size == null ? 0 : size.y);
                    }
                }
                // The overlay is drawn only on freshly decoded bitmaps. Disk hits were saved after
                // drawing, so they already carry it.
                QvDeviceOsdInfo osdInfo = DeviceSdkManager.getOsdInfo(path);
                if (bitmap != null && osdInfo != null) {
                    bitmap = OsdDrawer.drawOsd(bitmap, osdInfo);
                }
            }

            // what = 2 carries the bitmap, possibly null, to the handler of the call that made
            // this task, which passes it to that call's listener.
            Message msg = handler.obtainMessage();
            msg.obj = bitmap;
            msg.what = 2;
            handler.sendMessage(msg);

            // save bitmap
            if (!noCache) {
                // Saving comes after posting, so the caller gets the image before the disk write
                // finishes; saveBitmap ignores a null bitmap.
                saveBitmap(path, bitmap);
            }
        }
    }

    public void startLoadLoop() {
        // A single loop runs while isLoad stays true, and tasks run one at a time on this worker
        // thread.
        ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                while (isLoad) {
                    if (taskStack != null && taskStack.size() > 0) {
                        LoadTask task = popTask();
                        if (task == null)
                            return;
                        runTask(task);
                        // what = 1 tells the most recent handler that this task is done, so it can
                        // update taskQueue.
                        Message msg = handler.obtainMessage(1, task);
                        handler.sendMessage(msg);
                    } else {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
    }

    private synchronized LoadTask popTask() {
        LoadTask task = null;
        if (taskStack != null && taskStack.size() > 0) {
            task = taskStack.pop();
        }
        return task;

    }

    private void runTask(LoadTask task) {
        task.run();
    }

    public Bitmap loadBitmapWithCallback(int loadtype, final String path, Point size,
                                         boolean noCache, final OnImageLoadListener loadListener) {
        // Kept on the loader so that the LoadTask built below copies it.
        this.noCache = noCache;
        Bitmap bitmap = getMemoryCache(path);
        // noCache throws away a memory hit only for image files; video thumbnails are still served
        // from memory.
        if (this.noCache && loadtype == 0)
            bitmap = null;
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread. Case 2 reports to the listener and path captured
        // here.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        LoadTask task = (LoadTask) msg.obj;
                        // While other tasks remain, the handler re-posts the same message and
                        // checks again each time. Once none remain, it ends the loop and drops
                        // pending completion messages.
                        taskQueue.remove(task);
                        if (taskQueue.size() > 0) {
                            Message newMsg = handler.obtainMessage(1, task);
                            handler.sendMessage(newMsg);
                        } else if (taskQueue.size() == 0) {
                            isLoad = false;
                            handler.removeMessages(1);
                        }
                        break;
                    case 2:
                        loadListener.onImageLoader((Bitmap) msg.obj, path);
                        break;
                }
            }
        };
        // Only a cache miss makes a task. The method then returns null, and the bitmap arrives
        // later through the listener.
        if (bitmap == null) {
            LoadTask task = new LoadTask(path, loadtype, handler, size);
            taskStack.push(task);
            taskQueue.add(task);
            // Starts the loop only if it is not already running; a running loop picks the new task
            // off the stack.
            if (!isLoad) {
                isLoad = true;
                startLoadLoop();
            }
        }
        return bitmap;
    }

    /**
     * 保存缩略图
     *
     * @param bitmap
     */
    private void saveBitmap(String key, Bitmap bitmap) {
        if (key == null || bitmap == null)
            return;
        putMemoryCache(key, bitmap);
        putDiskCache(key, bitmap);
    }

    public void putMemoryCache(String key, Bitmap bitmap) {
        memoryCache.put(key, bitmap);
    }

    public void putDiskCache(String key, Bitmap bitmap) {
        if (diskCache == null)
            return;
        // Hashing turns any path into a fixed 32-character hex key that DiskLruCache accepts;
        // loadDiskBitmap hashes the same way.
        key = ImageUtils.md5(key);
        OutputStream out = null;
        try {
            DiskLruCache.Snapshot DiskLruCachesnapshot = diskCache.get(key);
            // An existing entry is left unchanged here: its stream is only opened and closed.
            if (DiskLruCachesnapshot == null) {
                DiskLruCache.Editor editor = diskCache.edit(key);
                if (editor != null) {
                    out = editor.newOutputStream(0);
                    // Every bitmap is stored as JPEG at quality 98, so any alpha channel is lost
                    // and a reload is not byte-identical.
                    bitmap.compress(compressFormat, 98, out);
                    editor.commit();
                    out.flush();
                    out.close();
                    flushDiskCache();
                }
            } else {
                DiskLruCachesnapshot.getInputStream(0).close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // After an I/O error the cache directory is created again if it is missing.
            File cachePath = getCacheFile(mContext, "fileManage");
            if (cachePath != null) {
                if (!cachePath.exists()) {
                    cachePath.mkdirs();
                }
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException | IllegalStateException e) {
                }
            }
        }
    }

    public void flushDiskCache() {
        if (diskCache != null) {
            try {
                diskCache.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private Bitmap getMemoryCache(String key) {
        return memoryCache.get(key);
    }

    private Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        // A zero width or height means no target size, so the whole image is decoded.
        if (reqHeight == 0 || reqWidth == 0) {
            return BitmapFactory.decodeFile(path);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions into options, and the second pass decodes
            // with the sample size worked out from them.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        }
    }

    private Bitmap decodeResource(int defaultRes, int reqWidth, int reqHeight) {
        if (reqHeight == 0 || reqWidth == 0) {
            return BitmapFactory.decodeResource(mContext.getResources(), defaultRes);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(mContext.getResources(), defaultRes, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            // Unlike decodeFile, the placeholder keeps the default pixel format.
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(mContext.getResources(), defaultRes, options);
        }
    }

    /**
     * 计算采样大小
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        if (reqWidth == 0 || reqHeight == 0)
            return 1;
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            // Each ratio is rounded and the smaller one wins, so neither side drops far below the
            // request. For 1000x500 into 200x200, round(5.0)=5 and round(2.5)=3 give 3.
            // BitmapFactory rounds a value that is not a power of two down, so the decode uses 2.
            inSampleSize = widthRatio < heightRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }

    /**
     * Returns a file path inside the internal cache directory.
     */
    public static File getCacheFile(Context context, String uniqueName) {
        // Lies in app-private cache storage, which the system may clear.
        String cachePath = context.getCacheDir().getPath();
        return new File(cachePath + File.separator + uniqueName);
    }

    public final Bitmap loadDiskBitmap(String path) {
        if (path == null)
            return null;
        // Uses the same hashing as putDiskCache so both map a path to the same entry.
        path = ImageUtils.md5(path);
        if (diskCache == null)
            return null;
        Bitmap bitmap = null;
        FileInputStream in = null;
        DiskLruCache.Snapshot DiskLruCacheSnapshot = null;
        try {
            DiskLruCacheSnapshot = diskCache.get(path);
            if (DiskLruCacheSnapshot == null)
                return null;
            in = (FileInputStream) DiskLruCacheSnapshot.getInputStream(0);
            // The snapshot stream is a FileInputStream, so the image is decoded directly from its
            // descriptor.
            FileDescriptor fileDescriptor = in.getFD();
            if (fileDescriptor != null) {
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            }
            if (bitmap != null) {
                return bitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // Running out of memory gives null instead of a crash; the gc call only asks for a
            // collection.
            System.gc();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
