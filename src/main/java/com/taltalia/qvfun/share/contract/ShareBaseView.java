/*
 * Marker interface that extends the framework Model type and adds no members; ShareBaseViewImpl
 * implements it.
 */
package com.taltalia.qvfun.share.contract;

import com.velvelix.mvpart.presenter.Model;

public interface ShareBaseView extends Model {

}
