/*
 * Binds the fragment's mTitlebar to the CommonTitleBar with id publico_titlebar and fails at once
 * if that view is missing or has another type. unbind clears the field and throws
 * IllegalStateException on a second call.
 */
package com.taltalia.qvfun.publico.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import es.golmar.g2callplus.R;

public class TitlebarBaseFragment_ViewBinding implements Unbinder {
  private TitlebarBaseFragment target;

  public TitlebarBaseFragment_ViewBinding(TitlebarBaseFragment target, View source) {
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.publico_titlebar, "field 'mTitlebar'", CommonTitleBar.class);
  }

  @Override
  public void unbind() {
    TitlebarBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
  }
}
