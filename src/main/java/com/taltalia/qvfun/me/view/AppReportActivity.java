/*
 * Feedback form with title, body, a device spinner and a send-log checkbox, driven by
 * FeedbackPresenter over CloudModel. setListeners asks the presenter for devices, and the
 * presenter answers through showDeviceList, which fills the spinner. Submit passes the form fields
 * to sendFeedback, and the presenter may then call openEmailChooser. That sets waitingForResult; a
 * result for request code 0 clears it, and an onStop while it is still set finishes the activity.
 */
package com.taltalia.qvfun.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.me.contract.ShareContract;
import com.taltalia.qvfun.me.model.CloudModel;
import com.taltalia.qvfun.me.presenter.FeedbackPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;

import es.golmar.g2callplus.R;

import java.util.List;

public class AppReportActivity extends TitlebarBaseActivity implements ShareContract.ShareViewApi {

    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_main)
    EditText etMain;
    @BindView(R.id.sp_device)
    Spinner spDevice;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.cl_background)
    ConstraintLayout clBackground;
    @BindView(R.id.cb_send_log)
    CheckBox cbSendLog;
    private boolean waitingForResult;
    private Device selectedDevice;

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_send_log));
        // The keyboard is hidden when the screen opens and again on taps on the background layout.
        hideKeyboard();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        ((ShareContract.SharePresenterApi)getPresenter()).showDevices();
    }

    @OnClick({R.id.cl_background,R.id.bt_submit})
    public void onViewClicked(View targetView) {
        switch (targetView.getId()){
            case R.id.cl_background:
                hideKeyboard();
                break;
            // selectedDevice is null while the prompt entry is selected, and it is passed to the
            // presenter unchanged.
            case R.id.bt_submit:
                ((ShareContract.SharePresenterApi)getPresenter()).sendFeedback(etTitle.getText().toString(),
                        etMain.getText().toString(),selectedDevice,cbSendLog.isChecked());
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_report;
    }

    public ShareContract.SharePresenterApi buildPresenter() {
        return new FeedbackPresenter(new CloudModel(),this);
    }

    @Override
    public void showDeviceList(List<Device> deviceList) {
        // Slot 0 holds the prompt, so there is one more option than devices; three devices give
        // four options.
        String[] options = new String[1+deviceList.size()];
        options[0] = getString(R.string.key_select_device);
        for (int i = 0; i < deviceList.size(); i++) {
            options[i+1] = deviceList.get(i).getDeviceName();
        }
        spDevice.setAdapter(new ArrayAdapter(this,android.R.layout.simple_list_item_1,options));
        spDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner position i maps to device i-1: position 2 selects deviceList.get(1), and
                // position 0 clears the selection.
                selectedDevice = i==0?null:deviceList.get(i-1);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
    }

    @Override
    public void openEmailChooser(Intent feedBackMailIntent) {
        waitingForResult = true;
        // Request code 0 is the one onActivityResult checks before clearing the flag.
        startActivityForResult(Intent.createChooser(feedBackMailIntent, getString(R.string.key_select_email_hint)), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("onActivityResult: "+requestCode+" "+resultCode+" "+data);
        // Results with any other request code leave waitingForResult unchanged.
        if (requestCode == 0){
            waitingForResult = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The activity finishes if it stops after the chooser was launched and before a result for
        // request 0 arrives.
        if(waitingForResult) finish();
    }

}
