/*
 * Base activity for the sign-up and sign-in screens that carries one AccountInfo from screen to
 * screen under the "intent_account_info" extra. The value is read from the launching intent on
 * create and attached to every intent built through createIntent.
 */
package com.taltalia.qvfun.account.common;

import android.content.Intent;
import android.os.Bundle;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

/**
 * 功能描述：账号注册、登录相关界面公共基类界面
 */
public abstract class BaseSignActivity<P extends BasePresenter2> extends TitlebarBaseActivity<P> {
    protected AccountInfo accountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the field is already set when base-class setup runs. It
        // is null if the launching intent had no such extra.
        accountInfo = getIntent().getParcelableExtra("intent_account_info");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Intent createIntent(Class cls) {
        Intent intent = new Intent(this, cls);
        // Uses the same key that onCreate reads, so the next screen receives this account.
        intent.putExtra("intent_account_info", accountInfo);
        return intent;
    }
}
