/*
 * Shows a fixed weekly schedule of seven rows, Monday first, each with a day label and that day's
 * start and end time. For each row it maps the position to the device's day number and looks up
 * the matching entry in programs. When there is none, it uses an all-day default. A row tap passes
 * the item shown in that row to the click listener. The list is held by reference and read again
 * on every bind.
 */
package com.taltalia.qvfun.device.manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;

import es.golmar.g2callplus.R;

import java.util.List;

public class DeviceVideoProgramAdapter extends RecyclerView.Adapter<DeviceVideoProgramAdapter.ProgramViewHolder> {
    /**
     * May hold any number of entries; the first one whose day matches a row is used for that row.
     */
    private List<QvDeviceAlarmProgramInfo> programs;
    private OnProgramClickListener clickListener;

    private Context context;

    public DeviceVideoProgramAdapter(Context context, List<QvDeviceAlarmProgramInfo> programs) {
        this.programs = programs;
        this.context = context;
    }

    public void setItemClickListener(OnProgramClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ProgramViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProgramViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_video_program,parent,false));
    }

    @Override
    public void onBindViewHolder(ProgramViewHolder holder, int position) {
        // Positions run only from 0 to 6 because getItemCount always returns 7.
        switch (position) {
            case 0:
                holder.dayText.setText(R.string.key_monday);
                break;
            case 1:
                holder.dayText.setText(R.string.key_tuesday);
                break;
            case 2:
                holder.dayText.setText(R.string.key_wednesday);
                break;
            case 3:
                holder.dayText.setText(R.string.key_thursday);
                break;
            case 4:
                holder.dayText.setText(R.string.key_friday);
                break;
            case 5:
                holder.dayText.setText(R.string.key_saturday);
                break;
            case 6:
                holder.dayText.setText(R.string.key_sunday);
                break;
        }


        QvDeviceAlarmProgramInfo item = null ;

        // Rows run Monday to Sunday, while the device numbers Sunday as day 0
        int day = position ==6 ? 0:position +1;
        // Programs is searched by day for every row, whatever its size.
        if (!programs.isEmpty()) {
            for (QvDeviceAlarmProgramInfo info : programs) {
               // Example: row 0 (Monday) looks for day 1, and row 6 (Sunday) looks for day 0.
               if (info.getDay() == day) {
                   item =  info;
                   break;
               }
            }
        }
        if (item == null) {
            // The default is enabled and runs from 00:00:00 to 23:59:59. It is created on each
            // bind and not added to programs, so a listener gets an object that is not in the
            // list.
            item = new QvDeviceAlarmProgramInfo(true, day, "00:00:00", "23:59:59");
        }


        // Times are expected as HH:mm:ss, and only the hours and minutes are shown, e.g. "08:30"
        // from "08:30:00".
        String starTime = item.getStartTime().substring(0, 5);
        String endTime = item.getEndTime().substring(0, 5);
        holder.startTimeText.setText(starTime);
        holder.endTimeText.setText(endTime);

        // An effectively final copy is needed so the lambda can capture the item chosen above.
        QvDeviceAlarmProgramInfo finalItem = item;
        holder.rootView.setOnClickListener(view -> onItemClick(finalItem, view));
    }

    /**
     * Taps do nothing until a listener is set.
     */
    private void onItemClick(QvDeviceAlarmProgramInfo item, View view) {
        if(clickListener != null) {
            clickListener.onClick(item);
        }
    }

    @Override
    public int getItemCount() {
        // Always seven rows, one per weekday, whatever the size of programs.
        return 7;
    }

    public interface OnProgramClickListener {
        void onClick(QvDeviceAlarmProgramInfo item);
    }

    static public class ProgramViewHolder extends RecyclerView.ViewHolder {
        TextView dayText;
        TextView startTimeText;
        TextView endTimeText;
        View rootView;

        public ProgramViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            dayText = rootView.findViewById(R.id.tv_date);
            startTimeText = rootView.findViewById(R.id.tv_start_time);
            endTimeText = rootView.findViewById(R.id.tv_end_time);
        }
    }
}
