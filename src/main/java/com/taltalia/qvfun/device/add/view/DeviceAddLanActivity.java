/*
 * Handles one step of adding a device over the local network. It takes the DeviceAddInfo from the
 * launching Intent and asks the presenter to save it when the next button is pressed. On the
 * presenter's success callback it moves on to DeviceAddConfigActivity with the same info and
 * closes itself.
 */
package com.taltalia.qvfun.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.device.add.contract.DeviceAddContract2;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.add.model.DeviceSdkAddModel;
import com.taltalia.qvfun.device.add.presenter.AddDevicePresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

import es.golmar.g2callplus.R;

public class DeviceAddLanActivity extends TitlebarBaseActivity implements DeviceAddContract2.View2 {
    @BindView(R.id.bt_device_add_lan_next)
    Button btNext;

    /**
     * Read in readIntentExtras; it stays null if the Intent has no device_add_info, and is then
     * passed to saveDevice as null.
     */
    private DeviceAddInfo deviceAddInfo;

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    @OnClick({R.id.bt_device_add_lan_next})
    public void onCLick(View view) {
        // The id check means only the next button can trigger a save.
        if (view.getId() == R.id.bt_device_add_lan_next) {
            ((DeviceAddContract2.Presenter) getPresenter()).saveDevice(deviceAddInfo);
        }
    }

    public DeviceAddContract2.Presenter buildPresenter() {
        return new AddDevicePresenter(new DeviceSdkAddModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack("");
    }

    @Override
    public void setListeners() {
        setHomeRightButton();
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        deviceAddInfo = getIntent().getParcelableExtra("device_add_info");
    }

    @Override
    public void showAddSuccess() {
        Intent intent = new Intent(this, DeviceAddConfigActivity.class);
        intent.putExtra("device_add_info", deviceAddInfo);
        startActivity(intent);
        // Finishing removes this step from the back stack, so going back from the config screen
        // skips it.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_lan;
    }
}
