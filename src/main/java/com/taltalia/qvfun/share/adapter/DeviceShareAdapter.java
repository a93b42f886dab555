/*
 * Shows the share entries of one device as rows marked used, expired or usable, and forwards
 * close, edit and share taps to the DeviceShareListener given at construction. getItemCount
 * reports two more rows than there are entries, and bindItem hides those extra positions, so the
 * list always ends with two blank rows that still take up space. A row's state is worked out at
 * bind time from its use count, share code and expiry time compared with the current clock. A
 * usable row therefore only turns expired when it is rebound.
 */
package com.taltalia.qvfun.share.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.e.util.TimeUtils;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;

import es.golmar.g2callplus.R;

import java.util.List;

public class DeviceShareAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<DeviceShareInfo> shareInfos;
    private Device device;
    private DeviceShareListener listener;

    public DeviceShareAdapter(Context context, List<DeviceShareInfo> shareInfos, Device device, DeviceShareListener listener) {
        this.context = context;
        this.shareInfos = shareInfos;
        this.device = device;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DeviceShareViewHolder) holder, position);
    }

    public DeviceShareViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_share, parent, false);
        return new DeviceShareViewHolder(itemView);
    }

    public void bindItem(DeviceShareViewHolder holder, int position) {
        // Positions past the data are padding. With three entries getItemCount is 5, and positions
        // 3 and 4 are bound here as invisible rows that still take up space.
        if (position >= shareInfos.size()) {
            holder.rootView.setVisibility(View.INVISIBLE);
        } else {
            holder.rootView.setVisibility(View.VISIBLE);
            device.getDeviceAbility();
            DeviceShareInfo shareInfo = shareInfos.get(position);
            holder.name.setText(TextUtils.isEmpty(shareInfo.getName()) ? "" : shareInfo.getName());
            // Close is wired for every real entry whatever its state.
            holder.closeButton.setOnClickListener(view -> onCloseClicked(shareInfo, view));

            // An entry counts as used once it has at least one use or has no share code, and in
            // that case the expiry check is skipped.
            boolean flag = shareInfo.getCount() > 0 || TextUtils.isEmpty(shareInfo.getShareCode());
            if (flag) {
                holder.status.setText(R.string.key_used);
                holder.editButton.setOnClickListener(view -> onEditClicked(shareInfo, view));

                holder.editButton.setVisibility(View.VISIBLE);
                holder.shareButton.setVisibility(View.GONE);
            } else {
                //检查是否过期了
                flag = (TimeUtils.toMillis(shareInfo.getExpireTime()) - System.currentTimeMillis()) < 0;
                // For example, an expire time one minute in the past gives a negative difference,
                // so the row reads expired. INVISIBLE keeps the edit slot's space, and any
                // listener left from an earlier bind stays attached, but invisible views receive
                // no taps.
                if (flag) {
                    holder.status.setText(R.string.key_expired);

                    holder.editButton.setVisibility(View.INVISIBLE);
                    holder.shareButton.setVisibility(View.GONE);
                } else {
                    // Only usable entries show the share button, while both edit branches end in
                    // listener.onEdit.
                    holder.status.setText(R.string.key_usable);
                    holder.editButton.setOnClickListener(view -> onEditUsableClicked(shareInfo, view));

                    holder.editButton.setVisibility(View.VISIBLE);
                    holder.shareButton.setVisibility(View.VISIBLE);
                    holder.shareButton.setOnClickListener(view -> onShareClicked(shareInfo, view));
                }
            }
        }
    }

    static class DeviceShareViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView name;
        TextView status;
        ImageView closeButton;
        ImageView editButton;
        ImageView shareButton;

        DeviceShareViewHolder(View rootView) {
            super(rootView);
            name = rootView.findViewById(R.id.tv_name);
            status = rootView.findViewById(R.id.tv_status);
            closeButton = rootView.findViewById(R.id.iv_close);
            editButton = rootView.findViewById(R.id.iv_edit);
            shareButton = rootView.findViewById(R.id.iv_share);
            this.rootView = rootView;
        }
    }

    private void onCloseClicked(DeviceShareInfo shareInfo, View view) {
        listener.onClose(shareInfo);
    }

    private void onEditClicked(DeviceShareInfo shareInfo, View view) {
        listener.onEdit(shareInfo);
    }

    private void onEditUsableClicked(DeviceShareInfo shareInfo, View view) {
        listener.onEdit(shareInfo);
    }

    private void onShareClicked(DeviceShareInfo shareInfo, View view) {
        listener.onShare(shareInfo);
    }

    @Override
    public int getItemCount() {
        // Adds two padding rows after the entries, so an empty list still reports 2.
        return shareInfos.size() + 2;
    }

    public interface DeviceShareListener {
        void onClose(DeviceShareInfo shareInfo);

        void onEdit(DeviceShareInfo shareInfo);

        void onShare(DeviceShareInfo shareInfo);
    }
}
