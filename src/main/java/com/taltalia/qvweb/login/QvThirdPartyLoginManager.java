/*
 * Fetches a third-party login URL and then the account behind it over HTTP GET, handing each
 * outcome to a caller-supplied listener. getLoginUrl sends SDK identifiers and the current IP
 * region as query parameters and yields the URL from the response. getAccount calls a URL the
 * caller supplies and turns the reply into a QvUser holding only account and password. Both
 * callbacks map a failed request or a nonzero body result to a QvResult that carries only the
 * error code.
 */
package com.taltalia.qvweb.login;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.login.bean.GetAccountResp;
import com.taltalia.qvweb.login.bean.QueryUrlResp;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.OkHttpRequestUtil;
import com.taltalia.qvweb.userauth.QvLocationManager;

import java.util.HashMap;
import java.util.Map;

public class QvThirdPartyLoginManager implements IQvThirdPartyLogin {
    private QvThirdPartyLoginManager() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation ensures only one is ever built, even across threads.
     */
    private static class SingletonHolder {
        private static final QvThirdPartyLoginManager instance = new QvThirdPartyLoginManager();
    }

    public static IQvThirdPartyLogin getInstance() {
        return QvThirdPartyLoginManager.SingletonHolder.instance;
    }

    @Override
    public QvObservable getLoginUrl(String url, final LoadListener<String> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("mode", "usrpwd");
        params.put("oem", SDKVariates.OEM_ID);
        params.put("client_type", String.valueOf(SDKVariates.CLIENT_TYPE));
        params.put("client_id", SDKVariates.ALARM_CLIENT_ID);
        params.put("app", String.valueOf(SDKVariates.APP_ID));
        params.put("rgn", String.valueOf(QvLocationManager.getInstance().getCurrentIpRegionId()));
        // The url argument is joined straight onto the host with no separator added, so it must
        // carry its own leading path.
        return OkHttpRequestUtil.get("https://" + SDKVariates.ADDRESS + url, null, params, QueryUrlResp.class, new LoadListener<QueryUrlResp>() {
            @Override
            public void onResult(QvResult<QueryUrlResp> queryUrlResult) {
                // The request failed before a body was read, so its own code is forwarded to the
                // listener.
                if (!queryUrlResult.retSuccess()) {
                    listener.onResult(new QvResult<String>(queryUrlResult.getCode()));
                    return;
                }
                QueryUrlResp resp = queryUrlResult.getResult();
                int code = resp.getResult();
                // A body result of 0 means success; any other value is passed on unchanged as the
                // error code.
                if (code == 0) {
                    listener.onResult(new QvResult<String>(resp.getUrl()));
                } else {
                    listener.onResult(new QvResult<String>(code));
                }
            }
        });
    }

    @Override
    public QvObservable getAccount(String url, final LoadListener<QvUser> listener) {
        // The URL is used exactly as given, with no host prefix and no query parameters.
        return OkHttpRequestUtil.get(url, null, null, GetAccountResp.class, new LoadListener<GetAccountResp>() {
            @Override
            public void onResult(QvResult<GetAccountResp> getAccountResult) {
                if (!getAccountResult.retSuccess()) {
                    listener.onResult(new QvResult<QvUser>(getAccountResult.getCode()));
                    return;
                }
                GetAccountResp resp = getAccountResult.getResult();
                int code = resp.getResult();
                if (code == 0) {
                    QvUser user = new QvUser();
                    user.setAccount(getAccountResult.getResult().getAccount());
                    user.setPwd(getAccountResult.getResult().getPassword());
                    listener.onResult(new QvResult<QvUser>(user));
                } else {
                    listener.onResult(new QvResult<QvUser>(code));
                }
            }
        });
    }
}
