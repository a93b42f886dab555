/*
 * Client of the alarm server, reached by resolving the alarm service (type 1) through
 * QvLocationManager and building a Retrofit API for it. Each request is an XML envelope whose
 * header carries the shared client ids and session from SDKVariates. Answers are parsed with
 * Simple XML, and check turns them into errors when the header result is not 0. Every call except
 * alarmServerLogout goes through loggedIn, which runs alarm-login once per account and remembers
 * that account. initParams must therefore run first to supply the client id, type and language,
 * and alarmServerLogout clears the remembered account.
 */
package com.taltalia.core;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvweb.Alarm.api.AlarmApi;
import com.taltalia.qvweb.Alarm.bean.request.AlarmLoginReqContent;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.Alarm.bean.response.AlarmListQueryResp;
import com.taltalia.qvweb.Alarm.bean.response.RespHeader;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.QvLocationManager;
import com.taltalia.qvweb.userauth.UserAuthJsonRequestHelper;
import com.taltalia.qvweb.userauth.bean.request.Envelope;
import com.taltalia.qvweb.userauth.bean.request.Header;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

import java.util.List;

import io.reactivex.Observable;

/**
 * The alarm server: alarm messages and the alarm push settings of devices. Its address comes
 * from service discovery (service type 1); the first request of an account logs this client in
 * there with its push token.
 */
public class QvAlarmCore {
    private static final QvAlarmCore INSTANCE = new QvAlarmCore();
    /**
     * Service type passed to QvLocationManager to look up the alarm server address.
     */
    private static final int SERVICE_ALARM = 1;
    private String clientId;
    private int clientType;
    private String notifyLang;
    /**
     * Account the server last accepted an alarm-login for. When it matches SDKVariates.ACCOUNT_ID,
     * a new login is skipped.
     */
    private String loggedInAccount;

    public static QvAlarmCore getInstance() {
        return INSTANCE;
    }

    private QvAlarmCore() {
    }

    /**
     * Sets both the shared SDKVariates values, which envelope reads, and the fields that go into
     * the alarm-login body.
     */
    public void initParams(String cid, int clientType, String clientId, String notifyLang) {
        SDKVariates.CID = cid;
        SDKVariates.CLIENT_TYPE = clientType;
        SDKVariates.ALARM_CLIENT_ID = clientId;
        this.clientId = clientId;
        this.clientType = clientType;
        this.notifyLang = notifyLang;
    }

    /**
     * Answer with only a header, for commands whose sole result is success or failure.
     */
    @Root(name = "envelope", strict = false)
    static class Resp {
        @Element(name = "header", required = false)
        RespHeader header;
    }

    @Root(name = "envelope", strict = false)
    static class SettingsResp {
        @Element(name = "header", required = false)
        RespHeader header;
        @Element(name = "content", required = false)
        Settings content;
    }

    /**
     * Used by alarm-push-query and alarm-push-set as request content, and read back as the query's
     * answer.
     */
    @Root(name = "content", strict = false)
    static class Settings {
        @Element(name = "umid", required = false)
        String umid;
        @Element(name = "chno", required = false)
        Integer chno;
        @Element(name = "type", required = false)
        Integer type;
        @Element(name = "share", required = false)
        Integer share;
        @Element(name = "detail", required = false)
        long detail;
        @Element(name = "enable", required = false)
        int enable;
    }

    /**
     * Content for alarm-logout (client and account) and for alarm-delete (ids).
     */
    @Root(name = "content")
    static class Ids {
        @Element(name = "client", required = false)
        String client;
        @Element(name = "account", required = false)
        String account;
        @ElementList(name = "ids", entry = "id", required = false)
        List<String> ids;
    }

    /**
     * Content of alarm-list-query. page and pagesize are required elements; the rest are optional.
     */
    @Root(name = "content")
    static class Query {
        @Element(name = "startid", required = false)
        String startId;
        @Element(name = "page")
        int page;
        @Element(name = "pagesize")
        int pageSize;
        @ElementList(name = "devids", entry = "devid", required = false)
        List<String> devIds;
        @ElementList(name = "types", entry = "type", required = false)
        List<String> types;
        @Element(name = "starttime", required = false)
        String startTime;
        @Element(name = "endtime", required = false)
        String endTime;
    }

