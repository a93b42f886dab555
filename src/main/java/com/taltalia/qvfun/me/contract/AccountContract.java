/*
 * Defines the MVP pieces of the account settings screen. The presenter reacts to user changes,
 * logs out and renames; the model clears local data and reports logout and rename results through
 * a listener. The view shows login state, nickname and account.
 */
package com.taltalia.qvfun.me.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.Model;
import com.velvelix.mvpart.presenter.MvpView;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.User;

public interface AccountContract {

    /**
     * Logout and the nickname change report their outcome through SimpleLoadListener.
     */
    interface SettingModelApi extends Model {
        void clearLocalData();

        void logout(SimpleLoadListener listener);

        void modifyNickname(String nick, SimpleLoadListener listener);
    }
    interface SettingViewApi extends MvpView {
        void showLoginState(boolean isLogin);

        void showNickName(String nickName);

        void showAccount(String account);

    }

    interface SettingPresenterApi extends BasePresenter2 {
        void onUserChanged(User user);
        void logout();
        void changeNick(String newNickName);
    }
}
