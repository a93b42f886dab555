// Stand-in for com.weigan:loopview's OnItemSelectedListener (not served).
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
