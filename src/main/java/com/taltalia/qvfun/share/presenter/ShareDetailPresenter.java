/*
 * Lists the users a share was sent to and sends new invitations. Each call that changes data shows
 * loading and runs a model request. On success it calls load() again so the list matches the
 * server.
 */
package com.taltalia.qvfun.share.presenter;

import android.text.TextUtils;

import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.common.BaseSharePresenter;
import com.taltalia.qvfun.share.contract.ShareInviteContract;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDetailPresenter extends BaseSharePresenter<ShareInviteContract.Model, ShareInviteContract.ListView2>
        implements ShareInviteContract.Presenter {
    public ShareDetailPresenter(ShareInviteContract.Model view, ShareInviteContract.ListView2 listView) {
        super(view, listView);
    }

    @Override
    public void load() {
        // showResult(true) marks the list request as running; onShareListLoaded resets it after
        // both success and failure.
        getView().showResult(true);
        getModel().loadInviteUsers(result -> onShareListLoaded(result));
    }

    private void onShareListLoaded(QvResult result) {
        if (!isViewAttached()) return;

        // The result is cast to a raw List without checking element types.
        if (result.retSuccess()) {
            //noinspection unchecked
            getView().showUsers((List) result.getResult());
        } else {
            getView().showMessage(result.getCode());
        }
        getView().showResult(false);
    }

    @Override
    public void showUsers(List<User> users) {
        getView().showLoading();
        // Each User is converted with toQvUser into a raw list before the batch invite.
        List list = new ArrayList<>();
        for (User user: users) {
            list.add(user.toQvUser());
        }
        getModel().inviteUsers(list, wrapSimpleListener(this::onShareToUsersDone));
    }

    private void onShareToUsersDone(int code) {
        getView().showMessage(code);
        // The message for the code is shown in every case; only a successful invite reloads the
        // list.
        if (code == 0) load();
    }

    @Override
    public void inviteUser(User user, String phone) {
        // An empty phone stops here with a toast and no request.
        if (TextUtils.isEmpty(phone)) {
            getView().showToast(R.string.key_input_empty);
            return;
        }
        getView().showLoading();
        getModel().inviteUser(user, phone, wrapSimpleListener(this::onAddUserWithCodeDone));
    }

    private void onAddUserWithCodeDone(int code) {
        if (code == 0) {
            // On success the view is cleared with showEmptyView before reloading.
            getView().showEmptyView();
            load();
        } else {
            getView().showMessage(code);
        }
    }

    @Override
    public void refresh() {
        getView().showLoading();
        // Unlike load(), this fetches the invite info for the share rather than the user list.
        getModel().loadInviteInfo(result -> onShareDetailLoaded(result));
    }

    private void onShareDetailLoaded(QvResult result) {
        if (!isViewAttached()) return;

        getView().hideLoading();
        if (result.retSuccess()) {
            getView().showInviteInfo((DeviceShareInfo) result.getResult());
        } else {
            getView().showMessage(result.getCode());
        }
    }

}
