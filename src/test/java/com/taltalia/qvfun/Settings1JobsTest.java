/*
 * Drives the device settings screens end to end for a bound door station. Each test creates a
 * logged-in account, binds the device through the add flow, then walks from the settings hub to a
 * screen by tapping rows. It changes a value there and checks what state reports for a setting
 * key, what Cloud records or what DeviceList holds. Navigation helpers chain: details opens from a
 * fresh hub, advanced from details, and unlockSettings from advanced. row and find locate a shown
 * option row by its text, and item climbs to the list item so a whole entry can be tapped.
 */
package com.taltalia.qvfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalia.app.DeviceController;
import com.taltalia.qvfun.device.manage.view.DeviceAdvanceConfigActivity;
import com.taltalia.qvfun.device.manage.view.DeviceConfigActivity;
import com.taltalia.qvfun.device.manage.view.DeviceAddUnlockQrCodeActivity;
import com.taltalia.qvfun.device.manage.view.DeviceSecurityActivity;
import com.taltalia.qvfun.device.manage.view.DeviceUnlockQrCodeActivity;
import com.taltalia.qvfun.device.manage.view.DeviceUnlockQrCodeDetailActivity;
import com.taltalia.qvfun.device.manage.view.DeviceUnlockConfigActivity;
import com.taltalia.qvfun.device.manage.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.device.manage.view.DeviceConfigWifiActivity;
import com.taltalia.qvfun.device.manage.view.DeviceSetStaticIpActivity;
import com.taltalia.qvfun.device.manage.view.DeviceDetailActivity;
import com.taltalia.qvfun.device.manage.view.DeviceNameModifyActivity;
import com.taltalia.qvfun.device.manage.view.DeviceUpgradeActivity;
import com.taltalia.qvfun.publico.activity.TimezoneSelectActivity;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.taltalia.qvfun.publico.widget.BottomOptionDialog;
import com.taltalia.qvfun.db.DeviceRepository;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.sdk.SdkInitializer;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.QvLocationManager;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.standin.Cloud;
import com.taltalia.standin.DeviceServer;
import com.taltalia.standin.Hosts;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import es.golmar.g2callplus.R;

import java.io.File;
import java.util.Base64;

public class Settings1JobsTest extends JobTest {
    /**
     * The unlock password the tests type is read from the standin.device.unlockpassword system
     * property, or 1234 when it is unset.
     */
    private static final String UNLOCK = System.getProperty("standin.device.unlockpassword", "1234");

    /** A new account, logged in, with the stand-in door station bound through the add flow's call. */
    private Device bound() {
        // The device type is set first, ahead of the SDK start, login and binding.
        deviceType("VDP");
        SdkInitializer.getInstance().init();
        initSdk();
        int group = QvLocationManager.getInstance().getCurrentRegionId();
        // A region id of zero or below skips the service address query. Otherwise the code waits
        // up to ten seconds for queryServiceAddress to return 0, without asserting the result.
        if (group > 0) waitFor(() -> SDKVariates.getP2PManager().queryServiceAddress(1, group) == 0, 10000);
        // Login waits until the down channel URL holds the local cloud port, for example :8080
        // when cloudPort is 8080.
        assertTrue(waitFor(() -> String.valueOf(DownChannelManager.getInstance().getRequestUrl()).contains(":" + cloudPort), 10000));
        loggedIn("s1");
        bindStandInDevice("Door");
        // Checks that the bind reached the cloud under the name given in the add flow.
        assertEquals("Door", Cloud.deviceName(Hosts.deviceUid()));
        return DeviceList.getDevice(Hosts.deviceUid());
    }

    /** The option row of the screen whose name (or end text) is the given text. */
    private static View row(Activity screen, String text) {
        // A one-element array lets the lambda store the hit, since a captured local must be
        // effectively final.
        View[] found = {null};
        // The whole window is searched again on every poll, so a row that appears after loading is
        // still found. The wait's result is ignored, and the assertion below names the missing
        // text.
        waitFor(() -> (found[0] = find(screen.getWindow().getDecorView(), text)) != null, 10000);
        assertNotNull(text, found[0]);
        return found[0];
    }

