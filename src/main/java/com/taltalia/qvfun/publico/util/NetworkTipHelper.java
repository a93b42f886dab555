package com.taltalia.qvfun.publico.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taltalia.e.util.ToastHelper;

import es.golmar.g2callplus.R;

/**
 * Tells the user when the phone has no network, or uses mobile data while the mobile-data warning
 * of the preferences (AppConfig.isMobileNetworkTip) is on.
 */
public class NetworkTipHelper {

    public static void showNetworkTip(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            ToastHelper.showMessageRes(R.string.key_network_unavailable);
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE && AppConfig.getInstance().isMobileNetworkTip()) {
            ToastHelper.showMessageRes(R.string.key_mobile_network_tip);
        }
    }
}
