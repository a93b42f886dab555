/*
 * Builds and caches the grid cells of a video preview, one per position, and moves each
 * PreviewItem's render surface into the cell whose position equals the item's index. getItemView
 * creates a cell on first request, wires its play, add and refresh icons and its touch handling,
 * and attaches the matching item; attachCell and detachCell later move surfaces in and out.
 * Selection is a single index changed through selectItem, which reports the old and new index to
 * the listener, and a quick second press on the selected cell reports a double click. setSplitMode
 * derives grid side, cell size and page count from the number of cells per page.
 */
package com.taltalia.qvfun.preview.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.taltalia.e.util.DisplayUtil;
import com.taltalia.e.util.Logger;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.qvfun.preview.item.PreviewItem;
import com.taltalia.qvfun.preview.item.PreviewItemHolder;
import com.taltalia.qvfun.publico.widget.playwindow.PageCountProvider;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The type Play window manager.
 */
public class PlayWindowManager implements PageCountProvider {
  /**
   * The M context.
   */
  private Context context;

  /**
   * The M channels.
   */
  private ArrayList<PreviewItem> channels;

  /**
   * The M page size.
   */
  private int pageSize = 1;

  /**
   * Cells per row and per column.
   */
  private int gridSize = 1;
  /**
   * The m page count.
   */
  private int pageCount = 1;

  private OnItemActionListener listener;

  private int viewWidth;
  private int viewHeight;

  /**
   * Cells keyed by grid position; getItemView creates them lazily and this class never removes
   * them, so each cell and its views live as long as the manager.
   */
  private Map<Integer, PreviewItemHolder> cells = new HashMap<>();
  private int itemWidth = 0;
  private int itemHeight = 0;
  private int selectedIndex = 0;
  private long lastClickTime = 0;
  /**
   * Shared by all cells and reset only when a double click fires, so after two presses the count
   * condition keeps holding and the 300 ms interval decides.
   */
  private int clickCount = 0;
  private int totalItems = 0;

  /**
   * Instantiates a new Play window manager.
   *
   * @param context  the context
   */
  public PlayWindowManager(Context context, int gridSize, ArrayList<PreviewItem> channels) {
    this.context = context;
    this.channels = channels;
    init();
  }

  public void setListener(OnItemActionListener listener) {
    this.listener = listener;
  }

  @Override public int getPageCount() {
    return pageCount;
  }

  public int getSpanCount() {
    return 1;
  }

  public boolean isFullScreen() {
    return false;
  }

  public boolean isSwitchEnabled() {
    return true;
  }

  public int getPageSize(int position) {
    return this.pageSize;
  }

  private void init() {
  }

  @SuppressLint("ClickableViewAccessibility")
  public View getItemView(final int position) {
    PreviewItemHolder cell = cells.get(position);
    if (cell == null) {
      cell = new PreviewItemHolder();
      cells.put(position, cell);
      LayoutInflater inflater = LayoutInflater.from(context);
      // Inflated without a parent; the caller places the returned container.
      FrameLayout view = (FrameLayout) inflater.inflate(R.layout.preview_item_play, null);
      final ImageView playIcon = view.findViewById(R.id.iv_item_play);
      final ImageView soundIcon = view.findViewById(R.id.iv_item_add);
      final ImageView recordIcon = view.findViewById(R.id.iv_item_refresh);
      ProgressBar loadingBar = view.findViewById(R.id.progressbar);

      final View contentView = view.findViewById(R.id.v_background);
      // Each handler captures this cell's position, so it reports the grid position the cell was
      // created for.
      playIcon.setOnClickListener((v) -> onPlayClick(position, v));
      soundIcon.setOnClickListener((v) -> onAddClick(position, v));
      recordIcon.setOnClickListener((v) -> onRefreshClick(position, v));
      view.setOnTouchListener((v, event) -> onCellTouch(position, v, event));
      cell.setContainer(view);
      cell.setContentView(contentView);
      cell.setPlayIcon(playIcon);
      cell.setSoundIcon(soundIcon);
      cell.setRecordIcon(recordIcon);
      cell.setLoadingBar(loadingBar);
      cell.setRecordTimer(view.findViewById(R.id.ch_record));
      cell.setStatusText(view.findViewById(R.id.tv_status));
      // Only the first item with this index is attached; if none matches, the cell stays empty
      // until attachCell is called for it.
      for (PreviewItem item : channels) {
        if (item.getIndex() == position) {
          attachCell(item);
          break;
        }
      }
    }

    // Runs for cached cells too, so the border follows selectedIndex each time the view is
    // requested.
    if (position == selectedIndex) {
      cell.getContainer().setBackgroundResource(R.drawable.preview_shape_item_bg);
    } else {
      cell.getContainer().setBackgroundResource(R.drawable.preview_shape_item_bg_normal);
    }

    return cell.getContainer();
  }

