/*
 * Implements DeviceManager's account and device operations on top of QvUserAuthCore, QvAlarmCore
 * and a native LAN search. Each method builds its request, hashes or encodes passwords with
 * QvEncrypt where needed, and reports back through the caller's listener, either by callback
 * adapters inherited from BaseUserService or by RxJava subscription. Login state is spread over
 * LoginManager, the user cached in QvUserAuthCore and the no-login account saved in SpUtil.
 * bindDevice reads that saved account name to decide whether to register a no-login account first,
 * and noLoginRegister writes it before logging in.
 */
package com.taltalia.c.alarm;

import android.text.TextUtils;

import com.taltalia.app.SdkFacade.DeviceChangeListener;
import com.taltalia.app.LoginManager;
import com.taltalia.device.api.DeviceManager;
import com.taltalia.base.BaseUserService;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.core.QvUserAuthCore;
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
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.entity.QvUserFreeRegisterResp;
import com.taltalia.qvweb.publico.utils.SpUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UserServiceImpl extends BaseUserService implements DeviceManager {

    /**
     * 获取单例对象
     * @return 完成初始化的单例对象
     */
    public static UserServiceImpl getInstance() {
        return UserServiceHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder only when INSTANCE is first read, so the singleton is built
     * once, on the first getInstance call.
     */
    private static class UserServiceHolder {
        private static final UserServiceImpl INSTANCE = new UserServiceImpl();
    }

    private UserServiceImpl() {
        // Construct
    }

    @Override
    public void requestSignUpCode(String devId, String userName, SimpleLoadListener listener) {
        // The simpleCallback adapter maps the core's outcome to an int code for the listener.
        QvUserAuthCore.getInstance().sendAuthCodeToPhone(devId, userName, simpleCallback(listener));
    }

    @Override
    public void registerByMobile(final String mobile, String password, String authCode, final SimpleLoadListener listener) {
        // Positional QvUser arguments: the password is sha256-hashed before sending, the auth code
        // goes through as given and the mobile number fills the last slot; the activation way is
        // fixed at 1.
        QvUser user = new QvUser("", QvEncrypt.sha256(password), 0, authCode, "", "", "", mobile);

        QvUserAuthCore.getInstance().accountRegister(user, 1, simpleCallback(listener));
    }


    @Override
    public void register(int activeWay, String email, String password, String account, String authCode, final SimpleLoadListener listener) {
        // Same registration as registerByMobile, but with the caller's activeWay, account and email.
        QvUser user = new QvUser("", QvEncrypt.sha256(password), 0, authCode, account, "", email, "");

        QvUserAuthCore.getInstance().accountRegister(user, activeWay, simpleCallback(listener));
    }


    /**
     * 账号登录
     * @param account      账号
     * @param password     密码
     * @param listener     结果回调
     */
    @Override
    @SuppressWarnings("unchecked")
    public void login(final String account, String password, final int ownerType, final LoadListener<QvUser> listener) {
        final QvUser user = new QvUser();
        user.setAccount(account);
        // 64 位的密码视为已做过 sha256，不再重复加密
        if (TextUtils.isEmpty(password) || password.length() == 64) {
            // An empty or null password is also passed through as is instead of being hashed.
            user.setPwd(password);
        } else {
            user.setPwd(QvEncrypt.sha256(password));
        }
        user.setAuthCode("");
        user.setType(0);
        // One QvResult is filled by whichever callback fires: code only on failure, code plus user
        // on success.
        final QvResult<QvUser> result = new QvResult();

        QvUserAuthCore.getInstance().userLogin(user, new QvUserAuthCore.LoginCallBack() {
            @Override
            public void onSuccess(QvRespHeader header, QvUser user) {
                result.setCode(header.getResult());
                result.setResult(user);

                // LoginManager.handleLogin runs before the listener and only on the success path,
                // whatever code the header holds; onFail never reaches it.
                LoginManager.getInstance().handleLogin(account, result);
                listener.onResult(result);
            }

            @Override
            public void onFail(int error) {
                result.setCode(error);
                listener.onResult(result);
            }
        });

    }


    /**
     * 重置帐号密码
     * @param type         0 手机，1 邮箱
     * @param user         帐号
     * @param listener     结果回调
     */
    @Override
    public void requestResetCode(int type, String user, SimpleLoadListener listener) {
        String smsType;
        QvUser user1 = new QvUser();
        user1.setAccount(user);

        // type 0 selects the mobile SMS type and 1 the email type; any other value reports -10004
        // at once without a request.
        switch(type) {
            case 0:
                smsType = "auth-mobile";
                QvUserAuthCore.getInstance().resetUserPwd(user1, smsType, simpleCallback(listener));
                break;
            case 1:
                smsType = "auth-email";
                QvUserAuthCore.getInstance().resetUserPwd(user1, smsType, simpleCallback(listener));
                break;
            default:
                listener.onResult(-10004);
                break;
        }
    }


    @Override
    public void resetPasswordByCode(int type, String account, String password, String authCode, SimpleLoadListener listener) {
        // The new password is hashed; account and authCode are sent as given.
        QvUserAuthCore.getInstance().resetUserPwdByPhone(account, authCode, QvEncrypt.sha256(password), simpleCallback(listener));
    }


    /**
     * 报警服务器登出
     * @param listener     结果回调
     */
    @Override
    public void logoutAlarmServer(SimpleLoadListener listener) {
        // Subscribed on the io scheduler and observed on the Android main thread, so the listener
        // runs on the main thread; the client and account ids come from SDKVariates globals.
        QvAlarmCore.getInstance().alarmServerLogout(SDKVariates.ALARM_CLIENT_ID, SDKVariates.ACCOUNT_ID)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(completeObserver(listener));
    }

    @Override
    public void modifyAccountInfo(String nickname, SimpleLoadListener listener) {

        // Success and failure both end in listener.onResult, carrying the server result or the
        // failure code respectively.
        QvUserAuthCore.getInstance().AccountInfoModify(nickname, new QvUserAuthCore.ResponseCallBack() {
            @Override
            public void onResult(int result) {
                listener.onResult(result);
            }

            @Override
            public void onFail(int nRet) {
                listener.onResult(nRet);
            }
        });
    }


    /**
     * 修改用户密码
     * @param oldPwd       旧密码
     * @param newPwd       新密码
     * @param listener     结果回调
     */
    @Override
    public void changePassword(String oldPwd, final String newPwd, SimpleLoadListener listener) {
        // Both passwords are hashed before sending; the wrapping listener runs first so the cached
        // user can be updated before the caller hears the result.
        QvUserAuthCore.getInstance().passwordModify(QvEncrypt.sha256(oldPwd), QvEncrypt.sha256(newPwd), simpleCallback(new SimpleLoadListener() {
            @Override
            public void onResult(int result) {
                // On code 0 the cached QvUser's password becomes the new hash, keeping the
                // in-memory user in step; the null check skips this when no user is cached.
                if (result == 0 && QvUserAuthCore.getInstance().getQvUser() != null) {
                    QvUserAuthCore.getInstance().getQvUser().setPwd(QvEncrypt.sha256(newPwd));
                }
                listener.onResult(result);
            }
        }));
    }


    /**
     * Registers a no-login account for the device, copies the server's device credentials onto it,
     * then logs in with the new account; the listener gets the device only when registration and
     * login both succeed, otherwise the first failing code.
     */
    private void noLoginRegister(final QvDevice device, final LoadListener<QvDevice> listener) {
        // The random password is stored raw and sent hashed. A UUID string is 36 characters, so
        // login hashes it again at login, the same way as at registration.
        final String noLoginPwd = UUID.randomUUID().toString();
        QvUserAuthCore.getInstance().userFreeRegister(device, QvEncrypt.sha256(noLoginPwd), new QvUserAuthCore.UserFreeRegisterCallBack() {

            @Override
            public void onSuccess(QvUserFreeRegisterResp response) {
                final String noLoginName = response.getAccountName();
                // Name and password are saved before login. If the login then fails they stay
                // saved, so the next bindDevice binds instead of registering again.
                SpUtil.getInstance().setNoLoginUserName(noLoginName);
                SpUtil.getInstance().setNoLoginPassword(noLoginPwd);

                // The same ten fields bindDevice copies from a bind response are copied here from
                // the register response, followed by setDeviceModelInfo.
                device.setPassword(response.getDynamicPassword());
                device.setPwdExpiredTime(response.getPasswordExpired());
                device.setDataEncodeKey(response.getDataEncodeKey());
                device.setIsDefaultOutAuthcode(response.getIsDefaultOutAuthcode());
                device.setDefaultOutAuthcode(response.getDefaultOutAuthCode());
                device.setTransparentBasedata(response.getTransparentBasedata());
                device.setAuthCode(response.getAuthCode());
                device.setType(response.getType());
                device.setModel(response.getModel());
                device.setChannelNum(response.getChannelNum());
                QvDeviceHelper.getInstance().setDeviceModelInfo(device);

                // ownerType 0 is passed; on success login also records the session through
                // LoginManager.
                login(noLoginName, noLoginPwd, 0, new LoadListener<QvUser>() {
                    @Override
                    public void onResult(QvResult<QvUser> result) {
                        // Only code 0 counts as success; the login's user payload is dropped and
                        // the device filled in above is returned instead.
                        if (result.getCode() == 0) {
                            listener.onResult(new QvResult<>(device));
                        } else {
                            listener.onResult(new QvResult<QvDevice>(result.getCode()));
                        }
                    }
                });
            }

            @Override
            public void onFail(int error) {
                // A failed registration saves nothing and attempts no login.
                listener.onResult(new QvResult<QvDevice>(error));
            }
        });
    }


    /**
     * 绑定设备；免登录模式下尚无账号时先免注册再登录
     * @param siteId              设备umid
     * @param devId               设备名称
     * @param devPwd              设备密码
     * @param noLoginDomain       未使用
     * @param listener            结果回调
     */
    @Override
    public void bindDevice(final String siteId, final String devId, final String devPwd, final String noLoginDomain, final LoadListener<QvDevice> listener) {
        // The device password is encoded with EncodeDevicePassword and marked with encryption type
        // 1 before being sent as the auth code.
        final QvDevice device = new QvDevice();
        device.setUmid(siteId);
        device.setDevName(devId);
        device.setAuthCode(QvEncrypt.EncodeDevicePassword(devPwd));
        device.setTypeOfPwdEncrypted(1);

        // In no-login mode with no saved account name, registration replaces binding; e.g. the
        // first call with an empty saved name registers, and once noLoginRegister has saved a name
        // later calls bind directly.
        if (SDKConfig.isNoLoginMode() && TextUtils.isEmpty(SpUtil.getInstance().getNoLoginUserName())) {
            noLoginRegister(device, listener);
            return;
        }

        QvUserAuthCore.getInstance().bindDevice(device, new QvUserAuthCore.DeviceBindCallBack() {
            @Override
            public void onBindDevice(QvDevBindResp response) {

                // Server-issued credentials and model data overwrite the request fields, including
                // the auth code set from devPwd above.
                device.setPassword(response.getDynamicPassword());
                device.setPwdExpiredTime(response.getPasswordExpired());
                device.setDataEncodeKey(response.getDataEncodeKey());
                device.setIsDefaultOutAuthcode(response.getIsDefaultOutAuthcode());
                device.setDefaultOutAuthcode(response.getDefaultOutAuthCode());
                device.setTransparentBasedata(response.getTransparentBasedata());
                device.setAuthCode(response.getAuthCode());
                device.setType(response.getType());
                device.setModel(response.getModel());
                device.setChannelNum(response.getChannelNum());
                QvDeviceHelper.getInstance().setDeviceModelInfo(device);

                listener.onResult(new QvResult<>(device));

            }

            @Override
            public void onFail(int error) {
                listener.onResult(new QvResult<>(error));
            }

        });
    }

    /**
     * 删除设备
     * @param device  设备
     * @param isShared  true 删除分享来的设备，false 解绑自有设备
     * @param listener 结果回调
     */
    @Override
    public void removeDevice(QvDevice device, boolean isShared, final SimpleLoadListener listener){
        // Shared devices take one of three paths: no-login mode removes the share through an
        // Observable, compat devices go to friendDeleteDevice as device objects, others to
        // FriendsDeleteDevice as bare umids; owned devices are unbound with the full device.
        if (isShared) {

            if (SDKConfig.isNoLoginMode()) {
                subscribeSimple(listener, QvUserAuthCore.getInstance().noLoginShareUnbind(device.getUmid()));
            } else {
                if (SDKVariates.isCompatDevice()) {
                    List<QvDevice> list = new ArrayList<>(1);
                    list.add(device);
                    QvUserAuthCore.getInstance().friendDeleteDevice(list, responseCallback(listener));
                } else {
                    List<String> list = new ArrayList<>(1);
                    list.add(device.getUmid());
                    QvUserAuthCore.getInstance().FriendsDeleteDevice(list, responseCallback(listener));
                }
            }
        } else {
            QvUserAuthCore.getInstance().unbindDevice(device, new QvUserAuthCore.DevUnbindCallBack() {
                @Override
                public void onUnbindDevice(int ret) {
                    listener.onResult(ret);
                }

                @Override
                public void onFail(int nRet) {
                    listener.onResult(nRet);
                }
            });
        }

    }

    /**
     * 查询设备绑定状态
     * @param umid       设备umid
     * @param cloudType  云类型
     * @param listener   结果回调
     */
    @Override
    public void getDeviceBindInfo(String umid, int cloudType, final LoadListener<QvDeviceBindInfo> listener) {
        // A device carrying only umid and cloud type is all the status query is given.
        QvDevice device = new QvDevice();
        device.setUmid(umid);
        device.setCloudType(cloudType);

        QvUserAuthCore.getInstance().queryDevBindingStatus(device, new QvUserAuthCore.DevBindingStatusCallBack() {
            @Override
            public void onQueryDevBindingStatus(int i) {
                QvDeviceBindInfo qvDeviceBindInfo = new QvDeviceBindInfo();
                // Weak binding is always reported as unsupported here.
                boolean isSupportWeakBind = false;
                qvDeviceBindInfo.setSupportWeakBind(isSupportWeakBind);

                boolean isReachUpperLimit = false;
                // Any positive status counts as the upper limit reached: 0 gives false, 1 or 3
                // give true; the raw status is not passed on.
                if (i > 0) {
                    isReachUpperLimit = true;
                }
                qvDeviceBindInfo.setUpperLimit(isReachUpperLimit);

                QvResult<QvDeviceBindInfo> result = new QvResult<>(qvDeviceBindInfo);
                listener.onResult(result);
            }

            @Override
            public void onFail(int error) {
                listener.onResult(new QvResult<QvDeviceBindInfo>(error));
            }
        });
    }




    /**
     * 获取设备列表
     * @param listener 结果回调
     */
    @Override
    public void getDeviceList(LoadListener<List<QvDevice>> listener) {
        final QvResult<List<QvDevice>> result = new QvResult<>();

        // Config flags become 1/0 request parameters; e.g. DIRECT_SHARE_DEVICE true and
        // ACCEPT_SUB_SHARE false send 1 and 0.
        int showShare = SDKConfig.DIRECT_SHARE_DEVICE ? 1 : 0;
        int ableSubSvrDev = SDKConfig.ACCEPT_SUB_SHARE ? 1 : 0;

        QvUserAuthCore.getInstance().getDevList(showShare, ableSubSvrDev, new QvUserAuthCore.GetDevListCallBack() {
            @Override
            public void onGetDevList(List<QvDevice> devices) {
                // Success sets code 0 explicitly; the device list is passed on as received.
                result.setCode(0);
                result.setResult(devices);
                listener.onResult(result);
            }

            @Override
            public void onFail(int error) {
                result.setCode(error);
                listener.onResult(result);
            }
        });
    }


    /**
     * 修改设备备注或名称
     * @param umid         设备ID
     * @param name         新的备注或名称
     * @param isShare     true 修改备注，false 修改名称
     * @param isHsDevice   sent as is-hs-device
     * @param listener     结果回调
     */
    @Override
    public void renameDevice(final String umid, String name, boolean isShare, Integer isHsDevice, final SimpleLoadListener listener) {
        // isShare picks the memo update, sent as an Observable, over the name update, sent with a
        // callback; isHsDevice goes to both, in a different argument position.
        if (isShare) {
            subscribeSimple(listener, QvUserAuthCore.getInstance().deviceModifyMemo(umid, isHsDevice, name));
        } else {
            QvUserAuthCore.getInstance().deviceModifyName(umid, name, isHsDevice, new QvUserAuthCore.ResponseCallBack() {
                @Override
                public void onResult(int result) {
                    listener.onResult(result);
                }

                @Override
                public void onFail(int nRet) {
                    listener.onResult(nRet);
                }
            });
        }
    }


    /**
     * 局域网中查找设备
     * @param listener 结果回调
     */
    @Override
    @SuppressWarnings("unchecked")
    public void searchLanDevices(LoadListener<List<QvLanSearchInfo>> listener) {
        // Observable.create defers the native getLanSearchInfo call until subscribeLoad
        // subscribes, then emits its list once and completes; an exception thrown inside goes to
        // onError.
        Observable<List<QvLanSearchInfo>> observable = Observable.create(new ObservableOnSubscribe<List<QvLanSearchInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<QvLanSearchInfo>> e) throws Exception {
                e.onNext(QvJniApi.getLanSearchInfo());
                e.onComplete();
            }
        });

        subscribeLoad(listener, observable);
    }

    @Override
    public void setDeviceInfoChangeListener(DeviceChangeListener listener) {
        // Registers a push callback: each device pushed by the core is passed to
        // listener.onChange, while failures are only logged and never reach the listener.
        QvUserAuthCore.getInstance().receiveDevDynamicPwd(new QvUserAuthCore.DevDynamicPwdGetCallBack() {
            @Override
            public void onResult(QvDevice device) {
                listener.onChange(device);
            }

            @Override
            public void onFail(int error) {
                LogUtil.i("onFail error: " + error);
            }
        });
    }

    /**
     * 获取设备子设备列表
     * @param subUmids     设备umid列表
     * @param listener     结果回调
     */
    public void querySubDevices(List<String> subUmids, LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        // Subscribes the core's sub-device Observable; the list reaches the listener through
        // subscribeLoad.
        Observable<List<QvDeviceAttachmentInfo>> observable = QvUserAuthCore.getInstance().getSubDeviceList(subUmids);

        subscribeLoad(listener, observable);
    }


    /**
     * 获取设备附属信息
     * @param umidList     设备号列表
     * @param versions     版本号列表
     * @param listener     结果回调
     */
    @Override
    public void getDeviceAttachments(List<String> umidList, List<Integer> versions, LoadListener<List<QvDeviceAttachmentInfo>> listener) {

        // Sub-device attachments are queried only when ACCEPT_SUB_SHARE is on; otherwise the
        // listener gets -10 at once and no request is made.
        if (SDKConfig.ACCEPT_SUB_SHARE) {
            querySubDevices(umidList, listener);
        } else {
            listener.onResult(new QvResult<List<QvDeviceAttachmentInfo>>(-10));
        }

    }


    /**
     * 设置子设备可见性
     * @param devId        设备ID
     * @param subDevices   子设备列表
     * @param listener     结果回调
     */
    @Override
    public void setSubDevices(String devId, List<QvDeviceAttachmentInfo.SubDevice> subDevices, final SimpleLoadListener listener) {
        // The write returns an Observable<Integer>; subscribeSimple reports its emitted code to
        // the listener.
        Observable<Integer> observable = QvUserAuthCore.getInstance().setSubDeviceVisibility(devId, subDevices);

        subscribeSimple(listener, observable);
    }


    /**
     * 更新设备信息
     * @param device       设备信息
     * @param listener     结果回调
     */
    @Override
    public void updateHsDevice(QvDevice device, final SimpleLoadListener listener) {
        Observable<Integer> observable = QvUserAuthCore.getInstance().updateHsDevice(device);

        subscribeSimple(listener, observable);
    }


    /**
     * 获取设备动态密码
     * @param umid         设备ID
     * @param listener     结果回调
     */
    @Override
    public void unbindDevice2(String umid, SimpleLoadListener listener) {
        QvDevice device = new QvDevice();
        device.setUmid(umid);

        // Success is reported as code 0 and the returned device is discarded; failures pass the
        // core's code through.
        QvUserAuthCore.getInstance().getDevDynamicPwd(device, new QvUserAuthCore.DevDynamicPwdGetCallBack() {
            @Override
            public void onResult(QvDevice result) {
                listener.onResult(0);
            }

            @Override
            public void onFail(int nRet) {
                listener.onResult(nRet);
            }
        });
    }


}
