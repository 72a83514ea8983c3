/*
 * Drives the home tab, coupon list and alliance-shop screens under Robolectric against the test
 * backend. The home tab is hosted in a bare FragmentActivity so PrivilegeFragment1 can be tested
 * on its own; section sizes are read from each RecyclerView's adapter, and screens a tap starts
 * are taken from the next started intent. The tests cover filling the home and its notice dialog,
 * logging in again after a 97 reply, coupon tabs by status with copying a code to the clipboard,
 * and coupon exchange against points, including a reply that arrives after the shop screen is
 * destroyed.
 */
package com.synerel.housekeeper.yhdd;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.synerel.housekeeper.yhdd.activity.CommodityDetailsActivity;
import com.synerel.housekeeper.yhdd.activity.OilActivity;
import com.synerel.housekeeper.yhdd.adapter.TabAdapter;
import com.synerel.housekeeper.yhdd.bean.RefreshDataEvent;
import com.synerel.housekeeper.yhdd.fragment.PrivilegeFragment1;
import com.synerel.housekeeper.yhdd.shop.AllianceShopDetailActivity;
import com.synerel.housekeeper.yhdd.shop.CouponDetailActivity;
import com.synerel.housekeeper.yhdd.shop.CouponListActivity;
import com.synerel.housekeeper.yhdd.shop.GifDetailActivity;
import com.synerel.housekeeper.yhdd.utils.HelpInfo;
import com.synerel.housekeeper.yhdd.utils.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest extends AppTestSupport {

    /** The home tab in a plain host activity. */
    private static FragmentActivity home() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found as soon as this
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PrivilegeFragment1()).commitNow();
        return host;
    }

    private static int count(Activity a, int id) {
        // Item count of the list with the given id, used to size each home section.
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }


    @Test
    public void homeFillsShowsNoticeAndOpensFuelAndGoods() {
        locate(30.5, 104.0);
        loginWithCard();
        FragmentActivity host = home();
        // The sections and the notice dialog arrive separately, so the wait covers both.
        waitFor(() -> count(host, R.id.recycleview_movice) > 0 && ShadowDialog.getLatestDialog() != null);
        RollPagerView banner = host.findViewById(R.id.banner_vp);
        // getRealCount counts the banner's own pages, not the looping pager's positions.
        assertEquals(2, ((LoopPagerAdapter) banner.getViewPager().getAdapter()).getRealCount());
        assertEquals(4, count(host, R.id.recycleview_pri));
        assertEquals(2, count(host, R.id.recycleview_more));
        assertEquals("热门电影", text(host, R.id.text_tips1));
        assertEquals(2, count(host, R.id.recycleview_movice));
        Dialog notice = ShadowDialog.getLatestDialog();
        // The notice text is read from the dialog's decor view because the dialog is not part of
        // the host's layout.
        assertEquals("积分兑换优惠券活动进行中，欢迎参与。", text(notice.getWindow().getDecorView(), R.id.txt_msg));

        row(host.findViewById(R.id.recycleview_pri), 0).performClick();
        Intent fuel = next(OilActivity.class);
        // The fuel entry passes the fixed location on as string extras, e.g. 30.5 and 104.0.
        assertEquals("30.5", fuel.getStringExtra("lat"));
        assertEquals("104.0", fuel.getStringExtra("lng"));

        row(host.findViewById(R.id.recycleview_more), 0).performClick();
        Intent goods = next(CommodityDetailsActivity.class);
        assertEquals("5", goods.getStringExtra("goodsid"));
        CommodityDetailsActivity details = Robolectric.buildActivity(CommodityDetailsActivity.class, goods).setup().get();
        // The details screen fills its name only after its reply, so an empty name means not
        // loaded yet.
        waitFor(() -> text(details, R.id.tv_goods_name).length() > 0);
        assertEquals("影城双人观影套票", text(details, R.id.tv_goods_name));
        assertEquals("￥59.90", text(details, R.id.tv_goods_price));
        // The goods image carousel holds two real pages.
        assertEquals(2, ((LoopPagerAdapter) ((RollPagerView) details.findViewById(R.id.rpv_goods)).getViewPager().getAdapter()).getRealCount());
    }

    @Test
    public void result97LogsInAgainAndAReplyWithoutListsKeepsThem() {
        Context app = RuntimeEnvironment.getApplication();
        // A card is stored but no session is made, so the home's first request is answered with
        // 97.
        storeCard();
        FragmentActivity host = home();
        // 97, the card login, then RefreshDataEvent(5) reloads the home
        waitFor(() -> count(host, R.id.recycleview_movice) > 0);
        // uid 10001 comes from the login made with the stored card.
        assertEquals("10001", PreferencesUtils.getString(app, "uid"));

        // a visitor's home carries the goods sections without their lists
        HelpInfo.tosumbitData(app, 3, "u900001", "pw");
        // A login as another account changes the stored uid.
        waitFor(() -> !"10001".equals(PreferencesUtils.getString(app, "uid")));
        SwipeRefreshLayout refresh = host.findViewById(R.id.refefresh_layout);
        EventBus.getDefault().post(new RefreshDataEvent(5));
        // The spinner is already on right after post returns, so the refresh starts within the
        // post call.
        assertEquals(true, refresh.isRefreshing());
        waitFor(() -> !refresh.isRefreshing());
        // The visitor's reply has no lists, so both sections keep their two earlier rows.
        assertEquals(2, count(host, R.id.recycleview_more));
        assertEquals(2, count(host, R.id.recycleview_movice));
    }

    @Test
    public void couponTabsListByStatusAndTheDetailsCopyTheCode() {
        loginWithCard();
        CouponListActivity list = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        TabAdapter tabs = (TabAdapter) ((ViewPager) list.findViewById(R.id.viewpager_orderlist)).getAdapter();
        // Expected first coupon name on each status tab, in tab order.
        String[] names = {"全场8.5折", "招牌菜一份", "满100减20"};
        for (int i = 0; i < 3; i++) {
            // Each tab fragment's root view is its coupon list.
            RecyclerView coupons = (RecyclerView) tabs.getItem(i).getView();
            waitFor(() -> coupons.getAdapter().getItemCount() > 0);
            assertEquals(names[i], text(row(coupons, 0), R.id.tv_coupon_name));
        }

        row((RecyclerView) tabs.getItem(0).getView(), 0).performClick();
        Intent open = next(CouponDetailActivity.class);
        // The detail screen is opened with the coupon's id and its status tab's number.
        assertEquals("1", open.getStringExtra("id"));
        assertEquals("1", open.getStringExtra("status"));
        CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, open).setup().get();
        waitFor(() -> text(detail, R.id.pwd_txt).length() > 0);
        assertEquals("8.5折", text(detail, R.id.coupon_txt));
        detail.findViewById(R.id.copy_btn).performClick();
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the coupon code on the clipboard.
        assertEquals("YH200001", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Clicks exchange and checks the reply's toast.
     */
    private static void exchange(GifDetailActivity gift, String answer) {
        gift.findViewById(R.id.btn_exchange).performClick();
        toast(answer);
    }

    @Test
    public void shopShowsCouponsAndExchangesOnceWhilePointsLast() throws Exception {
        loginWithCard();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllianceShopDetailActivity.class)
                .putExtra("shopId", "1").putExtra("lat", "30.5").putExtra("lng", "104.0");
        AllianceShopDetailActivity shop = Robolectric.buildActivity(AllianceShopDetailActivity.class, intent).setup().get();
        waitFor(() -> count(shop, R.id.coupon_rv) > 0);
        assertEquals("川味小馆", text(shop, R.id.name_txt));
        assertEquals("营业时间    09:00-21:00", text(shop, R.id.shop_time_txt));
        assertEquals(3, count(shop, R.id.coupon_rv));

        row(shop.findViewById(R.id.coupon_rv), 0).findViewById(R.id.buy_btn).performClick();
        Intent open = next(GifDetailActivity.class);
        assertEquals("1", open.getStringExtra("id"));
        GifDetailActivity gift = Robolectric.buildActivity(GifDetailActivity.class, open).setup().get();
        waitFor(() -> "满100减20".equals(text(gift, R.id.tv_gift_name)));
        exchange(gift, "兑换成功");
        assertEquals("所需积分：100    我的积分：100", text(gift, R.id.tv_gift_point));
        // A second exchange of the same coupon is refused.
        exchange(gift, "您已兑换过该券");

        GifDetailActivity dear = Robolectric.buildActivity(GifDetailActivity.class,
                new Intent().putExtra("id", "3")).setup().get();
        waitFor(() -> text(dear, R.id.tv_gift_name).length() > 0);
        // Coupon 3 costs more points than the user holds.
        exchange(dear, "积分不足");

        // the shop left before its reply comes: the reply is taken and nothing is drawn
        ActivityController<AllianceShopDetailActivity> left;
        synchronized (server) { // the backend answers once the screen is gone
            // Setup, pause, stop and destroy all run while the lock is held, so the reply can only
            // come once the screen is destroyed.
            left = Robolectric.buildActivity(AllianceShopDetailActivity.class, intent).setup().pause().stop().destroy();
        }
        // entity is a private field, so it is read by reflection.
        Field entity = AllianceShopDetailActivity.class.getDeclaredField("entity");
        entity.setAccessible(true);
        // A non-null entity shows the late reply was still parsed on a destroyed screen without
        // crashing the test.
        waitFor(() -> {
            try {
                return entity.get(left.get()) != null;
            } catch (IllegalAccessException e) {
                // The checked exception is rethrown as an AssertionError so it can escape the
                // lambda.
                throw new AssertionError(e);
            }
        });
    }
}
