/*
 * Defines the model, presenter and view for managing the users of one device. All three are built
 * on the share MVP interfaces, so each side also carries device info. The model, implemented by
 * ShareUserInviteModel, loads the device's users and its invite info and sends user changes. Each
 * result comes back through a LoadListener or a SimpleLoadListener. The view receives the invite
 * info, the user list, a Boolean result or an empty state.
 */
package com.taltalia.qvfun.share.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.common.ShareMvpModel;
import com.taltalia.qvfun.share.common.ShareMvpPresenter;
import com.taltalia.qvfun.share.common.ShareMvpView;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;

public interface ShareInviteContract {

    interface Model extends ShareMvpModel {
        void loadInviteUsers(LoadListener<List<User>> listener);

        void inviteUser(User user, String password, SimpleLoadListener listener);

        /**
         * Takes SDK QvUser objects directly, while the other model calls take the app's User type.
         */
        void inviteUsers(List<QvUser> users, SimpleLoadListener listener);

        void loadInviteInfo(LoadListener<DeviceShareInfo> listener);
    }

    interface Presenter extends ShareMvpPresenter {
        void load();

        void inviteUser(User user, String password);

        void showUsers(List<User> users);

        void refresh();
    }

    interface ListView2 extends ShareMvpView {
        void showInviteInfo(DeviceShareInfo inviteInfo);

        void showUsers(List<User> users);

        void showResult(Boolean result);

        void showEmptyView();
    }

}
