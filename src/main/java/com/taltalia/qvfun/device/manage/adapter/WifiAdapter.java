/*
 * Lists Wi-Fi networks with their SSID, a signal icon and a lock mark, and hands the tapped
 * QvDeviceWifiInfo to OnWifiClickListener. The list is held by reference from the constructor.
 */
package com.taltalia.qvfun.device.manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import es.golmar.g2callplus.R;

import java.util.List;

public class WifiAdapter extends RecyclerView.Adapter<WifiAdapter.WifiViewHolder> {
    private Context context;
    private List<QvDeviceWifiInfo> wifiList;
    private OnWifiClickListener itemClickListener;

    public WifiAdapter(Context context, List<QvDeviceWifiInfo> wifiList) {
        this.context = context;
        this.wifiList = wifiList;
    }

    public void setOnItemClickListener(OnWifiClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public WifiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WifiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_wifi_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WifiViewHolder holder, int position) {
        QvDeviceWifiInfo wifiInfo = wifiList.get(position);

        // A null SSID shows as empty text instead of being passed to setText.
        holder.nameText.setText(wifiInfo.getSsid() != null ? wifiInfo.getSsid() : "");

        // The icon choice for an rssi value is left to DeviceSdkManager.
        DeviceSdkManager.getInstance().setWifiSignalIcon(wifiInfo.getRssi(), holder.signalView);
        // INVISIBLE rather than GONE keeps the lock's space, so rows with and without it share the
        // same layout.
        holder.lockView.setVisibility(wifiInfo.isEncrypt() ? View.VISIBLE : View.INVISIBLE);
        // The listener captures this row's info object, so a tap reports the network bound at that
        // time.
        holder.itemView.setOnClickListener(view -> onWifiClicked(wifiInfo, view));
    }

    private void onWifiClicked(QvDeviceWifiInfo wifiInfo, View view) {
        // Taps are dropped when no listener is set.
        if (null != itemClickListener) {
            itemClickListener.onItemClick(wifiInfo);
        }
    }

    @Override
    public int getItemCount() {
        return wifiList.size();
    }

    public static class WifiViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows the ViewHolder's own itemView field with the same view.
         */
        View itemView;
        TextView nameText;
        ImageView signalView;
        ImageView lockView;

        public WifiViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = itemView.findViewById(R.id.tv_name);
            signalView = itemView.findViewById(R.id.iv_sign);
            lockView = itemView.findViewById(R.id.iv_lock);
        }
    }

    public interface OnWifiClickListener {
        void onItemClick(QvDeviceWifiInfo info);
    }
}