  private void onPlayClick(int position, View contentView) {
    if (listener != null) {
      // The selection moves first, so onSelectionChanged reaches the listener before the play
      // request.
      if (position != selectedIndex) {
        selectItem(position);
      }
      listener.onPlayRequest(position);
      listener.onItemTouched(position);
    }
  }

  private void onAddClick(int position, View contentView) {
    if (listener != null) {
      if (position != selectedIndex) {
        selectItem(position);
      }
      listener.onAddRequest(position);
    }
  }
  private void onRefreshClick(int position, View contentView) {
    if (listener != null) {
      if (position != selectedIndex) {
        selectItem(position);
      }
      listener.onRefreshRequest(position);
      listener.onItemTouched(position);
    }
  }
  /**
   * Runs for every touch event on the cell; the count and the time advance on the press only, once
   * per tap, as in PreviewAdapter. It returns false so the event still reaches the icon click
   * listeners and other handlers.
   */
  private boolean onCellTouch(int position, View v, MotionEvent event) {
    if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
      if (listener != null) listener.onItemTouched(position);
      return false;
    }
    long nowTime = System.currentTimeMillis();
    clickCount++;
    if (listener != null) {
      if (position != selectedIndex) {
        selectItem(position);
      } else {
        // Example: presses at 1000 ms and 1250 ms on the selected cell give an interval of 250,
        // under 300, so with clickCount at 2 or more the double click fires and the count resets
        // to 0.
        long interval = nowTime - this.lastClickTime;

        // A double click needs less than 300 ms since the previous press, at least two
        // counted presses, and the same cell already selected. A touch on another cell only moves
        // the selection.
        if (interval < 300 && clickCount >= 2) {
          clickCount = 0;
          listener.onItemDoubleClick(position);
        }
      }
      listener.onItemTouched(position);
    }
    // Updated on every press, including one that only moved the selection, so the interval always
    // runs from the latest press on any cell.
    this.lastClickTime = nowTime;
    return false;
  }

  public void attachCell(PreviewItem item) {
    PreviewItemHolder cell = cells.get(item.getIndex());
    if (cell == null) {
      Logger.info("cell is null");
      return;
    }

    // An occupied cell is left as is; detachCell must run first to swap its item.
    if (cell.getItem() != null) {
      Logger.info("cell already use");
      return;
    }
    cell.setItem(item);
    MyGLSurfaceView sView = item.getRenderView();
    // A view can have only one parent, so the surface leaves its previous FrameLayout before being
    // added here.
    ViewParent parent = sView.getParent();
    if (parent != null) {
      ((FrameLayout) parent).removeView(sView);
    }
    cell.getContentView().setVisibility(View.VISIBLE);
    cell.getContainer().addView(sView);
    // The surface was added last and would sit on top; bringing the overlays forward keeps status,
    // icons and progress bar above the video.
    cell.getStatusText().bringToFront();
    cell.getSoundIcon().bringToFront();
    cell.getPlayIcon().bringToFront();
    cell.getRecordIcon().bringToFront();
    cell.getLoadingBar().bringToFront();
    if (item.getDevice() != null
        && item.getDevice().isBatterDevice()
        && item.getDevice().getBatterInfo().isLowPower()) {
      // The battery icon is looked up once per cell and kept in the holder's fish-eye slot; this
      // method only ever makes it visible.
      if (cell.getFishEyeIcon() == null) {
        ImageView fishEyeIcon = cell.getContainer().findViewById(R.id.iv_batter);
        cell.setFishEyeIcon(fishEyeIcon);
        cell.getFishEyeIcon().bringToFront();
      }
      cell.getFishEyeIcon().setVisibility(View.VISIBLE);
    }
    sView.setLayoutParams(
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
  }

  public void detachCell(int position) {
    PreviewItemHolder cell = cells.get(position);
    if (cell == null) return;
    if (cell.getItem() == null) return;
    // Each missing link returns early, so detaching an empty cell changes nothing.
    if (cell.getItem().getRenderView() == null) return;
    cell.getContainer().removeView(cell.getItem().getRenderView());
    cell.getContentView().setVisibility(View.GONE);
    cell.setItem(null);
    // Clearing overlay info, date format and last update leaves none of the old item's state for
    // the next attach.
    cell.setOsdInfo(null);
    cell.setDateFormat(null);
    cell.setLastUpdate(null);
  }

  public void setSplitMode(int mode) {
    // mode is the number of cells per page and its integer square root the grid side, e.g. mode 9
    // gives 3×3 and mode 4 gives 2×2.
    int nowLastPageSize = (int) Math.sqrt(mode);
    gridSize = nowLastPageSize;
    itemWidth = viewHeight / nowLastPageSize;
    itemHeight = viewWidth / nowLastPageSize;
    updatePageCount(mode);
    // Example: mode 4 with a highest item index of 5 gives totalItems (5/4+1)×4 = 8, or 12 if
    // there are at least 8 channels; pageCount is then 8/4 = 2.
    if (this.totalItems % mode == 0) {
      this.pageCount = this.totalItems / mode;
    } else {
      this.pageCount = this.totalItems / mode + 1;
    }
  }

  public void selectItem(int position) {
    if (this.selectedIndex != position) {
      int previous = this.selectedIndex;
      this.selectedIndex = position;
      // Reached from the click and touch handlers only when a listener is set.
      listener.onSelectionChanged(previous, position);
    }
  }

  public int getGridSize() {
    return gridSize;
  }

  public int getSplitCount() {
    return gridSize;
  }

  public void onItemMovedToPrevious(int beginPage, int endPage) {
    Logger.debug("moveItemToPreviousPage: " + beginPage + " - " + endPage);
  }

  public void onItemMovedToNext(int beginPage, int afterEnd) {
    Logger.debug("moveItemToNextPage: " + beginPage + " - " + afterEnd);
  }

  public void selectPageItem(int selectIndex, int currentIndex) {
    // Maps a page and slot to one index, e.g. page 2, slot 1 with gridSize 3 gives 2×3+1 = 7.
    int realIndex = selectIndex * gridSize + currentIndex;

    listener.onItemMoved(realIndex);
  }

  public int getViewHeight(int position) {
    // Falls back to the screen height until setViewSize supplies a size; the position argument is
    // not used.
    if (viewHeight == 0) {
      viewHeight = DisplayUtil.getScreenHeight(context);
    }
    return viewHeight;
  }

  public void setViewSize(int w, int h) {
    viewWidth = w;
    viewHeight = h;
  }

  private void updatePageCount(int pageSize) {
    this.pageSize = pageSize;
    this.totalItems = 0;
    for (PreviewItem item : channels) {
      // At this point totalItems holds the highest item index, not a count.
      this.totalItems = Math.max(item.getIndex(), totalItems);
    }
    // Rounds up to the next multiple of the page size above that index, e.g. index 5 with page
    // size 4 gives 8.
    this.totalItems = (this.totalItems / this.pageSize + 1) * this.pageSize;
    // When there are at least as many channels as that total, one more page is added.
    if (channels.size() >= this.totalItems) this.totalItems += this.pageSize;
    Logger.info("last count = " + totalItems);
  }

  public void setPortrait(boolean portrait) {
    // Only cells with OSD info are updated, and each overlay only if it exists.
    for (PreviewItemHolder cell : cells.values()) {
      if (cell != null && cell.getOsdInfo() != null) {
        if (cell.getTitleOverlay() != null) {
          cell.getOsdInfo().setChannelPortrait(cell.getTitleOverlay(), portrait);
        }
        if (cell.getTimeOverlay() != null) {
          cell.getOsdInfo().setTimePortrait(cell.getTimeOverlay(), portrait);
        }
      }
    }
  }

  public PreviewItemHolder getCell(int position) {
    return this.cells.get(position);
  }

  public int getItemWidth() {
    return itemWidth;
  }

  public int getItemHeight() {
    return itemHeight;
  }

  public Map<Integer, PreviewItemHolder> getCells() {
    return cells;
  }

  public int getTotalItems() {
    return totalItems;
  }

  public int getColumnCount() {
    return gridSize;
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }

  public interface OnItemActionListener {
    void onItemDoubleClick(int position);
    void onSelectionChanged(int i, int position);
    void onPlayRequest(int indexOfChannel);
    void onRefreshRequest(int i);
    void onAddRequest(int indexOfChannel);
    void onItemMoved(int indexOfChannel);
    void onItemTouched(int position);
  }
}
