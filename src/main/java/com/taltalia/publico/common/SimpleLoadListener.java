package com.taltalia.publico.common;

/**
 * Callback of an operation that reports only a result code (0 is success).
 */
public interface SimpleLoadListener {
    void onResult(int code);
}
