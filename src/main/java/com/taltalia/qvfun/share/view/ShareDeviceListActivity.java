/*
 * Lists the user's devices that pass the share checks and starts the SDK's share flow for the one
 * tapped. The activity owns a single device list that the adapter renders by reference.
 * refreshDeviceList clears and refills it from the global DeviceList.mList, then tells the adapter
 * the whole data set changed. initData must run before initViews, because initViews attaches the
 * click callback to the adapter that initData creates. No presenter is created for this screen.
 */
package com.taltalia.qvfun.share.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

/*
All shareable devices
 */
public class ShareDeviceListActivity extends TitlebarBaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private DeviceAdapter adapter;
    /**
     * Shared with the adapter by reference, and refilled in place rather than replaced, so the
     * adapter never needs a new list.
     */
    private List<Device> devices = new ArrayList<>();

    @Override
    public void initData(Bundle bundle) {
        setTitleWithBack(getString(R.string.key_share_device));
        adapter = new DeviceAdapter(devices);
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void initViews() {
        super.initViews();
        // Rows report the tapped Device through this callback; until it is set, the adapter
        // ignores taps.
        adapter.setItemClickListener(this::openDevice);
    }

    private void openDevice(Device device) {
        // Only the device's cid is handed to the SDK.
        DeviceSdkManager.getInstance().shareDevice(this, device.getCid());
    }

    @Override
    public void setListeners() {
        super.setListeners();
        refreshDeviceList();
    }

    private void refreshDeviceList() {
        devices.clear();
        for (Device device : DeviceList.mList) {
            // A device is kept only if all three checks agree: isShareDevice is false,
            // isBingToSever is true and DeviceHelper.isShareable accepts it. Any one failing drops
            // it.
            if (!device.isShareDevice() && device.isBingToSever() && DeviceHelper.isShareable(device)) {
                devices.add(device);
            }
        }

        // A full notify is used because the refill can change both the count and the order of
        // rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_device_list;
    }

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

    public static class DeviceAdapter extends RecyclerView.Adapter<DeviceViewHolder> {
        private List<Device> devices;
        private OnItemClickListener itemClickListener;

        public DeviceAdapter(List<Device> devices) {
            this.devices = devices;
        }

        public void setItemClickListener(OnItemClickListener listener) {
            itemClickListener = listener;
        }

        @Override
        public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_share_list, parent, false);
            return new DeviceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DeviceViewHolder holder, int position) {
            final Device device = devices.get(position);
            holder.icon.setImageResource(DeviceSdkManager.getInstance().getDeviceIconRes(device));
            holder.name.setText(device.getDeviceName());

            // The listener is reset on every bind, so a recycled row reports the device now shown
            // in it, not the one it held before.
            holder.background.setOnClickListener(view -> notifyItemClick(device, view));
        }

        private void notifyItemClick(Device device, View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(device);
            }
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }

        public interface OnItemClickListener {
            void onItemClick(Device device);
        }
    }

    /**
     * Caches the row's icon, name and clickable background once per inflated row, so binding does
     * no view lookups.
     */
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        LinearLayout background;

        public DeviceViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_icon);
            name = view.findViewById(R.id.tv_name);
            background = view.findViewById(R.id.ll_background);
        }
    }
}
