/*
 * Builds JSON request bodies for the user-auth service: sub-device listing, sub-device visibility,
 * device binding, sub-device sharing and share invitations. Each public builder fills a request
 * content bean from SDK entities. It then wraps the bean in an Envelope whose header comes from
 * initHeader, with a per-operation command string, and returns it as a QvRequestBody. Header
 * values are read from SDKVariates and VERSION at build time. getRequestBody with a sequence
 * number re-stamps the session and sequence on an envelope that already exists.
 */
package com.taltalia.qvweb.userauth;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.bean.QvRequestBody;
import com.taltalia.qvweb.userauth.bean.json.request.AcceptSubDevsShareInviteReqContent;
import com.taltalia.qvweb.userauth.bean.json.request.BindDeviceV2Content;
import com.taltalia.qvweb.userauth.bean.json.request.GenerateSubDevsShareInviteReqContent;
import com.taltalia.qvweb.userauth.bean.json.request.GetSubDeviceListReqContent;
import com.taltalia.qvweb.userauth.bean.json.request.SetSubDeviceVisibilityReqContent;
import com.taltalia.qvweb.userauth.bean.json.request.ShareSubDevicesReqContent;
import com.taltalia.qvweb.userauth.bean.request.Envelope;
import com.taltalia.qvweb.userauth.bean.request.Header;

import java.util.ArrayList;
import java.util.List;

public class UserAuthJsonRequestHelper {

    /**
     * Passed as the first header argument of every request built here.
     */
    public static final String FLAG = "tdkcloud";
    /**
     * Mutable and read at each header build, so a new value applies only to requests built
     * afterwards; empty until assigned.
     */
    public static String VERSION = "";
    private static final String CONTENT_TYPE_JSON = "application/json;charset=utf-8";
    /**
     * Command strings placed in the header to select the server operation for each builder.
     */
    private static final String COMMAND_GET_SUB_DEVICE = "get-subdev-list";
    private static final String COMMAND_SET_SUB_DEVICE_VISIBILITY = "set-subdev-visibility";
    private static final String COMMAND_BIND_DEVICE_V2 = "device-bind-v2";

    private static final String COMMAND_GENERATE_SUB_DEVS_SHARE_INVITATION = "generate-subdevs-share-invitation";
    private static final String COMMAND_ACCEPT_SUB_DEVS_SHARE_INVITATION = "accept-subdevs-share-invitation";
    private static final String COMMAND_SHARE_SUB_DEVICES = "share-subdevs";
    /**
     * Serializer used only by getJsonString.
     */
    private static Gson gson = new Gson();

    public static QvRequestBody getSubDeviceList(List<String> duIdList) {
        // Defaults acceptSubShare to 0, which leaves both share-related fields null.
        return getSubDeviceList(duIdList, 0);
    }

    public static QvRequestBody getSubDeviceList(List<String> duIdList, int acceptSubShare) {
        return getSubDeviceList(duIdList, acceptSubShare, null);
    }

    public static QvRequestBody getSubDeviceList(List<String> duIdList, int acceptSubShare, List<Integer> deviceTypeList) {
        GetSubDeviceListReqContent contentBean = new GetSubDeviceListReqContent();

        contentBean.setDeviceid(duIdList);
        // Only exactly 1 is forwarded, and deviceTypeList is sent only then. Example:
        // acceptSubShare 2 with device types [5] sets both fields to null.
        contentBean.setAcceptSubShare(acceptSubShare == 1 ? Integer.valueOf(acceptSubShare) : null);
        contentBean.setDeviceTypeList(acceptSubShare == 1 ? deviceTypeList : null);

        Envelope<GetSubDeviceListReqContent> envelope = new Envelope<>(initHeader(COMMAND_GET_SUB_DEVICE), contentBean);
        return getRequestBody(envelope);
    }

    public static QvRequestBody setSubDeviceVisibility(String duId, List<QvDeviceAttachmentInfo.SubDevice> subDevices) {
        SetSubDeviceVisibilityReqContent contentBean = new SetSubDeviceVisibilityReqContent();
        contentBean.setDuid(duId);

        List<SetSubDeviceVisibilityReqContent.ItemsBean> items = new ArrayList<>();
        for (QvDeviceAttachmentInfo.SubDevice subDevice : subDevices) {
            SetSubDeviceVisibilityReqContent.ItemsBean item = new SetSubDeviceVisibilityReqContent.ItemsBean();
            // A null visibility counts as hidden, so only an explicit true yields 1.
            item.setVisible((subDevice.getVisibility() != null && subDevice.getVisibility()) ? 1 : 0);
            item.setParentsubcode(subDevice.getParentCode());
            item.setSubcode(subDevice.getCode());
            items.add(item);
        }

        contentBean.setItems(items);
        return getRequestBody(new Envelope(initHeader(COMMAND_SET_SUB_DEVICE_VISIBILITY), contentBean));
    }

