// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseViewHolder (name obfuscated in the callers; not served).
package com.a.a.a.a;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class b_2 extends RecyclerView.ViewHolder {
    public b_2(View view) {
        super(view);
    }

    /** getView */
    @SuppressWarnings("unchecked")
    public <V extends View> V a(int viewId) {
        return (V) itemView.findViewById(viewId);
    }

    /** setText */
    public b_2 a(int viewId, CharSequence text) {
        TextView view = a(viewId);
        view.setText(text);
        return this;
    }
}
