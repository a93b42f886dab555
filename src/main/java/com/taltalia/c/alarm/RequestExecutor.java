/*
 * Gateway to the cloud account service. Every request is wrapped in an UpChannelManager task and
 * passed to UpChannelManager.send, with one listener for failures and one handler for the parsed
 * successful answer. Most public methods are thin layers over createTask and executeTask that
 * differ only in the login and group flags they set. login stores the session and account ids in
 * SDKVariates, keeps the user as currentUser and starts the alarm-server login. onDeviceInfoChange
 * reads the device list again to notify the change listener.
 */
package com.taltalia.c.alarm;

import com.taltalia.app.DeviceStore;
import com.taltalia.app.SdkFacade;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvweb.publico.common.UpChannelManager;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;
import com.taltalia.qvweb.userauth.bean.response.DeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;

import io.reactivex.schedulers.Schedulers;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Holds the logged-in account of the cloud and turns each request of AccountManager and
 * FriendShareManager2 into an UpChannelManager task: the listener hears failures (as codes),
 * the handler the answer of a successful request.
 */
public class RequestExecutor {
    private static final RequestExecutor instance = new RequestExecutor();
    /**
     * Set only by a successful login and cleared by clearCurrentUser, so it is null before any
     * login.
     */
    private QvUser currentUser;
    /**
     * Receives refreshed devices from onDeviceInfoChange; clear drops it.
     */
    private SdkFacade.DeviceChangeListener deviceChangeListener;

    public static RequestExecutor getInstance() {
        return instance;
    }

    public QvUser getCurrentUser() {
        return currentUser;
    }

    public void clearCurrentUser() {
        currentUser = null;
        // Also resets the shared session id that login set.
        SDKVariates.SESSION_ID = "";
    }

    public void clear() {
        clearCurrentUser();
        deviceChangeListener = null;
    }

    public void setOnDeviceInfoChangeListener(SdkFacade.DeviceChangeListener listener) {
        deviceChangeListener = listener;
    }

    /**
     * A device took new settings (its auth code): the listener hears of the device as the cloud now
     * holds it (dynamic password, keys, powers), read again with the account's device list.
     */
    public void onDeviceInfoChange(QvDevice device) {
        // The config booleans become 1/0 query flags, so DIRECT_SHARE_DEVICE true gives 1. Null is
        // passed as the failure listener, so only success is handled here.
        request(UserAuthRequestHelper.getDevList(SDKConfig.DIRECT_SHARE_DEVICE ? 1 : 0, SDKConfig.ACCEPT_SUB_SHARE ? 1 : 0),
                DeviceListResp.class, null, r -> {
                    // Compares umids against every returned device and reports each match. Nothing
                    // is reported when the listener is unset or the device is not in the list.
                    for (QvDevice known : QvDeviceHelper.getInstance().getDeviceList(r.getResult())) {
                        if (known.getUmid().equals(device.getUmid()) && deviceChangeListener != null) deviceChangeListener.onChange(known);
                    }
                });
    }

    /**
     * Base builder; every method here that builds a task goes through it.
     */
    public <R> UpChannelManager.Task<R> createTask(Object request, Class<R> cls, LoadListener<?> listener, LoadListener<R> handler) {
        return new UpChannelManager.Task<>(request, cls, listener, handler);
    }

    /**
     * Builds the base task, then sets the login and current-group flags before returning it
     * unsent.
     */
    public <R> UpChannelManager.Task<R> createTask(Object request, boolean needLogin, boolean needUseCurrentGroup, boolean createAccount,
                                                   Class<R> cls, LoadListener<?> listener, LoadListener<R> handler) {
        UpChannelManager.Task<R> task = createTask(request, cls, listener, handler);
        task.setNeedLogin(needLogin);
        task.setNeedUseCurrentGroup(needUseCurrentGroup);
        return task;
    }

    public void executeTask(UpChannelManager.Task<?> task) {
        // Tasks are sent only from here; building a task alone sends nothing.
        UpChannelManager.getInstance().send(task);
    }

    public void submit(UpChannelManager.Task<?> task) {
        executeTask(task);
    }

