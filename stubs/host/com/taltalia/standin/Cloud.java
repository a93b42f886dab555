// Stand-in for the cloud (account, share, alarm, OAuth and version servers): a plain HTTP server on 127.0.0.1 answering from in-memory state.
package com.taltalia.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taltalia.publico.utils.QvEncrypt;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * POST user-auth (XML) and user-auth-json (JSON): the header's command names the request, the answer is
 * an envelope with the header's result and a content; POST alarm likewise; POST oauth/token (form);
 * GET app/version (with the device-type catalogue's version and url), GET device_list.json. Result codes are those the app checks: 401 refused login or session, 100101101
 * account exists, 100101112 wrong verification code, 100152003 wrong device password, 100152005 device
 * never online, 100151001/100151007/100152007 share code unknown/expired/used up, 100151013 already shared.
 */
public final class Cloud {
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();
    private static final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();
    private static final Map<String, Map<String, String>> sessions = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Dev> devices = new LinkedHashMap<>();
    private static final Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
    private static final Map<String, Map<String, Object>> alarms = new LinkedHashMap<>();
    private static final Map<String, String> pushSettings = new HashMap<>();
    private static final Map<String, Boolean> visibility = new HashMap<>();
    private static final Map<String, String> refreshTokens = new HashMap<>();
    private static final Map<String, String> pushTokens = new HashMap<>();
    private static HttpServer server;
    private static String lastCode;
    private static int lastPort;
    private static int ids;
    public static int latestVersionCode;
    /** Whether the latest version must be installed. */
    public static boolean forceUpdate;
    /**
     * The stand-in device's abilities that the app checks (DeviceAbility), one for each feature that DeviceServer
     * answers: 2 audio in, 3 PTZ, 8 motion, 9 pictures, 10 records, 14 motion sensitivity, 16 unlock, 17 frame rate,
     * 19 channel switch, 20 two-way talk, 21 calls, 22 static IP, 27 no-login share (and unlock password), 28 motion
     * tracking, 29 presets, 30 cry, 31 human, 32 stream, 34 zone alarm, 36 LED, 45 Wi-Fi, 47 sub-devices on the cloud,
     * 65 PIR, 66 unlock QR codes, 67 infrared light, 74 guard, 77 sub-device names.
     */
    private static final String ABILITY = ability(2, 3, 8, 9, 10, 14, 16, 17, 19, 20, 21, 22, 27, 28, 29, 30, 31, 32, 34,
            36, 45, 47, 65, 66, 67, 74, 77);
    /** The device-type catalogue (JSON) the version server publishes, and its version; null for none. */
    public static String deviceConfig;
    public static int deviceConfigVersion;
    /** Devices the cloud knows besides the stand-in device: they can be bound and are never online. */
    public static final Set<String> otherDevices = new HashSet<>();

    private static final class Dev {
        String uid, owner, name, authCode, invite, type;
        final Map<String, Map<String, Object>> shares = new LinkedHashMap<>();
    }

    private Cloud() {
    }

    /**
     * On the port of the last run where it is free: the app keeps the address it discovered.
     */
    public static synchronized int start() throws IOException {
        if (server != null) return server.getAddress().getPort();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), lastPort), 0);
        } catch (java.net.BindException e) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        }
        server.createContext("/", Cloud::serve);
        server.start();
        int port = lastPort = server.getAddress().getPort();
        System.setProperty("standin.cloud.host", "127.0.0.1");
        System.setProperty("standin.cloud.port", String.valueOf(port));
        return port;
    }

    public static void stop() {
        // Outside the lock: stopping waits for the request in hand, which takes the lock to answer.
        HttpServer running = server;
        if (running != null) running.stop(0);
        synchronized (Cloud.class) {
            clear();
        }
    }

    private static void clear() {
        server = null;
        System.clearProperty("standin.cloud.port");
        accounts.clear();
        sessions.clear();
        codes.clear();
        devices.clear();
        groups.clear();
        alarms.clear();
        pushSettings.clear();
        visibility.clear();
        refreshTokens.clear();
        pushTokens.clear();
        lastCode = null;
        latestVersionCode = 0;
        forceUpdate = false;
        deviceConfig = null;
        otherDevices.clear();
    }

    /**
     * The verification code the cloud last sent (by mail or SMS).
     */
    public static synchronized String lastCode() {
        return lastCode;
    }

    /**
     * The name the owner gave the device, or null while no account holds it.
     */
    public static synchronized String deviceName(String uid) {
        Dev d = devices.get(uid);
        return d == null || d.owner == null ? null : d.name;
    }

    /**
     * The device took a new auth code: the cloud hands it out as the device's dynamic password.
     */
    public static synchronized void deviceCode(String uid, String code) {
        Dev d = devices.get(uid);
        if (d != null) d.authCode = code;
    }

    /**
     * Whether the owner shows the device's sub-device (by code) among its shortcuts.
     */
    public static synchronized boolean visible(String uid, String code) {
        return visibility.getOrDefault(uid + "/" + code, true);
    }

    /**
     * The state of the device's share with the account (0 waiting, 1 accepted, 2 ignored), null when not shared.
     */
    public static synchronized Object shareState(String uid, String account) {
        return share(uid, account, "share-state");
    }

    /**
     * The rights (powers) the device's share with the account gives, null when not shared.
     */
    public static synchronized Object sharePowers(String uid, String account) {
        return share(uid, account, "powers");
    }

    private static Object share(String uid, String account, String key) {
        Dev d = devices.get(uid);
        Map<String, Object> share = d == null || find(account) == null ? null : d.shares.get(find(account).get("id"));
        return share == null ? null : share.get(key);
    }

    /**
     * A share key of the device, made by another no-login account that owns it; returns the code.
     */
    public static synchronized String shareKey(String uid) {
        Dev d = known(uid);
        d.owner = account("ow" + UUID.randomUUID().toString().substring(0, 8), "").get("id");
        d.name = "Gate";
        d.authCode = "123456";
        String gid = String.valueOf(++ids), code = code();
        groups.put(gid, map("id", gid, "duid", uid, "group-name", "Share1", "share-code", code, "powers", "0,1,2,3",
                "expire-time", time(86400000L, "yyyy-MM-dd HH:mm:ss"), "expires", System.currentTimeMillis() + 86400000L,
                "count", 0, "limits", 1));
        return code;
    }

    /**
     * The powers of the share key with the code; null for none.
     */
    public static synchronized String sharePowers(String code) {
        for (Map<String, Object> g : groups.values()) if (g.get("share-code").equals(code)) return (String) g.get("powers");
        return null;
    }

    /**
     * An alarm message of the device, as the device would report it; returns its id.
     */
    public static synchronized String alarm(String uid, int channel, int event) {
        String id = String.valueOf(++ids);
        alarms.put(id, map("id", id, "alarmid", id, "devid", uid, "chno", channel, "event", event,
                "time", time(0, "yyyy-MM-dd HH:mm:ss"), "alarmstate", 1, "msgstate", 0, "msgsavetype", 0));
        return id;
    }

    /**
     * The device's indoor call hung up: an event 38 message in call state 1; returns its id.
     */
    public static synchronized String hangUp(String uid, int channel) {
        String id = alarm(uid, channel, 38);
        alarms.get(id).put("state", 1);
        return id;
    }

    /**
     * The message state of an alarm message (0 unread, 1 read, 10 call accepted; -1 deleted).
     */
    public static synchronized int alarmState(String id) {
        Map<String, Object> a = alarms.get(id);
        return a == null ? -1 : (int) a.get("msgstate");
    }

    /**
     * The FCM token the app of the device's owner gave at its alarm login (null if none).
     */
    public static synchronized String pushToken(String uid) {
        Dev d = devices.get(uid);
        return d == null ? null : pushTokens.get(d.owner);
    }

    /**
     * The data of the push the cloud sends for an alarm message; "State" is its call state (0 calling, 1 hung up).
     */
    public static synchronized Map<String, String> push(String alarmId) {
        Map<String, Object> a = alarms.get(alarmId);
        Dev d = devices.get((String) a.get("devid"));
        Map<String, String> data = new LinkedHashMap<>();
        data.put("DevUmid", (String) a.get("devid"));
        data.put("DevChNo", String.valueOf(a.get("chno")));
        data.put("AlarmId", alarmId);
        data.put("AlarmEvent", String.valueOf(a.get("event")));
        data.put("AlarmTime", (String) a.get("time"));
        data.put("CameraName", d == null ? "" : d.name);
        data.put("State", String.valueOf(a.getOrDefault("state", 0)));
        return data;
    }

    /**
     * The data of the share push (event 100002) the cloud sends an account about the device: its "ShareMessage"
     * (JSON) names the owner who shares it, with RequestType 1 while the account has the share, 0 once it has not.
     */
    public static synchronized Map<String, String> sharePush(String uid, String account) {
        Dev d = devices.get(uid);
        String now = time(0, "yyyy-MM-dd HH:mm:ss");
        Map<String, String> data = new LinkedHashMap<>();
        data.put("DevUmid", uid);
        data.put("AlarmEvent", "100002");
        data.put("AlarmTime", now);
        data.put("CameraName", d.name);
        data.put("ShareMessage", GSON.toJson(map("RequestType", d.shares.containsKey(find(account).get("id")) ? 1 : 0,
                "SrcName", byId(d.owner).get("account"), "RequestTime", now)));
        return data;
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = "application/json";
        String answer;
        int status = 200;
        try {
            synchronized (Cloud.class) {
                if (path.endsWith("/app/version")) {
                    Map<String, String> q = form(ex.getRequestURI().getRawQuery());
                    int asked = Integer.parseInt(q.getOrDefault("versionCode", "0"));
                    int latest = Math.max(asked, latestVersionCode);
                    answer = GSON.toJson(map("versionCode", latest, "versionName", String.valueOf(latest),
                            "forceUpdate", forceUpdate, "description", "", "downloadUrl", "", "config", deviceConfig == null ? null
                                    : map("version", deviceConfigVersion, "url", Hosts.cloudUrl() + "/device_list.json", "pictureUrl", "")));
                } else if (path.endsWith("/device_list.json") && deviceConfig != null) {
                    answer = deviceConfig;
                } else if (path.endsWith("/oauth/token")) {
                    answer = token(form(body));
                    if (answer == null) {
                        status = 403;
                        answer = "{\"error\":\"invalid_grant\"}";
                    }
                } else if (path.endsWith("/user-auth-json")) {
                    Map<String, Object> env = json(body);
                    answer = reply(true, handle(m(env.get("header")), m(env.get("content"))));
                } else if (path.endsWith("/user-auth") || path.endsWith("/alarm")) {
                    Map<String, Object> env = xml(body);
                    answer = reply(false, handle(m(env.get("header")), m(env.get("content"))));
                    type = "application/xml";
                } else {
                    status = 404;
                    answer = "";
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + ";charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Object[] result(int code, Object content) {
        return new Object[]{code, content};
    }

    private static Object[] ok(Object content) {
        return result(0, content);
    }

    private static Object[] handle(Map<String, Object> header, Map<String, Object> c) {
        String command = s(header, "command");
        Map<String, String> me = sessions.get(s(header, "session"));
        switch (command) {
            case "user-login": {
                Map<String, String> a = find(s(c, "account"));
                if (a == null || !a.get("password").equals(s(c, "password"))) return result(401, null);
                String session = UUID.randomUUID().toString();
                sessions.put(session, a);
                return ok(map("session", session, "account-id", a.get("id"), "nick", a.get("nick"),
                        "email", a.get("email"), "mobile", a.get("mobile")));
            }
            case "user-auth-by-code":
                if (find(s(c, "account")) != null) return result(100101101, null);
                issue(s(c, "account"));
                return ok(null);
            case "user-pwd-reset":
                if (find(s(c, "account")) == null) return result(401, null);
                issue(s(c, "account"));
                return ok(null);
            case "account-register": {
                String para = s(c, "auth-code-para");
                String address = para.equals("auth-mobile") ? s(c, "mobile") : s(c, "email");
                String name = first(s(c, "account"), address, s(c, "mobile"));
                if (name.isEmpty()) return result(-10004, null);
                if (find(name) != null || find(address) != null) return result(100101101, null);
                if (para.startsWith("auth-") && !check(address, s(c, "auth-code"))) return result(100101112, null);
                Map<String, String> a = account(name, s(c, "password"));
                a.put("email", s(c, "email"));
                a.put("mobile", s(c, "mobile"));
                a.put("nick", s(c, "nick"));
                return ok(null);
            }
            case "user-pwd-reset-by-code": {
                Map<String, String> a = find(s(c, "account"));
                if (a == null) return result(401, null);
                if (!check(s(c, "account"), s(c, "auth-code"))) return result(100101112, null);
                a.put("password", s(c, "password"));
                return ok(null);
            }
            case "user-free-register": {
                Dev d = known(s(c, "device-id"));
                if (d == null) return result(100152005, null);
                Map<String, String> a = account("nl" + UUID.randomUUID().toString().substring(0, 8), s(c, "password"));
                Object[] bound = bind(d, a, s(c, "device-name"), s(c, "out-auth-code"));
                if ((int) bound[0] == 0) m(bound[1]).put("account", a.get("account"));
                return bound;
            }
            case "nologin-share-accept":
                return accept(me, c);
            case "alarm-logout":
                return ok(null);
        }
        if (me == null) return result(401, null);
        String id = me.get("id");
        switch (command) {
            case "password-modify":
                if (!me.get("password").equals(s(c, "old-password"))) return result(401, null);
                me.put("password", s(c, "new-password"));
                return ok(null);
            case "account-info-modify":
                me.put("nick", s(c, "info"));
                return ok(null);
            case "device-bind":
            case "device-bind-v2": {
                Dev d = known(first(s(c, "device-id"), s(c, "duid")));
                if (d == null) return result(100152005, null);
                return bind(d, me, first(s(c, "device-name"), s(c, "devicename")), first(s(c, "out-auth-code"), s(c, "authcode")));
            }
            case "device-binding-status": {
                Dev d = devices.get(s(c, "device-id"));
                boolean bound = d != null && d.owner != null;
                return ok(map("status", bound ? 1 : 0, "current", bound ? 1 : 0, "limits", 1,
                        "is-registered", known(s(c, "device-id")) != null ? 1 : 0, "is-support-weak-bind", 0));
            }
            case "device-unbind":
            case "nologin-share-unbind": {
                Dev d = devices.get(first(s(c, "device-id"), s(c, "duid")));
                if (d == null) return result(-10009, null);
                if (id.equals(d.owner)) {
                    devices.remove(d.uid);
                } else if (d.shares.remove(id) == null) {
                    return result(401, null);
                }
                return ok(null);
            }
            case "friend-del-device":
                for (Object item : l(m(c.get("devices")).get("item"))) {
                    Dev d = devices.get(item instanceof Map ? s(m(item), "duid") : String.valueOf(item));
                    if (d != null) d.shares.remove(id);
                }
                return ok(null);
            case "device-list": {
                List<Object> list = new ArrayList<>();
                for (Dev d : devices.values()) {
                    Map<String, Object> share = d.shares.get(id);
                    if (!id.equals(d.owner) && share == null) continue;
                    Map<String, Object> e = map("device-id", d.uid, "dynamic-password", d.authCode,
                            "password-expired", time(86400000L, "yyyy-MM-dd HH:mm:ss"), "out-auth-code", d.authCode,
                            "is-hs-device", 0, "channel-num", Hosts.channels(), "from-share", share == null ? 0 : 1, "type", d.type);
                    if (share != null) {
                        for (String k : new String[]{"powers", "weekdays", "periods", "share-state"}) e.put(k, share.get(k));
                        e.put("owner-uuid", d.owner);
                        e.put("device-name", first((String) share.get("memo"), d.name));
                        e.put("memo-name", first(me.get("memo." + d.owner), byId(d.owner).get("account")));
                    }
                    list.add(e);
                }
                return ok(map("devices", map("device", list)));
            }
            case "device-modify-name": {
                Dev d = mine(me, s(c, "device-id"));
                if (d == null) return result(-10009, null);
                d.name = s(c, "device-name");
                return ok(null);
            }
            case "device-modify-memo": {
                Dev d = devices.get(s(c, "device-id"));
                Map<String, Object> share = d == null ? null : d.shares.get(id);
                if (share == null) return result(-10009, null);
                share.put("memo", s(c, "memo"));
                return ok(null);
            }
            case "hs-device-update":
                return ok(null);
            case "get-subdev-list": {
                List<Object> list = new ArrayList<>();
                for (Object uid : l(c.get("duids"))) {
                    Dev d = devices.get(String.valueOf(uid));
                    if (d == null) continue;
                    List<Object> channels = new ArrayList<>();
                    for (int i = 1; i <= Hosts.channels(); i++) {
                        channels.add(sub(d, "ch" + i, 0, i, "CH " + i, "video", true, "lockList",
                                List.of(sub(d, "ch" + i + "-lock1", 1, 1, "Door"), sub(d, "ch" + i + "-lock2", 1, 2, "Gate"))));
                    }
                    // The attachments DeviceServer answers for: its locks 1 and 2 on each channel, alarm 1, elevator 1,
                    // the smart switches of its room 1 and its light 1.
                    list.add(map("uid", d.uid, "profile", map("totalChannelNum", Hosts.channels(), "camNum", Hosts.channels()),
                            "channelList", channels, "alarmInfoList", List.of(sub(d, "alarm1", 3, 1, "Alarm", "mode", 0, "numbers", 1)),
                            "elevatorList", List.of(sub(d, "elevator1", 2, 1, "Elevator")),
                            "smartSwitchList", List.of(sub(d, "switch1", 4, 1, "Living room", "room", 1, "total", 2)),
                            "smartLightList", List.of(sub(d, "light1", 5, 1, "Light 1"))));
                }
                return ok(list);
            }
            case "set-subdev-visibility":
                for (Object item : l(c.get("items"))) {
                    visibility.put(s(c, "duid") + "/" + s(m(item), "subcode"), !"0".equals(s(m(item), "visible")));
                }
                return ok(null);
            case "friend-list": {
                List<Object> list = new ArrayList<>();
                for (Map<String, String> f : friends(me)) list.add(user(me, f));
                return ok(map("friends", map("unread-apply", 0, "friend", list)));
            }
            case "friend-memo-edit": {
                Map<String, String> f = find(s(c, "account"));
                if (f == null) return result(-10009, null);
                me.put("memo." + f.get("id"), s(c, "memo-name"));
                return ok(null);
            }
            case "friend-search": {
                Map<String, String> f = find(s(c, "account"));
                return ok(f == null ? map("account-id", "0") : user(me, f));
            }
            case "friend-device-shared-list": {
                Dev d = mine(me, s(c, "duid"));
                if (d == null) return result(-10009, null);
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, Map<String, Object>> e : d.shares.entrySet()) {
                    Map<String, Object> f = user(me, byId(e.getKey()));
                    f.putAll(e.getValue());
                    list.add(f);
                }
                return ok(map("friends", map("friend", list)));
            }
            case "friend-device-add-share": {
                Dev d = mine(me, s(c, "duid"));
                if (d == null) return result(-10009, null);
                int code = 0;
                for (Object item : l(m(c.get("friends")).get("friend"))) {
                    Map<String, String> f = friend(m(item));
                    if (f == null) return result(-10009, null);
                    if (d.shares.containsKey(f.get("id"))) code = 100151013;
                    d.shares.put(f.get("id"), map("powers", s(m(item), "powers"), "weekdays", s(m(item), "weekdays"),
                            "periods", s(m(item), "periods"), "share-state", "1".equals(s(c, "direct-share")) ? 1 : 0));
                }
                return result(code, null);
            }
            case "friends-cancel-device-share": {
                Dev d = mine(me, s(c, "duid"));
                if (d == null) return result(-10009, null);
                for (Object item : l(m(c.get("friends")).get("friend"))) {
                    Map<String, String> f = friend(m(item));
                    if (f != null) d.shares.remove(f.get("id"));
                }
                return ok(null);
            }
            case "friend-device-audit-share": {
                Dev shared = devices.get(s(c, "duid"));
                if (shared != null && shared.shares.containsKey(id)) {
                    // The friend answers the share: 1 accepts it, 2 ignores it.
                    shared.shares.get(id).put("share-state", Integer.parseInt(s(c, "expire")));
                    return ok(null);
                }
                Dev d = mine(me, s(c, "duid"));
                Map<String, Object> share = d == null ? null : d.shares.get(s(c, "account-id"));
                if (share == null) return result(-10009, null);
                share.put("share-state", 1);
                share.put("expire", s(c, "expire"));
                return ok(null);
            }
            case "friends-cancel-shared-devices": {
                Map<String, String> f = byId(s(c, "account-id"));
                if (f == null) return result(-10009, null);
                Map<String, Object> list = m(c.get("devices"));
                List<String> uids = new ArrayList<>();
                for (Object item : l(list.get("item"))) uids.add(String.valueOf(item));
                for (Object item : l(list.get("device"))) uids.add(s(m(item), "duid"));
                for (Dev d : devices.values()) if (id.equals(d.owner) && uids.contains(d.uid)) d.shares.remove(f.get("id"));
                return ok(null);
            }
            case "share-device-get-code": {
                Dev d = mine(me, s(c, "duid"));
                if (d == null) return result(-10009, null);
                d.invite = code();
                return ok(map("owner-uuid", id, "invite-code", d.invite, "invite-page", page(d.invite), "expire-minutes", 1440));
            }
            case "share-device-accept-invitation": {
                Dev d = devices.get(s(c, "duid"));
                if (d == null || d.invite == null || !d.invite.equals(first(s(c, "invite-code"), s(c, "old-invite-code")))) {
                    return result(100151001, null);
                }
                if (id.equals(d.owner)) return result(100151013, null);
                d.shares.put(id, map("powers", "0,1,2,3,4,5,9999", "weekdays", "0,1,2,3,4,5,6",
                        "periods", "00:00:00-23:59:59", "share-state", 1));
                return ok(null);
            }
            case "all-device-share-to": {
                List<Object> list = new ArrayList<>();
                for (Dev d : devices.values()) {
                    if (!id.equals(d.owner) || !s(c, "duid").isEmpty() && !d.uid.equals(s(c, "duid"))) continue;
                    List<Object> friends = new ArrayList<>();
                    for (Map.Entry<String, Map<String, Object>> e : d.shares.entrySet()) {
                        if (!s(c, "to-uuid").isEmpty() && !e.getKey().equals(s(c, "to-uuid"))) continue;
                        Map<String, Object> f = user(me, byId(e.getKey()));
                        f.putAll(e.getValue());
                        f.remove("expire");
                        f.put("share-mode", "");
                        friends.add(f);
                    }
                    list.add(map("device-id", d.uid, "is-hs-device", 0, "friends", map("friend", friends)));
                }
                return ok(map("devices", map("device", list)));
            }
            case "nologin-share-create": {
                Dev d = mine(me, s(c, "duid"));
                if (d == null) return result(-10009, null);
                String gid = String.valueOf(++ids);
                String code = code();
                long minutes = Long.getLong("standin.share.minutes", 1440);
                groups.put(gid, map("id", gid, "duid", d.uid, "group-name", first(s(c, "group-name"), d.name), "share-code", code,
                        "powers", s(c, "powers"), "expire-time", time(minutes * 60000, "yyyy-MM-dd HH:mm:ss"),
                        "expires", System.currentTimeMillis() + minutes * 60000, "count", 0,
                        "limits", Integer.getInteger("standin.share.limits", 1)));
                return ok(map("uid", d.uid, "group-id", gid, "code", code, "invite-page", page(code), "expire-minutes", minutes));
            }
            case "nologin-share-update": {
                Map<String, Object> g = groups.get(s(c, "id"));
                if (g == null) return result(-10009, null);
                if (!s(c, "powers").isEmpty()) g.put("powers", s(c, "powers"));
                if (!s(c, "group-name").isEmpty()) g.put("group-name", s(c, "group-name"));
                return ok(null);
            }
            case "nologin-share-delete":
                return groups.remove(s(c, "id")) == null ? result(-10009, null) : ok(null);
            case "nologin-share-list": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> g : groups.values()) {
                    if (!g.get("duid").equals(s(c, "duid"))) continue;
                    Map<String, Object> e = new LinkedHashMap<>(g);
                    e.remove("duid");
                    e.remove("expires");
                    list.add(e);
                }
                return ok(map("count", list.size(), "invite-page", page(""), "share-groups", map("group", list)));
            }
            case "alarm-login":
            case "alarm-push-set":
                if (command.equals("alarm-login")) pushTokens.put(id, s(m(c.get("client")), "token"));
                if (command.equals("alarm-push-set")) {
                    pushSettings.put(s(c, "umid") + "/" + s(c, "chno"), s(c, "detail") + "/" + s(c, "enable"));
                }
                return ok(null);
            case "alarm-push-query": {
                String[] v = pushSettings.getOrDefault(s(c, "umid") + "/" + s(c, "chno"), "0/1").split("/");
                return ok(map("umid", s(c, "umid"), "detail", v[0], "enable", v[1]));
            }
            case "alarm-list-query":
                return alarms(me, c);
            case "alarm-delete":
                for (Object alarmId : l(m(c.get("ids")).get("id"))) alarms.remove(String.valueOf(alarmId));
                return ok(null);
            case "alarm-record-state-set":
                for (Object record : l(c.get("record"))) {
                    Map<String, Object> a = alarms.get(s(m(record), "alarmid"));
                    if (a != null) a.put("msgstate", Integer.parseInt(s(c, "state")));
                }
                return ok(null);
            default:
                return result(-10004, null);
        }
    }

    private static Object[] bind(Dev d, Map<String, String> a, String name, String authCode) {
        if (d.owner != null && !d.owner.equals(a.get("id"))) return result(401, null);
        d.owner = a.get("id");
        d.name = name;
        d.authCode = authCode;
        // The first password in the form the app sends auth codes in, while the device still has it.
        String first = DeviceServer.firstPassword(), factory = first == null ? "" : QvEncrypt.EncodeDevicePassword(first);
        return ok(map("dynamic-password", authCode, "password-expired", time(86400000L, "yyyy-MM-dd HH:mm:ss"),
                "data-encode-key", "", "transparent-basedata", ABILITY, "is-default-out-authcode", factory.isEmpty() ? 0 : 1,
                "default-out-auth-code", factory, "out-auth-code", authCode, "type", d.type, "model", "",
                "channel-num", Hosts.channels()));
    }

    private static Object[] accept(Map<String, String> me, Map<String, Object> c) {
        Map<String, Object> g = null;
        for (Map<String, Object> e : groups.values()) {
            if (e.get("duid").equals(s(c, "duid")) && e.get("share-code").equals(s(c, "code"))) g = e;
        }
        if (g == null) return result(100151001, null);
        if ((long) g.get("expires") < System.currentTimeMillis()) return result(100151007, null);
        if ((int) g.get("count") >= (int) g.get("limits")) return result(100152007, null);
        if ("1".equals(s(c, "create"))) me = account("nl" + UUID.randomUUID().toString().substring(0, 8), s(c, "password"));
        if (me == null) return result(401, null);
        Dev d = devices.get(s(c, "duid"));
        if (d == null) return result(-10009, null);
        g.put("count", (int) g.get("count") + 1);
        d.shares.put(me.get("id"), map("powers", g.get("powers"), "weekdays", "0,1,2,3,4,5,6",
                "periods", "00:00:00-23:59:59", "share-state", 1));
        return ok(map("account", me.get("account"), "dynamic-password", d.authCode,
                "password-expired", time(86400000L, "yyyy-MM-dd HH:mm:ss"), "data-encode-key", "", "transparent-basedata", ABILITY,
                "type", d.type, "model", "", "channel-num", Hosts.channels()));
    }

    private static Object[] alarms(Map<String, String> me, Map<String, Object> c) {
        List<Object> all = new ArrayList<>();
        int unread = 0;
        String maxId = "0";
        for (Map<String, Object> a : alarms.values()) {
            Dev d = devices.get((String) a.get("devid"));
            if (d == null || !me.get("id").equals(d.owner) && !d.shares.containsKey(me.get("id"))) continue;
            List<Object> devIds = l(m(c.get("devids")).get("devid"));
            if (!devIds.isEmpty() && !devIds.contains(a.get("devid"))) continue;
            long startId = Long.parseLong(first(s(c, "startid"), "0"));
            if (startId > 0 && Long.parseLong((String) a.get("id")) > startId) continue;
            List<Object> types = l(m(c.get("types")).get("type"));
            if (!types.isEmpty() && !types.contains(String.valueOf(a.get("event")))) continue;
            all.add(a);
            if ((int) a.get("msgstate") == 0) unread++;
            maxId = (String) a.get("id");
        }
        Collections.reverse(all);
        int size = Math.max(1, Integer.parseInt(first(s(c, "pagesize"), "20")));
        int from = Math.max(0, Integer.parseInt(first(s(c, "page"), "0"))) * size;
        List<Object> page = all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
        return ok(map("unreadcnt", unread, "totoalcnt", all.size(), "maxid", maxId, "record", map("data", page)));
    }

    private static String token(Map<String, String> f) {
        Map<String, String> a = "refresh_token".equals(f.get("grant_type")) ? byId(refreshTokens.get(f.get("refresh_token")))
                : find(f.getOrDefault("usr", ""));
        if (a == null || "password".equals(f.get("grant_type")) && !a.get("password").equals(f.get("pwd"))) return null;
        String refresh = jwt(a, 30L * 86400);
        refreshTokens.put(refresh, a.get("id"));
        return GSON.toJson(map("access_token", jwt(a, 3600), "refresh_token", refresh));
    }

    private static String jwt(Map<String, String> a, long seconds) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String payload = GSON.toJson(map("sub", a.get("id"), "exp", System.currentTimeMillis() / 1000 + seconds, "jti", ++ids));
        return b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".standin";
    }

    private static Map<String, String> account(String name, String password) {
        Map<String, String> a = new HashMap<>();
        a.put("id", String.valueOf(++ids));
        a.put("account", name);
        a.put("password", password);
        a.put("nick", name);
        accounts.put(a.get("id"), a);
        return a;
    }

    private static Map<String, String> find(String name) {
        if (name.isEmpty()) return null;
        for (Map<String, String> a : accounts.values()) {
            if (name.equals(a.get("account")) || name.equals(a.get("email")) || name.equals(a.get("mobile"))) return a;
        }
        return null;
    }

    private static Map<String, String> byId(String id) {
        return id == null ? null : accounts.get(id);
    }

    private static Map<String, String> friend(Map<String, Object> item) {
        Map<String, String> a = byId(s(item, "account-id"));
        return a != null ? a : find(s(item, "account"));
    }

    /**
     * The stand-in device (standin.device.uid) and the other devices are the devices the cloud knows.
     */
    private static Dev known(String uid) {
        if (!Hosts.deviceUid().equals(uid) && !otherDevices.contains(uid)) return null;
        return devices.computeIfAbsent(uid, k -> {
            Dev d = new Dev();
            d.uid = k;
            d.type = System.getProperty("standin.device.type", "IPC");
            return d;
        });
    }

    private static Dev mine(Map<String, String> me, String uid) {
        Dev d = devices.get(uid);
        return d != null && me.get("id").equals(d.owner) ? d : null;
    }

    /**
     * Friends: the accounts this one has a memo for, shares a device with, or gets a device from.
     */
    private static List<Map<String, String>> friends(Map<String, String> me) {
        List<String> ids = new ArrayList<>();
        for (String k : me.keySet()) if (k.startsWith("memo.")) ids.add(k.substring(5));
        for (Dev d : devices.values()) {
            if (me.get("id").equals(d.owner)) ids.addAll(d.shares.keySet());
            else if (d.shares.containsKey(me.get("id")) && d.owner != null) ids.add(d.owner);
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (String id : ids) if (byId(id) != null && !list.contains(byId(id))) list.add(byId(id));
        return list;
    }

    /** A sub-device of the device (type 0 channel, 1 lock, 2 elevator, 3 alarm, 4 smart switch, 5 smart light), shown unless the owner hid it. */
    private static Map<String, Object> sub(Dev d, String code, int type, int id, String name, Object... more) {
        Map<String, Object> e = map("code", code, "parentCode", d.uid, "name", name, "id", id, "type", type, "enable", true,
                "visibility", visibility.getOrDefault(d.uid + "/" + code, true));
        e.putAll(map(more));
        return e;
    }

    private static Map<String, Object> user(Map<String, String> me, Map<String, String> a) {
        return map("account-id", a.get("id"), "account", a.get("account"), "nick", a.get("nick"),
                "memo-name", me.getOrDefault("memo." + a.get("id"), ""), "status", 1, "avatar", "");
    }

    private static void issue(String address) {
        lastCode = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(address, lastCode);
    }

    private static boolean check(String address, String code) {
        return !code.isEmpty() && code.equals(codes.get(address));
    }

    private static String code() {
        return String.format("%08d", RANDOM.nextInt(100000000));
    }

    private static String page(String code) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/share/" + code;
    }

    /** Hex ability string with the bits set: bit n is bit (3 - n % 4) of hex digit n / 4. */
    private static String ability(int... bits) {
        int[] digits = new int[bits[bits.length - 1] / 4 + 1];
        for (int bit : bits) digits[bit / 4] |= 8 >> bit % 4;
        StringBuilder hex = new StringBuilder();
        for (int d : digits) hex.append(Integer.toHexString(d));
        return hex.toString();
    }

    private static String time(long fromNow, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() + fromNow));
    }

    private static String reply(boolean json, Object[] r) {
        Map<String, Object> env = map("header", map("result", r[0]), "content", r[1]);
        if (json) return GSON.toJson(env);
        StringBuilder sb = new StringBuilder();
        write(sb, "envelope", env);
        return sb.toString();
    }

    private static void write(StringBuilder sb, String name, Object value) {
        if (value instanceof List) {
            for (Object item : (List<?>) value) write(sb, name, item);
            return;
        }
        sb.append('<').append(name).append('>');
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) write(sb, (String) e.getKey(), e.getValue());
        } else {
            sb.append(String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        }
        sb.append("</").append(name).append('>');
    }

    /**
     * Keys and values in turn; null values are left out.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) if (pairs[i + 1] != null) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> m(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> l(Object o) {
        if (o == null || o instanceof String && ((String) o).isEmpty()) return new ArrayList<>();
        if (o instanceof List) return (List<Object>) o;
        List<Object> list = new ArrayList<>();
        list.add(o instanceof Double && (Double) o == Math.rint((Double) o) ? String.valueOf(((Double) o).longValue()) : o);
        return list;
    }

    private static String s(Map<String, Object> map, String key) {
        Object o = map.get(key);
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o == null || o instanceof Map || o instanceof List ? "" : String.valueOf(o);
    }

    private static String first(String... values) {
        for (String v : values) if (v != null && !v.isEmpty()) return v;
        return "";
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> json(String text) {
        Map<String, Object> map = GSON.fromJson(text, Map.class);
        return map == null ? new LinkedHashMap<>() : map;
    }

    private static Map<String, Object> xml(String text) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        return m(tree(root));
    }

    /**
     * An element with element children as a map (a repeated name as a list), else its text.
     */
    @SuppressWarnings("unchecked")
    private static Object tree(Element e) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            String name = n.getNodeName();
            Object value = tree((Element) n);
            Object old = map.get(name);
            if (old == null) {
                map.put(name, value);
            } else {
                List<Object> list = old instanceof List ? (List<Object>) old : new ArrayList<>(List.of(old));
                list.add(value);
                map.put(name, list);
            }
        }
        return map.isEmpty() ? e.getTextContent().trim() : map;
    }
}