    /**
     * Depth-first search that returns the first hit in child order, or null when no shown TextView
     * carries the text.
     */
    private static View find(View view, String text) {
        // A MyOptionView whose first child holds the text is returned whole, so taps land on the
        // row and not on its label.
        if (view instanceof MyOptionView && find(((MyOptionView) view).getChildAt(0), text) != null) return view;
        // Only shown TextViews count, which skips hidden views with the same text. contentEquals
        // compares the text as any CharSequence, spanned or not.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = find(((ViewGroup) view).getChildAt(i), text);
            if (hit != null) return hit;
        }
        return null;
    }

    /** The list item holding the view. */
    private static View item(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The loop stops at a direct child of a RecyclerView, which is the item's root view. The
        // view passed in must lie inside a RecyclerView.
        return view;
    }

    /** The device's details, from the hub's information row. */
    private DeviceDetailActivity details() {
        // Each call opens a new hub, so calling details again after a change rebuilds the rows
        // from the device's current state.
        DeviceConfigActivity hub = settingsHub();
        tap(hub.findViewById(R.id.ov_information));
        return next(hub, DeviceDetailActivity.class, 5000);
    }

    /** The advanced settings, from the details' row. */
    private DeviceAdvanceConfigActivity advanced() {
        DeviceDetailActivity detail = details();
        tap(row(detail, app.getString(R.string.key_advanced_settings)));
        return next(detail, DeviceAdvanceConfigActivity.class, 5000);
    }

    /** The door-unlock settings, from the advanced settings' row. */
    private DeviceUnlockConfigActivity unlockSettings() {
        DeviceAdvanceConfigActivity advanced = advanced();
        tap(advanced.findViewById(R.id.ov_unlock_settings));
        return next(advanced, DeviceUnlockConfigActivity.class, 5000);
    }

    @Test
    public void detailsShowTheDeviceAndRenameIt() {
        bound();
        DeviceDetailActivity detail = details();
        // row fails the test unless the uid and firmware V1.0.0 are both shown.
        row(detail, Hosts.deviceUid());
        row(detail, "V1.0.0");
        tap(row(detail, app.getString(R.string.key_device_name)));
        DeviceNameModifyActivity rename = next(detail, DeviceNameModifyActivity.class, 10000);
        ((EditText) rename.findViewById(R.id.et_device_name)).setText("Porch");
        // The title bar's right button saves the new name.
        tap(rename.mTitlebar.getRightImageButton());
        assertTrue(waitFor(() -> "Porch".equals(Cloud.deviceName(Hosts.deviceUid())), 10000));
        assertTrue(waitFor(rename::isFinishing, 5000));
    }

    @Test
    public void detailsUpgradeTheOfferedFirmwareAndRebootTheDevice() {
        bound();
        DeviceDetailActivity detail = details();
        View upgrade = row(detail, "V1.0.0");
        // The arrow on the version row, read by reflection from ivArrow, is taken as the sign that
        // a firmware update is offered. After the upgrade it must be hidden.
        assertTrue(waitFor(((View) ReflectionHelpers.getField(upgrade, "ivArrow"))::isShown, 10000));
        tap(row(detail, app.getString(R.string.key_upgrade)));
        next(detail, DeviceUpgradeActivity.class, 10000);
        // getLatestDialog is null until a dialog has been shown, hence the null check. The wait
        // lasts up to 20 seconds for the success text to appear in the dialog.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.key_upgrade_success_1)) != null, 20000));
        assertTrue(state("product.info").contains("V1.1.0"));
        // Details are reopened so the version row shows V1.1.0 from the device's new state.
        detail = details();
        View upgraded = row(detail, "V1.1.0");
        assertTrue(waitFor(() -> !((View) ReflectionHelpers.getField(upgraded, "ivArrow")).isShown(), 10000));
        tap(row(detail, app.getString(R.string.key_device_restart)));
        // Confirms the restart prompt without entering any text.
        confirm(null);
        assertTrue(waitFor(() -> state("system.reboot").contains("true"), 10000));
    }

    @Test
    public void networkStaticIpAndWifiReachTheDevice() {
        bound();
        DeviceDetailActivity detail = details();
        // The network row is the one showing the device's host address.
        tap(row(detail, Hosts.deviceHost()));
        DeviceSetStaticIpActivity ip = next(detail, DeviceSetStaticIpActivity.class, 5000);
        row(ip, Hosts.deviceHost());
        // Turning off automatic addressing is checked at the end as dhcp false in network.config,
        // next to the new subnet mask.
        tap(ip.findViewById(R.id.ov_automatic));
        tap(ip.findViewById(R.id.ov_sub_mask));
        confirm("255.255.0.0");
        tap(ip.findViewById(R.id.bt_save));
        assertTrue(waitFor(() -> state("network.config").contains("<subnetmask>255.255.0.0</subnetmask>"), 10000));
        assertTrue(state("network.config").contains("<dhcp>false</dhcp>"));
        assertTrue(waitFor(ip::isFinishing, 10000));
        DeviceAdvanceConfigActivity advanced = advanced();
        tap(advanced.findViewById(R.id.ov_wifi_config));
        DeviceConfigWifiActivity wifi = next(advanced, DeviceConfigWifiActivity.class, 5000);
        // The whole list entry is tapped rather than its label.
        tap(item(row(wifi, "StandIn-Guest")));
        confirm(null);
        // The SSID is accepted either plain or Base64-encoded. For this ASCII name, getBytes gives
        // the same bytes in any common charset.
        assertTrue(waitFor(() -> state("wifi.info").contains("StandIn-Guest") || state("wifi.info").contains(Base64.getEncoder().encodeToString("StandIn-Guest".getBytes())), 10000));
        assertTrue(waitFor(wifi::isFinishing, 5000));
    }

    @Test
    public void advancedSettingsSyncTheDeviceTime() {
        bound();
        java.util.TimeZone phone = java.util.TimeZone.getDefault();
        // The default zone is set to Asia/Tokyo so the sync sends a known zone, seen as its +09:00
        // offset or its name. finally restores the phone's zone even when the wait fails.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            tap(advanced().findViewById(R.id.bt_time_sync));
            assertTrue(waitFor(() -> state("product.time").contains("09:00") || state("product.time").contains("Tokyo"), 10000));
        } finally {
            java.util.TimeZone.setDefault(phone);
        }
        DeviceDetailActivity detail = details();
        tap(row(detail, app.getString(R.string.key_add_device_time_zone)));
        // Robolectric records the intent of a started activity without launching it. The zone
        // screen is therefore launched by hand, and its result is handed back to details with
        // receiveResult.
        Intent pick = nextScreen(detail, TimezoneSelectActivity.class, 5000);
        TimezoneSelectActivity zones = launch(TimezoneSelectActivity.class, pick);
        // Zone rows are matched by their lower-case text, such as gmt+01:00.
        tap(item(row(zones, "gmt+01:00")));
        shadowOf(detail).receiveResult(pick, shadowOf(zones).getResultCode(), shadowOf(zones).getResultIntent());
        assertTrue(waitFor(() -> state("product.time").contains("gmt+01:00"), 10000));
    }

    @Test
    public void advancedSettingsKeepTheTalkMode() {
        bound();
        DeviceAdvanceConfigActivity advanced = advanced();
        tap(row(advanced, app.getString(R.string.key_full_duplex_speech)));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomOptionDialog && ShadowDialog.getLatestDialog().isShowing(), 5000));
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.lv_adddev);
        // performItemClick calls the list's listener for position 0 with no view. The row then
        // reads hold talk, and the saved talk mode is 0.
        options.performItemClick(null, 0, 0);
        row(advanced, app.getString(R.string.key_hold_talk));
        // The choice is read back from the local database by cid.
        assertEquals(0, DeviceRepository.getDeviceByCid(Hosts.deviceUid()).getTalkMode());
    }

    @Test
    public void passwordsChangeOnTheDeviceOnlyWithTheOldOne() {
        bound();
        DeviceUnlockConfigActivity unlock = unlockSettings();
        tap(unlock.findViewById(R.id.ov_modify_password));
        // The unlock password must be entered before the modify screen opens.
        confirm(UNLOCK);
        DeviceVerificationCodeModifyActivity screen = next(unlock, DeviceVerificationCodeModifyActivity.class, 10000);
        assertEquals(1, screen.getIntent().getIntExtra("intent_modify_type", 0));
        // A wrong old password must leave the screen open, while the right one must close it and
        // update the unlock password stored in DeviceList.
        assertFalse(changePassword(screen, "0000", "5678"));
        assertTrue(changePassword(screen, UNLOCK, "5678"));
        assertEquals("5678", DeviceList.getDevice(Hosts.deviceUid()).getUnlockPassword());
        Boolean[] right = {null};
        // The controller must also accept 5678 through its callback.
        DeviceController.getInstance().verifyPassword(Hosts.deviceUid(), "5678", r -> right[0] = r.getResult());
        assertTrue(waitFor(() -> Boolean.TRUE.equals(right[0]), 10000));
        DeviceConfigActivity hub = settingsHub();
        tap(hub.findViewById(R.id.ov_security));
        DeviceSecurityActivity security = next(hub, DeviceSecurityActivity.class, 5000);
        tap(security.findViewById(R.id.ov_change_password));
        // The device password change uses the code from standin.device.authcode, 123456 by
        // default, as the old password and a1b2c3d4 as the new one.
        assertTrue(changePassword(next(security, DeviceVerificationCodeModifyActivity.class, 5000),
                System.getProperty("standin.device.authcode", "123456"), "a1b2c3d4"));
        // read starts at 1, so only a callback with code 0 passes. That shows the app still reads
        // the device after its password changed.
        int[] read = {1};
        DeviceController.getInstance().getDeviceAllInfo(Hosts.deviceUid(), r -> read[0] = r.getCode());
        assertTrue(waitFor(() -> read[0] == 0, 10000));
    }

    /** Changes a password on its screen (the unlock password for type 1, else the device's); whether the screen closes on success. */
    private boolean changePassword(DeviceVerificationCodeModifyActivity screen, String old, String password) {
        // The old field gets old, while new and confirm both get password so that they match.
        for (int id : new int[]{R.id.cev_old, R.id.cev_new, R.id.cev_confirm}) {
            ((MyCheckEditView) screen.findViewById(id)).getEtInput().setText(id == R.id.cev_old ? old : password);
        }
        // Checking that the button is enabled first points a failure at the inputs rather than at
        // saving.
        assertTrue(screen.findViewById(R.id.bt_confirm).isEnabled());
        // Toasts are cleared so that only a toast from this attempt can end the wait.
        ShadowToast.reset();
        tap(screen.findViewById(R.id.bt_confirm));
        // The wait ends on whichever comes first, the screen closing or a toast. The timeout
        // result is ignored, and the screen's finishing state decides the answer.
        waitFor(() -> screen.isFinishing() || ShadowToast.getLatestToast() != null, 10000);
        return screen.isFinishing();
    }

    @Test
    public void quickUnlockTurnsOffOnlyWithTheUnlockPassword() {
        Device device = bound();
        DeviceUnlockConfigActivity unlock = unlockSettings();
        tap(unlock.findViewById(R.id.ov_quick_unlock));
        // The first tap turns quick unlock on without asking for any password.
        assertTrue(device.isDeviceSwitchStateNoPasswordUnlock());
        tap(unlock.findViewById(R.id.ov_quick_unlock));
        confirm("0000");
        // A condition that never holds turns the wait into a two-second pause, after which the
        // wrong password must have left the setting on.
        waitFor(() -> false, 2000);
        assertTrue(device.isDeviceSwitchStateNoPasswordUnlock());
        tap(unlock.findViewById(R.id.ov_quick_unlock));
        confirm(UNLOCK);
        assertTrue(waitFor(() -> !device.isDeviceSwitchStateNoPasswordUnlock(), 10000));
    }

    @Test
    public void unlockQrCodeIsCreatedListedUsedRenamedAndDeleted() throws Exception {
        bound();
        DeviceUnlockConfigActivity unlock = unlockSettings();
        tap(unlock.findViewById(R.id.ov_qr_unlock));
        DeviceUnlockQrCodeActivity list = next(unlock, DeviceUnlockQrCodeActivity.class, 5000);
        // With no codes yet, the list shows the no-QR text.
        row(list, app.getString(R.string.key_no_qr_unlock));
        tap(list.findViewById(R.id.tv_add));
        DeviceAddUnlockQrCodeActivity add = next(list, DeviceAddUnlockQrCodeActivity.class, 10000);
        // The screen can be on display before the lock checkbox exists, so the test waits for it.
        assertTrue(waitFor(() -> add.findViewById(R.id.cb_lock1) != null, 10000));
        tap(add.findViewById(R.id.cb_lock1));
        ((EditText) add.findViewById(R.id.et_qr_code_name)).setText("Guest");
        tap(add.findViewById(R.id.bt_ok));
        assertTrue(waitFor(() -> state("unlock.qrcode").contains("Guest"), 10000));
        assertTrue(waitFor(add::isFinishing, 5000));
        // Rows are matched by their use count and the key_times text. The new code is found
        // showing 1, and after the scan below the same code shows 0.
        String uses = " " + app.getString(R.string.key_times);
        DeviceUnlockQrCodeDetailActivity detail = qrCode(unlock, "1" + uses);
        // The saved image is expected in DCIM under a folder named after the app, and it must be
        // the only file there.
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), app.getString(R.string.app_name));
        tap(detail.findViewById(R.id.iv_save));
        confirm(null);
        assertTrue(waitFor(() -> gallery.list() != null && gallery.list().length == 1, 10000));
        // The QR data handed to the detail screen must be accepted by DeviceServer.scan.
        assertTrue(DeviceServer.scan(detail.getIntent().getStringExtra("intent_unlock_qr_code_info")));
        detail = qrCode(unlock, "0" + uses);
        tap(detail.findViewById(R.id.iv_edit));
        DeviceAddUnlockQrCodeActivity rename = next(detail, DeviceAddUnlockQrCodeActivity.class, 5000);
        ((EditText) rename.findViewById(R.id.et_qr_code_name)).setText("Gate");
        tap(rename.findViewById(R.id.bt_ok));
        assertTrue(waitFor(() -> state("unlock.qrcode").contains("Gate"), 10000));
        // The detail screen stays open under the rename screen, so its edit icon is tapped again
        // to reach delete.
        tap(detail.findViewById(R.id.iv_edit));
        DeviceAddUnlockQrCodeActivity delete = next(detail, DeviceAddUnlockQrCodeActivity.class, 5000);
        tap(delete.findViewById(R.id.bt_delete));
        assertTrue(waitFor(() -> !state("unlock.qrcode").contains("Gate"), 10000));
    }

    /** The detail of the unlock QR code whose row shows the text, from the unlock settings' QR code list. */
    private DeviceUnlockQrCodeDetailActivity qrCode(DeviceUnlockConfigActivity unlock, String text) {
        tap(unlock.findViewById(R.id.ov_qr_unlock));
        DeviceUnlockQrCodeActivity list = next(unlock, DeviceUnlockQrCodeActivity.class, 5000);
        // cl_background is the part of the item that takes the click.
        tap(item(row(list, text)).findViewById(R.id.cl_background));
        return next(list, DeviceUnlockQrCodeDetailActivity.class, 5000);
    }

    @Test
    public void settingsHubDeletesTheDevice() {
        Device device = bound();
        assertNotNull(device);
        DeviceConfigActivity hub = settingsHub();
        tap(hub.findViewById(R.id.bt_delete));
        confirm(null);
        // After deletion the device leaves DeviceList, the app returns to MainTabActivity, and the
        // cloud has no name for the uid.
        assertTrue(waitFor(() -> DeviceList.getDevice(Hosts.deviceUid()) == null, 10000));
        nextScreen(hub, MainTabActivity.class, 5000);
        assertEquals(null, Cloud.deviceName(Hosts.deviceUid()));
    }
}
