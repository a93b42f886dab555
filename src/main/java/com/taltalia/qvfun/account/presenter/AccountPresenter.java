/*
 * Checks an entered account and, on a zero result, hands the view an AccountInfo with an empty
 * password and the derived type.
 */
package com.taltalia.qvfun.account.presenter;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.contract.AccountContract;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.base.BasePresenter;

/**
 * Description: 输入号码有效性判断
 */
public class AccountPresenter extends BasePresenter<AccountContract.Model, AccountContract.View2>
        implements AccountContract.Presenter{
    public AccountPresenter(AccountContract.Model model, AccountContract.View2 view2) {
        super(model, view2);
    }

    @Override
    public void submitAccount(String account) {
        getView().showLoading();
        int type = account.contains("@") ? 0 : 1;
        // The lambda captures account and type, so the callback can build the AccountInfo without
        // storing them in fields.
        getModel().checkAccount(type, account, wrapSimpleListener((SimpleLoadListener) code -> onAccountResult(account, type, code)));
    }

    private void onAccountResult(String account, int type, int ret) {
        // Any nonzero code goes to showMessage and no AccountInfo is built.
        if (ret != 0) {
            getView().showMessage(ret);
            return;
        }
        AccountInfo accountInfo = new AccountInfo(account, "", type);
        getView().showAccount(accountInfo);
    }
}
