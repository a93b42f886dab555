package com.taltalia.core.util;

import com.taltalia.e.util.ActivityUtil;

/**
 * Back-key handling of fragments; the handler is the one ActivityUtil dispatches to.
 */
public class BackHandlerHelper {
    public interface BackHandler extends ActivityUtil.BackHandler {
    }
}
