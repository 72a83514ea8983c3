/*
 * Drives the fuel-station screens under Robolectric against the test backend: the station list in
 * OilActivity and in a hosted OilFragment, its sort popup, oil-type grid, paging footer and
 * pull-to-refresh, plus favourites, the map picker, station details and a session that ends
 * mid-use. Before each test the location is fixed and a card login is made, then a screen is
 * opened and its state is read straight from RecyclerView adapters through the small static
 * helpers. Replies arrive asynchronously, so each check on loaded data first waits for a condition
 * on the list. Popups are reached as the application shadow's latest PopupWindow after a click on
 * their anchor.
 */
package com.synerel.housekeeper.yhdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.synerel.housekeeper.yhdd.activity.GasInfoActivity;
import com.synerel.housekeeper.yhdd.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.yhdd.activity.MapActivity;
import com.synerel.housekeeper.yhdd.activity.OilActivity;
import com.synerel.housekeeper.yhdd.activity.OilFavoreteActivity;
import com.synerel.housekeeper.yhdd.adapter.GasInfoTypeRvAdapter;
import com.synerel.housekeeper.yhdd.bean.HomeOilEntity;
import com.synerel.housekeeper.yhdd.bean.OilTypeEntity;
import com.synerel.housekeeper.yhdd.fragment.OilFragment;
import com.synerel.housekeeper.yhdd.utils.PreferencesUtils;
import com.synerel.housekeeper.yhdd.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yhdd.utils.okhttp.UrlConfigManager;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FuelScreensTest extends AppTestSupport {

    /** The device's fix: G01 is the nearest station, G12 the cheapest 92#. */
    @Before
    public void locateAndLogIn() {
        locate(30.2741, 120.1551);
        loginWithCard();
    }

    /**
     * OilActivity and the OilFragment host both inflate the station list under this id, so every
     * helper below works on either kind of screen.
     */
    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.oil_rv);
    }

    private static List<HomeOilEntity.ListBean> stations(Activity a) {
        RecyclerView.Adapter<?> adapter = list(a).getAdapter();
        // Until the first reply sets an adapter there is none, so an empty list is returned
        // instead of dereferencing null; this lets wait conditions be checked from the moment a
        // screen opens. The cast assumes the adapter is a BaseQuickAdapter of stations.
        return adapter == null ? new ArrayList<>() : ((BaseQuickAdapter<HomeOilEntity.ListBean, ?>) adapter).getData();
    }

    private static List<String> ids(Activity a) {
        List<String> ids = new ArrayList<>();
        // Gas ids in display order, used to compare a whole list's order and to find the top row.
        for (HomeOilEntity.ListBean s : stations(a)) ids.add(s.getGasId());
        return ids;
    }

    /**
     * Only neighbouring pairs are compared, so a list of zero or one row passes and n rows need
     * n-1 checks. Price and distance are strings in the bean and are parsed as doubles; with <=
     * equal neighbours pass, e.g. distances 1.2, 1.2, 3.0 are accepted.
     */
    private static void assertSortedBy(List<HomeOilEntity.ListBean> rows, boolean byPrice) {
        for (int i = 1; i < rows.size(); i++) {
            HomeOilEntity.ListBean a = rows.get(i - 1), b = rows.get(i);
            assertTrue(Double.parseDouble(byPrice ? a.getPrice() : a.getDistance())
                    <= Double.parseDouble(byPrice ? b.getPrice() : b.getDistance()));
        }
    }

    private static OilActivity openOil() {
        OilActivity oil = Robolectric.buildActivity(OilActivity.class).setup().get();
        // A first page holds ten stations, so waiting for exactly ten means the first reply is
        // bound before any test reads the list.
        waitFor(() -> stations(oil).size() == 10);
        return oil;
    }

    private static View popup(Activity a, int anchor) {
        a.findViewById(anchor).performClick();
        // The latest popup is taken, so the click on the anchor must be the last thing to show a
        // popup; its content view is returned for finding the controls inside it.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop.getContentView();
    }

    private static RecyclerView oilGrid(Activity a) {
        return popup(a, R.id.oil_type_ll).findViewById(R.id.oil_type_rv);
    }

    private static List<String> checkedOils(RecyclerView grid) {
        List<String> checked = new ArrayList<>();
        for (OilTypeEntity.ListBean c : ((BaseQuickAdapter<OilTypeEntity.ListBean, ?>) grid.getAdapter()).getData()) {
            // Header rows are skipped before their payload is read; each remaining cell with
            // isCheck() true adds its oil number, so a grid with one selection yields a
            // one-element list.
            if (!c.isHeader && c.t.isCheck()) checked.add(c.t.getOilNum());
        }
        return checked;
    }

    /** After a pull reloads the grid, one cell is checked, the label's; a pick of 98# moves it. */
    private static void pullThenPick98(Activity a) throws Exception {
        SwipeRefreshLayout refresh = pull(a, R.id.refefresh_layout);
        // The grid is read only after the spinner stops, so the reloaded oil types are in place.
        waitFor(() -> !refresh.isRefreshing());
        RecyclerView grid = oilGrid(a);
        assertEquals(List.of(text(a, R.id.oil_type_txt)), checkedOils(grid));
        // Position 4 is the 98# cell, after the header and 89#, 92#, 95# at positions 0 to 3.
        row(grid, 4).performClick();
        assertEquals(List.of("98#"), checkedOils(grid));
        assertEquals("98#", text(a, R.id.oil_type_txt));
    }

    @Test
    public void fuelListSortsChangesOilAndPages() throws Exception {
        OilActivity oil = openOil();
        RadioGroup tabs = oil.findViewById(R.id.radio_group);
        assertEquals(3, tabs.getChildCount());
        assertEquals("快递柜", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("G01", ids(oil).get(0));
        // false selects the distance comparison: the first page comes back ordered by distance.
        assertSortedBy(stations(oil), false);

        // the footer asks for page 2: two more 92# stations, a short page that ends paging
        row(list(oil), 10);
        waitFor(() -> stations(oil).size() == 12);
        // Row 12 sits after the twelve stations, so it is the footer, now showing its end-of-data
        // text because page 2 was short.
        assertEquals("没有更多数据了", ((TextView) row(list(oil), 12)).getText().toString());
        assertEquals(12, stations(oil).size());

        // The price option in the sort popup reorders the list; G12 reaching the top shows the
        // price-sorted reply has replaced the list.
        popup(oil, R.id.oil_classify_ll).findViewById(R.id.price_type_tv).performClick();
        waitFor(() -> "G12".equals(ids(oil).get(0)));
        // the list still shows its end, so the sorted list asks for its page 2 too: let it land
        row(list(oil), 10);
        waitFor(() -> stations(oil).size() == 12);
        assertSortedBy(stations(oil), true);

        RecyclerView grid = oilGrid(oil);
        row(grid, 3).performClick(); // 汽油, 89#, 92#, 95#
        // G04 is absent from the 95# reply, so its disappearance marks the new list as bound.
        waitFor(() -> !ids(oil).contains("G04"));
        assertEquals("95#", text(oil, R.id.oil_type_txt));
        // The 95# reply holds nine stations and is still price-sorted, so the sort choice outlives
        // the oil change.
        assertEquals(9, stations(oil).size());
        assertSortedBy(stations(oil), true);

        // a pull takes a new fix and reloads the oil types in place of the old ones
        int types = grid.getAdapter().getItemCount();
        pullThenPick98(oil);
        // A grid of N cells must still hold N after the pull, not 2N.
        assertEquals(types, grid.getAdapter().getItemCount());
        pullWhileDown(oil);
    }

    /** A pull whose oil types cannot be fetched still ends the spinner. */
    private static void pullWhileDown(Activity a) throws Exception {
        // No earlier call may still be in flight when the base URL is swapped, or its reply could
        // land after the swap and muddy the check.
        waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
        // BASE_URL is a static field, so every later request in this test goes to the dead address
        // and fails.
        MyApplication.BASE_URL = deadUrl();
        SwipeRefreshLayout refresh = pull(a, R.id.refefresh_layout);
        // The spinner must stop even though the oil-type request failed.
        waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void favouriteFlipsIconAndCanBeRemovedInFavourites() {
        OilActivity oil = openOil();
        // Row 0 is G01; tapping its save icon sends the favourite request.
        row(list(oil), 0).findViewById(R.id.save_iv).performClick();
        waitFor(() -> stations(oil).get(0).getFav() == 1);
        // The resource the background was created from tells which icon is drawn, so this passes
        // only after the row is redrawn.
        waitFor(() -> shadowOf(row(list(oil), 0).findViewById(R.id.save_iv).getBackground())
                .getCreatedFromResId() == R.mipmap.save_true_icon);

        OilFavoreteActivity favs = Robolectric.buildActivity(OilFavoreteActivity.class).setup().get();
        // Only the station just favourited comes back on the favourites screen.
        waitFor(() -> stations(favs).size() == 1);
        assertEquals("G01", ids(favs).get(0));
        row(list(favs), 0).findViewById(R.id.save_iv).performClick();
        // Unfavouriting here keeps the row in the open list and flips its fav to 0.
        waitFor(() -> stations(favs).get(0).getFav() == 0);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());

        // A fresh favourites screen asks the backend again; the removal was stored, so no station
        // returns.
        OilFavoreteActivity again = Robolectric.buildActivity(OilFavoreteActivity.class).setup().get();
        waitFor(() -> list(again).getAdapter().getItemCount() == 1); // the empty view
        assertEquals(0, stations(again).size());
    }

    @Test
    public void mapPlaceComesBackAndReloadsTheList() throws Exception {
        OilActivity oil = openOil();
        // The location label opens the map picker; its web URL carries the session id.
        oil.findViewById(R.id.map_tv).performClick();
        Intent open = next(MapActivity.class);
        assertTrue(open.getStringExtra("webUrl").startsWith(server.baseUrl() + "/oil/mapset?ssid="));
        MapActivity map = Robolectric.buildActivity(MapActivity.class, open).setup().get();

        // Confirming before a place is picked is refused with a toast.
        map.findViewById(R.id.head_btn_right).performClick();
        assertEquals("您还未选择地址", ShadowToast.getTextOfLatestToast());

        // the page hides the loading cover from its own thread
        WebView page = map.findViewById(R.id.web_temp1);
        // The WebView shadow returns the object the activity registered under the name bridge, so
        // the test can call it as the page would.
        MapActivity.JSInterfacet bridge = (MapActivity.JSInterfacet) shadowOf(page).getJavascriptInterface("bridge");
        assertEquals(View.VISIBLE, map.findViewById(R.id.loading_ll).getVisibility());
        // A one-slot array lets the lambda hand any throwable back to the test thread for the
        // check after join.
        Throwable[] thrown = {null};
        Thread js = new Thread(() -> {
            try {
                bridge.stopLoading();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        js.start();
        js.join();
        assertNull(thrown[0]);
        idle();
        // The cover goes away only after idle, so the bridge call hands its view change to the
        // main thread.
        assertEquals(View.GONE, map.findViewById(R.id.loading_ll).getVisibility());

        // The place string is name, latitude, longitude separated by commas; the name becomes the
        // location label and the coordinates re-sort the list by distance.
        bridge.setMapLocation("火车东站,30.2910,120.2130");
        map.findViewById(R.id.head_btn_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // The map screen's result intent is delivered to OilActivity as the answer to the request
        // that opened the map.
        shadowOf(oil).receiveResult(open, Activity.RESULT_OK, shadowOf(map).getResultIntent());

        assertEquals("火车东站", text(oil, R.id.map_tv));
        // G07 is the nearest station to the new place.
        waitFor(() -> "G07".equals(ids(oil).get(0)));
        assertSortedBy(stations(oil), false);
    }

    @Test
    public void stationOpensDetailsOrItsPage() {
        OilActivity oil = openOil();
        row(list(oil), 0).performClick();
        Intent open = next(GasInfoActivity.class);
        // The tapped row's gas id is passed as the gasId extra.
        assertEquals("G01", open.getStringExtra("gasId"));
        GasInfoActivity info = Robolectric.buildActivity(GasInfoActivity.class, open).setup().get();
        RecyclerView oils = info.findViewById(R.id.gas_type_rv);
        GasInfoTypeRvAdapter adapter = (GasInfoTypeRvAdapter) oils.getAdapter();
        waitFor(() -> adapter.getData().size() == 3); // 92#, 95#, 0#
        assertEquals("西湖大道加油站", text(info, R.id.gas_name_tv));
        // The first oil starts checked; tapping row 2 moves the check there, leaving a single
        // choice.
        assertTrue(adapter.getData().get(0).isCheck());
        row(oils, 2).performClick();
        assertTrue(adapter.getData().get(2).isCheck());
        assertTrue(!adapter.getData().get(0).isCheck());

        // a tap on the locker tab: its stations open their own page
        ((RadioGroup) oil.findViewById(R.id.radio_group)).getChildAt(1).performClick();
        waitFor(() -> ids(oil).contains("K01"));
        // The tab strip is hidden while the locker tab is shown.
        assertEquals(View.INVISIBLE, oil.findViewById(R.id.tab_ll).getVisibility());
        row(list(oil), 0).performClick();
        Intent page = next(HtmlActivity_RightShow1.class);
        // Locker rows open a web page whose URL carries the station's gasId.
        assertEquals(server.baseUrl() + "/oil/kuaid?gasId=K01", page.getStringExtra("webUrl"));
    }

    @Test
    public void endedSessionKeepsTheListAndLogsInAgain() {
        OilActivity oil = openOil();
        List<String> before = ids(oil);
        // The session id before logout, compared later to spot the fresh login.
        String ssid = PreferencesUtils.getString(oil, "ssid");
        boolean[] out = {false};
        // Logging out through the app's own HTTP helper ends the session on the server while the
        // screen keeps showing its list.
        HttpUtilNew.send(oil, UrlConfigManager.getURLData(oil, "logout"), null, new RequestCallBack<String>() {
            public void onResponse(String r) {
                out[0] = true;
            }

            public void onFailure(Exception e, String msg) {
            }
        });
        waitFor(() -> out[0]);

        // the sort request gets 97, a reply without a list
        popup(oil, R.id.oil_classify_ll).findViewById(R.id.price_type_tv).performClick();
        // A changed ssid shows that the 97 reply led to a new login.
        waitFor(() -> !ssid.equals(PreferencesUtils.getString(oil, "ssid")));
        // The reply had no list to bind, so the rows stay as they were.
        assertEquals(before, ids(oil));
    }

    @Test
    public void fuelTabLoadsWithAdsOn() throws Exception {
        // The ad setting is stored before the fragment is created.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "adstatus", "0");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist before the waits begin.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OilFragment()).commitNow();
        waitFor(() -> stations(host).size() == 10);
        // Hosted as a tab, the screen does not show its back button.
        assertNotEquals(View.VISIBLE, host.findViewById(R.id.back_btn).getVisibility());
        // Picking 95# first makes the label 95# before the pull, so the pull must keep that
        // choice.
        row(oilGrid(host), 3).performClick();
        pullThenPick98(host);
        pullWhileDown(host);
    }
}
