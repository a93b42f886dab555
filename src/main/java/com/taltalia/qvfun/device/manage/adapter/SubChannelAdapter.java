/*
 * Lists a device and its attachments: an optional thumbnail row, a row for the device itself, then
 * its enabled sub-devices. setDevice builds the list and must come first, because the view type
 * and bind steps read the device field and the list is empty until then. Position 0 is a thumbnail
 * row only when the device has no multi-channel flag; every other position is a sub-channel row.
 * Thumbnail taps and sub-device taps go to the two methods of OnSubItemClickListener.
 */
package com.taltalia.qvfun.device.manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.SubDeviceBean;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Device device;
    /**
     * May hold a null first entry as the thumbnail slot. That entry is never read, since in that
     * case position 0 is bound as a thumbnail.
     */
    private List<SubDevice> subDevices = new ArrayList<>();
    private OnSubItemClickListener itemClickListener;
    private Context context;

    public SubChannelAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnSubItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setDevice(Device device) {
        this.device = device;
        subDevices.clear();
        // Sub-devices are added only for a device that is not shared and supports modifying
        // attachment names; otherwise the list holds just the device row and possibly the
        // thumbnail slot. Disabled sub-devices are removed from the copy.
        if (!device.isFromShare() && device.getDeviceAbility().isSupportModifyAttachmentName()) {
            subDevices.addAll(device.getDeviceServiceAttachmentInfo().getSubDeviceList());
            Iterator<SubDevice> iterator = subDevices.iterator();
            while (iterator.hasNext()) {
                SubDevice next = iterator.next();
                if (!next.isEnable()) {
                    iterator.remove();
                }
            }
        }
        // A synthetic entry for the device itself, named after the device. Type 999 is what the
        // bind step checks to tell it apart from real sub-devices.
        SubDeviceBean temp = new SubDeviceBean();
        temp.setName(device.getDeviceName());
        temp.setType(999);
        subDevices.add(0, new SubDevice(temp) {
            @Override
            protected int getDeviceType() {
                return 999;
            }
        });
        // Inserted after the device row so it lands at position 0 ahead of it. For example, a
        // single-channel device with two enabled sub-devices gives [null, device, A, B] and four
        // rows.
        if (!device.isHaveMultiChannel()) {
            subDevices.add(0, null);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with the same test in onBindViewHolder, which casts the holder based on it.
        if (position != 0 || device.isHaveMultiChannel()) {
            return 1;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumbnail, parent, false);
            return new ThumbnailViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_channel, parent, false);
            return new SubChannelViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position != 0 || device.isHaveMultiChannel()) {
            SubDevice subDevice = subDevices.get(position);
            SubChannelViewHolder SubChannelViewHolder = (SubChannelViewHolder) holder;
            // For the device row, the sub name is the device type and the icon comes from
            // DeviceSdkManager. Real sub-devices get an empty sub name and an icon chosen by their
            // type.
            boolean isGateway = subDevice.getType() == 999;
            SubChannelViewHolder.optionView.setSubName(isGateway ? device.getDeviceType() : "");
            SubChannelViewHolder.optionView.setIcon(isGateway ? DeviceSdkManager.getInstance().getDeviceIconRes(device) : DeviceAttachmentInfo.GetTypeIcon(subDevice));
            SubChannelViewHolder.optionView.setName(subDevice.getName());
            SubChannelViewHolder.optionView.setOnClickListener(v -> onSubDeviceClicked(subDevice, v));
            // Called after setOnClickListener, which makes a View clickable, so rows of a device
            // that is not bound or is in local mode end up not clickable.
            boolean isClickable = device.isBindDevice() && !device.isLocalMode();
            SubChannelViewHolder.optionView.setClickable(isClickable);
        } else {
            ThumbnailViewHolder thumbViewHolder = (ThumbnailViewHolder) holder;
            // The thumbnail file is named by the device cid inside the configured thumbnail
            // folder. Glide skips its memory and disk caches, so a file rewritten at the same path
            // is loaded again.
            File file = new File(AppSettings.deviceThumbnailPath, device.getCid() + ".jpg");
            if (file.exists()) {
                RequestOptions options = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(context).load(file).apply(options).into(thumbViewHolder.arrowView);
            } else {
                Glide.with(context).load(R.drawable.device_cover_default).into(thumbViewHolder.arrowView);
            }
            thumbViewHolder.thumbnailLayout.setOnClickListener(this::onThumbnailClicked);
        }
    }

    private void onThumbnailClicked(View view) {
        if (null != itemClickListener) {
            itemClickListener.onThumbnailClick();
        }
    }

    private void onSubDeviceClicked(SubDevice subDevice, View view) {
        if (null != itemClickListener) {
            itemClickListener.onSubDeviceClick(subDevice);
        }
    }

    @Override
    public int getItemCount() { return subDevices.size(); }

    static class SubChannelViewHolder extends RecyclerView.ViewHolder {

        MyOptionView optionView;

        public SubChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            optionView = itemView.findViewById(R.id.ov_sub_channel);
        }
    }

    static class ThumbnailViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout thumbnailLayout;
        ImageView arrowView;

        public ThumbnailViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnailLayout = itemView.findViewById(R.id.cl_thumbnail);
            arrowView = itemView.findViewById(R.id.iv_arrow);
        }
    }

    public interface OnSubItemClickListener{

        void onThumbnailClick();
        void onSubDeviceClick(SubDevice subDevice);
    }
}
