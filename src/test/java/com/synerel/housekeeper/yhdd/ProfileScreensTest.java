/*
 * Drives the profile screens, namely notification switches, receipt addresses, feedback, card
 * charging, withdrawal, the about screen and a re-login, under Robolectric, and checks both the
 * screen and the backend's stored state through ProfileKeys. Before each test the instance
 * registers on the default EventBus and records the type of each MessageEvent it receives, so a
 * test can assert which refresh events a screen posted. Screens are started by giving a bare
 * intent its class, and backend records are looked up under the uid that login stored in
 * preferences.
 */
package com.synerel.housekeeper.yhdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.synerel.housekeeper.yhdd.activity.AboutActivity;
import com.synerel.housekeeper.yhdd.activity.ChargeActivity;
import com.synerel.housekeeper.yhdd.activity.FeedbackActivity;
import com.synerel.housekeeper.yhdd.activity.NewReceiptaddressActivity;
import com.synerel.housekeeper.yhdd.activity.NewsNotifyActivity;
import com.synerel.housekeeper.yhdd.activity.WithdrawalActivity;
import com.synerel.housekeeper.yhdd.bean.MessageEvent;
import com.synerel.housekeeper.yhdd.utils.PreferencesUtils;
import com.synerel.housekeeper.yhdd.utils.SerializableMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.ProfileKeys;

