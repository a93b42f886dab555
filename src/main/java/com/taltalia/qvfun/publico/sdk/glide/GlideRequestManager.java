/*
 * Extends Glide's RequestManager so that the request builders it hands out are AppRequestBuilder
 * instances and the default options it stores are AppRequestOptions. The override of as(...) is
 * where builders are created, and each typed entry point (asBitmap, asDrawable, load, download and
 * so on) calls the superclass and casts the result. Those casts hold only while the superclass
 * creates its builders through as(...). Default options set through setDefaultRequestOptions or
 * applyDefaultRequestOptions reach setRequestOptions, which wraps any plain RequestOptions so the
 * stored defaults are always the app subclass.
 */
package com.taltalia.qvfun.publico.sdk.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequestManager extends RequestManager {

    /**
     * The arguments go to RequestManager unchanged; the glide and context fields it keeps are the
     * ones that as() later passes to every AppRequestBuilder.
     */
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Each builder gets this manager, so requests started from it follow this manager's
        // lifecycle and default options.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // An AppRequestOptions is stored as is. Anything else is copied into a new
        // AppRequestOptions via applyOptions, so code reading the defaults can rely on the
        // subclass type.
        if (toSet instanceof AppRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            // 非AppRequestOptions时先包装再设置
            super.setRequestOptions(new AppRequestOptions().applyOptions(toSet));
        }
    }

    @NonNull
    @Override
    public synchronized GlideRequestManager applyDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        // The superclass returns this manager, so the cast only narrows the type for chained
        // calls.
        return (GlideRequestManager)super.applyDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public synchronized GlideRequestManager setDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        return (GlideRequestManager)super.setDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public GlideRequestManager addDefaultRequestListener(RequestListener<Object> listener) {
        return (GlideRequestManager)super.addDefaultRequestListener(listener);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Bitmap> asBitmap() {
        // The superclass builds this through as(Bitmap.class), which lands in the override above;
        // that is why the cast to AppRequestBuilder succeeds.
        return (AppRequestBuilder<Bitmap>)super.asBitmap();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<GifDrawable> asGif() {
        return (AppRequestBuilder<GifDrawable>)super.asGif();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>)super.asDrawable();
    }

    @Nullable
    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        // Like the other load overloads, this goes through asDrawable() in the superclass, so the
        // builder is the app type with a Drawable resource.
        return (AppRequestBuilder<Drawable>)super.load(bitmap);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return (AppRequestBuilder<Drawable>)super.load(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable String url) {
        return (AppRequestBuilder<Drawable>)super.load(url);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (AppRequestBuilder<Drawable>)super.load(uri);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable File file) {
        return (AppRequestBuilder<Drawable>)super.load(file);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (AppRequestBuilder<Drawable>)super.load(resourceId);
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable URL url) {
        // The deprecated URL overload is overridden only so that callers using it still get the
        // app builder type.
        return (AppRequestBuilder<Drawable>)super.load(url);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable byte[] model) {
        return (AppRequestBuilder<Drawable>)super.load(model);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable Object model) {
        // This is the catch-all overload for models without a dedicated overload; the model is
        // passed through unchanged.
        return (AppRequestBuilder<Drawable>)super.load(model);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<File> downloadOnly() {
        // The File-typed builders (downloadOnly, download, asFile) give the local file for a model
        // rather than a decoded image.
        return (AppRequestBuilder<File>)super.downloadOnly();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<File> download(@Nullable Object model) {
        return (AppRequestBuilder<File>)super.download(model);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<File> asFile() {
        return (AppRequestBuilder<File>)super.asFile();
    }
}
