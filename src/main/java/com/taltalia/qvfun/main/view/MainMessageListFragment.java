/*
 * Shows alarm messages in a sticky-header list that can be re-sorted by event, channel name or
 * time, switched into an edit mode for selecting and deleting, and narrowed through a filter
 * screen. loadAlarmList asks AlarmMsgPresenter to load using the MessageFilter; the presenter
 * answers through showAlarmMsg, which keeps the QvAlarmMsg and hands it to AlarmMessageAdapter.
 * The sort buttons reorder that same list in place and hand it to the adapter again. filterParam
 * goes to the filter screen in an intent and comes back in onActivityResult, where its values are
 * copied into the MessageFilter used by later loads. initData creates the adapter and filter that
 * initViews and every load depend on.
 */
package com.taltalia.qvfun.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.e.util.Logger;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.qvfun.main.MessageFilter;
import com.taltalia.qvfun.main.adapter.AlarmMessageAdapter;
import com.taltalia.qvfun.main.bean.AlarmMessageFilterParam;
import com.taltalia.qvfun.main.contract.AlarmContract;
import com.taltalia.qvfun.main.impl.AlarmModelImpl;
import com.taltalia.qvfun.main.presenter.AlarmMsgPresenter;
import com.taltalia.qvfun.main.view2.BaseMainFragment;
import com.taltalia.qvfun.me.bean.EditMode;
import com.taltalia.qvfun.playback.view.PlaybackActivity;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;
import com.taltalia.qvfun.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.qvfun.publico.widget.stickyListHeaders.StickyListHeadersListView;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import es.golmar.g2callplus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MainMessageListFragment extends BaseMainFragment implements AlarmContract.AlarmView {
    @BindView(R.id.iv_alarm_type)
    ImageView ivAlarmType;
    @BindView(R.id.iv_alarm_name)
    ImageView ivAlarmName;
    @BindView(R.id.iv_alarm_time)
    ImageView ivAlarmTime;
    @BindView(R.id.lv_alarm)
    StickyListHeadersListView lvAlarm;
    @BindView(R.id.listview)
    XRefreshView xRefreshView;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.alarm_info_hint)
    FrameLayout alarmInfoHint;

    /**
     * Item count from the last scroll callback; isListAtBottom compares against it.
     */
    private int totalItemCount;
    /**
     * Saved from the refresh view in showNoData and passed back to it in initViews.
     */
    private long lastRefreshTime;
    private AlarmMessageAdapter alarmAdapter;
    private MessageFilter alarmFilterAdapter;
    private QvAlarmMsg alarmMsg;
    /**
     * Mirrors onHiddenChanged so that onResume does not load while the fragment is hidden.
     */
    private boolean hidden = false;
    /**
     * Three-state event sort key, stepped by toggleEventFilter from false to null to true and back
     * to false; eventRank picks one of three rankings from it.
     */
    private Boolean sortByEvent = false;
    /**
     * Flips on each event-sort tap and only chooses the event button's icon.
     */
    private boolean sortByType = false;
    private boolean sortByNameAscending = false;
    /**
     * When true, compareByTime sorts newest first; the first time tap flips it to false, which
     * gives oldest first.
     */
    private boolean sortByTimeAscending = true;
    /**
     * Handed to the MessageFilter at creation, but onActivityResult replaces it with the returned
     * object and copies its values into the filter by hand.
     */
    private AlarmMessageFilterParam filterParam = new AlarmMessageFilterParam();

    @Override
    public AlarmContract.AlarmPresenter createPresenter() {
        return new AlarmMsgPresenter(getActivity(), new AlarmModelImpl(), this);
    }

    @Override
    public void initViews() {
        // The scroll listener only records the item count; scroll state changes are ignored.
        lvAlarm.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                MainMessageListFragment.this.totalItemCount = totalItemCount;
            }
        });

        // Both callbacks load with the current filter and differ only in the boolean passed first:
        // true in a() and false in b().
        xRefreshView.setXRefreshViewListener(new XRefreshView.a_2() {

            @Override
            public void a() {
                ((AlarmContract.AlarmPresenter) getPresenter()).loadAlarmMsgsWithFilter(true, alarmFilterAdapter);
            }

            @Override
            public void b() {
                ((AlarmContract.AlarmPresenter) getPresenter()).loadAlarmMsgsWithFilter(false, alarmFilterAdapter);
            }
        });
        xRefreshView.setOnTopRefreshTime(this::isListTopVisible);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.a(lastRefreshTime);
        xRefreshView.setOnTopRefreshTime(this::isListAtTop);
        xRefreshView.setOnBottomLoadMoreTime(this::isListAtBottom);

        // Tapping an item's arrow asks the presenter to open the message at that adapter position;
        // changes in the selection count need no action here.
        alarmAdapter.setOnItemInfoListener(new AlarmMessageAdapter.ItemInfoListener() {
            @Override
            public void onArrowClick(int position) {
                ((AlarmContract.AlarmPresenter) getPresenter()).openAlarmMsg(position);
            }

            @Override
            public void onSelectionCountChanged(int selectedCount) {
                // do nothing
            }
        });
    }

    private boolean isListTopVisible() {
        return lvAlarm.getFirstVisiblePosition() == 0;
    }

    private boolean isListAtTop() {
        return lvAlarm.getFirstVisiblePosition() == 0;
    }

    private boolean isListAtBottom() {
        // With 20 items, the list counts as at the bottom once position 19 is visible.
        return lvAlarm.getLastVisiblePosition() == totalItemCount - 1;
    }

    @Override
    public void setListeners() {
        lvAlarm.setVisibility(View.VISIBLE);
        lvAlarm.setAdapter(alarmAdapter);
    }

    @Override
    public void showNoData() {
        xRefreshView.c();
        xRefreshView.b();
        lastRefreshTime = xRefreshView.getLastRefreshTime();
        xRefreshView.d();
    }

    @Override
    public void showRecordMedia(String deviceId, int channel, QvSearchMedia data) {
        // Playback starts with the device id, the channel number and the found record. Request
        // code 0 is used, and onActivityResult handles results without checking the request code.
        Intent intent = new Intent(context, PlaybackActivity.class);
        intent.putExtra("intent_device_uid", deviceId);
        intent.putExtra("intent_device_channel_num", channel);
        intent.putExtra("intent_record_info", data);
        startActivityWithResult(intent);
    }

    public void startActivityWithResult(Intent intent) {
        startActivityForResult(intent, 0);
    }

    @Override
    public void showAlarmMsg(QvAlarmMsg alarmMsg) {
        // A missing message or list disables pull-load and keeps the previously shown messages and
        // alarmMsg.
        if (alarmMsg == null || alarmMsg.getList() == null) {
            xRefreshView.setPullLoadEnable(false);
            return;
        }
        this.alarmMsg = alarmMsg;
        // Pull-load is enabled only for a result of at least 15 items: 14 turns it off and 15
        // turns it on.
        if (alarmMsg.getList().size() < 15) {
            xRefreshView.setPullLoadEnable(false);
        } else {
            xRefreshView.setPullLoadEnable(true);
        }
        alarmAdapter.setAlarmMsg(alarmMsg);
    }

    @Override
    public void setSelectionMode(boolean selectionMode) {
        alarmInfoHint.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            loadAlarmList();
        }
    }

    @Override
    public void showEditMode(EditMode mode) {
        // Normal mode hides the delete bar and shows the delete and filter icons. Edit mode shows
        // the bar, a select-all icon and a back icon. notifyLoading gets true only in Normal mode.
        if (mode == EditMode.Normal) {
            llBottom.setVisibility(View.GONE);
            setRightButtonIcon(R.drawable.title_delete_btn);
            mTitlebar.getLeftImageButton().setImageResource(R.drawable.album_filter_btn);
        } else {
            llBottom.setVisibility(View.VISIBLE);
            setRightButtonIcon(R.drawable.title_select_all_btn);
            mTitlebar.getLeftImageButton().setImageResource(R.drawable.publico_selector_btn_back);
        }
        notifyLoading(mode == EditMode.Normal);
        alarmAdapter.setDisplayMode(mode);
    }

    @OnClick({R.id.bt_delete, R.id.iv_alarm_type, R.id.iv_alarm_time, R.id.iv_alarm_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_delete:
                // Delete is ignored until at least one item is selected; otherwise a confirm
                // dialog is shown.
                if (alarmAdapter.getSelectedItems() == null || alarmAdapter.getSelectedItems().size() <= 0) {
                    return;
                }
                MessageEditDialog dialog = new MessageEditDialog(context);
                dialog.setTitle(R.string.key_confirm_delete_alarm_event_hint);
                // Confirming dismisses the dialog and passes the selected items to the presenter;
                // cancel only dismisses.
                dialog.setConfirmButtonRes(R.string.key_ok, () -> confirmDelete(dialog));
                dialog.setCancelButtonRes(R.string.key_cancel, dialog::dismiss);
                dialog.show();
                break;
            case R.id.iv_alarm_type:
                if (alarmMsg == null || alarmMsg.getList() == null) {
                    return;
                }
                // The state flips before the icon and the sort read it, so the icon shows the new
                // order.
                toggleEventFilter();
                ivAlarmType.setImageResource(sortByType ? R.drawable.sort_descending_normal : R.drawable.sort_ascending_normal);
                sortByEvent();
                alarmAdapter.setAlarmMsg(alarmMsg);
                break;
            case R.id.iv_alarm_time:
                if (alarmMsg == null || alarmMsg.getList() == null) {
                    return;
                }
                sortByTimeAscending = !sortByTimeAscending;
                ivAlarmTime.setImageResource(sortByTimeAscending ? R.drawable.sort_descending_normal : R.drawable.sort_ascending_normal);
                // Times are compared as strings, so the order is chronological only while every
                // time uses the same fixed-width layout.
                Collections.sort(alarmMsg.getList(), (o1, o2) -> compareByTime(o1, o2));
                alarmAdapter.setAlarmMsg(alarmMsg);

                break;
            case R.id.iv_alarm_name:
                if (alarmMsg == null || alarmMsg.getList() == null) {
                    return;
                }
                sortByName();
                ivAlarmName.setImageResource(sortByNameAscending ? R.drawable.sort_descending_normal : R.drawable.sort_ascending_normal);
                alarmAdapter.setAlarmMsg(alarmMsg);
                break;
        }

    }

    private void confirmDelete(MessageEditDialog dialog) {
        dialog.dismiss();
        ((AlarmContract.AlarmPresenter) getPresenter()).deleteAlarmMsgs(alarmAdapter.getSelectedItems());
    }

    private int compareByTime(QvAlarmMsgItem msgItem1, QvAlarmMsgItem msgItem2) {
        if (sortByTimeAscending) {
            return msgItem2.getTime().compareTo(msgItem1.getTime());
        } else {
            return msgItem1.getTime().compareTo(msgItem2.getTime());
        }
    }

    private void toggleEventFilter() {
        if (sortByEvent == null) {
            sortByEvent = true;
        } else {
            if (sortByEvent) {
                sortByEvent = false;
            } else {
                sortByEvent = null;
            }
        }

        sortByType = !sortByType;
    }

    private void sortByEvent() {
        // Collections.sort is stable, so items with the same rank keep the order left by the
        // previous sort, such as a time sort.
        Collections.sort(alarmMsg.getList(), (o1, o2) -> compareByEvent(o1, o2));
    }

    /**
     * Ranks lie between -1 and 1, so the difference stays between -2 and 2 and cannot overflow; a
     * lower rank sorts earlier.
     */
    private int compareByEvent(QvAlarmMsgItem msgItem1, QvAlarmMsgItem msgItem2) {
        //返回负数，不变 正数交换位置.
        return eventRank(msgItem1.getEvent()) - eventRank(msgItem2.getEvent());
    }

    /**
     * Codes are looked up as decimal strings, so event 7 is checked as 7 in text form. Within a
     * branch the first matching set wins, so a code found in two sets gets the rank of the set
     * checked first.
     */
    private int eventRank(int event) {
        // null puts call codes first and alarm codes next; true puts alarm codes before motion
        // codes; false puts motion codes before alarm codes; everything else goes last.
        if (sortByEvent == null) {
            if (AlarmMessageFilterParam.callEventCodes.contains(String.valueOf(event))) {
                return -1;
            } else if (AlarmMessageFilterParam.alarmEventCodes.contains(String.valueOf(event))) {
                return 0;
            } else {
                return 1;
            }
        } else if (sortByEvent) {
            if (AlarmMessageFilterParam.motionEventCodes.contains(String.valueOf(event))) {
                return 0;
            } else if (AlarmMessageFilterParam.alarmEventCodes.contains(String.valueOf(event))) {
                return -1;
            } else {
                return 1;
            }
        } else {
            if (AlarmMessageFilterParam.motionEventCodes.contains(String.valueOf(event))) {
                return -1;
            } else if (AlarmMessageFilterParam.alarmEventCodes.contains(String.valueOf(event))) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    private void sortByName() {
        sortByNameAscending = !sortByNameAscending;
        // Channel names are compared ignoring case, so when ascending, door sorts before Gate.
        Collections.sort(alarmMsg.getList(), (o1, o2) -> compareByChannel(o1, o2));
    }

    private int compareByChannel(QvAlarmMsgItem msgItem1, QvAlarmMsgItem msgItem2) {
        if (sortByNameAscending) {
            return msgItem1.getChName().compareToIgnoreCase(msgItem2.getChName());
        } else {
            return msgItem2.getChName().compareToIgnoreCase(msgItem1.getChName());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            loadAlarmList();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The left button handles filtering and leaving edit mode, and the right button enters
        // edit mode or toggles select-all; see onFilterClicked and onDeleteClicked.
        setTitleAndLeftClick(getString(R.string.key_message), R.drawable.album_filter_btn, this::onFilterClicked);
        setRightButton(R.drawable.title_delete_btn, this::onDeleteClicked);

        // The adapter starts in Normal mode; the filter wraps filterParam, the object later sent
        // to the filter screen.
        alarmAdapter = new AlarmMessageAdapter(getActivity(), EditMode.Normal);
        alarmFilterAdapter = new MessageFilter(filterParam);
    }

    private void onFilterClicked(View view) {
        // In edit mode the left button carries the back icon, so a tap leaves edit mode instead of
        // opening the filter.
        if (((AlarmContract.AlarmPresenter) getPresenter()).getEditMode() == EditMode.Edit) {
            ((AlarmContract.AlarmPresenter) getPresenter()).toggleEditMode();
        } else {
            // The filter screen is opened with 101, the same number onActivityResult expects as
            // the result code of a returned filter.
            openActivityForResult(AlarmMessageFilterActivity.class, 101, this::putFilterExtra);
        }
    }

    private void putFilterExtra(Intent intent) {
        // The copy is sorted instead of the original, so alarmMsg keeps the order the user chose.
        List<QvAlarmMsgItem> qvAlarmMsgItems = new ArrayList<>();
        if (alarmMsg != null) {
            qvAlarmMsgItems.addAll(alarmMsg.getList());
        }
        Collections.sort(qvAlarmMsgItems, MainMessageListFragment::compareTimeDesc);
        // A period is filled in only when the start or end is missing. From the newest-first copy,
        // the start becomes the oldest item's date plus 00:00:00 and the end becomes the newest
        // item's date plus 23:59:59; the date is the text before the first space.
        if (TextUtils.isEmpty(filterParam.getStartTime()) || TextUtils.isEmpty(filterParam.getEndTime())) {
            if (qvAlarmMsgItems.size() > 0) {
                filterParam.setStartTime(qvAlarmMsgItems.get(qvAlarmMsgItems.size() - 1).getTime().split(" ")[0] + " 00:00:00");
                filterParam.setEndTime(qvAlarmMsgItems.get(0).getTime().split(" ")[0] + " 23:59:59");
            } else {
                // With no items, the period runs over today from 00:00:00 to 23:59:59, formatted
                // with a fixed English locale.
                Calendar calendar = Calendar.getInstance();
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                filterParam.setStartTime(simpleDateFormat.format(calendar.getTime()));
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 23, 59, 59);
                filterParam.setEndTime(simpleDateFormat.format(calendar.getTime()));
            }
        }
        intent.putExtra("alarm_message_filters_param", filterParam);
    }

    private static int compareTimeDesc(QvAlarmMsgItem o1, QvAlarmMsgItem o2) {
        return o2.getTime().compareTo(o1.getTime());
    }

    private void onDeleteClicked(View view) {
        // In edit mode the right button toggles select-all; outside edit mode it asks the
        // presenter to toggle the edit mode.
        if (alarmAdapter != null && ((AlarmContract.AlarmPresenter) getPresenter()).getEditMode() == EditMode.Edit) {
            alarmAdapter.toggleSelectAll();
        } else {
            ((AlarmContract.AlarmPresenter) getPresenter()).toggleEditMode();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // A deleteMessage extra is acted on for any request or result code.
            String msg = data.getStringExtra("deleteMessage");
            if (!TextUtils.isEmpty(msg)) {
                ((AlarmContract.AlarmPresenter) getPresenter()).deleteAlarmMsg(msg);
            }

            // The filter is recognised by result code 101, not by matching on requestCode.
            if (resultCode == 101) {
                filterParam = (AlarmMessageFilterParam) data.getParcelableExtra("alarm_message_filters_param");
                if (filterParam == null) {
                    Logger.log(" param is null");
                    return;
                }
                Logger.log(filterParam.toString());
                // With the period switched off, the start and end are set to empty strings.
                alarmFilterAdapter.setStartTime(filterParam.getPeriod() ? filterParam.getStartTime() : "");
                alarmFilterAdapter.setEndTime(filterParam.getPeriod() ? filterParam.getEndTime() : "");
                alarmFilterAdapter.getEventList().clear();
                alarmFilterAdapter.getEventList().addAll(filterParam.getEventCodes());
                alarmFilterAdapter.setEnabled(filterParam.getTypesSelected());
                Logger.log("alarm message filter:" + alarmFilterAdapter.toString());
                // With no types selected, the shown list is emptied locally without a call to the
                // presenter.
                if (!filterParam.getTypesSelected() && alarmMsg != null) {
                    alarmMsg.getList().clear();
                    alarmAdapter.setAlarmMsg(alarmMsg);
                }
            }
        }
    }

    private void loadAlarmList() {
        // When logged in, the list is shown and loaded with true as the first argument; when
        // logged out, the list is hidden and the hint is shown through setSelectionMode(true).
        if (AppSettings.loginFlag) {
            lvAlarm.setVisibility(View.VISIBLE);
            ((AlarmContract.AlarmPresenter) getPresenter()).loadAlarmMsgsWithFilter(true, alarmFilterAdapter);
        } else {
            lvAlarm.setVisibility(View.GONE);
            setSelectionMode(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_list;
    }

    @Override
    public void createProgressDialog() {

    }
}
