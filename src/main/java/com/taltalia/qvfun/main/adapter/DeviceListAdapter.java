/*
 * Drives the main device list by flattening each Device into one or more Channel rows, one row per
 * adapter position. The view type is worked out from the device flags each time: 0 for a
 * single-channel device, 1 for a horizontal multi-channel card and 2 for one channel row of a
 * vertically shown device. Positions, view types and the sticky header all index into channels, so
 * refresh must run after the device list changes. Taps start preview, configuration or call
 * screens with the device cid as an extra, or go to listeners set by the host. A scroll listener
 * pins a header, which the fragment fills, over vertical channel groups.
 */
package com.taltalia.qvfun.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.app.SdkFacade;
import com.taltalia.e.util.ClickThrottle;
import com.taltalia.e.util.DisplayUtil;
import com.taltalia.qvfun.device.manage.view.DeviceConfigActivity;
import com.taltalia.qvfun.main.view.MainDeviceListFragment;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.config.PreviewConfig;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.publico.widget.MyImageView;
import com.taltalia.qvfun.push.view.PushCallActivity;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Flat row list that buildChannels rebuilds in place; index equals adapter position.
     */
    private List<Channel> channels = new ArrayList<>();
    /**
     * Device whose header is pinned now; onScrolled compares it by reference so the fragment
     * refills the header only when the group changes.
     */
    private Device stickyDevice = null;
    private Context context;
    /**
     * Held by reference, so changes to it reach the rows only after refresh.
     */
    private List<Device> devices;
    private LinearLayout stickyLayout;
    private RecyclerView deviceListView;
    private MainDeviceListFragment fragment;
    /**
     * Height of the sticky header, read on each scroll-state change; it is 0 until the first one,
     * so early onScrolled calls treat the header as having no height.
     */
    private int headerHeight;
    private String rootDir;
    private OnCallFunctionListener onItemClickListener;
    private OnAttachmentClickListener attachmentClickListener;
    private OnVideoSwitchClickListener videoSwitchClickListener;
    /**
     * A single throttle set to 1500 is shared by cover, name and channel taps across all rows, so
     * a throttled tap on one row also blocks the others; settings, share, call and switch taps
     * don't consult it.
     */
    private final com.taltalia.e.util.ClickThrottle clickThrottle = new com.taltalia.e.util.ClickThrottle(
            1500L);

    /**
     * Reports a tap on an attachment row of a single-device card, with the parent device and the
     * attachment adapter's index and channel ids.
     */
    public interface OnAttachmentClickListener {
        void onAttachmentClick(Device device, SubDevice dev, int deviceIndex, int... channelIds);
    }

    /**
     * The RecyclerView must already have its LinearLayoutManager, because addScrollListener reads
     * and casts it once while the listener is built.
     */
    public DeviceListAdapter(Context context, MainDeviceListFragment fragment, RecyclerView mDeviceListView, LinearLayout mStickLayout, List<Device> devices) {
        this.context = context;
        this.fragment = fragment;
        this.devices = devices;
        buildChannels();
        rootDir = SdkFacade.getInstance().getAppToken();
        this.deviceListView = mDeviceListView;
        this.stickyLayout = mStickLayout;
        addScrollListener();
    }

    /**
     * Full rebuild with notifyDataSetChanged; there is no diffing, so every visible row rebinds.
     */
    public void refresh() {
        buildChannels();
        notifyDataSetChanged();
    }
    
    public List<Channel> getChannels() {
        return channels;
    }
    
    /**
     * Single-channel and horizontal multi-channel devices add only their first channel, one row
     * per device, while vertical devices add every channel. For example, devices with 1, 4
     * (horizontal) and 3 (vertical) channels give 1+1+3 = 5 rows. Every device needs at least one
     * channel, or get(0) throws.
     */
    private void buildChannels() {
        channels.clear();
        for (Device device : devices) {
            if (!device.isHaveMultiChannel()) {
                channels.add(device.getChannelList().get(0));
            } else {
                if (!device.isVerticalShowType()) {
                    channels.add(device.getChannelList().get(0));
                } else {
                    channels.addAll(device.getChannelList());
                }
            }
        }
    }
    
    /**
     * Ids equal positions, so they don't follow a device when rows are rebuilt or reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must make the same choice as buildChannels and onBindViewHolder, since the bind methods cast
     * the holder to the class made for this type.
     */
    @Override
    public int getItemViewType(int position) {
        Channel channel = channels.get(position);
        Device device = channel.getDevice();
        if (!device.isHaveMultiChannel()) {
            return 0;
        } else {
            if (!device.isVerticalShowType()) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_device, viewGroup, false);
                return new DeviceViewHolder(view);
            }
            case 1: {
                // Inflated with a null parent, so layout attributes on the XML root are not
                // applied by inflation.
                View view = LayoutInflater.from(context).inflate(R.layout.vsu_xvr_device, null);
                XvrDeviceViewHolder holder = new XvrDeviceViewHolder(view);
                // Each horizontal card gets its own pool that keeps up to 16 spare views of inner
                // view type 0.
                RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
                viewPool.setMaxRecycledViews(0, 16);
                holder.channelList.setRecycledViewPool(viewPool);
                // Gives 4 dp on the right of the first channel, on the left of the last and on
                // both sides of the others, so neighbours sit 8 dp apart and the outer edges have
                // no gap; a lone channel gets only the right-hand 4 dp.
                holder.channelList.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.set(0, 0, DisplayUtil.dpToPx(context, 4.0F), 0);
                        } else {
                            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                                outRect.set(DisplayUtil.dpToPx(context, 4.0F), 0, 0, 0);
                            } else {
                                outRect.set(DisplayUtil.dpToPx(context, 4.0F), 0, DisplayUtil.dpToPx(context, 4.0F), 0);
                            }
                        }
                    }
                });
                // The layout manager is kept on the holder as well as set on the inner list.
                holder.layoutManager = new LinearLayoutManager(context);
                holder.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.channelList.setLayoutManager(holder.layoutManager);
                holder.channelAdapter = new XvrDeviceAdapter(context);
                holder.channelList.setAdapter(holder.channelAdapter);
                return holder;
            }
            case 2: {
                View view = LayoutInflater.from(context).inflate(R.layout.vsu_xvr_device_vertical_item, null);
                return new VerticalItemViewHolder(view);
            }
            default:
                break;
        }
        return null;
    }

    /**
     * Repeats the getItemViewType decision, so each bind method receives the holder class created
     * for that type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Channel channel = channels.get(position);
        Device device = channel.getDevice();
        if (!device.isHaveMultiChannel()) {
            bindSingleDevice(holder, device);
        } else {
            if (!device.isVerticalShowType()) {
                bindXvrDevice(holder, device);
            } else {
                bindVerticalChannel(holder, channels.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    /**
     * Binds one channel row of a vertical device. Only the row of its first channel shows the
     * device title bar, and only the row of its last channel gets the bottom shadow. With 3
     * channels, row 0 has the title, row 1 is plain and row 2 has the shadow. Which row is first
     * or last is decided by Channel.equals.
     */
    private void bindVerticalChannel(RecyclerView.ViewHolder w, Channel channel) {
        VerticalItemViewHolder holder = (VerticalItemViewHolder) w;
        Device device = channel.getDevice();
        if (device.getChannelList().get(0).equals(channel)) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            String cid = device.getCid();
            holder.channelAll.setOnClickListener(v -> openDevice(cid, v));
            holder.deviceName.setText(device.getDeviceName());
            holder.settingButton.setOnClickListener(v -> onSettingClick(holder, device, v));
            holder.channelNumber.setText(String.valueOf(device.getChannelNum()));
            holder.deviceTypeIcon.setImageResource((DeviceSdkManager.getInstance().getDeviceIconRes(device)));
        } else {
            holder.titleLayout.setVisibility(View.GONE);
        }
        // Both branches set padding and background because holders move between first, middle and
        // last positions; the values are raw pixels, with 10 extra at the bottom of the last row
        // for the shadow.
        if (device.getChannelList().get(device.getChannelList().size() - 1).equals(channel)) {
            holder.xvrDevice.setPadding(60, 0, 60, 10);
            holder.xvrDevice.setBackgroundResource(R.drawable.xvr_device_vertical_bottom_bg_shadow);
        } else {
            holder.xvrDevice.setPadding(60, 0, 60, 0);
            holder.xvrDevice.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        String uid = channel.getUid();
        holder.xvrDeviceName.setText(channel.getName());
        // A cover tap opens the preview on this channel's number, subject to the shared throttle.
        holder.cover.setOnClickListener(v -> onChannelClick(uid, channel, v));
        DeviceCardBinder.bind(device, channel, holder.onlineP2p, holder.cover, holder.coverCover, holder.hint);
    }

    /**
     * Opens the device-wide preview by cid; the view argument is not used.
     */
    private void openDevice(String uid, View view) {
        startDeviceActivity(uid, PreviewConfig.previewActivity);
    }

    /**
     * onItemClickListener is called without a null check, so setOnItemClickListener must be called
     * before any settings tap.
     */
    private void onSettingClick(VerticalItemViewHolder holder, Device device, View view) {
        onItemClickListener.onCallFunction(holder.settingButton, device);
    }

    private void onChannelClick(String uid, Channel channel, View view) {
        if (clickThrottle.isThrottled()) return;
        startChannelActivity(uid, channel.getChannelNum(), PreviewConfig.previewActivity);
    }

    /**
     * One card per horizontal multi-channel device; the nested XvrDeviceAdapter draws the channels
     * passed to setChannels.
     */
    private void bindXvrDevice(RecyclerView.ViewHolder w, Device device) {
        String cid = device.getCid();
        XvrDeviceViewHolder holder = (XvrDeviceViewHolder) w;
        holder.channelAdapter.setChannels(device.getChannelList());
        holder.channelAll.setOnClickListener(v -> openXvrDevice(cid, v));
        holder.deviceName.setText(device.getDeviceName());
        holder.settingButton.setOnClickListener(v -> onXvrSettingClick(holder, device, v));
        holder.channelNumber.setText(String.valueOf(device.getChannelNum()));
        holder.deviceTypeIcon.setImageResource((DeviceSdkManager.getInstance().getDeviceIconRes(device)));
    }

    /**
     * Same screen and extras as openDevice.
     */
    private void openXvrDevice(String uid, View view) {
        startDeviceActivity(uid, PreviewConfig.previewActivity);
    }

    private void onXvrSettingClick(XvrDeviceViewHolder holder, Device device, View view) {
        onItemClickListener.onCallFunction(holder.settingButton, device);
    }

    /**
     * Both the cover and the name open the preview through the shared throttle, and the card
     * contents come from DeviceCardBinder.
     */
    private void bindSingleDevice(RecyclerView.ViewHolder w, Device device) {
        String cid = device.getCid();
        DeviceViewHolder holder = (DeviceViewHolder) w;
        holder.cover.setOnClickListener(v -> onCidPreviewClick(cid, v));
        holder.deviceName.setOnClickListener(v -> onCidClick(cid, v));
        DeviceCardBinder.bind(device, device.getOnlyChannel(), holder.onlineP2p, holder.cover, holder.coverCover, holder.hint);

        holder.deviceName.setText(device.getDeviceName());
        holder.settingButton.setOnClickListener(v -> onConfigClick(device, v));
        if (DeviceHelper.isShareable(device)) {
            holder.shareButton.setVisibility(View.VISIBLE);
            holder.shareButton.setOnClickListener(v -> onDeviceAction(device, v));
        } else {
            // INVISIBLE rather than GONE keeps the share button's space, so the row layout does
            // not shift.
            holder.shareButton.setVisibility(View.INVISIBLE);
        }
        holder.deviceTypeIcon.setImageResource((DeviceSdkManager.getInstance().getDeviceIconRes(device)));
        // The battery icon shows only for battery devices whose icon lookup returns a resource; a
        // null lookup hides it.
        if (device.isBatterDevice()) {
            Integer resId = DeviceSdkManager.getInstance().getBatteryIconRes(device);
            if (resId != null) {
                holder.batteryIcon.setImageResource(resId);
                holder.batteryIcon.setVisibility(View.VISIBLE);
            } else {
                holder.batteryIcon.setVisibility(View.GONE);
            }
        } else {
            holder.batteryIcon.setVisibility(View.GONE);
        }
        // Attachments show only for bound VDP-model devices that have attachment info.
        boolean showDeviceAttachment = device.isBindDevice() && device.getDeviceServiceAttachmentInfo() != null && device.getDeviceModel() == Device.DEVICE_MODEL_VDP;
        boolean isHomeHub = device.getDeviceAbility().isSupportIndoorTalk();
        holder.attachmentList.setVisibility(showDeviceAttachment ? View.VISIBLE : View.GONE);
        holder.innerIcon.setVisibility(isHomeHub ? View.VISIBLE : View.GONE);
        holder.innerIcon.setOnClickListener(v -> onPushCallClick(device, v));
        
        // IoT devices show a toggle drawn from isVideoSwitch; the payload bind below redraws only
        // this same icon.
        if (device.getDeviceModel() == Device.DEVICE_MODEL_IOT) {
            holder.videoSwitchButton.setImageResource(device.isVideoSwitch() 
                    ? R.drawable.btn_switch_on 
                    : R.drawable.btn_switch_off);
            holder.videoSwitchButton.setVisibility(View.VISIBLE);
            holder.videoSwitchButton.setOnClickListener(v -> onVideoSwitchClick(device, v));
        } else {
            holder.videoSwitchButton.setVisibility(View.GONE);
        }
        
        // Visibilities are already set by this point, so the early return only skips feeding the
        // attachment adapter.
        if (!showDeviceAttachment) {
            return;
        }
        // The attachment adapter and its layout manager are created once per holder and reused on
        // later binds.
        if (holder.attachmentAdapter == null) {
            holder.attachmentAdapter = new DeviceAttachmentAdapter(context);
            holder.attachmentList.setAdapter(holder.attachmentAdapter);
            holder.attachmentList.setLayoutManager(new LinearLayoutManager(context));
        }
        holder.attachmentAdapter.updateAttachments(device, device.getDeviceServiceAttachmentInfo());
        holder.attachmentAdapter.notifyDataSetChanged();
        // The listener is set again on every bind so it captures the device now bound to this
        // holder.
        holder.attachmentAdapter.setClickListener((dev, index, i) -> onAttachmentClick(device, dev, index, i));
    }

    /**
     * Both cover and name taps lead to the same preview; the view argument is not used.
     */
    private void onCidPreviewClick(String v, View ignoredV) {
        if (clickThrottle.isThrottled()) return;
        startDeviceActivity(v, PreviewConfig.previewActivity);
    }

    private void onCidClick(String v, View ignoredV) {
        if (clickThrottle.isThrottled()) return;
        startDeviceActivity(v, PreviewConfig.previewActivity);
    }

    /**
     * Not throttled, so quick repeated taps can start the config screen more than once.
     */
    private void onConfigClick(Device device, View ignoredV) {
        startDeviceActivity(device.getCid(), DeviceConfigActivity.class);
    }

    private void onDeviceAction(Device device, View ignoredV) {
        // Casts the constructor's context, so share taps need that context to be a BaseActivity.
        DeviceSdkManager.getInstance().shareDevice((BaseActivity) context, device.getCid());
    }

    private void onPushCallClick(Device device, View v) {
        startDeviceActivity(device.getCid(), PushCallActivity.class);
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void onVideoSwitchClick(Device device, View view) {
        if (videoSwitchClickListener != null) {
            videoSwitchClickListener.onClick(device);
        }
    }

    /**
     * The attachment adapter's channel ids arrive as an array and are passed on as the varargs
     * parameter.
     */
    private void onAttachmentClick(Device device, SubDevice dev, int index, int[] i) {
        if (attachmentClickListener != null) {
            attachmentClickListener.onAttachmentClick(device, dev, index, i);
        }
    }

    /**
     * Any non-empty payload only refreshes the video switch icon of a single-device row (type 0);
     * rows of the other kinds get the full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty() || !(holder instanceof DeviceViewHolder)) {
            onBindViewHolder(holder, position);
        } else {
            // 处理部分更新 - 只更新视频切换状态
            Channel channel = channels.get(position);
            Device device = channel.getDevice();
            DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;
            deviceHolder.videoSwitchButton.setImageResource(device.isVideoSwitch() 
                    ? R.drawable.btn_switch_on 
                    : R.drawable.btn_switch_off);
        }
    }
    
    /**
     * Views of a single-device row; attachmentAdapter stays null until the first bind that shows
     * attachments.
     */
    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        MyImageView cover;
        ImageView coverCover;
        ImageView onlineP2p;
        TextView deviceName;
        TextView hint;
        ImageView deviceTypeIcon;
        ImageView settingButton;
        RecyclerView attachmentList;
        ImageView batteryIcon;
        ImageView innerIcon;
        ImageView shareButton;
        ImageView videoSwitchButton;
        DeviceAttachmentAdapter attachmentAdapter;

        public DeviceViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.iv_cover);
            coverCover = view.findViewById(R.id.iv_cover_cover);
            deviceName = view.findViewById(R.id.tv_device_name);
            settingButton = view.findViewById(R.id.iv_setting);
            hint = view.findViewById(R.id.tv_hint);
            deviceTypeIcon = view.findViewById(R.id.iv_device_type);
            onlineP2p = view.findViewById(R.id.iv_online_p2p);
            attachmentList = view.findViewById(R.id.rv_attachment_list);
            batteryIcon = view.findViewById(R.id.iv_batter);
            innerIcon = view.findViewById(R.id.iv_inner);
            shareButton = view.findViewById(R.id.iv_share);
            videoSwitchButton = view.findViewById(R.id.iv_video_switch);
        }
    }

    /**
     * channelAdapter and layoutManager are filled in by onCreateViewHolder, not by this
     * constructor.
     */
    static class XvrDeviceViewHolder extends RecyclerView.ViewHolder {
        RecyclerView channelList;
        TextView deviceName;
        LinearLayout channelAll;
        ImageView settingButton;
        ImageView deviceTypeIcon;
        TextView channelNumber;
        XvrDeviceAdapter channelAdapter;
        LinearLayoutManager layoutManager;

        public XvrDeviceViewHolder(View view) {
            super(view);
            channelList = view.findViewById(R.id.rv_xvr_list);
            deviceName = view.findViewById(R.id.tv_device_name);
            settingButton = view.findViewById(R.id.iv_setting);
            deviceTypeIcon = view.findViewById(R.id.iv_device_type);
            channelNumber = view.findViewById(R.id.tv_channel_number);
            channelAll = view.findViewById(R.id.ll_channel_all);
        }
    }

    /**
     * Views of one vertical channel row, including the device title bar that only the first
     * channel row shows.
     */
    public static class VerticalItemViewHolder extends RecyclerView.ViewHolder {
        TextView deviceName;
        ImageView settingButton;
        TextView channelNumber;
        ImageView deviceTypeIcon;
        LinearLayout channelAll;
        LinearLayout titleLayout;
        MyImageView cover;
        ImageView coverCover;
        ImageView onlineP2p;
        TextView hint;
        TextView xvrDeviceName;
        LinearLayout xvrDevice;

        public VerticalItemViewHolder(View view) {
            super(view);
            deviceName = view.findViewById(R.id.tv_device_name);
            settingButton = view.findViewById(R.id.iv_setting);
            deviceTypeIcon = view.findViewById(R.id.iv_device_type);
            channelNumber = view.findViewById(R.id.tv_channel_number);
            channelAll = view.findViewById(R.id.ll_channel_all);
            titleLayout = view.findViewById(R.id.ll_xvr_device_title);
            cover = view.findViewById(R.id.iv_vsu_cover);
            coverCover = view.findViewById(R.id.iv_vsu_cover_cover);
            hint = view.findViewById(R.id.tv_hint);
            xvrDeviceName = view.findViewById(R.id.xvr_device_name);
            onlineP2p = view.findViewById(R.id.iv_online_p2p);
            xvrDevice = view.findViewById(R.id.ll_xvr_device);
        }
    }

    /**
     * Passes the cid under the "intent_device_uid" extra and starts the screen from the adapter's
     * context.
     */
    public void startDeviceActivity(String uid, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("intent_device_uid", uid);
        context.startActivity(intent);
    }

    /**
     * Like startDeviceActivity, adding the channel number under "intent_device_channel_num".
     */
    private void startChannelActivity(String uid, int channelNum, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("intent_device_uid", uid);
        intent.putExtra("intent_device_channel_num", channelNum);
        context.startActivity(intent);
    }

    // Pins the header of a vertically listed multi-channel device while its channels scroll by
    public void addScrollListener() {
        deviceListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Captured once when the listener is created, so a layout manager set on the list
            // later is not seen.
            LinearLayoutManager layoutManager = (LinearLayoutManager) deviceListView.getLayoutManager();

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Height is read here, not in the constructor, so the measured header height is
                // known by the time scrolling happens.
                headerHeight = stickyLayout.getHeight();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int position = layoutManager.findFirstVisibleItemPosition();

                View firstView = layoutManager.findViewByPosition(position);
                // With no first visible row (an empty list gives position -1), no view is found
                // and nothing changes.
                if (firstView == null) return;
                // At the very top, with the first row not yet under the top edge, there is nothing
                // to pin.
                if (position == 0 && firstView.getTop() > 0) {
                    stickyLayout.setVisibility(View.GONE);
                    stickyDevice = null;
                    return;
                }
                Channel channel = channels.get(position);
                Device device = channel.getDevice();
                // The header is pinned only while the top row belongs to a vertical multi-channel
                // device.
                if (!device.isHaveMultiChannel() || !device.isVerticalShowType()) {
                    stickyLayout.setVisibility(View.GONE);
                    stickyDevice = null;
                    return;
                }
                // The header is refilled and shown only when the top group changes, not on every
                // scroll frame.
                if (stickyDevice == null || stickyDevice != device) {
                    stickyDevice = device;
                    fragment.updateDeviceInfo(stickyDevice);
                    stickyLayout.setVisibility(View.VISIBLE);
                }
                View secondView = layoutManager.findViewByPosition(position + 1);
                // When the top row is the last one, no next row exists and the header keeps its
                // current offset.
                if (secondView == null) return;
                Device nextDevice = channels.get(position + 1).getDevice();
                // When the next row is another device's and its top reaches the header's bottom,
                // the header is pushed up by the overlap. With headerHeight 120 and the next top
                // at 80, Y becomes -40. Otherwise Y is reset to 0.
                if (secondView.getTop() <= headerHeight) {
                    if (!nextDevice.equals(device)) {
                        stickyLayout.setY(-(headerHeight - secondView.getTop()));
                    } else if (stickyLayout.getY() != 0) {
                        stickyLayout.setY(0);
                    }
                } else {
                    if (stickyLayout.getY() != 0) {
                        stickyLayout.setY(0);
                    }
                }
            }
        });
    }

    /**
     * Position of the device's first channel row, which is its only row for types 0 and 1 and its
     * title row for vertical devices; -1 when the row is absent, going by Channel.equals.
     */
    public int indexOfDevice(Device device) {
        return channels.indexOf(device.getChannelList().get(0));
    }

    /**
     * Reports a tap on the video switch of an IoT single-device row.
     */
    public interface OnVideoSwitchClickListener {
        void onClick(Device device);
    }

    /**
     * Receives settings taps with the settings button view and the device.
     */
    public interface OnCallFunctionListener {
        void onCallFunction(View view, Device dev);
    }

    /**
     * Setting null makes the next onScrolled treat the top group as new and ask the fragment to
     * refill the header.
     */
    public void setStickyDevice(Device device) {
        stickyDevice = device;
    }

    /**
     * Must be set before any settings tap.
     */
    public void setOnItemClickListener(OnCallFunctionListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Optional; attachment taps are dropped while it is null.
     */
    public void setOnAttachmentClickListener(OnAttachmentClickListener listener) {
        this.attachmentClickListener = listener;
    }

    /**
     * Optional; switch taps are dropped while it is null.
     */
    public void setOnVideoSwitchClickListener(OnVideoSwitchClickListener listener) {
        this.videoSwitchClickListener = listener;
    }
}
