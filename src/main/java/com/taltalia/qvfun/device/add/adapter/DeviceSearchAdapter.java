/*
 * Shows LAN search results in a RecyclerView, one row per DeviceLanSearchInfo. Each row shows the
 * device's icon, two lines of text and either an add button or an arrow. The int mode passed to
 * the constructor picks the layout of every row. A tap on any row hands that row's item to the
 * OnItemClickListener, if one has been set.
 */
package com.taltalia.qvfun.device.add.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.publico.entity.DeviceLanSearchInfo;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;

import es.golmar.g2callplus.R;

import java.util.List;

public class DeviceSearchAdapter
    extends RecyclerView.Adapter<DeviceSearchAdapter.DeviceViewHolder> {

    private Context context;
    /**
     * The adapter keeps the caller's list and reads it on every count and bind, so the caller must
     * notify the adapter after changing the list.
     */
    private List<DeviceLanSearchInfo> deviceList;
    private OnItemClickListener listener;
    /**
     * A value of 1 selects the IP-and-arrow row layout; any other value selects the
     * ID-and-add-button layout.
     */
    private int model;

    public DeviceSearchAdapter(Context c, List<DeviceLanSearchInfo> deviceList, int model) {
        context = c;
        this.deviceList = deviceList;
        this.model = model;
    }

    /**
     * Receives the tapped row's DeviceLanSearchInfo. Both row layouts report through this one
     * method.
     */
    public interface OnItemClickListener {
        void onClick(DeviceLanSearchInfo info);
    }

    /**
     * If no listener is set, row taps are ignored, because both click paths check for null.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    /**
     * The row's position is used as its ID, so IDs only stay valid while the list is not
     * reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches the view
        // itself.
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_search_device, parent, false);
        return new DeviceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, final int position) {
        var searchInfo = deviceList.get(position);
        var device = searchInfo.getDevice();
        var isAdded = searchInfo.isAdded();
        // The icon comes from DeviceSdkManager and depends on whether the device has already been
        // added.
        holder.iconView.setImageResource(
            DeviceSdkManager.getInstance().getDeviceIconRes(device, isAdded));
        // Mode 1 lists LAN results by IP with an arrow; other modes show the add button
        if (model != 1) {
            holder.nameText.setText(device.getCid());
            holder.subNameText.setText(device.getDeviceName());
            // Devices that are already added lose the add button entirely (GONE), so only new
            // devices offer adding.
            holder.addButton.setVisibility(isAdded ? View.GONE : View.VISIBLE);
            holder.arrowView.setVisibility(View.GONE);
            holder.backgroundLayout.setOnClickListener(v -> {
                onAddClicked(position, v);
            });
        } else {
            holder.nameText.setText(device.getIp());
            // The device name and cid are joined, so name "Gate" with cid "X1" shows as "Gate
            // (X1)".
            var name = device.getDeviceName() + " (" + device.getCid() + ")";
            holder.subNameText.setText(name);
            // INVISIBLE still reserves the button's space, unlike the GONE used in the other
            // layout.
            holder.addButton.setVisibility(View.INVISIBLE);
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.backgroundLayout.setOnClickListener(v -> {
                onItemClicked(position, v);
            });
        }
    }

    private void onAddClicked(int position, View v) {
        if (listener != null) {
            listener.onClick(deviceList.get(position));
        }
    }

    private void onItemClicked(int position, View v) {
        if (listener != null) {
            listener.onClick(deviceList.get(position));
        }
    }

    /**
     * Looks up the row's views once, at inflation, so binding does not repeat findViewById.
     */
    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout backgroundLayout;
        ImageView iconView;
        ImageView arrowView;
        TextView nameText;
        TextView subNameText;
        ImageView addButton;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            backgroundLayout = itemView.findViewById(R.id.cl_background);
            iconView = itemView.findViewById(R.id.iv_icon);
            arrowView = itemView.findViewById(R.id.iv_arrow);
            nameText = itemView.findViewById(R.id.tv_name);
            subNameText = itemView.findViewById(R.id.tv_sub_name);
            addButton = itemView.findViewById(R.id.bt_add);
        }
    }
}
