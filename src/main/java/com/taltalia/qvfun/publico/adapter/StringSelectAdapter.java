/*
 * Lists strings, each with an icon that toggles whether its position is in selectedPositions.
 * Selection is kept by index, not by value. Each change goes through setSelected or selectAll,
 * which redraw the affected rows and tell the OnSelectAllChangeListener whether every position is
 * now selected.
 */
package com.taltalia.qvfun.publico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.golmar.g2callplus.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StringSelectAdapter extends RecyclerView.Adapter {
    private ItemSelectListener clickListener;
    private Context context;
    private List<String> items;
    private Set<Integer> selectedPositions = new HashSet<>(); // 存储选中项的位置
    private OnSelectAllChangeListener selectAllListener;

    public StringSelectAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView(((StringViewHolder) holder), position);
    }

    public StringViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // The context is captured here because bindItemView needs it to load drawables, and
        // RecyclerView always creates a holder before binding one.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select, parent, false);
        return new StringViewHolder(view);
    }

    public void bindItemView(StringViewHolder holder, int position) {
        String item = items.get(position);
        holder.name.setText(item);

        if (isSelected(position)) {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.devicelist_btn_logforget_on));
        } else {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.devicelist_btn_logforget_off));
        }

        // Only the icon reacts to taps, not the whole row; the lambda captures the position of
        // this bind.
        holder.icon.setOnClickListener(view -> onItemClicked(position, view));
    }

    private void onItemClicked(int position, View view) {
        boolean isSelected = isSelected(position);

        // setSelected already calls updateSelectAllState, so the call below notifies the listener
        // a second time for the same tap.
        setSelected(position, !isSelected);
        notifyItemChanged(position);

        // 更新全选状态
        updateSelectAllState();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemSelectListener {

    }

    public static class StringViewHolder extends RecyclerView.ViewHolder {

        TextView name;

        ImageView icon;

        View root;

        public StringViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            icon = itemView.findViewById(R.id.iv_enable_state);
            root = itemView;
        }
    }


    // 设置某个项是否选中
    public void setSelected(int position, boolean selected) {
        if (selected) {
            selectedPositions.add(position);
        } else {
            // Set has no remove-by-index, so the int is boxed and removed as a value.
            selectedPositions.remove(position);
        }
        // 更新全选状态
        updateSelectAllState();
    }

    // 获取所有选中的项
    public Set<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    // 检查某个项是否选中
    public boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }

    // 动态更新全选状态
    public void updateSelectAllState() {
        if (selectAllListener == null) {
            return;
        }
        // This compares counts: with 4 items, selected positions {0,1,2,3} give true and {0,1,2}
        // give false.
        boolean allSelected = selectedPositions.size() == items.size();
        selectAllListener.onSelectAllChange(allSelected);
    }

    // 全选或取消全选
    public void selectAll(boolean select) {
        // Each row is redrawn separately, and the listener receives select directly instead of
        // recounting the set.
        for (int i = 0; i < items.size(); i++) {
            if (select) {
                selectedPositions.add(i);
            } else {
                selectedPositions.remove(i);
            }
            notifyItemChanged(i); // 刷新每个项的显示
        }
        if (selectAllListener != null) {
            selectAllListener.onSelectAllChange(select);
        }
    }

    // 回调接口用于全选状态变化通知
    public interface OnSelectAllChangeListener {
        void onSelectAllChange(boolean allSelected);
    }

    public void setSelectAllListener(OnSelectAllChangeListener listener) {
        this.selectAllListener = listener;
    }

    public void setClickListener(ItemSelectListener clickListener) {
        this.clickListener = clickListener;
    }
}
