/*
 * Connects the channel screen's fields to its layout. The constructor finds each view by id in the
 * given root, checks its type and stores it in the activity's field. It also wires the seven
 * clickable views to the activity's onViewClicked, and keeps those seven here so unbind can detach
 * their listeners. unbind must run once after the constructor: it nulls every field set in the
 * activity, clears the listeners and then lets the base class release its own bindings.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.MyEditText;

import es.golmar.g2callplus.R;

public class DeviceSmartSwitchChannelActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private DeviceSmartSwitchChannelActivity target;

  /**
   * Clickable views are kept apart from the activity's fields so their listeners can still be
   * cleared in unbind after those fields are nulled.
   */
  private View viewBtChangeName;

  private View viewBtSave;

  private View viewBtDelete;

  private View viewRlSwitchButtonOne;

  private View viewRlSwitchButtonTwo;

  private View viewRlSwitchButtonThree;

  private View viewRlSwitchButtonFour;

  /**
   * A missing id or a view of the wrong type makes the library lookup throw with the field named
   * in the message, so the layout must contain every id used here.
   */
  public DeviceSmartSwitchChannelActivity_ViewBinding(final DeviceSmartSwitchChannelActivity target,
      View source) {
    // The base binding is built first, with the same target and root.
    super(target, source);

    this.target = target;

    View view;
    // The view is fetched once and reused for the field, the saved reference and the listener.
    view = Utils.findRequiredView(source, R.id.bt_change_name, "field 'btChangeName' and method 'onViewClicked'");
    target.btChangeName = Utils.castView(view, R.id.bt_change_name, "field 'btChangeName'", Button.class);
    viewBtChangeName = view;
    // The debouncing listener ignores clicks that follow too quickly after a handled one, so a
    // double tap on save or delete reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
    target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", Button.class);
    viewBtSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'onViewClicked'");
    target.btDelete = Utils.castView(view, R.id.bt_delete, "field 'btDelete'", Button.class);
    viewBtDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handlers are looked up and cast in a single call.
    target.ivBtnOne = Utils.findRequiredViewAsType(source, R.id.iv_switch_button_one, "field 'ivBtnOne'", ImageView.class);
    target.etBtnNameOne = Utils.findRequiredViewAsType(source, R.id.et_name_one, "field 'etBtnNameOne'", MyEditText.class);
    // Divider views are stored as plain View, so no cast is needed.
    target.vLineTwo = Utils.findRequiredView(source, R.id.v_line_two, "field 'vLineTwo'");
    // Each button container gets the same handler; onViewClicked tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.rl_switch_button_one, "field 'rlSwitchButtonOne' and method 'onViewClicked'");
    target.rlSwitchButtonOne = Utils.castView(view, R.id.rl_switch_button_one, "field 'rlSwitchButtonOne'", RelativeLayout.class);
    viewRlSwitchButtonOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_switch_button_two, "field 'rlSwitchButtonTwo' and method 'onViewClicked'");
    target.rlSwitchButtonTwo = Utils.castView(view, R.id.rl_switch_button_two, "field 'rlSwitchButtonTwo'", RelativeLayout.class);
    viewRlSwitchButtonTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_switch_button_three, "field 'rlSwitchButtonThree' and method 'onViewClicked'");
    target.rlSwitchButtonThree = Utils.castView(view, R.id.rl_switch_button_three, "field 'rlSwitchButtonThree'", RelativeLayout.class);
    viewRlSwitchButtonThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_switch_button_four, "field 'rlSwitchButtonFour' and method 'onViewClicked'");
    target.rlSwitchButtonFour = Utils.castView(view, R.id.rl_switch_button_four, "field 'rlSwitchButtonFour'", RelativeLayout.class);
    viewRlSwitchButtonFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivBtnTwo = Utils.findRequiredViewAsType(source, R.id.iv_switch_button_two, "field 'ivBtnTwo'", ImageView.class);
    target.etBtnNameTwo = Utils.findRequiredViewAsType(source, R.id.et_name_two, "field 'etBtnNameTwo'", MyEditText.class);
    target.vCenterLine = Utils.findRequiredView(source, R.id.v_center_line, "field 'vCenterLine'");
    target.llSwitchBtnThreeFour = Utils.findRequiredViewAsType(source, R.id.ll_switch_three_four, "field 'llSwitchBtnThreeFour'", LinearLayout.class);
    target.ivBtnThree = Utils.findRequiredViewAsType(source, R.id.iv_switch_button_three, "field 'ivBtnThree'", ImageView.class);
    target.etBtnNameThree = Utils.findRequiredViewAsType(source, R.id.et_name_three, "field 'etBtnNameThree'", MyEditText.class);
    target.ivBtnFour = Utils.findRequiredViewAsType(source, R.id.iv_switch_button_four, "field 'ivBtnFour'", ImageView.class);
    target.etBtnNameFour = Utils.findRequiredViewAsType(source, R.id.et_name_four, "field 'etBtnNameFour'", MyEditText.class);
    target.llSwitchMain = Utils.findRequiredViewAsType(source, R.id.ll_switch_main, "field 'llSwitchMain'", LinearLayout.class);
    target.tvBtnNameOne = Utils.findRequiredViewAsType(source, R.id.tv_name_one, "field 'tvBtnNameOne'", TextView.class);
    target.tvBtnNameTwo = Utils.findRequiredViewAsType(source, R.id.tv_name_two, "field 'tvBtnNameTwo'", TextView.class);
    target.tvBtnNameThree = Utils.findRequiredViewAsType(source, R.id.tv_name_three, "field 'tvBtnNameThree'", TextView.class);
    target.tvBtnNameFour = Utils.findRequiredViewAsType(source, R.id.tv_name_four, "field 'tvBtnNameFour'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DeviceSmartSwitchChannelActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the guard above trips on any later call.
    this.target = null;

    // Activity fields are released so the activity no longer holds the views.
    target.btChangeName = null;
    target.btSave = null;
    target.btDelete = null;
    target.ivBtnOne = null;
    target.etBtnNameOne = null;
    target.vLineTwo = null;
    target.rlSwitchButtonOne = null;
    target.rlSwitchButtonTwo = null;
    target.rlSwitchButtonThree = null;
    target.rlSwitchButtonFour = null;
    target.ivBtnTwo = null;
    target.etBtnNameTwo = null;
    target.vCenterLine = null;
    target.llSwitchBtnThreeFour = null;
    target.ivBtnThree = null;
    target.etBtnNameThree = null;
    target.ivBtnFour = null;
    target.etBtnNameFour = null;
    target.llSwitchMain = null;
    target.tvBtnNameOne = null;
    target.tvBtnNameTwo = null;
    target.tvBtnNameThree = null;
    target.tvBtnNameFour = null;
    target.swipeRefreshLayout = null;

    // Listeners are removed through the saved references, since the activity's fields were already
    // nulled above.
    viewBtChangeName.setOnClickListener(null);
    viewBtChangeName = null;
    viewBtSave.setOnClickListener(null);
    viewBtSave = null;
    viewBtDelete.setOnClickListener(null);
    viewBtDelete = null;
    viewRlSwitchButtonOne.setOnClickListener(null);
    viewRlSwitchButtonOne = null;
    viewRlSwitchButtonTwo.setOnClickListener(null);
    viewRlSwitchButtonTwo = null;
    viewRlSwitchButtonThree.setOnClickListener(null);
    viewRlSwitchButtonThree = null;
    viewRlSwitchButtonFour.setOnClickListener(null);
    viewRlSwitchButtonFour = null;

    // Base bindings are released last, after this class's own.
    super.unbind();
  }
}
