// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseQuickAdapter (name obfuscated in the callers; not served), over RecyclerView.Adapter.
package com.a.a.a.a;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class a_2<T, K extends b_2> extends RecyclerView.Adapter<K> {
    private static final int SLIDEIN_BOTTOM = 3;
    private final int layoutResId;
    private List<T> data;
    private int animationType;
    private int lastAnimatedPosition = -1;

    public a_2(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    /** convert */
    protected abstract void a(K helper, T item);

    /** openLoadAnimation */
    public void b(int animationType) {
        this.animationType = animationType;
    }

    /** setNewData */
    public void a(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        return (K) new b_2(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        a(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (animationType == SLIDEIN_BOTTOM && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            holder.itemView.setTranslationY(holder.itemView.getMeasuredHeight());
            holder.itemView.animate().translationY(0).setDuration(300).start();
        }
    }
}
