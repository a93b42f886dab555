/*
 * Shows a QR code for sharing one device and lets the user pass it on through a share intent.
 * setListeners reads the device uid, a URL and an optional DeviceShareInfo from the launching
 * intent and hands them to ShareMorePresenter. The presenter then calls back into showQrCode,
 * setShareUrl and openShareIntent. The share button does nothing until a QR bitmap exists, and the
 * activity finishes itself when no uid was supplied.
 */
package com.taltalia.qvfun.share.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.ClickThrottle;
import com.taltalia.e.util.DisplayUtil;
import com.taltalia.e.util.TextHelper;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.share.ShareManager;
import com.taltalia.qvfun.publico.util.BitmapUtil;
import com.taltalia.qvfun.share.contract.ShareBaseListView;
import com.taltalia.qvfun.share.presenter.ShareMorePresenter;

import es.golmar.g2callplus.R;

public class ShareMoreActivity extends TitlebarBaseActivity implements ShareBaseListView {
    @BindView(R.id.iv_qr_code) ImageView ivQrCode;
    @BindView(R.id.tv_share_hint) TextView tvShareHint;

    Bitmap qrBitmap;
    private String uid;
    private String shareUrl;

    /**
     * A second guard against repeated taps on the share button, on top of the binding's
     * debouncing; it is built with a 1000 ms value.
     */
    private final ClickThrottle clickFilter = new ClickThrottle(1000L);

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    public ShareMorePresenter buildPresenter() {
        return new ShareMorePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_more;
    }

    @Override
    public void initData(Bundle bundle) {
        // The same screen serves sign-up invitations. This extra picks the title and falls back to
        // the share title when absent.
        setTitleWithBack(getString(getIntent().getBooleanExtra("intent_is_invite_sign_up", false) ? R.string.key_register_invite : R.string.key_share_more));
        setRightButton(R.drawable.publico_selector_btn_home, this::onHomeClicked);

        // Highlights the app name inside the hint text in the primary colour.
        TextHelper.TextSpanConfig spanConfig = new TextHelper.TextSpanConfig(getString(com.taltalia.p2pv1.R.string.app_name), false, R.color.colorPrimary, null);
        TextHelper.setFormattedClickableSpans(tvShareHint, getString(R.string.key_more_share_hint), spanConfig);
    }

    private void onHomeClicked(View view) {
        // Opens the main tab screen and finishes this one, so back does not return here.
        startActivity(new Intent(this, MainTabActivity.class));
        finish();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setListeners() {
        uid = getIntent().getStringExtra("intent_device_uid");
        // A null or empty uid leaves nothing to share, so the screen closes before the presenter
        // is called.
        if (TextUtils.isEmpty(uid)) {
            finish();
            return;
        }

        ((ShareMorePresenter) getPresenter()).shareInvite(uid, getIntent().getStringExtra("intent_url"), (DeviceShareInfo) getIntent().getParcelableExtra("intent_device_share_info"));
    }

    public void showQrCode(String codeUrl) {
        // The code is rendered as a square 180 dp bitmap, converted to pixels for the current
        // screen density.
        qrBitmap = BitmapUtil.createQrCode(codeUrl, DisplayUtil.dpToPx(180f), DisplayUtil.dpToPx(180f));
        ivQrCode.setImageBitmap(qrBitmap);
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @OnClick(R.id.bt_share_link)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_share_link:
                // No bitmap yet means showQrCode has not run, so the tap is ignored.
                if (qrBitmap == null) {
                    break;
                }

                if (clickFilter.isFastClick()) {
                    break;
                }

                ((ShareMorePresenter) getPresenter()).shareQrCode(qrBitmap);
                break;
        }
    }

    public void openShareIntent(Intent intent) {
        // Hands the prepared intent to ShareManager together with this activity.
        ShareManager.getInstance().share(intent, this);
    }

    public void onSaveResult(boolean success, String filePath) {
    }

    public void onShareResult(boolean success, String shareUrl) {

    }
}
