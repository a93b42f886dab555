/*
 * Pages through full-size album images, one page per item, inflating a new page for each
 * instantiateItem and removing it in destroyItem. Each image is loaded by Glide with an
 * OsdTransformation built from its path, at original size. Once the image is ready, a
 * PhotoViewAttacher is attached so it can be zoomed with fit-center scaling.
 */
package com.taltalia.qvfun.me.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.me.bean.AlbumItem;
import com.taltalia.qvfun.publico.util.OsdTransformation;
import com.taltalia.qvfun.publico.widget.photoview.PhotoViewAttacher;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    private List<View> views = new ArrayList<>();
    private List<AlbumItem> items;
    private Context context;
    private PhotoPagerListener listener;

    public PhotoPagerAdapter(Context context, List<AlbumItem> items) {
        this.items = items;
        this.context = context;
    }

    public void setListener(PhotoPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page rebuild on notifyDataSetChanged, so list edits show up in
        // the pager.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null root, so the XML root's layout params are not applied; the page is
        // added to the container just below.
        View v = LayoutInflater.from(context).inflate(R.layout.item_viewpager, null);
        ImageView iv = v.findViewById(R.id.iv);
        ImageView ivVideo = v.findViewById(R.id.iv_video_bg);
        String path = items.get(position).getFilePath();
        loadImage(iv, path);
        // The video overlay is hidden on every page.
        ivVideo.setVisibility(View.GONE);
        container.addView(v);
        return v;
    }

    private void loadImage(ImageView imageView, String path) {
        // The placeholder shows while loading and the error drawable on failure; SIZE_ORIGINAL
        // stops Glide from scaling the image down to the view size.
        RequestOptions options = new RequestOptions()
                .transform(new OsdTransformation(path))
                .placeholder(R.drawable.friends_sends_pictures_no)
                .error(R.drawable.friends_sends_pictures_error)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        Glide.with(context).load(path).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                applyFitCenter(imageView);
                // Returning false lets Glide set the drawable into the view, and the posted attach
                // then runs after that.
                return false;
            }

            private void applyFitCenter(ImageView imageView) {
                imageView.post(() -> {
                    new PhotoViewAttacher(imageView).setScaleType(ImageView.ScaleType.FIT_CENTER);
                });
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                Logger.log("loading image failed="+path);
                // Returning false lets Glide show the error drawable.
                return false;
            }
        }).into(imageView);

    }

    public interface PhotoPagerListener {

    }
}
