/*
 * Model that binds BaseModel to PrivacyContract.AboutModelApi and adds no members.
 */
package com.taltalia.qvfun.me.model;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.qvfun.me.contract.PrivacyContract;

public class AboutModel extends BaseModel implements PrivacyContract.AboutModelApi {
}
