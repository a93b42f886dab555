/*
 * Shows a web page in a WebView with JavaScript enabled; the URL and an optional title resource id
 * come from the launching intent. A page can ask the app to act by navigating to a "js" scheme URL
 * with a function query parameter; such URLs are caught and never loaded. A loading indicator is
 * shown when a page starts and hidden when it finishes.
 */
package com.taltalia.qvfun.me.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

import es.golmar.g2callplus.R;

public class WebCommonActivity extends TitlebarBaseActivity {
    @BindView(R.id.webview) WebView webview;

    @Override
    public void initViews() {

    }

    @Override
    public BasePresenter2 createPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setListeners() {
        // All setup happens here. An empty or missing URL logs an error and closes the screen
        // before anything loads.
        String targetUrlStr = getIntent().getStringExtra("intent_target_url");
        // -1 is the "no title" default, which becomes an empty title.
        int titleResId = getIntent().getIntExtra("intent_title", -1);
        if (TextUtils.isEmpty(targetUrlStr)) {
            Logger.error("url is null");
            finish();
            return;
        }
        setTitleWithBack(titleResId == -1? "" : getString(titleResId));
        webview.loadUrl(targetUrlStr);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Once the activity is detached, every navigation is blocked by returning true.
                if (!isActivityAttached()) return true;
                Uri uri = request.getUrl();
                if (uri.getScheme() != null && uri.getScheme().equals("js")) {
                    if ("webview".equals(uri.getAuthority())) {
                        String function = uri.getQueryParameter("function");
                        Logger.debug("click: " + function);
                        handleJsCall(function);
                    }
                    return true;
                }

                // Other schemes get the default WebViewClient behaviour.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!isActivityAttached()) return;
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isActivityAttached()) return;
                hideLoading();
            }
        });
    }

    private void handleJsCall(String function) {
        // A missing function is ignored, and unknown names do nothing.
        if (function == null) return;
        switch (function) {
            case "sendLog":
                openActivity(AppReportActivity.class);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_user_help;
    }
}
