/*
 * Shows the visible, enabled sub-devices of one device as rows and wires each row's taps by
 * sub-device class. updateAttachments rebuilds the row list and stores the device cid that later
 * intents carry. The RecyclerView then asks getItemViewType, onCreateViewHolder and
 * onBindViewHolder in turn: view type 3 gets the alarm layout and holder, and every other type
 * gets the channel layout with up to two buttons. Button taps go to the single OnItemClickListener
 * with an event-type code. Taps on a row's icon or name open an activity directly for channels,
 * smart switches and smart lights.
 */
package com.taltalia.qvfun.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.device.manage.view.DeviceRoomActivity;
import com.taltalia.qvfun.publico.config.PreviewConfig;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubAlarm;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.entity.subDevices.SubElevator;
import com.taltalia.qvfun.publico.entity.subDevices.SubLock;
import com.taltalia.qvfun.publico.entity.subDevices.SubSmartLight;
import com.taltalia.qvfun.publico.entity.subDevices.SubSmartSwitch;
import com.taltalia.qvfun.smart.view.SmartLightRoomActivity;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the sub-devices attached to one device: channels with lock buttons, alarms, elevators,
 * smart switches and smart lights. Button taps are reported through OnItemClickListener, while
 * channel, switch and smart-light rows open activities themselves.
 */
public class DeviceAttachmentAdapter extends RecyclerView.Adapter<DeviceAttachmentAdapter.ItemViewHolder> {
    /**
     * Used for resource strings and to start activities, so it must be able to launch them.
     */
    private Context context;
    /**
     * Only the filtered sub-devices, in source order; positions index straight into this list.
     */
    private List<SubDevice> items = new ArrayList<>();
    /**
     * Shared by every row, so all intents carry the cid from the latest updateAttachments call.
     */
    private String deviceCid;
    private OnItemClickListener listener;

    public DeviceAttachmentAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is rebuilt from scratch, keeping only sub-devices that are both visible and
     * enabled. The device cid is kept for the intents opened from channel, switch and
     * smart-light rows.
     */
    public void updateAttachments(Device device, DeviceAttachmentInfo deviceAttachmentInfo) {
        // The device is not null-checked here, so a null device throws before the list is touched.
        deviceCid = device.getCid();
        // The old rows are dropped before filtering, so a sub-device hidden since the last call
        // disappears rather than lingering.
        items.clear();
        for (SubDevice subDevice : deviceAttachmentInfo.getSubDeviceList()) {
            if (subDevice.isVisibility() && subDevice.isEnable()) {
                items.add(subDevice);
            }
        }
    }

