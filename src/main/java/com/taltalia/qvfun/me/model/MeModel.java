/*
 * Model that binds BaseModel to SharedContract.SharedModelApi and adds no members.
 */
package com.taltalia.qvfun.me.model;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.qvfun.me.contract.SharedContract;

public class MeModel extends BaseModel implements SharedContract.SharedModelApi {
}