    public <R> void request(Object request, Class<R> cls, LoadListener<?> listener, LoadListener<R> handler) {
        executeTask(createTask(request, cls, listener, handler));
    }

    public <R> void requestForResult(Object request, Class<R> cls, LoadListener<?> listener, LoadListener<R> handler) {
        request(request, cls, listener, handler);
    }

    public <R> void requestForResultWithFlag(Object request, boolean needUseCurrentGroup, Class<R> cls,
                                             LoadListener<?> listener, LoadListener<R> handler) {
        // Only the group flag is set, so the login flag keeps the task's default.
        UpChannelManager.Task<R> task = createTask(request, cls, listener, handler);
        task.setNeedUseCurrentGroup(needUseCurrentGroup);
        executeTask(task);
    }

    public void sendRequestWithOptions(boolean needUseCurrentGroup, boolean needLogin, Object request, SimpleLoadListener listener) {
        // Adapts the result to a SimpleLoadListener: a failure reports its result code, and any
        // success reports 0 without reading the response body.
        UpChannelManager.Task<UserAuthComResp> task = createTask(request, UserAuthComResp.class,
                (QvResult<Object> r) -> listener.onResult(r.getCode()), r -> listener.onResult(0));
        task.setNeedLogin(needLogin);
        task.setNeedUseCurrentGroup(needUseCurrentGroup);
        executeTask(task);
    }

    public void sendRequest(Object request, SimpleLoadListener listener) {
        // Defaults: the current group is not used and a login is required.
        sendRequestWithOptions(false, true, request, listener);
    }

    public void send(Object request, SimpleLoadListener listener) {
        sendRequest(request, listener);
    }

    public void unbindDevice(String umid, SimpleLoadListener listener) {
        // A bare device that carries only the umid is enough to build the unbind body.
        QvDevice device = new QvDevice();
        device.setUmid(umid);
        sendRequest(UserAuthRequestHelper.getDevUnbindReqBody(device), listener);
    }

    public void login(QvUser user, LoadListener<QvUser> listener) {
        UpChannelManager.Task<LoginResp> task = createTask(UserAuthRequestHelper.userLogin(user), LoginResp.class, listener,
                result -> {
                    // Content may be null. In that case the session and account fields keep their
                    // old values, but the user is still stored and reported.
                    LoginResp.Content content = result.getResult().content;
                    if (content != null) {
                        // The session and account ids go into the shared SDKVariates, which
                        // QvAlarmCore reads for its envelopes and its login check.
                        SDKVariates.SESSION_ID = content.session;
                        SDKVariates.ACCOUNT_ID = content.accountId;
                        user.setId(content.accountId);
                        user.setNick(content.nick);
                        user.setEmail(content.email);
                        user.setMobile(content.mobile);
                    }
                    currentUser = user;
                    // The alarm login below runs after ACCOUNT_ID is set, because QvAlarmCore logs
                    // in under that account.
                    DeviceStore.saveUser(user);
                    // The alarm server gets the account with this phone's push token, so pushes reach it.
                    QvAlarmCore.getInstance().alarmServerLogin().subscribeOn(Schedulers.io())
                            .subscribe(code -> LogUtil.i("alarm login"), LogUtil::printStackTrace);
                    // The listener hears of success with the same user object that was filled in
                    // above, without waiting for the alarm login to finish.
                    listener.onResult(new QvResult<>(user));
                });
        // The login request itself must not require a login, so this flag is cleared.
        task.setNeedLogin(false);
        executeTask(task);
    }

    /**
     * Simple XML mapping of the login answer. With strict false, unknown elements are ignored, and
     * every field is optional, so absent ones stay null.
     */
    @Root(name = "envelope", strict = false)
    static class LoginResp extends UserAuthComResp {
        @Element(name = "content", required = false)
        Content content;

        @Root(name = "content", strict = false)
        static class Content {
            @Element(name = "session", required = false)
            String session;
            @Element(name = "account-id", required = false)
            String accountId;
            @Element(name = "nick", required = false)
            String nick;
            @Element(name = "email", required = false)
            String email;
            @Element(name = "mobile", required = false)
            String mobile;
        }
    }
}
