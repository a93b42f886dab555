/*
 * Shows an array of drawable resource ids as icons and marks the icon at the selectedMode position
 * as pressed. The selection is set once in the constructor; getItem returns the drawable id for a
 * position.
 */
package com.taltalia.qvfun.preview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import es.golmar.g2callplus.R;

public class ModeAdapter extends BaseAdapter {
  private Context context;
  private int[] modes;
  /**
   * A position in modes, not a drawable id; compared with the position in getView.
   */
  private int selectedMode;
  private ModeViewHolder holder;

  public ModeAdapter(Context context, int[] modes, int selectedMode) {
    this.context = context;
    this.modes = modes;
    this.selectedMode = selectedMode;
  }

  @Override public int getCount() {
    return modes.length;
  }

  @Override public Object getItem(int position) {
    return modes[position];
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(final int position, View convertView, ViewGroup parent) {
    holder = null;
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.video_playing_mode_item, parent, false);
      holder = new ModeViewHolder();
      holder.iconView = convertView.findViewById(R.id.iv);
      convertView.setTag(holder);
    } else {
      holder = (ModeViewHolder) convertView.getTag();
    }
    if (modes != null) holder.iconView.setImageResource(modes[position]);
    // Both branches set the pressed state so a recycled view never keeps the highlight of its
    // previous position.
    if (selectedMode == position) {
      holder.iconView.setPressed(true);
    } else {
      holder.iconView.setPressed(false);
    }
    return convertView;
  }

  private class ModeViewHolder {
    private ImageView iconView;
  }
}
