/*
 * Shows a reset instruction page with a back title and a home button on the right; its only
 * action, the bt_reset_success button, closes the page and returns to the previous screen.
 */
package com.taltalia.qvfun.device.add.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.device.add.contract.PlaceholderContract;
import com.taltalia.qvfun.device.add.model.DeviceAddEmptyModel;
import com.taltalia.qvfun.device.add.presenter.DeviceTypePresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

import es.golmar.g2callplus.R;

public class DeviceAddResetHintActivity extends TitlebarBaseActivity implements PlaceholderContract.View2 {

	@BindView(R.id.bt_reset_success)
	Button btResetSuccess;

	@Override
	public BasePresenter2 createPresenter() {
		return buildPresenter();
	}

	@Override
	public void initData(Bundle bundle) {
		setTitleWithBack(getString(R.string.key_add_device_reset));
	}

	@Override
	public void initViews() {
		setHomeRightButton();
	}

	@Override
	public void setListeners() {
		super.setListeners();

	}

	/**
	 * Reached through the binding's debounced listener; the id check ignores any other view routed
	 * here.
	 */
	@OnClick({R.id.bt_reset_success})
	public void onClick(View v) {
		if (v.getId() == R.id.bt_reset_success) {
			finish();
		}
	}

	/**
	 * Supplies the presenter the contract requires, built with an empty model; this page calls
	 * none of the presenter's methods.
	 */
	public PlaceholderContract.Presenter buildPresenter() {
		return new DeviceTypePresenter(new DeviceAddEmptyModel(), this) ;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_device_add_reset_hint;
	}
}
