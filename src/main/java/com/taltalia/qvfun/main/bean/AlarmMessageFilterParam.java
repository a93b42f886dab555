/*
 * Holds the filter for the alarm message list: three on/off type toggles, a period flag with start
 * and end time strings, and a flag saying whether any type is on. It is Parcelable, so Android can
 * pass it between components. getEventCodes turns the toggles into one flat list of event-code
 * strings taken from the three static groups, and it refreshes typesSelected as a side effect.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.taltalia.qvfun.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlarmMessageFilterParam implements Parcelable {
	/**
	 * The codes are stored as decimal strings, so getEventCodes returns strings such as "19" and
	 * "45", not integers.
	 */
	public final static List<String> callEventCodes = Arrays.asList(String.valueOf(19), String.valueOf(45));

	public final static List<String> alarmEventCodes = Arrays.asList(
			String.valueOf(6),
			String.valueOf(16),
			String.valueOf(34),
			String.valueOf(35),
			String.valueOf(36),
			String.valueOf(37)
	);

	public final static List<String> motionEventCodes = Arrays.asList(
			String.valueOf(2),
			String.valueOf(21),
			String.valueOf(23)
	);

	/**
	 * All three types start on, so a new filter yields all eleven codes: 2 call, 6 alarm and 3
	 * motion.
	 */
	private boolean selectCall = true;
	private boolean selectAlarm = true;
	private boolean selectMotion = true;
	private boolean period;
	private String startTime = "";
	private String endTime = "";
	/**
	 * Only getEventCodes changes this flag. The setters leave it alone, so it reflects the toggles
	 * as they were at the last getEventCodes call.
	 */
	private boolean typesSelected = true;

	public AlarmMessageFilterParam() {}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Changing the order in one
	 * method but not the other shifts every later field.
	 */
	protected AlarmMessageFilterParam(Parcel in) {
		selectCall = in.readByte() != 0;
		selectAlarm = in.readByte() != 0;
		selectMotion = in.readByte() != 0;
		period = in.readByte() != 0;
		startTime = in.readString();
		endTime = in.readString();
		typesSelected = in.readByte() != 0;
	}

	/**
	 * Builds a new list on each call, in the order call, alarm, motion. For example, with only
	 * alarm and motion on it returns the six alarm codes followed by "2", "21", "23", and
	 * typesSelected becomes true. With all toggles off it returns an empty list and typesSelected
	 * becomes false.
	 */
	public List<String> getEventCodes() {
		List<String> result = new ArrayList<>();
		if (selectCall) result.addAll(callEventCodes);
		if (selectAlarm) result.addAll(alarmEventCodes);
		if (selectMotion) result.addAll(motionEventCodes);
		typesSelected = result.size() >= 1;
		return result;
	}

	public boolean getSelectCall() {
		return selectCall;
	}

	public void setSelectCall(boolean selectCall) {
		this.selectCall = selectCall;
	}

	public boolean getSelectAlarm() {
		return selectAlarm;
	}

	public void setSelectAlarm(boolean selectAlarm) {
		this.selectAlarm = selectAlarm;
	}

	public boolean getSelectMotion() {
		return selectMotion;
	}

	public void setSelectMotion(boolean selectMotion) {
		this.selectMotion = selectMotion;
	}

	public boolean getPeriod() {
		return period;
	}

	public void setPeriod(boolean period) {
		this.period = period;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public boolean getTypesSelected() {
		return typesSelected;
	}

	@Override
	public String toString() {
		return "AlarmMessageFilterParam{" +
				"selectCall=" + selectCall +
				", selectAlarm=" + selectAlarm +
				", selectMotion=" + selectMotion +
				", period=" + period +
				", startTime='" + startTime + '\'' +
				", endTime='" + endTime + '\'' +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each boolean is written as one byte, 1 or 0, and the Parcel constructor reads any
		// nonzero byte back as true.
		dest.writeByte((byte) (selectCall ? 1 : 0));
		dest.writeByte((byte) (selectAlarm ? 1 : 0));
		dest.writeByte((byte) (selectMotion ? 1 : 0));
		dest.writeByte((byte) (period ? 1 : 0));
		dest.writeString(startTime);
		dest.writeString(endTime);
		dest.writeByte((byte) (typesSelected ? 1 : 0));
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	public static final Creator<AlarmMessageFilterParam> CREATOR = new Creator<AlarmMessageFilterParam>() {
		@Override
		public AlarmMessageFilterParam createFromParcel(Parcel in) {
			return new AlarmMessageFilterParam(in);
		}

		@Override
		public AlarmMessageFilterParam[] newArray(int size) {
			return new AlarmMessageFilterParam[size];
		}
	};
}
