/*
 * Supplies OAuth access tokens for the logged-in user as an RxJava Observable. init registers
 * service type 4 with QvLocationManager and a login listener that records the current user. A
 * token request resolves the type-4 service URL, then uses the tokens cached per user id in
 * QvOAuthSpUtil to choose one of three paths: reuse the access token, refresh it with the refresh
 * token, or fetch a new one with user name and password. Newly received tokens are cached before
 * being emitted. currentUrl and oAuthApi are state shared by every request, and the API client is
 * rebuilt whenever the service URL changes.
 */
package com.taltalia.qvweb.oauth;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.taltalia.app.LoginManager;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.oauth.api.OAuthApi;
import com.taltalia.qvweb.oauth.bean.QvTokenTimeInfo;
import com.taltalia.qvweb.oauth.bean.response.GetTokenResp;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.userauth.QvLocationManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import retrofit2.HttpException;

public class QvOAuthManager {

    /**
     * Last service URL seen; oAuthApi is built for it lazily and reset to null whenever it
     * changes.
     */
    private String currentUrl;
    private QvUser user;
    /**
     * Markers emitted in place of a token to pick the next step; any other string reaching the
     * second flatMap is a cached access token and passes through unchanged.
     */
    private static final String ORDER_GET_TOKEN = "order_get_token";
    private static final String ORDER_REFRESH_TOKEN = "order_refresh_token";
    private OAuthApi oAuthApi;
    private Gson gson = new Gson();

    /**
     * Makes init run only once; unInit leaves it set, so the login listener is never registered
     * twice.
     */
    private boolean isInit;

    private QvOAuthManager() {
    }

    private static class SingletonHolder {
        private static final QvOAuthManager INSTANCE = new QvOAuthManager();
    }

    public static QvOAuthManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init() {
        if (isInit) return;
        isInit = true;
        // 添加获取token服务地址类型
        QvLocationManager.getInstance().addQueryServiceType(4);
        // onLogout only drops the user reference; cached tokens stay in storage until clearToken
        // is called.
        LoginManager.getInstance().addListener(new LoginManager.LoginListener() {
            @Override
            public void onLogin(QvUser user) {
                QvOAuthManager.this.user = user;
            }

            @Override
            public void onLogout() {
                unInit();
            }
        });
    }

    public void unInit() {
        user = null;
        LogUtil.i("unInit");
    }

    public Observable<String> getAccessToken() {
        // Without a logged-in user with an id, this fails at once with message "-10016" and makes
        // no network call.
        if (user == null || TextUtils.isEmpty(user.getId())) {
            LogUtil.e("user info is null");
            return Observable.error(new Throwable(String.valueOf(-10016)));
        }
        return getAccessToken(user.getId(), user.getAccount(), user.getPwd());
    }

    /**
     * 得到token，先判断SP中是否已经存过token，并且没有过期（包括刷新的），没过期就用缓存中的，没有就使用RxJava进行拉取，并且将新得到的token存到Sp中
     */
    public Observable<String> getAccessToken(final String id, final String usr, final String pwd) {
        // Retries at most once. When a cached access token exists, the cache is cleared and the
        // chain resubscribes, so the second attempt finds no cache and uses the password grant.
        // With no cache, an HTTP 403 simply fails. Any other error asks QvLocationManager to
        // search for service 4 again and still fails, so only a later call can use the new
        // address.
        return startGetAccessToken(id, usr, pwd)
                .subscribeOn(Schedulers.io())
                .retry(1, new Predicate<Throwable>() {
                    @Override
                    public boolean test(Throwable throwable) throws Exception {
                        String authTokenCache = QvOAuthSpUtil.getInstance().getAuthAccessToken(id);
                        if (TextUtils.isEmpty(authTokenCache)) {
                            if (throwable instanceof HttpException) {
                                if (((HttpException) throwable).code() == 403) return false;
                            }
                            QvLocationManager.getInstance().researchCurrentService(4);
                            return false;
                        }
                        clearToken(id);
                        LogUtil.i("clear cache, retry");
                        return true;
                    }
                });
    }

    public void clearToken(String userId) {
        LogUtil.i("clearToken: " + userId);
        QvOAuthSpUtil.getInstance().clearAccountInfo(userId);
    }

    public void clearCurrentToken() {
        if (null != user) {
            clearToken(user.getId());
        }
    }

    private Observable<String> startGetAccessToken(final String id, final String usr, final String pwd) {
        return QvLocationManager.getInstance().getCurrentService(4)
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String url) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                // A new service URL invalidates the client, so getApi builds one
                                // against the new base.
                                if (!Objects.equals(currentUrl, url)) {
                                    currentUrl = url;
                                    oAuthApi = null;
                                }
                                // The password is not checked here, so an empty one still reaches
                                // the password grant.
                                if (TextUtils.isEmpty(currentUrl) || TextUtils.isEmpty(id) || TextUtils.isEmpty(usr)) {
                                    EmitterUtils.onError(emitter, -10016);
                                    return;
                                }

