/*
 * ImageView that draws its channel number, centred both ways, over the camera or CCTV icon chosen
 * by setCctv.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import es.golmar.g2callplus.R;

/**
 * Channel button: a camera or CCTV icon with the channel number drawn over it, white in the
 * landscape bar.
 */
public class MyChannelImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int num;

    public MyChannelImageView(Context context, int num, boolean landscape, boolean cctv) {
        super(context);
        this.num = num;
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 scaled pixels, so the text follows the user's font size: with scaledDensity 3 it is
        // 36 pixels.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(getResources().getColor(landscape ? R.color.white : R.color.textcolor));
        setCctv(cctv);
    }

    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    public void setCctv(boolean cctv) {
        setImageResource(cctv ? R.drawable.icon_item_cctv : R.drawable.icon_item_cam);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the text vertically on the view's middle: ascent is negative, so with height 60,
        // ascent -28 and descent 8 the baseline is 30 - (-20)/2 = 40.
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(String.valueOf(num), getWidth() / 2f, y, paint);
    }
}
