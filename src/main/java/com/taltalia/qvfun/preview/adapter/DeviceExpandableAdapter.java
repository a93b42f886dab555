/*
 * Groups a flat list of channels into one Device per channel uid and shows them as an expandable
 * list, with devices as groups and their channels as children. groupChannels builds new Device
 * objects that copy name, model, status and base data from the first channel's parent device, and
 * the group and child views read from these. A group can expand only when its first channel's
 * parent reports multiple channels. Child rows load a cover bitmap from the thumbnail path at a
 * size measured by the cover views, and a path tag on each ImageView keeps a late callback from
 * painting a recycled row.
 */
package com.taltalia.qvfun.preview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.publico.util.BitmapLoader;
import com.taltalia.qvfun.publico.widget.MyImageView;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceExpandableAdapter extends BaseExpandableListAdapter {
    private List<Device> devices = new ArrayList<>();
    /**
     * Shared by all child rows: the last size reported by any cover view's measure listener,
     * passed to the bitmap loader. It stays 0×0 until a cover has been measured.
     */
    private Point imageSize = new Point(0, 0);
    private Context context;

    private String basePath;

    public DeviceExpandableAdapter(Context context, List<Channel> channels) {
        this.context = context;
        basePath = AppSettings.channelThumbnailPath;
        groupChannels(channels);
    }

    private void groupChannels(List<Channel> channels) {
        // Rebuilt from scratch on each call; Device objects returned earlier by getDevices are
        // replaced, not updated.
        this.devices.clear();
        for (Channel channel : channels) {
            boolean found = false;
            for (int i = 0; i < devices.size(); i++) {
                // Channels with the same uid join one group in input order, e.g. uids A, B, A give
                // groups A = [ch1, ch3] and B = [ch2]. The search scans every group so far, about
                // n×k comparisons for n channels and k uids.
                if (channel.getUid().equals(devices.get(i).getCid())) {
                    devices.get(i).getChannelList().add(channel);
                    found = true;
                }
            }
            if (!found) {
                // The group is a new Device, not the channel's parent; its cid is the channel uid
                // and only the fields below are copied from the parent.
                Device device = new Device();
                Device parent = channel.getDevice();
                device.setCid(channel.getUid());
                device.setDeviceName(parent.getDeviceName());
                device.setDeviceModel(parent.getDeviceModel());
                device.setStatus(parent.getStatus());
                device.setTransparentBasedata(parent.getTransparentBasedata());
                List<Channel> list = new ArrayList<>();
                list.add(channel);
                device.setChannelList(list);
                this.devices.add(device);
            }
        }
    }

    @Override public int getGroupCount() {
        return devices.size();
    }

    @Override public int getChildrenCount(int groupPosition) {
        // Every group is created with its first channel, so get(0) has an element. Groups whose
        // parent has a single channel report no children and cannot expand.
        Channel channel = devices.get(groupPosition).getChannelList().get(0);
        return channel.getDevice().isHaveMultiChannel() ? devices.get(groupPosition).getChannelList().size() : 0;
    }

    @Override public Object getGroup(int groupPosition) {
        return devices.get(groupPosition);
    }

    @Override public Object getChild(int groupPosition, int childPosition) {
        return devices.get(groupPosition).getChannelList().get(childPosition);
    }

    @Override public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds is false, so ids shift whenever setChannels regroups.
        return groupPosition;
    }

    @Override public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override public boolean hasStableIds() {
        return false;
    }

    private class GroupViewHolder {
        TextView nameView;
        ImageView logoView;
        ImageView stateView;
    }

    @Override public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_preview_device_father, parent, false);
            holder.nameView = convertView.findViewById(R.id.tv_device_name);
            holder.logoView = convertView.findViewById(R.id.iv_device_logo);
            holder.stateView = convertView.findViewById(R.id.iv_state);
            // The holder rides on the row's tag so a recycled convertView reuses its looked-up
            // children.
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        Device device = devices.get(groupPosition);
        holder.nameView.setText(device.getDeviceName());
        holder.nameView.setTextColor(context.getResources().getColor(
                device.isShowOnline() ? R.color.black : R.color.grey));
        holder.logoView.setImageResource(DeviceSdkManager.getInstance().getDeviceIconRes(device, false));
        Channel channel = devices.get(groupPosition).getChannelList().get(0);
        boolean canExpand = channel.getDevice().isHaveMultiChannel();
        holder.logoView.setVisibility(View.VISIBLE);
        // The arrow shows only for expandable groups, pointing down when expanded and right when
        // collapsed.
        holder.stateView.setVisibility(canExpand ? View.VISIBLE : View.GONE);
        holder.stateView.setImageResource(isExpanded ? R.drawable.icon_arrow_downward : R.drawable.icon_arrow_rightward);

        return convertView;
    }

    private class ChildViewHolder {
        MyImageView coverView;
        TextView nameView;
    }

    @Override public View getChildView(int groupPosition, int childPosition,
                                       boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_preview_device_children, parent, false);
            holder.coverView = convertView.findViewById(R.id.iv_cover);
            holder.nameView = convertView.findViewById(R.id.tv_device_name);
            convertView.setTag(holder);
            // Registered once per inflated row, so every child cover writes its measured size into
            // the shared imageSize.
            holder.coverView.setOnMeasureListener((w, h) -> setImageSize(w, h));
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        Device device = devices.get(groupPosition);
        Channel channel = devices.get(groupPosition).getChannelList().get(childPosition);
        loadCover(holder.coverView, channel);
        holder.nameView.setText(channel.getName());
        holder.nameView.setTextColor(context.getResources().getColor(
                device.isP2pShowOnline() ? R.color.black : R.color.grey));

        return convertView;
    }

    @Override public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private void setImageSize(int w, int h) {
        imageSize.set(w,h);
    }

    private void loadCover(final ImageView imageView, Channel channel) {
        String filePath = basePath + DeviceSdkManager.getInstance().getChannelImagePath(channel);
        // Tags the view with the path it now wants; setCoverImage compares against it so a
        // recycled view only takes the bitmap for its latest channel.
        imageView.setTag(R.id.iv_cover, filePath);
        // A bitmap returned at once is shown directly; otherwise the default cover shows until the
        // callback delivers one.
        Bitmap bitmap = BitmapLoader.getInstance(context.getApplicationContext())
                .loadBitmapWithCallback(0, filePath, imageSize, true, (b, f) -> setCoverImage(imageView, b, f));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.device_cover_default);
        }
    }

    private static void setCoverImage(ImageView imageView, Bitmap bitmap, String path) {
        // A null path skips the tag check and the result is applied anyway.
        if (path != null && !path.equals(imageView.getTag(R.id.iv_cover))) {
            return;
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.device_cover_default);
        }
    }

    public void setChannels(List<Channel> channels) {
        groupChannels(channels);
        // Regrouping replaces every Device, so the list is redrawn from the new groups.
        notifyDataSetChanged();
    }

    public List<Device> getDevices() {
        return devices;
    }
}
