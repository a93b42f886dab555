/*
 * Lists share targets, each pairing a user with a device, in a RecyclerView and sends row taps to
 * an AllDeviceActionListener. The userMode flag fixed at construction decides how every row is
 * laid out. In user mode, status text and colour come from the user's share status and each row
 * offers edit and delete buttons. Otherwise they come from the device's share status, which also
 * decides between a tappable row with an arrow and the two buttons. Click handlers are wired only
 * while binding and only when a listener is present, so setListener has to come before rows are
 * bound.
 */
package com.taltalia.qvfun.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.share.model.ShareTarget;

import es.golmar.g2callplus.R;

import java.util.List;

public class AllDeviceShareAdapter extends RecyclerView.Adapter {
    private List<ShareTarget> devices;
    /**
     * Read on every bind and has no setter, so a row's mode can only change by building a new
     * adapter.
     */
    private boolean userMode;
    private Context context;
    private AllDeviceActionListener listener;

    public AllDeviceShareAdapter(Context context, List<ShareTarget> devices, boolean userMode) {
        this.context = context;
        this.devices = devices;
        this.userMode = userMode;
    }

    /**
     * Triggers no rebind, so rows bound before this call keep no click handlers until the list is
     * refreshed.
     */
    public void setListener(AllDeviceActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AllDeviceViewHolder) holder, position);
    }

    public AllDeviceViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_device_share, parent, false);
        return new AllDeviceViewHolder(itemView);
    }

    /**
     * Each branch below resets every listener and visibility it uses, because holders are recycled
     * and would otherwise keep the handlers of a different row.
     */
    public void bindItem(AllDeviceViewHolder holder, int position) {
        ShareTarget shareTarget = devices.get(position);
        User user = shareTarget.getUser();
        Device device = shareTarget.getDevice();

        holder.avatar.setImageResource(DeviceSdkManager.getInstance().getDeviceIconRes(device, false));
        holder.deviceName.setText(device.getDeviceName());

        // The remark's visibility depends on whether the account is non-null, the same test as the
        // account row below, so both appear or vanish together.
        if (user.getAccount() != null) {
            holder.remark.setText(user.getMemoName());
            holder.remark.setVisibility(View.VISIBLE);
        } else {
            holder.remark.setVisibility(View.GONE);
        }

        if (user.getAccount() != null) {
            holder.account.setText(user.getAccount());
            holder.account.setVisibility(View.VISIBLE);
        } else {
            holder.account.setVisibility(View.GONE);
        }

        // The two modes use different DeviceHelper lookups: the user's status goes through the
        // hint and status-colour tables, the device's through the text and error-colour tables.
        holder.shareStatus.setText(userMode ? DeviceHelper.getStatusHintRes(user.getShareStatus()) : DeviceHelper.getStatusTextRes(device.getShareStatus()));
        holder.shareStatus.setTextColor(context.getResources().getColor(userMode ? DeviceHelper.getStatusColorRes(user.getShareStatus()) : DeviceHelper.getErrorColorRes(device.getShareStatus())));

        // With no listener the row shows only its status, and button and arrow visibility stay as
        // the layout or an earlier bind left them.
        if (listener == null) {
            return;
        }

        if (userMode) {
            //用户模式下只有“编辑”&“删除”按钮
            holder.background.setOnClickListener(null);
            // setOnClickListener marks a view clickable even when given null, so clickability must
            // be switched off after it or the row would still consume taps.
            holder.background.setClickable(false);
            holder.editButton.setOnClickListener(view -> onEditItemClicked(shareTarget, view));
            holder.deleteButton.setOnClickListener(view -> onDeleteClicked(shareTarget, view));
            holder.editButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.INVISIBLE);
        } else {
            // Only device share status 0 or 2 makes the whole row the tap target for onItemClick;
            // any other value swaps in the edit and remove buttons. The arrow is hidden with
            // INVISIBLE so the row keeps its width.
            if (device.getShareStatus() == 0 || device.getShareStatus() == 2) {
                // Setting a listener makes the background clickable again after an earlier bind
                // switched it off.
                holder.background.setOnClickListener(view -> onItemClicked(shareTarget, view));
                holder.editButton.setOnClickListener(null);
                holder.deleteButton.setOnClickListener(null);
                holder.editButton.setVisibility(View.INVISIBLE);
                holder.deleteButton.setVisibility(View.INVISIBLE);
                holder.arrow.setVisibility(View.VISIBLE);
            } else {
                holder.background.setOnClickListener(null);
                holder.background.setClickable(false);
                holder.editButton.setOnClickListener(view -> onEditShareClicked(shareTarget, view));
                holder.deleteButton.setOnClickListener(view -> onRemoveShareClicked(shareTarget, view));
                holder.editButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.INVISIBLE);
            }
        }
    }

    static class AllDeviceViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout background;
        ImageView avatar;
        TextView remark;
        TextView account;
        TextView shareStatus;
        TextView deviceName;
        ImageView editButton;
        ImageView deleteButton;
        ImageView arrow;

        AllDeviceViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.cl_background);
            avatar = itemView.findViewById(R.id.iv_avatar);
            account = itemView.findViewById(R.id.tv_account);
            remark = itemView.findViewById(R.id.tv_remark);
            shareStatus = itemView.findViewById(R.id.tv_share_status);
            deviceName = itemView.findViewById(R.id.tv_device_name);
            editButton = itemView.findViewById(R.id.iv_edit);
            deleteButton = itemView.findViewById(R.id.iv_delete);
            arrow = itemView.findViewById(R.id.iv_arrow);
        }
    }

    /**
     * Both edit paths and both delete paths reach the same listener method, so the callback alone
     * does not tell user mode from device mode.
     */
    private void onEditItemClicked(ShareTarget shareTarget, View view) {
        listener.onEdit(shareTarget);
    }

    private void onDeleteClicked(ShareTarget shareTarget, View view) {
        listener.onDelete(shareTarget);
    }

    private void onItemClicked(ShareTarget shareTarget, View view) {
        listener.onItemClick(shareTarget);
    }

    private void onEditShareClicked(ShareTarget shareTarget, View view) {
        listener.onEdit(shareTarget);
    }

    private void onRemoveShareClicked(ShareTarget shareTarget, View view) {
        listener.onDelete(shareTarget);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public interface AllDeviceActionListener {
        void onItemClick(ShareTarget shareTarget);

        void onEdit(ShareTarget shareTarget);

        void onDelete(ShareTarget shareTarget);
    }
}
