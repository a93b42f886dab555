/*
 * Implements the account model using app-wide singletons. It builds the current user from the
 * credentials stored in AppInfo, keeps the display-permission flag in AppConfig, and loads server
 * info by asking LoginManager to enter no-login mode.
 */
package com.taltalia.qvfun.main.impl;

import android.text.TextUtils;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.main.contract.AccountContract;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.sdk.LoginManager;
import com.taltalia.qvfun.publico.util.AppConfig;

public class AccountModelImpl extends BaseModel implements AccountContract.AccountModel {
	@Override
	public User getCurrentUser() {
		AppInfo account = AppInfo.getInstance();
		String accountName = account.getUsername();
		String pwd = account.getPassword();
		// Returns null unless both username and password are non-empty, so a partly stored account
		// counts as no user.
		if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(pwd)) {
			return null;
		}

		User user = new User();
		user.setAccount(accountName);
		// The auth code is always empty and the type always 0; only the account and password come
		// from storage.
		user.setAuthCode("");
		user.setPassword(pwd);
		user.setType(0);
		return user;
	}

	@Override
	public boolean isDisplayPermissionConfirmed() {
		// The flag is stored in AppConfig's isAif/setAif flag.
		return AppConfig.getInstance().isAif();
	}

	@Override
	public void setDisplayPermissionConfirmed(boolean confirmed) {
		AppConfig.getInstance().setAif(confirmed);
	}

	@Override
	public void loadServerInfo(SimpleLoadListener callback) {
		// The callback is handed straight to LoginManager, which reports the outcome.
		LoginManager.getInstance().enterNoLoginMode(callback);
	}
}
