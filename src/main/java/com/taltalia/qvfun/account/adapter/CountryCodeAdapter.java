/*
 * Backs a list of countries in which each row shows the item's name followed by its account value
 * in parentheses, with a letter header above the first row of each initial-letter group. Rows are
 * inflated once and then reused through a ViewHolder stored as the view's tag. Header visibility
 * is worked out for each row by scanning the list with positionOf, so a letter gets a single
 * header only when its items sit next to each other.
 */
package com.taltalia.qvfun.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.golmar.g2callplus.R;

import com.taltalia.qvfun.account.model.bean.AccountSortItem;

import java.util.List;

public class CountryCodeAdapter extends BaseAdapter {

    private Context context;
    private List<AccountSortItem> countries;

    public CountryCodeAdapter(Context context, List<AccountSortItem> countries) {
        this.context = context;
        this.countries = countries;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the parent's layout params are not applied to the
            // row's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_country_code, null);
            viewHolder.codeView = convertView.findViewById(R.id.tv_code);
            viewHolder.titleView = convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AccountSortItem country = countries.get(position);
        viewHolder.codeView.setText(country.getName() + "  (" + country.getAccount() + ")");
        // A row shows the header only if it is the first index whose first letter matches its own,
        // ignoring case. For example, with letters a, A, b, rows 0 and 2 show the headers A and B,
        // and row 1 hides its header.
        if (position == positionOf(countries.get(position).getFirstLetter())) {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(country.getFirstLetter().toUpperCase());
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Linear search that returns the index of the first item whose first letter equals the
     * argument, ignoring case, or -1 when none match. A null argument throws. Because getView
     * calls it for every row, each bind costs time in proportion to the list size.
     */
    public int positionOf(String letter) {
        for (int i = 0; i < getCount(); i++) {
            if (letter.equalsIgnoreCase(countries.get(i).getFirstLetter())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Holds the two TextViews found when the row is inflated, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView codeView;
        TextView titleView;
    }

}
