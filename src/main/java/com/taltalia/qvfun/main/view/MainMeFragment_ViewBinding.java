/*
 * Connects MainMeFragment to its inflated layout. After the base binding runs, the constructor
 * finds each required view by id, stores the six option rows in the fragment's fields and sends
 * clicks from eight views to onViewClicked. Each clickable view is also kept here so that unbind
 * can detach its listener. unbind clears the fragment's fields and the listeners, then the base
 * bindings, and may run only once per instance.
 */
package com.taltalia.qvfun.main.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseFragment_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

public class MainMeFragment_ViewBinding extends TitlebarBaseFragment_ViewBinding {
  /**
   * Non-null while bound; unbind nulls it first, so a second unbind throws.
   */
  private MainMeFragment target;

  private View shareView;

  private View recordingsView;

  private View mobileNetworkHintView;

  private View helpView;

  private View aboutView;

  private View screenRotationView;

  /**
   * The account and notification views carry a click handler but have no fragment field, so they
   * are found without a cast.
   */
  private View accountView;

  private View notificationView;

  public MainMeFragment_ViewBinding(final MainMeFragment target, View source) {
    // Base title bar bindings are set up before this class touches the fragment.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.sv_share, "field 'svShareDevice' and method 'onViewClicked'");
    // castView checks that the view is a MyOptionView before it is stored in the fragment.
    target.svShareDevice = Utils.castView(view, R.id.sv_share, "field 'svShareDevice'", MyOptionView.class);
    shareView = view;
    // The debouncing listener drops taps that repeat too quickly, then hands the view to
    // onViewClicked, which tells the rows apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_recordings, "field 'svPhotoAlbum' and method 'onViewClicked'");
    target.svPhotoAlbum = Utils.castView(view, R.id.sv_recordings, "field 'svPhotoAlbum'", MyOptionView.class);
    recordingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_mobile_network_hint, "field 'ovMobileNetworkHint' and method 'onViewClicked'");
    target.ovMobileNetworkHint = Utils.castView(view, R.id.ov_mobile_network_hint, "field 'ovMobileNetworkHint'", MyOptionView.class);
    mobileNetworkHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_help, "field 'ovHelp' and method 'onViewClicked'");
    target.ovHelp = Utils.castView(view, R.id.ov_help, "field 'ovHelp'", MyOptionView.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_about, "field 'ovAbout' and method 'onViewClicked'");
    target.ovAbout = Utils.castView(view, R.id.ov_about, "field 'ovAbout'", MyOptionView.class);
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_screen_rotation, "field 'ovScreenRotation' and method 'onViewClicked'");
    target.ovScreenRotation = Utils.castView(view, R.id.ov_screen_rotation, "field 'ovScreenRotation'", MyOptionView.class);
    screenRotationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_account, "method 'onViewClicked'");
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_notification, "method 'onViewClicked'");
    notificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainMeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest means a repeated call fails at the check above instead of
    // touching fields that are already null.
    this.target = null;

    // Dropping the fragment's row references lets the views be collected once the view hierarchy
    // is destroyed.
    target.svShareDevice = null;
    target.svPhotoAlbum = null;
    target.ovMobileNetworkHint = null;
    target.ovHelp = null;
    target.ovAbout = null;
    target.ovScreenRotation = null;

    // Removing each listener cuts the link from the views back to this binding and its fragment.
    shareView.setOnClickListener(null);
    shareView = null;
    recordingsView.setOnClickListener(null);
    recordingsView = null;
    mobileNetworkHintView.setOnClickListener(null);
    mobileNetworkHintView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    screenRotationView.setOnClickListener(null);
    screenRotationView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    notificationView.setOnClickListener(null);
    notificationView = null;

    // The base class clears its own bindings last.
    super.unbind();
  }
}
