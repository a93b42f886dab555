/*
 * Every public method builds an envelope with DeviceRequestHelp and picks one of a few senders.
 * post sends it through the device's XML API from RetrofitUtil and parses the answer into a DOM
 * root, failing on a non-zero error. On that root, code reduces success to 0, get fills one
 * entity, list fills one entity per item, and text and enabled read one element; fill, value and
 * create do the filling by reflection. Some commands use typed Retrofit methods and check the
 * body's error themselves, and direct makes blocking calls for progress polling. The one piece of
 * shared state is the device of the last setPTZ, which stopPTZ reuses.
 */
package com.taltalia.qvweb.device;

import com.taltalia.c.alarm.RequestExecutor;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.qvnet.device.entity.AlarmEvent;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.api.OnPTZRunningListener;
import com.taltalia.qvweb.device.bean.requset.AlarmProgramScheduleContent;
import com.taltalia.qvweb.device.bean.requset.Body;
import com.taltalia.qvweb.device.bean.requset.DeletePTZPresetContent;
import com.taltalia.qvweb.device.bean.requset.Envelope;
import com.taltalia.qvweb.device.bean.requset.SetCryingDetectionContent;
import com.taltalia.qvweb.device.bean.requset.SetDeviceFormatContent;
import com.taltalia.qvweb.device.bean.requset.SetFpsContent;
import com.taltalia.qvweb.device.bean.requset.SetPTZPresetPositionContent;
import com.taltalia.qvweb.device.bean.requset.SetTimeZoneContent;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetResp;
import com.taltalia.qvweb.device.bean.respond.SetPTZPresetResp;
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostVInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAbilityInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCryingDetectionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;
import com.taltalia.qvweb.device.entity.QvDeviceInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceMotionDetectionInfo;
import com.taltalia.qvweb.device.entity.QvDevicePanTiltControlState;
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceScreenFlipState;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTfCardInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoSwitchState;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Sends the device CGI requests built by DeviceRequestHelp and turns the XML answers into the
 * SDK's entities. A non-zero error element of an answer ends the stream with that code. The
 * content children of an answer carry the entity's field names in lower case; a list is an
 * element whose children are its items.
 */
public class HttpDeviceManager {

    /**
     * Single shared instance, so ptzDevice is shared by every caller.
     */
    private static final HttpDeviceManager instance = new HttpDeviceManager();
    /**
     * Element names of the seven days, Monday first; getVideoProgram reads WEEK[day - 1] for days
     * 1 to 7.
     */
    private static final String[] WEEK = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
    /**
     * Set by every setPTZ and never cleared, so stopPTZ always targets the most recent device
     * moved, even after it was stopped or another page took over.
     */
    private QvDevice ptzDevice;

    public static HttpDeviceManager getInstance() {
        return instance;
    }

