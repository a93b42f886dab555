package com.taltalia.qvweb.login;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvweb.publico.entity.QvUser;

/**
 * Log-in through a third party's page: its address, then the account it gives.
 */
public interface IQvThirdPartyLogin {
    QvObservable getLoginUrl(String url, LoadListener<String> listener);

    QvObservable getAccount(String url, LoadListener<QvUser> listener);
}
