/*
 * Supplies the page count that bounds forward paging in the grid.
 */
package com.taltalia.qvfun.publico.widget.playwindow;

public interface PageCountProvider {
	int getPageCount();
}
