/*
 * Shows a device's enabled sub-channels as a grid of icon-and-name cells, highlights the current
 * channel and reports taps. setChannelInfo rebuilds the channelItems list, which the adapter reads
 * directly. It also sets up to four columns and records the current channel id, but it does not
 * notify the adapter; refresh does that. A tap on a cell's container goes through the adapter's
 * click listener to onItemClick. That method maps the position back to its SubChannel and hands it
 * to the registered OnChannelSelectListener.
 */
package com.taltalia.qvfun.preview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelListLayout extends FrameLayout {

    private GridView gridView;
    private ChannelAdapter adapter;
    private OnChannelSelectListener channelSelectListener;
    /**
     * The adapter is given this same list instance in initView, so the list is changed in place
     * with clear and add and never reassigned; otherwise the grid would keep reading a stale list.
     */
    private List<ChannelItem> channelItems = new ArrayList<>();

    public ChannelListLayout(Context context) {
        super(context);
        initView();
    }

    public ChannelListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setCustomViewListener(OnChannelSelectListener listener) {
        channelSelectListener = listener;
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout and
        // findViewById on this view can reach gv_list.
        LayoutInflater.from(getContext()).inflate(R.layout.channel_list, this, true);
        gridView = findViewById(R.id.gv_list);
        adapter = new ChannelAdapter(channelItems);
        gridView.setAdapter(adapter);
        // Positions reported by the adapter can index channelItems directly because layout and
        // adapter share one list.
        adapter.setOnItemClickListener(this::onItemClick);
    }

    /**
     * Does nothing until a listener is set; position is the index the tapped cell was bound with
     * in getView.
     */
    private void onItemClick(int position) {
        if (channelSelectListener == null) {
            return;
        }

        ChannelItem item = channelItems.get(position);
        channelSelectListener.onChannelSelect(item.getChannel());
    }

    public void setChannelInfo(Device device) {
        DeviceAttachmentInfo info = device.getUseDeviceAttachmentInfo();

        // A missing attachment or channel list returns early, leaving the previous items, column
        // count and current id untouched.
        if (info == null || info.getChannelList() == null) {
            LogUtil.i("attachment is null");
            return;
        }

        // count ends up equal to the number of enabled channels added, since disabled ones are
        // skipped before the increment.
        int count = 0;
        channelItems.clear();
        for (SubChannel channel : info.getChannelList()) {
            if (!channel.isEnable()) {
                continue;
            }

            ChannelItem item = new ChannelItem(channel);
            channelItems.add(item);
            count++;
        }

        // Caps the grid at four columns: 6 enabled channels give 4 columns over two rows, 2 give 2
        // columns.
        gridView.setNumColumns(Math.min(count, 4));
        // The id is only compared against channel ids in getView and getCurrentChannelName; it
        // need not match any listed channel.
        adapter.setCurrentChannelId(device.getCurrentChannel());
    }

    public String getCurrentChannelName() {
        return adapter.getCurrentChannelName();
    }

    /**
     * Wraps a single SubChannel; the adapter and onItemClick reach the channel only through
     * getChannel.
     */
    private static class ChannelItem {
        private SubChannel channel;

        public ChannelItem(SubChannel channel) {
            this.channel = channel;
        }

        public SubChannel getChannel() {
            return channel;
        }
    }

    /**
     * Child views of one cell, stored in the cell's tag so recycled cells skip the findViewById
     * lookups.
     */
    private static class ViewHolder {
        TextView name;
        ImageView icon;
        LinearLayout container;
    }

    private static class ChannelAdapter extends BaseAdapter {

        private List<ChannelItem> items;
        private int currentChannelId;
        private ItemClickListener itemClickListener;

        public ChannelAdapter(List<ChannelItem> items) {
            this.items = items;
        }

        public void setCurrentChannelId(int id) {
            currentChannelId = id;
        }

        /**
         * Linear search returning the first matching channel's name, or an empty string when none
         * matches, e.g. when the current channel is disabled or the list is empty.
         */
        public String getCurrentChannelName() {
            for (ChannelItem item : items) {
                if (item.getChannel().getId() == currentChannelId) {
                    return item.getChannel().getName();
                }
            }

            return "";
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids shift whenever the list is rebuilt.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A null view means a new cell must be inflated and its holder created; otherwise the
            // holder is read back from the recycled view's tag.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_channel_list, viewGroup, false);

                viewHolder = new ViewHolder();
                viewHolder.name = view.findViewById(R.id.tv_channel);
                viewHolder.icon = view.findViewById(R.id.iv_icon);
                viewHolder.container = view.findViewById(R.id.ll_main);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            SubChannel channel = items.get(i).getChannel();

            // Drives both the highlight text colour and the pressed variant of the icon.
            boolean isPress = channel.getId() == currentChannelId;

            viewHolder.name.setText(channel.getName());
            viewHolder.name.setTextColor(viewGroup.getResources().getColor(isPress ? R.color.colorPrimary : R.color.textcolor));
            // Sub-types 1 and 2 get the cctv icon; any other value falls to the camera icon.
            switch (channel.getSubType()) {
                case 1:
                case 2:
                    viewHolder.icon.setImageResource(isPress ? R.drawable.icon_item_cctv_press : R.drawable.icon_item_cctv);
                    break;
                default:
                    viewHolder.icon.setImageResource(isPress ? R.drawable.icon_item_cam_press : R.drawable.icon_item_cam);
                    break;
            }

            // The click listener is set on every bind so a recycled cell reports its current index
            // i, not the index it was first created for.
            viewHolder.container.setOnClickListener(v -> notifyItemClick(i, v));

            return view;
        }

        private void notifyItemClick(int position, View v) {
            if (itemClickListener != null) {
                itemClickListener.onClick(position);
            }
        }

        public void setOnItemClickListener(ItemClickListener listener) {
            this.itemClickListener = listener;
        }
    }

    public interface OnChannelSelectListener {
        void onChannelSelect(SubChannel channel);
    }

    /**
     * Internal link from the adapter back to the layout, carrying only the tapped position.
     */
    interface ItemClickListener {
        void onClick(int position);
    }
}
