/*
 * Marker presenter interface that extends the framework BasePresenter2 and adds no members.
 */
package com.taltalia.qvfun.share.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;

public interface ShareBasePresenter extends BasePresenter2 {

}
