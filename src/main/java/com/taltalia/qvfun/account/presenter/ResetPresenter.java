/*
 * Resets by verification code through two chained requests: checkCode, then on success
 * requestCode. Loading stays visible across both and is hidden only when the chain ends.
 * updateAccount must run first, because the chain reads the stored account. resetPassword
 * separately reloads the account and shows done on a zero result.
 */
package com.taltalia.qvfun.account.presenter;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.contract.ResetContract;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.base.BasePresenter;
import com.taltalia.qvfun.publico.entity.AppInfo;

public class ResetPresenter extends BasePresenter<ResetContract.Model, ResetContract.View2>
        implements ResetContract.Presenter {
    private AccountInfo accountInfo;

    public ResetPresenter(ResetContract.Model model, ResetContract.View2 view2) {
        super(model, view2);
    }

    @Override
    public void updateAccount(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        getModel().updateAccount(accountInfo);
    }

    @Override
    public void submitCode(String code) {
        getView().showLoading();
        // This listener is passed unwrapped, so onSaveResult checks isViewAttached itself.
        getModel().checkCode(code, ret -> onSaveResult(ret));
    }

    private void onSaveResult(int result) {
        if (!isViewAttached())
            return;
        // A failed check hides loading, shows the message and stops the chain before the second
        // request.
        if (result != 0) {
            getView().hideLoading();
            getView().showMessage(result);
            return;
        }
        // The stored account is saved into AppInfo, with the other two arguments empty, before the
        // second request is sent.
        AppInfo.getInstance().updateAppInfo("", accountInfo.getAccount(), "");
        getModel().requestCode(ret -> onUpdateResult(ret));
    }

    private void onUpdateResult(int result) {
        if (!isViewAttached())
            return;
        getView().hideLoading();
        // 0 shows that the code was sent. Any other code shows a message and then the failure
        // state.
        if (result == 0) {
            getView().showCodeSent();
        } else {
            getView().showMessage(result);
            getView().showFailure();
        }
    }

    @Override
    public void resetPassword() {
        getView().showLoading();
        getModel().loadAccount(wrapSimpleListener((SimpleLoadListener) this::onLoadResult));
    }

    private void onLoadResult(int result) {
        // Only 0 shows done. Any other code goes to showMessage.
        if (result == 0) {
            getView().showDone();
        } else {
            getView().showMessage(result);
        }
    }

}
