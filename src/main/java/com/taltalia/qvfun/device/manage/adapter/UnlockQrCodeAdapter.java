/*
 * Binds each UnlockQrCodeBean to a row showing its channel name and, when present, the locks
 * numbered 1 and 2. Locks with any other number are not shown. One enabled flag, fixed at
 * construction, decides whether every shown checkbox can be toggled. The list is held without
 * copying, so the caller reads the selections back from the beans it passed in.
 */
package com.taltalia.qvfun.device.manage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.device.manage.model.bean.UnlockQrCodeBean;

import es.golmar.g2callplus.R;

import java.util.List;

/**
 * One row per channel, each with up to two lock checkboxes. Ticking a box writes the selection
 * back into the matching Lock.
 */
public class UnlockQrCodeAdapter extends RecyclerView.Adapter<UnlockQrCodeAdapter.QrCodeViewHolder> {
    private List<UnlockQrCodeBean> unlockInfos;
    /**
     * Applied to each visible checkbox on bind; false shows selections without letting them
     * change.
     */
    private boolean enabled;

    static class QrCodeViewHolder extends RecyclerView.ViewHolder {
        LinearLayout channelLayout;
        LinearLayout lock1Layout;
        LinearLayout lock2Layout;
        TextView channelText;
        TextView lock1Text;
        CheckBox lock1Check;
        TextView lock2Text;
        CheckBox lock2Check;

        public QrCodeViewHolder(View itemView) {
            super(itemView);
            channelLayout = itemView.findViewById(R.id.ll_channel);
            lock1Layout = itemView.findViewById(R.id.ll_lock1);
            lock2Layout = itemView.findViewById(R.id.ll_lock2);
            channelText = itemView.findViewById(R.id.tv_channel);
            lock1Text = itemView.findViewById(R.id.tv_lock1);
            lock1Check = itemView.findViewById(R.id.cb_lock1);
            lock2Text = itemView.findViewById(R.id.tv_lock2);
            lock2Check = itemView.findViewById(R.id.cb_lock2);
        }
    }

    public UnlockQrCodeAdapter(List<UnlockQrCodeBean> unlockInfos, boolean enabled) {
        this.unlockInfos = unlockInfos;
        this.enabled = enabled;
    }

    @Override
    public QrCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_device_add_unlock_qr_code, parent, false);
        return new QrCodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QrCodeViewHolder holder, int position) {
        UnlockQrCodeBean info = unlockInfos.get(position);
        holder.channelText.setText(info.getChannelName());
        // A recycled holder may still show another row's locks. Both are hidden and both listeners
        // dropped, so a missing lock shows nothing and an old listener cannot write into another
        // row's Lock.
        holder.lock1Layout.setVisibility(View.GONE);
        holder.lock2Layout.setVisibility(View.GONE);
        holder.lock1Check.setOnClickListener(null);
        holder.lock2Check.setOnClickListener(null);
        // If two locks share a number, the later one overwrites the label, check state and
        // listener of that slot.
        for (UnlockQrCodeBean.Lock item : info.getLockList()) {
            if (item.getLockNum() == 1) {
                holder.lock1Check.setEnabled(enabled);

                holder.lock1Layout.setVisibility(View.VISIBLE);
                holder.lock1Text.setText(item.getLockName());
                // The write-back uses a click listener rather than a change listener, so setting
                // the state here during bind does not write into the Lock.
                holder.lock1Check.setChecked(item.isSelected());
                holder.lock1Check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // By the time the click listener runs the checkbox has already toggled, so
                        // isChecked is the new state.
                        item.setSelected(holder.lock1Check.isChecked());
                    }
                });
            } else if (item.getLockNum() == 2) {
                // Same handling as lock 1, using the second slot.
                holder.lock2Check.setEnabled(enabled);
                holder.lock2Layout.setVisibility(View.VISIBLE);
                holder.lock2Text.setText(item.getLockName());
                holder.lock2Check.setChecked(item.isSelected());
                holder.lock2Check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setSelected(holder.lock2Check.isChecked());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per bean, whatever the number of its locks.
        return unlockInfos.size();
    }
}
