package com.taltalia.qvfun.publico.widget.stickyListHeaders;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * List adapter with section headers (getHeaderView, getHeaderId), as the stickylistheaders
 * library reads it.
 */
public interface StickyHeaderAdapter extends StickyListHeadersAdapter {
}
