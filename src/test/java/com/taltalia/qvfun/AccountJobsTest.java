/*
 * Drives the account screens and the SDK login calls end to end under Robolectric: sign-up with an
 * emailed or phone code, login, session restore at launch, password reset, profile edits, logout,
 * the update prompt and the no-login policy flow. Most tests first call sdk() so the account
 * server URL is known, then register() a fresh address through MainTabActivity, LoginActivity,
 * AccountSignUpActivity and AccountSignUpVerifyActivity, taking the code from Cloud.lastCode().
 * Asynchronous SDK callbacks are reduced to plain result codes by call(), and the tests compare
 * those codes with 0 for success and 401 for a refused login. Screens are moved along by clicking
 * views, reading the Intent each one starts, then launching it.
 */
package com.taltalia.qvfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.taltalia.app.SdkFacade;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.view.activity.AccountExistHintActivity;
import com.taltalia.qvfun.account.view.activity.AccountPasswordModifyActivity;
import com.taltalia.qvfun.account.view.activity.AccountRetPwdActivity;
import com.taltalia.qvfun.account.view.activity.AccountRetPwdVerifyActivity;
import com.taltalia.qvfun.account.view.activity.AccountSignUpActivity;
import com.taltalia.qvfun.account.view.activity.AccountSignUpResultActivity;
import com.taltalia.qvfun.account.view.activity.AccountSignUpVerifyActivity;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.main.view.LoadingActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.me.view.MeSettingActivity;
import com.taltalia.qvfun.me.view.WebCommonActivity;
import com.taltalia.qvfun.main.view.PrivacyPolicyActivity;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.sdk.LoginManager;
import com.taltalia.qvfun.publico.sdk.SdkInitializer;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.standin.Cloud;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import es.golmar.g2callplus.R;

public class AccountJobsTest extends JobTest {
    /**
     * Password register() sets on every new account; later steps log in with it and expect 0, or
     * expect 401 once it has been replaced.
     */
    private static final String PWD = "Secret123";

    /** The SDK started as every screen starts it, with the account server found. */
    private void sdk() {
        // SdkInitializer runs before initSdk(), and the assertion fails the test if no request URL
        // appears within 10 seconds, so the account calls that follow do not begin before the
        // server address is set.
        SdkInitializer.getInstance().init();
        initSdk();
        assertTrue(waitFor(() -> DownChannelManager.getInstance().getRequestUrl() != null, 10000));
    }

    /**
     * Turns a SimpleLoadListener request into its result code: the listener writes into a
     * one-element array because a lambda can only capture an effectively final variable.
     * Integer.MIN_VALUE marks no answer; if none arrives before the 20-second wait ends, MIN_VALUE
     * is returned and fails any comparison with 0 or 401.
     */
    private static int call(Consumer<SimpleLoadListener> request) {
        int[] code = {Integer.MIN_VALUE};
        request.accept(c -> code[0] = c);
        waitFor(() -> code[0] != Integer.MIN_VALUE, 20000);
        return code[0];
    }

    /**
     * A cast failure here means the id names a view other than a MyCheckEditView.
     */
    private static void type(Activity screen, int id, String text) {
        ((MyCheckEditView) screen.findViewById(id)).setEditText(text);
    }

    /**
     * The code field is a compound view, so the EditText with id et_input is looked up inside
     * et_code rather than across the whole screen.
     */
    private static void typeCode(Activity screen, String code) {
        ((EditText) screen.findViewById(R.id.et_code).findViewById(R.id.et_input)).setText(code);
    }

    /** Fills the sign-up screen, opened by a signed-out user from the main screen's login and the login screen's register link, and sends it; returns the screen. */
    private AccountSignUpActivity signUp(String mail) {
        // Starting from MainTabActivity follows the path a signed-out user takes; each next() call
        // is given 5 seconds to reach the following screen.
        MainTabActivity main = launch(MainTabActivity.class, new Intent());
        tap(main.findViewById(R.id.tv_login));
        LoginActivity login = next(main, LoginActivity.class, 5000);
        tap(login.findViewById(R.id.bt_register));
        AccountSignUpActivity up = next(login, AccountSignUpActivity.class, 5000);
        // The same password goes into both password fields so they match; the address is whatever
        // the caller passes, which lets a test sign up again with one already taken.
        type(up, R.id.cev_account, mail);
        type(up, R.id.cev_password, PWD);
        type(up, R.id.cev_confirm_password, PWD);
        // Clicking sends the form; the caller decides which screen must follow, the verify screen
        // for a new address or AccountExistHintActivity for a taken one.
        up.findViewById(R.id.bt_sign_up).performClick();
        return up;
    }

