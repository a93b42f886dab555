/*
 * Shows a device's enabled sub-channels as a RecyclerView list and highlights the row whose
 * channel id matches the stored selection. setDevice rebuilds the rows from the device's
 * attachment info and takes the device's current channel as the selection. onBindViewHolder then
 * sets the name color and picks a camera or CCTV icon from that selection. A tap on a row hands
 * that row's SubChannel to the registered listener; the adapter does not change the selection on
 * tap.
 */
package com.taltalia.qvfun.preview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ChannelItem> items = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Holds a SubChannel id, compared with channel.getId() in onBindViewHolder, not a list
     * position.
     */
    private int selectedId;

    public ChannelListAdapter(Context context) {
        this.context = context;
    }

    public void setDevice(Device device) {
        DeviceAttachmentInfo attachmentInfo = device.getUseDeviceAttachmentInfo();
        // With no attachment info or no channel list, the previous rows are kept and nothing is
        // redrawn.
        if (attachmentInfo == null || attachmentInfo.getChannelList() == null) {
            LogUtil.i("attachment is null");
            return;
        }
        items.clear();
        for (SubChannel channel : attachmentInfo.getChannelList()) {
            // Disabled channels are left out, so positions in items do not match indexes in the
            // device's channel list.
            if (!channel.isEnable()) continue;
            ChannelItem item = new ChannelItem(channel);
            items.add(item);
        }
        // setSelectedId by itself does not redraw; a later call to it needs a notify call from the
        // caller before the highlight moves.
        setSelectedId(device.getCurrentChannel());
        notifyDataSetChanged();
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_channel, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelItem item = items.get(position);
        SubChannel channel = item.getChannel();
        // Rows are matched by id, so if no enabled channel has selectedId, no row is highlighted.
        boolean isSelected = channel.getId() == selectedId;
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
        channelViewHolder.nameView.setText(channel.getName());
        channelViewHolder.nameView.setTextColor(context.getResources().getColor(
                isSelected ? R.color.colorPrimary : R.color.textcolor));
        // The click listener is set again on every bind, so a recycled holder reports the item it
        // now shows.
        channelViewHolder.itemLayout.setOnClickListener(v -> onItemClick(item, v));
        // Sub-type 1 gets the CCTV icon and any other sub-type gets the camera icon, each with a
        // pressed variant when selected.
        if (channel.getSubType() != 1) {
            channelViewHolder.iconView.setImageResource(isSelected ? R.drawable.icon_item_cam_press : R.drawable.icon_item_cam);
        } else {
            channelViewHolder.iconView.setImageResource(isSelected ? R.drawable.icon_item_cctv_press : R.drawable.icon_item_cctv);
        }
    }

    private void onItemClick(ChannelItem item, View view) {
        // Taps before a listener is registered are dropped.
        if (listener != null) {
            listener.onClock(item.getChannel());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClock(SubChannel channel);
    }

    private static class ChannelViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        ConstraintLayout itemLayout;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_channel_icon);
            nameView = itemView.findViewById(R.id.tv_channel_name);
            itemLayout = itemView.findViewById(R.id.cl_main);
        }
    }

    private static class ChannelItem {
        private SubChannel channel;

        public ChannelItem(SubChannel channel) {
            this.channel = channel;
        }

        public SubChannel getChannel() {
            return channel;
        }
    }
}
