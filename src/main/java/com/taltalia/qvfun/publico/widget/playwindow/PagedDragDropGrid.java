/*
 * Pages a horizontal scroll container over a single DragDropGrid child, one page width at a time.
 * In PTZ mode, touches are turned into swipe direction codes for a TouchDirectionListener and
 * never scroll. Otherwise a fast fling moves one page and a slower release snaps to the nearest
 * page. onInterceptTouchEvent keeps the pager from taking touches from a zoomed, panned render
 * view of the selected cell. Page jumps go through scrollToPage, which notifies the
 * PageChangedListener; setPendingPage defers its jump to the next layout.
 */
package com.taltalia.qvfun.publico.widget.playwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.taltalia.qvfun.preview.adapter.PlayWindowManager;
import com.taltalia.qvfun.preview.item.PreviewItemHolder;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public class PagedDragDropGrid extends HorizontalScrollView implements
		GestureDetector.OnGestureListener, PageNavigator {
	
	/**
	 * Receives swipe codes from PTZ mode: 0 for a leftward swipe, 1 upward, 2 rightward, 3
	 * downward.
	 */
	public interface TouchDirectionListener {
		void onTouchDirection(int direction);
	}
	
	/**
	 * Updated as soon as a jump starts, before any smooth scroll has finished.
	 */
	private int currentPage = 0;
	private PageChangedListener pageChangedListener;
	private DragDropGrid dragDropGrid;
	private PageCountProvider adapter;
	/**
	 * Set by setPendingPage and consumed by the next onLayout.
	 */
	private boolean pendingScroll = false;
	private View.OnClickListener clickListener;
	private GestureDetector gestureDetector;
	private int backgroundResId;
	private boolean ptzEnabled = false;
	private TouchDirectionListener touchDirectionListener;
	private boolean scrollable = true;
	/**
	 * Raw screen coordinates of the PTZ gesture's ACTION_DOWN, compared against the coordinates at
	 * ACTION_UP.
	 */
	private float downX, downY;
	/**
	 * Decided on ACTION_DOWN and reused for the remaining intercept calls of the same gesture.
	 */
	private boolean canIntercept = true;

	private void log(String msg) {
	}
	
	public PagedDragDropGrid(Context context) {
		super(context);
		init();
		createGrid();
	}
	
	/**
	 * setBackground must run before createGrid, which reads backgroundResId.
	 */
	public PagedDragDropGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackground(attrs);
		init();
		createGrid();
	}
	
	public PagedDragDropGrid(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setBackground(attrs);
		
		init();
		createGrid();
	}
	
	private void createGrid() {
		dragDropGrid = new DragDropGrid(getContext());
		if (backgroundResId != -1) {
			dragDropGrid.setBackgroundResource(backgroundResId);
		}
		addView(dragDropGrid);
	}
	
	private void setBackground(AttributeSet attrs) {
		String namespace = "http://schemas.android.com/apk/res/android";
		String attribute = "background";
		// Falls back to -1 when the android:background attribute is absent or is not a resource
		// reference.
		backgroundResId = attrs.getAttributeResourceValue(namespace, attribute, -1);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	public void init() {
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		if (!isInEditMode()) {
			gestureDetector = new GestureDetector(getContext(), this);
		}
		setOnTouchListener((v, event) -> handleTouch(v, event));
	}
	
	/**
	 * Returning false lets the view's own onTouchEvent handle the event.
	 */
	private boolean handleTouch(View v, MotionEvent event) {
		if (!scrollable) {
			return false;
		}
		// PTZ mode consumes every event, so the content never scrolls, and only the total movement
		// from down to up counts.
		if (ptzEnabled) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					log("MyGLSurfaceView: ACTION_DOWN");
					downX = event.getRawX();
					downY = event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					log("MyGLSurfaceView: ACTION_MOVE");
					break;
				case MotionEvent.ACTION_UP:
					float moveX = event.getRawX();
					float moveY = event.getRawY();
					float dx = moveX - downX;
					float dy = moveY - downY;
					// Example: down at (300,400), up at (180,430) gives dx=-120 and dy=30; the
					// horizontal axis wins and dx<=-100, so code 0 fires. Movement under 100 px
					// along the dominant axis fires nothing. The listener is called without a null
					// check, so it must be set before PTZ is enabled.
					if (Math.abs(dx) >= Math.abs(dy)) {
						if (dx >= 100) {
							touchDirectionListener.onTouchDirection(2);
						} else if (dx <= -100){
							touchDirectionListener.onTouchDirection(0);
						}
					} else {
						if (dy >= 100) {
							touchDirectionListener.onTouchDirection(3);
						} else if (dy <= -100){
							touchDirectionListener.onTouchDirection(1);
						}
					}
					break;
				default:
					break;
			}
			return true;
		}
		
		// Flings are handled by onFling; an unconsumed release or cancel snaps to the nearest page
		// instead.
		boolean onTouch = gestureDetector.onTouchEvent(event);
		if (!onTouch) {
			if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				int scrollX = getScrollX();
				int featureWidth = v.getMeasuredWidth();
				// Rounds to the nearest page. Example: width 1080 and scrollX 600 gives 1140/1080
				// = page 1, while scrollX 500 gives 1040/1080 = page 0. Needs a nonzero measured
				// width.
				int page = (scrollX + (featureWidth / 2)) / featureWidth;
				scrollToPage(page, true);
				return true;
			}
		}
		return onTouch;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scrollable) {
			// Multi-pointer events are never intercepted and stay with the children.
			if (ev.getPointerCount() > 1) {
				return false;
			}
			log("onInterceptTouchEvent: " + ev.getAction());
			if (adapter instanceof PlayWindowManager) {

				PlayWindowManager pm = (PlayWindowManager) adapter;
				PreviewItemHolder holder = pm.getCell(pm.getSelectedIndex());

				if (holder != null && holder.getItem() != null
						&& holder.getItem().getRenderView() != null) {
					if (ev.getAction() == MotionEvent.ACTION_DOWN) {
						final MyGLSurfaceView view = holder.getItem().getRenderView();
						if (view.getZoomEnabled()) {
							// The pager may intercept only while the view's edges lie within 1 px
							// of its parent's. Example: a left edge of -200 gives 0-(-200)=200>1,
							// so canIntercept is false.
							final int featureWidth = ((ViewGroup)view.getParent()).getWidth();
							log("debug = " + (0 - view.getLeft()) + " : " + (view.getRight() - featureWidth));
							// only let the pager take the touch when the zoomed view is not panned past its parent's edges
							canIntercept = 0 - view.getLeft() <= 1 && view.getRight() - featureWidth <= 1;
						} else {
							canIntercept = true;
						}
					}

					if (!canIntercept) {
						return false;
					}
				}
			}

			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}
	
	public void setOnPageChangedListener(PageChangedListener pageChangedListener) {
		this.pageChangedListener = pageChangedListener;
	}
	
	/**
	 * Must be set before hasNextPage or scrollNext run, since they read the adapter without a null
	 * check; it also gives the grid a reference back to this container.
	 */
	public void setAdapter(PageCountProvider adapter) {
		this.adapter = adapter;
		dragDropGrid.setAdapter(adapter);
		dragDropGrid.setContainer(PagedDragDropGrid.this);
	}
	
	public void setClickListener(View.OnClickListener mClickListener) {
		this.clickListener = mClickListener;
		dragDropGrid.setOnClickListener(mClickListener);
	}
	
	public void resetGrid() {
		dragDropGrid.reset(false);
	}
	
	public View getPageView(int pageIndex) {
		return dragDropGrid.getChildAt(pageIndex);
	}
	
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}
	
	/**
	 * The listener gets onPageLeft with the old page before currentPage changes, then
	 * onPageSelected with the new one. The page is not bounds-checked, and every page is assumed
	 * as wide as page 0. Example: page width 1080 and page 2 give scrollX 2160. The non-smooth
	 * path repeats the same jump 300 ms later.
	 */
	public void scrollToPage(int page, boolean smoothScroll) {
		if (pageChangedListener != null) {
			pageChangedListener.onPageLeft(currentPage);
		}
		currentPage = page;
		log("Test = " + currentPage);
		final int scrollX = dragDropGrid.layoutCalculator.getPageWidth(0) * page;
		if (smoothScroll) {
			smoothScrollTo(scrollX, 0);
		} else {
			scrollTo(scrollX, 0);
			postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollTo(scrollX, 0);
				}
			}, 300);
		}
		if (pageChangedListener != null) {
			pageChangedListener.onPageSelected(this, page);
		}
	}
	
	@Override
	public void scrollPrevious() {
		log("scrollLeft = " + currentPage);
		final int previousPage = currentPage - 1;
		// The bounds check goes through hasPreviousPage, so page 0 stays put.
		if (hasPreviousPage()) {
			scrollToPage(previousPage, true);
		}
	}
	
	@Override
	public void scrollNext() {
		log("scrollRight = " + currentPage);
		final int nextPage = currentPage + 1;
		if (hasNextPage()) {
			scrollToPage(nextPage, true);
		}
	}
	
	@Override
	public int getCurrentPage() {
		return currentPage;
	}
	
	@Override
	public void allowParentIntercept() {
		requestDisallowInterceptTouchEvent(false);
	}
	
	@Override
	public void disallowParentIntercept() {
		requestDisallowInterceptTouchEvent(true);
	}
	
	@Override
	public boolean hasNextPage() {
		// Example: with 3 pages, current page 2 gives 3 < 3, which is false.
		return currentPage + 1 < adapter.getPageCount();
	}
	
	@Override
	public boolean hasPreviousPage() {
		log("Test = " + currentPage);
		return currentPage - 1 >= 0;
	}
	
	/**
	 * Records the page without scrolling; onLayout performs the jump, without animation, after
	 * super.onLayout has laid out the grid.
	 */
	public void setPendingPage(int page) {
		currentPage = page;
		log("Test = " + currentPage);
		pendingScroll = true;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		if (pendingScroll) {
			// Cleared before scrolling, so later layout passes do not jump again.
			pendingScroll = false;
			scrollToCurrentPage();
		}
	}
	
	private void scrollToCurrentPage() {
		scrollToPage(currentPage, false);
	}
	
	//----------OnGestureDetectorListener Interface-----------------------------------//
	public boolean onDown(MotionEvent e) {
		// Leaving ACTION_DOWN unconsumed lets it reach the scroll view's own onTouchEvent, so
		// dragging still works while the detector keeps tracking for flings.
		return false;
	}
	
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Velocities are in pixels per second, and a negative velocityX means the finger moved
		// left. Example: -800 advances one page. Speeds between -500 and 500 return false, so the
		// release falls back to snapping in handleTouch.
		if (velocityX < -500.0f) {
			scrollNext();
			return true;
		} else if (velocityX > 500.0f) {
			scrollPrevious();
			return true;
		}
		return false;
	}
	
	public void onLongPress(MotionEvent e) {
	}
	
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}
	
	public void onShowPress(MotionEvent e) {
	}
	
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public void setTouchDirectionListener(TouchDirectionListener l) {
		this.touchDirectionListener = l;
	}

	public boolean getPTZEnabled() {
		return ptzEnabled;
	}

	public void setPTZEnabled(boolean ptzEnabled) {
		this.ptzEnabled = ptzEnabled;
	}
}
