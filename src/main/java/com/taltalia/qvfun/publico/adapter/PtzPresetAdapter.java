/*
 * Shows PTZ presets as rows with an image, a name and a 1-based number, in one of the two modes
 * held in mode. In Normal mode, taps and long presses go to the OnPresetClickListener. In Edit
 * mode, a tap toggles the preset in selectedPresets and flips its check icon, and long presses
 * trigger no callback. setMode, selectAll and clearSelection change the shared selection and
 * redraw every row. getSelectedPresets returns that same list.
 */
package com.taltalia.qvfun.publico.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.me.bean.EditMode;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.util.ImageUtils;
import com.taltalia.qvfun.publico.widget.MyImageView;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class PtzPresetAdapter extends RecyclerView.Adapter {

    private List<PTZPresetBean> presets;
    private EditMode mode; // 编辑模式
    /**
     * contains and remove rely on PTZPresetBean equality; this is the same list object that
     * getSelectedPresets hands out.
     */
    private List<PTZPresetBean> selectedPresets = new ArrayList<>();
    private OnPresetClickListener clickListener;

    public PtzPresetAdapter(List<PTZPresetBean> presets) {
        this.presets = presets;
        this.mode = EditMode.Normal;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView(((PresetViewHolder) holder), position);
    }

    public PresetViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ptz_preset, parent, false);
        return new PresetViewHolder(view);
    }

    public void bindItemView(PresetViewHolder holder, int position) {
        PTZPresetBean preset = presets.get(position);

        String imagePath = preset.getPhotoPath();

        ImageUtils.loadImage(holder.image, R.drawable.playback_picture, imagePath);

        holder.nameText.setText(preset.getPresetName());
        // The number comes from the list position, so the first preset always shows "1" whatever
        // its own data.
        holder.numberText.setText(String.valueOf(position + 1));
        holder.selectIcon.setVisibility(mode == EditMode.Edit ? View.VISIBLE : View.GONE);
        // Listeners are set again on each bind so that a recycled holder acts on the preset it
        // currently shows.
        holder.background.setOnClickListener(view -> onPresetClick(preset, holder, view));
        holder.selectIcon.setImageResource(selectedPresets.contains(preset) ?
                R.drawable.file_selected : R.drawable.file_no_select);
        holder.background.setOnLongClickListener(view -> onPresetLongClick(preset, view));
    }

    private void onPresetClick(PTZPresetBean preset, PresetViewHolder holder, View view) {
        if (mode == EditMode.Edit) {
            if (selectedPresets.contains(preset)) {
                // In Edit mode only this row's icon is updated directly, with no adapter
                // notification.
                holder.selectIcon.setImageResource(R.drawable.file_no_select);
                selectedPresets.remove(preset);
            } else {
                selectedPresets.add(preset);
                holder.selectIcon.setImageResource(R.drawable.file_selected);
            }
        } else if (clickListener != null) {
            clickListener.onPresetClick(preset);
        }
    }

    private boolean onPresetLongClick(PTZPresetBean preset, View view) {
        if (mode != EditMode.Edit && clickListener != null) {
            clickListener.onPresetLongClick(preset);
        }
        // Returning true consumes the long press in both modes, so no ordinary click follows it.
        return true;
    }

    @Override
    public int getItemCount() {
        return presets.size();
    }

    public void setMode(EditMode mode) {
        this.mode = mode;
        if (mode == EditMode.Normal) {
            // Leaving Edit mode drops the selection, so the next edit session starts with nothing
            // selected.
            selectedPresets.clear();
        }
        notifyDataSetChanged();
    }

    public EditMode getMode() {
        return mode;
    }

    public List<PTZPresetBean> getSelectedPresets() {
        return selectedPresets;
    }

    public void selectAll() {
        selectedPresets.clear();
        selectedPresets.addAll(presets);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPresets.clear();
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        // This compares counts only: with 3 presets and 3 selected it returns true, and with an
        // empty list it also returns true because 0 >= 0.
        return selectedPresets.size() >= presets.size();
    }

    /**
     * 自定义ViewHolder
     */
    public static class PresetViewHolder extends RecyclerView.ViewHolder {
        MyImageView image; // 预置位图片
        ImageView selectIcon; // 选择标志
        TextView nameText, numberText; // 预置位名字、编号
        RelativeLayout background; // 背景

        public PresetViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            selectIcon = itemView.findViewById(R.id.iv_item_select);
            nameText = itemView.findViewById(R.id.tv_name);
            background = itemView.findViewById(R.id.rl_background);
            numberText = itemView.findViewById(R.id.tv_number);

        }
    }

    /**
     * 监听器
     */
    public interface OnPresetClickListener {


        void onPresetClick(PTZPresetBean preset);

        void onPresetLongClick(PTZPresetBean preset);
    }

    public void setClickListener(OnPresetClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
