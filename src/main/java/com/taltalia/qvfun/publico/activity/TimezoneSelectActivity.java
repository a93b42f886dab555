/*
 * Lets the user pick a time zone from TimeZone.getTimeZoneData, with the zone passed in the
 * time_zone extra already marked. initViews builds the list and the TimeZoneAdapter, then
 * setListeners loads the data and finds the matching entry. Reacting to a tap and returning the
 * result both happen inside TimeZoneAdapter.
 */
package com.taltalia.qvfun.publico.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.publico.adapter.TimeZoneAdapter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.TimeZone;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class TimezoneSelectActivity extends TitlebarBaseActivity{

    private TimeZoneAdapter timeZoneAdapter;
    private List<TimeZone> timeZones = new ArrayList<>();
    private String selectedZone = "";
    @BindView(R.id.rv_list) RecyclerView rvTimeZone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_time_zone_select;
    }

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_add_device_time_zone));
    }

    @Override
    public void initViews() {
        rvTimeZone.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts with the field's empty list; the zone data is handed to it later, in
        // loadTimeZones.
        timeZoneAdapter = new TimeZoneAdapter(this, R.layout.item_time_zone, timeZones);
        timeZoneAdapter.b(3);
        rvTimeZone.setAdapter(timeZoneAdapter);

    }

    @Override
    public void setListeners() {
        // loadTimeZones calls methods on timeZoneAdapter, so initViews must already have created
        // it.
        loadTimeZones();
    }

    private void loadTimeZones() {
        if (getIntent() != null){
            // getStringExtra gives null when the extra is absent; TextUtils.isEmpty below treats
            // null and "" alike, so in both cases no row is marked.
            selectedZone = getIntent().getStringExtra("time_zone");
        }

        timeZones = TimeZone.getTimeZoneData();

        if (!TextUtils.isEmpty(selectedZone)) {
            // The index of the first string in TIMEZONE_DATA that matches is passed as the
            // selected key. TimeZoneAdapter marks the item whose getKey() equals that key, so a
            // match at index 5 marks the item with key 5.
            for (int i = 0; i < TimeZone.TIMEZONE_DATA.length; i++) {
                if (TimeZone.TIMEZONE_DATA[i].equals(selectedZone)) {
                    timeZoneAdapter.setSelectedKey(i);
                    break;
                }
            }
        }
        timeZoneAdapter.a(timeZones);
    }

}
