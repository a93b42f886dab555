/*
 * Shows the enabled sub-devices of one attachment record as rows with a type icon, a name and an
 * on/off switch image. setAttachmentInfo fills and filters the list, and the bind step draws each
 * row from it. A tap on the switch image is handed to the registered ItemClickListener with that
 * row's sub-device.
 */
package com.taltalia.qvfun.device.manage.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceShortcutAdapter extends RecyclerView.Adapter<DeviceShortcutAdapter.ShortcutViewHolder> {

    /**
     * The adapter's own copy of the sub-devices to show. setAttachmentInfo replaces it wholesale,
     * so later changes to the source list are not seen until that method is called again.
     */
    private List<SubDevice> subDevices = new ArrayList<>();

    private ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Copies the list first and filters the copy, so the caller's list keeps its disabled entries.
     * For example, three sub-devices with the second disabled leave two rows. notifyDataSetChanged
     * is needed because the whole list may have changed.
     */
    public void setAttachmentInfo(DeviceAttachmentInfo info) {
        subDevices.clear();
        subDevices.addAll(info.getSubDeviceList());
        Iterator<SubDevice> iterator = subDevices.iterator();
        while (iterator.hasNext()) {
            SubDevice next = iterator.next();
            if (!next.isEnable()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ShortcutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_shortcut_setting, parent, false);
        return new ShortcutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShortcutViewHolder holder, @SuppressLint("RecyclerView") int position) {
        SubDevice device = subDevices.get(position);
        holder.iconView.setImageResource(DeviceAttachmentInfo.GetTypeIcon(device));
        holder.nameView.setText(device.getName());
        holder.nameView.setTextColor(holder.nameView.getContext().getResources().getColor(R.color.black));
        // The image mirrors the visibility flag at bind time only. The adapter never flips it, so
        // it changes only after the data changes and the row is bound again.
        holder.switchView.setImageResource(device.isVisibility() ? R.drawable.btn_switch_on : R.drawable.btn_switch_off);
        holder.switchView.setOnClickListener(view -> onItemClicked(device, view));
    }

    /**
     * Does nothing when no listener is set, so taps before setOnItemClickListener are dropped.
     */
    private void onItemClicked(SubDevice device, View view) {
        if (null != itemClickListener) {
            itemClickListener.onClick(device);
        }
    }

    @Override
    public int getItemCount() { return subDevices.size(); }

    static class ShortcutViewHolder extends RecyclerView.ViewHolder{

        ImageView iconView;
        ImageView switchView;
        TextView nameView;

        public ShortcutViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            switchView = itemView.findViewById(R.id.iv_switch);
            nameView = itemView.findViewById(R.id.tv_channel_name);
        }
    }

    public interface ItemClickListener{
        void onClick(SubDevice device);
    }
}
