/*
 * Binds a list of SmartController items to grid cells, each with a name, a state icon and a close
 * icon. The room list and the per-area light list both use it, and the icon depends on each item's
 * type. The edit mode set by setMode decides the name border and whether the close icon shows.
 * Taps on a close icon are passed on by position to the OnCloseListener, if one is set.
 */
package com.taltalia.qvfun.smart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.qvfun.me.bean.EditMode;
import com.taltalia.qvfun.publico.entity.SmartController;

import es.golmar.g2callplus.R;

import java.util.List;

public class SmartLightAdapter extends BaseAdapter {

    public interface OnCloseListener {
        void onClose(int position);
    }

    /**
     * Starts in Normal, so no close icons show until setMode switches to Edit.
     */
    private EditMode mode = EditMode.Normal;
    /**
     * Kept by reference from the constructor, so callers that change this list must call
     * notifyDataSetChanged to redraw.
     */
    private List<SmartController> controllers;
    private Context context;
    private LayoutInflater inflater;
    private OnCloseListener clickListener;

    public SmartLightAdapter(List<SmartController> controllers, Context context) {
        this.controllers = controllers;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Redraws every visible cell, since both the name background and the close icon visibility
     * read the mode.
     */
    public void setMode(EditMode mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setClickListener(OnCloseListener clickListener) { this.clickListener = clickListener; }

    @Override
    public int getCount() {
        return controllers.size();
    }

    @Override
    public Object getItem(int position) {
        return controllers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Cells are recycled: a view is inflated only when none is offered, and its children are
        // cached in a ViewHolder stored as the tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_smart_control,null);
            holder.nameText = convertView.findViewById(R.id.tv_name);
            holder.enableIcon = convertView.findViewById(R.id.iv_enable);
            holder.closeIcon = convertView.findViewById(R.id.iv_close);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameText.setText(controllers.get(position).getName());
        holder.nameText.setBackgroundResource(mode == EditMode.Normal ? android.R.color.transparent: R.drawable.bg_view_stroke);

        // 10: living room, 11: bedroom, anything else is a single light
        switch (controllers.get(position).getType()) {
            case 10:
                holder.enableIcon.setImageResource(R.drawable.smart_living_room);
                break;
            case 11:
                holder.enableIcon.setImageResource(R.drawable.smart_bed_room);
                break;
            default:
                // A single light that is offline shows the offline icon whatever its enable flag;
                // an online light shows open or closed by isEnable.
                if (controllers.get(position).isOnline()) {
                    holder.enableIcon.setImageResource(controllers.get(position).isEnable() ? R.drawable.smart_light_open : R.drawable.smart_light_close);
                } else {
                    holder.enableIcon.setImageResource(R.drawable.smart_light_offline);
                }
                break;
        }

        holder.closeIcon.setVisibility(mode == EditMode.Edit ? View.VISIBLE:View.GONE);
        // The listener is set on every bind rather than once at inflation, because a recycled cell
        // may now show a different position.
        holder.closeIcon.setOnClickListener(v -> onCloseClicked(position, v));
        return convertView;
    }

    private void onCloseClicked(int position, View v) {
        if(clickListener != null) {
            clickListener.onClose(position);
        }
    }

    private static class ViewHolder {
        TextView nameText;
        ImageView enableIcon;
        ImageView closeIcon;
    }
}
