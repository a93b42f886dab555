/*
 * Empty user model that adds nothing to BaseModel; it exists to fill the UserContract model role.
 */
package com.taltalia.qvfun.main.impl;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.qvfun.main.contract.UserContract;

public class UserModelImpl extends BaseModel implements UserContract.UserModel {
}
