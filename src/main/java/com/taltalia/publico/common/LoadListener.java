package com.taltalia.publico.common;

import com.taltalia.publico.entity.QvResult;

/**
 * Callback of a load: gets the result code and, on success, the value.
 */
public interface LoadListener<T> {
    void onResult(QvResult<T> result);
}
