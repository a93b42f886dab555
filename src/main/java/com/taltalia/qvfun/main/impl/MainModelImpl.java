/*
 * Empty main-screen model that adds nothing to BaseModel; it exists to fill the MainContract model
 * role.
 */
package com.taltalia.qvfun.main.impl;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.qvfun.main.contract.MainContract;

public class MainModelImpl extends BaseModel implements MainContract.MainModel {
}
