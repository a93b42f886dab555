/*
 * Shows a centred popup that counts down and offers a continue button before it times out. show
 * starts the countdown, displays the popup at the anchor and writes the first hint, and each tick
 * rewrites the hint. When the count ends the popup closes and onTimeout fires. The continue,
 * timeout and cancel paths all stop or end the countdown and then close through
 * dismissWithCallback, which reports onDismiss.
 */
package com.taltalia.qvfun.preview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.e.util.CountDownTimer;
import com.taltalia.e.util.Logger;

import es.golmar.g2callplus.R;

import java.util.Locale;

import razerdp.basepopup.BasePopupWindow;

public class DeviceBatterTimeoutPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private Context context;
    private TextView hintText;
    private Button continueButton;
    private CountDownTimer countdown;
    private BatteryTimeoutListener listener;

    public DeviceBatterTimeoutPopupWindow(Context context) {
        super(context);
        this.context = context;

        hintText = (TextView) c(R.id.tv_batter_hint);
        continueButton = (Button) c(R.id.bt_batter_continue);
        continueButton.setOnClickListener(this::onContinueClick);
        // One timer is reused; show sets its count and callback anew on every call.
        countdown = new CountDownTimer();

        j(RelativeLayout.LayoutParams.WRAP_CONTENT);
        d(j().getResources().getColor(R.color.transparent));
        d(false);
        e(true);
        g(Gravity.CENTER);
    }

    private void onContinueClick(View v) {
        countdown.stop();
        // Because the close step runs first, the listener receives onDismiss before onContinue.
        dismissWithCallback();

        if (listener != null) {
            listener.onContinue();
        }
    }

    public void setListener(BatteryTimeoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        m();
    }

    @Override
    public View a() {
        return b(R.layout.pop_windows_batter_timeout);
    }

    public void show(View anchor) {
        // The hint gets the fixed value 20 as its first format argument and the remaining count as
        // its second: (20, 10) on showing, then (20, time) on each tick.
        final int TIMEOUT = 10;
        countdown.setCount(TIMEOUT);
        countdown.setCallback(new CountDownTimer.Callback() {
            @Override
            public void onTick(int time) {
                updateHint(20, time);
            }

            @Override
            public void onFinish() {
                // As with continue, onDismiss is delivered before onTimeout.
                dismissWithCallback();
                if (listener != null) {
                    listener.onTimeout();
                }
            }
        });
        countdown.start();

        c(anchor);
        // Written directly so the hint shows the full count before the first tick arrives.
        updateHint(20, TIMEOUT);
    }

    public void cancel() {
        Logger.log("cancel");
        countdown.stop();
        dismissWithCallback();
    }

    private void updateHint(int timeout, int currentTime) {
        // Locale.ENGLISH keeps the digits in one format whatever the device locale; the localized
        // string receives two integer arguments.
        String text = String.format(Locale.ENGLISH, context.getString(R.string.key_batter_disconnect_hint), timeout, currentTime);
        hintText.setText(text);
    }

    /**
     * Shared close step; passes this window to onDismiss so the listener can tell which popup
     * closed.
     */
    private void dismissWithCallback() {
        m();
        if (listener != null) {
            listener.onDismiss(this);
        }
    }

    public interface BatteryTimeoutListener {
        void onTimeout();
        void onDismiss(DeviceBatterTimeoutPopupWindow window);
        void onContinue();
    }
}
