/*
 * Shows a fixed grid of seven rooms, two living rooms and five bedrooms, built locally in
 * setListeners with no presenter. Tapping a room opens SmartLightManagerActivity with the room's
 * name as the title and its one-based position as the area number. Pull to refresh only stops the
 * spinner after a second, as the room list never changes.
 */
package com.taltalia.qvfun.smart.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.TimerHelper;
import com.taltalia.qvfun.publico.base.TitlebarBaseDeviceActivity;
import com.taltalia.qvfun.publico.entity.SmartController;
import com.taltalia.qvfun.smart.adapter.SmartLightAdapter;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class SmartLightRoomActivity extends TitlebarBaseDeviceActivity {
    @BindView(R.id.gv_main)
    GridView gvMain;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout srlMain;

    private SmartLightAdapter adapter;
    private List<SmartController> rooms = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_smart));
        adapter = new SmartLightAdapter(rooms, activity);
        gvMain.setAdapter(adapter);
    }

    @Override
    public void initViews() {
        super.initViews();
        srlMain.setOnRefreshListener(this::refreshRooms);
        gvMain.setOnItemClickListener(this::onRoomClick);
    }

    private void refreshRooms() {
        TimerHelper.waitSeconds(1, this::stopRefresh);
    }

    private void stopRefresh() {
        // srlMain may already be null when the delayed call runs, for example after the bindings
        // have been cleared.
        if(srlMain!=null) {
            srlMain.setRefreshing(false);
        }
    }

    private void onRoomClick(AdapterView<?> parent, View view, int position, long id) {
        openActivity(SmartLightManagerActivity.class, intent -> fillRoomIntent(position, intent));
    }

    private void fillRoomIntent(int position, Intent intent) {
        SmartController item = rooms.get(position);
        intent.putExtra("intent_info_title", item.getName());
        // Area numbers follow list order: the living rooms get 1 and 2 and the bedrooms 3 to 7, so
        // the second bedroom, at position 3, opens area 4.
        intent.putExtra("intent_info_area", position+1);
    }

    @Override
    public void setListeners() {
        super.setListeners();

        for (int i=1; i<=2; i++) {
            SmartController sd = new SmartController();
            sd.setName(getString(R.string.key_smart_living_room) + " " +i);
            // Types 10 and 11 make the adapter draw the living room and bedroom icons instead of a
            // light state.
            sd.setType(10);
            rooms.add(sd);
        }

        for (int i=1; i<=5; i++) {
            SmartController sd = new SmartController();
            sd.setName(getString(R.string.key_smart_bed_room) + " " +i);
            sd.setType(11);
            rooms.add(sd);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public BasePresenter2 createPresenter() {
        // No presenter is needed, as this screen makes no device calls.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_smart_light_room;
    }
}
