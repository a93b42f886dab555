/*
 * Loads, pages, deletes and marks alarm messages through SdkFacade, keeping one cached QvAlarmMsg
 * that every operation updates and passes back. A load first flushes pending alarm tasks, then
 * queries a page of 15 messages. The page replaces or extends the cached list, and every item is
 * renumbered into date sections. Marking as read may take two chained SDK calls, one for each
 * group of message state. Each callback receives the same shared cache object.
 */
package com.taltalia.qvfun.main.impl;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.app.DeviceController;
import com.taltalia.app.SdkFacade;
import com.taltalia.e.util.BitUtils;
import com.taltalia.e.util.Logger;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.main.MessageFilter;
import com.taltalia.qvfun.main.contract.AlarmContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.sdk.AlarmTaskManager;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmModelImpl extends BaseModel implements AlarmContract.AlarmModel {
	/**
	 * The shared cache that every operation mutates. Callers receive this same instance, so a
	 * reference held by the view changes when later calls run.
	 */
	private QvAlarmMsg alarmMsg = new QvAlarmMsg();

	@Override
	public void loadAlarmMsg(String startMsgId, int eventId, MessageFilter filter, LoadListener<QvAlarmMsg> callback) {
		// The query starts only after uploadPendingTasks reports back, and a nonzero code from it
		// ends the load with that error code.
		AlarmTaskManager.getInstance().uploadPendingTasks(code -> loadAlarmMsgPage(callback, startMsgId, eventId, filter, code));
	}

	private void loadAlarmMsgPage(LoadListener callback, String startMsgId, int eventId, MessageFilter filter, int code) {
		if (code != 0) {
			callback.onResult(new QvResult<>(code));
			return;
		}
		// Requests 15 messages per page. The filter must be non-null, because its getters are
		// called without a check.
		SdkFacade.getInstance().queryAlarmMsgs(startMsgId, eventId, 15, filter.getDevIdList(), filter.getEventList(), filter.getStartTime(), filter.getEndTime(), result -> handleAlarmMsgResult(startMsgId, callback, result));
	}

	private void handleAlarmMsgResult(String startMsgId, LoadListener callback, QvResult result) {
		if (result.getCode() == 0) {
			QvAlarmMsg newMsg = (QvAlarmMsg) result.getResult();
			// The max id and the total and unread counts are always replaced by those of the
			// latest page, even when the page is appended.
			alarmMsg.setMaxId(newMsg.getMaxId());
			alarmMsg.setTotalCnt(newMsg.getTotalCnt());
			alarmMsg.setUnreadCnt(newMsg.getUnreadCnt());
			// startMsgId must be non-null, because equals is called on it. "0" means the first
			// page.
			if (startMsgId.equals("0")) {
				// The old list is emptied before it is replaced, so any other holder of that list
				// object also sees it empty.
				alarmMsg.getList().clear();
				alarmMsg.setList(newMsg.getList());
			} else {
				alarmMsg.getList().addAll(newMsg.getList());
			}
			// 按日期分组编号
			Map<String, Integer> map = new HashMap<>();
			// Sections are numbered from 1 in the order each date first appears across the whole
			// cached list. The date is the part of getTime before the first space. For example,
			// items on dates A, A, B, A get sections 1, 1, 2, 1.
			int num = 1;
			for (QvAlarmMsgItem item : alarmMsg.getList()) {
				String date = item.getTime().split(" ")[0];
				if (!map.containsKey(date)) {
					item.setSection(num);
					map.put(date, num);
					num++;
				} else {
					item.setSection(map.get(date));
				}
			}
			callback.onResult(new QvResult<>(alarmMsg));
		} else {
			// A failed page is passed on as it is, and the cache is not touched.
			callback.onResult(result);
		}
	}

	@Override
	public void deleteAlarmMsgs(List<QvAlarmMsgItem> list, AlarmContract.AlarmMsgCallback callback) {
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			// Stops once the index passes 150, so at most 151 ids (indices 0 to 150) are sent in
			// one call and the rest are ignored.
			if (i > 150) {
				break;
			}
			ids.add(list.get(i).getId());
		}
		// On success, the first cached item matching each sent id is removed locally. The callback
		// runs with the cache whether or not the delete succeeded.
		SdkFacade.getInstance().deleteAlarmMsgs(ids, code -> {
			if (code == 0) {
				List<QvAlarmMsgItem> models = alarmMsg.getList();
				if (models != null) {
					for (int i1 = 0; i1 < ids.size(); i1++) {
						String id = ids.get(i1);
						for (int i2 = 0; i2 < models.size(); i2++) {
							if (models.get(i2).getId().equals(id)) {
								models.remove(i2);
								break;
							}
						}
					}
				}
			} else {
				Logger.info("delete msg fail");
			}
			callback.onReceive(alarmMsg);
		});
	}

	@Override
	public void markAlarmMsgsRead(List<QvAlarmMsgItem> list, AlarmContract.AlarmMsgCallback callback) {
		ArrayList<AlarmSetRecordStateReqContent.Record> records = new ArrayList<>(list.size());
		ArrayList<AlarmSetRecordStateReqContent.Record> recordVisibles = new ArrayList<>(list.size());
		for (QvAlarmMsgItem msgItem : list) {
			// Splits the messages on bit 2 of msgState. Those with the bit clear go in the state-1
			// request, and those with it set are held for a second request with state 11.
			if (BitUtils.getBit(msgItem.getMsgState(), 2) == 0) {
				records.add(new AlarmSetRecordStateReqContent.Record(msgItem.getDevId(), msgItem.getAlarmId()));
			} else {
				recordVisibles.add(new AlarmSetRecordStateReqContent.Record(msgItem.getDevId(), msgItem.getAlarmId()));
			}
		}
		// The second request is sent only after this first one reports success.
		SdkFacade.getInstance().setRecordState(1, records, code -> onMarkAlarmMsgsResult(callback, recordVisibles, list, code));
	}

	private void onMarkAlarmMsgsResult(AlarmContract.AlarmMsgCallback callback, ArrayList<AlarmSetRecordStateReqContent.Record> recordVisibles, List<QvAlarmMsgItem> list, int code) {
		if (code != 0) {
			callback.onReceive(alarmMsg);
			return;
		}
		// When no message had bit 2 set, every message's state is overwritten with 1, which
		// replaces all its other bits.
		if (recordVisibles.size() <= 0) {
			for (QvAlarmMsgItem item : list) {
				item.setMsgState(1);
			}
			callback.onReceive(alarmMsg);
			return;
		}
		// The callback runs with the cache even if this second request fails.
		SdkFacade.getInstance().setRecordState(11, recordVisibles, code2 -> applyReadState(list, callback, code2));
	}

	private void applyReadState(List<QvAlarmMsgItem> list, AlarmContract.AlarmMsgCallback callback, int code) {
		if (code == 0) {
			for (QvAlarmMsgItem item : list) {
				// Sets bit 1 and keeps the other bits on every message in the list, including
				// those sent in the first request.
				item.setMsgState(BitUtils.setBit(item.getMsgState(), 1, 1));
			}
		}
		callback.onReceive(alarmMsg);
	}

	@Override
	public void removeAlarmMsg(String id, AlarmContract.AlarmMsgCallback callBack) {
		// Removes the item only from the local cache, with no SDK call. The callback is skipped
		// when the cached list is null.
		List<QvAlarmMsgItem> models = alarmMsg.getList();
		if (models != null) {
			for (int i = 0; i < models.size(); i++) {
				if (models.get(i).getId().equals(id)) {
					models.remove(i);
					break;
				}
			}
			callBack.onReceive(alarmMsg);
		}
	}

	@Override
	public void searchRecordMedia(Device device, QvSearchParam param, LoadListener<QvSearchMedia> callback) {
		Logger.info("getRecordList: " + param.toString());
		// The search uses only the device cid. Results go straight to the caller's callback, and
		// the alarm cache is not touched.
		DeviceController.getInstance().searchMedia(device.getCid(), param, callback);
	}
}
