/*
 * Shows channels as horizontal cards, each with a name, a cover image and an overlay mask.
 * setChannels swaps in the list and refreshes every row. onBindViewHolder sizes the cover and
 * mask, then hands the device, channel and views to DeviceCardBinder to fill the online icon,
 * cover, mask and hint. A throttled tap on the cover opens the preview activity set in
 * PreviewConfig, passing the channel's uid and number.
 */
package com.taltalia.qvfun.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.app.SdkFacade;
import com.taltalia.e.util.ClickThrottle;
import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.publico.config.PreviewConfig;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.widget.MyImageView;

import es.golmar.g2callplus.R;

import java.util.List;

public class XvrDeviceAdapter extends RecyclerView.Adapter<XvrDeviceAdapter.HorizontalViewHolder> {
    private Context context = null;
    /**
     * Starts null, so setChannels has to run before the RecyclerView asks for the item count, or
     * getItemCount throws.
     */
    private List<Channel> channels = null;
    /**
     * One throttle is shared by every card. Two different covers tapped in quick succession
     * therefore count as one fast click and the second is dropped.
     */
    private ClickThrottle clickFilter = new ClickThrottle(1500L);
    private String currentAccount;

    public XvrDeviceAdapter(Context context) {
        this.context = context;
        this.currentAccount = SdkFacade.getInstance().getAppToken();
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
        // The whole list is refreshed, so every visible card is rebound even if only one channel
        // changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HorizontalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.vsu_xvr_device_horizontal_item, parent, false);
        return new HorizontalViewHolder(v);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private void applyItemSize(HorizontalViewHolder viewHolder) {
        // 重新调整设备封面的尺寸
        RelativeLayout.LayoutParams coverImageLayoutParams = (RelativeLayout.LayoutParams) viewHolder.cover.getLayoutParams();
        RelativeLayout.LayoutParams coverCoverImageLayoutParams = (RelativeLayout.LayoutParams) viewHolder.coverMask.getLayoutParams();

        // The cover and mask get the same size so the mask lays exactly over the image;
        // getDimension returns pixels as a float, truncated by the cast.
        coverImageLayoutParams.width = coverCoverImageLayoutParams.width = (int) context.getResources().getDimension(R.dimen.item_xvr_device_width);
        coverImageLayoutParams.height = coverCoverImageLayoutParams.height = (int) context.getResources().getDimension(R.dimen.item_xvr_device_height);

        viewHolder.cover.setLayoutParams(coverImageLayoutParams);
        viewHolder.coverMask.setLayoutParams(coverCoverImageLayoutParams);
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalViewHolder viewHolder, int i) {
        Logger.log("XvrDevice channel num:" + i);
        final Channel channel = channels.get(i);
        final String uid = channel.getUid();

        viewHolder.deviceNameText.setText(channel.getName());
        // The uid is read once at bind time and captured, so a later change to the channel's uid
        // is not seen by this listener.
        viewHolder.cover.setOnClickListener(v -> onChannelClick(uid, channel, v));

        applyItemSize(viewHolder);
        DeviceCardBinder.bind(channel.getDevice(), channels.get(i), viewHolder.onlineIcon, viewHolder.cover, viewHolder.coverMask, viewHolder.hintText);
    }

    private void onChannelClick(String uid, Channel channel, View v) {
        // A tap the throttle reports as too fast is ignored entirely, with no feedback.
        if (clickFilter.isFastClick()) return;
        openPreview(uid, channel.getChannelNum(), PreviewConfig.previewActivity);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order and change when channels are
        // inserted or reordered.
        return position;
    }

    private void openPreview(String deviceUid, int channelNum, Class<?> target) {
        // 打开预览界面
        Intent previewIntent = new Intent(context, target);
        previewIntent.putExtra("intent_device_uid", deviceUid);
        previewIntent.putExtra("intent_device_channel_num", channelNum);
        context.startActivity(previewIntent);
    }

    static class HorizontalViewHolder extends RecyclerView.ViewHolder {
        MyImageView cover;
        ImageView coverMask;
        TextView hintText;
        TextView deviceNameText;
        ImageView onlineIcon;

        public HorizontalViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_vsu_cover);
            coverMask = itemView.findViewById(R.id.iv_vsu_cover_cover);
            hintText = itemView.findViewById(R.id.tv_hint);
            deviceNameText = itemView.findViewById(R.id.xvr_device_name);
            onlineIcon = itemView.findViewById(R.id.iv_online_p2p);
        }
    }
}
