/*
 * Static helpers for images and views. They cover an MD5 key function used by the bitmap caches, a
 * video thumbnail maker, and a scanner that turns a folder of recordings into album items by
 * parsing their file names. There is also Glide loading with placeholders, and small TextView icon
 * and logging helpers. The name parser splits on "_" for short numeric fields and uses fieldValue
 * for encoded ones, which decodeText then decodes.
 */
package com.taltalia.qvfun.publico.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.taltalia.e.util.AppStateUtils;
import com.taltalia.core.util.DecodeUtils;
import com.taltalia.e.util.Logger;
import com.taltalia.publico.utils.RtlUtils;
import com.taltalia.qvfun.me.bean.AlbumItem;
import com.taltalia.qvfun.publico.App;

import es.golmar.g2callplus.R;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImageUtils {

    /**
     * Returns the digest as lowercase hex, 32 characters. If MD5 is unavailable it returns the
     * decimal String.hashCode instead, so "a" gives "97".
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(string.hashCode());
        }

        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < hash.length; i++) {
            String h = Integer.toHexString(0xFF & hash[i]);
            // Pads single digits so each byte takes two characters: 0x0A becomes "a" and is
            // written as "0a".
            if (h.length() == 1)
                hex.append('0');
            hex.append(h);
        }
        return hex.toString();
    }

    public static Bitmap createVideoThumbnail(String filePath) {
        // MINI_KIND asks for a reduced-size frame; the result is null when the file cannot be read
        // as video.
        return ThumbnailUtils.createVideoThumbnail(filePath,
                MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * 加载文件下的文件
     */

    public static void loadRecordList(String folderPath, List<AlbumItem> list) {
        final File albumFolder = new File(folderPath);
        final File[] files = albumFolder.listFiles();
        // listFiles returns null when the path is not a readable directory, and then the list is
        // left unchanged.
        if (files == null)
            return;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // Walks the array backwards, so items are added in the reverse of listFiles order, which
        // the platform does not promise to sort.
        for (int i = files.length - 1; i >= 0; i--) {
            final File ref = files[i];
            if (!ref.isFile())
                continue;
            AlbumItem albumItem = new AlbumItem();
            String path = ref.getAbsolutePath();
            // Images get status 0 and videos status 1; any other file is skipped before it is
            // added.
            if (AppStateUtils.isImage(path)) {
                // 图片
                albumItem.setStatus(0);
                // The item goes into the list first and is filled in below through the same
                // reference.
                list.add(albumItem);
            } else if (AppStateUtils.isVideo(path)) {// 视频
                albumItem.setStatus(1);
                list.add(albumItem);
            } else {
                continue;
            }
            albumItem.setFilePath(path);
            Date date = new Date(ref.lastModified());
            try {
                albumItem.setDateTime(sdf.format(date));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String name = ref.getName();
            // The extension is cut off at the last dot before the base name is split.
            String base = name.substring(0, name.lastIndexOf("."));
            String[] params = base.split("_");
            // A name with no "_" gets only its path and date, because the name fields need at
            // least two parts.
            if (params.length >= 2) {
                // findValue takes the first part that starts with the key. "cam_stream2_mode1"
                // splits into cam, stream2 and mode1, which gives "2" for stream and "1" for mode.
                String stream = findValue(params, "stream");
                if (!TextUtils.isEmpty(stream)) {
                    try {
                        albumItem.setDisplayMode(Integer.parseInt(stream));
                    } catch (Exception e) {
                        Logger.error(e.toString());
                    }
                }
                // The name value ends where "_channel" starts. The channel value ends where
                // "_FOSD" starts, or at the end of the base name when that marker is absent.
                String fileName = fieldValue(base, "name", "channel");
                fileName = decodeText(fileName);
                albumItem.setFileName(fileName);
                // A missing or non-numeric mode makes parseInt throw; the file type then stays
                // unset and the error is logged.
                try {
                    String mode = findValue(params, "mode");
                    int storeMode = Integer.parseInt(mode);
                    albumItem.setFileType(storeMode);
                } catch (Exception e) {
                    Logger.printException(e);
                }

                String channel = fieldValue(base, "channel", "FOSD");
                channel = decodeText(channel);
                albumItem.setThumbPath(channel);
            }
        }
    }

    /**
     * The Base64 value after "_key" up to "_next", or to the end when next is null. Such values may
     * hold "_" themselves, so they are not found by splitting on it.
     */
    public static String fieldValue(String name, String key, String next) {
        int start = name.indexOf("_" + key);
        if (start < 0) {
            return "";
        }
        // Skips the "_" and the key. In "p_nameAB_channelCD" with key "name", indexOf gives 1 and
        // start becomes 6; the next search finds "_channel" at 8, so the value is "AB".
        start += key.length() + 1;
        int end = next == null ? -1 : name.indexOf("_" + next, start);
        return end < 0 ? name.substring(start) : name.substring(start, end);
    }

    public static String findValue(String[] params, String key) {
        for (String param : params) {
            // Prefix match, so the first part that starts with the key wins, even when the key is
            // only the start of a longer word.
            if (param.indexOf(key) == 0) {
                return param.substring(key.length());
            }
        }
        // An empty result makes the stream step skip and the mode step throw, and the caller
        // catches that.
        return "";
    }


    public static String decodeText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // The decoded bytes become text in the platform default charset.
        return new String(DecodeUtils.decode(text));
    }

    public static void loadImage(ImageView imageView, int imgResource, String url) {
        loadImageWithPlaceholder(imageView.getContext(), imageView, url, imgResource, false);
    }

    public static void loadImageWithTransform(Context context, ImageView imageView, String url, boolean playIcon) {
        // Uses the default device cover as both placeholder and error image.
        loadImageWithPlaceholder(context, imageView, url, R.drawable.device_cover_default, playIcon);
    }

    public static void loadImageWithPlaceholder(Context context, final ImageView imageView, String url, int imgResource, boolean playIcon) {
        // One resource serves as both placeholder and error image, and the image keeps its
        // original size instead of being scaled to the view.
        RequestOptions options = new RequestOptions()
                .placeholder(imgResource)
                .error(imgResource)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        if (playIcon) {
            options.transform(new PlayIconTransformation());
        }
        File file = new File(url);
        // When the file is missing, the resource itself is shown instead of handing Glide a path
        // that will fail.
        if (!file.exists()) {
            Logger.info("file not exist: " + url);
            Glide.with(context)
                    .load(imgResource)
                    .apply(options)
                    .into(imageView);
            return;
        }
        // Keying on the modification time makes Glide reload a file rewritten at the same path
        // instead of showing its cached copy.
        options.signature(new ObjectKey(file.lastModified()));
        Glide.with(context)
                .load(file)
                .apply(options)
                .into(imageView);
    }

    public static void setSwitchIcon(TextView textView, boolean isOpen) {
        if (textView == null) {
            return;
        }

        Drawable drawable;
        if (isOpen) {
            drawable = App.getInstance().getResources().getDrawable(R.drawable.btn_switch_on);
        } else {
            drawable = App.getInstance().getResources().getDrawable(R.drawable.btn_switch_off);
        }
        // setCompoundDrawables draws only within the drawable's bounds, so the bounds are set to
        // its natural size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // In right-to-left layouts the icon goes on the left edge, so it stays at the end of the
        // text.
        if (RtlUtils.isRTL()) {
            textView.setCompoundDrawables(drawable, null, null, null);
        } else {
            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public static void setCompoundIcon(TextView textView, int resId) {
        if (textView == null) {
            return;
        }
        Drawable drawable = App.getInstance().getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        if (RtlUtils.isRTL()) {
            textView.setCompoundDrawables(drawable, null, null, null);
        } else {
            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public static void logViewInfo(View view) {
        String info = " left = " + view.getLeft() +
                " right = " + view.getRight() +
                " top = " + view.getTop() +
                " bottom = " + view.getBottom() +
                " x = " + view.getX() +
                " y = " + view.getY() +
                " translation x = " + view.getTranslationX() +
                " translation y = " + view.getTranslationY() +
                " width = " + view.getWidth() +
                " height = " + view.getHeight();
        Logger.info(formatElement(getCallerElement()), "View Info: " + info);
    }

    private static String formatElement(StackTraceElement element) {
        String className = element.getClassName();
        className = className.substring(className.lastIndexOf(".") + 1);
        return String.format("%s.%s(L:%d)", className, element.getMethodName(), element.getLineNumber());
    }

    public static StackTraceElement getCallerElement() {
        // The fixed depth 4 skips the runtime's own frames plus this method and logViewInfo, so
        // through logViewInfo it lands on that method's caller. Any other call path shifts which
        // frame is returned.
        return Thread.currentThread().getStackTrace()[4];
    }
}
