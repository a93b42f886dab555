/*
 * Lists users with their share status and has two behaviours. In normal mode, tapping a row calls
 * FriendItemEditListener.onItemEdit; in select mode, tapping adds or removes the user in
 * selectedUsers and updates that row's check icon in place. setSelectMode and enterSelectMode both
 * empty the selection and rebind every row. getSelectedUsers hands out the live selection list
 * itself, and one blank row is added after the users.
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

import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class FriendDeviceShareAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<User> users;
    private FriendItemEditListener listener;
    private boolean selectMode = false;
    /**
     * Membership is checked with contains and removed with remove, so selection depends on User's
     * equals.
     */
    private List<User> selectedUsers = new ArrayList<>();

    public FriendDeviceShareAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
    }

    /**
     * Clears the selection whether select mode is being turned on or off.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        this.selectedUsers.clear();
        notifyDataSetChanged();
    }

    public List<User> getSelectedUsers() {
        return selectedUsers;
    }

    /**
     * With selectAll true every user starts selected, so all check icons show selected after the
     * rebind.
     */
    public void enterSelectMode(boolean selectAll) {
        selectMode = true;
        selectedUsers.clear();
        if (selectAll) {
            selectedUsers.addAll(users);
        }
        notifyDataSetChanged();
    }

    public void setListener(FriendItemEditListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFriendItem((FriendViewHolder) holder, position);
    }

    public FriendViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_device_share, parent, false);
        return new FriendViewHolder(itemView);
    }

    public void bindFriendItem(FriendViewHolder holder, int position) {
        // Position users.size() is the padding row added by getItemCount; it is hidden but keeps
        // its space.
        if (position >= users.size()) {
            holder.itemView.setVisibility(View.INVISIBLE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            User user = users.get(position);
            //显示/隐藏选择按钮
            holder.selectIcon.setVisibility(selectMode ? View.VISIBLE : View.INVISIBLE);

            // A missing account or memo name becomes an empty string, so a recycled row never
            // shows another user's text.
            holder.account.setText(user.getAccount() != null ? user.getAccount() : "");
            holder.remark.setText(user.getMemoName() != null ? user.getMemoName() : "");
            holder.shareStatus.setText(DeviceHelper.getStatusHintRes(user.getShareStatus()));

            //点击处理
            holder.background.setOnClickListener(view -> onItemClicked(user, holder, view));
            //选中时设置icon
            if (selectMode && selectedUsers.contains(user)) {
                // The icon is set in both states on every bind because recycled holders keep the
                // previous row's image.
                holder.selectIcon.setImageResource(R.drawable.file_selected);
            } else {
                holder.selectIcon.setImageResource(R.drawable.file_no_select);
            }
        }
    }

    static class FriendViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ConstraintLayout background;
        ImageView avatar;
        TextView account;
        TextView remark;
        TextView shareStatus;
        ImageView selectIcon;

        FriendViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            background = itemView.findViewById(R.id.cl_background);
            avatar = itemView.findViewById(R.id.iv_avatar);
            account = itemView.findViewById(R.id.tv_account);
            remark = itemView.findViewById(R.id.tv_remark);
            shareStatus = itemView.findViewById(R.id.tv_share_status);
            selectIcon = itemView.findViewById(R.id.iv_select);
        }
    }

    /**
     * Changes only this holder's icon instead of notifying the adapter, so the toggle shows at
     * once. A later rebind agrees because bindFriendItem reads the same selectedUsers list.
     */
    private void onItemClicked(User user, FriendViewHolder holder, View view) {
        if (selectMode) {
            if (selectedUsers.contains(user)) {
                selectedUsers.remove(user);
                holder.selectIcon.setImageResource(R.drawable.file_no_select);
            } else {
                selectedUsers.add(user);
                holder.selectIcon.setImageResource(R.drawable.file_selected);
            }
        } else {
            // Outside select mode a tap does nothing when no listener is set.
            if (listener != null) {
                listener.onItemEdit(user);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one padding row, so with no users the list still has one invisible item.
        return users.size() + 1;
    }

    public interface FriendItemEditListener {
        void onItemEdit(User user);
    }
}
