// Stand-in for the camera/door station's CGI over HTTP (DeviceApi: XML on cgi-bin/qvcgi; DeviceJsonApi: JSON on cgi-bin/qvjson): keeps each setting it is sent and answers gets from it.
package com.taltalia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvplayer.jni.ShadowQvJniApi;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Gets answer what the matching set last sent (per channel where the request names one), else the
 * first state below. Errors: 401 for a header whose credentials fail, -3 for a wrong unlock
 * password or code, -1 for an unknown get, preset, lock, room, switch or light.
 */
public final class DeviceServer {
    public static final int ERROR_AUTH = 401;
    public static final int ERROR_PASSWORD = -3;
    public static final int ERROR_UNKNOWN = -1;
    private static final String[] DAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
    private static final String[] OCCUR = {"timer", "manual", "alarm"};
    private static final Map<String, Element> xml = new HashMap<>();
    private static final Map<String, JsonElement> json = new HashMap<>();
    private static final Map<String, String> presets = new LinkedHashMap<>();
    private static HttpServer server;
    private static ExecutorService executor;
    /** The device's stream port, which the app reaches on the LAN at its fixed number (standin.device.streamport, 34567). */
    private static ServerSocket stream;
    private static Document store;
    private static String authCode;
    private static String unlockPassword;
    private static int nextId;
    private static int lastPort;

    private DeviceServer() {
    }

    public static String user() {
        return System.getProperty("standin.device.user", "admin");
    }

    public static String password() {
        return System.getProperty("standin.device.password", "admin");
    }

    /**
     * The password the device came with (standin.device.authcode) while it still has it as its code and
     * unlock password (the app takes a default code for both), else null.
     */
    public static synchronized String firstPassword() {
        String first = System.getProperty("standin.device.authcode", "123456");
        return first.equals(authCode) && first.equals(unlockPassword) ? first : null;
    }

    /**
     * What the device keeps under a setting's name (e.g. "alarm.motiondetection", "pir.config"), as text; null for none.
     */
    public static synchronized String state(String name) throws Exception {
        return xml.containsKey(name) ? inner(xml.get(name)) : json.containsKey(name) ? json.get(name).toString() : null;
    }

