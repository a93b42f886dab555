/*
 * Shows a list of strings passed in the starting Intent and returns the index of the tapped row to
 * the caller. setListeners reads the title, items and current-index extras, builds a ChooseAdapter
 * and gives it finishWithResult as its click callback. The adapter draws the current row with a
 * different end icon and reports a tap by its position. finishWithResult puts that position in the
 * result Intent and closes the screen. If the items extra is absent, the screen closes with no
 * result.
 */
package com.taltalia.qvfun.publico.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

import java.util.Arrays;

public class PublicChooseActivity extends TitlebarBaseActivity {

    @BindView(R.id.rv_list) RecyclerView rvList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_public_choose;
    }

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setListeners() {
        super.setListeners();
        String title = getIntent().getStringExtra("intent_title");
        // A missing title extra becomes an empty string, so the title bar always receives a
        // non-null title.
        setTitleWithBack(title != null ? title : "");
        String[] items = getIntent().getStringArrayExtra("intent_items");
        // Without items there is nothing to choose from, so the screen closes before any adapter
        // is built and the caller gets no RESULT_OK result.
        if (items == null) {
            finish();
            return;
        }
        // The default of 0 marks the first row when the caller gives no current index; a value
        // outside 0..items.length-1 matches no row, so nothing is marked.
        int current = getIntent().getIntExtra("intent_current_choose", 0);
        Logger.log("title: " + title);
        Logger.log("items: " + Arrays.toString(items));
        Logger.log("current: " + current);

        // The method reference satisfies ItemClickListener, so tapping row 2 finishes the screen
        // with intent_ret_choose = 2.
        ChooseAdapter chooseAdapter = new ChooseAdapter(items, current, this::finishWithResult);
        rvList.setAdapter(chooseAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(activity));
    }

    private void finishWithResult(int position) {
        Intent intent = new Intent();
        intent.putExtra("intent_ret_choose", position);
        // The result is set before finish() so the caller receives the chosen position.
        setResult(RESULT_OK, intent);
        finish();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        MyOptionView optionView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            optionView = itemView.findViewById(R.id.ov_item);
        }
    }

    interface ItemClickListener {
        void onClick(int position);
    }

    /**
     * This is a raw RecyclerView.Adapter, so onBindViewHolder must cast its holder; the cast holds
     * because createItemViewHolder only creates ItemViewHolder instances.
     */
    static class ChooseAdapter extends RecyclerView.Adapter {

        private String[] items;
        /**
         * This value is fixed at construction, because any tap closes the screen rather than
         * moving the mark.
         */
        private int selectedIndex;
        private ItemClickListener clickListener;

        public ChooseAdapter(String[] items, int selectedIndex, ItemClickListener clickListener) {
            this.items = items;
            this.selectedIndex = selectedIndex;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return createItemViewHolder(parent, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            bindItemView(((ItemViewHolder) holder), i);
        }

        public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_choose, parent, false));
        }
        public void bindItemView(ItemViewHolder holder, int position) {
            holder.optionView.setName(items[position]);
            holder.optionView.setEndIcon(position == selectedIndex ?
                    R.drawable.device_select_focus :
                    R.drawable.device_select_normal);
            // The listener is reset on every bind because recycled holders move to new positions;
            // the lambda captures the position of this bind.
            holder.optionView.setOnClickListener(view -> onItemClicked(position, view));
        }

        private void onItemClicked(int position, View view) {
            clickListener.onClick(position);
        }
    }

}
