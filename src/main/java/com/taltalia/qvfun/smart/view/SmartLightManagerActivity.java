/*
 * Shows the lights of one area in a grid and lets the user act on them in two modes. In Normal
 * mode a tap on an online light flips it on or off. In Edit mode a tap opens a rename dialog, each
 * cell's close icon asks before deleting, and the add button starts a search for new lights. Every
 * action goes to the presenter, which answers through the View2 methods, and the controllers list
 * shared with the adapter is refilled in place by showControllers.
 */
package com.taltalia.qvfun.smart.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.me.bean.EditMode;
import com.taltalia.qvfun.publico.base.TitlebarBaseDeviceActivity;
import com.taltalia.qvfun.publico.entity.SmartController;
import com.taltalia.qvfun.publico.widget.LoadingDialog;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;
import com.taltalia.qvfun.smart.adapter.SmartLightAdapter;
import com.taltalia.qvfun.smart.contract.SmartLightContract;
import com.taltalia.qvfun.smart.model.SmartLightModel;
import com.taltalia.qvfun.smart.presenter.SmartLightPresenter;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 灯列表页
 */
public class SmartLightManagerActivity extends TitlebarBaseDeviceActivity implements SmartLightContract.View2 {
    @BindView(R.id.gv_main)
    GridView gvMain;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout srlMain;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.fab_add)
    FloatingActionButton fabAdd;

    private SmartLightAdapter adapter;
    /**
     * Mirrors the adapter's mode; setMode keeps this field, the adapter, the title bar icon and
     * the add button in step.
     */
    private EditMode mode = EditMode.Normal;
    /**
     * Shared with the adapter, which reads it directly for every cell.
     */
    private List<SmartController> controllers = new ArrayList<>();
    private LoadingDialog searchDialog;

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    public SmartLightContract.Presenter buildPresenter() {
        return new SmartLightPresenter(new SmartLightModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new SmartLightAdapter(controllers, activity);
        gvMain.setAdapter(adapter);
    }

    @Override
    public void initViews() {
        super.initViews();
        setRightButton(R.drawable.photo_album_selector_btn_edit, this::toggleMode);
        srlMain.setOnRefreshListener(this::loadControllers);
        gvMain.setOnItemClickListener(this::onItemClick);
        adapter.setClickListener(this::showDeleteDialog);
    }

    private void toggleMode(View v) {
        mode = (mode == EditMode.Normal) ? EditMode.Edit : EditMode.Normal;
        setMode(mode);
    }

    /**
     * position indexes the shared list, which matches the grid because the adapter draws from the
     * same list.
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final SmartController controller = controllers.get(position);
        switch (mode) {
            case Normal:
                // Offline lights ignore taps in Normal mode.
                if(controller.isOnline()) {
                    toggleEnable(controller, !controller.isEnable());
                }
                break;
            case Edit:
                final MessageEditDialog dialog = new MessageEditDialog(activity);
                dialog.setTitleText(getString(R.string.key_smart_modify_light_name));
                dialog.setEditContent(controller.getName());
                dialog.setHint(controller.getName());
                // Names are limited to 20 characters; an empty name shows a toast and leaves the
                // dialog open so the user can try again.
                dialog.setMaxLength(20);
                dialog.setConfirmButtonRes(R.string.key_confirm, ()->{
                    String newName = dialog.getText();
                    if(TextUtils.isEmpty(newName)) {
                        showToast(R.string.key_input_empty);
                    } else {
                        dialog.dismiss();
                        renameController(controller, newName);
                    }
                });
                dialog.setCancelButton(getString(R.string.key_cancel), dialog::dismiss);
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * The light is looked up by position only when the user confirms.
     */
    private void showDeleteDialog(int position) {
        MessageEditDialog dialog = new MessageEditDialog(activity);
        dialog.setMessage(getString(R.string.key_delete_hint));
        dialog.setConfirmButton(getString(R.string.key_confirm), ()->{
            dialog.dismiss();
            ((SmartLightContract.Presenter) getPresenter()).deleteController(controllers.get(position));
        });
        dialog.show();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // area is -1 when the starting intent carries none; the room screen passes its position
        // plus one.
        int area = getIntent().getIntExtra("intent_info_area", -1);
        String title = getIntent().getStringExtra("intent_info_title");
        setTitleWithBack(title);
        ((SmartLightContract.Presenter) getPresenter()).bindDevice(device, area);
        // Loading runs only after bindDevice above, since the model reads the bound device and
        // area for every query.
        loadControllers();
    }

    @OnClick(R.id.fab_add)
    public void onViewClick(View v) {
        // setMode shows the add button only in Edit mode; confirming hands the current list to the
        // presenter so it can tell new lights from known ones.
        if(v.getId() == R.id.fab_add) {
            final MessageEditDialog dialog = new MessageEditDialog(activity);
            dialog.setTitleText(getString(R.string.key_smart_light_add_hint));
            dialog.setConfirmButton(getString(R.string.key_confirm), ()->{
                dialog.dismiss();
                ((SmartLightContract.Presenter) getPresenter()).searchNewDevices(controllers);
            });
            dialog.setCancelButton(getString(R.string.key_cancel), dialog::dismiss);
            dialog.show();
        }
    }

    private void loadControllers() {
        ((SmartLightContract.Presenter) getPresenter()).refresh();
    }

    private void toggleEnable(SmartController controller, boolean isEnable) {
        updateController(controller, isEnable, controller.getName());
    }

    private void renameController(SmartController controller, String newName) {
        updateController(controller, controller.isEnable(), newName);
    }

    private void updateController(SmartController controller, boolean isEnable, String newName) {
        ((SmartLightContract.Presenter) getPresenter()).updateController(controller, isEnable, newName);
    }

    @Override
    public void showControllers(List<SmartController> list) {
        // Cleared and refilled rather than reassigned, because the adapter keeps a reference to
        // this list.
        controllers.clear();
        controllers.addAll(list);
        refreshList();
    }

    @Override
    public void showRefreshing(boolean isRefreshing) {
        srlMain.setRefreshing(isRefreshing);
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
        // An empty list hides the grid and shows the tvHint view in its place.
        boolean hasData = controllers.size()>0;
        gvMain.setVisibility(hasData ? View.VISIBLE : View.GONE);
        tvHint.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showSearching(int time) {
        // The dialog is built once and reused for every search; cancelling it zeroes the
        // presenter's round counter, which stops the polling at its next check.
        if (searchDialog == null) {
            searchDialog = new LoadingDialog(activity);
            searchDialog.setOnCancelListener(dialog -> ((SmartLightContract.Presenter) getPresenter()).resetAddCount());
            searchDialog.setVisible(true);
            searchDialog.setCanceledOnTouchOutside(false);
        }
        if (!searchDialog.isShowing()) {
            searchDialog.show();
        }
        // The count is appended after the key_searching text and three dots, so nine rounds left
        // ends the text with ...9.
        searchDialog.setInfoText(getString(R.string.key_searching)+"..."+time);
    }

    @Override
    public void hideSearching() {
        // may be called before any search created the dialog
        if (searchDialog != null) {
            searchDialog.dismiss();
        }
    }

    @Override
    public void showAddSuccess() {
        showToast(R.string.key_add_device_successfully_added);
    }

    @Override
    public void showNoNewDevices() {
        showToast(R.string.key_no_new_devices_found);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves Edit mode, and only closes the screen from Normal mode.
        if(mode==EditMode.Edit) {
            setMode(EditMode.Normal);
        } else {
            super.onBackPressed();
        }
    }

    private void setMode(EditMode mode) {
        this.mode = mode;
        // The right title button, which calls toggleMode, shows the edit icon in Normal mode and
        // the cancel icon in Edit mode.
        mTitlebar.getRightImageButton().setImageResource(mode==EditMode.Normal ?
                R.drawable.photo_album_selector_btn_edit :
                R.drawable.publico_selector_btn_cancel);
        adapter.setMode(mode);
        switch (mode) {
            case Normal:
                fabAdd.hide();
                break;
            case Edit:
                fabAdd.show();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_smart_light_manager;
    }
}
