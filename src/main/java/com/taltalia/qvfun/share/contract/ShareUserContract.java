/*
 * Defines the model, presenter and view for listing who devices are shared with and for ending
 * shares, using the plain framework types. The model, implemented by ShareUserModel, builds
 * ShareTarget lists from two sources: the server's share groups or the devices known locally. Its
 * other calls report through a SimpleLoadListener. The view shows the list, a Boolean result or an
 * empty state.
 */
package com.taltalia.qvfun.share.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.MvpView;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.model.ShareTarget;

import java.util.List;

public interface ShareUserContract {

    interface Model extends com.velvelix.mvpart.presenter.Model {
        void loadSharedUsers(LoadListener<List<ShareTarget>> listener);

        void loadLocalShares(LoadListener<List<ShareTarget>> listener);

        void inviteUser(User user, String password, SimpleLoadListener listener);

        void unshareUser(ShareTarget target, SimpleLoadListener listener);

        void shareDevice(Device device, SimpleLoadListener listener);
    }

    interface Presenter extends BasePresenter2 {
        void load();

        void inviteUser(User user, String password);

        void unshareUser(ShareTarget target);

        void showLoading(boolean isLoading);
    }

    interface ListView2 extends MvpView {
        void showShareList(List<ShareTarget> shareTargets);

        void showResult(Boolean result);

        void showEmptyView();
    }
}
