/*
 * Copies the accept screen's text views and name field from the inflated layout into the
 * activity's fields, and routes taps on the accept button to the activity's onViewClicked. The
 * constructor must run after the layout exists. Each lookup is required and throws when the id is
 * missing or holds another view type. unbind reverses the work, clearing every field it set before
 * the superclass clears its own.
 */
package com.taltalia.qvfun.share.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class ShareAcceptActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Nulled in unbind, so a second unbind call hits the "already cleared" check instead of touching
   * the views again.
   */
  private ShareAcceptActivity target;

  /**
   * Held only so unbind can detach the click listener installed below.
   */
  private View acceptButton;

  public ShareAcceptActivity_ViewBinding(final ShareAcceptActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvAccountId = Utils.findRequiredViewAsType(source, R.id.tv_account_id, "field 'tvAccountId'", TextView.class);
    target.tvAccountIdHint = Utils.findRequiredViewAsType(source, R.id.tv_account_id_hint, "field 'tvAccountIdHint'", TextView.class);
    target.tvUid = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'tvUid'", TextView.class);
    target.tvCodeHint = Utils.findRequiredViewAsType(source, R.id.tv_code_hint, "field 'tvCodeHint'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.bt_accept, "method 'onViewClicked'");
    acceptButton = view;
    // The listener is debounced, so a burst of taps delivered together reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ShareAcceptActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAccountId = null;
    target.tvAccountIdHint = null;
    target.tvUid = null;
    target.tvCodeHint = null;
    target.tvCode = null;
    target.tvDeviceName = null;
    target.etName = null;

    acceptButton.setOnClickListener(null);
    acceptButton = null;

    super.unbind();
  }
}
