/*
 * Shows a list of ShareTarget entries in a RecyclerView, one share_item row per entry with its
 * icon and label. The list is kept by reference from the constructor. Taps on an icon report the
 * row position to an OnItemClickListener set later through setOnClickListener.
 */
package com.taltalia.qvfun.publico.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.golmar.g2callplus.R;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ShareTarget> items;
    private Context context;
    private OnItemClickListener listener;

    public ShareAdapter(List<ShareTarget> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.share_item, viewGroup, false);
        return new ShareViewHolder(view);
    }

    /**
     * The unchecked cast holds because onCreateViewHolder only creates ShareViewHolder. The
     * handler captures the bind-time position, and only the icon responds, not the label. The
     * listener is checked at tap time, so taps before one is set are ignored.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ShareViewHolder shareViewHolder = (ShareViewHolder) holder;
        shareViewHolder.iconView.setImageDrawable(items.get(position).getIcon());
        shareViewHolder.nameView.setText(items.get(position).getLabel());
        shareViewHolder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Receives the position of the tapped item, which indexes the same list the adapter was built
     * with.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    class ShareViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;

        public ShareViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_appIcon);
            nameView = itemView.findViewById(R.id.tv_appName);
        }
    }
}
