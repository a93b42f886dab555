/*
 * Binds the message-list fragment's views by resource ID and sends clicks on three alarm icons and
 * the delete button to onViewClicked; unbind undoes this. The constructor runs the base-class
 * binding first, then stores each required view in the fragment's fields. A missing or wrongly
 * typed view makes the lookup throw. The clickable views are also kept in this binding's own
 * fields, so unbind can detach their listeners after it clears the fragment's references. A second
 * unbind call throws.
 */
package com.taltalia.qvfun.main.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseFragment_ViewBinding;
import com.taltalia.qvfun.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.qvfun.publico.widget.stickyListHeaders.StickyListHeadersListView;

import es.golmar.g2callplus.R;

public class MainMessageListFragment_ViewBinding extends TitlebarBaseFragment_ViewBinding {
    /**
     * Fragment being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private MainMessageListFragment target;
    private View viewAlarmType;
    private View viewAlarmName;
    private View viewAlarmTime;
    /**
     * The delete button is kept only here, because the fragment gets its click handler but no
     * field for the view.
     */
    private View viewDelete;

    public MainMessageListFragment_ViewBinding(final MainMessageListFragment target, View source) {
        // The base binding runs first, so the title-bar views are bound before this fragment's own
        // views.
        super(target, source);
        this.target = target;
        // The view with ID listview must be an XRefreshView; the typed lookup throws if it is
        // missing or of another type.
        target.xRefreshView = (XRefreshView) Utils.findRequiredViewAsType(source, R.id.listview, "field 'xRefreshView'", XRefreshView.class);
        target.llBottom = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.lvAlarm = (StickyListHeadersListView) Utils.findRequiredViewAsType(source, R.id.lv_alarm, "field 'lvAlarm'", StickyListHeadersListView.class);
        target.alarmInfoHint = (FrameLayout) Utils.findRequiredViewAsType(source, R.id.alarm_info_hint, "field 'alarmInfoHint'", FrameLayout.class);
        // The description names both the field and the handler, so a failed lookup reports which
        // binding needed the view.
        View view = Utils.findRequiredView(source, R.id.iv_alarm_type, "field 'ivAlarmType' and method 'onViewClicked'");
        target.ivAlarmType = (ImageView) Utils.castView(view, R.id.iv_alarm_type, "field 'ivAlarmType'", ImageView.class);
        this.viewAlarmType = view;
        // DebouncingOnClickListener drops a click that comes too soon after another, so rapid taps
        // reach onViewClicked once. All four views share that handler, which tells them apart by
        // v's ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.iv_alarm_name, "field 'ivAlarmName' and method 'onViewClicked'");
        target.ivAlarmName = (ImageView) Utils.castView(view2, R.id.iv_alarm_name, "field 'ivAlarmName'", ImageView.class);
        this.viewAlarmName = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.iv_alarm_time, "field 'ivAlarmTime' and method 'onViewClicked'");
        target.ivAlarmTime = (ImageView) Utils.castView(view3, R.id.iv_alarm_time, "field 'ivAlarmTime'", ImageView.class);
        this.viewAlarmTime = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Only a listener is bound here; no fragment field is assigned for bt_delete.
        View view4 = Utils.findRequiredView(source, R.id.bt_delete, "method 'onViewClicked'");
        this.viewDelete = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before this.target is cleared, so the fragment's fields
        // can still be nulled after the guard.
        MainMessageListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.xRefreshView = null;
        target.llBottom = null;
        target.lvAlarm = null;
        target.alarmInfoHint = null;
        target.ivAlarmType = null;
        target.ivAlarmName = null;
        target.ivAlarmTime = null;
        // Listeners are removed through the views this binding kept, so the views drop their
        // references to the fragment even though its fields are already null.
        this.viewAlarmType.setOnClickListener(null);
        this.viewAlarmType = null;
        this.viewAlarmName.setOnClickListener(null);
        this.viewAlarmName = null;
        this.viewAlarmTime.setOnClickListener(null);
        this.viewAlarmTime = null;
        this.viewDelete.setOnClickListener(null);
        this.viewDelete = null;
        // The base unbind runs last, the reverse of the constructor order.
        super.unbind();
    }
}