                                String authTokenCache = QvOAuthSpUtil.getInstance().getAuthAccessToken(id);   //尝试从缓存中拉取token
                                if (!TextUtils.isEmpty(authTokenCache)) {
                                    // Example: an exp 10 minutes ahead leaves 600000 ms, above the
                                    // 300000 ms margin, so the cached token is emitted with no
                                    // request.
                                    long timeout = getTimeout(authTokenCache);
                                    if ((timeout - System.currentTimeMillis()) > (5 * 60 * 1000)) {
                                        LogUtil.i("use cache token");
                                        emitter.onNext(authTokenCache);
                                        emitter.onComplete();
                                        return;
                                    }

                                    // Reached when the access token has 5 minutes or less left or
                                    // could not be parsed (timeout 0). A refresh token with more
                                    // than 5 minutes left selects a refresh; otherwise control
                                    // falls through to the password grant.
                                    String refreshToken = QvOAuthSpUtil.getInstance().getAuthRefreshToken(id);
                                    if ((getTimeout(refreshToken) - System.currentTimeMillis()) > (5 * 60 * 1000)) {
                                        emitter.onNext(ORDER_REFRESH_TOKEN);
                                        emitter.onComplete();
                                        return;
                                    }
                                }
                                emitter.onNext(ORDER_GET_TOKEN);
                                emitter.onComplete();
                            }
                        }).flatMap(new Function<String, ObservableSource<String>>() {
                            @Override
                            public ObservableSource<String> apply(String order) throws Exception {
                                switch (order) {
                                    case ORDER_GET_TOKEN:
                                        // Both grant branches run the response through
                                        // dealWithTokenResp, so fresh tokens are cached before the
                                        // access token is emitted.
                                        return getToken(usr, pwd).map(dealWithTokenResp(id, usr, pwd));

                                    case ORDER_REFRESH_TOKEN:
                                        // The refresh token is read from the cache again at
                                        // subscription time rather than carried over from the
                                        // decision step.
                                        String refreshToken = QvOAuthSpUtil.getInstance().getAuthRefreshToken(id);
                                        return refreshToken(refreshToken).map(dealWithTokenResp(id, usr, pwd));

                                    default:
                                        break;
                                }
                                // Only a cached access token reaches here, and it is emitted as
                                // is.
                                return Observable.just(order);
                            }
                        });
                    }
                });
    }

    /**
     * 获取token的返回值
     */
    private Function<GetTokenResp, String> dealWithTokenResp(final String id, final String usr, final String pwd) {
        // Logs the remaining lifetime of both tokens, stores them with the credentials under id,
        // and emits the access token.
        return new Function<GetTokenResp, String>() {
            @Override
            public String apply(GetTokenResp response) throws Exception {
                String token = response.getAccess_token();
                String refreshToken = response.getRefresh_token();
                long current = System.currentTimeMillis();
                long tokenTimeout = getTimeout(token);
                long refreshTimeout = getTimeout(refreshToken);
                LogUtil.i("current: " + current +
                        " ,access: " + tokenTimeout + " ,time: " + (tokenTimeout - current) +
                        " ,refresh: " + refreshTimeout + " ,time: " + (refreshTimeout - current));
                QvOAuthSpUtil.getInstance().setAccountInfo(id, usr, pwd, token, refreshToken);
                return token;
            }
        };
    }

    /**
     * 通过用户名、密码，获取token
     */
    private Observable<GetTokenResp> getToken(String usr, String pwd) {
        // A LinkedHashMap keeps the form fields in insertion order; client_flag is "2" in no-login
        // mode and "1" otherwise.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("grant_type", "password");
        map.put("client_id", SDKVariates.ALARM_CLIENT_ID);
        map.put("client_type", String.valueOf(SDKVariates.CLIENT_TYPE));
        map.put("oemid", SDKVariates.OEM_ID);
        map.put("appid", String.valueOf(SDKVariates.APP_ID));
        map.put("usr", usr);
        map.put("pwd", pwd);
        map.put("region_id", String.valueOf(QvLocationManager.getInstance().getCurrentRegionId()));
        map.put("client_flag", SDKConfig.isNoLoginMode() ? "2" : "1");

        return getApi().flatMap(new Function<OAuthApi, ObservableSource<GetTokenResp>>() {
            @Override
            public ObservableSource<GetTokenResp> apply(OAuthApi oAuthApi) throws Exception {
                return oAuthApi.getToken(map);
            }
        });
    }

    /**
     * 通过refreshToken，刷新token
     */
    private Observable<GetTokenResp> refreshToken(String refreshToken) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("grant_type", "refresh_token");
        map.put("refresh_token", refreshToken);
        return getApi().flatMap(new Function<OAuthApi, ObservableSource<GetTokenResp>>() {
            @Override
            public ObservableSource<GetTokenResp> apply(OAuthApi oAuthApi) throws Exception {
                return oAuthApi.refreshToken(map);
            }
        });
    }

    /**
     * Fails with "-10016" when no service URL is known. Otherwise the Retrofit client is built
     * lazily on the io scheduler, and a build error is logged and reported as -1.
     */
    private Observable<OAuthApi> getApi() {
        if (TextUtils.isEmpty(currentUrl)) {
            return Observable.error(new Throwable(String.valueOf(-10016)));
        }

        return Observable.create(new ObservableOnSubscribe<OAuthApi>() {
            @Override
            public void subscribe(ObservableEmitter<OAuthApi> emitter) throws Exception {
                if (oAuthApi == null) {
                    try {
                        oAuthApi = RetrofitUtil.getJsonRetrofit(currentUrl).create(OAuthApi.class);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }

                if (oAuthApi != null) {
                    emitter.onNext(oAuthApi);
                    emitter.onComplete();
                } else {
                    EmitterUtils.onError(emitter, -1);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Splits the JWT on dots, base64url-decodes the second segment, parses it as QvTokenTimeInfo
     * and turns exp from seconds into milliseconds, so exp 100 gives 100000. A null token, a
     * missing segment, or bad Base64 or JSON returns 0, which callers treat as already expired.
     */
    private long getTimeout(String token) {
        try {
            if (token != null) {
                String[] split = token.split("\\.");
                String jwt = new String(Base64.decode(split[1], Base64.URL_SAFE));

                QvTokenTimeInfo timeInfo = gson.fromJson(jwt, QvTokenTimeInfo.class);
                return timeInfo.getExp() * 1000L;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return 0;
    }
}