    /** A new account made through the sign-up screens: code mailed, code entered, logged in. */
    private String register(String code) {
        String mail = "u" + System.nanoTime() + "@mail.test";
        // The verify screen is launched from the Intent the sign-up screen starts within 20
        // seconds of sending.
        AccountSignUpVerifyActivity verify = launch(AccountSignUpVerifyActivity.class,
                nextScreen(signUp(mail), AccountSignUpVerifyActivity.class, 20000));
        // A null code means the real one, read from Cloud.lastCode() after the server sent it; any
        // other string is typed as given, which is how a test enters a wrong code.
        typeCode(verify, code == null ? Cloud.lastCode() : code);
        ((CheckBox) verify.findViewById(R.id.cb_policy)).setChecked(true);
        verify.findViewById(R.id.bt_sign_up).performClick();
        // Only the real code is expected to reach AccountSignUpResultActivity; with a wrong one
        // the caller checks for a toast instead. The address is returned either way.
        if (code == null) nextScreen(verify, AccountSignUpResultActivity.class, 20000);
        return mail;
    }

    /**
     * Returns the newest dialog once it is showing; if 20 seconds pass first, the value may be
     * null or a hidden dialog, and the caller's findViewById then fails.
     */
    private static Dialog dialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void launchRestoresTheSavedSession() {
        sdk();
        String mail = register(null);
        // Clearing loginFlag makes the wait below observe a new login, made by LoadingActivity
        // from the saved session, not the one register() left behind.
        AppSettings.loginFlag = false;
        LoadingActivity loading = launch(LoadingActivity.class, new Intent());
        // initSdk() runs again after the launch; the restored user's account must then equal the
        // registered address, and loading must hand over to MainTabActivity.
        initSdk();
        assertTrue(waitFor(() -> AppSettings.loginFlag, 20000));
        assertEquals(mail, AppSettings.getUser().getAccount());
        nextScreen(loading, MainTabActivity.class, 20000);
    }

    @Test
    public void registerWithEmailCode() {
        sdk();
        String mail = register(null);
        // Registration alone leaves the user logged in: AppInfo holds the address as username and
        // loginFlag is set.
        assertEquals(mail, AppInfo.getInstance().getUsername());
        assertTrue(AppSettings.loginFlag);
    }

    @Test
    public void registerWithPhoneCode() {
        sdk();
        // Builds a fresh number from +34 and nanoTime modulo one billion, e.g. 5123456789012 gives
        // +34456789012; fewer digits follow when the remainder is small.
        String phone = "+34" + System.nanoTime() % 1000000000L;
        // The phone flow uses SDK calls only, no screens: request a code, register with it, then
        // log in, each answering 0.
        assertEquals(0, call(l -> SdkFacade.getInstance().requestMobileCode(phone, l)));
        assertEquals(0, call(l -> SdkFacade.getInstance().registerByMobile(phone, PWD, Cloud.lastCode(), l)));
        assertEquals(0, call(l -> LoginManager.getInstance().login(phone, PWD, l)));
    }

