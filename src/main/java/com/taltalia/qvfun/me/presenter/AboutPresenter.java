/*
 * Fills the about screen. loadVersionInfo reads the installed package's versionName through the
 * PackageManager and sends it to the view. It also sends a yyyy-MM-dd date built from a fixed
 * millisecond constant, so the shown date does not follow the package. Any exception, such as a
 * missing package entry, is printed and leaves both view fields unset.
 */
package com.taltalia.qvfun.me.presenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.velvelix.mvpart.presenter.BasePresenter;
import com.taltalia.qvfun.me.contract.PrivacyContract;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AboutPresenter extends BasePresenter<PrivacyContract.AboutModelApi, PrivacyContract.AboutViewApi>
        implements PrivacyContract.AboutPresenterApi {

    public AboutPresenter(PrivacyContract.AboutModelApi view, PrivacyContract.AboutViewApi viewApi) {
        super(view, viewApi);
    }

    @Override
    public void loadVersionInfo() {
        PackageManager pkgManager = context.getPackageManager();
        try {
            PackageInfo pkgInfo = pkgManager.getPackageInfo(context.getPackageName(), 0);
            String version = pkgInfo.versionName;
            long longTime = 1630032791098L;
            Date date = new Date(longTime);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String time = dateFormat.format(date);
            getView().showVersion(version);
            getView().showVersionTime(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
