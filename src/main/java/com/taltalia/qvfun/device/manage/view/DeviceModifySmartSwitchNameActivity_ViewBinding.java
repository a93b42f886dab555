/*
 * Binds the rename screen's views from its layout into the activity's fields, wires the save
 * button, and reverses both on unbind. The constructor calls the parent binding, then looks up
 * every field by id. Only the save button also gets a click listener, which forwards to onClicked
 * through a debouncing wrapper that drops rapid repeat taps. Every lookup is required, so the
 * layout must contain all nineteen ids, including the four channel rows even when the activity
 * later hides some.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.MyEditText;

import es.golmar.g2callplus.R;

public class DeviceModifySmartSwitchNameActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceModifySmartSwitchNameActivity target;

  /**
   * Kept only so unbind can detach the save button's listener.
   */
  private View viewSave;

  public DeviceModifySmartSwitchNameActivity_ViewBinding(
      final DeviceModifySmartSwitchNameActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // The description names both the field and the handler method, so a missing id reports which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onClicked'");
    target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", Button.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    // findRequiredViewAsType combines the lookup and the type check, so a view of another class
    // fails here instead of on first use.
    target.ivBtnOne = Utils.findRequiredViewAsType(source, R.id.iv_switch_button_one, "field 'ivBtnOne'", ImageView.class);
    target.etBtnNameOne = Utils.findRequiredViewAsType(source, R.id.et_name_one, "field 'etBtnNameOne'", MyEditText.class);
    // vLineTwo and vCenterLine are declared as plain View, so only the lookup is needed, with no
    // cast.
    target.vLineTwo = Utils.findRequiredView(source, R.id.v_line_two, "field 'vLineTwo'");
    target.rlSwitchButtonOne = Utils.findRequiredViewAsType(source, R.id.rl_switch_button_one, "field 'rlSwitchButtonOne'", RelativeLayout.class);
    target.rlSwitchButtonTwo = Utils.findRequiredViewAsType(source, R.id.rl_switch_button_two, "field 'rlSwitchButtonTwo'", RelativeLayout.class);
    target.rlSwitchButtonThree = Utils.findRequiredViewAsType(source, R.id.rl_switch_button_three, "field 'rlSwitchButtonThree'", RelativeLayout.class);
    target.rlSwitchButtonFour = Utils.findRequiredViewAsType(source, R.id.rl_switch_button_four, "field 'rlSwitchButtonFour'", RelativeLayout.class);
    target.ivBtnTwo = Utils.findRequiredViewAsType(source, R.id.iv_switch_button_two, "field 'ivBtnTwo'", ImageView.class);
    target.etBtnNameTwo = Utils.findRequiredViewAsType(source, R.id.et_name_two, "field 'etBtnNameTwo'", MyEditText.class);
    target.vCenterLine = Utils.findRequiredView(source, R.id.v_center_line, "field 'vCenterLine'");
    target.llSwitchBtnThreeFour = Utils.findRequiredViewAsType(source, R.id.ll_switch_three_four, "field 'llSwitchBtnThreeFour'", LinearLayout.class);
    target.ivBtnThree = Utils.findRequiredViewAsType(source, R.id.iv_switch_button_three, "field 'ivBtnThree'", ImageView.class);
    target.etBtnNameThree = Utils.findRequiredViewAsType(source, R.id.et_name_three, "field 'etBtnNameThree'", MyEditText.class);
    target.ivBtnFour = Utils.findRequiredViewAsType(source, R.id.iv_switch_button_four, "field 'ivBtnFour'", ImageView.class);
    target.etBtnNameFour = Utils.findRequiredViewAsType(source, R.id.et_name_four, "field 'etBtnNameFour'", MyEditText.class);
    target.llSwitchMain = Utils.findRequiredViewAsType(source, R.id.ll_switch_main, "field 'llSwitchMain'", LinearLayout.class);
    // etSwitchName is bound as a plain EditText, unlike the four MyEditText channel fields,
    // matching the activity's declared types.
    target.etSwitchName = Utils.findRequiredViewAsType(source, R.id.et_switch_name, "field 'etSwitchName'", EditText.class);
    target.clMain = Utils.findRequiredViewAsType(source, R.id.cl_main, "field 'clMain'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    DeviceModifySmartSwitchNameActivity target = this.target;
    // Blocks a second unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity holds no view references, so any later access to these
    // fields in the activity finds null.
    target.btSave = null;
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
    target.etSwitchName = null;
    target.clMain = null;

    // Only the save button has a listener to remove; every other view was bound without a handler.
    viewSave.setOnClickListener(null);
    viewSave = null;

    super.unbind();
  }
}
