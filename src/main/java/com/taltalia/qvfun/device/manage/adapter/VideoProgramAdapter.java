/*
 * Shows a fixed seven-row weekly schedule in a RecyclerView, one row per weekday from Monday to
 * Sunday. onCreateViewHolder inflates each row, and ProgramViewHolder keeps its day, start and end
 * labels. onBindViewHolder then labels the day by position and fills the times from the program
 * list at the same index. The list is read by position only, so entry 0 belongs to Monday and
 * entry 6 to Sunday. Clicks reach an optional ItemClickListener as the row position, and the
 * listener can be set at any time.
 */
package com.taltalia.qvfun.device.manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import es.golmar.g2callplus.R;

import java.util.List;

public class VideoProgramAdapter extends RecyclerView.Adapter<VideoProgramAdapter.ProgramViewHolder> {
    /**
     * Indexed by weekday position. It may hold fewer than seven entries, but it must not be null,
     * because onBindViewHolder calls size() on it.
     */
    private List<QvDeviceVideoProgramInfo> programs;
    private Context context;
    private ItemClickListener itemClickListener;

    public VideoProgramAdapter(Context context, List<QvDeviceVideoProgramInfo> programs) {
        this.programs = programs;
        this.context = context;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ProgramViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_device_video_program, viewGroup, false);
        return new ProgramViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProgramViewHolder holder, int position) {
        // Positions 0 to 6 map to Monday through Sunday. No other position occurs, because
        // getItemCount returns 7.
        switch (position) {
            case 0: {
                holder.dayText.setText(R.string.key_monday);
                break;
            }
            case 1: {
                holder.dayText.setText(R.string.key_tuesday);
                break;
            }
            case 2: {
                holder.dayText.setText(R.string.key_wednesday);
                break;
            }
            case 3: {
                holder.dayText.setText(R.string.key_thursday);
                break;
            }
            case 4: {
                holder.dayText.setText(R.string.key_friday);
                break;
            }
            case 5: {
                holder.dayText.setText(R.string.key_saturday);
                break;
            }
            case 6: {
                holder.dayText.setText(R.string.key_sunday);
                break;
            }
        }
        QvDeviceVideoProgramInfo videoProgram = null;
        // Guards a list shorter than seven. With three programs, for example, positions 3 to 6
        // find no entry and show 00:00 to 00:00. A null element gives the same result.
        if (position < programs.size()) {
            videoProgram = programs.get(position);
        }
        if (videoProgram == null) {
            holder.startTimeText.setText("00:00");
            holder.endTimeText.setText("00:00");
        } else {
            // Keeps the first five characters, the hour and minute, so a value such as 08:30:00
            // shows as 08:30. A time shorter than five characters throws
            // StringIndexOutOfBoundsException here.
            String startTime = videoProgram.getStartTime().substring(0, 5);
            String endTime = videoProgram.getEndTime().substring(0, 5);
            holder.startTimeText.setText(startTime);
            holder.endTimeText.setText(endTime);
        }
        // The listener field is read when the row is clicked, not when it is bound, so
        // setItemClickListener also takes effect for rows already on screen. The position passed
        // is the one captured at bind time.
        holder.rootView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always seven rows, one per weekday, whatever the size of the program list.
        return 7;
    }

    /**
     * Holds the row's views, looked up once when the row is created, so binding does not search
     * the layout again.
     */
    public static class ProgramViewHolder extends RecyclerView.ViewHolder {
        TextView startTimeText;
        TextView endTimeText;
        TextView dayText;
        View rootView;

        public ProgramViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            dayText = itemView.findViewById(R.id.tv_date);
            startTimeText = itemView.findViewById(R.id.tv_start_time);
            endTimeText = itemView.findViewById(R.id.tv_end_time);
        }
    }

    /**
     * Receives the clicked row position, which is also the weekday index, 0 for Monday to 6 for
     * Sunday.
     */
    public interface ItemClickListener {
        void onClick(int position);
    }

}
