/*
 * Holds one channel's recording settings (stream, pre-record time, redundancy, packet length,
 * control mode) plus a weekly schedule of typed time slots. Every field is nullable and mutable,
 * so partial data fits.
 */
package com.taltalia.qvweb.device.entity

data class QvDeviceRecordConfigInfo(
    var channelNo: Int?,
    var recordStream: String?,//录像码流：主码流、辅码流、主辅码流
    var prerecord: Int?,  // 预录时间
    var redundancy: Boolean?, // 是否启用录像冗余（false则关闭）
    var packetLength: Int?, // 录像文件打包时长（最长记录时间）
    var recordControl: String?,//"schedule 定时,manual 手动,stop 停止"
    var recordSchedule: QvRecordSchedule?
) {
    /**
     * Sunday comes first, one list per weekday; a null list and an empty list stay distinct.
     */
    data class QvRecordSchedule(
        var sundayScheduleList: List<QvScheduleTimeInfo>?,
        var mondayScheduleList: List<QvScheduleTimeInfo>?,
        var tuesdayScheduleList: List<QvScheduleTimeInfo>?,
        var wednesdayScheduleList: List<QvScheduleTimeInfo>?,
        var thursdayScheduleList: List<QvScheduleTimeInfo>?,
        var fridayScheduleList: List<QvScheduleTimeInfo>?,
        var saturdayScheduleList: List<QvScheduleTimeInfo>?,
    )

    /**
     * Start and end are plain strings, so their format and order are never checked here.
     */
    data class QvScheduleTimeInfo (
        var type: String?, //录像类型：标准、md、报警
        var start: String?,
        var end: String?,
    )

    /**
     * The string fields above are not checked against these constants.
     */
    companion object {
        const val RECORD_CONTROL_SCHEDULE = "schedule"  // 定时
        const val RECORD_CONTROL_MANUAL = "manual"  // 手动
        const val RECORD_CONTROL_STOP = "stop"  // 停止

        const val RECORD_TYPE_STANDARD = "standard"  // 定时录像
        const val RECORD_TYPE_MD = "md"  // 移动侦测录像
        const val RECORD_TYPE_ALARM = "alarm"  // 报警录像

        const val RECORD_STREAM_MAIN = "main"  // 主码流
        const val RECORD_STREAM_SUB = "sub"  // 辅码流
        const val RECORD_STREAM_ALL = "all"  // 主辅码流
    }
}
