/*
 * Presenter that turns an array of names into one rename request for a smart switch panel, then
 * reports the model's answer to the view.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.SmartSwitchNameContract;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;

import java.util.Arrays;

public class SmartSwitchPresenter extends BaseDevicePresenter<SmartSwitchNameContract.Model, SmartSwitchNameContract.View>
    implements SmartSwitchNameContract.Presenter {
	public SmartSwitchPresenter(SmartSwitchNameContract.Model model, SmartSwitchNameContract.View view) {
		super(model, view);
	}

	@Override
	public void showSmartSwitchNames(int roomNo, int panelNo, String[] names) {
		Logger.log(Arrays.toString(names));
		getView().showLoading();

		QvDeviceModifySmartSwitchName info = new QvDeviceModifySmartSwitchName();
		// Entry 0 gets type 2 and channel -1, and later entries get type 3 and channel i-1; for
		// example, three names give channels -1, 0 and 1.
		for (int i = 0; i < names.length; i++) {
			QvDeviceModifySmartSwitchName.Rename r = new QvDeviceModifySmartSwitchName.Rename();
			r.setType(i == 0 ? 2 : 3);
			r.setRoomNumber(roomNo);
			r.setSwitchNumber(panelNo);
			r.setSwitchChannelNumber(i-1);
			r.setName(names[i]);
			info.getRenameList().add(r);
		}

		// Only an empty names array leaves the list empty, in which case no request is sent and
		// loading is hidden.
		if (info.getRenameList().size() <= 0) {
			getView().hideLoading();
			return;
		}

		// This callback hides loading itself after the attachment check, then shows either the
		// error or the rename result.
		getModel().renameSmartSwitch(info, code -> {
			if (!isViewAttached()) {
				return;
			}
			getView().hideLoading();
			if (code != 0) {
				getView().showMessage(code);
			} else {
				getView().onRenameClick();
			}
		});
	}

}
