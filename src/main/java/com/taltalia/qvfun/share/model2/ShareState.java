/*
 * Static, process-wide holder for an inviting flag and a ShareTarget.
 */
package com.taltalia.qvfun.share.model2;

import com.taltalia.qvfun.share.model.ShareTarget;

public class ShareState {
    public static boolean inviting;
    public static ShareTarget target;
}
