/*
 * Each public method names one JSON CGI command and hands it to post, with null, an entity or an
 * ordered map as content. post gets the device's JSON API from RetrofitUtil, wraps command and
 * content through DeviceRequestHelp.initEnvelope, sends them, and reduces the answer to its
 * body.content. code then discards that content and emits 0, while get turns it into the requested
 * entity class with the shared Gson. The only state is the singleton and its Gson, so calls for
 * different devices do not affect each other.
 */
package com.taltalia.qvweb.device;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.bean.requset.Body;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceHardwareInfo;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Sends the device's JSON CGI commands: the envelope of DeviceRequestHelp with a JSON content;
 * a non-zero body.error ends the stream with that code, body.content is the answer.
 */
public class HttpDeviceJsonManager {

    /**
     * Single shared instance; every caller goes through getInstance.
     */
    private static final HttpDeviceJsonManager instance = new HttpDeviceJsonManager();
    /**
     * One Gson serves every get call; Gson instances hold no per-call state and can be shared
     * across threads.
     */
    private final Gson gson = new Gson();

    public static HttpDeviceJsonManager getInstance() {
        return instance;
    }

    /**
     * Failures from RetrofitUtil, the network or the error check all end the returned stream;
     * nothing is retried here.
     */
    private Observable<JsonElement> post(QvDevice device, String command, Object content) {
        return RetrofitUtil.getDeviceJsonApi(device)
                .flatMap(api -> api.request(DeviceRequestHelp.initEnvelope(device, new Body<>(command, content))))
                .map(resp -> {
                    // A missing body is not an error: error then counts as 0 and the content as an
                    // empty object.
                    JsonObject body = resp.getAsJsonObject("body");
                    int error = body != null && body.has("error") ? body.get("error").getAsInt() : 0;
                    if (error != 0) throw new Exception(String.valueOf(error));
                    // With no content, get parses an empty JsonObject, so the caller receives an
                    // entity whose fields all keep their defaults rather than an error.
                    return body != null && body.has("content") ? body.get("content") : new JsonObject();
                });
    }

    /**
     * Success always maps to 0, so a subscriber learns the device's error code only from the
     * throwable's message, e.g. Exception("5") for body.error 5.
     */
    private Observable<Integer> code(QvDevice device, String command, Object content) {
        return post(device, command, content).map(e -> 0);
    }

    /**
     * The content element is parsed into cls; JSON fields that cls lacks are ignored by Gson, and
     * missing ones leave the field at its default.
     */
    private <T> Observable<T> get(QvDevice device, String command, Object content, Class<T> cls) {
        return post(device, command, content).map(e -> gson.fromJson(e, cls));
    }

    /**
     * Arguments alternate key, value, key, value; each key must be a String. An odd count throws
     * on the last key, because pairs[i + 1] is out of range. LinkedHashMap keeps the given order,
     * so map("start", 1, "end", 5) is sent as start before end.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    public Observable<QvDeviceHardwareInfo> getHardwareInfo(QvDevice device) {
        // The read commands send no content; only the command name selects what the device
        // returns.
        return get(device, "get.hardware.info", null, QvDeviceHardwareInfo.class);
    }

    public Observable<QvDevicePIRConfigInfo> getPIRConfig(QvDevice device) {
        return get(device, "get.pir.config", null, QvDevicePIRConfigInfo.class);
    }

    public Observable<Integer> setPIRConfig(QvDevice device, QvDevicePIRConfigInfo info) {
        return code(device, "set.pir.config", info);
    }

    public Observable<QvDeviceUnlockQrCodeInfo> getUnlockQrCodeInfo(QvDevice device) {
        return get(device, "get.unlock.qrcode", null, QvDeviceUnlockQrCodeInfo.class);
    }

    public Observable<QvDeviceCreateUnlockQrCodeInfoResp> createUnlockQrCodeInfo(QvDevice device, QvDeviceCreateUnlockQrCodeInfo info) {
        return get(device, "create.unlock.qrcode", info, QvDeviceCreateUnlockQrCodeInfoResp.class);
    }

    public Observable<Integer> modifyUnlockQrCodeName(QvDevice device, QvDeviceModifyUnlockQrCodeName info) {
        return code(device, "modify.unlock.qrcode", info);
    }

    /**
     * The ids go out as one "list" array, so a single request deletes all of them.
     */
    public Observable<Integer> deleteUnlockQrCodes(QvDevice device, List<String> ids) {
        return code(device, "delete.unlock.qrcode", map("list", ids));
    }

    public Observable<Integer> callElevator(QvDevice device, int type) {
        return code(device, "set.elevator.call", map("type", type));
    }

    public Observable<Integer> setAlarmStatus(QvDevice device, int channel, Object value) {
        // value is an Object, so whatever type the caller passes is serialized as it is under
        // "value".
        return code(device, "set.alarm.status", map("channel", channel, "value", value));
    }

    public Observable<Integer> setInfraredLight(QvDevice device, int value) {
        return code(device, "set.infrared.light", map("value", value));
    }

    public Observable<QvDeviceSmartSwitchInfo> getDeviceSmartSwitchInfo(QvDevice device) {
        return get(device, "get.smartswitch.info", null, QvDeviceSmartSwitchInfo.class);
    }

    public Observable<Integer> modifySmartSwitchName(QvDevice device, QvDeviceModifySmartSwitchName info) {
        return code(device, "modify.smartswitch.name", info);
    }

    public Observable<Integer> smartSwitchControl(QvDevice device, QvDeviceSmartSwitchControl control) {
        return code(device, "set.smartswitch.control", control);
    }

    public Observable<Integer> addSmartSwitch(QvDevice device, int value) {
        return code(device, "add.smartswitch", map("value", value));
    }

    /**
     * start and end bound one range of switches, removed in a single request.
     */
    public Observable<Integer> deleteSmartSwitch(QvDevice device, int start, int end) {
        return code(device, "delete.smartswitch", map("start", start, "end", end));
    }

    public Observable<Integer> addOrDeleteRoom(QvDevice device, boolean add, String name, int roomId) {
        // One method serves both room commands; name and id are sent either way, whether the
        // device uses both or not.
        return code(device, add ? "add.room" : "delete.room", map("name", name, "id", roomId));
    }

    public Observable<Integer> setSubDeviceName(QvDevice device, String name, String id) {
        return code(device, "set.subdevice.name", map("name", name, "id", id));
    }

    public Observable<Integer> setSmartLightInfo(QvDevice device, List<QvSmartLightInfo> infos) {
        // The whole list is sent under "list" in one command.
        return code(device, "set.smartlight.info", map("list", infos));
    }
}
