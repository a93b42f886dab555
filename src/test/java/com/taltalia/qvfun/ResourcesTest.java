/*
 * Checks under Robolectric that app resources resolve and behave at run time. The share hint
 * string gets a clickable span on its LINK text, and the highlighted attribute makes a
 * CircleWheelView load the wheel_none_h drawable. The window preview selector changes its drawable
 * with state, and a raw Lottie file parses.
 */
package com.taltalia.qvfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieCompositionFactory;
import com.taltalia.e.util.TextHelper;
import com.taltalia.qvfun.publico.widget.CircleWheelView;

import es.golmar.g2callplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * JUnit builds a new instance for each test, so each test reads strings, drawables and raw
     * files through the application of its own run.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void shareHintFormatsItsLinkAsAClickableSpan() {
        TextView view = new TextView(context);
        TextHelper.setFormattedClickableSpans(view, context.getString(R.string.key_more_share_hint),
                new TextHelper.TextSpanConfig("LINK", true, R.color.white, v -> { }));
        Spanned text = (Spanned) view.getText();
        // indexOf gives -1 when LINK is missing from the rendered text, and the next assertion
        // stops the test before getSpans gets a negative range.
        int start = text.toString().indexOf("LINK");
        assertTrue(start >= 0);
        // Exactly one ClickableSpan over the four characters of LINK shows the text was wrapped
        // once, not zero times or twice.
        assertEquals(1, text.getSpans(start, start + 4, ClickableSpan.class).length);
    }

    @Test
    public void highlightedAttributeReachesTheWheelThroughAppStyleables() {
        CircleWheelView wheel = new CircleWheelView(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.highlighted, "true").build());
        ImageView image = wheel.findViewById(R.id.iv_wheel);
        // getCreatedFromResId names the resource the drawable was loaded from, so the highlighted
        // variant is recognised without comparing images.
        assertEquals(R.drawable.wheel_none_h, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void windowSelectorChangesWithStateAndLottieFilesParse() {
        Drawable selector = context.getDrawable(R.drawable.preview_selector_btn_4_window);
        // The drawable current before setState belongs to the default state, and it must differ
        // once the selector is selected and enabled.
        Drawable normal = selector.getCurrent();
        selector.setState(new int[] {android.R.attr.state_selected, android.R.attr.state_enabled});
        assertNotEquals(normal, selector.getCurrent());
        // fromRawResSync parses on this thread, and its result holds a null value when parsing
        // fails.
        assertNotNull(LottieCompositionFactory.fromRawResSync(context, R.raw.lottie_device_query_ipc).getValue());
    }
}