    @Test
    public void signUpRefusesWrongCodeAndTakenAccount() {
        sdk();
        // A wrong code shows a toast and creates no account, so logging in with that address and
        // PWD gets 401.
        String mail = register("000000x");
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null, 20000));
        assertEquals(401, call(l -> LoginManager.getInstance().login(mail, PWD, l)));
        // A second, properly registered address is then signed up again after signing out, which
        // must lead to AccountExistHintActivity.
        String taken = register(null);
        // Signing out first lets signUp() begin from the signed-out main screen its path goes
        // through.
        signedOut();
        nextScreen(signUp(taken), AccountExistHintActivity.class, 20000);
    }

    @Test
    public void logInWithAccountAndPassword() {
        sdk();
        String mail = register(null);
        // The server refuses a wrong password with 401 before the screen login is tried.
        assertEquals(401, call(l -> LoginManager.getInstance().login(mail, "Wrong1234", l)));
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.et_account, mail);
        type(login, R.id.et_password, PWD);
        login.findViewById(R.id.bt_next).performClick();
        // After a screen login the main screen is started with intent_login set to true, and
        // AppInfo keeps the typed password.
        assertTrue(nextScreen(login, MainTabActivity.class, 20000).getBooleanExtra("intent_login", false));
        assertEquals(PWD, AppInfo.getInstance().getPassword());
    }

    @Test
    public void keepTheAppUpToDate() {
        // A latestVersionCode of 100 on Cloud is expected to bring up the update dialog on the
        // main screen; this test needs no SDK start or account.
        Cloud.latestVersionCode = 100;
        MainTabActivity main = launch(MainTabActivity.class, new Intent());
        dialog().findViewById(R.id.yes).performClick();
        // Confirming starts an ACTION_VIEW Intent whose data holds id= followed by the app's
        // package name.
        Intent play = nextScreen(main, 5000);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertTrue(play.getDataString().contains("id=" + app.getPackageName()));
    }

    @Test
    public void noLoginModeAfterAcceptingThePolicy() {
        sdk();
        // Policy acceptance is cleared first so tapping tv_no_login has to pass through
        // PrivacyPolicyActivity.
        AppConfig.getInstance().setAap(false);
        MainTabActivity main = launch(MainTabActivity.class, new Intent());
        main.findViewById(R.id.tv_no_login).performClick();
        Intent policy = nextScreen(main, PrivacyPolicyActivity.class, 20000);
        PrivacyPolicyActivity privacy = launch(PrivacyPolicyActivity.class, policy);
        TextView hint = privacy.findViewById(R.id.tv_hint);
        List<String> pages = new ArrayList<>();
        // Each ClickableSpan in the hint is clicked in order and the URL passed to
        // WebCommonActivity is collected; the list must hold exactly the two expected pages, in
        // span order.
        for (ClickableSpan link : ((Spanned) hint.getText()).getSpans(0, hint.length(), ClickableSpan.class)) {
            link.onClick(hint);
            pages.add(nextScreen(privacy, WebCommonActivity.class, 2000).getStringExtra("intent_target_url"));
        }
        assertEquals(Arrays.asList("https://www.vendor.example/app-terms-and-conditions",
                "https://www.vendor.example/about-us/legal-warning"), pages);
        // Agreeing sets the accepted flag in AppConfig; Robolectric does not route activity
        // results by itself, so the result is handed to main by hand, after which main must reach
        // simple auth mode with loginFlag set.
        privacy.findViewById(R.id.bt_agree).performClick();
        assertTrue(AppConfig.getInstance().isAap());
        shadowOf(main).receiveResult(policy, shadowOf(privacy).getResultCode(), null);
        assertTrue(waitFor(() -> AppSettings.isSimpleAuthMode() && AppSettings.loginFlag, 20000));
    }

    @Test
    public void resetForgottenPassword() {
        sdk();
        String mail = register(null);
        // The reset starts at AccountRetPwdActivity directly, with the registered address.
        AccountRetPwdActivity ret = launch(AccountRetPwdActivity.class, new Intent());
        type(ret, R.id.cev_account, mail);
        ret.findViewById(R.id.bt_send_email).performClick();
        AccountRetPwdVerifyActivity verify = launch(AccountRetPwdVerifyActivity.class,
                nextScreen(ret, AccountRetPwdVerifyActivity.class, 20000));
        // The reset code is read from Cloud and the new password is typed into both fields.
        typeCode(verify, Cloud.lastCode());
        type(verify, R.id.cev_password, "Newpass123");
        type(verify, R.id.cev_confirm_password, "Newpass123");
        verify.findViewById(R.id.bt_confirm).performClick();
        // The result screen is shared with sign-up and marked by intent_reset_account_password;
        // afterwards the old password gets 401 and the new one 0.
        assertTrue(nextScreen(verify, AccountSignUpResultActivity.class, 20000).getBooleanExtra("intent_reset_account_password", false));
        assertEquals(401, call(l -> LoginManager.getInstance().login(mail, PWD, l)));
        assertEquals(0, call(l -> LoginManager.getInstance().login(mail, "Newpass123", l)));
    }

    @Test
    public void manageMyAccount() {
        sdk();
        String mail = register(null);
        // The settings screen must show the logged-in account's address.
        MeSettingActivity me = launch(MeSettingActivity.class, new Intent());
        assertEquals(mail, ((TextView) me.findViewById(R.id.tv_account)).getText().toString());
        // The nickname is edited in a dialog; its label is polled for up to 20 seconds rather than
        // read at once.
        me.findViewById(R.id.cl_nick_name).performClick();
        Dialog nick = dialog();
        ((EditText) nick.findViewById(R.id.my_dialog_edit)).setText("Nick");
        nick.findViewById(R.id.yes).performClick();
        TextView shown = me.findViewById(R.id.tv_nick_name);
        assertTrue(waitFor(() -> "Nick".equals(shown.getText().toString()), 20000));

        // The password screen finishes itself on success, so isFinishing is polled as the signal.
        AccountPasswordModifyActivity pwd = launch(AccountPasswordModifyActivity.class, new Intent());
        type(pwd, R.id.et_current, PWD);
        type(pwd, R.id.et_new, "Other1234");
        type(pwd, R.id.et_confirm, "Other1234");
        pwd.findViewById(R.id.bt_confirm).performClick();
        assertTrue(waitFor(pwd::isFinishing, 20000));

        // Logout asks for confirmation, then returns to MainTabActivity with loginFlag cleared and
        // the stored password emptied.
        me.findViewById(R.id.cl_logout).performClick();
        dialog().findViewById(R.id.yes).performClick();
        nextScreen(me, MainTabActivity.class, 20000);
        assertTrue(!AppSettings.loginFlag && AppInfo.getInstance().getPassword().isEmpty());
        // Logging in again with the changed password succeeds, and the nickname set earlier comes
        // back with the user.
        assertEquals(0, call(l -> LoginManager.getInstance().login(mail, "Other1234", l)));
        assertEquals("Nick", AppSettings.getUser().getNick());
    }
}