    /**
     * A network error, an unparsable body or a non-zero error element ends the stream; otherwise
     * the document root is passed on.
     */
    private Observable<Element> post(QvDevice device, Envelope envelope) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> api.request(envelope)).map(HttpDeviceManager::parse);
    }

    private Observable<Integer> code(QvDevice device, Envelope envelope) {
        return post(device, envelope).map(e -> 0);
    }

    /**
     * fill starts at the answer's root, and child searches all descendants, so each field matches
     * its element wherever it first appears in the answer.
     */
    private <T> Observable<T> get(QvDevice device, Envelope envelope, Class<T> cls) {
        return post(device, envelope).map(e -> fill(cls, e));
    }

    /**
     * Items are the element children of the first content element, or of the root when there is
     * none; whitespace text between items is skipped by children.
     */
    private <T> Observable<List<T>> list(QvDevice device, Envelope envelope, Class<T> cls) {
        return post(device, envelope).map(e -> {
            List<T> items = new ArrayList<>();
            Element content = child(e, "content");
            // Every child element becomes an item, so an answer with three item elements under
            // content yields a three-entry list, and an empty content yields an empty list.
            for (Element item : children(content == null ? e : content)) items.add(fill(cls, item));
            return items;
        });
    }

    private Observable<String> text(QvDevice device, Envelope envelope, String tag) {
        // A missing tag becomes the string "null" here instead of null, so callers that parse the
        // value fail rather than receive null.
        return post(device, envelope).map(e -> String.valueOf(text(e, tag)));
    }

    private Observable<Boolean> enabled(QvDevice device, Envelope envelope) {
        // A missing enabled element gives false, since bool treats null as false.
        return post(device, envelope).map(e -> bool(text(e, "enabled")));
    }

    /**
     * The whole body is read into a DOM. The error element is the first one anywhere in the
     * document, not only directly under the root; a missing error counts as success, and a
     * non-numeric one throws NumberFormatException, which also ends the stream.
     */
    static Element parse(ResponseBody body) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(body.byteStream()).getDocumentElement();
        String error = text(root, "error");
        if (error != null && Integer.parseInt(error) != 0) {
            throw new Exception(error);
        }
        return root;
    }

    /**
     * Used by the typed Retrofit paths, whose bodies are already objects; the message carries the
     * code, as in parse, so errorCode can read it back.
     */
    private static void check(int error) throws Exception {
        if (error != 0) throw new Exception(String.valueOf(error));
    }

    /**
     * getElementsByTagName searches all descendants in document order, so child(e, "start") also
     * finds a start nested inside a time1 element, and the first match wins over any later one.
     * Returns null when there is none.
     */
    static Element child(Element e, String tag) {
        NodeList nodes = e.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : (Element) nodes.item(0);
    }

    static String text(Element e, String tag) {
        Element c = child(e, tag);
        // Surrounding whitespace from the XML layout is removed, so "  1 " reads as "1".
        return c == null ? null : c.getTextContent().trim();
    }

    /**
     * Only direct children count, and only elements; text, whitespace and comment nodes are
     * skipped.
     */
    static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) list.add((Element) n);
        }
        return list;
    }

    private static boolean bool(String value) {
        // Case-sensitive: "true", "1" and "on" are true; "TRUE", "off", "0" and null are false.
        return "true".equals(value) || "1".equals(value) || "on".equals(value);
    }

    /**
     * Creates an instance, then walks from cls up through its superclasses, stopping before
     * Object, so inherited fields are filled too. Each non-static field is looked up under its
     * lower-cased name, e.g. field channelNo under element channelno; a field with no such element
     * keeps what its constructor set.
     */
    static <T> T fill(Class<T> cls, Element e) throws Exception {
        T obj = create(cls);
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                Element v = child(e, f.getName().toLowerCase(Locale.ROOT));
                if (v == null) continue;
                // Needed because the entity fields are typically private; set fails on a final
                // field.
                f.setAccessible(true);
                f.set(obj, value(f, v));
            }
        }
        return obj;
    }

    /**
     * Converts one element by the field's declared type. Number parsing throws
     * NumberFormatException on text such as "" or "abc", which ends the whole request's stream.
     */
    private static Object value(Field f, Element v) throws Exception {
        Class<?> t = f.getType();
        String s = v.getTextContent().trim();
        if (t == String.class) return s;
        if (t == int.class || t == Integer.class) return Integer.parseInt(s);
        if (t == long.class || t == Long.class) return Long.parseLong(s);
        if (t == double.class || t == Double.class) return Double.parseDouble(s);
        if (t == boolean.class || t == Boolean.class) return bool(s);
        // A List field must be declared with a class as its type argument, e.g. List<String> or
        // List<QvDeviceWifiInfo>; each child element becomes one item, as its trimmed text for
        // String and through fill otherwise.
        if (List.class.isAssignableFrom(t)) {
            Class<?> item = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
            List<Object> list = new ArrayList<>();
            for (Element c : children(v)) list.add(item == String.class ? c.getTextContent().trim() : fill(item, c));
            return list;
        }
        // Any other type is treated as a nested entity and filled from this element's own
        // descendants.
        return fill(t, v);
    }

    /**
     * Uses the no-argument constructor when there is one, otherwise the first declared
     * constructor. For that case boolean, int, long and double parameters get false, 0, 0L and 0d,
     * and every other parameter gets null, before fill overwrites fields from the XML.
     */
    private static <T> T create(Class<T> cls) throws Exception {
        Constructor<?> ctor = cls.getDeclaredConstructors()[0];
        for (Constructor<?> c : cls.getDeclaredConstructors()) {
            if (c.getParameterCount() == 0) ctor = c;
        }
        Class<?>[] types = ctor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == boolean.class) args[i] = false;
            else if (types[i] == int.class) args[i] = 0;
            else if (types[i] == long.class) args[i] = 0L;
            else if (types[i] == double.class) args[i] = 0d;
        }
        // Lets private constructors be used as well.
        ctor.setAccessible(true);
        return cls.cast(ctor.newInstance(args));
    }

    /**
     * Blocks the calling thread until the answer arrives. It throws IOException("-10000") when
     * RetrofitUtil gives no direct API and IOException("-10020") for an empty body, and parse and
     * number errors are rethrown as IOException carrying their message, so callers need to handle
     * only IOException.
     */
    private int direct(QvDevice device, Envelope envelope, String tag) throws IOException {
        DeviceApi api = RetrofitUtil.getDirectDeviceApi(device);
        if (api == null) throw new IOException("-10000");
        ResponseBody body = api.call(envelope).execute().body();
        if (body == null) throw new IOException("-10020");
        try {
            // A missing tag makes text return null and parseInt throw NumberFormatException, which
            // surfaces as an IOException.
            return Integer.parseInt(text(parse(body), tag));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Record queries skip parse: QvDeviceXmlParsing.readRecordList streams the body straight into
     * media's list, and only afterwards is its result code checked. The search parameters are kept
     * on the result so the caller can tell which query it answers.
     */
    private Observable<QvSearchMedia> records(QvDevice device, QvSearchParam param, Envelope envelope) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> api.request(envelope)).map(body -> {
            QvSearchMedia media = new QvSearchMedia();
            media.setSearchParam(param);
            media.setFileList(new ArrayList<>());
            QvResult<Integer> result = QvDeviceXmlParsing.readRecordList(device, media, body.byteStream());
            check(result.getCode());
            // The count always equals the number of files parsed from this one answer.
            media.setCount(media.getFileList().size());
            return media;
        });
    }

    public Observable<QvSearchMedia> getRecordMessage(QvDevice device, QvSearchParam param) {
        return records(device, param, DeviceRequestHelp.getRecordSession(device, param));
    }

    public Observable<QvSearchMedia> getRecordAlarmMessage(QvDevice device, QvSearchParam param) {
        return records(device, param, DeviceRequestHelp.getRecordAlarm(device, param));
    }

    public Observable<QvDeviceScreenFlipState> getScreenFlipState(QvDevice device) {
        return post(device, DeviceRequestHelp.getScreenFlipState(device)).map(e -> {
            QvDeviceScreenFlipState state = new QvDeviceScreenFlipState();
            // Only "up_down" counts as mirrored (1); any other value, or none, gives 0.
            state.setMirror("up_down".equals(text(e, "mirror")) ? 1 : 0);
            String rotate = String.valueOf(text(e, "rotate"));
            // The rotation is read as "r" followed by degrees, e.g. "r180" gives 180; a missing
            // element reads as "null", which does not start with "r" and gives 0, while "rx"
            // throws and ends the stream.
            state.setRotate(rotate.startsWith("r") ? Integer.parseInt(rotate.substring(1)) : 0);
            return state;
        });
    }

    public Observable<Integer> setScreenFlipState(QvDevice device, int state) {
        return code(device, DeviceRequestHelp.setScreenFlipState(device, state, -1));
    }

    public Observable<Integer> setScreenFlipState(QvDevice device, int state, int chNo) {
        return code(device, DeviceRequestHelp.setScreenFlipState(device, state, -1));
    }

    public Observable<QvDeviceVideoSwitchState> getVideoSwitchState(QvDevice device) {
        return post(device, DeviceRequestHelp.getVideoSwitch(device)).map(e -> {
            QvDeviceVideoSwitchState state = new QvDeviceVideoSwitchState();
            // Only "video_on" maps to 1; anything else, including a missing element, maps to 0.
            state.setState("video_on".equals(text(e, "vionoff")) ? 1 : 0);
            return state;
        });
    }

    public Observable<Integer> setVideoSwitchState(QvDevice device, int value) {
        return code(device, DeviceRequestHelp.setVideoSwitch(device, value));
    }

    public Observable<QvDevicePanTiltControlState> getPTZState(QvDevice device) {
        return get(device, DeviceRequestHelp.getPTZ(device), QvDevicePanTiltControlState.class);
    }

    public void setPTZ(QvDevice device, int command, boolean isStop, OnPTZRunningListener listener) {
        ptzDevice = device;
        String[] moves = {"up", "down", "left", "right"};
        // Commands 0 to 3 map to up, down, left and right; isStop or any other number sends
        // "stop", e.g. command 2 gives "left" and command 7 gives "stop".
        String value = isStop || command < 0 || command >= moves.length ? "stop" : moves[command];
        // Runs on an io thread, and the listener is called there too with 0 on success or the
        // parsed error code on failure, so a UI listener must switch threads itself.
        code(device, DeviceRequestHelp.setPTZ(device, value)).subscribeOn(Schedulers.io()).subscribe(
                c -> listener.onResult(c), e -> listener.onResult(errorCode(e)));
    }

    public void stopPTZ() {
        if (ptzDevice != null) {
            // Fire-and-forget: both success and failure are ignored, and nothing happens if setPTZ
            // was never called.
            code(ptzDevice, DeviceRequestHelp.setPTZ(ptzDevice, "stop")).subscribeOn(Schedulers.io()).subscribe(c -> { }, e -> { });
        }
    }

    /**
     * Reads back the code that parse or check put into the message, e.g. an Exception("3") gives
     * 3; a null or non-numeric message, such as from a timeout, gives -1.
     */
    private static int errorCode(Throwable e) {
        try {
            return Integer.parseInt(e.getMessage());
        } catch (Exception ex) {
            return -1;
        }
    }

    public Observable<Integer> setWifiInfo(QvDevice device, String ssid, String pwd) {
        return code(device, DeviceRequestHelp.setWifiInfo(device, ssid, pwd));
    }

    public Observable<Integer> setWifiInfos(QvDevice device, String ssid, String pwd) {
        return code(device, DeviceRequestHelp.setWifiInfo(device, ssid, pwd));
    }

    public Observable<QvSetWifiRetInfo> setWifiInfoEx(QvDevice device, String ssid, String pwd) {
        // Same request as setWifiInfo, but the answer is filled into QvSetWifiRetInfo instead of
        // being reduced to 0.
        return get(device, DeviceRequestHelp.setWifiInfo(device, ssid, pwd), QvSetWifiRetInfo.class);
    }

    public Observable<QvDeviceTfCardInfo> getTfCardInfo(QvDevice device) {
        return get(device, DeviceRequestHelp.getTfCardInfo(device), QvDeviceTfCardInfo.class);
    }

    /**
     * Blocking progress poll through direct; the format value rides in the request content, and
     * the answer's process element is returned as an int.
     */
    public int getTfCardFormatProcess(QvDevice device, int format) throws IOException {
        return direct(device, DeviceRequestHelp.initEnvelope(device,
                new Body<>("get.tfcard.formatprocess", new SetDeviceFormatContent(format))), "process");
    }

    public Observable<Integer> setDeviceTfCardFormat(QvDevice device, int format) {
        return code(device, DeviceRequestHelp.setDeviceTfCardFormat(device, format));
    }

    public Observable<QvDeviceAbilityInfo> getSystemAbilityInfo(QvDevice device) {
        return post(device, DeviceRequestHelp.getSystemAbilityInfo(device)).map(e -> {
            Element ability = child(e, "ability");
            // Fills from the ability element when the answer has one, otherwise from the root.
            return fill(QvDeviceAbilityInfo.class, ability == null ? e : ability);
        });
    }

    public Observable<QvDeviceInfo> getDeviceInfo(QvDevice device) {
        return get(device, DeviceRequestHelp.getDeviceInfo(device), QvDeviceInfo.class);
    }

    public Observable<QvDeviceUpgradeStatusInfo> getDeviceUpgradeStatus(QvDevice device) {
        return get(device, DeviceRequestHelp.getDeviceUpgradeStatus(device), QvDeviceUpgradeStatusInfo.class);
    }

    public Observable<QvDeviceLatestVersionInfo> getDeviceLatestVersion(QvDevice device) {
        return get(device, DeviceRequestHelp.getDeviceLatestVersion(device), QvDeviceLatestVersionInfo.class);
    }

    public Observable<Integer> getDeviceUpgradeProcess(QvDevice device) {
        // A missing process element reaches parseInt as "null" and ends the stream with
        // NumberFormatException.
        return text(device, DeviceRequestHelp.getDeviceUpgradeProcess(device), "process").map(Integer::parseInt);
    }

    public int getDeviceUpgradeDirectProcess(QvDevice device) throws IOException {
        // Blocking counterpart of getDeviceUpgradeProcess for polling loops, with failures
        // reported as IOException.
        return direct(device, DeviceRequestHelp.getDeviceUpgradeProcess(device), "process");
    }

    public Observable<Integer> setDeviceUpgrade(QvDevice device) {
        return code(device, DeviceRequestHelp.setDeviceUpgrade(device));
    }

    public Observable<QvDeviceMotionDetectionInfo> getMotionDetectionState(QvDevice device) {
        return get(device, DeviceRequestHelp.getMotionDetection(device), QvDeviceMotionDetectionInfo.class);
    }

    public Observable<Integer> setMotionDetectionState(QvDevice device, int state, boolean isEmail) {
        return code(device, DeviceRequestHelp.setMotionDetection(device, 1, state == 1));
    }

    public Observable<Integer> setSummerTime(QvDevice device, int state) {
        return code(device, DeviceRequestHelp.setSummerTime(device, state));
    }

    public Observable<Integer> setMotionDetectionSensitivity(QvDevice device, int sensitivity, boolean state, int channelNo) {
        return code(device, DeviceRequestHelp.setMotionDetectionSensitivity(device, channelNo, state, sensitivity));
    }

    public Observable<Integer> setMotionDetectionSensitivity(QvDevice device, QvAlarmConfig config) {
        return code(device, DeviceRequestHelp.setMotionDetectionSensitivity(device, config));
    }

    public Observable<String> getTimeZone(QvDevice device) {
        // Returns the timezone element's text, or "null" when the answer lacks it.
        return text(device, DeviceRequestHelp.getTimeZone(device), "timezone");
    }

    public Observable<Integer> setTimeZone(QvDevice device, String timeZone, String ntpUrl) {
        return code(device, DeviceRequestHelp.setTimeZone(device, timeZone, ntpUrl));
    }

    public Observable<Integer> setTimeZone(QvDevice device, SetTimeZoneContent.Dstset dstset) {
        return code(device, DeviceRequestHelp.setTimeZone(device, dstset));
    }

    public Observable<QvDeviceAllInfo> getDeviceAllInfo(QvDevice device) {
        return get(device, DeviceRequestHelp.getDeviceAllInfo(device), QvDeviceAllInfo.class);
    }

    public Observable<Integer> modifyDevOuterAuthCode(QvDevice device, String code, String newAuthCode, String oldAuthCode) {
        return code(device, DeviceRequestHelp.modifyDevOuterAuthCode(device, code, newAuthCode, oldAuthCode));
    }

    /**
     * Its caller, DeviceCgiManager.modifyAuthCode, passes the old code first. Once the device
     * takes the new code, the cloud's record of the device is read again for the device-info
     * listener.
     */
    public Observable<QvDevice> modifyDevOuterAuthCode(QvDevice device, String code, String oldAuthCode, String newAuthCode, boolean flag) {
        // The device object is changed in place only after the device has accepted the request; on
        // failure its auth code is left as it was.
        return post(device, DeviceRequestHelp.modifyDevOuterAuthCode(device, code, newAuthCode, oldAuthCode, flag)).map(e -> {
            device.setAuthCode(newAuthCode);
            RequestExecutor.getInstance().onDeviceInfoChange(device);
            return device;
        });
    }

    public Observable<Integer> setVideoProgram(QvDevice device, VideoProgramContent content) {
        return code(device, DeviceRequestHelp.setDeviceVideoProgram(device, content));
    }

    /**
     * Days 1 (Monday) to 7 (Sunday) from each day's first slot, typed as the schedule page's modes: 0 all
     * day (manual recording), 1 on alarm, 2 timed ("standard" slots); times as "HH:mm".
     */
    public Observable<List<QvDeviceVideoProgramInfo>> getVideoProgram(QvDevice device) {
        return post(device, DeviceRequestHelp.getDeviceVideoProgram(device)).map(e -> {
            // In manual recording mode every day reports type 0, whatever its slot's type says.
            boolean manual = "manual".equals(text(e, "recordcontrol"));
            List<QvDeviceVideoProgramInfo> programs = new ArrayList<>();
            for (int day = 1; day <= WEEK.length; day++) {
                // Only each day's time1 slot is read. A missing day or time1 element, or a start
                // or end shorter than five characters, throws and ends the stream; a start of
                // "08:30:00", for example, becomes "08:30".
                Element slot = child(child(e, WEEK[day - 1]), "time1");
                int type = manual ? 0 : "standard".equals(text(slot, "type")) ? 2 : 1;
                programs.add(new QvDeviceVideoProgramInfo(type, day, text(slot, "start").substring(0, 5), text(slot, "end").substring(0, 5)));
            }
            return programs;
        });
    }

    public Observable<String> getDeviceQrCode(QvDevice device) {
        return text(device, DeviceRequestHelp.getDeviceQrCode(device), "qrcode");
    }

    public Observable<Integer> openLock(QvDevice device, int lockNum, String pwd) {
        return code(device, DeviceRequestHelp.openLock(device, lockNum, pwd));
    }

    /**
     * Sends one channel entry built from info's channel and fps for the given stream, leaving
     * other channels out of the request.
     */
    public Observable<Integer> setFps(QvDevice device, QvDeviceFpsInfo info, int stream) {
        ArrayList<SetFpsContent.Channel> channels = new ArrayList<>();
        channels.add(new SetFpsContent.Channel(info.getChannel(), stream, info.getFps()));
        return code(device, DeviceRequestHelp.setFps(device, channels, 0));
    }

    public Observable<QvDeviceFpsInfo> getFps(QvDevice device, int stream, int chNo) {
        return get(device, DeviceRequestHelp.getFps(device, chNo, stream), QvDeviceFpsInfo.class);
    }

    public Observable<QvDevice> getDeviceSecret(QvDevice device) {
        return post(device, DeviceRequestHelp.getSecret(device)).map(e -> {
            // The streamkey text becomes the device's data encode key; a missing element stores
            // null.
            device.setDataEncodeKey(text(e, "streamkey"));
            return device;
        });
    }

    public Observable<List<QvDeviceAlarmProgramInfo>> getAlarmMotiondetectionSchedule(QvDevice device) {
        return list(device, DeviceRequestHelp.getAlarmProgram(device), QvDeviceAlarmProgramInfo.class);
    }

    public Observable<Integer> setAlarmProgram(QvDevice device, List<QvDeviceAlarmProgramInfo> infos) {
        VideoProgramContent.Schedule schedule = new VideoProgramContent.Schedule();
        boolean enabled = false;
        for (QvDeviceAlarmProgramInfo info : infos) {
            // The schedule is sent as enabled if any entry is enabled; an empty list sends it as
            // disabled with no days set.
            enabled |= info.isEnabled();
            VideoProgramContent.VideoTime time = new VideoProgramContent.VideoTime();
            time.setType("md");
            time.setStart(info.getStartTime());
            time.setEnd(info.getEndTime());
            VideoProgramContent.Day day;
            // Day 0 is Sunday and 1 to 5 are Monday to Friday; any other number, 6 included,
            // becomes Saturday. This numbering differs from getVideoProgram's 1 for Monday to 7
            // for Sunday. A second entry for the same day replaces the first, because a new day
            // object is set each time.
            switch (info.getDay()) {
                case 0: schedule.setSunday((VideoProgramContent.Sunday) (day = new VideoProgramContent.Sunday())); break;
                case 1: schedule.setMonday((VideoProgramContent.Monday) (day = new VideoProgramContent.Monday())); break;
                case 2: schedule.setTuesday((VideoProgramContent.Tuesday) (day = new VideoProgramContent.Tuesday())); break;
                case 3: schedule.setWednesday((VideoProgramContent.Wednesday) (day = new VideoProgramContent.Wednesday())); break;
                case 4: schedule.setThursday((VideoProgramContent.Thursday) (day = new VideoProgramContent.Thursday())); break;
                case 5: schedule.setFriday((VideoProgramContent.Friday) (day = new VideoProgramContent.Friday())); break;
                default: schedule.setSaturday((VideoProgramContent.Saturday) (day = new VideoProgramContent.Saturday())); break;
            }
            // Each day carries exactly one slot, of type "md".
            day.setTime(time);
        }
        return code(device, DeviceRequestHelp.setAlarmProgram(device, new AlarmProgramScheduleContent(enabled, schedule)));
    }

    public Observable<Integer> setDeviceConnectMode(QvDevice device, int mode) {
        return code(device, DeviceRequestHelp.setConnectMode(device, mode));
    }

    public Observable<Integer> setDeviceNetworkConfig(QvDevice device) {
        return code(device, DeviceRequestHelp.setNetworkConfig(device));
    }

    public Observable<QvDevice> getDeviceNetworkConfig(QvDevice device) {
        return post(device, DeviceRequestHelp.GetNetworkConfig(device)).map(e -> {
            // The device object is updated in place from the answer; absent address elements
            // become null, and an absent dhcp becomes false.
            device.setDhcp(bool(text(e, "dhcp")));
            device.setIpAddress(text(e, "ipaddress"));
            device.setSubmask(text(e, "subnetmask"));
            device.setGateway(text(e, "gateway"));
            return device;
        });
    }

    public Observable<List<QvDeviceTimeTitleInfo>> getDeviceTimeTitle(QvDevice device) {
        return list(device, DeviceRequestHelp.GetTimeTitle(device), QvDeviceTimeTitleInfo.class);
    }

    public Observable<Integer> setUnlockPassword(QvDevice device, String oldPwd, String newPwd) {
        // The new password is passed to DeviceRequestHelp before the old one.
        return code(device, DeviceRequestHelp.SetUnlockPassword(device, newPwd, oldPwd));
    }

    public Observable<Integer> checkUnlockPassword(QvDevice device, String pwd) {
        return code(device, DeviceRequestHelp.CheckUnlockPassword(device, pwd));
    }

    public Observable<Integer> setMoveDetectionInfo(QvDevice device, boolean enabled) {
        return code(device, DeviceRequestHelp.setMoveDetectionInfo(device, enabled));
    }

    public Observable<Boolean> getMoveDetectionInfo(QvDevice device) {
        return enabled(device, DeviceRequestHelp.getMoveDetectionInfo(device));
    }

    public Observable<Integer> setPTZPreset(QvDevice device, String name) {
        // Same request as setPTZPresetEx; the preset id is dropped and success becomes 0.
        return setPTZPresetEx(device, name).map(id -> 0);
    }

    public Observable<String> setPTZPresetEx(QvDevice device, String name) {
        Envelope envelope = DeviceRequestHelp.setPTZPreset(device, name);
        // Uses the typed setPTZPreset call, so the error is checked with check rather than by
        // parse.
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> api.setPTZPreset(envelope)).map((SetPTZPresetResp resp) -> {
            check(resp.getBody().getError());
            // The new preset's id comes back as text, e.g. id 3 gives "3", or "" when the answer
            // has no content.
            return resp.getBody().getContent() == null ? "" : String.valueOf(resp.getBody().getContent().getPresetId());
        });
    }

    public Observable<List<GetPTZPresetResp.Preset>> getPTZPreset(QvDevice device) {
        Envelope envelope = DeviceRequestHelp.getPTZPreset(device);
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> api.getPTZPreset(envelope)).map(resp -> {
            check(resp.getBody().getError());
            GetPTZPresetResp.Content content = resp.getBody().getContent();
            // A missing content or preset list gives an empty list instead of null.
            return content == null || content.getPresetList() == null ? new ArrayList<GetPTZPresetResp.Preset>() : content.getPresetList();
        });
    }

    public Observable<Integer> deletePTZPreset(QvDevice device, List<String> ids) {
        List<DeletePTZPresetContent.Preset> presets = new ArrayList<>();
        // Each id is wrapped in its own preset entry; every preset is deleted in one request.
        for (String id : ids) presets.add(new DeletePTZPresetContent.Preset(id));
        return code(device, DeviceRequestHelp.deletePTZPreset(device, presets));
    }

    public Observable<Integer> setPTZPresetPosition(QvDevice device, String presetId) {
        return code(device, DeviceRequestHelp.setPTZPresetPosition(device, new SetPTZPresetPositionContent.Ptz(presetId)));
    }

    public Observable<Integer> setCryingDetection(QvDevice device, boolean enabled, int sensitivity) {
        return code(device, DeviceRequestHelp.setCryingDetection(device,
                new SetCryingDetectionContent(new SetCryingDetectionContent.Crydetection(enabled, sensitivity))));
    }

    public Observable<QvDeviceCryingDetectionInfo> getCryingDetection(QvDevice device) {
        return get(device, DeviceRequestHelp.getCryingDetection(device), QvDeviceCryingDetectionInfo.class);
    }

    public Observable<Integer> setHumanDetection(QvDevice device, boolean enabled) {
        return code(device, DeviceRequestHelp.setHumanDetection(device, enabled));
    }

    public Observable<Integer> setHumanDetection(QvDevice device, QvAlarmConfig config) {
        return code(device, DeviceRequestHelp.setHumanDetection(device, config));
    }

    public Observable<Boolean> getHumanDetection(QvDevice device) {
        return enabled(device, DeviceRequestHelp.getHumanDetection(device));
    }

    public Observable<Integer> setHumanTraceInfo(QvDevice device, boolean enabled) {
        return code(device, DeviceRequestHelp.setHumanTraceInfo(device, enabled));
    }

    public Observable<Boolean> getHumanTraceInfo(QvDevice device) {
        return enabled(device, DeviceRequestHelp.getHumanTraceInfo(device));
    }

    public Observable<Integer> setDebugSyncTime(QvDevice device) {
        // The current time is sent as UTC in "yyyy-MM-dd HH:mm:ss", together with the phone's time
        // zone ID such as "Europe/Berlin"; Locale.ROOT keeps the digits ASCII on any phone
        // language.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return code(device, DeviceRequestHelp.setDebugSyncTime(device, format.format(new Date()), TimeZone.getDefault().getID()));
    }

    public Observable<Integer> setSmartLightMode(QvDevice device, int mode, int bright, int colorful) {
        return code(device, DeviceRequestHelp.setSmartLightMode(device, mode, bright, colorful));
    }

    public Observable<Integer> setSmartLightInfo(QvDevice device, String name, int lightness, int priority, long lifetime) {
        return code(device, DeviceRequestHelp.setSmartLightInfo(device, name, lightness, priority, lifetime));
    }

    public Observable<QvDeviceSmartLightInfo> getSmartLightInfo(QvDevice device, int scene) {
        return get(device, DeviceRequestHelp.getSmartLightInfo(device, scene), QvDeviceSmartLightInfo.class);
    }

    public Observable<List<QvDeviceWifiInfo>> getWifiList(QvDevice device) {
        return list(device, DeviceRequestHelp.getWifiList(device), QvDeviceWifiInfo.class);
    }

    public Observable<QvDeviceAttachmentInfo> getAttachmentInfo(QvDevice device) {
        return get(device, DeviceRequestHelp.getAttachmentInfo(device), QvDeviceAttachmentInfo.class);
    }

    public Observable<Integer> deviceUnlock(QvDevice device, int channelNum, int lockNum, String pwd) {
        return code(device, DeviceRequestHelp.deviceUnlock(device, channelNum, lockNum, pwd));
    }

    public Observable<QvDeviceGeneralSettingInfo> getDeviceGeneralSettingInfo(QvDevice device) {
        Envelope envelope = DeviceRequestHelp.getDeviceGeneralSettingInfo(device);
        // Typed response: the body's error is checked first, then the response converts itself;
        // the same pattern serves getAlarmMotionDetectionV and getDeviceRecordConfigInfo.
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> api.getSystemGeneral(envelope)).map(resp -> {
            check(resp.getBody().getError());
            return resp.convertToQvDeviceGeneralSettingInfo();
        });
    }

    public Observable<Integer> setDeviceGeneralSettingInfo(QvDevice device, QvDeviceGeneralSettingInfo info) {
        return code(device, DeviceRequestHelp.setDeviceGeneralSettingInfo(device, info));
    }

    public Observable<List<AlarmEvent>> getDeviceAlarmEventList(QvDevice device) {
        // Built as a simple envelope with only the command name; each element under content
        // becomes one AlarmEvent.
        return list(device, DeviceRequestHelp.initSimpleEnvelope(device, "get.alarm.eventlist"), AlarmEvent.class);
    }

    public Observable<QvAlarmMotionDetectionVInfo> getAlarmMotionDetectionV(QvDevice device, int chNo) {
        Envelope envelope = DeviceRequestHelp.getAlarmMotionDetectionV(device, chNo);
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> api.getAlarmMotionDetection(envelope)).map(resp -> {
            check(resp.getBody().getError());
            return resp.convertToQvAlarmMotionDetectionVInfo();
        });
    }

    public Observable<Integer> setAlarmMotionDetectionV(QvDevice device, QvAlarmMotionDetectionVInfo info) {
        return code(device, DeviceRequestHelp.setAlarmMotionDetectionV(device, info));
    }

    public Observable<QvAlarmVideoLostVInfo> getAlarmVideoLostV(QvDevice device, int chNo) {
        // Filled by reflection from the first matching elements for the channel requested.
        return get(device, DeviceRequestHelp.getAlarmVideoLostV(device, chNo), QvAlarmVideoLostVInfo.class);
    }

    public Observable<Integer> setAlarmVideoLostV(QvDevice device, QvAlarmVideoLostVInfo info) {
        return code(device, DeviceRequestHelp.setAlarmVideoLostV(device, info));
    }

    public Observable<QvDeviceRecordConfigInfo> getDeviceRecordConfigInfo(QvDevice device, int chNo) {
        Envelope envelope = DeviceRequestHelp.getDeviceRecordConfigInfo(device, chNo);
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> api.getRecordConfig(envelope)).map(resp -> {
            check(resp.getBody().getError());
            return resp.convertToQvDeviceRecordConfigInfo();
        });
    }

    public Observable<Integer> setDeviceRecordConfigInfo(QvDevice device, QvDeviceRecordConfigInfo info) {
        return code(device, DeviceRequestHelp.setDeviceRecordConfigInfo(device, info));
    }
}
