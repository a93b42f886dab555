package com.taltalia.qvfun.share.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

/**
 * Binds only the avatar. All other bindings come from the parent.
 */
public class FriendsDetailActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private FriendsDetailActivity target;

  public FriendsDetailActivity_ViewBinding(FriendsDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    FriendsDetailActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;

    // The parent clears its bindings after this class.
    super.unbind();
  }
}
