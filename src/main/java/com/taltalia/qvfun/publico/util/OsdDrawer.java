/*
 * Draws an on-screen display onto a bitmap from a QvDeviceOsdInfo: the channel name and a
 * formatted timestamp. Each text gets its own Paint with the OSD color and the bundled bold font,
 * a size scaled to the bitmap area, and a position from an anchor code with paddings given as
 * percentages. If osdInfo is null, the input bitmap is returned untouched. An immutable bitmap is
 * first copied to a mutable ARGB_8888 one, and that copy is what gets drawn on and returned.
 */
package com.taltalia.qvfun.publico.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;

import com.taltalia.e.util.Logger;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OsdDrawer {

    public static Bitmap drawOsd(Bitmap bitmap, QvDeviceOsdInfo osdInfo) {
        if (osdInfo == null) {
            return bitmap;
        }
        int w, h;
        // A Canvas can only draw into a mutable bitmap, so read-only inputs are copied. The
        // caller's original is then left unchanged.
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // Bitmap.copy can return null; in that case nothing is drawn and null is returned.
        if (bitmap != null) {
            w = bitmap.getWidth();
            h = bitmap.getHeight();
            // Scale factor from the pixel area: 1920x1080 gives sqrt(2073600 / 110000) ≈ 4.34, so
            // an OSD size of 10 becomes about 43 px text.
            double hw = Math.sqrt((w / 110000.0) * h);
            Canvas canvas = new Canvas(bitmap);
            {
                Paint paint = createPaint();
                try {
                    // A color string that cannot be parsed is only logged, and the paint keeps its
                    // default black.
                    paint.setColor(Color.parseColor(osdInfo.getColor()));
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
                paint.setTextSize(scaleTextSize(hw, osdInfo.getChannelSize()));
                PointF pointF = calcTextPosition(paint, h, w, osdInfo.getChannelPosition(), osdInfo.getChannelPaddingY(), osdInfo.getChannelPaddingX());
                canvas.drawText(osdInfo.getChannelName(), pointF.x, pointF.y, paint);
            }
            {
                Paint paint = createPaint();
                try {
                    paint.setColor(Color.parseColor(osdInfo.getColor()));
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
                paint.setTextSize(scaleTextSize(hw, osdInfo.getTimeSize()));
                PointF pointF = calcTextPosition(paint, h, w, osdInfo.getTimePosition(), osdInfo.getTimePaddingY(), osdInfo.getTimePaddingX());
                // getTime() is used as epoch milliseconds. Locale.ENGLISH keeps month and day
                // names in English whatever the device language.
                canvas.drawText(new SimpleDateFormat(osdInfo.getTimeFormat(), Locale.ENGLISH).format(new Date(osdInfo.getTime())), pointF.x, pointF.y, paint);
            }
            canvas.save();
        }
        return bitmap;
    }


    private static Paint createPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(createTypeface());
        return paint;
    }

    private static Typeface createTypeface() {
        // The font asset is loaded again each time a Paint is created, which means twice per
        // drawOsd call.
        return Typeface.createFromAsset(App.getContext().getAssets(), "fonts/SourceHanSans-Bold.otf");
    }


    /**
     * tvy and thx are paddings in percent of height and width. Anchors are 0 top-left, 1
     * top-right, 2 bottom-right, 3 bottom-left, 4 top-center and 5 bottom-center. Any other anchor
     * leaves the point at (0,0) and the alignment unchanged. Example: width 1000, thx 2 and anchor
     * 1 give x = 980 with right alignment, so the text ends 20 px from the right edge.
     */
    private static PointF calcTextPosition(Paint paint, int height, int width, int anchor, int tvy, int thx) {
        PointF pointF = new PointF();
        float hPercent = height / 100f;
        float wPercent = width / 100f;
        // ascent() is negative above the baseline, so this is the distance from the text top to
        // the baseline. Top anchors add it so the top of the text, not its baseline, sits at the
        // padding.
        float textHeight = 0 - paint.ascent();
        switch (anchor) {
            case 0:
                paint.setTextAlign(Paint.Align.LEFT);
                pointF.set(wPercent * thx, textHeight + hPercent * tvy);
                break;
            case 1:
                paint.setTextAlign(Paint.Align.RIGHT);
                pointF.set(width - wPercent * thx, textHeight + hPercent * tvy);
                break;
            case 2:
                paint.setTextAlign(Paint.Align.RIGHT);
                // Bottom anchors put the baseline at the padding above the bottom edge, so
                // descenders can reach below that line.
                pointF.set(width - wPercent * thx, height - hPercent * tvy);
                break;
            case 3:
                paint.setTextAlign(Paint.Align.LEFT);
                pointF.set(wPercent * thx, height - hPercent * tvy);
                break;
            case 4:
                paint.setTextAlign(Paint.Align.CENTER);
                // width / 2 is integer division, so an odd width centers half a pixel to the left.
                pointF.set(width / 2, textHeight + hPercent * tvy);
                break;
            case 5:
                paint.setTextAlign(Paint.Align.CENTER);
                pointF.set(width / 2, height - hPercent * tvy);
                break;
            default:
                break;
        }
        return pointF;
    }

    private static float scaleTextSize(double hw, int size) {
        return (float) (size * hw);
    }

}
