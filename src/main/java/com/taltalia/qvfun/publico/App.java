/*
 * Runs one-time application setup in onCreate and tracks whether any activity is in the
 * foreground. onCreate sets SDK flags, turns on SDK logging, installs a log bridge and text
 * limits, registers itself on the default EventBus, builds the database config, and then starts
 * the version, sharing and pad-detection setup, in that order. The foregrounded and backgrounded
 * hooks from ActivityRegistry keep a count of visible activities. When the first one appears, an
 * SDK reconnect may follow, gated by a five-minute ClickThrottle, and a network-change event is
 * posted a second later. Alarm push messages posted on the bus are handed to PushHelper on the
 * main thread.
 */
package com.taltalia.qvfun.publico;

import android.app.Activity;
import android.content.res.Configuration;

import com.taltalia.app.SdkFacade;
import com.taltalia.base.AppEnvironment;
import com.taltalia.base.application.ActivityRegistry;
import com.taltalia.base.debug.DebugInfoManager;
import com.taltalia.e.util.CipherUtils;
import com.taltalia.e.util.ClickThrottle;
import com.taltalia.e.util.Logger;
import com.taltalia.e.util.PermissionHelper;
import com.taltalia.e.util.TextHelper;
import com.taltalia.e.util.TimerHelper;
import com.taltalia.core.QvCore;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvfun.db.AppDatabase;
import com.taltalia.qvfun.db.DeviceRepository;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.eventBus.MessageNetworkChange;
import com.taltalia.qvfun.publico.sdk.DeviceShareManager;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.publico.version.AppVersionManager;
import com.taltalia.qvfun.push.PushHelper;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.raizlabs.android.dbflow.config.FlowManager;