    /**
     * What the native library hands on to the device (reboot, LED, PTZ), kept under the name like a setting;
     * 0, or ERROR_UNKNOWN while the device is down.
     */
    public static synchronized int control(String name, String content) {
        if (server == null) return ERROR_UNKNOWN;
        try {
            // The command is only stored as a setting that later gets can read; a reboot sent here
            // leaves the server and all its state running, where the device restarts.
            xml.put(name, parse("<content>" + content + "</content>"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }

    /**
     * A visitor shows an unlock QR code at the door: it opens, counting one use, while the code is valid and has
     * uses left. Whether it opened.
     */
    public static synchronized boolean scan(String qrCodeInfo) throws Exception {
        for (JsonElement kept : json.get("unlock.qrcode").getAsJsonObject().getAsJsonArray("qrCodeList")) {
            JsonObject code = kept.getAsJsonObject();
            int times = code.get("times").getAsInt(), uses = code.get("useNum").getAsInt(), used = code.get("used").getAsInt();
            long left = minutesLeft(code);
            if (code.get("qrCodeInfo").getAsString().equals(qrCodeInfo) && (times == -1 || left > 0 && left <= times)
                    && (uses == -1 || used < uses)) {
                code.addProperty("used", used + 1);
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the server on a free port of this machine (that of the last run where it is free: the
     * app keeps the ports it mapped) and publishes it as standin.device.host/port.
     */
    public static synchronized int start() throws IOException {
        if (server == null) {
            reset();
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), lastPort), 0);
            } catch (java.net.BindException e) {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            }
            lastPort = server.getAddress().getPort();
            server.createContext("/cgi-bin/qvcgi", ex -> serve(ex, false));
            server.createContext("/cgi-bin/qvjson", ex -> serve(ex, true));
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-device");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            server.start();
            try {
                stream = new ServerSocket(Integer.getInteger("standin.device.streamport", 34567), 50, InetAddress.getLoopbackAddress());
                ServerSocket open = stream;
                executor.execute(() -> {
                    while (!open.isClosed()) {
                        try {
                            // Each connection is accepted and closed at once without sending any
                            // data, where the device's stream port carries its live video, so a
                            // connection here only shows that the port is open.
                            open.accept().close();
                        } catch (IOException e) {
                            return;
                        }
                    }
                });
            } catch (IOException e) {
                stream = null; // the port is taken: LAN play finds no device
            }
            System.setProperty("standin.device.host", server.getAddress().getAddress().getHostAddress());
            System.setProperty("standin.device.port", String.valueOf(server.getAddress().getPort()));
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        try {
            if (stream != null) stream.close();
        } catch (IOException ignored) {
        }
        executor.shutdownNow();
        server = null;
        System.clearProperty("standin.device.port");
    }

    /**
     * Back to the first state: a camera with Hosts.channels() channels, an SD card, nearby Wi-Fi
     * networks, two PTZ presets, door locks 1 and 2, a light in room 1, a room with a smart switch,
     * the codes of the standin.device.* properties.
     */
    public static synchronized void reset() {
        authCode = System.getProperty("standin.device.authcode", "123456");
        unlockPassword = System.getProperty("standin.device.unlockpassword", "1234");
        presets.clear();
        presets.put("1", "Door");
        presets.put("2", "Garden");
        nextId = 3;
        xml.clear();
        json.clear();
        String uid = Hosts.deviceUid();
        int channels = Hosts.channels();
        String card = "<id>1</id><exist>true</exist><status>4</status><total>30720</total><free>20480</free>"; // status 4 = usable; sizes in MB
        String pair = "<value>%s</value><supported>%s</supported>";
        StringBuilder week = new StringBuilder();
        for (String day : DAYS) {
            week.append("<").append(day).append(">");
            for (int slot = 1; slot <= 6; slot++) {
                week.append("<time").append(slot).append("><type>%s</type><start>00:00:00</start><end>").append(slot == 1 ? "23:59:59" : "00:00:00").append("</end></time").append(slot).append(">");
            }
            week.append("</").append(day).append(">");
        }
        String locks = "<locklist><lock><id>1</id><name>Door</name><enable>true</enable></lock><lock><id>2</id><name>Gate</name><enable>true</enable></lock></locklist>";
        StringBuilder channelList = new StringBuilder();
        for (int ch = 1; ch <= channels; ch++) {
            channelList.append("<channel><id>").append(ch).append("</id><name>Camera ").append(ch)
                    .append("</name><enable>true</enable><video>true</video><talkenable>true</talkenable>")
                    .append(locks).append("</channel>");
        }
        String[] firstXml = {
                "shape.mirror", "<mirror><status>close</status></mirror><rotate><value>close</value></rotate>",
                "videoswitch.vionoff", "<vionoff><value>video_on</value></vionoff>",
                "ptz.position", "<position><value>stop</value></position>",
                "tfcard.info", "<tfcard>" + card + "</tfcard>",
                "tfcard.formatprocess", "<process>101</process>", // 100 while formatting, 101 done
                "system.ability", "<system><ability><optional><ptzpreset>1</ptzpreset><ptz>1</ptz><wifi>1</wifi><ntp>1</ntp></optional>"
                        + "<talkin><talkin>1</talkin><g711a>1</g711a></talkin><talkout><talkout>1</talkout><g711a>1</g711a></talkout>"
                        + "<record><supportcardrecord>1</supportcardrecord></record><alarm><motiondetection>1</motiondetection><humanoid>1</humanoid></alarm></ability></system>",
                "product.info", "<product><deviceid>" + uid + "</deviceid><model>IPC</model><version>V1.0.0</version><channels>" + channels + "</channels></product>",
                "system.upgradestatus", "<status>4</status><version>V1.1.0</version><time>2026-06-01 00:00:00</time>", // 4: firmware V1.1.0 offered
                "system.upgradeversion", "<version>V1.1.0</version>",
                "system.upgradeprocess", "<process>0</process>", // 0-100 while upgrading, -2 done
                "motiondetection.info", "<channel><id>1</id><motiondetection><enabled>true</enabled><sensitivity>3</sensitivity></motiondetection></channel>",
                "product.time", "<time><timezone>UTC+0</timezone></time>",
                "device.status", "<tfcardinfolist><info>" + card + "</info></tfcardinfolist>",
                "record.config", "<channel><id>1</id><recordconfig><recordstream>main</recordstream><prerecord>5</prerecord><redundancy>false</redundancy>"
                        + "<packetlength>10</packetlength><recordcontrol>schedule</recordcontrol><schedule>" + week.toString().replace("%s", "standard")
                        + "</schedule></recordconfig></channel>",
                "device.qrcode", "<qrcode>" + uid + "</qrcode>",
                "encode.fps", "<channel>1</channel><fps>15</fps>",
                "device.streamkey", "<streamkey></streamkey>",
                "alarm.motiondetection.schedule", "<enabled>true</enabled><schedule>" + week.toString().replace("%s", "md") + "</schedule>",
                "network.config", "<network><dhcp>true</dhcp><ipaddress>" + Hosts.deviceHost() + "</ipaddress><subnetmask>255.255.255.0</subnetmask><gateway>"
                        + Hosts.deviceHost() + "</gateway></network>",
                "video.timetitle", "<timetitle><channel>1</channel><enabled>true</enabled></timetitle>",
                "movedetection.info", "<enabled>false</enabled>",
                "alarm.crydetection", "<crydetection><enabled>false</enabled></crydetection>",
                "alarm.humandetection", "<humandetection><enabled>false</enabled></humandetection>",
                "humantrace.info", "<enabled>false</enabled>",
                "smart.lightinfo#1", "<room>1</room><lightnum>1</lightnum><lightinfolist><light><lightno>1</lightno><name>Light 1</name><state>2</state></light></lightinfolist>",
                "wifi.list", "<wifi><ssid>StandIn-Home</ssid><rssi>-42</rssi><encrypt>true</encrypt></wifi><wifi><ssid>StandIn-Guest</ssid><rssi>-67</rssi>"
                        + "<encrypt>false</encrypt></wifi><wifi><ssid>StandIn-Office</ssid><rssi>-80</rssi><encrypt>true</encrypt></wifi>",
                "device.attachInfo", "<uid>" + uid + "</uid><formservice>false</formservice><profile><totalchannelnum>" + channels + "</totalchannelnum><camnum>"
                        + channels + "</camnum></profile>" + locks + "<channellist>"
                        + channelList + "</channellist>",
                "system.general", "<system><general><language>" + String.format(pair, "English", "English,Spanish") + "</language><autosynctime>true</autosynctime>"
                        + "<timezone>UTC+0</timezone><datetime>2026-01-01 00:00:00</datetime><datesplit>" + String.format(pair, "-", "-,/")
                        + "</datesplit><dateformat>" + String.format(pair, "YYYY-MM-DD", "YYYY-MM-DD,MM-DD-YYYY") + "</dateformat><timeformat>"
                        + String.format(pair, "24", "12,24") + "</timeformat><dstset><enabled>false</enabled><type>" + String.format(pair, "week", "date,week")
                        + "</type><start><month>3</month><week>5</week><day>0</day><hour>2</hour><minute>0</minute></start><end><month>10</month><week>5</week>"
                        + "<day>0</day><hour>3</hour><minute>0</minute></end></dstset><onstoragefull>overwrite</onstoragefull><deviceid>" + uid
                        + "</deviceid><videostandard>" + String.format(pair, "PAL", "PAL,NTSC") + "</videostandard><hostname>StandIn</hostname>"
                        + "<ability><support_hostname>1</support_hostname></ability></general></system>",
                "alarm.eventlist", "<event><eventtype>1</eventtype><enable>true</enable></event><event><eventtype>2</eventtype><enable>false</enable></event>",
                "alarm.motiondetection", "<channel><id>1</id><motiondetection><enabled>true</enabled><sensitivity>3</sensitivity><pedsenable>0</pedsenable>"
                        + "<region><rownum>18</rownum><colnum>22</colnum></region></motiondetection></channel>",
                "alarm.videolost", "<channel><id>1</id><videolost><enabled>false</enabled></videolost></channel>",
        };
        try {
            store = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            for (int i = 0; i < firstXml.length; i += 2) xml.put(firstXml[i], parse("<content>" + firstXml[i + 1] + "</content>"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String[] firstJson = {
                "hardware.info", "{\"model\":\"IPC\",\"version\":\"V1.0.0\"}",
                "pir.config", "{\"enable\":true,\"sensitivity\":2,\"scheduleList\":[{\"enable\":true,\"start\":\"00:00\",\"end\":\"23:59\"}]}",
                "unlock.qrcode", "{\"qrCodeList\":[]}",
                "smartswitch.info", "{\"roomList\":[{\"number\":1,\"name\":\"Living room\",\"switchList\":[{\"number\":1,\"name\":\"Switch 1\","
                        + "\"switchChannelTotal\":2,\"switchChannelList\":[{\"number\":1,\"name\":\"Lamp\",\"state\":false},{\"number\":2,\"name\":\"Fan\",\"state\":false}]}]}]}",
                "alarm.event", "[{\"eventType\":1,\"enable\":true},{\"eventType\":2,\"enable\":false}]",
                "face.database", "[]",
        };
        for (int i = 0; i < firstJson.length; i += 2) json.put(firstJson[i], JsonParser.parseString(firstJson[i + 1]));
    }

    private static void serve(HttpExchange ex, boolean isJson) throws IOException {
        byte[] out;
        try (InputStream in = ex.getRequestBody()) {
            out = (isJson ? answerJson(new String(in.readAllBytes(), StandardCharsets.UTF_8)) : answerXml(in)).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            ex.sendResponseHeaders(400, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", (isJson ? "application/json" : "application/xml") + ";charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The header's password is the secret (the password of standin.device.user, or the auth code for
     * the LAN user "adminapp2" and for the cloud's user "adminapp", whose dynamic password the cloud
     * hands out as the auth code) plain or hex-encoded, or the "usernametoken" of the secret.
     */
    private static boolean authorized(String user, String sent, String nonce) throws Exception {
        String secret = "adminapp2".equals(user) || "adminapp".equals(user) ? authCode : user().equals(user) ? password() : null;
        if (secret == null) return false;
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((user + nonce + secret).getBytes(StandardCharsets.UTF_8));
        return matches(sent, secret) || Base64.getEncoder().encodeToString(hash).equals(sent);
    }

    private static boolean matches(String sent, String secret) {
        return sent != null && (sent.equals(secret) || sent.equals(QvEncrypt.EncodeDevicePassword(secret)));
    }

    private static synchronized String answerXml(InputStream in) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        Element header = first(root, "header");
        Element body = first(root, "body");
        if (!authorized(text(header, "username"), text(header, "password"), text(header, "nc"))) return reply(ERROR_AUTH, "");
        String command = String.valueOf(text(body, "command")).replaceAll("\\s", "");
        String noun = command.substring(command.indexOf('.') + 1);
        Element content = first(body, "content");
        String ch = channel(content);
        switch (command) {
            case "get.ptz.preset":
                StringBuilder list = new StringBuilder();
                presets.forEach((id, name) -> list.append("<preset><presetid>").append(id).append("</presetid><presetname>").append(name).append("</presetname></preset>"));
                return reply(0, "<presetlist>" + list + "</presetlist>");
            case "set.ptz.preset":
                String id = String.valueOf(nextId++);
                presets.put(id, text(content, "presetname"));
                return reply(0, "<presetid>" + id + "</presetid>");
            case "set.ptz.preset.clear":
                for (Element preset : children(first(content, "presetlist"))) presets.remove(text(preset, "presetid"));
                return reply(0, "");
            case "ctrl.ptz.preset.goto":
                // Going to a preset only checks that its id is kept and answers 0 or
                // ERROR_UNKNOWN; nothing here turns the camera, where a PTZ device moves to the
                // stored position.
                return reply(presets.containsKey(text(first(content, "ptz"), "presetid")) ? 0 : ERROR_UNKNOWN, "");
            case "set.device.opendoor": // one of its locks opens with the unlock password, and the device keeps which
                if (!matches(text(content, "password"), unlockPassword)) return reply(ERROR_PASSWORD, "");
                boolean lock = false;
                for (Element l : children(first(xml.get("device.attachInfo"), "locklist"))) lock |= String.valueOf(text(l, "id")).equals(text(content, "locknum"));
                if (!lock) return reply(ERROR_UNKNOWN, "");
                break;
            case "set.opendoor.checkpassword":
                return reply(matches(text(content, "password"), unlockPassword) ? 0 : ERROR_PASSWORD, "");
            case "set.opendoor.password":
                if (!matches(text(content, "oldpassword"), unlockPassword)) return reply(ERROR_PASSWORD, "");
                unlockPassword = text(content, "newpassword");
                return reply(0, "");
            case "set.seurity.verifycode":
                if (!matches(text(content, "oldcode"), authCode)) return reply(ERROR_PASSWORD, "");
                authCode = text(content, "newcode");
                Cloud.deviceCode(Hosts.deviceUid(), authCode); // a device reports its new code to its cloud
                return reply(0, "");
            case "get.record.session":
            case "get.record.alarmrecord":
                return records(first(content, "record"));
            case "get.alarm.motiondetection.schedule":
                return programs(xml.get(noun));
            case "get.smart.lightinfo": // the lights of the room asked for (scene)
                Element room = xml.get(noun + "#" + text(content, "scene"));
                return reply(0, room != null ? inner(room) : "<room>" + text(content, "scene") + "</room><lightnum>0</lightnum><lightinfolist></lightinfolist>");
            case "set.smart.lightinfo": // light "priority" of room "lightness"
                for (Element light : children(first(xml.get(noun + "#" + text(content, "lightness")), "lightinfolist"))) {
                    if (!String.valueOf(text(light, "lightno")).equals(text(content, "priority"))) continue;
                    first(light, "name").setTextContent(text(content, "name"));
                    first(light, "state").setTextContent(String.valueOf(2 | Long.parseLong(text(content, "lifetime")) & 1));
                    return reply(0, "");
                }
                return reply(ERROR_UNKNOWN, "");
            case "set.tfcard.format": // formatting empties the card at once
                for (String name : new String[]{"tfcard.info", "device.status"}) {
                    Element state = xml.get(name);
                    state.getElementsByTagName("free").item(0).setTextContent(state.getElementsByTagName("total").item(0).getTextContent());
                }
                break;
            case "set.system.upgrade": // the offered firmware installs at once
                Element offer = xml.get("system.upgradestatus");
                offer.getElementsByTagName("status").item(0).setTextContent("0");
                xml.get("system.upgradeprocess").getElementsByTagName("process").item(0).setTextContent("-2");
                xml.get("product.info").getElementsByTagName("version").item(0).setTextContent(text(offer, "version"));
                break;
            case "set.encode.fps":
                content = parse("<content><channel>" + ch + "</channel><fps>" + text(first(content, "channel"), "fps") + "</fps></content>");
                break;
            case "set.network.config":
                Element mask = first(first(content, "network"), "submask");
                if (mask != null) content.getOwnerDocument().renameNode(mask, null, "subnetmask");
                break;
        }
        if (command.startsWith("get.")) {
            Element state = xml.get(noun + "#" + ch);
            if (state == null && xml.get(noun) != null && !ch.isEmpty()) {
                state = (Element) xml.get(noun).cloneNode(true);
                Element chId = first(first(state, "channel"), "id");
                if (chId != null) chId.setTextContent(ch);
            }
            if (state == null) state = xml.get(noun);
            return state == null ? reply(ERROR_UNKNOWN, "") : reply(0, inner(state));
        }
        if (command.startsWith("set.") && content != null) {
            Element kept = xml.containsKey(noun + "#" + ch) ? xml.get(noun + "#" + ch) : xml.get(noun);
            Element value = kept == null ? (Element) store.importNode(content, true) : merge((Element) kept.cloneNode(true), content);
            xml.put(noun, value);
            if (!ch.isEmpty()) xml.put(noun + "#" + ch, value);
        }
        return reply(0, "");
    }

    /**
     * The channel a request names: content/channel/id or content/channel; "" for none.
     */
    private static String channel(Element content) {
        Element channel = first(content, "channel");
        if (channel == null) return "";
        String id = children(channel).isEmpty() ? channel.getTextContent().trim() : text(channel, "id");
        return id == null ? "" : id;
    }

    /**
     * Takes each child of from into into: elements with children are merged child by child, except
     * lists and schedules, which are replaced whole like values.
     */
    private static Element merge(Element into, Element from) {
        for (Element c : children(from)) {
            Element old = first(into, c.getTagName());
            Node taken = store.importNode(c, true);
            List<String> names = new ArrayList<>();
            for (Element item : children(c)) names.add(item.getTagName());
            boolean list = names.size() != names.stream().distinct().count() || "schedule".equals(c.getTagName());
            if (old != null && !names.isEmpty() && !children(old).isEmpty() && !list) merge(old, c);
            else if (old != null) into.replaceChild(taken, old);
            else into.appendChild(taken);
        }
        return into;
    }

    /**
     * The recordings ShadowQvJniApi holds on the requested channel (1-based in the request, answered
     * 0-based as the app counts), type and time (an alarm's timestamp: the recordings holding it).
     */
    private static String records(Element record) {
        String channels = text(record, "channels");
        int ch = Integer.parseInt(channels == null ? text(record, "channel") : channels) - 1;
        String fileType = String.valueOf(text(record, "filetype"));
        String occur = String.valueOf(text(record, "occurtype"));
        String stream = String.valueOf(text(record, "stream"));
        String start = text(record, "starttime") == null ? text(record, "timestamp") : text(record, "starttime");
        long from = start == null ? Long.MIN_VALUE : new QvDateTime(start).parseTime();
        long to = text(record, "endtime") != null ? new QvDateTime(text(record, "endtime")).parseTime()
                : text(record, "timestamp") != null ? from + 1 : Long.MAX_VALUE;
        StringBuilder data = new StringBuilder();
        synchronized (ShadowQvJniApi.RECORDINGS) {
            for (QvMediaFile f : ShadowQvJniApi.RECORDINGS) {
                int type = f.getRecordType();
                if (f.getChNo() != ch || !fileType.equals("all") && f.getMediaType() != (fileType.equals("pic") ? 2 : 1)
                        || !occur.equals("all") && !(type >= 0 && type < OCCUR.length && OCCUR[type].equals(occur))
                        || !stream.equals("all") && f.getStreamType() != (stream.equals("sub") ? 2 : 1)
                        || f.getEndTime().parseTime() <= from || f.getStartTime().parseTime() >= to) {
                    continue;
                }
                data.append("<data><filename>").append(f.getFileName()).append("</filename><channel>").append(ch)
                        .append("</channel><occurtype>").append(type >= 0 && type < OCCUR.length ? OCCUR[type] : "all")
                        .append("</occurtype><filetype>").append(f.getMediaType() == 2 ? "pic" : "rec")
                        .append("</filetype><starttime>").append(f.getStartTime().toStandardFormat())
                        .append("</starttime><endtime>").append(f.getEndTime().toStandardFormat())
                        .append("</endtime><filesize>").append(f.getFileSize() / 1024).append("</filesize><ids>").append(f.getStreamType())
                        .append("</ids><idf>").append(f.getVideoFrameRate()).append("</idf></data>");
            }
        }
        return reply(0, "<page>1</page><datalist>" + data + "</datalist>");
    }

    /**
     * The kept motion-detection schedule as the list of day programs the app reads (empty slots left out).
     */
    private static String programs(Element state) {
        StringBuilder list = new StringBuilder();
        Element schedule = first(state, "schedule");
        for (int d = 0; d < DAYS.length; d++) {
            for (Element time : children(first(schedule, DAYS[d]))) {
                if (String.valueOf(text(time, "start")).equals(text(time, "end"))) continue;
                list.append("<program><enabled>").append(text(state, "enabled")).append("</enabled><day>").append(d)
                        .append("</day><starttime>").append(text(time, "start")).append("</starttime><endtime>")
                        .append(text(time, "end")).append("</endtime></program>");
            }
        }
        return reply(0, list.toString());
    }

    private static String reply(int error, String content) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><envelope><body><error>" + error + "</error><content>" + content + "</content></body></envelope>";
    }

    private static String inner(Element state) throws Exception {
        StringWriter out = new StringWriter();
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        for (Element c : children(state)) transformer.transform(new DOMSource(c), new StreamResult(out));
        return out.toString();
    }

    private static Element parse(String text) throws Exception {
        Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        return (Element) store.importNode(e, true);
    }

    private static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) list.add((Element) n);
        }
        return list;
    }

    private static Element first(Element e, String tag) {
        for (Element c : children(e)) {
            if (c.getTagName().equals(tag)) return c;
        }
        return null;
    }

    private static String text(Element e, String tag) {
        Element c = first(e, tag);
        return c == null ? null : c.getTextContent().trim();
    }

    private static synchronized String answerJson(String text) throws Exception {
        JsonObject request = JsonParser.parseString(text).getAsJsonObject();
        JsonObject header = request.getAsJsonObject("header");
        JsonObject body = request.getAsJsonObject("body");
        if (!authorized(string(header, "username"), string(header, "password"), string(header, "nc"))) return jsonReply(ERROR_AUTH, null);
        String command = String.valueOf(string(body, "command")).replaceAll("\\s", "");
        String noun = command.substring(command.indexOf('.') + 1);
        JsonElement content = body.get("content");
        JsonObject object = content != null && content.isJsonObject() ? content.getAsJsonObject().deepCopy() : new JsonObject();
        JsonArray codes = json.get("unlock.qrcode").getAsJsonObject().getAsJsonArray("qrCodeList");
        switch (command) {
            case "create.unlock.qrcode":
                String id = "QR" + nextId++;
                object.addProperty("qrCodeInfo", id);
                object.addProperty("used", 0);
                codes.add(object);
                JsonObject created = new JsonObject();
                created.addProperty("qrCodeInfo", id);
                return jsonReply(0, created);
            case "get.unlock.qrcode": { // each code with its minutes left from its start and its uses left
                JsonObject answer = new JsonObject();
                answer.add("qrCodeList", new JsonArray());
                for (JsonElement kept : codes) {
                    JsonObject code = kept.getAsJsonObject().deepCopy();
                    int uses = code.get("useNum").getAsInt();
                    code.addProperty("validTime", minutesLeft(code));
                    for (JsonElement channel : code.getAsJsonArray("channelList")) {
                        for (JsonElement lock : channel.getAsJsonObject().getAsJsonArray("lockList")) {
                            lock.getAsJsonObject().add("lockDescribe", lock.getAsJsonObject().get("name"));
                            lock.getAsJsonObject().addProperty("numbers", uses == -1 ? -1 : uses - code.get("used").getAsInt());
                        }
                    }
                    answer.getAsJsonArray("qrCodeList").add(code);
                }
                return jsonReply(0, answer);
            }
            case "modify.unlock.qrcode":
                for (JsonElement code : codes) {
                    if (code.getAsJsonObject().get("qrCodeInfo").equals(object.get("qrCodeInfo"))) code.getAsJsonObject().add("qrCodeName", object.get("name"));
                }
                return jsonReply(0, null);
            case "delete.unlock.qrcode":
                for (JsonElement gone : object.getAsJsonArray("list")) {
                    for (int i = codes.size() - 1; i >= 0; i--) {
                        if (codes.get(i).getAsJsonObject().get("qrCodeInfo").equals(gone)) codes.remove(i);
                    }
                }
                return jsonReply(0, null);
            case "add.room": {
                JsonObject room = new JsonObject();
                room.addProperty("number", nextId++);
                room.add("name", object.get("name"));
                room.add("switchList", new JsonArray());
                rooms().add(room);
                return jsonReply(0, null);
            }
            case "delete.room":
                return jsonReply(rooms().remove(smartSwitch(object.get("id"))) ? 0 : ERROR_UNKNOWN, null);
            case "add.smartswitch": { // a new switch with two channels in room "value"
                JsonObject room = smartSwitch(object.get("value"));
                if (room == null) return jsonReply(ERROR_UNKNOWN, null);
                int number = nextId++;
                room.getAsJsonArray("switchList").add(JsonParser.parseString("{\"number\":" + number + ",\"name\":\"Switch " + number
                        + "\",\"switchChannelTotal\":2,\"switchChannelList\":[{\"number\":1,\"name\":\"Channel 1\",\"state\":false},"
                        + "{\"number\":2,\"name\":\"Channel 2\",\"state\":false}]}"));
                return jsonReply(0, null);
            }
            case "delete.smartswitch": { // switch "end" of room "start"
                JsonObject room = smartSwitch(object.get("start"));
                return jsonReply(room != null && room.getAsJsonArray("switchList").remove(smartSwitch(object.get("start"), object.get("end"))) ? 0 : ERROR_UNKNOWN, null);
            }
            case "modify.smartswitch.name": // a room (type 1), switch (2) or switch channel (3), by its numbers
                for (JsonElement rename : object.getAsJsonArray("renameList")) {
                    JsonObject r = rename.getAsJsonObject();
                    JsonElement[] numbers = {r.get("roomNumber"), r.get("switchNumber"), r.get("switchChannelNumber")};
                    JsonObject named = smartSwitch(Arrays.copyOf(numbers, r.get("type").getAsInt()));
                    if (named == null) return jsonReply(ERROR_UNKNOWN, null);
                    named.add("name", r.get("name"));
                }
                return jsonReply(0, null);
            case "set.smartswitch.control": {
                JsonObject channel = smartSwitch(object.get("roomNumber"), object.get("switchNumber"), object.get("switchChannelNumber"));
                if (channel == null) return jsonReply(ERROR_UNKNOWN, null);
                channel.add("state", object.get("open"));
                return jsonReply(0, null);
            }
        }
        String ch = object.has("channel") ? "#" + object.get("channel") : "";
        if (command.startsWith("get.")) {
            JsonElement state = json.containsKey(noun + ch) ? json.get(noun + ch) : json.get(noun);
            return state == null ? jsonReply(ERROR_UNKNOWN, null) : jsonReply(0, state);
        }
        if (command.startsWith("set.") && content != null) {
            object.remove("channel");
            JsonElement value = !content.isJsonObject() ? content : object.size() == 1 && object.has("list") ? object.get("list") : object;
            json.put(noun, value);
            if (!ch.isEmpty()) json.put(noun + ch, value);
        }
        return jsonReply(0, null);
    }

    private static JsonArray rooms() {
        return json.get("smartswitch.info").getAsJsonObject().getAsJsonArray("roomList");
    }

    /**
     * The room, switch or switch channel of the smart-switch state at the numbers (room, switch, channel); null for none.
     */
    private static JsonObject smartSwitch(JsonElement... numbers) {
        JsonObject at = json.get("smartswitch.info").getAsJsonObject();
        String[] lists = {"roomList", "switchList", "switchChannelList"};
        for (int i = 0; i < numbers.length && at != null; i++) {
            JsonObject next = null;
            for (JsonElement item : at.getAsJsonArray(lists[i])) {
                if (item.getAsJsonObject().get("number").getAsInt() == numbers[i].getAsInt()) next = item.getAsJsonObject();
            }
            at = next;
        }
        return at;
    }

    /**
     * Minutes an unlock QR code has left of the minutes ("times") it is valid from its start; -1 for one valid forever.
     */
    private static long minutesLeft(JsonObject code) throws Exception {
        int times = code.get("times").getAsInt();
        long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(code.get("startTime").getAsString()).getTime() + times * 60000L;
        return times == -1 ? -1 : Math.floorDiv(end - System.currentTimeMillis() + 59999, 60000);
    }

    private static String string(JsonObject o, String name) {
        return o == null || !o.has(name) || o.get(name).isJsonNull() ? null : o.get(name).getAsString();
    }

    private static String jsonReply(int error, JsonElement content) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        if (content != null) body.add("content", content);
        JsonObject reply = new JsonObject();
        reply.add("body", body);
        return reply.toString();
    }
}
