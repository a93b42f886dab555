/*
 * Shows a grid of live-preview cells, one per adapter position, each bound to the PlayItem stored
 * at its cell index in the channels map, or to an empty placeholder when none is stored.
 * computePositions builds positionMap, which turns each adapter position into a cell index; every
 * bind, click and touch uses that cell index, not the raw position. Binding links a view holder to
 * its PlayItem as the item's play callback and records it in viewHolders, so selectItem can
 * repaint the old and new selected cells without a rebind. Touches drive selection and double
 * taps, and play, snapshot and selection events go back through PreviewCallback. When a cell is
 * attached, its thumbnail is refreshed before its OSD texts because the thumbnail step can supply
 * the OSD data.
 */
package com.taltalia.qvfun.video.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.publico.view.MyStrokeTextView;
import com.taltalia.qvfun.video.model.PlayItem;

import es.golmar.g2callplus.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreviewAdapter extends RecyclerView.Adapter {
    private PreviewCallback callback;
    /**
     * Keyed by cell index (the value from positionMap), not by adapter position; a missing key
     * binds a placeholder cell with the add icon.
     */
    private Map<Integer, PlayItem> channels;
    private Context context;
    /**
     * Total number of play items.
     */
    private int itemCount = 1;
    /**
     * Number of items per line.
     */
    private int columnCount = 1;
    /**
     * Indexed by adapter position, each entry holds the cell index bound at that position; sized
     * itemCount plus one page so it always has room for the whole pages filled.
     */
    private int[] positionMap;
    /**
     * lastClickTime and clickCount are shared by all cells and feed the double-tap check in
     * onItemTouch.
     */
    private long lastClickTime = 0L;
    private int clickCount = 0;
    /**
     * Cell index of the highlighted cell, starting at the first cell.
     */
    private int selectedIndex = 0;
    private int itemWidth;
    /**
     * Maps a cell index to the holder currently showing it, so selectItem can repaint cells
     * without notifying the adapter.
     */
    private Map<Integer, PreviewViewHolder> viewHolders = new HashMap<>();

    public PreviewAdapter(Map<Integer, PlayItem> channels, Context context,
                          PreviewCallback callback) {
        this.channels = channels;
        this.context = context;
        this.callback = callback;
        computePositions(); // Should invoke when columnCount has been set
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setItemWidth(int width) {
        itemWidth = width;
    }

    /**
     * Pages hold columnCount² cells, and positions within a page run down each column: with
     * columnCount 2 and itemCount 4 the page size is 4, two pages are filled, and positionMap
     * becomes [0,2,1,3,4,6,5,7].
     */
    public void computePositions() {
        int itemNum = this.columnCount;
        int maxNumInSpan = itemNum * itemNum;
        // Always one page more than itemCount fills completely; with itemCount 4 and page size 4
        // this gives 2 pages, still within the array of length 8.
        int spanCount = itemCount / maxNumInSpan + 1;
        positionMap = new int[itemCount + maxNumInSpan];
        int currentIndex = 0;
        for (int s = 0; s < spanCount; s++) {
            for (int c = 0; c < itemNum; c++) {
                for (int r = 0; r < itemNum; r++) {
                    int index = s * maxNumInSpan + r * itemNum + c;
                    positionMap[currentIndex++] = index;
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each new cell gets the width last set with setItemWidth, so that width must be set
        // before the first layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.preview_page_item_play, parent, false);
        ViewGroup.LayoutParams options = view.getLayoutParams();
        options.width = itemWidth;
        return new PreviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reached through the super call in the payload overload, so the onPostBind hook runs
        // before the payload overload does its binding.
        onPostBind((PreviewViewHolder) holder, position);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // The default implementation calls the two-argument onBindViewHolder, which runs the
        // onPostBind hook.
        super.onBindViewHolder(holder, position, payloads);
        PreviewViewHolder h = (PreviewViewHolder) holder;
        // From here on p, the cell index, is used for the map, the item lookup, selection and the
        // click listeners.
        int p = positionMap[position];
        if (h.itemView.getWidth() != itemWidth) {
            ViewGroup.LayoutParams options = h.itemView.getLayoutParams();
            options.width = itemWidth;
        }
        int oldP = h.getBoundPosition();
        // The old entry is removed only if it still points to this holder, so a holder that has
        // already taken over oldP keeps its entry.
        if (oldP != p && viewHolders.get(oldP) == h) {
            viewHolders.remove(oldP);
        }
        viewHolders.put(p, h);
        // The previous item is unhooked only if this holder is still its play callback, so a
        // holder that has since claimed that item keeps receiving its updates.
        if (h.boundItem != null) {
            if (h == h.boundItem.getPlayCallback()) {
                h.boundItem.setPlayCallback(null);
            }
            h.boundItem = null;
        }
        h.isBoundFlag = true;
        h.setBoundPosition(p);
        // With an item, the holder becomes its play callback and shows its stream and status;
        // without one the cell shows the add icon over the background and hides every playback
        // view.
        PlayItem item = channels.get(p);
        if (item != null) {
            item.setPlayCallback(h);
            h.boundItem = item;
            h.updateIcons(item.stream);
            h.updateStatusText(item.fixType);
        } else {
            h.addIcon.setVisibility(View.VISIBLE);
            h.backgroundImage.setVisibility(View.VISIBLE);
            h.playIcon.setVisibility(View.GONE);
            h.progressBar.setVisibility(View.GONE);
            h.chronometer.setVisibility(View.GONE);
            h.statusText.setVisibility(View.GONE);
        }
        // Listeners are replaced on each bind and capture the cell index, not the adapter
        // position.
        h.playIcon.setOnClickListener(v -> onPlayClick(p, v));
        h.addIcon.setOnClickListener(v -> onSnapshotClick(p, v));
        h.itemView.setOnTouchListener((v, e) -> onItemTouch(p, v, e));
        // Recomputed on every bind, so cells that were not in viewHolders when the selection
        // changed still get the right background.
        h.itemView.setBackgroundResource(p == selectedIndex ? R.drawable.preview_shape_item_bg : R.drawable.preview_shape_item_bg_normal);
    }

    /**
     * Selects the cell first if needed, so onSelectionChanged reaches the callback before onPlay
     * and onTouch.
     */
    private void onPlayClick(int p, View view) {
        if (p != selectedIndex) selectItem(p);
        callback.onPlay(p);
        callback.onTouch(p);
    }

    private void onSnapshotClick(int p, View view) {
        if (p != selectedIndex) selectItem(p);
        callback.onSnapshot(p);
    }

    // this is used to support null channel too
    private boolean onItemTouch(int position, View view, MotionEvent ev) {
        // Runs for every MotionEvent of a touch (down, moves, up), but clickCount and lastClickTime
        // advance only on the down event, once per tap. The first touch on an unselected cell only
        // selects it. A double tap fires only on the already selected cell, when the previous
        // tap came less than 300 ms earlier.
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            callback.onTouch(position);
            return false;
        }
        long time = System.currentTimeMillis();
        clickCount++;
        if (position != selectedIndex) {
            selectItem(position);
        } else if (time - lastClickTime < 300 && clickCount >= 2) {
            clickCount = 0;
            callback.onDoubleTap(position);
        }
        callback.onTouch(position);
        lastClickTime = time;
        // Returning false leaves every event unconsumed, so the cell's child views and its own
        // touch handling still receive it.
        return false;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // refreshThumbnail runs first because it can store fresh OSD info on the bound item, which
        // refreshOsd reads next.
        PreviewViewHolder h = (PreviewViewHolder) holder;
        super.onViewAttachedToWindow(h);
        h.refreshThumbnail();
        refreshOsd(h);
    }

    /**
     * The two OSD text views are looked up lazily the first time a cell with OSD info is shown,
     * then kept on the holder.
     */
    public void refreshOsd(PreviewViewHolder h) {
        PlayItem item = h.boundItem;
        if (item != null && item.getOsdInfo() != null) {
            QvDeviceOsdInfo osdInfo = item.getOsdInfo();
            if (h.getTimeText() == null) {
                h.setTimeText((MyStrokeTextView) h.getItemView().findViewById(R.id.tv_time));
            }
            if (h.getChannelText() == null) {
                h.setChannelText((MyStrokeTextView) h.getItemView().findViewById(R.id.tv_channel));
            }
            h.getChannelText().applyStroke();
            h.getTimeText().applyStroke();
            // OSD scale shrinks with the grid: columnCount 2 gives a base of 0.5, columnCount 3
            // about 0.33.
            double base = 1.0 / columnCount;
            osdInfo.setBase(base);
            osdInfo.applyChannel(h.getChannelText());
            osdInfo.applyTime(h.getTimeText());
            // Only a positive OSD time overwrites the item's date and time label; otherwise the
            // text applyTime left in place stays.
            if (osdInfo.getTime() > 0) {
                item.getDate().setTime(osdInfo.getTime());
                h.getTimeText().setText(item.getTimeFormatter().format(item.getDate()));
            }
        } else {
            // Cells without an item or without OSD info hide the OSD texts if they were ever
            // looked up.
            if (h.getChannelText() != null) {
                h.getChannelText().setVisibility(View.GONE);
            }
            if (h.getTimeText() != null) {
                h.getTimeText().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing when p is already selected; otherwise it repaints only the holders found in
     * viewHolders and reports the old and new cell indexes.
     */
    public void selectItem(int p) {
        if (selectedIndex != p) {
            PreviewViewHolder h1 = viewHolders.get(selectedIndex);
            int from = selectedIndex;
            selectedIndex = p;
            if (h1 != null) {
                h1.itemView.setBackgroundResource(R.drawable.preview_shape_item_bg_normal);
            }
            PreviewViewHolder h2 = viewHolders.get(p);
            if (h2 != null) {
                h2.itemView.setBackgroundResource(R.drawable.preview_shape_item_bg);
            }
            // from was captured before selectedIndex changed, so the callback receives the old and
            // new indexes in that order.
            callback.onSelectionChanged(from, p);
        }
    }

    /**
     * Empty hook called from the two-argument onBindViewHolder for every bind; subclasses can
     * override it to add binding.
     */
    public void onPostBind(@NonNull PreviewViewHolder holder, int position) {
    }

    public interface PreviewCallback {
        void onTouch(int position);

        void onDoubleTap(int position);

        void onSelectionChanged(int from, int to);

        void onPlay(int position);

        void onSnapshot(int position);
    }

    /**
     * Also serves as the play callback of its bound PlayItem, so the item can drive these views
     * directly.
     */
    public static class PreviewViewHolder extends RecyclerView.ViewHolder {
        ImageView playIcon;
        ImageView addIcon;
        ImageView backgroundImage;
        ProgressBar progressBar;
        Chronometer chronometer;
        TextView statusText;
        MyStrokeTextView channelText;
        MyStrokeTextView timeText;
        PlayItem boundItem;
        View itemView;
        /**
         * -1 means never bound; the first bind then finds no viewHolders entry to remove.
         */
        private int boundPosition = -1;
        boolean isBoundFlag = true;

        public PreviewViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            playIcon = itemView.findViewById(R.id.iv_item_play);
            addIcon = itemView.findViewById(R.id.iv_item_add);
            progressBar = itemView.findViewById(R.id.progressbar);
            statusText = itemView.findViewById(R.id.tv_status);
            chronometer = itemView.findViewById(R.id.ch_record);
            backgroundImage = itemView.findViewById(R.id.iv_background);
        }

        public void refreshThumbnail() {
            // With no item or no channel, the background shows the preview_item_bg colour; with a
            // channel it shows the saved thumbnail file, or hides the background when that file is
            // missing.
            if (boundItem == null || boundItem.getChannel() == null) {
                Glide.with(backgroundImage)
                        .load(R.color.preview_item_bg)
                        .into(backgroundImage);
                backgroundImage.setVisibility(View.VISIBLE);
            } else {
                Channel c = boundItem.getChannel();
                File f = new File(AppSettings.channelThumbnailPath + c.getThumbnail());
                if (f.exists()) {
                    // The channel's isRationSize flag picks FIT_CENTER, which keeps the aspect
                    // ratio, over FIT_XY, which stretches to fill.
                    backgroundImage.setScaleType(c.isRationSize() ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.FIT_XY);
                    RequestOptions options = new RequestOptions();
                    Glide.with(backgroundImage)
                            .load(f)
                            .apply(options)
                            .into(backgroundImage);
                    backgroundImage.setVisibility(View.VISIBLE);

                    // OSD info is looked up by the same name as the thumbnail file and stored only
                    // when found, so an earlier value on the item is kept otherwise.
                    QvDeviceOsdInfo h02ChannelInfo = DeviceSdkManager.getOsdInfo(c.getThumbnail());
                    if (h02ChannelInfo != null) {
                        boundItem.setOsdInfo(h02ChannelInfo);
                    }
                } else {
                    backgroundImage.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Only stream values -1 and 0 to 5 change anything; any other value leaves every icon as
         * it was. State 2 shows the play icon, 3 and 4 the progress bar, 0 also hides the
         * background.
         */
        public void updateIcons(int s) {
            switch (s) {
                case 2:
                    addIcon.setVisibility(View.GONE);
                    playIcon.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    break;
                case 0:
                    addIcon.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    backgroundImage.setVisibility(View.GONE);
                    break;
                case -1:
                case 1:
                case 5:
                    addIcon.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
                case 3:
                case 4:
                    addIcon.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
            }
        }

        /**
         * -1 hides the status text; every other value makes it visible before the switch, which
         * may then set a message or hide it again.
         */
        public void updateStatusText(int fixType) {
            if (fixType == -1) {
                statusText.setVisibility(View.GONE);
                return;
            }
            statusText.setVisibility(View.VISIBLE);
            switch (fixType) {
                case -37:
                    statusText.setText(R.string.key_preview_status_camera_close);
                    break;
                case -29:
                    statusText.setText(R.string.key_sdk_password_error);
                    break;
                case 2:
                    statusText.setText(R.string.key_connecting);
                    break;
                case 3:
                    statusText.setText(R.string.key_connect_fail);
                    break;
                case 4:
                    statusText.setVisibility(View.GONE);
                    break;
                // Values 5 and 6 leave the text visible with whatever message it already had.
                case 5:
                case 6:
                    break;
                case 19:
                    statusText.setText(R.string.key_buffering);
                    break;
                // -101 shows an empty visible label, while -100 below hides it and clears the
                // text.
                case -101:
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText("");
                    break;
                case -100:
                    statusText.setVisibility(View.GONE);
                    statusText.setText("");
                    break;
                // Codes 100 to 106 map to device and channel messages; any other unlisted code
                // keeps the label visible with its previous text.
                default:
                    switch (fixType) {
                        case 100:
                            statusText.setText(R.string.key_device_interrupt);
                            break;
                        case 101:
                            statusText.setText(R.string.key_device_offline);
                            break;
                        case 102:
                            statusText.setText(R.string.key_channel_offline);
                            break;
                        case 103:
                            statusText.setText(R.string.key_device_busy);
                            break;
                        case 104:
                            statusText.setText(R.string.key_preview_timeout);
                            break;
                        case 105:
                            statusText.setText(R.string.key_device_feature_not_support);
                            break;
                        case 106:
                            statusText.setText(R.string.key_ret_auth_unauthorized);
                            break;
                    }
                    break;
            }
        }

        public View getItemView() {
            return this.itemView;
        }

        public Chronometer getChronometer() {
            return chronometer;
        }

        public MyStrokeTextView getChannelText() {
            return channelText;
        }

        public void setChannelText(MyStrokeTextView channelText) {
            this.channelText = channelText;
        }

        public MyStrokeTextView getTimeText() {
            return timeText;
        }

        public void setTimeText(MyStrokeTextView timeText) {
            this.timeText = timeText;
        }

        /**
         * True whenever the last updateStatusText call left the label visible, including with
         * empty or unchanged text.
         */
        public boolean isStatusVisible() {
            return statusText.getVisibility() == View.VISIBLE;
        }

        public boolean isBound() {
            return isBoundFlag;
        }

        public int getBoundPosition() {
            return boundPosition;
        }

        public void setBoundPosition(int boundPosition) {
            this.boundPosition = boundPosition;
        }
    }
}
