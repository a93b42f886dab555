package com.taltalia.qvfun.publico.widget.photoview;

import android.widget.ImageView;

/**
 * Pinch, double-tap zoom and photo taps on an ImageView: the PhotoView library's attacher.
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {
    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
