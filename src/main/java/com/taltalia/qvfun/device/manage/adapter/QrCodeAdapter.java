/*
 * Lists unlock QR codes as cards showing name, validity and unlock counts, and reports a tap on a
 * card to OnQrCodeClickListener. The list is held by reference from the constructor, and the item
 * count is always one more than its size; the extra last position is bound as an invisible card.
 * The two static describe methods turn a QrCode into display text from string resources and can be
 * called without an adapter.
 */
package com.taltalia.qvfun.device.manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.e.util.Logger;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;

import es.golmar.g2callplus.R;

import java.util.List;

public class QrCodeAdapter extends RecyclerView.Adapter<QrCodeAdapter.QrCodeViewHolder> {

    /**
     * Held by reference, so the caller's edits show after a notify call.
     */
    private List<QvDeviceUnlockQrCodeInfo.QrCode> qrCodes;
    private OnQrCodeClickListener clickListener;
    private Context context;

    public QrCodeAdapter(Context context, List<QvDeviceUnlockQrCodeInfo.QrCode> list) {
        this.context = context;
        qrCodes = list;
    }

    public void setClickListener(OnQrCodeClickListener listener) {
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public QrCodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_unlock_qr_code, parent, false);
        return new QrCodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QrCodeViewHolder holder, int position) {
        // Only the trailing extra position, qrCodes.size(), reaches this branch, and INVISIBLE
        // hides it while keeping its space in the layout. Visibility is set in both branches
        // because holders are recycled.
        if (position >= qrCodes.size()) {
            holder.cardView.setVisibility(View.INVISIBLE);
        } else {
            holder.cardView.setVisibility(View.VISIBLE);
            QvDeviceUnlockQrCodeInfo.QrCode qrCode = qrCodes.get(position);
            holder.nameText.setText(qrCode.getQrCodeName());

            StringBuilder time = describeValidity(context, qrCode);
            holder.timeText.setText(time);

            StringBuilder numbers = describeUnlockCounts(context, qrCode);
            holder.timesText.setText(numbers);
            holder.backgroundLayout.setOnClickListener(v -> onQrCodeClicked(qrCode, v));
        }
    }

    private void onQrCodeClicked(QvDeviceUnlockQrCodeInfo.QrCode qrCode, View view) {
        if (null != clickListener) {
            clickListener.onClicked(qrCode);
        }
    }

    /**
     * Joins every lock's count across all channels with "/", then swaps the last "/" for a space
     * and the times label; for example, counts 3 and 5 give "3/5 " plus that label. A count of -1
     * on any lock discards what was built and returns only the unlimited label. With no locks it
     * returns an empty builder.
     */
    public static StringBuilder describeUnlockCounts(Context context, QvDeviceUnlockQrCodeInfo.QrCode qrCode) {
        StringBuilder numbers = new StringBuilder();
        for (QvDeviceUnlockQrCodeInfo.Channel channel : qrCode.getChannelList()) {
            for (QvDeviceUnlockQrCodeInfo.Lock lock : channel.getLockList()) {
                if (lock.getNumbers() == -1) {
                    numbers.setLength(0);
                    return numbers.append(context.getString(R.string.key_unlimited));
                }
                numbers.append(lock.getNumbers());
                numbers.append("/");
            }
        }

        if (numbers.length() > 0) {
            numbers.replace(numbers.length() - 1, numbers.length(), " " + context.getString(R.string.key_times));
        }

        return numbers;
    }

    /**
     * The order of checks matters. A times value of -1 returns the forever label before validTime
     * is read, then a non-positive validTime gives expired, and a validTime above times gives not
     * active. Only the remaining case is broken into days, hours and minutes.
     */
    public static StringBuilder describeValidity(Context context, QvDeviceUnlockQrCodeInfo.QrCode qrCode) {
        StringBuilder time = new StringBuilder();

        if (qrCode.getTimes() == -1) {
            return time.append(context.getString(R.string.key_forever));
        }

        long left = qrCode.getValidTime();
        if (left <= 0) { // invalid
            return time.append(context.getString(R.string.key_expired));
        }

        if (left > qrCode.getTimes()) { // not active
            return time.append(context.getString(R.string.key_not_active));
        }

        // left is treated as minutes, with 1440 per day and 60 per hour. For example, 1505 gives
        // day 1, hour (1505-1440)/60 = 1 and minute 5.
        int day = (int) left / 1440;
        int hour = (int) (left - day * 24 * 60) / 60;
        int minute = (int) (left - day * 24 * 60 - hour * 60);

        Logger.log("startTime:" + qrCode.getStartTime() + ", time:" + left + " ,day:" + day + "hour:" + hour + "minute:" + minute);

        // Zero parts are skipped, so a value of 60 yields only the hour part, followed by a
        // trailing space.
        if (day > 0) {
            time.append(day);
            time.append(" ");
            time.append(context.getString(R.string.key_day));
            time.append(" ");
        }

        if (hour > 0) {
            time.append(hour);
            time.append(" ");
            time.append(context.getString(R.string.key_hour_h));
            time.append(" ");
        }

        if (minute > 0) {
            time.append(minute);
            time.append(" ");
            time.append(context.getString(R.string.key_minute));
        }
        return time;
    }

    @Override
    public int getItemCount() {
        return qrCodes.size() + 1;
    }

    static class QrCodeViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout backgroundLayout;
        private TextView nameText;
        private TextView timeText;
        private TextView timesText;
        private CardView cardView;

        public QrCodeViewHolder(@NonNull View itemView) {
            super(itemView);
            backgroundLayout = itemView.findViewById(R.id.cl_background);
            nameText = itemView.findViewById(R.id.tv_qr_code_name);
            timeText = itemView.findViewById(R.id.tv_time);
            timesText = itemView.findViewById(R.id.tv_times);
            cardView = itemView.findViewById(R.id.cv_background);
        }
    }

    public interface OnQrCodeClickListener {
        void onClicked(QvDeviceUnlockQrCodeInfo.QrCode qrCode);
    }
}
