/*
 * Each public method picks a command name and a content, and envelope() adds a header read from
 * SDKVariates at that moment. Most methods pass alternating key and value arguments, which become
 * a Fields content. The rest pass a ready request object, which the XML library writes by that
 * object's own annotations. Fields.Writer turns Fields into child elements, recursing into nested
 * Fields and lists, so optional values given as null vanish from the XML.
 */
package com.taltalia.qvweb.userauth;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.bean.request.AllDeviceShareToContent;
import com.taltalia.qvweb.userauth.bean.request.DevListReqContent;
import com.taltalia.qvweb.userauth.bean.request.Envelope;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesNewContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.Header;
import com.taltalia.qvweb.userauth.bean.request.HsDevUpdateReqContent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;
import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * Builds the XML requests of the account server: an Envelope whose header names the command and
 * carries client and session (as UserAuthJsonRequestHelper does), and whose content holds the
 * request's values. Nothing is sent from here.
 */
public class UserAuthRequestHelper {

    /**
     * A content of plain values, written as one element per key; a list is written as an element
     * with one "item" child per entry. Null values are left out.
     */
    @Root(name = "content")
    @Convert(Fields.Writer.class)
    public static class Fields {
        /**
         * LinkedHashMap keeps insertion order, so elements appear in the order the pairs were
         * given; a repeated key keeps its first position but takes the later value.
         */
        final Map<String, Object> values = new LinkedHashMap<>();

        /**
         * Pairs alternate key and value: ("a", 1, "b", null) gives a=1 and b=null. A non-String
         * key throws ClassCastException, and an odd count throws ArrayIndexOutOfBoundsException at
         * the last key.
         */
        Fields(Object... pairs) {
            for (int i = 0; i < pairs.length; i += 2) values.put((String) pairs[i], pairs[i + 1]);
        }

        public static class Writer implements Converter<Fields> {
            @Override
            public Fields read(InputNode node) {
                // Reading ignores the XML and returns an empty Fields, so parsed values are
                // discarded.
                return new Fields();
            }

            @Override
            public void write(OutputNode node, Fields fields) throws Exception {
                for (Map.Entry<String, Object> e : fields.values.entrySet()) {
                    // Skipping null drops the element entirely, so userLogin with a null authCode
                    // writes only account, password and type.
                    if (e.getValue() != null) value(node.getChild(e.getKey()), e.getValue());
                }
            }

            private void value(OutputNode node, Object value) throws Exception {
                if (value instanceof Fields) {
                    write(node, (Fields) value);
                } else if (value instanceof List) {
                    // A list writes one "item" child per entry under the key's element: devices
                    // ["a","b"] gives an item a and an item b. A Fields entry becomes an item with
                    // its own children, as friendDeleteDevice uses. An empty list gives no item
                    // children.
                    for (Object item : (List<?>) value) value(node.getChild("item"), item);
                } else {
                    // Other values go through String.valueOf, so Integer 1 becomes "1" and int 0
                    // becomes "0".
                    node.setValue(String.valueOf(value));
                }
            }
        }
    }

    /**
     * Header values are read when the envelope is built, so a later SESSION_ID change does not
     * reach envelopes already made.
     */
    private static Envelope<?> envelope(String command, Object content) {
        Header.Client client = new Header.Client(SDKVariates.ALARM_CLIENT_ID, SDKVariates.CLIENT_TYPE,
                SDKVariates.OEM_ID, SDKVariates.APP_ID);
        return new Envelope<>(new Header(UserAuthJsonRequestHelper.FLAG, UserAuthJsonRequestHelper.VERSION,
                command, 0, SDKVariates.SESSION_ID, "", client), content);
    }

    /**
     * Matches only calls with two or more values after the command; a single extra argument
     * selects the content overload above.
     */
    private static Envelope<?> envelope(String command, Object... pairs) {
        return envelope(command, new Fields(pairs));
    }

    /**
     * type is an int, so it is always written, even as 0.
     */
    public static Envelope<?> userLogin(QvUser user) {
        return envelope("user-login", "account", user.getAccount(), "password", user.getPwd(),
                "type", user.getType(), "auth-code", user.getAuthCode());
    }

    public static Envelope<?> AccountInfoModify(String info) {
        return envelope("account-info-modify", "info", info);
    }

