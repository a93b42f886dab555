/*
 * Model that binds BaseModel to ProfileContract.ToolsModelApi and adds no members.
 */
package com.taltalia.qvfun.me.model;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.qvfun.me.contract.ProfileContract;

public class ToolsModel extends BaseModel implements ProfileContract.ToolsModelApi {
}
