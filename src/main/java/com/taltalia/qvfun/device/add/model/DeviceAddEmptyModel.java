/*
 * Satisfies PlaceholderContract.Model on plain BaseModel, adding no members or behavior of its
 * own.
 */
package com.taltalia.qvfun.device.add.model;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.qvfun.device.add.contract.PlaceholderContract;

public class DeviceAddEmptyModel extends BaseModel implements PlaceholderContract.Model {

}
