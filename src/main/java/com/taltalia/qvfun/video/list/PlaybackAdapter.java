/*
 * Binds a list of recorded media files to rows, each showing a capture time, a record-type icon
 * and, for videos, a duration in seconds. A row is highlighted with the selected colour and a
 * "selected" icon when its file name equals the name stored by setSelectedFileName. The icon
 * drawables and the time-bar backgrounds switch to their fullscreen variants when
 * setFullscreen(true) was called. A row click reports the row position to the registered
 * ItemClickListener, with rapid repeat clicks dropped by a ClickThrottle. Both setters only store
 * state, so rows already on screen change only when they are rebound.
 */
package com.taltalia.qvfun.video.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.e.util.ClickThrottle;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import es.golmar.g2callplus.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PlaybackAdapter extends RecyclerView.Adapter {
    private List<QvMediaFile> files;
    private Context context;
    private ItemClickListener listener;
    private boolean fullscreen;
    private String selectedFileName = null;
    /**
     * Both colours use -1 as "not resolved yet" and are filled in on the first
     * createRecordViewHolder; a resolved colour that happens to equal -1 (opaque white) is simply
     * looked up again on the next call.
     */
    private int normalColor = -1;
    private int selectedColor = -1;
    /**
     * Parses the part of a file name after the first underscore and reduces it to hours, minutes
     * and seconds for the row label.
     */
    private SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH);
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    /**
     * Shared by every row, so a click on one row can suppress a quick click on another.
     */
    private ClickThrottle clickThrottle = new ClickThrottle(500L);

    public PlaybackAdapter(List<QvMediaFile> files, Context context) {
        this.context = context;
        this.files = files;
    }

    /**
     * Only stores the flag; bindRecord reads it to choose the fullscreen drawables and the
     * translucent bar backgrounds.
     */
    public void setFullscreen(boolean isLandscape) {
        fullscreen = isLandscape;
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createRecordViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindRecord((RecordViewHolder) holder, position);
    }

    /**
     * Colours are resolved from the parent's resources once and then reused by every bindRecord
     * call.
     */
    public RecordViewHolder createRecordViewHolder(ViewGroup parent, int viewType) {
        if (normalColor == -1) {
            normalColor = parent.getContext().getResources().getColor(R.color.textcolor);
        }
        if (selectedColor == -1) {
            selectedColor = parent.getContext().getResources().getColor(R.color.colorPrimary);
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_playback_record, parent, false);
        return new RecordViewHolder(itemView);
    }

    public void bindRecord(RecordViewHolder holder, int position) {
        // The icon is resized to 70 dp by 70 dp with 3 dp bottom padding on every bind, overriding
        // whatever size the layout declares.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.recordTypeIcon.getLayoutParams();
        params.width = ScreenUtils.dp2PxInt(context, 70.0F);
        params.height = ScreenUtils.dp2PxInt(context, 70.0F);
        holder.recordTypeIcon.setLayoutParams(params);
        holder.recordTypeIcon.setPadding(0, 0, 0, ScreenUtils.dp2PxInt(context, 3.0F));
        QvMediaFile file = files.get(position);
        // The listener captures the position as it is at bind time, so the reported position is
        // only current until the list changes and the row is rebound.
        holder.layout.setOnClickListener(v -> onItemClick(position, v));
        String name = file.getFileName();
        if (name == null) name = "";
        // A null name is treated as "" so the equals checks below cannot fail; with two or more
        // underscore parts the second is reformatted, and if parsing throws the raw second part is
        // shown unchanged.
        String[] splits = name.split("_");
        if (splits.length >= 2) {
            try {
                Date date = fileNameFormat.parse(splits[1]);
                splits[1] = timeFormat.format(date);
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
            holder.timeText.setText(splits[1]);
        } else {
            holder.timeText.setText(name);
        }
        // The icon is picked by fullscreen flag, then picture versus video, then record type: 0
        // and 1 have their own icons and every other type uses the motion icon, each in a selected
        // or normal form.
        if (fullscreen) {
            if (!file.isVideo()) {
                holder.recordTypeIcon.setImageResource(name.equals(selectedFileName) ? R.drawable.playback_picture_fullscreen_selected : R.drawable.playback_picture_fullscreen);
            } else {
                switch (file.getRecordType()) {
                    case 0:
                        holder.recordTypeIcon.setImageResource(name.equals(selectedFileName) ? R.drawable.playback_timer_video_fullscreen_selected : R.drawable.playback_timer_video_fullscreen);
                        break;
                    case 1:
                        holder.recordTypeIcon.setImageResource(name.equals(selectedFileName) ? R.drawable.playback_manual_video_fullscreen_selected : R.drawable.playback_manual_video_fullscreen);
                        break;
                    default:
                        holder.recordTypeIcon.setImageResource(name.equals(selectedFileName) ? R.drawable.playback_motion_video_fullscreen_selected : R.drawable.playback_motion_video_fullscreen);
                }
            }
        } else {
            if (!file.isVideo()) {
                holder.recordTypeIcon.setImageResource(name.equals(selectedFileName) ? R.drawable.playback_picture_selected : R.drawable.playback_picture);
            } else {
                switch (file.getRecordType()) {
                    case 0:
                        holder.recordTypeIcon.setImageResource(name.equals(selectedFileName) ? R.drawable.playback_timer_video_selected : R.drawable.playback_timer_video);
                        break;
                    case 1:
                        holder.recordTypeIcon.setImageResource(name.equals(selectedFileName) ? R.drawable.playback_manual_video_selected : R.drawable.playback_manual_video);
                        break;
                    default:
                        holder.recordTypeIcon.setImageResource(name.equals(selectedFileName) ? R.drawable.playback_motion_video_selected : R.drawable.playback_motion_video);
                }
            }
        }
        // Both texts share the highlight rule used for the icon, so a selected row changes colour
        // as well as icon.
        holder.totalTimeText.setTextColor(name.equals(selectedFileName) ? selectedColor : normalColor);
        holder.timeText.setTextColor(name.equals(selectedFileName) ? selectedColor : normalColor);
        // The parseTime difference is divided by 1000 and reduced by one: a difference of 10500
        // gives 10 − 1 = 9, shown as "9s"; pictures get an empty duration.
        long time = (file.getEndTime().parseTime() - file.getStartTime().parseTime()) / 1000L - 1L;
        String duration = time + "s";
        holder.totalTimeText.setText(file.isVideo() ? duration : "");
        // In fullscreen both labels get the translucent bar background; otherwise a transparent
        // one.
        holder.timeText.setBackgroundResource(fullscreen ? R.drawable.playback_h_list_bar_background_90_transparent : R.drawable.bg_transparent);
        holder.totalTimeText.setBackgroundResource(fullscreen ? R.drawable.playback_h_list_bar_background_90_transparent : R.drawable.bg_transparent);
    }

    /**
     * The click is forwarded only when a listener is set and the 500-unit throttle does not flag
     * it as a fast click.
     */
    private void onItemClick(int p, View v) {
        if (listener != null && !clickThrottle.isFastClick()) {
            listener.onClick(p);
        }
    }

    /**
     * Compared against each row's file name in bindRecord; null means no row is highlighted.
     */
    public void setSelectedFileName(String selectedFileName) {
        this.selectedFileName = selectedFileName;
    }

    @Override
    public int getItemCount() {
        // The count reads the caller's list directly, since the constructor keeps the same list
        // reference.
        return files.size();
    }

    /**
     * Looks up the row views once when the holder is created so binding does not search the view
     * tree again.
     */
    static final class RecordViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView timeText;
        TextView totalTimeText;
        ImageView recordTypeIcon;

        RecordViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.ll_background);
            totalTimeText = itemView.findViewById(R.id.tv_total_time);
            timeText = itemView.findViewById(R.id.tv_time);
            recordTypeIcon = itemView.findViewById(R.id.iv_record_type);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onClick(int position);
    }
}
