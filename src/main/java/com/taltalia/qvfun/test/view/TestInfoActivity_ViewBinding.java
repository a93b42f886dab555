/*
 * Connects a TestInfoActivity to its layout through ButterKnife: the constructor finds each
 * required view, casts it into the activity field and attaches debounced click listeners for the
 * service row and the send-log button, both calling onViewClicked. unbind nulls those fields,
 * detaches both listeners and then lets the parent binding clean up its own views.
 */
package com.taltalia.qvfun.test.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class TestInfoActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {

  private TestInfoActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View llServiceView;

  private View btSendLogView;

  public TestInfoActivity_ViewBinding(final TestInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    View view;
    // Looked up once as a plain View, then cast for the field, because the same view also receives
    // the click listener.
    view = Utils.findRequiredView(source, R.id.ll_service, "field 'llService' and method 'onViewClicked'");
    target.llService = Utils.castView(view, R.id.ll_service, "field 'llService'", LinearLayout.class);
    llServiceView = view;
    // ButterKnife's debouncing listener ignores a click that follows another too closely, across
    // all views using it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvPushMode = Utils.findRequiredViewAsType(source, R.id.tv_push_mode, "field 'tvPushMode'", TextView.class);
    target.tvToken = Utils.findRequiredViewAsType(source, R.id.tv_token, "field 'tvToken'", TextView.class);
    target.cbDebugMode = Utils.findRequiredViewAsType(source, R.id.cb_debug_mode, "field 'cbDebugMode'", CheckBox.class);
    target.scInfo = Utils.findRequiredViewAsType(source, R.id.sv_info, "field 'scInfo'", ScrollView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_send_log, "method 'onViewClicked'");
    btSendLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TestInfoActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvService = null;
    target.llService = null;
    target.tvPushMode = null;
    target.tvToken = null;
    target.cbDebugMode = null;
    target.scInfo = null;
    target.tvInfo = null;

    llServiceView.setOnClickListener(null);
    llServiceView = null;
    btSendLogView.setOnClickListener(null);
    btSendLogView = null;

    super.unbind();
  }
}
