package com.taltalia.qvnet.device.entity;

public class AlarmOut {
	private int portId; // alarm out id
	private String type; // alarm out type
	private String name; // port name
	private String status; // alarm out status

	/**
	 * Text fields print in quotes, so a null shows as 'null'.
	 */
	@Override
	public String toString() {
		return "QvAlarmOut{" +
				"portId=" + portId +
				", type='" + type + '\'' +
				", name='" + name + '\'' +
				", status='" + status + '\'' +
				'}';
	}
}