import es.golmar.g2callplus.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class App extends ActivityRegistry {

    /**
     * Static count of activities currently reported as foregrounded. The two lifecycle hooks
     * increment and decrement it, so 0 means no activity is visible.
     */
    private static int foregroundCount = 0;
    /**
     * Throttle window is 5 * 60 * 1000 = 300000 ms. onAppForegrounded reconnects only when
     * isThrottled() reports false.
     */
    private ClickThrottle sessionTimer = new ClickThrottle(5 * 60 * 1000L);

    @Override
    public void onCreate() {
        super.onCreate();
        SDKConfig.AUTH_MANAGER_V2 = true;
        initSdk();
        androidx.g.a_2.a(this);
        initLibraries();
        // 是否启用局域网识别
        SDKConfig.SUPPORT_AUTO_LAN_CONNECT = true;
        SDKConfig.DEV_MODE = true;
        DeviceList.receiveDevPwd();
        // This registration is what lets onMessageReceive get AlarmMessageInfo events. Without it
        // the @Subscribe method is never called.
        EventBus.getDefault().register(this);
        initDatabase();
        AppVersionManager.getInstance().setDebugMode(true);
        AppVersionManager.getInstance().init(this, "version.service.example", 1443, 4053, String.valueOf(9));
        // The boolean is discarded, as in onAppBackgrounded, so the call is made only for its
        // effect on the throttle that onAppForegrounded consults later.
        sessionTimer.isThrottled();
        DeviceShareManager.getInstance().init(this);
        // Computed once at startup from the screen-size class and stored globally for other
        // screens to read.
        AppSettings.isPadDevice = isPad();
        Logger.i("current device is pad:" + AppSettings.isPadDevice);
    }

    public boolean isPad() {
        // Masks out the size bits of screenLayout and compares them with LARGE, so LARGE and
        // XLARGE screens count as pads while SMALL and NORMAL do not. For example, NORMAL (2)
        // fails the >= 3 test and XLARGE (4) passes.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Builds a DBFlow configuration that names DeviceRepository with AppDatabase::new as its
     * constructor reference. It is handed to FlowManager only after the first FlowManager call
     * with this context.
     */
    public void initDatabase() {
        FlowManager.a(this);
        FlowManager.a(
                com.raizlabs.android.dbflow.config.e.a(this)
                        .a(new com.raizlabs.android.dbflow.config.b.a_2(DeviceRepository.class).a(AppDatabase::new).a())
                        .a()
        );
    }

    /**
     * Turns on log output for both the core and the facade SDK singletons. It is called early in
     * onCreate, before the database and version setup.
     */
    public void initSdk() {
        QvCore.getInstance().setLogShown(true);
        SdkFacade.getInstance().setLogShown(true);
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread even when the event is posted from a
     * background thread, so PushHelper.handlePush runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(AlarmMessageInfo event) {
        Logger.i("onMessageReceive");
        PushHelper.handlePush(event, this);
    }

    @Override
    protected void onAppForegrounded(Activity activity) {
        foregroundCount++;
        // Only the 0 to 1 transition acts. With two activities started back to back the count goes
        // 1 then 2, and only the first call reaches the reconnect check.
        if (foregroundCount == 1) {
            if (!sessionTimer.isThrottled()) {
                SdkFacade.getInstance().reconnect();
                // Waits one second after reconnect before posting the network-change event. It
                // goes through the static postNetworkChange, so the scheduled task captures no App
                // instance.
                TimerHelper.waitSeconds(1, App::postNetworkChange);
            }

        }
    }

    /**
     * Posts MessageNetworkChange(true) on the default bus for any subscriber interested in
     * connectivity changes.
     */
    private static void postNetworkChange() {
        EventBus.getDefault().post(new MessageNetworkChange(true));
    }

    @Override
    protected void onAppBackgrounded(Activity activity) {
        foregroundCount--;
        // Reaching 0 means the last visible activity has gone. The throttle call here ignores its
        // result, as it does in onCreate.
        if (foregroundCount == 0) {
            sessionTimer.isThrottled();
        }
    }

    private void initLibraries() {
        CipherUtils.init();
        AppEnvironment.getInstance().setApplicationId("es.golmar.g2callplus");
        // buildAboutInfo is passed as a method reference, so the about text is built whenever
        // DebugInfoManager calls it, not here. It shows the account and server as they are at that
        // moment.
        DebugInfoManager.getInstance().init(AppConfig.getInstance().isAdm(), App::buildAboutInfo);
        // Routes every LogUtil level to Logger. The Throwable variants append tr.toString()
        // straight after the message with no separator, and all wtf variants are logged at warn
        // level.
        LogUtil.customLogger = new LogUtil.CustomLogger() {
            @Override
            public void d(String tag, String msg) {
                Logger.d(tag, msg);
            }

            @Override
            public void d(String tag, String msg, Throwable tr) {
                Logger.d(tag, msg + tr.toString());
            }

            @Override
            public void e(String tag, String msg) {
                Logger.e(tag, msg);
            }

            @Override
            public void e(String tag, String msg, Throwable tr) {
                Logger.e(tag, msg + tr.toString());
            }

            @Override
            public void i(String tag, String msg) {
                Logger.i(tag, msg);
            }

            @Override
            public void i(String tag, String msg, Throwable tr) {
                Logger.i(tag, msg + tr.toString());
            }

            @Override
            public void v(String tag, String msg) {
                Logger.v(tag, msg);
            }

            @Override
            public void v(String tag, String msg, Throwable tr) {
                Logger.v(tag, msg + tr.toString());
            }

            @Override
            public void w(String tag, String msg) {
                Logger.w(tag, msg);
            }

            @Override
            public void w(String tag, String msg, Throwable tr) {
                Logger.w(tag, msg + tr.toString());
            }

            @Override
            public void w(String tag, Throwable tr) {
                Logger.w(tag, tr.toString());
            }

            @Override
            public void wtf(String tag, String msg) {
                Logger.w(tag, msg);
            }

            @Override
            public void wtf(String tag, String msg, Throwable tr) {
                Logger.w(tag, msg + tr.toString());
            }

            @Override
            public void wtf(String tag, Throwable tr) {
                Logger.w(tag, tr.toString());
            }
        };
        PermissionHelper.setDialogTexts(R.string.key_permission_title_permission_failed, R.string.key_permission_message_permission_failed, R.string.key_permission_resume, R.string.key_cancel, R.string.key_setting);
        // Global TextHelper limits: general text up to 40, passwords between 4 and 16.
        TextHelper.textMaxLength = 40;
        TextHelper.passwordMaxLength = 16;
        TextHelper.passwordMinLength = 4;
    }

    private static String buildAboutInfo() {
        // The build time is a fixed epoch-millisecond constant, so that line never changes at
        // runtime. The account, server and push-mode lines are read from AppInfo and AppConfig on
        // every call.
        return "编译时间 " + new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.CHINA).format(new Date(1630032791098L)) + "\n" +
                "App application id: es.golmar.g2callplus" + '\n' +
                "App Version Code: 9" + '\n' +
                "账号信息 " + AppInfo.getInstance().getUsername() + '\n' +
                "当前连接的服务器 " + AppConfig.getInstance().getApi() + " : " + AppConfig.getInstance().getApp() + '\n' +
                "当前的推送模式 " + AppConfig.getInstance().getApm();
    }

}
