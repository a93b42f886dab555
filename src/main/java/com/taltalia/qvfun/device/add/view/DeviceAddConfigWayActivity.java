/*
 * Lets the user pick how a device will be configured and hands that choice back to the activity
 * that started this one. Each option writes a type_add code into the result Intent and finishes:
 * ov_voice writes 2, ov_ap writes 1 and ov_direct writes -1. Pressing back, or the title bar's
 * back button, finishes with no data.
 */
package com.taltalia.qvfun.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

public class DeviceAddConfigWayActivity extends BaseDeviceAddActivity {
    @BindView(R.id.ov_voice)
    MyOptionView ovVoice;
    @BindView(R.id.ov_ap)
    MyOptionView ovAp;
    @BindView(R.id.ov_direct)
    MyOptionView ovDirect;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_add_device));

        // The title bar's back button goes through onBackPressed, so both ways of leaving produce
        // the same result.
        mTitlebar.getLeftImageButton().setOnClickListener(this::onHomeClicked);
        // The ov_direct option is offered only when getDeviceAddType() returns 0; otherwise it is
        // removed from the layout.
        ovDirect.setVisibility(getDeviceAddType() == 0 ? View.VISIBLE : View.GONE);
    }

    private void onHomeClicked(View view) {
        onBackPressed();
    }

    @OnClick({R.id.ov_voice, R.id.ov_ap, R.id.ov_direct})
    public void onViewClicked(View view) {
        Intent data = new Intent();
        switch (view.getId()) {
            case R.id.ov_voice:
                data.putExtra("type_add", 2);
                break;
            case R.id.ov_ap:
                data.putExtra("type_add", 1);
                break;
            case R.id.ov_direct:
                data.putExtra("type_add", -1);
                break;
            default:
        }
        // The caller reads a result of 0 as a chosen way and any other result as going back.
        setResult(RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_config_way;
    }

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }
}
