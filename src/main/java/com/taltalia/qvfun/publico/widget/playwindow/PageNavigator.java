/*
 * Page-by-page navigation, plus control over whether parent views may intercept the current touch.
 */
package com.taltalia.qvfun.publico.widget.playwindow;

public interface PageNavigator {
	void scrollPrevious();
	void scrollNext();
	int getCurrentPage();
	void allowParentIntercept();
	void disallowParentIntercept();
	boolean hasNextPage();
	boolean hasPreviousPage();
}
