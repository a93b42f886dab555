/*
 * Callback for selection changes; FileGridAdapter passes the count and its live path list.
 */
package com.taltalia.qvfun.me.contract;

public interface OnItemSelectedListener {
    void onSelectionChanged(int selectCount,Object obj);
}
