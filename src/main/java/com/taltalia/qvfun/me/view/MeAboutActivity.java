/*
 * Shows the About screen: initData sets the title, setListeners asks the AboutPresenter for
 * version data, and the presenter's answers arrive through showVersion and showVersionTime. Taps
 * on the icon, app name and version texts feed a counter that can open TestInfoActivity, while the
 * privacy button hands off to LegalLinks.
 */
package com.taltalia.qvfun.me.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.me.contract.PrivacyContract;
import com.taltalia.qvfun.me.model.AboutModel;
import com.taltalia.qvfun.me.presenter.AboutPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.config.LegalLinks;
import com.taltalia.qvfun.test.view.TestInfoActivity;

import es.golmar.g2callplus.R;

public class MeAboutActivity extends TitlebarBaseActivity implements PrivacyContract.AboutViewApi {

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_app_name)
    TextView tvAppName;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_version_time)
    TextView tvVersionTime;

    /**
     * Hidden-entry counter. It starts at 0, each icon tap subtracts one, each version tap
     * multiplies by three, and an app-name tap checks it and then resets it.
     */
    private int clickCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_about;
    }

    @Override
    public PrivacyContract.AboutPresenterApi createPresenter() {
        return new AboutPresenter(new AboutModel(), this);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData(Bundle bundle) {
        setTitleWithBack(getString(R.string.key_about));
    }

    @Override
    public void setListeners() {
        ((PrivacyContract.AboutPresenterApi) getPresenter()).loadVersionInfo();
    }

    @Override
    public void showVersion(String text) {
        tvVersion.setText(text);
    }

    @Override
    public void showVersionTime(String text) {
        // The time is wrapped in parentheses, so a text of abc shows as (abc).
        tvVersionTime.setText(String.format("(%s)", text));
    }

    // Tapping icon, version texts and app name in a set sequence opens the test info screen
    @OnClick({R.id.bt_privacy_policy, R.id.tv_version_time, R.id.tv_version, R.id.tv_app_name, R.id.iv_icon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_version:
            case R.id.tv_version_time:
                // Multiplying 0 leaves 0, so version taps only change the count after at least one
                // icon tap.
                clickCount = clickCount * 3;
                break;
            case R.id.iv_icon:
                clickCount--;
                break;
            case R.id.tv_app_name:
                // Example: two icon taps give -2, then two version taps give -6 and -18, so the
                // next app-name tap opens the screen. Any other value only resets the count to 0.
                if (clickCount == -18) {
                    openActivity(TestInfoActivity.class);
                }
                clickCount = 0;
                break;
            case R.id.bt_privacy_policy:
                LegalLinks.openPrivacyPolicy(activity);
                break;
            default:
                clickCount = 0;
                break;
        }
    }

}