    /**
     * Null fields of user are left out, so a user with only an email gets no mobile element.
     */
    public static Envelope<?> getAccountRegisterReqBody(QvUser user, String authCodePara) {
        return envelope("account-register", "account", user.getAccount(), "password", user.getPwd(),
                "email", user.getEmail(), "mobile", user.getMobile(), "nick", user.getNick(),
                "auth-code", user.getAuthCode(), "auth-code-para", authCodePara);
    }

    /**
     * The device supplies its id and auth code; the password comes from the caller.
     */
    public static Envelope<?> getUserFreeRegisterReqBody(QvDevice device, String password) {
        return envelope("user-free-register", "device-id", device.getUmid(), "out-auth-code", device.getAuthCode(),
                "password", password);
    }

    public static Envelope<?> getPasswordModifyReqBody(String oldPwd, String newPwd) {
        return envelope("password-modify", "old-password", oldPwd, "new-password", newPwd);
    }

    public static Envelope<?> resetUserPwd(QvUser user, String type) {
        return envelope("user-pwd-reset", "account", user.getAccount(), "type", type);
    }

    public static Envelope<?> resetUserPwdByPhone(String account, String authCode, String password) {
        return envelope("user-pwd-reset-by-code", "account", account, "auth-code", authCode, "password", password);
    }

    public static Envelope<?> userAuthByPhone(String account, String authCode) {
        return envelope("user-auth-by-code", "account", account, "auth-code", authCode);
    }

    /**
     * "is-hs-device" takes the device's cloud type info, and a null value drops that element.
     */
    public static Envelope<?> getBindDeviceReqBody(QvDevice device) {
        return envelope("device-bind", "device-id", device.getUmid(), "device-name", device.getDevName(),
                "out-auth-code", device.getAuthCode(), "is-hs-device", device.getDeviceCloudTypeInfo());
    }

    public static Envelope<?> getDevBindingStatusReqBody(QvDevice device) {
        return envelope("device-binding-status", "device-id", device.getUmid(), "is-hs-device", device.getDeviceCloudTypeInfo());
    }

    public static Envelope<?> getDevUnbindReqBody(QvDevice device) {
        return envelope("device-unbind", "device-id", device.getUmid(), "is-hs-device", device.getDeviceCloudTypeInfo());
    }

    /**
     * Only the two flags vary; every call passes the same fixed values for the other
     * DevListReqContent arguments.
     */
    public static Envelope<?> getDevList(int manualAccept, int acceptSubShare) {
        return envelope("device-list", new DevListReqContent("", 0, 1000, 1, "", manualAccept, null, acceptSubShare));
    }

    /**
     * The trailing 1 is the same for every update.
     */
    public static Envelope<?> updateHsDevice(QvDevice device) {
        return envelope("hs-device-update", new HsDevUpdateReqContent(device.getUmid(), device.getPassword(),
                device.getChannelNum(), device.getModel(), device.getTransparentBasedata(), 1));
    }

    public static Envelope<?> deviceModifyMemo(String umid, Integer isHsDevice, String memo) {
        return envelope("device-modify-memo", "device-id", umid, "is-hs-device", isHsDevice, "memo", memo);
    }

    /**
     * The argument order differs from deviceModifyMemo, but both write device-id, then
     * is-hs-device, then the text element.
     */
    public static Envelope<?> deviceModifyName(String umid, String name, Integer isHsDevice) {
        return envelope("device-modify-name", "device-id", umid, "is-hs-device", isHsDevice, "device-name", name);
    }

    public static Envelope<?> friendDelDevice(List<String> umids) {
        return envelope("friend-del-device", "devices", umids);
    }

    /**
     * Same command as friendDelDevice, but each entry is a nested Fields, giving item elements
     * with duid and is-hs-device children instead of bare ids.
     */
    public static Envelope<?> friendDeleteDevice(List<QvDevice> devices) {
        List<Fields> items = new ArrayList<>();
        for (QvDevice device : devices) items.add(new Fields("duid", device.getUmid(), "is-hs-device", device.getDeviceCloudTypeInfo()));
        return envelope("friend-del-device", "devices", items);
    }

    public static Envelope<?> noLoginShareUnbind(String umid) {
        return envelope("nologin-share-unbind", "duid", umid);
    }

