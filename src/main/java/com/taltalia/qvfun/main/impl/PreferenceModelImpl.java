/*
 * Stores the preference screen's single setting toggle in the AppConfig singleton's ais flag.
 * Reads and writes go straight through with no local caching.
 */
package com.taltalia.qvfun.main.impl;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.qvfun.main.contract.PreferenceContract;
import com.taltalia.qvfun.publico.util.AppConfig;

public class PreferenceModelImpl extends BaseModel implements PreferenceContract.PreferenceModel {
	@Override
	public boolean isSettingEnabled() {
		return AppConfig.getInstance().isAis();
	}

	@Override
	public void setSettingEnabled(boolean enabled) {
		AppConfig.getInstance().setAis(enabled);
	}
}
