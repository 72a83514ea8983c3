/*
 * Robolectric tests that drive the app's start-up screens against the in-memory backend from
 * AppTestSupport: first launch with the agreement dialog and guide, phone-code login with its
 * countdown, card binding, second-device confirmation by scan, visitor login, the main screen's
 * tabs, and the profile with its ad switch, session recovery and logout. Each test reads what a
 * flow saved through pref and reads backend state through server. The backend's login removes an
 * SMS code once it succeeds. So any flow that logs in by phone first gets its own code through
 * requestCode.
 */
package com.synerel.housekeeper.yhdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.synerel.housekeeper.yhdd.bean.MessageEvent;
import com.synerel.housekeeper.yhdd.fragment.MeFragment;
import com.synerel.housekeeper.yhdd.fragment.OilFragment;
import com.synerel.housekeeper.yhdd.fragment.PrivilegeFragment1;
import com.synerel.housekeeper.yhdd.utils.PreferencesUtils;
import com.synerel.housekeeper.yhdd.zxing.activity.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest extends AppTestSupport {

    /**
     * Reads the string the app keeps under key through its PreferencesUtils on the application
     * context, so assertions can see what a login or bind saved.
     */
    private static String pref(String key) {
        return PreferencesUtils.getString(RuntimeEnvironment.getApplication(), key);
    }

    /**
     * Opens a fresh phone login, enters the phone and taps the code button. It then waits until
     * the backend holds a code for that phone and the button is disabled, which is how it stays
     * during the countdown checked later.
     */
    private static PhoneNumberLoginActivity requestCode(String phone) {
        PhoneNumberLoginActivity login = Robolectric.setupActivity(PhoneNumberLoginActivity.class);
        type(login, R.id.edittext_phonenumber, phone);
        login.findViewById(R.id.textview_code).performClick();
        // smsCode and the server's serve are both synchronized on the server, so the test thread
        // reads the codes map under the same lock that the request thread writes it.
        waitFor(() -> server.smsCode(phone) != null && !login.findViewById(R.id.textview_code).isEnabled());
        return login;
    }

    /**
     * The test expects the agreement link to start a web page at the backend's base URL plus
     * /api/ruleuser. Accepting closes the dialog, the guide has three pages, and the first page's
     * login button leads to the phone login exactly once and sets FIRST_LOGIN.
     */
    @Test
    public void firstLaunchShowsGuideAndAgreementThenPhoneLogin() throws Exception {
        Activity welcome = StartApp.launch();
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.agreement_txt1).performClick();
        assertEquals(server.baseUrl() + "/api/ruleuser", shadowOf(welcome).getNextStartedActivity().getStringExtra("webUrl"));
        agreement.findViewById(R.id.btn_pos).performClick();
        assertFalse(agreement.isShowing());

        ViewPager guide = ((RollPagerView) welcome.findViewById(R.id.wel_rollpagerview)).getViewPager();
        assertEquals(3, guide.getAdapter().getCount());
        guide.getChildAt(0).findViewById(R.id.btn_login).performClick();
        idle();
        next(PhoneNumberLoginActivity.class);
        // Null means the welcome started nothing more after the phone login, so a second start of
        // any screen fails here.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertTrue(PreferencesUtils.getBoolean(welcome, "FIRST_LOGIN"));

        // a later launch, with the ad on or off, keeps the welcome until the login page opens
        welcomeLivesUntilLogin();
        PreferencesUtils.putString(welcome, "adstatus", "0");
        welcomeLivesUntilLogin();
    }

    /** Runs the main looper a task at a time: the welcome stays until it opens the phone login. */
    private static void welcomeLivesUntilLogin() {
        // Only create() runs, leaving the main looper for the loop below to drive by hand.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        // The loop runs one queued task at a time until the welcome has started something. Before
        // each task the welcome must not be finishing. The cap of 100 tasks turns a welcome that
        // never navigates into a failure instead of an endless loop.
        for (int i = 0; shadowOf(welcome).peekNextStartedActivity() == null; i++) {
            assertFalse(welcome.isFinishing());
            assertTrue(i < 100);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        next(PhoneNumberLoginActivity.class);
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void phoneLoginChecksFieldsCountsDownLogsInAndBindsACard() {
        PhoneNumberLoginActivity login = Robolectric.setupActivity(PhoneNumberLoginActivity.class);
        login.findViewById(R.id.button_sumbit).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edittext_phonenumber, "13900000009");
        login.findViewById(R.id.button_sumbit).performClick();
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());

        login = requestCode("13900000009");
        TextView codeBtn = login.findViewById(R.id.textview_code);
        // The paused looper's clock is moved on by 2 s, then by 60 s more. The expected "58s" and,
        // at 62 s, the resend text with the button enabled fit a countdown from 60.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("58s", codeBtn.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", codeBtn.getText().toString());
        assertTrue(codeBtn.isEnabled());

        // The backend's login compares the code with the one stored for the phone and replies
        // result 1 with its error message, which the test expects as a toast. The correct code is
        // still stored, because only a successful phone login removes it.
        type(login, R.id.edittext_code, "wrong");
        login.findViewById(R.id.button_sumbit).performClick();
        toast("验证码错误");
        type(login, R.id.edittext_code, server.smsCode("13900000009"));
        login.findViewById(R.id.button_sumbit).performClick();
        waitFor(StartScreensTest::logged);
        assertFalse(pref("ssid").isEmpty());
        assertFalse(pref("uid").isEmpty());
        // newUser leaves cardno empty, so login replies needBindCard 1. The test expects the card
        // screen to have been started first, then the main screen beneath it.
        assertEquals("", pref("cardno"));
        // the card screen opens on top of the main screen
        next(CardLoginActivity.class);
        next(MainActivity.class);

        // A fresh card screen must toast for the missing number, then for the missing password,
        // and finish after a bind with both, storing them.
        CardLoginActivity card = Robolectric.setupActivity(CardLoginActivity.class);
        card.findViewById(R.id.btn_bind).performClick();
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        type(card, R.id.et_cardno, "8800000009");
        card.findViewById(R.id.btn_bind).performClick();
        assertEquals("请输入卡密码", ShadowToast.getTextOfLatestToast());
        type(card, R.id.et_cardpwd, "246810");
        card.findViewById(R.id.btn_bind).performClick();
        waitFor(card::isFinishing);
        assertEquals("8800000009", pref("cardno"));
        assertEquals("246810", pref("cardpwd"));
    }

    /**
     * The expected dialog text is the backend's result-43 message. login returns it when the
     * account's stored imei is set, differs from the one sent, and no scancode equal to the
     * account's code comes with it.
     */
    @Test
    public void secondDeviceLogsInWithTheScannedCode() {
        PhoneNumberLoginActivity login = requestCode("13800000002");
        type(login, R.id.edittext_code, server.smsCode("13800000002"));
        login.findViewById(R.id.button_sumbit).performClick();
        // The latest dialog must also contain txt_msg, so a dialog without that view does not end
        // the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null);
        Dialog scan = ShadowDialog.getLatestDialog();
        assertEquals("该账号已在其他设备登录，请用原设备扫码确认", text(scan.getWindow().getDecorView(), R.id.txt_msg));

        // The camera permission is granted first. The positive button is then expected to start
        // CaptureActivity for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan.findViewById(R.id.btn_pos).performClick();
        Intent capture = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // Hands a scan result back to the login. The test then expects a login as uid 10002, which
        // the backend allows past the imei check only when the scancode sent equals the account's
        // code.
        shadowOf(login).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("qr_scan_result", "SC10002B"));
        waitFor(StartScreensTest::logged);
        assertEquals("10002", pref("uid"));
    }

    /** Opens the main screen on the profile tab and waits for the profile. */
    private static MainActivity profile(String name) {
        // The profile tab loads its data after the click. The wait ends on the expected nickname,
        // and idle then runs the tasks still queued.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tab_me).performClick();
        TextView nickname = main.findViewById(R.id.text_nickname);
        waitFor(() -> name.equals(nickname.getText().toString()));
        idle();
        return main;
    }

    @Test
    public void visitorIdIsMadeOnceAndTheProfileShowsTheGuest() {
        PhoneNumberLoginActivity login = Robolectric.setupActivity(PhoneNumberLoginActivity.class);
        login.findViewById(R.id.visitor_layout).performClick();
        waitFor(StartScreensTest::logged);
        String visitor = pref("visitor_id"), uid = pref("uid");
        assertTrue(visitor.matches("u\\d{11}"));
        next(MainActivity.class);

        // A second visitor login after Logged is reset must reuse the stored id. A new id would
        // make newUser hand out a new uid, so the uid check would fail.
        PreferencesUtils.putBoolean(login, "Logged", false);
        login.findViewById(R.id.visitor_layout).performClick();
        waitFor(StartScreensTest::logged);
        assertEquals(visitor, pref("visitor_id"));
        assertEquals(uid, pref("uid"));

        MainActivity main = profile("点击登录");
        // For a visitor, the profile shows the login prompt as its nickname and hides the gold
        // balance.
        assertEquals(android.view.View.INVISIBLE, main.findViewById(R.id.text_gold).getVisibility());
    }

    @Test
    public void loggedLaunchOpensMainWithItsThreeTabs() throws Exception {
        // Preferences are set as after a completed guide and a login, so the launch is expected to
        // go straight to the main screen.
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "FIRST_LOGIN", true);
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "Logged", true);
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "adstatus", "0");
        Activity welcome = StartApp.launch();
        idle();
        next(MainActivity.class);
        assertNull(shadowOf(welcome).getNextStartedActivity());

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.main_vp);
        // The two arrays pair each tab with the fragment class that the adapter is expected to
        // give for the pager's current item after that tab is clicked.
        int[] tabs = {R.id.tab_home, R.id.tab_oil, R.id.tab_me};
        Class<?>[] fragments = {PrivilegeFragment1.class, OilFragment.class, MeFragment.class};
        for (int i = 0; i < 3; i++) {
            main.findViewById(tabs[i]).performClick();
            assertTrue(main.findViewById(tabs[i]).isSelected());
            Object page = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
            assertEquals(fragments[i], page.getClass());
        }

        // each page's view made again for the same fragment, as a pager or back stack may do
        FragmentManager fm = main.getSupportFragmentManager();
        // Detaching then attaching each BaseFragment with commitNow tears down and rebuilds its
        // view at once. The test passes only if that throws nothing.
        for (Fragment f : fm.getFragments()) {
            if (!(f instanceof BaseFragment)) continue;
            fm.beginTransaction().detach(f).commitNow();
            fm.beginTransaction().attach(f).commitNow();
        }
        // the profile's ad image tapped before the profile has loaded
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.join_iv).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void profileShowsTheUserSwitchesAdsRestoresTheSessionAndLogsOut() throws Exception {
        loginWithCard();
        MainActivity main = profile("老王");
        assertEquals("50.00", text(main, R.id.text_gold));
        assertEquals("200", text(main, R.id.money_tv));
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.user_muen_rv)).getAdapter().getItemCount());
        RecyclerView column = main.findViewById(R.id.muen_list_rv);
        assertEquals(7, column.getAdapter().getItemCount());

        // The ad switch is expected in row 1 and checked. A click must store adstatus "1". After
        // setChecked(true) the test expects the row to end up unchecked. The row is looked up
        // again on each poll, so a rebound view is read, not the old one.
        CompoundButton adSwitch = column.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ad_switch);
        assertTrue(adSwitch.isChecked());
        adSwitch.performClick();
        waitFor(() -> "1".equals(pref("adstatus")));
        adSwitch.setChecked(true);
        waitFor(() -> !((CompoundButton) column.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ad_switch)).isChecked());

        String ssid = pref("ssid");
        // Clearing the backend's sessions map makes serve answer every later request that carries
        // the old ssid with result 97, apart from login and getsmscodebyapp. The clear runs under
        // the server's lock, the one serve holds.
        Field sessions = BackendServer.class.getDeclaredField("sessions");
        sessions.setAccessible(true);
        synchronized (server) {
            ((Map<?, ?>) sessions.get(server)).clear();
        }
        TextView nickname = main.findViewById(R.id.text_nickname);
        nickname.setText("");
        // With the nickname blanked and event 5 posted, the test expects the profile to reload
        // under a new session. The new ssid shows that a new login took place.
        EventBus.getDefault().post(new MessageEvent(5));
        waitFor(() -> "老王".equals(nickname.getText().toString()));
        assertNotEquals(ssid, pref("ssid"));

        // Logout is confirmed through the dialog's positive button. Afterwards Logged must be
        // false, the main screen finishing with its pager back at item 0, and the phone login
        // started.
        main.findViewById(R.id.login_out_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> !logged());
        assertTrue(main.isFinishing());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());
        next(PhoneNumberLoginActivity.class);
    }
}
