/*
 * Sends every device data command as one JSON envelope and turns the reply's body into a result.
 * post builds the envelope from the device's credentials and a flat key/value list, and returns
 * the reply's "body" object. set, query and picture sit on top of post: set fails the stream with
 * the device's error code, query packs the code and the parsed "content" into a QvResult, and
 * picture decodes a Base64 "content" string into bytes. The public methods pick one of these with
 * a command name and its arguments.
 */
package com.taltalia.qvnet.device;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvnet.device.entity.AlarmEvent;
import com.taltalia.qvnet.device.entity.FaceCapture;
import com.taltalia.qvnet.device.entity.FaceInfoQuery;
import com.taltalia.qvnet.device.entity.FaceSample;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceInfo;
import com.taltalia.qvweb.device.bean.requset.Body;
import com.taltalia.qvweb.device.bean.requset.Envelope;
import com.taltalia.qvweb.device.bean.requset.Header;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The device's data commands (alarm events, face databases, face captures) over its JSON CGI.
 * A query answers a QvResult with the device's error code; a setting ends with that code.
 */
public class DeviceDataApi {

    /**
     * One shared instance, created when the class loads.
     */
    private static final DeviceDataApi instance = new DeviceDataApi();
    /**
     * Parses the "content" of query replies into the requested type.
     */
    private final Gson gson = new Gson();

    public static DeviceDataApi getInstance() {
        return instance;
    }

    /**
     * Arguments come as alternating key and value, with each key a String; keys go into the
     * content in the given order, e.g. ("channel", 1, "ipc", false) gives channel then ipc.
     */
    private Observable<JsonObject> post(QvDevice device, String command, Object... pairs) {
        Map<String, Object> content = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) content.put((String) pairs[i], pairs[i + 1]);
        // Credentials travel in the header of every request.
        Envelope envelope = new Envelope(new Header(device.getSecurity(), device.getUsername(), device.getPassword()),
                new Body<>(command, content));
        // A reply without "body" becomes an empty object, which error reads as code 0 and query as
        // absent content.
        return RetrofitUtil.getDeviceJsonApi(device).flatMap(api -> api.request(envelope)).map(resp -> {
            JsonObject body = resp.getAsJsonObject("body");
            return body == null ? new JsonObject() : body;
        });
    }

    /**
     * A body with no "error" member counts as success, code 0.
     */
    private static int error(JsonObject body) {
        return body.has("error") ? body.get("error").getAsInt() : 0;
    }

    private Observable<Integer> set(QvDevice device, String command, Object... pairs) {
        return post(device, command, pairs).map(body -> {
            // A non-zero code fails the stream with an Exception whose message is the code;
            // success always emits 0.
            if (error(body) != 0) throw new Exception(String.valueOf(error(body)));
            return 0;
        });
    }

    private <T> Observable<QvResult<T>> query(QvDevice device, Type type, String command, Object... pairs) {
        return post(device, command, pairs).map(body -> {
            int error = error(body);
            JsonElement content = body.get("content");
            // A non-zero code, or code 0 with no content, gives a QvResult holding only that code;
            // otherwise the content is parsed with the given type.
            return error != 0 || content == null ? new QvResult<T>(error) : new QvResult<T>(0, gson.<T>fromJson(content, type));
        });
    }

    private Observable<QvResult<byte[]>> picture(QvDevice device, String command, Object... pairs) {
        // The picture arrives as a Base64 string; failures keep the device's code and carry no
        // bytes.
        return this.<String>query(device, String.class, command, pairs).map(r -> r.retSuccess()
                ? new QvResult<>(0, Base64.decode(r.getResult(), Base64.DEFAULT)) : new QvResult<byte[]>(r.getCode()));
    }

    public Observable<QvResult<List<AlarmEvent>>> queryAlarmEventList(QvDevice device, int channel, boolean ipc) {
        // The ipc flag is sent to the device as given, next to the channel.
        return query(device, new TypeToken<List<AlarmEvent>>() { }.getType(), "get.alarm.event", "channel", channel, "ipc", ipc);
    }

    public Observable<List<AlarmEvent>> getAlarmEventList(QvDevice device, int channel) {
        // Asks with ipc false and unwraps the list; a failed query fails the stream with an
        // Exception whose message is the code.
        return queryAlarmEventList(device, channel, false).map(r -> {
            if (!r.retSuccess()) throw new Exception(String.valueOf(r.getCode()));
            return r.getResult();
        });
    }

    public Observable<Integer> setAlarmEventList(QvDevice device, int channel, List<AlarmEvent> list) {
        // The whole list is sent under "list" for the channel.
        return set(device, "set.alarm.event", "channel", channel, "list", list);
    }

    public Observable<QvResult<List<QvFaceDatabase>>> queryFaceDatabaseList(QvDevice device) {
        return query(device, new TypeToken<List<QvFaceDatabase>>() { }.getType(), "get.face.database");
    }

    public Observable<Integer> addFaceDatabase(QvDevice device, QvFaceDatabase database) {
        return set(device, "add.face.database", "database", database);
    }

    public Observable<Integer> modifyFaceDatabase(QvDevice device, QvFaceDatabase database) {
        return set(device, "modify.face.database", "database", database);
    }

    public Observable<Integer> deleteFaceDatabase(QvDevice device, int id) {
        return set(device, "delete.face.database", "id", id);
    }

    public Observable<QvResult<byte[]>> queryFaceDatabasePicture(QvDevice device, int id) {
        return picture(device, "get.face.database.picture", "id", id);
    }

    public Observable<QvResult<List<QvFaceInfo>>> queryFaceInfoList(QvDevice device, int id, FaceInfoQuery query) {
        return query(device, new TypeToken<List<QvFaceInfo>>() { }.getType(), "get.face.info", "id", id, "query", query);
    }

    public Observable<Integer> addFaceInfo(QvDevice device, int databaseId, byte[] face, QvFaceInfo info) {
        // The face picture is Base64 encoded without line breaks and sent with the target database
        // id and the face's details.
        return set(device, "add.face.info", "id", databaseId, "picture", Base64.encodeToString(face, Base64.NO_WRAP), "info", info);
    }

    public Observable<Integer> deleteFaceInfo(QvDevice device, int id) {
        return set(device, "delete.face.info", "id", id);
    }

    public Observable<Integer> modifyFaceInfo(QvDevice device, int id, QvFaceInfo info) {
        return set(device, "modify.face.info", "id", id, "info", info);
    }

    public Observable<QvResult<List<FaceCapture>>> searchFaceCaptureBySample(QvDevice device, FaceSample sample) {
        // Searches the device's face captures for ones matching the sample.
        return query(device, new TypeToken<List<FaceCapture>>() { }.getType(), "search.face.capture", "sample", sample);
    }

    public Observable<QvResult<byte[]>> queryFaceCapturePicture(QvDevice device, FaceCapture capture) {
        // Returns the capture's picture bytes, or the device's code when it fails.
        return picture(device, "get.face.capture.picture", "capture", capture);
    }
}
