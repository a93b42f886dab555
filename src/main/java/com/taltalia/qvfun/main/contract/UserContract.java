/*
 * Declares the MVP roles for the user editing screen. The view shows the name, type and status,
 * and controls editability, loading, password visibility, the save button and navigation. The
 * presenter loads and saves a user and handles the save, delete and cancel actions. The model adds
 * nothing to the base Model.
 */
package com.taltalia.qvfun.main.contract;

import com.taltalia.qvfun.publico.entity.User;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.Model;
import com.velvelix.mvpart.presenter.MvpView;

public interface UserContract {
    interface UserModel extends Model {

    }

    interface UserView extends MvpView {
        void showUserName(String value);

        void showUserType(int type);

        void setEditable(boolean isEditable);

        void showUserStatus(int state);

        void navigateTo(Class<?> cls);

        void setLoading(boolean isLoading);

        void setPasswordVisible(boolean isVisible);

        void setSaveEnabled(boolean isEnable);
    }

    interface UserPresenter extends BasePresenter2 {
        void loadUser();

        void saveUser(User user);

        void onSave();

        void onDelete();

        void onCancel();
    }
}
