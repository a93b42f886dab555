/*
 * Defines the model, presenter and view for inviting one user found by account, built on the share
 * MVP interfaces. The model, implemented by ShareDeviceInviteModel, loads invite info, resolves an
 * account string to a User and adds that user to the device. The presenter searches for, selects
 * and refreshes users. The view shows invite info, a share code, a found user, messages or an
 * empty state, and can dismiss its dialog.
 */
package com.taltalia.qvfun.share.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.common.ShareMvpModel;
import com.taltalia.qvfun.share.common.ShareMvpPresenter;
import com.taltalia.qvfun.share.common.ShareMvpView;

public interface ShareInviteInfoContract {

    interface Model extends ShareMvpModel {
        void loadInviteInfo(LoadListener<DeviceShareInfo> listener);

        void loadUserByAccount(String account, LoadListener<User> listener);

        void inviteUserToDevice(User user, SimpleLoadListener listener);
    }

    interface Presenter extends ShareMvpPresenter {
        void load();

        void selectUser(User user);

        void searchUser(String account);

        void refresh();
    }

    interface ListView2 extends ShareMvpView {
        void showInviteInfo(DeviceShareInfo shareInfo);

        void showShareCode(DeviceShareInfo shareInfo);

        void showUser(User user);

        void showMessage(String message);

        void showEmptyView();

        void dismissDialog();
    }

}