    public static Envelope<?> getFriendsList() {
        // The cast makes Java choose envelope(String, Object) over the varargs form, so the
        // content is null rather than an empty Fields.
        return envelope("friend-list", (Object) null);
    }

    public static Envelope<?> friendMemoEdit(String account, String memoName, String result) {
        return envelope("friend-memo-edit", "account", account, "memo-name", memoName, "result", result);
    }

    public static Envelope<?> friendSearch(String account) {
        return envelope("friend-search", "account", account);
    }

    public static Envelope<?> friendDeviceShared(String umid, Integer isHsDevice) {
        return envelope("friend-device-shared-list", "duid", umid, "is-hs-device", isHsDevice);
    }

    public static Envelope<?> friendDeviceAddShare(String umid, Integer isHsDevice, boolean directShare,
                                                   List<FriendsDeviceAddShareReqContent.Item> items) {
        // directShare is sent as 1 or 0.
        return envelope("friend-device-add-share", new FriendsDeviceAddShareReqContent(umid, isHsDevice, directShare ? 1 : 0, items));
    }

    public static Envelope<?> friendsDeleteDevice(String umid, Integer isHsDevice, FriendsCancelDeviceShareReqContent.FriendsContent friends) {
        return envelope("friends-cancel-device-share", new FriendsCancelDeviceShareReqContent(umid, isHsDevice, friends));
    }

    public static Envelope<?> friendDeviceAuditShare(String umid, Integer isHsDevice, String accountId, int expire) {
        return envelope("friend-device-audit-share", "duid", umid, "is-hs-device", isHsDevice,
                "account-id", accountId, "expire", expire);
    }

    /**
     * Both overloads send the same command; the static type of devices picks the content class.
     */
    public static Envelope<?> FriendsCancelSharedDevices(String accountId, String powers, FriendsCancelSharedDevicesContent.Devices devices) {
        return envelope("friends-cancel-shared-devices", new FriendsCancelSharedDevicesContent(accountId, powers, devices));
    }

    public static Envelope<?> FriendsCancelSharedDevices(String accountId, String powers, FriendsCancelSharedDevicesNewContent.Devices devices) {
        return envelope("friends-cancel-shared-devices", new FriendsCancelSharedDevicesNewContent(accountId, powers, devices));
    }

    public static Envelope<?> shareDeviceGetCode(String umid, Integer isHsDevice) {
        return envelope("share-device-get-code", "duid", umid, "is-hs-device", isHsDevice);
    }

    public static Envelope<?> shareDeviceAcceptInvitation(String umid, Integer isHsDevice, String accountId,
                                                          String oldInviteCode, String newInviteCode) {
        return envelope("share-device-accept-invitation", "duid", umid, "is-hs-device", isHsDevice,
                "account-id", accountId, "old-invite-code", oldInviteCode, "invite-code", newInviteCode);
    }

    /**
     * The first AllDeviceShareToContent argument is always null here.
     */
    public static Envelope<?> getAllDeviceShareTo(int acceptSubShare, String umid, String toUuid, Integer isHsDevice) {
        return envelope("all-device-share-to", new AllDeviceShareToContent(null, acceptSubShare,
                umid, toUuid, isHsDevice));
    }

    public static Envelope<?> noLoginShareInvitationCreate(String umid, String name, String id, String powers) {
        return envelope("nologin-share-create", "duid", umid, "group-name", name, "id", id, "powers", powers);
    }

    public static Envelope<?> noLoginShareInvitationAccept(String umid, String code, String verify, String account,
                                                           int create, String password) {
        // create is an int and so is always written; the other values drop out when null.
        return envelope("nologin-share-accept", "duid", umid, "code", code, "verify", verify, "account", account,
                "create", create, "password", password);
    }

    public static Envelope<?> noLoginShareInvitationUpdate(String id, String powers, String name) {
        return envelope("nologin-share-update", "id", id, "powers", powers, "group-name", name);
    }

    public static Envelope<?> noLoginShareInvitationDelete(String id) {
        return envelope("nologin-share-delete", "id", id);
    }

    public static Envelope<?> noLoginShareInvitationList(String umid) {
        return envelope("nologin-share-list", "duid", umid);
    }
}