    public static QvRequestBody bindDeviceV2(QvDevice device, String secondResetCode) {
        BindDeviceV2Content content = new BindDeviceV2Content();
        // A password-encryption type of 1 selects "sha2-256"; every other value is sent as
        // "plain".
        content.setEncway(device.getTypeOfPwdEncrypted() == 1 ? "sha2-256" : "plain");
        content.setDuid(device.getUmid());
        content.setDevicename(device.getDevName());
        content.setAuthcode(device.getAuthCode());
        // Bind type and reset code are set together and only for a non-empty reset code; otherwise
        // both keep the bean defaults.
        if (!TextUtils.isEmpty(secondResetCode)) {
            content.setBindtype(1);
            content.setResetcode(secondResetCode);
        }
        return getRequestBody(new Envelope(initHeader(COMMAND_BIND_DEVICE_V2), content));
    }

    public static QvRequestBody shareSubDevices(QvDevice parentDevice, QvUser sharedUser,
                                                List<? extends QvDeviceAttachmentInfo.SubDevice> subDevices) {
        ShareSubDevicesReqContent contentBean = new ShareSubDevicesReqContent();
        // The parent's umid identifies the device, and its name is sent as the memo.
        contentBean.setDuid(parentDevice.getUmid());
        contentBean.setMemo(parentDevice.getDevName());
        //uuid为被分享用户id
        contentBean.setUuid(Integer.parseInt(sharedUser.getId()));
        List<ShareSubDevicesReqContent.Items> items = new ArrayList<>();
        // Each sub-device contributes its code, powers, weekdays and periods, in list order.
        for (QvDeviceAttachmentInfo.SubDevice subDevice : subDevices) {
            ShareSubDevicesReqContent.Items itemsBean = new ShareSubDevicesReqContent.Items();
            itemsBean.setSubcode(subDevice.getCode());
            itemsBean.setPowers(subDevice.getPowers());
            itemsBean.setWeekdays(subDevice.getWeekdays());
            itemsBean.setPeriods(subDevice.getPeriods());
            items.add(itemsBean);
        }
        contentBean.setItems(items);
        return getRequestBody(new Envelope(initHeader(COMMAND_SHARE_SUB_DEVICES), contentBean));
    }

    /**
     * Carries the same per-sub-device fields as shareSubDevices but names no recipient user.
     */
    public static QvRequestBody generateSubDevsShareInvite(QvDevice parentDevice,
                                                           List<? extends QvDeviceAttachmentInfo.SubDevice> subDevices) {
        GenerateSubDevsShareInviteReqContent content = new GenerateSubDevsShareInviteReqContent();
        content.setDuid(parentDevice.getUmid());
        content.setMemo(parentDevice.getDevName());
        List<GenerateSubDevsShareInviteReqContent.Item> itemList = new ArrayList<>();
        for (QvDeviceAttachmentInfo.SubDevice subDevice : subDevices) {
            GenerateSubDevsShareInviteReqContent.Item item = new GenerateSubDevsShareInviteReqContent.Item();
            item.setSubcode(subDevice.getCode());
            item.setPowers(subDevice.getPowers());
            item.setWeekdays(subDevice.getWeekdays());
            item.setPeriods(subDevice.getPeriods());
            itemList.add(item);
        }
        content.setItems(itemList);
        return getRequestBody(new Envelope(initHeader(COMMAND_GENERATE_SUB_DEVS_SHARE_INVITATION), content));
    }

    public static QvRequestBody acceptSubDevsShareInvite(String shareCode, String userId, String memo, String duid) {
        // userId goes through Integer.parseInt, so a non-numeric id throws before any body is
        // built.
        AcceptSubDevsShareInviteReqContent content = new AcceptSubDevsShareInviteReqContent(shareCode, Integer.parseInt(userId), memo, duid);
        return getRequestBody(new Envelope(initHeader(COMMAND_ACCEPT_SUB_DEVS_SHARE_INVITATION), content));
    }


    private static QvRequestBody getSimpleRequest(String command) {
        // Produces an envelope with a header and null content.
        return getRequestBody(new Envelope(initHeader(command), null));
    }

    private static Header initHeader(String command) {
        // The client identity and session are read from SDKVariates at the moment each request is
        // built.
        Header.Client client = new Header.Client(SDKVariates.ALARM_CLIENT_ID, SDKVariates.CLIENT_TYPE,
                SDKVariates.OEM_ID, SDKVariates.APP_ID);
        return new Header(UserAuthJsonRequestHelper.FLAG,
                UserAuthJsonRequestHelper.VERSION, command, 0,
                SDKVariates.SESSION_ID, "", client);
    }

    private static QvRequestBody getRequestBody(Envelope<?> content) {
        return new QvRequestBody(content, 1);
    }

    /**
     * Mutates and returns the same envelope, so one built before a session change carries the
     * current session and the given sequence.
     */
    public static Envelope getRequestBody(Envelope<?> content, int seq) {
        content.getHeader().setSession(SDKVariates.SESSION_ID);
        content.getHeader().setSeq(seq);
        return content;
    }

    private static String getJsonString(Object reqContent) {
        return gson.toJson(reqContent);
    }
}
