/*
 * Walks one user through the app's screens in order: sign-up with the mailed code, logout and
 * login, finding the device on the network and adding it under a name, seeing it online on the
 * list, then opening its preview and taking a snapshot. Each screen comes from the Intent the
 * previous one started, through JobTest.next, and each step is checked against what the cloud or
 * device answered before the next begins. The account address is built from System.nanoTime, so
 * repeated runs register distinct users.
 */
package com.taltalia.qvfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.account.view.activity.AccountSignUpActivity;
import com.taltalia.qvfun.account.view.activity.AccountSignUpResultActivity;
import com.taltalia.qvfun.account.view.activity.AccountSignUpVerifyActivity;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.device.add.view.DeviceAddStatusQueryActivity;
import com.taltalia.qvfun.device.add.view.DeviceInfoInputActivity;
import com.taltalia.qvfun.device.add.view.DeviceSearchActivity;
import com.taltalia.qvfun.main.view.MainDeviceListFragment;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.sdk.SdkInitializer;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.standin.Cloud;
import com.taltalia.standin.Hosts;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import es.golmar.g2callplus.R;

/** The whole path through the stand-ins, behind the SDK's key check, each step read back from what came back. */
public class HostsEndToEndTest extends JobTest {
    /**
     * Lays the list out on a 1080x1920 screen so RecyclerView creates its rows, then returns the
     * view with the id from the first row, or null while the list has no children; only the first
     * row is ever read.
     */
    private static View shown(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount() > 0 ? list.getChildAt(0).findViewById(id) : null;
    }

    private static File[] album() {
        // listFiles gives null when the album folder does not exist yet; an empty array takes its
        // place so the before-and-after comparison still works.
        File[] files = new File(SDKVariates.ALBUM_PATH).listFiles(File::isFile);
        return files == null ? new File[0] : files;
    }

    @Test
    public void registerLogInAddTheFoundDeviceSeeItOnlinePreviewAndSnapshot() {
        SdkInitializer.getInstance().init();
        initSdk();
        assertTrue(waitFor(() -> DownChannelManager.getInstance().getRequestUrl() != null, 10000));

        // A nanoTime-based address keeps sign-up from reusing an existing account.
        String mail = "e" + System.nanoTime() + "@mail.test";
        AccountSignUpActivity up = launch(AccountSignUpActivity.class, new Intent());
        ((MyCheckEditView) up.findViewById(R.id.cev_account)).setEditText(mail);
        ((MyCheckEditView) up.findViewById(R.id.cev_password)).setEditText("Secret123");
        ((MyCheckEditView) up.findViewById(R.id.cev_confirm_password)).setEditText("Secret123");
        up.findViewById(R.id.bt_sign_up).performClick();
        // The verification screen is given the code that Cloud.lastCode returns, then the policy
        // box is ticked before submitting.
        AccountSignUpVerifyActivity verify = next(up, AccountSignUpVerifyActivity.class, 20000);
        ((EditText) verify.findViewById(R.id.et_code).findViewById(R.id.et_input)).setText(Cloud.lastCode());
        ((CheckBox) verify.findViewById(R.id.cb_policy)).setChecked(true);
        verify.findViewById(R.id.bt_sign_up).performClick();
        next(verify, AccountSignUpResultActivity.class, 20000);

        // Clears any user and session state so the login below starts fresh.
        signedOut();
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((MyCheckEditView) login.findViewById(R.id.et_account)).setEditText(mail);
        ((MyCheckEditView) login.findViewById(R.id.et_password)).setEditText("Secret123");
        login.findViewById(R.id.bt_next).performClick();
        // Any next screen counts here; success is checked through the login flag and the stored
        // account instead.
        nextScreen(login, 20000);
        assertTrue(AppSettings.loginFlag);
        assertEquals(mail, AppSettings.getUser().getAccount());

        // Drops any listed copy of the device before searching for it.
        DeviceList.deviceRemove(Hosts.deviceUid());
        RecyclerView found = launch(DeviceSearchActivity.class, new Intent().putExtra("intent_search_mode", 0))
                .findViewById(R.id.rv_list);
        // Search mode 0 must list at least one device within 20 s; the first row is the one
        // tapped.
        assertTrue(waitFor(() -> found.getAdapter().getItemCount() > 0, 20000));
        View row = shown(found, R.id.cl_background);
        row.performClick();
        // The row's context is the search activity, which is the one that starts the info input
        // screen.
        DeviceInfoInputActivity input = next((Activity) row.getContext(), DeviceInfoInputActivity.class, 20000);
        // The uid field must arrive filled in from the found device.
        assertEquals(Hosts.deviceUid(), ((MyCheckEditView) input.findViewById(R.id.et_uid)).getInputText());
        ((MyCheckEditView) input.findViewById(R.id.et_password)).setEditText("123456");
        input.findViewById(R.id.bt_confirm).performClick();
        DeviceAddStatusQueryActivity query = next(input, DeviceAddStatusQueryActivity.class, 20000);
        // addAndName waits for the add button, saves the name Gate and checks that the cloud
        // stored it.
        addAndName(query, "Gate");

        MainTabActivity tabs = launch(MainTabActivity.class, new Intent());
        RecyclerView rows = ((MainDeviceListFragment) tabs.getSupportFragmentManager()
                .findFragmentByTag(MainDeviceListFragment.class.getName())).getView().findViewById(R.id.rv_list);
        // All four must hold at once: a first row exists, it shows Gate, the device is P2P online
        // and the offline hint is hidden.
        assertTrue(waitFor(() -> shown(rows, R.id.tv_device_name) != null
                && "Gate".equals(((TextView) shown(rows, R.id.tv_device_name)).getText().toString())
                && DeviceList.getDevice(Hosts.deviceUid()).isP2pOnline()
                && shown(rows, R.id.tv_hint).getVisibility() == View.GONE, 30000));

        shown(rows, R.id.iv_cover).performClick();
        PreviewActivity preview = next(tabs, PreviewActivity.class, 20000);
        assertEquals(Hosts.deviceUid(), preview.getIntent().getStringExtra("intent_device_uid"));
        // Album contents before the snapshot; a file counts as new when this list lacks it.
        List<File> before = Arrays.asList(album());
        File[] shot = new File[1];
        // Clicks on every poll, for up to 15 s, until a file absent from the earlier listing shows
        // up.
        assertTrue(waitFor(() -> {
            preview.findViewById(R.id.iv_snapshot).performClick();
            for (File f : album()) if (!before.contains(f)) shot[0] = f;
            return shot[0] != null;
        }, 15000));
        // The new file must decode as an image, not merely exist.
        assertNotNull(BitmapFactory.decodeFile(shot[0].getPath()));
    }
}
