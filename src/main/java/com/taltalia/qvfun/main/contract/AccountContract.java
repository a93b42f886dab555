/*
 * Declares the MVP roles for the account screen. The model supplies the stored user and a
 * persisted display-permission flag, and starts a server-info load. The presenter exposes user
 * lookup, confirms and checks the permission, and loads user info. The view shows user info, the
 * permission dialog and load success.
 */
package com.taltalia.qvfun.main.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.User;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.Model;
import com.velvelix.mvpart.presenter.MvpView;

public interface AccountContract {

    interface AccountModel extends Model {

        /**
         * AccountModelImpl returns null here when no username or password is stored, so callers
         * must handle null.
         */
        User getCurrentUser();

        boolean isDisplayPermissionConfirmed();

        void setDisplayPermissionConfirmed(boolean confirmed);

        void loadServerInfo(SimpleLoadListener callback);
    }

    interface AccountView extends MvpView {
        void showUserInfo();

        void showDisplayPermissionDialog();

        void onLoadSuccess();
    }

    interface AccountPresenter extends BasePresenter2 {
        User getCurrentUser();

        void setDisplayPermissionConfirmed(boolean confirmed);

        void checkDisplayPermission();

        void loadUserInfo();
    }
}
