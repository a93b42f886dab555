/*
 * Drives the app's sharing, Me-tab and About screens end to end under Robolectric, checking both
 * what the screens show and what the Cloud test service records. Most tests begin with start or
 * ownDevice: these set the login mode, wipe local devices and bring up the SDK, and ownDevice also
 * binds the Hosts device to a new account. shareWith and sharedTo then hand that device to a
 * second account. Screens are reached by tapping through real activities and picking up each
 * launched intent with next or nextScreen, and lists are read by laying out the RecyclerView and
 * taking its attached rows. Callbacks write into one-element arrays that waitFor polls, each
 * starting from a value that only the success case replaces.
 */
package com.taltalia.qvfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.app.SdkFacade;
import com.taltalia.common.log.CloudSession;
import com.taltalia.common.log.ExportManager;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.db.DeviceRepository;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.me.view.AppNotificationSettingActivity;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.DevicePermissionInfo;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.publico.sdk.LoginManager;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;
import com.taltalia.qvfun.share.view.FriendAcceptShareActivity;
import com.taltalia.qvfun.share.view.FriendAllShareMangerActivity;
import com.taltalia.qvfun.publico.sdk.SdkInitializer;
import com.taltalia.qvfun.share.view.FriendsDeviceShareActivity;
import com.taltalia.qvfun.device.manage.view.DeviceConfigActivity;
import com.taltalia.qvfun.share.view.FriendsDeviceShareSearchActivity;
import com.taltalia.qvfun.share.view.ShareAcceptActivity;
import com.taltalia.qvfun.share.view.ShareDeviceListActivity;
import com.taltalia.qvfun.share.view.ShareManageActivity;
import com.taltalia.qvfun.share.view.ShareMoreActivity;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.standin.Cloud;
import com.taltalia.standin.Hosts;
import com.taltalia.qvfun.me.view.AppReportActivity;
import com.taltalia.qvfun.me.view.MeAboutActivity;
import com.taltalia.qvfun.me.view.WebCommonActivity;
import com.taltalia.qvfun.me.view.PhotoAlbumActivity;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.test.view.TestInfoActivity;

import es.golmar.g2callplus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

public class ShareMeJobsTest extends JobTest {
    /** A tap; ButterKnife drops taps until its static "enabled" is posted back, which an ended test may never do. */
    private static void click(View v) {
        // ButterKnife keeps one static enabled flag for all views. It is forced true before every
        // tap, so two taps in a row, even on different screens, both reach their listeners.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        v.performClick();
        // Calls the base class's waitFor with a condition already met and a zero limit, so the tap
        // is followed by the same waiting step as every other check without adding any delay.
        waitFor(() -> true, 0);
    }

    /** The stand-in device bound to a fresh account of the given mode (1: no-login), through the app's add; returns the account. */
    private String ownDevice(int mode) {
        start(mode);
        // The code starts at 1 and the bind callback is expected to replace it. A callback that
        // itself reports 1 would look like no answer, and the wait below would time out after 15
        // seconds.
        int[] code = {1};
        // Mode 0 logs a fresh account in before the bind. Mode 1 binds in the no-login session
        // that start opened and returns null.
        String account = mode == 0 ? newAccount("sm") : null;
        if (mode == 0) logIn(account);
        // The uid from Hosts, plus two fixed strings, goes through the same bind call the app's
        // add flow uses.
        DeviceSdkManager.getInstance().bindDevice(new DeviceAddInfo(Hosts.deviceUid(), "123456", "Cam"), 0,
                r -> code[0] = r.getCode());
        assertTrue(waitFor(() -> code[0] != 1, 15000));
        assertEquals(0, code[0]);
        return account;
    }

    /** The logged-in owner shares the stand-in device with the account, through the SDK's share. */
    private static void shareWith(String friend) {
        QvUser[] user = new QvUser[1];
        com.taltalia.app.DeviceShareManager shares = com.taltalia.app.DeviceShareManager.getInstance();
        shares.queryUser(friend, r -> user[0] = r.getResult());
        assertTrue(waitFor(() -> user[0] != null, 10000));
        int[] code = {1};
        shares.addDeviceUsers(Hosts.deviceUid(), Collections.singletonList(user[0]), c -> code[0] = c);
        assertTrue(waitFor(() -> code[0] == 0, 10000));
    }

