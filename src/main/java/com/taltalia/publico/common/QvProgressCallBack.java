package com.taltalia.publico.common;

/**
 * Callback of a long device operation (upgrade, formatting): progress, then success or failure.
 */
public interface QvProgressCallBack {
    void onProgress(int progress);

    void onSuccess();

    void onFail(int code);
}
