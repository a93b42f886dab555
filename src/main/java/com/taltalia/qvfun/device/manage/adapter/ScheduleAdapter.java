/*
 * Shows a fixed week of seven rows, Monday at position 0 to Sunday at 6, each with the start and
 * end time of the schedule at the same index. The schedule list may be shorter than seven, and
 * missing days show 00:00 for both times. A tap reports the row's position, which is the day
 * index, to OnScheduleClickListener.
 */
package com.taltalia.qvfun.device.manage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;

import es.golmar.g2callplus.R;

import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder> {

    private Context context;
    /**
     * Indexed by day position rather than by any field of Schedule, and held by reference from the
     * constructor.
     */
    private List<QvDevicePIRConfigInfo.Schedule> schedules;
    private OnScheduleClickListener clickListener;

    public ScheduleAdapter(Context context, List<QvDevicePIRConfigInfo.Schedule> schedules) {
        this.schedules = schedules;
        this.context = context;
    }

    public void setItemClickListener(OnScheduleClickListener listener) {
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_video_program, parent, false);
        return new ScheduleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // There is no default branch because getItemCount limits positions to 0..6, so every row
        // gets a day label.
        switch (position){
            case 0:
                holder.dateText.setText(R.string.key_monday);
                break;
            case 1:
                holder.dateText.setText(R.string.key_tuesday);
                break;
            case 2:
                holder.dateText.setText(R.string.key_wednesday);
                break;
            case 3:
                holder.dateText.setText(R.string.key_thursday);
                break;
            case 4:
                holder.dateText.setText(R.string.key_friday);
                break;
            case 5:
                holder.dateText.setText(R.string.key_saturday);
                break;
            case 6:
                holder.dateText.setText(R.string.key_sunday);
                break;
        }

        QvDevicePIRConfigInfo.Schedule schedule = null;
        if (position < schedules.size()) {
            schedule = schedules.get(position);
        }

        if (null == schedule) { // no set schedule
            holder.startTimeText.setText("00:00");
            holder.endTimeText.setText("00:00");
        } else {
            // Keeps the first five characters, so "08:30:00" becomes "08:30". A start or end
            // string shorter than five characters throws StringIndexOutOfBoundsException.
            String start = schedule.getStart().substring(0, 5);
            String end = schedule.getEnd().substring(0, 5);
            holder.startTimeText.setText(start);
            holder.endTimeText.setText(end);
        }
        // The listener captures the bound position, and since the row count never changes, that
        // position stays the day index.
        holder.itemView.setOnClickListener(v -> onScheduleClicked(position, v));
    }

    private void onScheduleClicked(int position, View view) {
        if (null != clickListener) {
            clickListener.onClick(position);
        }
    }

    @Override
    public int getItemCount() {
        // Always seven, one per weekday, regardless of how many schedules were given.
        return 7;
    }

    public static class ScheduleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shadows the ViewHolder's own itemView field with the same view.
         */
        View itemView;
        TextView dateText;
        TextView startTimeText;
        TextView endTimeText;

        public ScheduleViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            dateText = itemView.findViewById(R.id.tv_date);
            startTimeText = itemView.findViewById(R.id.tv_start_time);
            endTimeText = itemView.findViewById(R.id.tv_end_time);
        }
    }

    public interface OnScheduleClickListener {
        void onClick(int position);
    }
}