    /**
     * Header fields are read from SDKVariates on each call, so a later login's session id is
     * picked up. The command name selects the server operation.
     */
    private static Envelope<Object> envelope(String command, Object content) {
        Header.Client client = new Header.Client(SDKVariates.ALARM_CLIENT_ID, SDKVariates.CLIENT_TYPE,
                SDKVariates.OEM_ID, SDKVariates.APP_ID);
        return new Envelope<>(new Header(UserAuthJsonRequestHelper.FLAG, UserAuthJsonRequestHelper.VERSION,
                command, 0, SDKVariates.SESSION_ID, "", client), content);
    }

    private Observable<AlarmApi> api() {
        // The API is built from whatever address the alarm service currently resolves to.
        return QvLocationManager.getInstance().getCurrentService(SERVICE_ALARM).flatMap(RetrofitUtil::getAlarmApi);
    }

    private static <R> Observable<R> check(R resp, RespHeader header) {
        // A missing header counts as code -1, so it fails just as a non-zero result does.
        int code = header == null ? -1 : header.getResult();
        // A non-zero code becomes an error emission that carries that code, through EmitterUtils.
        if (code != 0) return Observable.create(e -> EmitterUtils.onError(e, code));
        return Observable.just(resp);
    }

    private <R> Observable<R> send(AlarmApi api, String command, Object content, Class<R> cls) {
        // The raw body is parsed into cls with strict mode off, so unknown elements are ignored.
        return api.request(envelope(command, content)).map(body -> new Persister().read(cls, body.string(), false));
    }

    /**
     * The API of the alarm server, logged in with the current account.
     */
    private Observable<AlarmApi> loggedIn() {
        return api().flatMap(api -> {
            // The account is read when the API arrives, not when loggedIn was called.
            String account = SDKVariates.ACCOUNT_ID;
            // Skips the login when this account has already logged in. A null account always logs
            // in again.
            if (account != null && account.equals(loggedInAccount)) return Observable.just(api);
            AlarmLoginReqContent content = new AlarmLoginReqContent(
                    new AlarmLoginReqContent.Client(clientId, SpUtil.getInstance().getAppFcmPushToken(),
                            SDKVariates.PUSH_TOKEN_TYPE, clientType, SDKVariates.OEM_ID, SDKVariates.APP_ID, notifyLang),
                    new AlarmLoginReqContent.Account(account, DownChannelManager.getInstance().getRequestUrl()), null, null);
            return send(api, "alarm-login", content, Resp.class)
                    .flatMap(resp -> check(resp, resp.header))
                    .map(resp -> {
                        // Recorded only after check passes, so a failed login is tried again on
                        // the next call.
                        loggedInAccount = account;
                        return api;
                    });
        });
    }

    /**
     * Logs in at the alarm server with the current account and the FCM token, so that pushes reach
     * this phone; nothing is sent when the account is logged in there already.
     */
    public Observable<Integer> alarmServerLogin() {
        // Emits 0 once the client is logged in, whether the login ran now or earlier.
        return loggedIn().map(api -> 0);
    }

    private Observable<Integer> command(String command, Object content) {
        // Makes sure the client is logged in, runs the command, and maps success to 0.
        return loggedIn().flatMap(api -> send(api, command, content, Resp.class))
                .flatMap(resp -> check(resp, resp.header)).map(resp -> 0);
    }

    public Observable<Integer> alarmServerLogout(String clientId, String accountId) {
        Ids content = new Ids();
        content.client = clientId;
        content.account = accountId;
        // Goes straight to the API without loggedIn. On success loggedInAccount is cleared, so the
        // next call logs in again.
        return api().flatMap(api -> send(api, "alarm-logout", content, Resp.class))
                .flatMap(resp -> check(resp, resp.header))
                .map(resp -> {
                    loggedInAccount = null;
                    return 0;
                });
    }

