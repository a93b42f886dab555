/*
 * Callback receiving the index and string chosen in a sidebar.
 */
package com.taltalia.qvfun.publico.widget.sidebar;

public interface SidebarSelectListener {

    void onSelectStr(int index, String str);

}
