/*
 * Lets the user view and edit a device's network setup: an automatic switch plus IP, subnet mask
 * and gateway rows. loadData opens the NetworkConfigPresenter, which fills the rows through
 * showNetworkConfig. Tapping a value row opens an edit dialog that writes the typed text back into
 * that row. The save button sends the switch state and the three row texts to onSubmit, and
 * onSaveSuccess closes the screen. The automaticChecked field mirrors the switch and is read by
 * the tap handler and the submit call.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.NetworkConfigContract;
import com.taltalia.qvfun.device.manage.model.NetworkConfigModel;
import com.taltalia.qvfun.device.manage.presenter.NetworkConfigPresenter;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

public class DeviceSetStaticIpActivity extends BaseDeviceActivity implements NetworkConfigContract.View2 {

    @BindView(R.id.ov_automatic)
    MyOptionView ovAutomatic;
    @BindView(R.id.ov_ip)
    MyOptionView ovIp;
    @BindView(R.id.ov_sub_mask)
    MyOptionView ovSubMask;
    @BindView(R.id.ov_gateway)
    MyOptionView ovGateway;
    /**
     * Changes only when the automatic switch's change listener calls setIpFieldsLocked, so the
     * toggle in onViewClicked and the save call both depend on that listener firing.
     */
    private boolean automaticChecked;

    @Override
    public BasePresenter2 createBasePresenter() {
        return createPresenter();
    }

    public NetworkConfigContract.Presenter createPresenter() {
        return new NetworkConfigPresenter(new NetworkConfigModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_set_static_ip;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitleSnackbar(getString(R.string.key_device_manager_ip_address));
    }

    @Override
    public void setListeners() {
        // Switch changes reported by the option view go through setIpFieldsLocked, so the
        // remembered state and the row locks change together.
        ovAutomatic.setOnSwitchStatusChangeListener(this::setIpFieldsLocked);
    }

    /**
     * When automatic is on, the three address rows stop taking clicks, so their edit dialogs
     * cannot be opened. Turning it off makes them editable again.
     */
    private void setIpFieldsLocked(boolean checked) {
        this.automaticChecked = checked;
        ovIp.setClickable(!checked);
        ovSubMask.setClickable(!checked);
        ovGateway.setClickable(!checked);
    }

    @Override
    public void loadData() {
        ((NetworkConfigContract.Presenter) getPresenter()).onOpen();
    }

    @Override
    public void showNetworkConfig(boolean state, String ip, String gateway, String subMask) {
        ovAutomatic.setSwitchStatus(state);
        ovIp.setSubName(ip);
        ovSubMask.setSubName(subMask);
        ovGateway.setSubName(gateway);
    }

    @Override
    public void onSaveSuccess() {
        showToast(R.string.key_save_success);
        finish();
    }

    @OnClick({R.id.ov_automatic, R.id.ov_ip, R.id.ov_sub_mask, R.id.ov_gateway, R.id.bt_save, R.id.sv_window})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ov_automatic:
                // Flips the switch from the remembered state rather than reading the view. The new
                // value reaches automaticChecked only if the option view reports the change to its
                // listener.
                ovAutomatic.setSwitchStatus(!automaticChecked);
                break;
            case R.id.ov_ip:
                showEditDialog(1);
                break;
            case R.id.ov_sub_mask:
                showEditDialog(2);
                break;
            case R.id.ov_gateway:
                showEditDialog(3);
                break;
            case R.id.bt_save:
                ((NetworkConfigContract.Presenter) getPresenter()).onSubmit(automaticChecked, ovIp.getSubName(), ovGateway.getSubName(), ovSubMask.getSubName());
                break;
            default:
                break;
        }
    }

    /**
     * Maps the codes used in onViewClicked (1 IP, 2 subnet mask, 3 gateway) to a title and a
     * target row. Any other code leaves option null and returns without showing a dialog.
     */
    private void showEditDialog(int type) {
        MyOptionView option = null;
        int title = 0;
        switch (type) {
            case 1:
                title = R.string.key_device_manager_ip_address;
                option = ovIp;
                break;
            case 2:
                title = R.string.key_set_sub_mask;
                option = ovSubMask;
                break;
            case 3:
                title = R.string.key_set_gateway;
                option = ovGateway;
                break;
            default:
                break;
        }
        if (option == null) {
            return;
        }

        MessageEditDialog ipEdit = new MessageEditDialog(this);
        ipEdit.setTitle(title);
        ipEdit.setCenterEdit(true);
        // The dialog starts with the row's current text, so confirming without typing keeps the
        // existing value.
        ipEdit.setEditContent(option.getSubName());
        // A separate final copy is needed because option is reassigned in the switch and so cannot
        // be captured by the lambda.
        MyOptionView finalOption = option;
        // Confirm writes the dialog text into the row without checking its format; the value goes
        // to the presenter only when save is tapped.
        ipEdit.setConfirmButtonRes(R.string.key_ok, () -> {
            ipEdit.dismiss();
            finalOption.setSubName(ipEdit.getText());
        });
        ipEdit.setCancelButtonRes(R.string.key_cancel, ipEdit::dismiss);
        ipEdit.show();
    }
}