    public void setClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The sub-device's own type is the view type, and onCreateViewHolder only tells apart 3
        // from everything else.
        return items.get(position).getType();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 3: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_device_attachment_alarm, parent, false);
                // bindAlarm casts to AlarmViewHolder, so an alarm row only binds when its
                // sub-device reports type 3.
                return new AlarmViewHolder(view);
            }
            default: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_device_attachment_channel, parent, false);
                // Each non-alarm bind method casts to LockViewHolder, which this branch provides
                // for any type other than 3.
                return new LockViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        SubDevice subDevice = items.get(position);
        holder.icon.setImageResource(DeviceAttachmentInfo.GetTypeIcon(subDevice));
        holder.nameText.setText(subDevice.getName());
        // Reset on every bind because a recycled holder may have been hidden by the fallback
        // branch below.
        holder.channelLayout.setVisibility(View.VISIBLE);

        // The top and bottom backgrounds form a connector between rows. With three rows, position
        // 0 hides the top piece, position 2 hides the bottom piece, and position 1 shows both. A
        // single row hides both.
        holder.topBg.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

        holder.bottomBg.setVisibility(position == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);

        if (subDevice instanceof SubChannel) {
            bindChannel(holder, (SubChannel) subDevice);
        } else if (subDevice instanceof SubAlarm) {
            bindAlarm(holder, (SubAlarm) subDevice);
        } else if (subDevice instanceof SubElevator) {
            bindElevator(holder, (SubElevator) subDevice);
        } else if (subDevice instanceof SubSmartSwitch) {
            bindSmartSwitch(holder, (SubSmartSwitch) subDevice);
        } else if (subDevice instanceof SubSmartLight) {
            bindSmartLight(holder, (SubSmartLight) subDevice);
        } else {
            // Sub-device classes not handled above keep their icon and name but lose the channel
            // section.
            holder.channelLayout.setVisibility(View.GONE);
        }
    }

    private void bindChannel(ItemViewHolder holder, SubChannel channel) {
        LockViewHolder viewHolder = (LockViewHolder) holder;

        // The images are set again on each bind because elevator and smart-light rows replace the
        // first button's image on a recycled holder.
        viewHolder.firstButton.setImageResource(R.drawable.device_attachment_lock1);
        viewHolder.secondButton.setImageResource(R.drawable.device_attachment_lock2);

        // With no locks both buttons are hidden, but tapping the icon or name still opens the
        // channel preview.
        if (channel.getSubLockList() == null || channel.getSubLockList().size() == 0) {
            viewHolder.firstButton.setVisibility(View.GONE);
            viewHolder.secondButton.setVisibility(View.GONE);
        } else {
            // Lock id 1 maps to the first button and id 2 to the second; locks with other ids are
            // never shown.
            bindLockButton(viewHolder.firstButton, channel, findLock(channel.getSubLockList(), 1));
            bindLockButton(viewHolder.secondButton, channel, findLock(channel.getSubLockList(), 2));
        }

        View.OnClickListener openChannel = v -> openChannel(channel, v);
        viewHolder.icon.setOnClickListener(openChannel);
        viewHolder.nameText.setOnClickListener(openChannel);
    }

    private void openChannel(SubChannel channel, View v) {
        // 打开通道预览界面
        Intent previewIntent = new Intent(context, PreviewConfig.previewActivity);
        // The device cid and channel id travel as the preview's device uid and channel number
        // extras.
        previewIntent.putExtra("intent_device_uid", deviceCid);
        previewIntent.putExtra("intent_device_channel_num", channel.getId());
        context.startActivity(previewIntent);
    }

    private void bindLockButton(ImageView button, SubChannel channel, SubLock lock) {
        if (lock == null) {
            button.setVisibility(View.GONE);
        } else {
            boolean enable = lock.isEnable();
            // A disabled lock hides its button. The old click listener is left in place, but a
            // hidden view receives no taps.
            button.setVisibility(enable ? View.VISIBLE : View.GONE);
            if (enable) {
                button.setOnClickListener(v -> onLockClick(lock, channel, v));
            }
        }
    }

    private void onLockClick(SubLock lock, SubChannel channel, View v) {
        if (listener != null) {
            // Event type 0 means lock; the channel id goes in the extra argument so the receiver
            // knows which channel's lock was tapped.
            listener.onClick(lock, 0, channel.getId());
        }
    }

    @Nullable
    private SubLock findLock(List<SubLock> lockList, int id) {
        for (SubLock lock : lockList) {
            if (lock.getId() == id) {
                return lock;
            }
        }
        return null;
    }

    private void bindAlarm(ItemViewHolder holder, SubAlarm subAlarm) {
        AlarmViewHolder viewHolder = (AlarmViewHolder) holder;
        viewHolder.onIcon.setOnClickListener(v -> onAlarmOnClick(subAlarm, v));
        viewHolder.offIcon.setOnClickListener(v -> onAlarmOffClick(subAlarm, v));
        // The main name text is replaced by the "alarm on" label, so the sub-device name set in
        // onBindViewHolder is not shown on alarm rows.
        viewHolder.nameText.setText(context.getText(R.string.key_alarm_on));
        viewHolder.offNameText.setText(context.getText(R.string.key_alarm_off));
        // Clears any name listener left over if this holder was bound before.
        viewHolder.nameText.setOnClickListener(null);
    }

    private void onAlarmOnClick(SubAlarm subAlarm, View v) {
        if (listener != null) {
            // Event type 2 is the alarm; the extra 1 means switch on, and onAlarmOffClick sends 0
            // for off.
            listener.onClick(subAlarm, 2, 1);
        }
    }

    private void onAlarmOffClick(SubAlarm subAlarm, View v) {
        if (listener != null) {
            listener.onClick(subAlarm, 2, 0);
        }
    }

    private void bindElevator(ItemViewHolder holder, SubElevator subElevator) {
        LockViewHolder viewHolder = (LockViewHolder) holder;
        viewHolder.firstButton.setImageResource(R.drawable.device_attachment_call_elevator);
        viewHolder.firstButton.setVisibility(View.VISIBLE);
        viewHolder.secondButton.setVisibility(View.GONE);
        viewHolder.firstButton.setOnClickListener(v -> onElevatorClick(subElevator, v));
        // Clears any channel or switch listeners from a recycled holder, so elevator rows react
        // only to the call button.
        viewHolder.icon.setOnClickListener(null);
        viewHolder.nameText.setOnClickListener(null);
    }

    private void onElevatorClick(SubElevator subElevator, View v) {
        if (listener != null) {
            // Event type 1 is the elevator call, sent with no extra values.
            listener.onClick(subElevator, 1);
        }
    }

    private void bindSmartSwitch(ItemViewHolder holder, SubSmartSwitch subSmartSwitch) {
        LockViewHolder viewHolder = (LockViewHolder) holder;
        // Switch rows have no buttons; both are hidden because a recycled holder may still show
        // lock or call buttons.
        viewHolder.firstButton.setVisibility(View.GONE);
        viewHolder.secondButton.setVisibility(View.GONE);
        View.OnClickListener openDeviceRoom = v -> openDeviceRoom(v);
        viewHolder.icon.setOnClickListener(openDeviceRoom);
        viewHolder.nameText.setOnClickListener(openDeviceRoom);
    }

    private void openDeviceRoom(View v) {
        // 打开 设备室
        Intent intent = new Intent(context, DeviceRoomActivity.class);
        // Only the device cid is passed; the tapped switch itself is not put in the intent.
        intent.putExtra("intent_device_uid", deviceCid);
        context.startActivity(intent);
    }

    private void bindSmartLight(ItemViewHolder holder, SubSmartLight subSmartLight) {
        LockViewHolder viewHolder = (LockViewHolder) holder;
        viewHolder.firstButton.setVisibility(View.VISIBLE);
        viewHolder.secondButton.setVisibility(View.GONE);
        viewHolder.firstButton.setImageResource(R.drawable.device_attachment_light);
        viewHolder.firstButton.setOnClickListener(v -> onLightClick(subSmartLight, v));
        // Opens the smart-light room screen for the whole device, not for the tapped light.
        View.OnClickListener openLightRooms = v -> context.startActivity(new Intent(context, SmartLightRoomActivity.class).putExtra("intent_device_uid", deviceCid));
        viewHolder.icon.setOnClickListener(openLightRooms);
        viewHolder.nameText.setOnClickListener(openLightRooms);
    }

    private void onLightClick(SubSmartLight subSmartLight, View v) {
        if (listener != null) {
            // Event type 3 is the smart light, sent with no extra values.
            listener.onClick(subSmartLight, 3);
        }
    }

    /**
     * Holds the views common to both layouts; every id looked up here must exist in the alarm and
     * channel layouts alike.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameText;
        public ConstraintLayout channelLayout;
        public View topBg;
        public View bottomBg;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            channelLayout = itemView.findViewById(R.id.cl_channel);
            topBg = itemView.findViewById(R.id.v_top_bg);
            bottomBg = itemView.findViewById(R.id.v_bottom_bg);
        }
    }

    /**
     * Used for channel, elevator, switch and light rows; the two buttons are reused with different
     * images and meanings per row kind.
     */
    static class LockViewHolder extends ItemViewHolder {
        private LinearLayout buttonLayout;
        private ImageView firstButton;
        private ImageView secondButton;

        public LockViewHolder(@NonNull View itemView) {
            super(itemView);
            buttonLayout = itemView.findViewById(R.id.ll_button);
            firstButton = itemView.findViewById(R.id.iv_bt1);
            secondButton = itemView.findViewById(R.id.iv_bt2);
        }
    }

    /**
     * The on and off icons are separate tap targets, and the second name text carries the "off"
     * label.
     */
    static class AlarmViewHolder extends ItemViewHolder {
        private ImageView onIcon;
        private ImageView offIcon;
        private TextView offNameText;

        public AlarmViewHolder(@NonNull View itemView) {
            super(itemView);
            onIcon = itemView.findViewById(R.id.iv_on);
            offIcon = itemView.findViewById(R.id.iv_off);
            offNameText = itemView.findViewById(R.id.tv_name1);
        }
    }

    /**
     * eventType codes: 0 lock (extra = channel id), 1 elevator call, 2 alarm (extra 1 on, 0 off),
     * 3 smart light. Each call comes from the main thread through a view click.
     */
    interface OnItemClickListener {
        void onClick(SubDevice subDevice, int eventType, int... extra);
    }
}
