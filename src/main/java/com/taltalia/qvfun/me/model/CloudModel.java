/*
 * Model that binds BaseModel to ShareContract.ShareModelApi and adds no members.
 */
package com.taltalia.qvfun.me.model;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.qvfun.me.contract.ShareContract;

public class CloudModel extends BaseModel implements ShareContract.ShareModelApi {
}
