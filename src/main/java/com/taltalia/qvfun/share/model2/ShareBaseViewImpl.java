/*
 * Empty model class that joins BaseModel with the ShareBaseView interface.
 */
package com.taltalia.qvfun.share.model2;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.qvfun.share.contract.ShareBaseView;

public class ShareBaseViewImpl extends BaseModel implements ShareBaseView {

}
