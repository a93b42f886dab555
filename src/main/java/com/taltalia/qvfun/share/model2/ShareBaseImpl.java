/*
 * Empty model class that joins the framework BaseModel with the ShareBaseContract model interface.
 */
package com.taltalia.qvfun.share.model2;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.qvfun.share.contract.ShareBaseContract;

public class ShareBaseImpl extends BaseModel implements ShareBaseContract.Model {

}
