/*
 * Draws outlined text by painting its own text normally and then drawing a companion TextView on
 * top, whose paint only strokes 1 pixel wide in black. The companion is built from the same
 * attributes and never attached to a parent. The overrides for layout params, text size, measure,
 * layout and draw keep it in step, and onMeasure copies the current text across. applyStroke sets
 * up the outline once and loads a bold font from the assets on an IO thread. The font is then
 * applied to both views on the main thread, which also makes this view visible.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.taltalia.qvfun.publico.base.BaseObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyStrokeTextView extends AppCompatTextView {

    private TextView strokeTextView;
    /**
     * Guards applyStroke so the paint setup and the font load happen only on the first call.
     */
    private boolean istrokeTextViewApplied = false;
    /**
     * Filled by loadTypeface on the background thread; non-null means the font has finished
     * loading.
     */
    private Typeface typeface;
    private Context context;

    public MyStrokeTextView(Context context) {
        super(context);
        this.context = context;
        strokeTextView = new TextView(context);
    }

    public MyStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        strokeTextView = new TextView(context, attrs);
    }

    public MyStrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        strokeTextView = new TextView(context, attrs, defStyle);
    }

    /**
     * Later calls only make the view visible again, and only once the font has loaded. Before that
     * they return early and the pending load's callback shows the view.
     */
    public void applyStroke() {
        if (istrokeTextViewApplied) {
            if (typeface != null) {
                setVisibility(View.VISIBLE);
            }
            return;
        }

        istrokeTextViewApplied = true;

        // Font padding is turned off on both views so that the outline glyphs line up with the
        // filled ones.
        setIncludeFontPadding(false);
        strokeTextView.setIncludeFontPadding(false);

        TextPaint paint = strokeTextView.getPaint();
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.STROKE);
        // The outline colour comes from the companion's text colour, because its paint only
        // strokes.
        strokeTextView.setTextColor(Color.parseColor("#000000"));
        // Copied once, so a gravity change made after this call is not passed to the outline.
        strokeTextView.setGravity(this.getGravity());

        // The font file is read off the main thread. The result is applied on the main thread,
        // since views may only be changed there.
        Observable
                .create(this::loadTypeface)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object value) {
                        applyTypeface((Typeface) value);
                    }

                    public void applyTypeface(Typeface typeface) {
                        setTypeface(typeface);
                        strokeTextView.setTypeface(typeface);
                        setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Emits the one loaded typeface and completes. An exception from createFromAsset is passed to
     * the observer as an error instead.
     */
    private void loadTypeface(ObservableEmitter emitter) throws Exception {
        typeface = Typeface.createFromAsset(context.getAssets(),"fonts/SourceHanSans-Bold.otf");

        emitter.onNext(typeface);
        emitter.onComplete();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeTextView.setLayoutParams(params);
    }

    /**
     * Because the companion has no parent, it is measured by hand with the same specs. Its text is
     * replaced only when it differs from this view's text, and a redraw is requested so both draw
     * the same string.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence s = strokeTextView.getText();
        if (!(s != null && s.equals(getText()))) {
            strokeTextView.setText(this.getText());
            this.postInvalidate();
        }
        strokeTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Gives the companion the same bounds as this view, so its text is placed the same way.
        strokeTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is drawn after the fill, so it sits on top of it.
        super.onDraw(canvas);
        strokeTextView.draw(canvas);
    }

    @Override
    public void setTextSize(float size){
        super.setTextSize(size);
        strokeTextView.setTextSize(size);
    }
}
