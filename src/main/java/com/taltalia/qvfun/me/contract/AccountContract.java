package com.taltalia.qvfun.me.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.Model;
import com.velvelix.mvpart.presenter.MvpView;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.User;

public interface AccountContract {

    /**
     * Logout and deletion report their outcome through SimpleLoadListener, and deletion also takes
     * the account password.
     */
    interface LogoutView extends Model {
        void clearAccount();

        void logout(SimpleLoadListener listener);

        void deleteAccount(String password, SimpleLoadListener listener);
    }
    interface SettingViewApi extends MvpView {
        void setLoginState(boolean isLogin);

        void showNickname(String nickName);

        void showAccount(String account);

    }

    interface SettingPresenterApi extends BasePresenter2 {
        void loadUser();
        void saveUser(User user);
        void updateName(String newName);
    }
}
