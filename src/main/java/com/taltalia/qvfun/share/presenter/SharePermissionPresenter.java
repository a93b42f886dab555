/*
 * Finds a user by account, invites that user to the device with full permissions, and loads the
 * device's invite info. Each request shows loading first. The search, load and refresh callbacks
 * return early once the view is detached.
 */
package com.taltalia.qvfun.share.presenter;

import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.common.BaseSharePresenter;
import com.taltalia.qvfun.share.contract.ShareInviteInfoContract;

public class SharePermissionPresenter extends BaseSharePresenter<ShareInviteInfoContract.Model, ShareInviteInfoContract.ListView2>
        implements ShareInviteInfoContract.Presenter {
    public SharePermissionPresenter(ShareInviteInfoContract.Model view, ShareInviteInfoContract.ListView2 listView) {
        super(view, listView);
    }

    @Override
    public void searchUser(String key) {
        getView().showLoading();
        // The key is captured in the lambda so onSearchResult can show it back to the user.
        getModel().loadUserByAccount(key, result -> onSearchResult(key, result));
    }

    private void onSearchResult(String key, QvResult result) {
        if (!isViewAttached()) return;

        getView().hideLoading();
        switch (result.getCode()) {
            case 0:
                getView().showUser((User) result.getResult());
                break;
            // For this code the view is given the searched key instead of a message for the code.
            case -10009:
                getView().showMessage(key);
                break;
            default:
                getView().showMessage(result.getCode());
                break;
        }
    }

    @Override
    public void selectUser(User user) {
        // Selecting the signed-in user closes the dialog without sending an invitation.
        if (AppSettings.getUser() != null && AppSettings.getUser().getId().equals(user.getId())) {
            getView().dismissDialog();
            return;
        }

        // Grants the listed powers on all seven weekdays, across the whole day.
        user.setPowers("0,1,2,3,4,5,9999");
        user.setWeekdays("0,1,2,3,4,5,6");
        user.setPeriods("00:00:00-23:59:59");
        getView().showLoading();
        getModel().inviteUserToDevice(user, wrapSimpleListener(this::onAddUserWithPermissionsDone));
    }

    private void onAddUserWithPermissionsDone(int code) {
        // Code 100151013 is handled the same way as 0.
        if (code == 0 || code == 100151013) {
            getView().showEmptyView();
        } else {
            getView().showMessage(code);
        }
    }

    @Override
    public void load() {
        getView().showLoading();
        // load and refresh run the same request. load passes the result to showInviteInfo, and
        // refresh passes it to showShareCode.
        getModel().loadInviteInfo(result -> onShareInfoLoaded(result));
    }

    private void onShareInfoLoaded(QvResult result) {
        if (!isViewAttached()) return;

        getView().hideLoading();
        if (result.retSuccess()) {
            getView().showInviteInfo((DeviceShareInfo) result.getResult());
        } else {
            getView().showMessage(result.getCode());
        }
    }

    @Override
    public void refresh() {
        getView().showLoading();
        getModel().loadInviteInfo(result -> onShareInfoRefreshed(result));
    }

    private void onShareInfoRefreshed(QvResult result) {
        if (!isViewAttached()) return;

        getView().hideLoading();
        if (result.retSuccess()) {
            getView().showShareCode((DeviceShareInfo) result.getResult());
        } else {
            getView().showMessage(result.getCode());
        }
    }

}
