package com.taltalia.qvfun.publico.sdk.glide;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's Glide request options (what Glide's annotation processor would generate as
 * GlideOptions): GlideRequestManager keeps its options in this type.
 */
public class AppRequestOptions extends RequestOptions {
    /** Copies the given options into these and returns these. */
    public AppRequestOptions applyOptions(BaseRequestOptions<?> options) {
        return (AppRequestOptions) apply(options);
    }
}
