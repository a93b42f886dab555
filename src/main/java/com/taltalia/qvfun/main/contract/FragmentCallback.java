/*
 * Lets a main-screen fragment report refresh requests, loading changes and enabled changes back to
 * its host.
 */
package com.taltalia.qvfun.main.contract;

public interface FragmentCallback {
    void onRefresh();

    void onLoadingChanged(boolean isLoading);

    void onEnabledChanged(boolean isEnable);
}
