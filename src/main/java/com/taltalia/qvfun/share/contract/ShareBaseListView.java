/*
 * Marker view interface that extends the framework MvpView and adds no members.
 */
package com.taltalia.qvfun.share.contract;

import com.velvelix.mvpart.presenter.MvpView;

public interface ShareBaseListView extends MvpView {

}
