/*
 * Connects the image pager's views to the ImagePagerActivity fields and sends taps on save, delete
 * and play to its onViewClick. The constructor runs the title-bar superclass binding first. Each
 * clickable view is then both cast into its field and kept in a private field, so unbind can
 * detach its listener after the activity's fields are nulled. The pager and the three text views
 * are bound without listeners. unbind clears everything and may run only once.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.MultiTouchViewPager;

import es.golmar.g2callplus.R;

public class ImagePagerActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private ImagePagerActivity target;

  /**
   * The three view fields exist only so unbind can detach the listeners; they point at the same
   * views as the activity's image fields.
   */
  private View ivSaveView;

  private View ivDeleteView;

  private View ivPlayView;

  public ImagePagerActivity_ViewBinding(final ImagePagerActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Fails at bind time if the layout's viewPager is not a MultiTouchViewPager, since the cast is
    // checked against the given class.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", MultiTouchViewPager.class);
    // The description string names both the field and the method, so an error message for a
    // missing id points at the annotations that need it.
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'ivSave' and method 'onViewClick'");
    target.ivSave = Utils.castView(view, R.id.iv_save, "field 'ivSave'", ImageView.class);
    ivSaveView = view;
    // All three buttons route to the same onViewClick, which tells them apart by view id; the
    // debouncing listener drops rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClick'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // These text views only display data, so no listener or private copy is kept for them.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvChannelName = Utils.findRequiredViewAsType(source, R.id.tv_channel_name, "field 'tvChannelName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ImagePagerActivity target = this.target;
    // The target is nulled right after this check, so a repeated unbind throws instead of touching
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.ivSave = null;
    target.ivDelete = null;
    target.ivPlay = null;
    target.tvName = null;
    target.tvChannelName = null;
    target.tvTime = null;

    // Each listener captures target, so clearing it stops the views from reaching the activity
    // after unbind.
    ivSaveView.setOnClickListener(null);
    ivSaveView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;

    // The title-bar bindings are released last, in the reverse order of the constructor.
    super.unbind();
  }
}