    /**
     * One page (from 0) of the alarm messages up to the message id startId ("0": the newest), of the
     * given devices and event types (all for empty lists).
     */
    public Observable<QvAlarmMsg> queryAlarmInfo(String startId, int page, int pageSize, List<String> devIds,
                                                 List<String> types, String startTime, String endTime) {
        Query content = new Query();
        content.startId = startId;
        content.page = page;
        content.pageSize = pageSize;
        content.devIds = devIds;
        content.types = types;
        content.startTime = startTime;
        content.endTime = endTime;
        // queryAlarmList is a typed endpoint of its own, so the header is read through
        // getRespHeader rather than through send.
        return loggedIn().flatMap(api -> api.queryAlarmList(envelope("alarm-list-query", content)))
                .flatMap(resp -> check(resp, resp.getRespHeader()))
                .map(QvAlarmCore::toAlarmMsg);
    }

    private static QvAlarmMsg toAlarmMsg(AlarmListQueryResp resp) {
        QvAlarmMsg msg = new QvAlarmMsg();
        AlarmListQueryResp.Content content = resp.getContent();
        // An answer without content gives an empty message with default values.
        if (content == null) return msg;
        msg.setMaxId(content.getMaxid());
        msg.setUnreadCnt(content.getUnreadcnt());
        try {
            // A missing or non-numeric total falls back to 0 instead of failing the query; "12"
            // gives 12.
            msg.setTotalCnt(Integer.parseInt(content.getTotoalcnt()));
        } catch (NumberFormatException e) {
            msg.setTotalCnt(0);
        }
        if (content.getRecord() == null || content.getRecord().getAlarmList() == null) return msg;
        Gson gson = new Gson();
        for (AlarmListQueryResp.AlarmItem item : content.getRecord().getAlarmList()) {
            // Each item is copied into a JsonObject and turned into a QvAlarmMsgItem by Gson,
            // which fills the fields by these key names.
            JsonObject json = new JsonObject();
            json.addProperty("id", item.getId());
            json.addProperty("alarmId", item.getAlarmid());
            json.addProperty("devId", item.getDevid());
            json.addProperty("chName", item.getChname());
            json.addProperty("chNum", item.getChno());
            json.addProperty("event", item.getEvent());
            json.addProperty("msgState", item.getMsgstate());
            // A missing sensor gives channel 0.
            json.addProperty("sensorChannel", item.getSensor() == null ? 0 : item.getSensor().getChannel());
            json.addProperty("source", item.getSource());
            json.addProperty("sourceName", item.getSourceName());
            json.addProperty("time", item.getTime());
            msg.getList().add(gson.fromJson(json, QvAlarmMsgItem.class));
        }
        return msg;
    }

    public Observable<QvAlarmStatus> queryAlarmSettings(String umid, boolean ifShare, Integer channel) {
        Settings content = new Settings();
        content.umid = umid;
        content.chno = channel;
        // share is sent as 1 or 0. type, detail and enable keep their defaults here: null, 0 and
        // 0.
        content.share = ifShare ? 1 : 0;
        return loggedIn().flatMap(api -> send(api, "alarm-push-query", content, SettingsResp.class))
                .flatMap(resp -> check(resp, resp.header))
                .map(resp -> resp.content == null ? new QvAlarmStatus(0, ifShare, false)
                        : new QvAlarmStatus(resp.content.detail, ifShare, resp.content.enable == 1));
    }

    public Observable<Integer> setAlarmPush(String umid, Integer cloudType, Integer channel, QvAlarmStatus status) {
        Settings content = new Settings();
        content.umid = umid;
        content.type = cloudType;
        content.chno = channel;
        // The status detail and enable flag are copied, so an enabled status becomes 1.
        content.detail = status.getDetail();
        content.enable = status.isEnable() ? 1 : 0;
        return command("alarm-push-set", content);
    }

    public Observable<Integer> deleteAlarmList(List<String> ids) {
        Ids content = new Ids();
        content.ids = ids;
        // Only ids is set; client and account stay null.
        return command("alarm-delete", content);
    }

    public Observable<Integer> alarmSetRecordState(int state, List<AlarmSetRecordStateReqContent.Record> records) {
        // The state and records go in the helper's own content class.
        return command("alarm-record-state-set", new AlarmSetRecordStateReqContent(state, records));
    }
}
