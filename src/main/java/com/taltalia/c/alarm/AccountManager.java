/*
 * Implements the DeviceManager account and device operations: login, registration, reset codes,
 * password changes, binding, removal, renaming, listing, attachments and LAN search. Most methods
 * build a request body with UserAuthRequestHelper or UserAuthJsonRequestHelper and pass it to the
 * shared RequestExecutor singleton. The executor's callbacks turn server replies into QvResult
 * objects or int codes for the caller's listener. Account passwords are SHA-256 hashed here before
 * they are sent, except a login password that already has 64 characters. In no-login mode, the
 * first bindDevice registers a free account, stores its credentials in SpUtil, and then calls
 * login, so bind and login share the executor's current-user state.
 */
package com.taltalia.c.alarm;

import android.text.TextUtils;

import com.taltalia.app.LoginManager;
import com.taltalia.app.RxLoadHelper;
import com.taltalia.app.SdkFacade;
import com.taltalia.device.api.DeviceManager;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceBindInfo;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.common.UpChannelManager;
import com.taltalia.qvweb.publico.entity.QvAccountInfo;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.QvLocationManager;
import com.taltalia.qvweb.userauth.UserAuthJsonRequestHelper;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.DevBindResp;
import com.taltalia.qvweb.userauth.bean.response.DevBindingStatusQueryResp;
import com.taltalia.qvweb.userauth.bean.response.DeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.UserFreeRegisterResp;
import com.taltalia.qvweb.userauth.bean.response.UserPswResetResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AccountManager implements DeviceManager {
    /**
     * Shared RequestExecutor singleton. Every request and the current logged-in user go through
     * it.
     */
    RequestExecutor client;

    /**
     * Holder idiom: the JVM creates the single instance on the first getInstance call, and class
     * initialization makes that step thread safe.
     */
    private static class SingletonHolder {
        private static final AccountManager instance = new AccountManager();
    }

    public static AccountManager getInstance() {
        return AccountManager.SingletonHolder.instance;
    }

    private AccountManager() {
        client = RequestExecutor.getInstance();
    }

    @Override
    public void logoutAlarmServer(SimpleLoadListener listener) {
        // Logs out with the global alarm client id and account id. The work runs on an io thread,
        // and the result comes back on the main thread. toCodeSink reduces the result to an int
        // code for the listener.
        QvAlarmCore.getInstance().alarmServerLogout(SDKVariates.ALARM_CLIENT_ID, SDKVariates.ACCOUNT_ID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxLoadHelper.toCodeSink(listener));
    }

    @Override
    public void modifyAccountInfo(String info, SimpleLoadListener listener) {
        client.sendRequest(UserAuthRequestHelper.AccountInfoModify(info), listener);
    }

    @Override
    public void login(final String account, final String password, final int accountType, final LoadListener<QvUser> listener) {
        // The login user always gets type 0 and an empty auth code. accountType only affects which
        // name is handed to LoginManager afterwards.
        QvUser user = new QvUser();
        user.setAccount(account);
        // a 64-character password is treated as already hashed
        user.setPwd(!TextUtils.isEmpty(password)
                && password.length() != 64 ? QvEncrypt.sha256(password) : password);
        user.setAuthCode("");
        user.setType(0);

        // Any previous user is removed from the executor before the new login request is sent.
        QvUser tempUser = client.getCurrentUser();
        if (tempUser != null) {
            LogUtil.i("clear user: " + tempUser.getAccount());
            client.clearCurrentUser();
        }

        client.login(user, new LoadListener<QvUser>() {
            @Override
            public void onResult(QvResult<QvUser> result) {
                // The name handed to LoginManager defaults to the typed account. For accountType 1
                // on success, the returned email is preferred, then the mobile, and the typed
                // account is used only if both are empty.
                String user = account;
                if (result.retSuccess()
                        && accountType == 1) {
                    QvUser loginUser = result.getResult();
                    if (!TextUtils.isEmpty(loginUser.getEmail())) {
                        user = loginUser.getEmail();
                    } else if (!TextUtils.isEmpty(loginUser.getMobile())) {
                        user = loginUser.getMobile();
                    }
                }

                // handleLogin runs on both success and failure, and always before the caller's
                // listener sees the result.
                LoginManager.getInstance().handleLogin(user, result);
                listener.onResult(result);
            }
        });
    }

    @Override
    public void register(int activeWay, String email, String password, String account, String authCode, SimpleLoadListener listener) {
        // The password is hashed here, and activeWay goes through as registerAccount's activeWay, so
        // its 0/1/2 rules and error codes apply.
        registerAccount(new QvUser("", QvEncrypt.sha256(password), 0, authCode, account, "", email, ""), activeWay, listener);
    }

    @Override
    public void requestResetCode(int type, String account, final SimpleLoadListener listener) {
        // Type 0 asks for a mobile code and type 1 for an email code. Any other value reports
        // -10004 without sending a request.
        switch (type) {
            case 0: // mobile
                sendResetCode(account, "auth-mobile", listener);
                break;
            case 1: // email
                sendResetCode(account, "auth-email", listener);
                break;
            default:
                listener.onResult(-10004);
                break;
        }
    }

    /**
     * Sends a reset-code request for the account. If the server answers with a redirect, it
     * switches region and calls itself again with the same arguments, so each redirect costs one
     * more request.
     */
    private void sendResetCode(final String account, final String type, final SimpleLoadListener listener) {
        QvUser user = new QvUser();
        user.setAccount(account);
        LoadListener<Object> request = new LoadListener<Object>() {
            @Override
            public void onResult(QvResult<Object> result) {
                listener.onResult(result.getCode());
            }
        };

        // Two listeners are given: the first forwards only a plain code, and the typed one below
        // reads the response header.
        UpChannelManager.Task mTask = client.createTask(
                UserAuthRequestHelper.resetUserPwd(user, type),
                UserPswResetResp.class,
                request,
                new LoadListener<UserPswResetResp>() {
                    @Override
                    public void onResult(QvResult<UserPswResetResp> result) {
                        // When the header result equals 100101000, the content carries a redirect
                        // region id. The location manager is switched to that region before the
                        // retry, so the retry goes to the new group.
                        if (result.getResult().getHeader().getResult() == 100101000) {
                            QvLocationManager.getInstance().switchToTargetGroup(result.getResult().getContent().getRedirectRegionId());// 跳转到目标Group
                            sendResetCode(account, type, listener);
                        } else {
                            listener.onResult(result.getCode());
                        }
                    }
                }
        );
        // The task is marked as not needing a logged-in user.
        mTask.setNeedLogin(false);
        client.executeTask(mTask);
    }

    /**
     * Checks the field that matches activeWay and picks the auth parameter. A missing email for
     * way 0 or 2 gives -10001, a missing mobile for way 1 gives -10002, and an unknown way gives
     * -10003, each without a request. Example: way 1 with an empty mobile reports -10002.
     */
    public void registerAccount(QvUser user, int activeWay, SimpleLoadListener listener) {
        String authCodePara;
        switch (activeWay) {
            case 0:///email
                if (TextUtils.isEmpty(user.getEmail())) {
                    LogUtil.e("email is empty");
                    listener.onResult(-10001);return;
                }
                authCodePara = "email";
                break;
            case 1: ///auth-mobile
                if (TextUtils.isEmpty(user.getMobile())) {
                    LogUtil.e("mobile is empty");
                    listener.onResult(-10002);return;
                }
                authCodePara = "auth-mobile";
                break;
            case 2: ///auth-email
                if (TextUtils.isEmpty(user.getEmail())) {
                    LogUtil.e("email is empty");
                    listener.onResult(-10001);return;
                }
                authCodePara = "auth-email";
                break;
            default:
                LogUtil.e("active way error");
                listener.onResult(-10003);return;
        }
        // Sent with flags true,false, the same as requestSignUpCode. resetPasswordByCode uses
        // false,false.
        client.sendRequestWithOptions( true,false,
                UserAuthRequestHelper.getAccountRegisterReqBody(user,authCodePara), listener);
    }

    @Override
    public void changePassword(String oldPwd, String newPwd, SimpleLoadListener listener) {
        // Both passwords are hashed before sending. On code 0, the current user's stored password
        // is replaced with the new hash before the caller hears the code.
        client.sendRequest(UserAuthRequestHelper.getPasswordModifyReqBody(QvEncrypt.sha256(oldPwd), QvEncrypt.sha256(newPwd)),
                new SimpleLoadListener() {
            @Override
            public void onResult(int code) {
                // 修改密码成功，更新当前用户信息
                if (code == 0) {
                    QvUser user = client.getCurrentUser();
                    user.setPwd(QvEncrypt.sha256(newPwd));
                }

                listener.onResult(code);
            }
        });
    }

    @Override
    public void registerByMobile(String mobile, String password, String authCode,
                                    SimpleLoadListener listener) {
        // The mobile is the last constructor argument and way 1 requires it, so an empty mobile
        // reports -10002.
        QvUser user = new QvUser("",QvEncrypt.sha256(password), 0 ,authCode,"", "","",mobile );
        registerAccount(user, 1,listener);
    }

    @Override
    public void resetPasswordByCode(int type, String account, String pwd, String verifyCode, SimpleLoadListener listener) {
        // The password is hashed, and the account and verify code are sent as given.
        client.sendRequestWithOptions( false,false,
                UserAuthRequestHelper.resetUserPwdByPhone(account, verifyCode, QvEncrypt.sha256(pwd)), listener);
    }

    @Override
    public void bindDevice(final String umid, final String macAddress, final String encryptedSafePwd,
                                final String verifyCode, final LoadListener<QvDevice> listener){
        // The device starts with umid, the MAC address as its name, and the encoded safe password
        // as auth code with encryption type 1. Later server data overwrites the auth code.
        final QvDevice device = new QvDevice();
        device.setUmid(umid);//设备序列号
        device.setDevName(macAddress);
        device.setAuthCode(QvEncrypt.EncodeDevicePassword(encryptedSafePwd));//设备登录密码
        device.setTypeOfPwdEncrypted(1);

        // In no-login mode with no stored user name, the device is sent in a free-register request
        // that also creates an account. In every other case it takes a plain bind request.
        if (SDKConfig.isNoLoginMode() && TextUtils.isEmpty(SpUtil.getInstance().getNoLoginUserName())) {
            // The raw UUID is stored, and its hash goes to the server. A UUID string has 36
            // characters, not 64, so login hashes it again and sends the same hash at
            // login.
            final String password = UUID.randomUUID().toString();
            // The caller's listener is given to the task as the plain listener. The typed listener
            // below handles the register reply.
            UpChannelManager.Task mTask = client.createTask(
                    UserAuthRequestHelper.getUserFreeRegisterReqBody(device, QvEncrypt.sha256(password)),
                    UserFreeRegisterResp.class,
                    listener,
                    new LoadListener<UserFreeRegisterResp>() {
                        @Override
                        public void onResult(QvResult<UserFreeRegisterResp> registerResult) {
                            // The new account and the raw UUID are stored, then account info is
                            // saved with the current region id. After that, the server's device
                            // data is applied and login runs with account type 0.
                            UserFreeRegisterResp.Content content = registerResult.getResult().getContent();
                            String account = content.getAccount();

                            SpUtil.getInstance().setNoLoginUserName(account);
                            SpUtil.getInstance().setNoLoginPassword(password);

                            QvAccountInfo accountInfo = new QvAccountInfo();
                            accountInfo.setGroupId(QvLocationManager.getInstance().getCurrentRegionId());
                            accountInfo.setAccount(account);
                            SpUtil.getInstance().setAccountInfo(accountInfo);

                            applyDeviceInfo(device, content.getDynamicPwd(), content.getPwdExpired(),
                                    content.getDataEncodeKey(), content.getIsDefaultOutAuthcode(), content.getDefaultOutAuthCode(),
                                    content.getTransparentbasedata(), content.getAuthCode(), content.getType(), content.getModel(),
                                    content.getChannelNum());
                            // login also replaces the executor's current user and calls
                            // LoginManager. The caller gets the bound device only if login
                            // succeeds, otherwise the login code.
                            login(account, password, 0, new LoadListener<QvUser>() {
                                @Override
                                public void onResult(QvResult<QvUser> result1) {
                                    if (!result1.retSuccess()) {
                                        listener.onResult(new QvResult<QvDevice>(result1.getCode()));// 获取用户信息,失败
                                    } else {
                                        listener.onResult(new QvResult<QvDevice>(device));// 获取用户信息,成功
                                    }
                                }
                            });
                        }
                    }
            );
            mTask.setNeedLogin(false);
            // The task is flagged to use the current group, which matches the region id saved in
            // the account info above.
            mTask.setNeedUseCurrentGroup(true);
            client.executeTask(mTask);
        } else {
            // Fills the device from the bind reply and reports that same device instance to the
            // caller.
            final LoadListener<DevBindResp> bindDevice = new LoadListener<DevBindResp>() {
                @Override
                public void onResult(QvResult<DevBindResp> result) {
                    DevBindResp.Content content = result.getResult().getContent();
                    applyDeviceInfo(device, content.getDynamicPwd(), content.getPwdExpired(),
                            content.getDataEncodeKey(), content.getIsDefaultOutAuthcode(), content.getDefaultOutAuthCode(),
                            content.getTransparentBasedata(), content.getAuthCode(), content.getType(), content.getModel(),
                            content.getChannelNum());
                    listener.onResult(new QvResult<QvDevice>(device));// 绑定设备,成功
                }
            };

            // A null or empty verify code uses the plain bind body. Otherwise the JSON v2 bind
            // sends the code with the device.
            if (TextUtils.isEmpty(verifyCode)) {
                client.requestForResult(
                        UserAuthRequestHelper.getBindDeviceReqBody(device),
                        DevBindResp.class,
                        listener,
                        bindDevice);
            } else {
                client.requestForResult(UserAuthJsonRequestHelper.bindDeviceV2(device, verifyCode)
                        , DevBindResp.class
                        , listener
                        , bindDevice);
            }
        }
    }

    /**
     * Copies the server's device data onto the device, overwriting the auth code set in
     * bindDevice.
     */
    private void applyDeviceInfo(QvDevice device, String dynamicPwd, String pwdExpiredTime, String dataEncodeKey,
                                 int isDefaultOutAuthcode, String defaultOutAuthcode, String transparentBasedata,
                                 String authCode, String type, String model, String channelNum) {
        device.setPassword(dynamicPwd);
        device.setPwdExpiredTime(pwdExpiredTime);
        device.setDataEncodeKey(dataEncodeKey);
        device.setIsDefaultOutAuthcode(isDefaultOutAuthcode);
        device.setDefaultOutAuthcode(defaultOutAuthcode);
        device.setTransparentBasedata(transparentBasedata);
        device.setAuthCode(authCode);
        device.setType(type);//设备类型
        device.setModel(model);//设备型号信息
        // Channel count defaults to 1. Example: "4" gives 4, while "abc" is logged and stays 1,
        // and so does a null or empty value.
        int iChannelNum = 1;
        //通道信息
        if (!TextUtils.isEmpty(channelNum)) {
            try {
                iChannelNum = Integer.parseInt(channelNum);
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
        device.setChannelNum(iChannelNum);
        // Runs last, so the helper sees the device with its type, model and channel count already
        // set.
        QvDeviceHelper.getInstance().setDeviceModelInfo(device);
    }

    @Override
    public void removeDevice(QvDevice device, boolean isShared, SimpleLoadListener listener) {
        // isShared=true sends one of the share/friend removal requests, chosen by mode. isShared=false
        // sends an unbind.
        if (isShared) {
            // No-login mode is checked first, so a compat device in no-login mode still takes the
            // no-login share unbind.
            if (SDKConfig.isNoLoginMode()) {
                client.sendRequest(UserAuthRequestHelper.noLoginShareUnbind(device.getUmid()),listener );
            }else if (SDKVariates.isCompatDevice()) {
                // The compat request takes a list of QvDevice objects. The other request takes
                // umid strings.
                List<QvDevice> listDevice = new ArrayList<>(1);
                listDevice.add(device);
                client.sendRequest(UserAuthRequestHelper.friendDeleteDevice(listDevice), listener);
            } else {
                List<String> listDevUmid = new ArrayList<>();
                listDevUmid.add(device.getUmid());
                client.sendRequest(UserAuthRequestHelper.friendDelDevice(listDevUmid), listener);
            }
        } else {
            client.sendRequest(UserAuthRequestHelper.getDevUnbindReqBody(device), listener);
        }
    }

    @Override
    public void getDeviceBindInfo(String umid, int cloudType, LoadListener<QvDeviceBindInfo> listener) {
        // Only the umid and cloud type are set. The query needs nothing else from the device.
        QvDevice device = new QvDevice();
        device.setUmid(umid);
        device.setCloudType(cloudType);

        client.requestForResult(UserAuthRequestHelper.getDevBindingStatusReqBody(device)
                , DevBindingStatusQueryResp.class
                , listener
                , new LoadListener<DevBindingStatusQueryResp>() {
                    @Override
                    public void onResult(QvResult<DevBindingStatusQueryResp> result) {
                        QvDeviceBindInfo info = new QvDeviceBindInfo();
                        DevBindingStatusQueryResp.Content content = result.getResult().getContent();
                        info.setCurrent(content.getCurrent());
                        info.setLimits(content.getLimits());

                        // The upper limit requires status > 0, and when isResetCodeUsed is present
                        // it must also be > 0. Example: status 1 with isResetCodeUsed 0 gives
                        // false, and with it null gives true.
                        if (content.getIsResetCodeUsed() != null) {
                            info.setUpperLimit(content.getStatus() > 0 && content.getIsResetCodeUsed() > 0);
                        } else {
                            info.setUpperLimit(content.getStatus() > 0);
                        }

                        // A null isRegistered forces weak bind off. Otherwise, a present
                        // isSupportWeakBind sets it true only for 1, and an absent one leaves the
                        // QvDeviceBindInfo default.
                        if (content.getIsRegistered() == null) {
                            info.setSupportWeakBind(false);
                        } else if (content.getIsSupportWeakBind() != null) {
                            info.setSupportWeakBind(content.getIsSupportWeakBind() == 1);
                        }

                        listener.onResult(new QvResult<>(info));
                    }
                });
    }

    @Override
    public void getDeviceList(final LoadListener<List<QvDevice>> listener) {
        // The share options go to the request as 1 or 0 flags, and the request is sent with the
        // false flag.
        client.requestForResultWithFlag(
                UserAuthRequestHelper.getDevList(SDKConfig.DIRECT_SHARE_DEVICE ? 1 : 0,
                        SDKConfig.ACCEPT_SUB_SHARE ? 1 : 0),
                false,
                DeviceListResp.class,
                listener,
                new LoadListener<DeviceListResp>() {
                    @Override
                    public void onResult(QvResult<DeviceListResp> result) {
                        // On failure only the code is passed on. On success, the helper converts
                        // the response into QvDevice objects.
                        if (!result.retSuccess()) {
                            listener.onResult(new QvResult<List<QvDevice>>(result.getCode()));
                            return;
                        }
                        List<QvDevice> devices = QvDeviceHelper.getInstance().getDeviceList(result.getResult());
                        listener.onResult(new QvResult<List<QvDevice>>(devices));
                    }
                });
    }

    @Override
    public void renameDevice(String umid, String name, boolean isShare, Integer isHsDevice, SimpleLoadListener listener) {
        // name is sent as the memo when sharing and as the name otherwise. Note that the two
        // helpers take isHsDevice and name in different orders.
        if (isShare) {
            client.sendRequest (UserAuthRequestHelper.deviceModifyMemo(umid, isHsDevice, name),listener);
        }else {
            client.sendRequest ( UserAuthRequestHelper.deviceModifyName(umid, name, isHsDevice),listener);
        }
    }

    @Override
    public void unbindDevice2(String umid, SimpleLoadListener listener) {
        // The executor performs the whole unbind and reports to the listener.
        client.unbindDevice(umid,listener);
    }

    @Override
    public void requestSignUpCode(String umid, String verifyCode, SimpleLoadListener listener) {
        // umid and verifyCode go to the phone auth request with flags true,false.
        client.sendRequestWithOptions(true,
                false,
                UserAuthRequestHelper.userAuthByPhone(umid, verifyCode),
                listener);
    }

    @Override
    public void setDeviceInfoChangeListener(SdkFacade.DeviceChangeListener listener) {
        // The listener is stored in the executor, not in this class.
        client.setOnDeviceInfoChangeListener(listener);
    }

    @Override
    public void searchLanDevices(LoadListener<List<QvLanSearchInfo>> listener) {
        // Runs the native LAN search on an io thread and emits its list once.
        Observable<List<QvLanSearchInfo>> search = Observable.create(new ObservableOnSubscribe<List<QvLanSearchInfo>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<QvLanSearchInfo>> emitter) throws Exception {
                emitter.onNext(QvJniApi.getLanSearchInfo());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());

        // Runs the compat search on an io thread. A null result becomes an empty list, so this
        // source always emits exactly one list.
        Observable<List<QvLanSearchInfo>> searchForCompat = Observable.create(new ObservableOnSubscribe<List<QvLanSearchInfo>>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<List<QvLanSearchInfo>> emitter) throws Exception {
                SDKVariates.getLtCompatManager().searchLanDevices(new LoadListener<List<QvLanSearchInfo>>() {
                    @Override
                    public void onResult(QvResult<List<QvLanSearchInfo>> result) {
                        emitter.onNext(result.getResult() != null ? result.getResult() : new ArrayList<QvLanSearchInfo>());
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.io());

        // zip waits for one list from each search before combining them and delivering the result
        // through RxLoadHelper.
        RxLoadHelper.subscribeLoad(listener, Observable.zip(search, searchForCompat, new BiFunction<List<QvLanSearchInfo>, List<QvLanSearchInfo>, List<QvLanSearchInfo>>() {
            @Override
            public List<QvLanSearchInfo> apply(@NonNull List<QvLanSearchInfo> localDeviceInfos, @NonNull List<QvLanSearchInfo> netDeviceInfos) throws Exception {
                // The native list is extended in place: native entries come first, followed by the
                // compat entries.
                localDeviceInfos.addAll(netDeviceInfos);
                return localDeviceInfos;
            }
        }));
    }

    @Override
    public void getDeviceAttachments(List<String> umids, List<Integer> types, LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        client.requestForResultWithFlag(
                UserAuthJsonRequestHelper.getSubDeviceList(umids, SDKConfig.ACCEPT_SUB_SHARE ? 1 : 0, types),
                false,
                GetSubDeviceListResp.class,
                listener,
                new LoadListener<GetSubDeviceListResp>() {
                    @Override
                    public void onResult(QvResult<GetSubDeviceListResp> result) {
                        // The converted list is delivered on the main thread. A null list is
                        // reported as code -1.
                        final List<QvDeviceAttachmentInfo> attachmentInfo = QvDeviceHelper.getInstance().getAttachmentInfo(result.getResult());
                        RxJavaUtils.RunOnMainThread(new RxJavaUtils.WaitCallBack() {
                            @Override
                            public void onWait() {
                                listener.onResult(attachmentInfo != null
                                        ? new QvResult<List<QvDeviceAttachmentInfo>>(attachmentInfo)
                                        : new QvResult<List<QvDeviceAttachmentInfo>>(-1));
                            }
                        });
                    }
                });
    }

    @Override
    public void setSubDevices(String deviceId, List<QvDeviceAttachmentInfo.SubDevice> subDevices, SimpleLoadListener listener) {
        // Sends the visibility settings for the given device's sub-devices and reports the
        // resulting code.
        client.sendRequest(
                UserAuthJsonRequestHelper.setSubDeviceVisibility(deviceId, subDevices),
                listener);
    }

    @Override
    public void updateHsDevice(QvDevice device, SimpleLoadListener listener) {
        // Sends the device's update request and passes the result code to the listener.
        client.sendRequest ( UserAuthRequestHelper.updateHsDevice(device), listener );
    }
}
