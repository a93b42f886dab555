/*
 * Shows a drop-down list of actions for one device, built once in the constructor from what that
 * device supports. Each row's click runs m() and then forwards the device to the matching
 * DeviceFunctionListener method. The listener is supplied through setListener and must be set
 * before any row is clicked, because the handlers call it directly. The constructor also sets the
 * layout via a(), the size, the background colour and the enter and exit animations through the
 * base class.
 */
package com.taltalia.qvfun.main.view.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.util.AnimationFactory;
import com.taltalia.qvfun.publico.widget.item.MyDeviceFunctionView;

import es.golmar.g2callplus.R;

import razerdp.basepopup.BasePopupWindow;

public class DeviceFunctionPopupWindow extends BasePopupWindow implements View.OnClickListener {
    private Context context;
    private LinearLayout container;
    private DeviceFunctionListener listener;

    public interface DeviceFunctionListener {
        void onSettingSelected(Device device);

        void onShareSelected(Device device);

        void onArrangeSelected(Device device);
    }

    public DeviceFunctionPopupWindow(Context context, Device device) {
        super(context);
        this.context = context;
        // The vertical container that receives the generated rows.
        container = (LinearLayout) c(R.id.ll_background);
        addFunctionItems(device);
        j(-2);
        d(j().getResources().getColor(R.color.transparent));
        a(AnimationFactory.SlideDownAnimation.create());
        b(AnimationFactory.SlideUpAnimation.create());
    }

    /**
     * "Setting" is always added. "My share" is added only when DeviceHelper.isShareable allows it,
     * and "Arrange" only for multi-channel devices, so the list holds one to three rows.
     */
    private void addFunctionItems(Device device) {
        // 设置
        addItem(R.string.key_setting, R.drawable.selector_btn_main_setting,
                view -> onSettingClick(device, view));
        // 我的分享
        if (DeviceHelper.isShareable(device)) {
            addItem(R.string.key_my_share, R.drawable.selector_btn_main_share,
                    view -> onShareClick(device, view));
        }
        // 排列
        if (device.isHaveMultiChannel()) {
            addItem(R.string.key_arrange, R.drawable.selector_btn_main_arrange,
                    view -> onArrangeClick(device, view));
        }
    }

    @Override
    public View a() {
        return b(R.layout.pop_windows_device_function);
    }

    private void onSettingClick(Device device, View view) {
        listener.onSettingSelected(device);
    }

    private void onShareClick(Device device, View view) {
        listener.onShareSelected(device);
    }

    private void onArrangeClick(Device device, View view) {
        listener.onArrangeSelected(device);
    }

    /**
     * Rows are appended in call order. The given listener is wrapped so that m() runs before the
     * device action.
     */
    private void addItem(int nameRes, int iconRes, View.OnClickListener clickListener) {
        MyDeviceFunctionView item = new MyDeviceFunctionView(context);
        item.setIcon(iconRes);
        item.setName(nameRes);
        item.setOnClickListener(view -> performItemClick(clickListener, view));
        container.addView(item);
    }

    private void performItemClick(View.OnClickListener listener, View view) {
        m();
        listener.onClick(view);
    }

    /**
     * Must be called before a row is clicked; the row handlers call it without a null check.
     */
    public void setListener(DeviceFunctionListener listener) {
        this.listener = listener;
    }

    public void showPopup(View anchor) {
        c(anchor);
    }

    /**
     * Used only when this popup is registered as a click listener; it just calls m().
     */
    @Override
    public void onClick(View v) {
        m();
    }
}
