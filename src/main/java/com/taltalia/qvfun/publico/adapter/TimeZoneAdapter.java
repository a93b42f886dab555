/*
 * Binds each TimeZone to a row that shows its name, plus a mark when its key equals selectedKey.
 * Tapping a row stores that key, redraws the list, and finishes the hosting activity with
 * RESULT_OK and the zone name in the time_zone extra.
 */
package com.taltalia.qvfun.publico.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.a.a.a.a.b_2;
import com.taltalia.qvfun.publico.entity.TimeZone;

import es.golmar.g2callplus.R;

import java.util.List;

public class TimeZoneAdapter extends com.a.a.a.a.a_2<TimeZone, b_2> {

    private Activity activity;
    /**
     * A value of -1 marks no row until setSelectedKey is called or a row is tapped.
     */
    private int selectedKey = -1;

    public TimeZoneAdapter(Activity activity, int layoutResId, List<TimeZone> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void a(b_2 helper, TimeZone item) {
        if (helper == null || item == null) {
            return;
        }
        helper.a(R.id.tv_time_zone, item.getTimeZone());

        // INVISIBLE rather than GONE keeps the mark's space, so row text does not shift when the
        // selection moves.
        helper.a(R.id.iv_select).setVisibility(item.getKey() == selectedKey? View.VISIBLE : View.INVISIBLE);

        helper.a(R.id.ll_time_zone_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is stored and the list redrawn before finishing, so the mark moves for
                // as long as the list stays visible.
                selectedKey = item.getKey();
                notifyDataSetChanged();
                Intent resultIntent = new Intent();
                resultIntent.putExtra("time_zone",item.getTimeZone());
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.finish();
            }
        });
    }

    /**
     * This only stores the key and does not redraw; TimezoneSelectActivity calls it before handing
     * the data to the adapter.
     */
    public void setSelectedKey(int key) {
        selectedKey = key;
    }
}
