/*
 * Shows a list of share targets from one of two sources and lets the user revoke, share or invite.
 * The loadAll flag, set through showLoading(boolean), picks both the source that load() queries
 * and the action that unshareUser takes. It is false until that call.
 */
package com.taltalia.qvfun.share.presenter;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.base.BasePresenter;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.contract.ShareUserContract;
import com.taltalia.qvfun.share.model.ShareTarget;

import java.util.List;

public class UserSharePresenter extends BasePresenter<ShareUserContract.Model, ShareUserContract.ListView2>
        implements ShareUserContract.Presenter {
    private boolean loadAll;

    public UserSharePresenter(ShareUserContract.Model view, ShareUserContract.ListView2 listView) {
        super(view, listView);
    }

    @Override
    public void showLoading(boolean loadAll) {
        this.loadAll = loadAll;
    }

    @Override
    public void load() {
        // showResult(true) marks the request as running; onUsersLoaded resets it before handling
        // the result.
        getView().showResult(true);
        LoadListener listener = result -> onUsersLoaded(result);
        if (loadAll) {
            getModel().loadSharedUsers(listener);
        } else {
            getModel().loadLocalShares(listener);
        }
    }

    private void onUsersLoaded(QvResult result) {
        if (!isViewAttached()) return;

        getView().showResult(false);
        if (!result.retSuccess()) {
            getView().showMessage(result.getCode());
            return;
        }

        getView().showShareList((List) result.getResult());
    }

    @Override
    public void unshareUser(ShareTarget info) {
        getView().showLoading();
        // With loadAll false, the target's device is shared instead of a user being unshared.
        if (loadAll) {
            getModel().unshareUser(info, wrapSimpleListenerWithError(this::onShareDone));
        } else {
            getModel().shareDevice(info.getDevice(), wrapSimpleListenerWithError(this::onAddDone));
        }
    }

    private void onShareDone(int code) {
        // The list is reloaded on success and on failure alike.
        load();
    }

    private void onAddDone(int code) {
        load();
    }

    @Override
    public void inviteUser(User user, String phone) {
        getView().showLoading();
        getModel().inviteUser(user, phone, wrapSimpleListenerWithError(this::onAddUserDone));
    }

    private void onAddUserDone(int code) {
        // Clears the view and reloads regardless of the result code.
        getView().showEmptyView();
        load();
    }

}
