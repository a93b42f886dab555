/*
 * Notified when a grid leaves one page and selects another.
 */
package com.taltalia.qvfun.publico.widget.playwindow;

public interface PageChangedListener {
	void onPageLeft(int pageIndex);
	void onPageSelected(PagedDragDropGrid grid, int pageNumber);
}