    /** The SDK as the app starts it, in the given login mode (1: no-login, no account yet), without devices. */
    private void start(int mode) {
        AppSettings.setAuthMode(mode);
        SdkFacade.getInstance().setAuthMode(mode);
        // Clears what an earlier test may have left: the no-login user name, every stored device
        // and the in-memory entry for the Hosts uid, so a bind or accept starts from an empty
        // list.
        SpUtil.getInstance().setNoLoginUserName("");
        DeviceRepository.clearAllDevices();
        DeviceList.deviceRemove(Hosts.deviceUid());
        SdkInitializer.getInstance().init();
        initSdk();
        // The test treats a request URL on DownChannelManager as the point where the SDK can be
        // used, and fails if none appears within 10 seconds.
        assertTrue(waitFor(() -> DownChannelManager.getInstance().getRequestUrl() != null, 10000));
        int[] code = {1};
        if (mode == 1) LoginManager.getInstance().enterNoLoginMode(c -> code[0] = c);
        // Short-circuits for mode 0, which has no no-login step. Mode 1 must see code 0 from
        // enterNoLoginMode within 10 seconds.
        assertTrue(mode == 0 || waitFor(() -> code[0] == 0, 10000));
    }

    private static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Throws if the id is absent or not a TextView, so a changed layout shows up as a plain test
     * failure.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * An unattached RecyclerView has no children until it is measured and laid out. A fixed 1000
     * by 3000 exact box makes the adapter bind rows, and getChildAt then returns the i-th attached
     * child, which is row i only while the list sits at its top.
     */
    private static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list.getChildAt(i);
    }

    /** The share request a friend's device list shows, once shown, its cancel button reading Ignore. */
    private static Dialog shareRequest() {
        // Both checks must hold within 15 seconds: the latest dialog is a MessageEditDialog, and
        // it is still showing.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageEditDialog && ShadowDialog.getLatestDialog().isShowing(), 15000));
        Dialog request = ShadowDialog.getLatestDialog();
        // The no button reading key_ignore marks this as the friend's request. The delete
        // confirmation in the overview test reads key_cancel instead.
        assertEquals(request.getContext().getString(R.string.key_ignore), text(request.getWindow().getDecorView(), R.id.no));
        return request;
    }

    @Test
    public void deviceIsSharedWithAnotherAccount() {
        // The owner keeps the bound device, and a second fresh account is made to receive the
        // share.
        String owner = ownDevice(0);
        String friend = newAccount("sm");
        DeviceConfigActivity hub = settingsHub();
        tap(hub.findViewById(R.id.ov_share));
        FriendsDeviceShareActivity users = next(hub, FriendsDeviceShareActivity.class, 5000);
        click(users.findViewById(R.id.tv_add));
        // nextScreen returns the started intent rather than an activity, and launch builds the
        // search screen from it.
        Intent next = nextScreen(users, FriendsDeviceShareSearchActivity.class, 2000);
        FriendsDeviceShareSearchActivity search = launch(FriendsDeviceShareSearchActivity.class, next);
        MyCheckEditView input = search.findViewById(R.id.cev_account);
        input.setEditText(friend);
        // The search icon inside MyCheckEditView is reached by reflection through its field ivEnd.
        click(ReflectionHelpers.getField(input, "ivEnd"));
        assertTrue(waitFor(() -> friend.equals(text(search, R.id.tv_account)), 10000));
        // Tapping the arrow on the found account sends the share. The only thing the test waits
        // for is the search screen finishing.
        click(search.findViewById(R.id.iv_arrow));
        assertTrue(waitFor(search::isFinishing, 10000));
        // The share list is opened again so it reloads. It must reach two rows, with the friend in
        // row 0.
        tap(hub.findViewById(R.id.ov_share));
        RecyclerView list = next(hub, FriendsDeviceShareActivity.class, 5000).findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2, 10000));
        assertEquals(friend, text(row(list, 0), R.id.tv_account));
        // Logged in as the friend, the main screen pops up the request. Accepting it must move the
        // cloud's share state for this uid and friend to 1.
        logIn(friend);
        launch(MainTabActivity.class, new Intent());
        click(shareRequest().findViewById(R.id.yes));
        assertTrue(waitFor(() -> Integer.valueOf(1).equals(Cloud.shareState(Hosts.deviceUid(), friend)), 10000));
        // Back as the owner, row 0 must read key_accepted, and the adapter's private users list
        // must carry the powers the cloud recorded for the friend.
        logIn(owner);
        DeviceConfigActivity ownerHub = settingsHub();
        tap(ownerHub.findViewById(R.id.ov_share));
        RecyclerView answered = next(ownerHub, FriendsDeviceShareActivity.class, 5000).findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> answered.getAdapter().getItemCount() == 2, 10000));
        assertEquals(app.getString(R.string.key_accepted), text(row(answered, 0), R.id.tv_share_status));
        List<User> shown = ReflectionHelpers.getField(answered.getAdapter(), "users");
        assertEquals(Cloud.sharePowers(Hosts.deviceUid(), friend), shown.get(0).getPowers());
    }

    @Test
    public void shareKeyIsCreatedListedAndDeleted() throws Exception {
        ownDevice(1);
        ComponentName mail = new ComponentName("com.mail.test", "com.mail.test.Send");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, new IntentFilter(Intent.ACTION_SEND, "image/*"));
        MainTabActivity me = meTab();
        tap(me.findViewById(R.id.sv_share));
        ShareDeviceListActivity list = next(me, ShareDeviceListActivity.class, 5000);
        click(row(list.findViewById(R.id.rv_list), 0).findViewById(R.id.ll_background));
        Intent next = nextScreen(list, ShareManageActivity.class, 2000);
        ShareManageActivity a = launch(ShareManageActivity.class, next);
        // Saving the new-key dialog without edits is expected to yield a key named Share1 with an
        // eight-character code, carried in the next intent's parcelable extra.
        click(a.findViewById(R.id.fab_add));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_save));
        // With no class given, nextScreen returns whatever intent was started next, here the one
        // for the QR screen.
        Intent more = nextScreen(a, 10000);
        DeviceShareInfo share = more.getParcelableExtra("intent_device_share_info");
        assertEquals("Share1", share.getName());
        assertEquals(8, share.getShareCode().length());
        // The new key's rights are read back from the cloud, not from the screen, and must allow
        // both preview and playback.
        DevicePermissionInfo rights = new DevicePermissionInfo(Cloud.sharePowers(share.getShareCode()));
        assertTrue(rights.allowPreview() && rights.allowPlayback());
        ShareMoreActivity qr = launch(ShareMoreActivity.class, more);
        click(qr.findViewById(R.id.bt_share_link));
        click(row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_share), 0).findViewById(R.id.iv_appIcon));
        // The shared stream Uri must open through the content resolver and decode into a bitmap,
        // so the sent picture is a real image.
        Uri picture = nextScreen(qr, 5000).getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = qr.getContentResolver().openInputStream(picture)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
        // The manage screen is launched afresh from the earlier intent so it reloads, and it must
        // show three rows with row 0 usable.
        ShareManageActivity b = launch(ShareManageActivity.class, next);
        RecyclerView keys = b.findViewById(R.id.rv_main);
        assertTrue(waitFor(() -> keys.getAdapter().getItemCount() == 3, 10000));
        assertEquals(b.getString(R.string.key_usable), text(row(keys, 0), R.id.tv_status));
        // Edits row 0: the name becomes Door and the playback toggle is tapped once before saving.
        click(row(keys, 0).findViewById(R.id.iv_edit));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.et_name)).setText("Door");
        click(edit.findViewById(R.id.iv_playback));
        click(edit.findViewById(R.id.bt_save));
        assertTrue(waitFor(() -> "Door".equals(text(row(keys, 0), R.id.tv_name)), 10000));
        // After the edit, the cloud must still allow preview but no longer playback.
        rights = new DevicePermissionInfo(Cloud.sharePowers(share.getShareCode()));
        assertTrue(rights.allowPreview() && !rights.allowPlayback());
        // Deleting needs the close icon and then yes on the confirmation, after which the list
        // drops to two rows.
        click(row(keys, 0).findViewById(R.id.iv_close));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        assertTrue(waitFor(() -> keys.getAdapter().getItemCount() == 2, 10000));
    }

    @Test
    public void pastedShareCodeAddsTheSharedDevice() {
        // No owner is bound here. The key comes straight from Cloud.shareKey for the Hosts uid, is
        // wrapped in the app's own share text tagged MsgInvite, and is put on the clipboard as a
        // user would paste it.
        start(1);
        DeviceShareInfo share = new DeviceShareInfo();
        share.setUid(Hosts.deviceUid());
        share.setOwnerId("sharer");
        share.setShareCode(Cloud.shareKey(Hosts.deviceUid()));
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                ClipData.newPlainText(null, DeviceSdkManager.getInstance().createShareContent(share, "MsgInvite")));
        // The main screen is set up and, once loginFlag is true, paused and resumed. Only after
        // that cycle does the test look for the accept screen.
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class, new Intent()).setup();
        assertTrue(waitFor(() -> AppSettings.loginFlag, 10000));
        tabs.pause().resume();
        Intent next = nextScreen(tabs.get(), ShareAcceptActivity.class, 5000);
        ShareAcceptActivity a = launch(ShareAcceptActivity.class, next);
        // The accept screen must show exactly the key taken from the clipboard.
        assertEquals(share.getShareCode(), text(a, R.id.tv_code));
        ((TextView) a.findViewById(R.id.et_name)).setText("Front");
        click(a.findViewById(R.id.bt_accept));
        // Accepting must finish the screen within 15 seconds, add the uid as a share device with
        // preview allowed, and store the typed name Front.
        assertTrue(waitFor(a::isFinishing, 15000));
        assertTrue(DeviceList.getDevice(Hosts.deviceUid()).isShareDevice());
        assertTrue(DeviceList.getDevice(Hosts.deviceUid()).getDevicePermissionInfo().allowPreview());
        assertEquals("Front", DeviceRepository.getDeviceByCid(Hosts.deviceUid()).getDeviceName());
    }

    @Test
    public void overviewListsMyShareWhenTheScreenHasTurnedAndEndsIt() {
        ownDevice(0);
        String friend = newAccount("sm");
        shareWith(friend);
        MainTabActivity me = meTab();
        tap(me.findViewById(R.id.sv_share));
        // The overview is built from the intent the Me tab started and then recreated, as when the
        // screen turns. The list is looked up through overview.get() afterwards because recreate
        // replaces the activity and its views.
        ActivityController<FriendAllShareMangerActivity> overview = Robolectric.buildActivity(FriendAllShareMangerActivity.class,
                nextScreen(me, FriendAllShareMangerActivity.class, 5000)).setup();
        overview.recreate();
        RecyclerView list = overview.get().findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1, 10000));
        assertEquals(friend, text(row(list, 0), R.id.tv_account));
        // The delete icon opens a confirmation whose no button reads key_cancel. Confirming must
        // empty the list.
        click(row(list, 0).findViewById(R.id.iv_delete));
        assertEquals(app.getString(R.string.key_cancel), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.no));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 0, 10000));
    }

    @Test
    public void friendIgnoresTheShareRequestThenAcceptsItFromSharedWithMe() {
        String owner = ownDevice(0);
        String friend = newAccount("sm");
        MainTabActivity tabs = sharedTo(friend);
        // Ignoring the pop-up must set the share state to 2.
        click(shareRequest().findViewById(R.id.no));
        assertTrue(waitFor(() -> Integer.valueOf(2).equals(Cloud.shareState(Hosts.deviceUid(), friend)), 10000));
        // The ignored share still appears under shared with me, and accepting it there must move
        // the state to 1.
        click(sharedWithMe(tabs, owner).findViewById(R.id.bt_accept));
        assertTrue(waitFor(() -> Integer.valueOf(1).equals(Cloud.shareState(Hosts.deviceUid(), friend)), 10000));
    }

    @Test
    public void friendIgnoresAPendingShareFromSharedWithMe() {
        String owner = ownDevice(0);
        String friend = newAccount("sm");
        MainTabActivity tabs = sharedTo(friend);
        // shareRequest only waits for the pop-up and leaves it open. The refusal comes from the
        // shared-with-me page and must set state 2.
        shareRequest();
        click(sharedWithMe(tabs, owner).findViewById(R.id.bt_refuse));
        assertTrue(waitFor(() -> Integer.valueOf(2).equals(Cloud.shareState(Hosts.deviceUid(), friend)), 10000));
    }

    /** The owner shares the device with the friend, who logs in and opens the app, where the request pops up. */
    private MainTabActivity sharedTo(String friend) {
        shareWith(friend);
        logIn(friend);
        // The main screen is opened as the friend, with an empty intent.
        return launch(MainTabActivity.class, new Intent());
    }

    /** Me, share, "shared with me": the owner's one row opens the page that accepts or ignores it. */
    private FriendAcceptShareActivity sharedWithMe(MainTabActivity tabs, String owner) {
        click(tabs.findViewById(R.id.main_iv_me));
        click(tabs.findViewById(R.id.sv_share));
        FriendAllShareMangerActivity overview = next(tabs, FriendAllShareMangerActivity.class, 5000);
        // tv_share_from switches the overview to its shared-with-me tab.
        click(overview.findViewById(R.id.tv_share_from));
        // The shared-with-me list lives in whichever fragment is not hidden after the switch.
        // get() throws if every fragment is hidden.
        RecyclerView withMe = overview.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden())
                .findFirst().get().getView().findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> withMe.getAdapter().getItemCount() == 1, 10000));
        assertEquals(owner, text(row(withMe, 0), R.id.tv_account));
        // Tapping the owner's only row opens the accept page, which is returned so the caller can
        // pick accept or refuse.
        click(row(withMe, 0).findViewById(R.id.cl_background));
        return next(overview, FriendAcceptShareActivity.class, 5000);
    }

    @Test
    public void unknownShareCodeIsRefused() {
        start(1);
        // A key is issued for the uid but dropped. The share handed to the activity carries the
        // literal code below instead, and goes in through the device_share_info extra rather than
        // the clipboard.
        Cloud.shareKey(Hosts.deviceUid());
        DeviceShareInfo share = new DeviceShareInfo();
        share.setUid(Hosts.deviceUid());
        share.setOwnerId("sharer");
        share.setShareCode("00000000");
        share.setFrom("MsgInvite");
        ShareAcceptActivity a = launch(ShareAcceptActivity.class, new Intent().putExtra("device_share_info", share));
        ((TextView) a.findViewById(R.id.et_name)).setText("Front");
        click(a.findViewById(R.id.bt_accept));
        String refused = a.getString(R.string.key_share_accept_fail_hint);
        // Polls until the latest dialog has a TextView title reading key_share_accept_fail_hint.
        // The null check covers the time before any dialog opens.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog()
                .findViewById(R.id.title) instanceof TextView t && refused.equals(t.getText().toString()), 10000));
        // A refused code must leave no device entry for the uid.
        assertEquals(null, DeviceList.getDevice(Hosts.deviceUid()));
    }

    @Test
    public void albumSavesASnapshotToTheGalleryAndKeepsIt() throws Exception {
        // The album is opened and closed once before the folders are made and the file is written,
        // so the second launch is the one that lists it.
        launch(PhotoAlbumActivity.class, new Intent()).finish();
        File shot = new File(SDKVariates.ALBUM_PATH, "QVSTANDIN0001_stream0_nameCam.jpg");
        shot.getParentFile().mkdirs();
        // Three bytes, not an image. The test checks only that the file is listed and copied.
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        PhotoAlbumActivity a = launch(PhotoAlbumActivity.class, new Intent());
        GridView grid = a.findViewById(R.id.list_files);
        // The grid adapter can be unset at first, so it is checked for null before the count of 1.
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, 10000));
        click(a.findViewById(R.id.tv_save));
        click(a.mTitlebar.getRightImageButton());
        click(a.findViewById(R.id.bt_save));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        // The copy must appear under DCIM, in a folder named after the app with the same file
        // name, while the album file stays, so saving copies rather than moves.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                a.getString(R.string.app_name) + "/" + shot.getName());
        assertTrue(waitFor(saved::exists, 10000));
        assertTrue(shot.exists());
    }

    @Test
    public void soundPreferenceIsToggledAndKept() {
        ownDevice(0);
        boolean before = AppConfig.getInstance().isNotificationSound();
        MainTabActivity me = meTab();
        tap(me.findViewById(R.id.ov_notification));
        AppNotificationSettingActivity a = next(me, AppNotificationSettingActivity.class, 5000);
        click(a.findViewById(R.id.ov_sound));
        // The tap alone must flip the stored sound preference, with no save step.
        assertEquals(!before, AppConfig.getInstance().isNotificationSound());
        // on mobile data, with the mobile-data warning on as it starts, the preview warns
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        PreviewActivity preview = preview();
        String warning = preview.getString(R.string.key_mobile_network_tip);
        // ShadowToast gives null before any toast. String.valueOf turns that into text, so the
        // comparison keeps waiting instead of throwing.
        assertTrue(waitFor(() -> warning.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
    }

    /** Whether the zip is whole and holds a log file with lines in it. */
    private static boolean hasLines(File zip) {
        // A file that is not a readable zip makes the constructor throw and counts as false. An
        // entry whose size is unknown reports -1 and does not count.
        try (ZipFile z = new ZipFile(zip)) {
            return z.stream().anyMatch(e -> e.getSize() > 0);
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void feedbackGoesByMailWithTheLog() {
        MainTabActivity me = meTab();
        tap(me.findViewById(R.id.ov_help));
        WebCommonActivity help = next(me, WebCommonActivity.class, 5000);
        // the help page's "send log" link
        WebView page = help.findViewById(R.id.webview);
        // Calls the help page's WebViewClient directly with a proxied request. Every method of the
        // proxy returns the same Uri, so only getUrl gives a usable value.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, (WebResourceRequest) Proxy.newProxyInstance(
                WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class}, (p, m, x) -> Uri.parse("js://webview?function=sendLog")));
        AppReportActivity a = next(help, AppReportActivity.class, 5000);
        ((TextView) a.findViewById(R.id.et_title)).setText("Cam");
        ((TextView) a.findViewById(R.id.et_main)).setText("No picture");
        ((android.widget.CheckBox) a.findViewById(R.id.cb_send_log)).setChecked(true);
        click(a.findViewById(R.id.bt_submit));
        // The submit starts a chooser, and the mail intent sits inside it as EXTRA_INTENT.
        Intent chooser = nextScreen(a, 10000);
        assertNotNull(chooser);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The subject is the typed title after a Feedback: prefix, and the body must start with
        // the typed text.
        assertEquals("Feedback:Cam", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("No picture"));
        Uri log = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attached log is looked up by the Uri's last path segment in CloudSession's log
        // folder and must be a zip holding a non-empty entry.
        assertTrue(hasLines(new File(CloudSession.getInstance().getLogDir(), log.getLastPathSegment())));
    }

    /** The About screen from the Me tab. */
    private MeAboutActivity about() {
        MainTabActivity me = meTab();
        tap(me.findViewById(R.id.ov_about));
        return next(me, MeAboutActivity.class, 5000);
    }

    /** Taps icon, icon, version, version, app name on the About screen, which opens the test screen. */
    private static void tapTestSequence(MeAboutActivity a) {
        // The order matters: two icon taps, two version taps, then the app name.
        for (int id : new int[]{R.id.iv_icon, R.id.iv_icon, R.id.tv_version, R.id.tv_version, R.id.tv_app_name}) {
            click(a.findViewById(id));
        }
    }

    @Test
    public void aboutShowsVersionAndOpensTheTestScreen() {
        MeAboutActivity a = about();
        assertEquals("(2021-08-27)", text(a, R.id.tv_version_time));
        assertEquals("V1.6", text(a, R.id.tv_version));
        tapTestSequence(a);
        // Passes only if this tap sequence started the test screen within 2 seconds.
        nextScreen(a, TestInfoActivity.class, 2000);
    }

    @Test
    public void testScreenShowsTheServerAndKeepsDebugMode() {
        MeAboutActivity about = about();
        tapTestSequence(about);
        TestInfoActivity a = next(about, TestInfoActivity.class, 2000);
        // The service line must name the loopback host and the cloud test port.
        assertEquals("127.0.0.1 : " + cloudPort, text(a, R.id.tv_service));
        boolean before = AppConfig.getInstance().isAdm();
        // Tapping the debug checkbox must flip isAdm at once.
        a.findViewById(R.id.cb_debug_mode).performClick();
        assertEquals(!before, AppConfig.getInstance().isAdm());
        click(a.findViewById(R.id.bt_send_log));
        File export = new File(ExportManager.getInstance().getExportDir());
        // Exactly one export is expected, and it must be a readable zip with a non-empty entry.
        // listFiles returns null until the folder exists.
        assertTrue(waitFor(() -> export.listFiles() != null && export.listFiles().length == 1 && hasLines(export.listFiles()[0]), 10000));
    }
}