@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest extends AppTestSupport {
    /**
     * Event types in arrival order; JUnit builds a new instance for each test, so the list starts
     * empty every time.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent e) {
        events.add(e.getType());
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        // setClass fills in the component, so callers pass bare intents that hold only extras.
        return Robolectric.buildActivity(c, intent.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    private static ProfileKeys keys() {
        return ProfileKeys.of(server);
    }

    private static String uid() {
        return PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "uid");
    }

    /** Clicks the view and checks the toast it shows at once. */
    private static void refused(Activity a, int click, String toast) {
        // The toast is read straight after the click, so it must be shown during the click itself,
        // before any request.
        a.findViewById(click).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationSwitchSendsAllThreeStates() {
        loginWithCard();
        NewsNotifyActivity a = start(NewsNotifyActivity.class,
                new Intent().putExtra("msginform", "1").putExtra("meminform", "2").putExtra("coninform", "1"));
        // The VIP switch flips meminform from 2 to 1, and the save sends all three values.
        a.findViewById(R.id.vip_switch).performClick();
        waitFor(() -> keys().informs.containsKey(uid()));
        assertEquals(Map.of("msginform", "1", "meminform", "1", "coninform", "1"), keys().informs.get(uid()));
        a.findViewById(R.id.news_switch).performClick();
        // The news switch flips msginform from 1 to 2 and leaves the other two as they were.
        waitFor(() -> "2".equals(keys().informs.get(uid()).get("msginform")));
        assertEquals(Map.of("msginform", "2", "meminform", "1", "coninform", "1"), keys().informs.get(uid()));
    }

    @Test
    public void addressIsCheckedSavedModifiedAndDeleted() {
        loginWithCard();
        NewReceiptaddressActivity a = start(NewReceiptaddressActivity.class, new Intent());
        // Each empty field is refused in turn, in order: name, phone, region, then detailed
        // address.
        refused(a, R.id.head_btn_right, "姓名不能为空");
        type(a, R.id.goodsreceipt_name, "张三");
        refused(a, R.id.head_btn_right, "电话不能为空");
        type(a, R.id.goodsreceipt_phone, "13800000001");
        refused(a, R.id.head_btn_right, "省，市，区不能为空");
        a.findViewById(R.id.re_province).performClick();
        // Confirming the region picker unchanged takes its first entries.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Province, city and district are joined with no separator.
        assertEquals("北京市北京市东城区", text(a, R.id.goodsreceipt_province));
        refused(a, R.id.head_btn_right, "详细地址不能为空");
        type(a, R.id.goodsreceipt_detailedaddress, "长安街1号");
        a.findViewById(R.id.head_btn_right).performClick();
        waitFor(a::isFinishing);
        // The save posts a single event of type 4.
        assertEquals(List.of(4), events);
        List<Map<String, String>> saved = keys().addresses.get(uid());
        assertEquals(1, saved.size());
        // The id is kept so the modify step can be shown to keep it.
        String id = saved.get(0).get("id");
        assertEquals("东城区", saved.get(0).get("area"));
        assertEquals("长安街1号", saved.get(0).get("address"));

        // modify keeps the id
        NewReceiptaddressActivity m = start(NewReceiptaddressActivity.class, modify(saved.get(0)));
        assertEquals("张三", text(m, R.id.goodsreceipt_name));
        type(m, R.id.goodsreceipt_name, "李四");
        m.findViewById(R.id.head_btn_right).performClick();
        waitFor(m::isFinishing);
        // saved is read again after each change without a new lookup, so it refers to the
        // backend's live list for this user.
        assertEquals(1, saved.size());
        assertEquals(id, saved.get(0).get("id"));
        assertEquals("李四", saved.get(0).get("linkman"));

        // The copy is taken before the delete, so the removed address can still be reopened
        // afterwards.
        Map<String, String> deleted = new HashMap<>(saved.get(0));
        NewReceiptaddressActivity d = start(NewReceiptaddressActivity.class, modify(deleted));
        d.findViewById(R.id.li_delectadress).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(d::isFinishing);
        assertTrue(saved.isEmpty());
        // Save, modify and delete each posted one type 4 event.
        assertEquals(List.of(4, 4, 4), events);

        // a refused save shows the reason and keeps the screen
        NewReceiptaddressActivity gone = start(NewReceiptaddressActivity.class, modify(deleted));
        gone.findViewById(R.id.head_btn_right).performClick();
        toast("收货地址不存在");
        assertFalse(gone.isFinishing());
        assertEquals(List.of(4, 4, 4), events);
    }

    private static Intent modify(Map<String, String> address) {
        SerializableMap map = new SerializableMap();
        // The map is copied into the SerializableMap, so later changes to the argument do not
        // reach the intent.
        map.setHashMap(new HashMap<>(address));
        return new Intent().putExtra("modifyaddress", map);
    }

    @Test
    public void feedbackRefusesEmptyTextAndSendsOne() {
        loginWithCard();
        FeedbackActivity a = start(FeedbackActivity.class, new Intent());
        refused(a, R.id.btn_submit, "请输入反馈内容");
        type(a, R.id.et_feedback, "加油站列表希望能按品牌筛选");
        a.findViewById(R.id.btn_submit).performClick();
        waitFor(a::isFinishing);
        // Feedback is stored per uid as a list of the texts sent.
        assertEquals(List.of("加油站列表希望能按品牌筛选"), keys().feedbacks.get(uid()));
    }

    private static ChargeActivity charge(String cardno, String cardpwd) {
        ChargeActivity a = start(ChargeActivity.class, new Intent());
        type(a, R.id.et_charge_cardno, cardno);
        type(a, R.id.et_charge_cardpwd, cardpwd);
        a.findViewById(R.id.btn_charge).performClick();
        return a;
    }

    @Test
    public void chargeAddsCardPointsOnceAndRefusesUnknownCard() {
        loginWithCard();
        // Points before charging, so the gain can be checked as exactly 100.
        int before = keys().user(uid()).point;
        ChargeActivity unknown = charge("CZ20249999", "111111");
        toast("充值卡号或密码错误");
        // An unknown card leaves the screen open.
        assertFalse(unknown.isFinishing());

        ChargeActivity known = charge("CZ20240001", "111111");
        waitFor(known::isFinishing);
        assertEquals("充值成功，获得100积分", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 100, keys().user(uid()).point);

        // Reusing the card is refused and the points stay at before + 100.
        charge("CZ20240001", "111111");
        toast("该充值卡已被使用");
        assertEquals(before + 100, keys().user(uid()).point);
    }

    @Test
    public void withdrawalRefusesMoreThanBalanceAndPostsRefresh() {
        loginWithCard();
        double gold = keys().user(uid()).gold;
        WithdrawalActivity a = start(WithdrawalActivity.class,
                new Intent().putExtra("tips", "每月可提现一次").putExtra("gold", String.valueOf(gold)));
        assertEquals("每月可提现一次", text(a, R.id.tv_withdraw_tips));
        assertEquals("可提现余额：" + gold + "元", text(a, R.id.tv_withdraw_gold));
        // One more than the balance is refused with a toast before any request.
        type(a, R.id.et_withdraw_money, String.valueOf(gold + 1));
        refused(a, R.id.btn_withdraw, "提现金额不能超过可提现余额");
        type(a, R.id.et_withdraw_money, "20");
        a.findViewById(R.id.btn_withdraw).performClick();
        waitFor(a::isFinishing);
        // A successful withdrawal posts a type 5 event.
        assertEquals(List.of(5), events);
        // The balance is a double, so it is compared with a 0.001 tolerance, e.g. 120.5 - 20
        // against 100.5.
        assertEquals(gold - 20, keys().user(uid()).gold, 0.001);
    }

    @Test
    public void aboutShowsGivenNumbersAndDials() {
        // Needs no login: the screen shows the numbers it is given.
        AboutActivity a = start(AboutActivity.class,
                new Intent().putExtra("companytel", "4001234567").putExtra("telNumber", "02888886666"));
        assertEquals("4001234567", text(a, R.id.tv_companytel));
        assertEquals("02888886666", text(a, R.id.tv_telnumber));
        a.findViewById(R.id.tv_telnumber).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        // Tapping the number starts a dial intent with a tel: URI, not a direct call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02888886666", dial.getDataString());
    }

    /** Without a session the save answers 97: the screen logs in again with the stored card. */
    @Test
    public void addressSaveWithoutSessionLogsInAgain() {
        // Only the card is stored, so there is no session and the save is answered with 97.
        storeCard();
        Map<String, String> address = Map.of("id", "1", "linkman", "张三", "tel", "13800000001",
                "province", "北京市", "city", "北京市", "area", "东城区", "address", "长安街1号", "isdefault", "0");
        NewReceiptaddressActivity a = start(NewReceiptaddressActivity.class, modify(address));
        a.findViewById(R.id.head_btn_right).performClick();
        waitFor(AppTestSupport::logged);
        assertEquals("10001", uid());
        // The retried login does not finish the screen or post any event.
        assertFalse(a.isFinishing());
        assertTrue(events.isEmpty());
    }
}
