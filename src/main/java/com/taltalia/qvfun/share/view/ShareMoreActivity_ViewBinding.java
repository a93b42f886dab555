/*
 * Binds the QR image and hint text of the share screen into the activity's fields, and sends taps
 * on the share link button to onViewClicked. It passes the tapped view so the activity's switch
 * can match its id. Each lookup is required and throws if the id is missing. unbind clears the
 * fields and the button's listener, refuses a second call with an exception, and then defers to
 * the superclass.
 */
package com.taltalia.qvfun.share.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class ShareMoreActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private ShareMoreActivity target;

  /**
   * Kept only so unbind can remove the listener it installed.
   */
  private View shareLinkButton;

  public ShareMoreActivity_ViewBinding(final ShareMoreActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvShareHint = Utils.findRequiredViewAsType(source, R.id.tv_share_hint, "field 'tvShareHint'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.bt_share_link, "method 'onViewClicked'");
    shareLinkButton = view;
    // The listener is debounced, so taps delivered together reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ShareMoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShareHint = null;
    target.ivQrCode = null;

    shareLinkButton.setOnClickListener(null);
    shareLinkButton = null;

    super.unbind();
  }
}
