/*
 * Drives a sticky-header grid of album items, one cell per item, and keeps a list of selected file
 * paths for edit mode. getView binds each cell from its item; in EditMode.Edit it shows a check
 * icon matching whether the item's path is in the selected list. A tap on a cell either toggles
 * that path and reports the count and list to the OnItemSelectedListener, or, outside Edit mode,
 * hands the position to the ItemClickListener. The constructor registers the adapter as the grid's
 * scroll listener and adds a layout listener. needsRefresh is set by mode changes, select-all and
 * layout changes, and nothing in this class reads it.
 */
package com.taltalia.qvfun.me.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltalia.publico.utils.RtlUtils;
import com.taltalia.qvfun.me.bean.AlbumItem;
import com.taltalia.qvfun.me.bean.EditMode;
import com.taltalia.qvfun.me.contract.OnItemSelectedListener;
import com.taltalia.qvfun.publico.widget.stickygridheaders.StickyGridHeadersGridView;
import com.taltalia.qvfun.publico.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class FileGridAdapter extends BaseAdapter
        implements AbsListView.OnScrollListener, StickyGridHeadersSimpleAdapter {
    private Context context;
    private List<AlbumItem> items;
    private LayoutInflater inflater;
    private StickyGridHeadersGridView gridView;
    private EditMode mode;
    private boolean isRtl;
    private ItemClickListener itemClickListener;
    private Point lastSize = new Point(0, 0);
    private OnItemSelectedListener itemSelectedListener;
    /**
     * Selection is keyed by file path, not by position; getSelectedPaths returns this same list,
     * so callers see and can change the live state.
     */
    private List<String> selectedPaths = new ArrayList<>();
    /**
     * Public flag that starts true and is only ever set to true here; clearing it is left to
     * outside code.
     */
    public boolean needsRefresh = true;

    /**
     * The grid must be non-null; setOnScrollListener replaces any scroll listener it already had.
     * isRtl is read once, so it does not follow later direction changes.
     */
    public FileGridAdapter(Context context, List<AlbumItem> items, StickyGridHeadersGridView gridView, EditMode editMode) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.gridView = gridView;
        this.mode = editMode;
        this.gridView.setOnScrollListener(this);
        this.gridView.addOnLayoutChangeListener(layoutChangeListener);

        isRtl = RtlUtils.isRTL();
    }

    /**
     * Selection is kept across mode changes; notifyDataSetChanged rebinds visible cells so check
     * icons appear or vanish.
     */
    public void setMode(EditMode mode) {
        this.mode = mode;
        needsRefresh = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    public AlbumItem getItemAt(int position) {
        return items.get(position);
    }

    /**
     * View-holder pattern: a new cell looks up its child views once and stores them in its tag,
     * and a recycled cell reuses them.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        View v;
        if (convertView == null) {
            holder = new ItemHolder();
            v = inflater.inflate(R.layout.file_grid_item, parent, false);
            holder.checkIcon = v.findViewById(R.id.iv_select);
            holder.typeIcon = v.findViewById(R.id.iv_icon);
            holder.deviceName = v.findViewById(R.id.tv_device_name);
            holder.channel = v.findViewById(R.id.tv_device_channel);
            holder.yearText = v.findViewById(R.id.tv_time_year);
            holder.dateText = v.findViewById(R.id.tv_time_date);
            holder.mainLayout = v.findViewById(R.id.cl_main);
            v.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
            v = convertView;
        }
        AlbumItem item = items.get(position);
        String path = item.getFilePath();
        if (mode == EditMode.Edit) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            if (selectedPaths.contains(path)) {
                holder.checkIcon.setImageResource(R.drawable.file_selected);
            } else {
                holder.checkIcon.setImageResource(R.drawable.file_no_select);
            }
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        // The listener is rebuilt on each bind because a recycled cell now stands for a different
        // position and path; it captures the holder so a tap can update the icon without
        // rebinding.
        holder.mainLayout.setOnClickListener(v2 -> onItemClick(path, holder, position, v2));
        // Status 0 gets the picture icon; any other status gets the video icon.
        holder.typeIcon.setImageResource(item.getStatus() == 0 ? R.drawable.file_picture_icon : R.drawable.file_video_icon);
        holder.deviceName.setText(item.getFileName());
        holder.channel.setText(item.getThumbPath());
        // The date-time is split on a space: for "A B", yearText gets A and dateText gets B. A
        // value with no space throws ArrayIndexOutOfBoundsException at index 1.
        holder.yearText.setText(item.getDateTime().split(" ")[0]);
        holder.dateText.setText(item.getDateTime().split(" ")[1]);
        //设备名通道、年、月日
        return v;
    }

    /**
     * In Edit mode the path is toggled with a linear contains/remove on the list, and the live
     * list is passed as the listener's Object argument.
     */
    private void onItemClick(String path, ItemHolder holder, int position, View v) {
        if (mode == EditMode.Edit) {
            if (selectedPaths.contains(path)) {
                selectedPaths.remove(path);
                holder.checkIcon.setImageResource(R.drawable.file_no_select);
            } else {
                selectedPaths.add(path);
                holder.checkIcon.setImageResource(R.drawable.file_selected);
            }
            if (itemSelectedListener != null) {
                itemSelectedListener.onSelectionChanged(selectedPaths.size(), selectedPaths);
            }
        } else {
            if (itemClickListener != null) {
                itemClickListener.onClick(position);
            }
        }
    }

    /**
     * Any change in the grid's bounds marks the adapter for refresh; a layout pass with unchanged
     * bounds leaves the flag as it is.
     */
    private View.OnLayoutChangeListener layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
        if (bottom != oldBottom || left != oldLeft || right != oldRight || top != oldTop) {
            needsRefresh = true;
        }
    };

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        View view;
        if (convertView == null) {
            holder = new HeaderHolder();
            view = inflater.inflate(R.layout.file_grid_header, parent, false);
            holder.title = view.findViewById(R.id.header);
            view.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
            view = convertView;
        }
        // A position past the end returns the view unbound.
        if (position >= items.size()) {
            return view;
        }
        holder.title.setText(items.get(position).getDateTime());
        holder.title.setGravity(isRtl ? Gravity.RIGHT : Gravity.LEFT);
        // Headers are bound with the date-time and gravity, then hidden.
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Items that share getIndex share a header group.
        return items.get(position).getIndex();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Neither the listener nor the cells are told; icons keep their old state until the next bind.
     */
    public void clearSelection() {
        selectedPaths.clear();
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    public void setOnItemSelectorListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    /**
     * The flag is inverted: false adds every item's path, true removes them. With 3 items and 1
     * selected, selectAll(false) gives 3 and selectAll(true) gives 0. Paths not among the items
     * stay in the list.
     */
    public void selectAll(boolean selectAllEnabled) {
        needsRefresh = true;
        for (AlbumItem item : items) {
            String path = item.getFilePath();
            if (!selectAllEnabled) {
                if (!selectedPaths.contains(path)) {
                    selectedPaths.add(path);
                }
            } else {
                if (selectedPaths.contains(path)) {
                    selectedPaths.remove(path);
                }
            }
        }
        notifyDataSetChanged();
        if (itemSelectedListener != null) {
            itemSelectedListener.onSelectionChanged(selectedPaths.size(), selectedPaths);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class HeaderHolder {
        public TextView title;
    }

    public static class ItemHolder {
        public ImageView checkIcon;
        public ImageView typeIcon;
        public TextView deviceName;
        public TextView channel;
        public TextView yearText;
        public TextView dateText;
        public ConstraintLayout mainLayout;
    }

    /**
     * Receives the tapped cell's position, only outside Edit mode.
     */
    public interface ItemClickListener {
        void onClick(int position);
    }
}
