/*
 * Shows the terms and privacy consent screen whose result MainTabActivity reads for request 0. The
 * hint text gets two clickable spans, one opening the terms of service and one the privacy policy.
 * The two buttons set the result code and finish.
 */
package com.taltalia.qvfun.main.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.TextHelper;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.config.LegalLinks;
import com.taltalia.qvfun.publico.util.AppConfig;

import es.golmar.g2callplus.R;

public class PrivacyPolicyActivity extends TitlebarBaseActivity {
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.bt_disagree)
    Button btDisagree;
    @BindView(R.id.bt_agree)
    Button btAgree;

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitlebar(false);
        // Each span config gives its text the link colour and a click handler. The hint is
        // formatted with the app name before the spans are applied.
        TextHelper.TextSpanConfig termsConfig = new TextHelper.TextSpanConfig(getString(R.string.key_terms), true, R.color.link, this::onTermsClicked);
        TextHelper.TextSpanConfig policyConfig = new TextHelper.TextSpanConfig(getString(R.string.key_privacy_policy), true, R.color.link, this::onHomeClicked);
        TextHelper.setClickableSpans(this.tvHint, String.format(getString(R.string.key_terms_and_policy_hint), getString(R.string.app_name)), termsConfig, policyConfig);
    }

    private void onTermsClicked(View view) {
        LegalLinks.openTermsOfService(activity);
    }

    private void onHomeClicked(View view) {
        LegalLinks.openPrivacyPolicy(activity);
    }

    @OnClick({R.id.bt_disagree, R.id.bt_agree})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Agree sets result 0 and records consent in AppConfig before finishing. Disagree sets -1
        // and finishes without recording. Any other ID does nothing.
        if (id != R.id.bt_agree) {
            if (id == R.id.bt_disagree) {
                setResult(-1);
                finish();
                return;
            }
            return;
        }
        setResult(0);
        AppConfig.getInstance().setAap(true);
        finish();
    }

    /**
     * Back does nothing, so the screen closes only through agree or disagree.
     */
    @Override
    public void onBackPressed() {
    }
}
