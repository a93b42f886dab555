/*
 * Abstract activity base that joins the device activity base with the share view interface.
 */
package com.taltalia.qvfun.share.common;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;

public abstract class BaseDeviceShareActivity<P extends ShareMvpPresenter> extends BaseDeviceActivity<P> implements ShareMvpView {

}
