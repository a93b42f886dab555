/*
 * Loads a device-add configuration list from JSON, turns it into a model, category, type and
 * extend tree, and answers lookups against it. A load parses on an IO thread: it reads a
 * downloaded file under the app's files directory if one exists and the bundled asset if not,
 * prefixes picture URLs, records the config version in AppConfig and hands the converted tree to
 * the listener on the main thread. After a load, updateIfNewer compares that tree with the version
 * info from AppVersionManager. If the remote version is higher, it downloads a new file and forces
 * a reload. findDeviceConfigInfo searches the tree by alias and memoises hits in infoCache, which
 * is cleared each time a new list is installed; createDefaultConfigInfo builds a fallback entry
 * from a peripheral type alone.
 */
package com.taltalia.qvfun.publico.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltalia.e.util.Logger;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvfun.device.add.model.bean.DeviceConfigListBean;
import com.taltalia.qvfun.publico.App;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.taltalia.qvfun.publico.entity.DeviceConfigListInfo;
import com.taltalia.qvfun.publico.version.AppVersionManager;

import es.golmar.g2callplus.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceConfigManager {
    /**
     * Converted list from the last successful load; null until one finishes and set back to null
     * by resetAndNotify, and both lookup methods return null while it is null.
     */
    private DeviceConfigListInfo configListInfo = null;
    /**
     * Snapshot taken inside parseConfigList on the IO thread and read later by updateIfNewer on
     * the main thread.
     */
    private AppVersionManager.ConfigInfo versionConfigInfo;
    private String configFileName = "config.json";
    /**
     * Resolved once when the singleton is built, so App.getContext() must already be usable at the
     * first getInstance call.
     */
    private String configDir = App.getContext().getFilesDir() + File.separator + "device_add_config" + File.separator;
    /**
     * Alias-to-result memo for findDeviceConfigInfo, created lazily on the first hit and set to
     * null whenever a new list is installed so entries from an older list are not returned.
     */
    private Map<String, DeviceConfigInfo> infoCache;

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final DeviceConfigManager INSTANCE = new DeviceConfigManager();
    }

    public static DeviceConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private DeviceConfigManager() {
    }

    /**
     * Parses only when no list is held; otherwise it replies at once from the held list.
     */
    public void load(final LoadListener<DeviceConfigListInfo> listener) {
        loadConfigList(false,listener);
    }

    /**
     * With a held list and forceLoad false, the listener runs synchronously on the caller's
     * thread; otherwise it runs later on the main thread, after parsing on an IO thread.
     */
    public void loadConfigList(final boolean forceLoad,final LoadListener<DeviceConfigListInfo> listener) {
        if (configListInfo == null || forceLoad) {
            // Any exception from parseConfigList, such as a missing asset or unparsable JSON,
            // arrives in onError below.
            Observable.create(emitter -> parseConfigList(emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver() {
                        @Override
                        public void onNext(Object object) {
                            DeviceConfigListInfo response = (DeviceConfigListInfo) object;
                            onConfigLoaded(response);
                        }

                        public void onConfigLoaded(DeviceConfigListInfo response) {
                            // The list is installed and the memo dropped before updateIfNewer
                            // runs, so the version check compares against the list just parsed.
                            configListInfo = response;
                            infoCache = null;
                            updateIfNewer();
                            listener.onResult(new QvResult<>(response));
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // A failure is reported as a result built from -1, and any previously
                            // held list stays in place.
                            listener.onResult(new QvResult<>(-1));
                        }
                    });
        } else {
            // The cached path can still start a download when the remote version is newer.
            updateIfNewer();
            listener.onResult(new QvResult<>(configListInfo));
        }
    }

    private void parseConfigList(ObservableEmitter emitter) throws Exception {
        InputStreamReader inputStreamReader = null;
        InputStream inputStream = null;
        // prefer the downloaded config, fall back to the bundled asset
        File configFile = new File(configDir + configFileName);
        // This is the same path that downloadConfigList writes to, so after a successful download
        // the file replaces the bundled asset as the source.
        if (configFile.exists()) {
            inputStream = new FileInputStream(configFile);
        } else {
            inputStream = App.getContext().getAssets().open("config/device_list.json");
        }
        DeviceConfigListBean bean;
        try {
            inputStreamReader = new InputStreamReader(inputStream);
            Gson gson = new Gson();
            bean = gson.fromJson(inputStreamReader, DeviceConfigListBean.class);
        } finally {
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
            // If the reader was never created, this close still releases the file or asset stream.
            inputStream.close();
        }

        // Storing the parsed version lets loadVersionCode answer later without parsing again.
        AppConfig.getInstance().setAdcv(bean.getConfig_version());
        // The picture prefix is stored by onDownloadSuccess; when it is empty, URLs keep their
        // parsed values.
        String picUrl = AppConfig.getInstance().getAdcpu();
        // Only non-empty URLs get the prefix: with prefix "P/", an extel url "a.png" becomes
        // "P/a.png" and a blank url stays blank. Each parse starts from freshly read JSON, so the
        // prefix is not applied twice.
        if (!TextUtils.isEmpty(picUrl)) {
            for (DeviceConfigListBean.ListBean listBean : bean.getList()) {
                for (DeviceConfigListBean.ListBean.TypeBean typeBean : listBean.getType()) {
                    for (DeviceConfigListBean.ListBean.TypeBean.ModelBean modelBean : typeBean.getModel()) {
                        for (DeviceConfigListBean.ListBean.TypeBean.ModelBean.ExtelBean extelBean : modelBean.getExtel()) {
                            if (!TextUtils.isEmpty(extelBean.getUrl())) {
                                extelBean.setUrl(picUrl + extelBean.getUrl());
                            }
                        }
                    }
                }
            }
        }

        Logger.log("current version: " + bean.getConfig_version());
        // Captured here for updateIfNewer; the log below prints only when a picture prefix is set.
        versionConfigInfo = AppVersionManager.getInstance().getConfigInfo();
        if (versionConfigInfo != null) {
            if (!TextUtils.isEmpty(picUrl)) {
                Logger.log("last version: " + versionConfigInfo.getVersion());
            }
        }

        DeviceConfigListInfo info = toConfigListInfo(bean);
        emitter.onNext(info);
        emitter.onComplete();
    }

    /**
     * Any stored version of 0 or more is returned directly; only a negative stored value leads to
     * a load.
     */
    public void loadVersionCode(final SimpleLoadListener listener){
        int versionCode = AppConfig.getInstance().getAdcv();
        if(versionCode > -1){
            listener.onResult(versionCode);
            return;
        }
        // load either parses, which stores the version, or reuses the held list.
        load(result -> resetAndNotify(listener,result));
    }

    /**
     * The result is ignored: the held list is cleared so the next load parses again, and the
     * listener gets whatever version AppConfig now holds, which is unchanged if the load failed.
     */
    private void resetAndNotify(SimpleLoadListener listener,QvResult result){
        configListInfo = null;
        listener.onResult(AppConfig.getInstance().getAdcv());
    }

    /**
     * Linear scan across all models; the first category whose code matches wins.
     */
    public DeviceConfigListInfo.Model.Category findCategory(int category) {
        DeviceConfigListInfo configListInfo = this.configListInfo;
        if (configListInfo == null) {
            return null;
        }
        for (DeviceConfigListInfo.Model model : configListInfo.getModelList()) {
            for (DeviceConfigListInfo.Model.Category mCategory : model.getCategoryList()) {
                if (mCategory.getCode() == category) {
                    return mCategory;
                }
            }
        }

        return null;
    }

    public DeviceConfigInfo findDeviceConfigInfo(String modelId) {
        Logger.log("getDeviceConfigInfo: " + modelId);
        if (configListInfo == null || TextUtils.isEmpty(modelId)) {
            Logger.log("mDeviceConfigListInfo or input is null");
            return null;
        }
        // Only hits are memoised, so a missing alias rescans the whole tree on each call.
        if (infoCache != null) {
            DeviceConfigInfo info = infoCache.get(modelId);
            if (info != null) {
                Logger.log("find cache: " + info.toString());
                return info;
            }
        }

        for (DeviceConfigListInfo.Model model : configListInfo.getModelList()) {
            for (DeviceConfigListInfo.Model.Category category : model.getCategoryList()) {
                for (DeviceConfigListInfo.Model.Category.Type type : category.getTypeList()) {
                    for (DeviceConfigListInfo.Model.Category.Type.Extend extend : type.getExtendList()) {
                        // The first alias match in model, category, type order is returned, and a
                        // later duplicate alias is never reached.
                        if (extend.getAlias().equals(modelId)) {
                            if (infoCache == null) {
                                infoCache = new HashMap<>();
                            }
                            // Maps config_default to a numeric mode: empty gives -1, "A" gives 2,
                            // "B" gives 1, and any other non-empty text gives 0.
                            int defaultConfig;
                            if (TextUtils.isEmpty(extend.getConfigDefault())) {
                                defaultConfig = -1;
                            } else {
                                switch (extend.getConfigDefault()) {
                                    case "A":
                                        defaultConfig = 2;
                                        break;
                                    case "B":
                                        defaultConfig = 1;
                                        break;
                                    default:
                                        defaultConfig = 0;
                                        break;
                                }
                            }
                            DeviceConfigInfo info = new DeviceConfigInfo(model.getCode(),category.getCode(),type.getName(),extend.getAlias(),extend.getUrl(),defaultConfig);
                            // Support flags use the same numbering, so config_support "AB" sets
                            // both 2 and 1, while "B" sets only 1.
                            info.setSupport(2, extend.getConfigSupport().contains("A"));
                            info.setSupport(1, extend.getConfigSupport().contains("B"));
                            infoCache.put(modelId, info);
                            Logger.log("find device: " + info.toString());
                            return info;
                        }
                    }
                }
            }
        }

        Logger.log("not found device");
        return null;
    }

    /**
     * Does not consult the loaded list. Type 1 and any value not listed below take the first
     * branch: support 2, default 2, model 2.
     */
    public DeviceConfigInfo createDefaultConfigInfo(int peripheralType) {
        DeviceConfigInfo info = new DeviceConfigInfo();
        info.setCategory(peripheralType);
        switch (peripheralType) {
            case 1:
            default:
                info.setSupport(2, true);
                info.setConfigDefault(2);
                info.setAlias(App.getContext().getString(R.string.key_device_type_pt));
                info.setModel(2);
                break;
            case 12:
                info.setSupport(1, true);
                info.setConfigDefault(1);
                info.setAlias(App.getContext().getString(R.string.key_device_type_box));
                info.setModel(1);
                break;
            case 13:
                info.setSupport(2, true);
                info.setConfigDefault(2);
                info.setAlias(App.getContext().getString(R.string.key_device_type_ods));
                info.setModel(1);
                break;
            // These types support both modes with default 0, the same value findDeviceConfigInfo
            // gives to a non-A/B default.
            case -1:
            case 2:
                info.setSupport(2, true);
                info.setSupport(1, true);
                info.setConfigDefault(0);
                info.setAlias(App.getContext().getString(R.string.key_device_type_ids));
                info.setModel(1);
                break;
            // These types support neither mode and default to -1, like an extend with an empty
            // config_default.
            case 5:
            case 11:
                info.setConfigDefault(-1);
                info.setAlias(App.getContext().getString(R.string.key_device_type_xvr));
                info.setModel(3);
                break;
            case 6:
            case 9:
            case 7:
            case 8:
            case 10:
                info.setConfigDefault(-1);
                info.setAlias(App.getContext().getString(R.string.key_device_type_ipc));
                info.setModel(3);
                break;
        }
        return info;
    }

    /**
     * Does nothing until AppVersionManager has config info; otherwise it compares once the current
     * version is known.
     */
    public void checkForUpdate() {
        final AppVersionManager.ConfigInfo configInfo = AppVersionManager.getInstance().getConfigInfo();
        if (configInfo == null) {
            return;
        }

        loadVersionCode(version ->compareAndUpdate(configInfo,version));
    }

    private void compareAndUpdate(AppVersionManager.ConfigInfo configInfo,int currentVersion){
        int lastVersion = configInfo.getVersion();
        Logger.log("current = " + currentVersion + " last = " + lastVersion);
        // Both versions must be positive and the remote one strictly higher: current 3 and last 5
        // downloads, while current 0 or equal versions do nothing.
        if (currentVersion > 0 && lastVersion > 0 && lastVersion > currentVersion) {
            downloadConfigList(configInfo);
        }
    }

    /**
     * Copies the parsed bean tree into the info tree level by level, keeping the order of the JSON
     * lists.
     */
    private DeviceConfigListInfo toConfigListInfo(DeviceConfigListBean listBean) {
        DeviceConfigListInfo listInfo = new DeviceConfigListInfo();
        listInfo.setVersionCode(listBean.getConfig_version());
        listInfo.setOemId(listBean.getOem());
        List<DeviceConfigListInfo.Model> modelList = new ArrayList<>(listBean.getList().size());
        for (DeviceConfigListBean.ListBean configList : listBean.getList()) {
            DeviceConfigListInfo.Model model = new DeviceConfigListInfo.Model();
            model.setName(configList.getName());
            // The model code comes from the name: VDP or vdp gives 1, IOT or iot gives 2, VSU or
            // vsu gives 3, and any other spelling, such as "Vdp", gives -1.
            switch (configList.getName()) {
                case "VDP":
                case "vdp":
                    model.setCode(1);
                    break;
                case "IOT":
                case "iot":
                    model.setCode(2);
                    break;
                case "VSU":
                case "vsu":
                    model.setCode(3);
                    break;
                default:
                    model.setCode(-1);
                    break;
            }

            List<DeviceConfigListInfo.Model.Category> categoryList = new ArrayList<>(configList.getType().size());
            for (DeviceConfigListBean.ListBean.TypeBean typeBean : configList.getType()) {
                DeviceConfigListInfo.Model.Category category = new DeviceConfigListInfo.Model.Category();
                category.setName(typeBean.getName());
                // The category code comes from QvDeviceHelper for the type name; findCategory and
                // findDeviceConfigInfo later match against it.
                category.setCode(QvDeviceHelper.getInstance().getDeviceCategory(typeBean.getName()));
                List<DeviceConfigListInfo.Model.Category.Type> typeList = new ArrayList<>(typeBean.getModel().size());
                for (DeviceConfigListBean.ListBean.TypeBean.ModelBean modelBean : typeBean.getModel()) {
                    DeviceConfigListInfo.Model.Category.Type type = new DeviceConfigListInfo.Model.Category.Type();
                    type.setName(modelBean.getName());

                    List<DeviceConfigListInfo.Model.Category.Type.Extend> extendList = new ArrayList<>(modelBean.getExtel().size());
                    for (DeviceConfigListBean.ListBean.TypeBean.ModelBean.ExtelBean extelBean : modelBean.getExtel()) {
                        DeviceConfigListInfo.Model.Category.Type.Extend extend = new DeviceConfigListInfo.Model.Category.Type.Extend();
                        extend.setAlias(extelBean.getAlias());
                        extend.setUrl(extelBean.getUrl());
                        extend.setConfigDefault(extelBean.getConfig_default());
                        extend.setConfigSupport(extelBean.getConfig_support());

                        extendList.add(extend);
                    }

                    type.setExtendList(extendList);

                    typeList.add(type);
                }
                category.setTypeList(typeList);

                categoryList.add(category);
            }
            model.setCategoryList(categoryList);

            modelList.add(model);
        }
        listInfo.setModelList(modelList);
        return listInfo;
    }

    private void downloadConfigList(final AppVersionManager.ConfigInfo configInfo) {
        Logger.log("updateConfigList");
        // Writes over the file that parseConfigList prefers, so the forced reload after success
        // reads the new content.
        DownloadHelper
                .getInstance()
                .download(configInfo.getUrl(),configDir+configFileName)
                .subscribe(new BaseObserver() {

                    @Override
                    public void onNext(Object value) {
                        onDownloadSuccess((Integer) value);
                    }

                    public void onDownloadSuccess(Integer value) {
                        Logger.log("download success");
                        // The picture prefix is stored before the reload, so the reparse applies
                        // it to the new URLs.
                        AppConfig.getInstance().setAdcpu(configInfo.getPictureUrl());
                        // The reload installs the new list and runs updateIfNewer again against
                        // the freshly parsed version.
                        loadConfigList(true,result -> onRefreshResult(result));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Logger.logException(e);
                    }

                    // The reload's result is not used here; its effect comes through
                    // configListInfo and infoCache.
                    private void onRefreshResult(QvResult result) {

                    }
                });
    }

    /**
     * Applies the same positive and strictly-higher rule as compareAndUpdate, using the snapshot
     * taken during parsing and the version of the list just installed.
     */
    private void updateIfNewer() {
        if (versionConfigInfo == null || configListInfo == null) {
            return;
        }

        if (versionConfigInfo.getVersion() > 0 && configListInfo.getVersionCode() > 0) {
            if (versionConfigInfo.getVersion() > configListInfo.getVersionCode()) {
                downloadConfigList(versionConfigInfo);
            }
        }
    }
}
