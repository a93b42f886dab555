/*
 * Registers an account under the type given through setType and reports to the view with an
 * AccountInfo holding the account, the password and that type. The password is not sent to the
 * model; it only goes into the AccountInfo passed to the view.
 */
package com.taltalia.qvfun.account.presenter;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.contract.RegisterContract;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.base.BasePresenter;

/**
 * Description: 注册用户逻辑处理层
 */
public class RegisterPresenter extends BasePresenter<RegisterContract.Model, RegisterContract.View2>
        implements RegisterContract.Presenter {
    /**
     * Stays 0 until setType is called. It is read both when the request is sent and when the
     * result arrives, so changing it in between changes the type placed in the AccountInfo.
     */
    private int type;

    public RegisterPresenter(RegisterContract.Model model, RegisterContract.View2 view2) {
        super(model, view2);
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void submitRegister(String account, String password) {
        // An account that is just "+" is rejected locally with message code 100000002, and the
        // model is never called.
        if ("+".equals(account)) {
            getView().showMessage(100000002);
            return;
        }
        getView().showLoading();
        getModel().register(type, account, wrapSimpleListener((SimpleLoadListener) code -> onRegisterResult(account, password, code)));
    }

    private void onRegisterResult(String account, String password, int code) {
        switch (code) {
            //账号已注册
            case 100101101:
            // Both codes are treated as an already registered account, and 0 is success. Any other
            // code goes to showMessage.
            case 100101102:
                getView().showAccountExists(new AccountInfo(account, password, type));
                break;
            case 0:
                getView().showRegisterSuccess(new AccountInfo(account, password, type));
                break;
            default:
                getView().showMessage(code);
                break;
        }
    }

}
