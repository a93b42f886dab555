/*
 * Adapts a list of Wi-Fi scan results for a ListView-style widget and shows each network's SSID
 * with a four-step signal icon. The caller's list is sorted in place, strongest first, when the
 * adapter is built and again on each refresh. Because of the cast used for sorting, the caller
 * must pass an ArrayList. Rows are recycled through a view holder kept in each view's tag.
 */
package com.taltalia.qvfun.device.manage.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WifiListAdapter extends BaseAdapter {
    /**
     * Shared with the caller and sorted in place. After the caller changes its contents, refresh
     * re-sorts the list and redraws.
     */
    protected List<ScanResult> scanResults;
    protected Context context;
    private LayoutInflater inflater;

    public WifiListAdapter(Context context, List<ScanResult> scanResults) {
        this.context = context;
        this.scanResults = scanResults;
        inflater = LayoutInflater.from(context);
        // The cast needs an ArrayList; any other List type throws ClassCastException here.
        sortByLevel((ArrayList<ScanResult>) scanResults);
    }

    @Override
    public int getCount() {
        return scanResults.size();
    }

    @Override
    public Object getItem(int index) {
        return scanResults.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup paramViewGroup) {
        WifiViewHolder holder;
        // A null convertView means no row can be reused, so a new row is inflated and its views
        // are cached in the tag. Otherwise the cached holder is taken back from the tag.
        if (convertView == null) {
            holder = new WifiViewHolder();
            convertView = inflater.inflate(R.layout.item_wifi_info, paramViewGroup,
                    false);
            holder.ssidText = convertView.findViewById(R.id.tvSSID);
            holder.signText = convertView.findViewById(R.id.tvSign);
            holder.signIcon = convertView.findViewById(R.id.lvSign);
            convertView.setTag(holder);
        } else {
            holder = (WifiViewHolder) convertView.getTag();
        }
        holder.ssidText.setText(scanResults.get(position).SSID);
        // Scan levels are negative dBm values, so after taking the absolute value a larger number
        // means a weaker signal.
        setSignalIcon(Math.abs(scanResults.get(position).level), holder.signIcon);
        return convertView;
    }

    /**
     * Maps the absolute level to an icon: 45 gives wifi_4, 55 gives wifi_3, 65 gives wifi_2 and 80
     * gives wifi_1. A boundary value such as exactly 50 falls into the stronger band.
     */
    private void setSignalIcon(int level, ImageView signIcon) {
        if (level <= 50) {
            signIcon.setImageResource(R.drawable.wifi_4);
        } else if (level <= 60) {
            signIcon.setImageResource(R.drawable.wifi_3);
        } else if (level <= 70) {
            signIcon.setImageResource(R.drawable.wifi_2);
        } else {
            signIcon.setImageResource(R.drawable.wifi_1);
        }
    }

    private static int compareSignal(ScanResult o1, ScanResult o2) {
        // Sorts in descending order. With o1 at -40 and o2 at -70, the result is -70 - (-40) =
        // -30, which is negative, so the stronger -40 network comes first.
        return o2.level - o1.level;
    }

    private void sortByLevel(ArrayList<ScanResult> scanResultList) {
        Collections.sort(scanResultList, (o1, o2) -> compareSignal(o1, o2));
    }

    //更新数据
    public void refresh() {
        // Re-sorts before notifying, so results the caller added since the last refresh appear in
        // signal order.
        sortByLevel((ArrayList<ScanResult>) scanResults);
        this.notifyDataSetChanged();
    }


    static class WifiViewHolder {
        TextView ssidText;
        TextView signText;
        ImageView signIcon;
    }

}
