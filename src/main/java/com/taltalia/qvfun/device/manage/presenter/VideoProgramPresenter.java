/*
 * Loads and saves the device's recording schedule, which is a program type plus a per-day list of
 * QvDeviceVideoProgramInfo entries. When the device ability reports isOnlyAlarmRecord,
 * dismissLoading selects type 1 and triggers a save at once. Otherwise it shows the schedule
 * cached on the Device, asks the model to reload and rebuilds the view whatever the result. A save
 * writes the chosen type back into the Device only on success, then finishes the host activity.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.VideoProgramContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class VideoProgramPresenter extends BaseDevicePresenter<VideoProgramContract.Model, VideoProgramContract.View> implements VideoProgramContract.Presenter {

    public VideoProgramPresenter(VideoProgramContract.Model model, VideoProgramContract.View view) {
        super(model, view);
    }

    @Override
    public void dismissLoading() {
        if (getDevice().getDeviceAbility().isOnlyAlarmRecord()) {
            getView().onDaySelected(1);
            getView().onSaveClicked();
            return;
        }
        // The cached schedule is shown before the network load so the view has data meanwhile; the
        // load callback rebuilds the list from the device again and ignores the result code.
        initVideoProgramList();
        getView().showLoading();
        getModel().loadVideoPrograms(wrapSimpleListener(this::onLoadVideoProgramResult));
    }

    private void onLoadVideoProgramResult(int result) {
        initVideoProgramList();
    }

    @Override
    public void showProgramList(int videoProgram, List<QvDeviceVideoProgramInfo> videoProgramInfo) {
        // Captured now, so the success callback updates the same Device object the save was made
        // for.
        Device device = getDevice();
        getView().showLoading();
        getModel().saveVideoProgram(videoProgram, videoProgramInfo, wrapSimpleListener(result -> onSaveVideoProgramResult(device, videoProgram, result)));
    }

    private void onSaveVideoProgramResult(Device device, int videoProgram, int result) {
        if (result == 0) {
            device.setVideoProgram(videoProgram);
            getView().showToast(R.string.key_save_success);
            getView().getHostActivity().finish();
        } else {
            // Failures show the modify-failure text followed by a colon and the numeric result
            // code.
            getView().showToast(getView().getHostActivity().getString(R.string.key_modify_fail) + ":" + result);
        }
    }

    private void initVideoProgramList() {
        Device device = getDevice();
        int type = device.getVideoProgram();
        getView().onDaySelected(type);
        List<QvDeviceVideoProgramInfo> programs = device.getVideoProgramInfo();
        // A device with no schedule gets seven default entries, days 1 to 7, each of type 2
        // running from 00:00:00 to 00:00:00. The list is stored back on the device.
        if (programs == null) {
            programs = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                QvDeviceVideoProgramInfo p = new QvDeviceVideoProgramInfo();
                p.setType(2);
                p.setStartTime("00:00:00");
                p.setEndTime("00:00:00");
                p.setDay(i + 1);
                programs.add(p);
            }
            device.setVideoProgramInfo(programs);
        } else {
            // An existing list keeps its size, and only null slots are replaced with the same
            // default, with the day number taken from the position, so slot 0 becomes day 1.
            for (int i = 0; i < programs.size(); i++) {
                QvDeviceVideoProgramInfo p = programs.get(i);
                if (p == null) {
                    p = new QvDeviceVideoProgramInfo();
                    p.setType(2);
                    p.setStartTime("00:00:00");
                    p.setEndTime("00:00:00");
                    p.setDay(i + 1);
                    programs.set(i, p);
                }
            }
        }
        getView().onProgramsLoaded(programs);
    }
}
