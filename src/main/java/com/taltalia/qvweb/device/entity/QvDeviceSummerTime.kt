package com.taltalia.qvweb.device.entity

/**
 * The device's daylight-saving rule; each endpoint is year, month, date, hour, minute, week, day.
 */
data class QvDeviceSummerTime(
    var isEnabled: Boolean?,
    var type: String?,
    var supportTypes: String?,
    var startYear: String?,
    var startMonth: String?,
    var startDate: String?,
    var startHour: String?,
    var startMinute: String?,
    var startWeek: String?,
    var startDay: String?,
    var endYear: String?,
    var endMonth: String?,
    var endDate: String?,
    var endHour: String?,
    var endMinute: String?,
    var endWeek: String?,
    var endDay: String?
)
