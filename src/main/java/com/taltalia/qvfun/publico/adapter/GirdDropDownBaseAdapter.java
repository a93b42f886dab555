/*
 * Base for drop-down list adapters. A subclass fills each row's single TextView through convert,
 * and the base class then styles that row. The row at selectedPosition gets the selected color and
 * a check drawable; every other row gets the unselected color and no drawable. Rows are recycled
 * through a ViewHolder kept in the row view's tag.
 */
package com.taltalia.qvfun.publico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.golmar.g2callplus.R;

import java.util.List;

public abstract class GirdDropDownBaseAdapter<T>  extends BaseAdapter {

	private Context context;
	private List<T> items;
	/**
	 * Starts at 0, so the first row is styled as selected; a value of -1 skips the styling step in
	 * bindView entirely.
	 */
	private int selectedPosition;

	public GirdDropDownBaseAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null; rows get their data by position from items in bindView
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_drop_down, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        bindView(position, holder);
        return convertView;

    }

    private void bindView(int position, ViewHolder holder) {
        T item = items.get(position);
        // convert runs first, so the selection color and drawable set afterwards overwrite
        // whatever the subclass put on mText.
        convert(holder, item);
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
                holder.mText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.drop_down_checked), null);
            } else {
                holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
                holder.mText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

	public abstract void convert(ViewHolder holder, T item);

	public static class ViewHolder {

		@BindView(R.id.text) public TextView mText;

		ViewHolder(View view) {
            // ButterKnife fills mText from the view with id text inside this row.
            ButterKnife.bind(this, view);
		}
	}
}
