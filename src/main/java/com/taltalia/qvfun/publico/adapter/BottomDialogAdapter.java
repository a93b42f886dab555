/*
 * Backs a dialog list whose options are either text labels or icon images, with a check mark on
 * the row at selectedIndex. The constructor used decides the mode. getCount, getItemText and
 * getView test texts first and fall back to iconIds. getView reuses rows through a
 * BottomItemHolder stored in each row view's tag.
 */
package com.taltalia.qvfun.publico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.golmar.g2callplus.R;

public class BottomDialogAdapter extends BaseAdapter {

	/**
	 * This field is public and read on every getView, so changing it and then redrawing moves the
	 * check; -1 or any out-of-range value shows no check.
	 */
	public int selectedIndex;
	private String[] texts;
	private int[] iconIds;
	private Context context;
	private BottomItemHolder viewHolder;

	public BottomDialogAdapter(Context context,String[] texts,int selectedIndex){
		this.context=context;
		this.texts=texts;
		this.selectedIndex=selectedIndex;
	}
	public BottomDialogAdapter(Context context,int[] iconIds,int selectedIndex){
		this.context=context;
		this.iconIds=iconIds;
		this.selectedIndex=selectedIndex;
	}

	public String getItemText(int position){
		// In icon mode there are no texts, so getItem returns "" for every row.
		return texts!=null?texts[position]:"";
	}

	@Override
	public int getCount() {
		if (texts!=null) {
			return texts.length;
		}else if (iconIds!=null) {
			return iconIds.length;
		}else{
			// A count of 0 means neither array was given, so the list shows no rows.
			return 0;
		}
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder=null;
		// Only new rows are inflated and have their children looked up; recycled rows get their
		// holder back from the tag, which is why the tag is set here.
		if (convertView==null) {
			convertView= LayoutInflater.from(context).inflate(R.layout.publico_dialog_bottom_item,parent,false);
			viewHolder=new BottomItemHolder();
			viewHolder.text=(TextView)convertView.findViewById(R.id.tv_left);
			viewHolder.check=(ImageView)convertView.findViewById(R.id.iv_right);
			viewHolder.icon=(ImageView)convertView.findViewById(R.id.iv_left);
			viewHolder.divider=convertView.findViewById(R.id.view);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(BottomItemHolder)convertView.getTag();
		}

		// Icon mode hides the label and shows the icon and divider; text mode only sets the label
		// text.
		if (texts==null&&iconIds!=null) {
			viewHolder.text.setVisibility(View.GONE);
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.divider.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(iconIds[position]);
		}else {
			viewHolder.text.setText(texts!=null?texts[position]:null);
		}

		// The check is shown or hidden on every bind, so a recycled row never keeps the check from
		// its earlier position.
		if (selectedIndex==position) {
			viewHolder.check.setVisibility(View.VISIBLE);
		}else {
			viewHolder.check.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class BottomItemHolder{
		private TextView text;
		private ImageView icon, check;
		private View divider;
	}
}
