/*
 * Tests the agent earnings screens against the backend server that AppTestSupport starts; every
 * test except the re-login one first logs in with the seeded card. Each screen is built with
 * Robolectric, and the test waits with waitFor until the reply has filled its BaseQuickAdapter,
 * then reads rows through row(). open() follows a tap to the next screen by taking the intent the
 * app started and building that activity from it, so the extras the app set reach the new screen.
 * Paging failures are produced by pointing MyApplication.BASE_URL at a closed port and then back.
 */
package com.synerel.housekeeper.yhdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.synerel.housekeeper.yhdd.activity.AgentListActivity;
import com.synerel.housekeeper.yhdd.activity.AgentWithdrawalActivity;
import com.synerel.housekeeper.yhdd.activity.CustomWebActivity;
import com.synerel.housekeeper.yhdd.activity.InvestRecordActivity;
import com.synerel.housekeeper.yhdd.activity.MakePointActivity;
import com.synerel.housekeeper.yhdd.activity.PointRecordActivity;
import com.synerel.housekeeper.yhdd.activity.ShippingListActivity;
import com.synerel.housekeeper.yhdd.activity.VipManagerActivity;
import com.synerel.housekeeper.yhdd.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EarningsScreensTest extends AppTestSupport {

    /**
     * The result of the generic findViewById is inferred as RecyclerView from the return type.
     */
    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Counts data records only. The adapter's positions also hold the header view at 0 and the
     * load-more footer after the records, so with 20 records the footer is position 21, and with
     * 23 it is 24.
     */
    private static int count(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** Opens the activity that a click on the view starts. */
    private static <T extends Activity> T open(View click, Class<T> type) {
        // next() asserts the class of the started activity and returns its intent, which then
        // starts the real screen.
        click.performClick();
        return Robolectric.buildActivity(type, next(type)).setup().get();
    }

    /**
     * Waits for the first page, so callers can read rows at once.
     */
    private static InvestRecordActivity earnings() {
        InvestRecordActivity a = Robolectric.buildActivity(InvestRecordActivity.class).setup().get();
        waitFor(() -> count(list(a, R.id.invest_rv)) > 0);
        return a;
    }

    @Test
    public void earningsShowTotalsPageOnRefreshAndOpenTheWithdrawal() throws Exception {
        loginWithCard();
        InvestRecordActivity a = earnings();
        RecyclerView rv = list(a, R.id.invest_rv);
        View head = row(rv, 0);
        // These totals and the first record come from the server's seeded data for the card's
        // agent.
        assertEquals("¥20.50", text(head, R.id.today_invest_txt));
        assertEquals("2", text(head, R.id.recomend_nums_txt));
        assertEquals("3", text(head, R.id.vip_nums_txt));
        assertEquals(20, count(rv));
        assertEquals("+12.50", text(row(rv, 1), R.id.money_txt));

        // binding the full page's footer asks for page 2; when that fails, a tap on the footer
        // asks again, and its 3 records end paging
        MyApplication.BASE_URL = deadUrl();
        // Binding the footer at position 21 starts the page-2 request against the closed port, and
        // the loop waits for the failure text.
        waitFor(() -> "加载失败，点击重试".equals(((TextView) row(rv, 21)).getText().toString()));
        MyApplication.BASE_URL = server.baseUrl();
        // With the base URL restored, the tap on the footer retries page 2.
        row(rv, 21).performClick();
        waitFor(() -> count(rv) == 23);
        // 20 plus 3 records makes 23, fewer than two full pages, so the footer after them shows
        // the end text.
        assertEquals("没有更多数据了", ((TextView) row(rv, 24)).getText().toString());

        row(rv, 0);
        SwipeRefreshLayout refresh = pull(a, R.id.refreshlayout);
        // A refresh reloads page 1 only, so the count falls from 23 back to 20 and the spinner
        // stops once the reply arrives.
        waitFor(() -> count(rv) == 20);
        assertFalse(refresh.isRefreshing());

        // The total reads "¥" followed by the amount; substring(1) drops the sign so the amount
        // can be compared with the withdrawal screen's balance text.
        String total = text(head, R.id.money_txt);
        AgentWithdrawalActivity w = open(head.findViewById(R.id.withdraw_btn), AgentWithdrawalActivity.class);
        assertEquals("可提现余额：" + total.substring(1) + "元", text(w, R.id.tv_withdraw_gold));
    }

    /** Without a session getagentaccount answers 97: the screen logs in again with the stored card. */
    @Test
    public void earningsWithoutSessionLogInAgain() {
        // Only the card number and password are stored, with no session, so the screen's first
        // request is refused and the app logs in with the stored card. uid 10001 is the user the
        // server gives that card.
        storeCard();
        Robolectric.buildActivity(InvestRecordActivity.class).setup();
        waitFor(AppTestSupport::logged);
        assertEquals("10001", PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "uid"));
    }

    @Test
    public void agentWithdrawalRefusesEmptyAndOverBalanceAndLowersIt() {
        loginWithCard();
        InvestRecordActivity a = earnings();
        View head = row(list(a, R.id.invest_rv), 0);
        double total = Double.parseDouble(text(head, R.id.money_txt).substring(1));
        AgentWithdrawalActivity w = open(head.findViewById(R.id.withdraw_btn), AgentWithdrawalActivity.class);
        EditText money = w.findViewById(R.id.et_withdraw_money);
        View submit = w.findViewById(R.id.btn_withdraw);
        // The empty-amount and over-balance toasts are read at once without waitFor, so both
        // refusals happen synchronously on the tap.
        submit.performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        money.setText(String.valueOf(total + 1));
        submit.performClick();
        assertEquals("提现金额不能超过可提现余额", ShadowToast.getTextOfLatestToast());

        money.setText("10");
        submit.performClick();
        // The expected balance is the old total less 10, to two places: a total of 20.50 leaves
        // "10.50".
        String left = String.format("%.2f", total - 10);
        waitFor(() -> text(w, R.id.tv_withdraw_gold).equals("可提现余额：" + left + "元"));
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // A new earnings screen also shows the lowered total, so the withdrawal changed the
        // balance on the server, not only on this screen.
        assertEquals("¥" + left, text(row(list(earnings(), R.id.invest_rv), 0), R.id.money_txt));
    }

    @Test
    public void agentVipAndShippingListsShowTheAgentsRecords() {
        loginWithCard();
        InvestRecordActivity a = earnings();
        View head = row(list(a, R.id.invest_rv), 0);
        // Each list screen is opened from its header button and filled from the server, which
        // holds 2 agents and 3 VIP cards for this agent.
        RecyclerView agents = list(open(head.findViewById(R.id.recomend_btn), AgentListActivity.class), R.id.list_rv);
        waitFor(() -> count(agents) == 2);
        assertEquals("姓名：王强", text(row(agents, 0), R.id.name_txt));

        RecyclerView vips = list(open(head.findViewById(R.id.vip_btn), VipManagerActivity.class), R.id.list_rv);
        waitFor(() -> count(vips) == 3);
        assertEquals("卡号：8800100001", text(row(vips, 0), R.id.numbber_txt));
        assertEquals("状态：已激活", text(row(vips, 0), R.id.state_txt));

        // two months: a header row before each month's batches
        RecyclerView batches = list(open(a.findViewById(R.id.head_btn_right), ShippingListActivity.class), R.id.list_rv);
        // The five rows are a header at 0, two batches at 1 and 2, a header at 3 and one batch at
        // 4.
        waitFor(() -> count(batches) == 5);
        assertEquals("2024-05", text(row(batches, 0), R.id.head_time_txt));
        assertEquals("相关代理：李娜", text(row(batches, 1), R.id.recomend_txt));
        assertEquals("2024-04", text(row(batches, 3), R.id.head_time_txt));
    }

    @Test
    public void linkTaskOpensItsPageAndEarnsPointsTheRecordLists() {
        loginWithCard();
        MakePointActivity a = Robolectric.buildActivity(MakePointActivity.class).setup().get();
        RecyclerView tasks = list(a, R.id.ad_rv);
        // Page 1 holds 20 tasks, and binding row 20, the footer, loads page 2.
        waitFor(() -> count(tasks) == 20);
        assertEquals("浏览加油优惠活动", text(row(tasks, 0), R.id.title_tv));
        // the full page's footer asks for page 2, which holds the last task
        row(tasks, 20);
        waitFor(() -> count(tasks) == 21);

        // The first task is a link task: its button starts CustomWebActivity on the server's page,
        // and the points are confirmed by a later toast.
        row(tasks, 0).findViewById(R.id.do_btn).performClick();
        Intent page = next(CustomWebActivity.class);
        assertEquals(server.baseUrl() + "/h5/task1", page.getStringExtra("webUrl"));
        toast("任务完成，获得10积分");

        // a video task asks the ad stand-in, which has no ad
        row(tasks, 2).findViewById(R.id.do_btn).performClick();
        toast("no ad");

        ListView records = open(a.findViewById(R.id.right_btn), PointRecordActivity.class).findViewById(R.id.point_lv);
        // The single record is the 10 points just earned; getView with a null convert view
        // inflates a fresh row to read.
        waitFor(() -> records.getAdapter().getCount() == 1);
        View rec = records.getAdapter().getView(0, null, records);
        assertEquals("+10", text(rec, R.id.text_money));
        assertEquals("浏览加油优惠活动", text(rec, R.id.text_context));
    }
}
