/*
 * Drives each list adapter of the app inside a plain Robolectric activity and reads the row views
 * it binds. Each list is laid out at a fixed 1080 by 6000 pixel size, so rows are created and
 * bound as on a device. ListView adapters are read through the children the ListView builds.
 * RecyclerView adapters are read through row(), which scrolls a position into view and waits for
 * its holder, while rebind() binds a holder to another position directly. Several tests check that
 * a reused row keeps nothing from the item bound before it.
 */
package com.synerel.housekeeper.yhdd;

import static com.synerel.housekeeper.yhdd.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.rollviewpager.RollPagerView;
import com.synerel.housekeeper.yhdd.activity.PhotoViewActivity;
import com.synerel.housekeeper.yhdd.adapter.*;
import com.synerel.housekeeper.yhdd.bean.CommentListEntity;
import com.synerel.housekeeper.yhdd.bean.HomeOilEntity;
import com.synerel.housekeeper.yhdd.bean.OilTypeEntity;
import com.synerel.housekeeper.yhdd.bean.UserInfoEntity;
import com.synerel.housekeeper.yhdd.bean.VipListEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The adapters bound as their lists bind them. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * Host for every view in a test, rebuilt by host() before each one; adapters take it as their
     * context and lay() makes each list its content view.
     */
    private Activity activity;
    /**
     * Positions reported by the click listeners under test, in call order; JUnit creates a new
     * test instance per test, so it starts empty each time.
     */
    private final List<Integer> clicks = new ArrayList<>();

    @Before
    public void host() {
        // setup() takes the activity through create, start and resume, so its window is ready to
        // attach and lay out views.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Without an explicit measure and layout a ListView or RecyclerView creates no child rows, so
     * getChildAt and findViewHolderForAdapterPosition would return null. Both specs are EXACTLY,
     * so the list is 1080 by 6000 pixels whatever its layout params, and the tall height gives a
     * ListView room for all rows of these short lists in one pass.
     */
    private <V extends View> V lay(V list) {
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /**
     * A RecyclerView with no layout manager lays out no rows, so the vertical LinearLayoutManager
     * is set before the adapter and before lay().
     */
    private RecyclerView recycler(RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        return lay(rv);
    }

    /**
     * The TypeToken carries the element type that erasure drops, so Gson builds the bean class
     * named in it; fields absent from an object stay null, as with the {} entry in the VIP test.
     */
    private static <T> List<T> json(String json, TypeToken<List<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

    /**
     * Pairs alternating arguments as key then value, so map("gold", "5", "bk", "") gives {gold=5,
     * bk=}. An odd number of arguments throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static HashMap<String, String> map(String... kv) {
        HashMap<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Row 0 has gold "5" and row 1 has gold "-3". The expected texts show a plus sign added only
     * to the positive amount. The colour is chosen by sign: black_bg for the gain and title_bg for
     * the loss.
     */
    @Test
    public void accountDetailsSignColourAndRemark() {
        ListView lv = new ListView(activity);
        AccountDetailsAdapter adapter;
        lv.setAdapter(adapter = new AccountDetailsAdapter(activity, Arrays.asList(
                map("timeline", "2024-05-01", "gold", "5", "bk", "签到"),
                map("timeline", "2024-05-02", "gold", "-3", "bk", ""))));
        lay(lv);
        // After lay() the ListView has built both rows, so children 0 and 1 are positions 0 and 1.
        TextView plus = lv.getChildAt(0).findViewById(R.id.text_money);
        TextView minus = lv.getChildAt(1).findViewById(R.id.text_money);
        assertEquals("+5", plus.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.black_bg), plus.getCurrentTextColor());
        assertEquals("-3", minus.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.title_bg), minus.getCurrentTextColor());
        assertEquals("签到", text(lv.getChildAt(0), R.id.text_context));
        assertEquals("", text(lv.getChildAt(1), R.id.text_context));
        // the second row drawn on the first row's recycled view
        assertEquals("", text(adapter.getView(1, lv.getChildAt(0), lv), R.id.text_context));
    }

    /**
     * Three stops are numbered 1 to 3, with times built from the number, so stop 2 arrives at
     * 02:00, departs at 02:05 and has StopTimes 5.
     */
    @Test
    public void timeTableMarksDepartureAndTerminus() {
        TimeTableAdapter adapter = new TimeTableAdapter();
        List<HashMap<String, String>> stops = new ArrayList<>();
        for (String n : new String[]{"1", "2", "3"})
            stops.add(map("StationSequence", n, "StationName", "站" + n, "ArrivalTime", "0" + n + ":00",
                    "DepartureTime", "0" + n + ":05", "StopTimes", "5"));
        adapter.setData(stops, activity);
        ListView lv = new ListView(activity);
        lv.setAdapter(adapter);
        lay(lv);
        // The first stop shows a departure label in place of its arrival time and dashes in place
        // of its stop time. The last stop shows a terminus label in place of its departure. Only
        // the middle stop shows its own times, with "分钟" added to its stop minutes.
        assertEquals("始发站", text(lv.getChildAt(0), R.id.text_ArrivalTime));
        assertEquals("— —", text(lv.getChildAt(0), R.id.text_StopTimes));
        assertEquals("02:00", text(lv.getChildAt(1), R.id.text_ArrivalTime));
        assertEquals("02:05", text(lv.getChildAt(1), R.id.text_DepartureTime));
        assertEquals("5分钟", text(lv.getChildAt(1), R.id.text_StopTimes));
        assertEquals("终点站", text(lv.getChildAt(2), R.id.text_DepartureTime));
    }

    /**
     * Statuses '0', '1' and '2' each have their own text, while '9' and the missing status, left
     * null by {}, both end with the bare label.
     */
    @Test
    public void vipCardStatesGiveTheirTexts() {
        RecyclerView rv = recycler(new VipListAdapter(activity,
                json("[{status:'0'},{status:'1'},{status:'2'},{status:'9'},{}]",
                        new TypeToken<List<VipListEntity.DataBean.ListBean>>() {})));
        assertEquals("状态：未出售", text(row(rv, 0), R.id.state_txt));
        assertEquals("状态：已出售", text(row(rv, 1), R.id.state_txt));
        assertEquals("状态：已激活", text(row(rv, 2), R.id.state_txt));
        // an unknown and a missing status, each bound to the recycled row of an activated card
        for (int unknown = 3; unknown < 5; unknown++) {
            // The same holder serves both unknown entries, so it is first rebound to position 2 to
            // hold the activated text again. Otherwise the second pass would start from the bare
            // label left by the first and prove nothing about clearing.
            RecyclerView.ViewHolder recycled = rv.findViewHolderForAdapterPosition(2);
            rebind(rv, recycled, 2);
            rebind(rv, recycled, unknown);
            assertEquals("状态：", text(recycled.itemView, R.id.state_txt));
        }
    }

    /**
     * The cast drops the wildcard so onBindViewHolder accepts the holder; calling it directly
     * binds the holder's views in place without a layout pass.
     */
    @SuppressWarnings("unchecked")
    private static void rebind(RecyclerView rv, RecyclerView.ViewHolder holder, int position) {
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter()).onBindViewHolder(holder, position);
    }

    /**
     * Entry 0 has one picture and entry 1 has no picture fields. Binding entry 1 onto row 0's
     * holder must therefore remove the nested picture list's adapter, not keep entry 0's picture.
     */
    @Test
    public void commentWithoutPicturesShowsNoneOnARecycledRow() {
        RecyclerView rv = recycler(new CommentRvAdapter(activity, json(
                "[{goodsname:'甲',thumbnail:['http://x/1.png'],piclist:['http://x/1.png']},{goodsname:'乙'}]",
                new TypeToken<List<CommentListEntity.ListBean>>() {})));
        RecyclerView.ViewHolder recycled = rv.findViewHolderForAdapterPosition(0);
        RecyclerView pictures = recycled.itemView.findViewById(R.id.comment_img_rv);
        assertEquals(1, pictures.getAdapter().getItemCount());
        rebind(rv, recycled, 1);
        assertEquals("乙", text(recycled.itemView, R.id.user_name_tv));
        assertNull(pictures.getAdapter());
    }

    /**
     * The adapter is built with no pictures, so the pager's inner ViewPager reports zero pages
     * until data is given.
     */
    @Test
    public void goodsPicturesPagerWaitsForItsData() {
        RollPagerView pager = lay(new RollPagerView(activity));
        GoodsDetailAdapter adapter = new GoodsDetailAdapter(pager);
        pager.setAdapter(adapter);
        assertEquals(0, pager.getViewPager().getAdapter().getCount());
    }

    /**
     * Nine entries give eight tiles. Positions 0 to 6 show entries 0 to 6, and position 7 shows
     * the "更多" tile instead of entry 7, so entries 7 and 8 are not shown.
     */
    @Test
    public void menuGridEndsWithTheMoreTile() {
        ArrayList<HashMap<String, String>> entries = new ArrayList<>();
        for (int i = 0; i < 9; i++) entries.add(map("name", "服务" + i, "pic", "http://x/" + i + ".png"));
        RecyclerView rv = recycler(new MyRecyclerViewAdapter(activity, entries));
        assertEquals(8, rv.getAdapter().getItemCount());
        assertEquals("服务6", text(row(rv, 6), R.id.recycle_tv));
        assertEquals("更多", text(row(rv, 7), R.id.recycle_tv));
    }

    @Test
    public void oilTypeHeadersAndCheckedItems() {
        List<OilTypeEntity.ListBean.ItemsBean> items = json("[{id:'92',oilNum:'92#',check:true},{id:'95',oilNum:'95#'}]",
                new TypeToken<List<OilTypeEntity.ListBean.ItemsBean>>() {});
        // The two-argument ListBean is a header carrying its title, and the one-argument ListBean
        // wraps an item. With the layouts passed separately, position 0 uses oil_type_header and
        // positions 1 and 2 use oil_type_item.
        RecyclerView rv = recycler(new OilTypeAdapter(activity, R.layout.oil_type_item, R.layout.oil_type_header,
                Arrays.asList(new OilTypeEntity.ListBean(true, "汽油"), new OilTypeEntity.ListBean(items.get(0)),
                        new OilTypeEntity.ListBean(items.get(1)))));
        assertEquals("汽油", text(row(rv, 0), R.id.head_name_tv));
        TextView checked = row(rv, 1).findViewById(R.id.item_txt);
        TextView plain = row(rv, 2).findViewById(R.id.item_txt);
        assertEquals("92#", checked.getText().toString());
        // The item with check true is drawn in red_8; the one with no check field is drawn in
        // gray_24.
        assertEquals(activity.getResources().getColor(R.color.red_8), checked.getCurrentTextColor());
        assertEquals("95#", plain.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.gray_24), plain.getCurrentTextColor());
    }

    @Test
    public void homeOilStationAndAdRowsAndSaveTap() {
        TextView adView = new TextView(activity);
        // A dynamic proxy implements the ad interface: getExpressAdView returns adView and every
        // other call returns null.
        TTNativeExpressAd ad = (TTNativeExpressAd) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TTNativeExpressAd.class}, (p, m, a) -> "getExpressAdView".equals(m.getName()) ? adView : null);
        List<HomeOilEntity.ListBean> rows = json("[{gasId:'7',gasName:'中石化一站',distance:'1.2',fav:1}]",
                new TypeToken<List<HomeOilEntity.ListBean>>() {});
        HomeOilEntity.ListBean adRow = new HomeOilEntity.ListBean();
        // Item type 1 marks the ad row; the JSON row keeps type 0, the station layout.
        adRow.setItemType(1);
        adRow.setNativeExpressAd(ad);
        rows.add(adRow);
        HomeOilRvAdapter adapter = new HomeOilRvAdapter(activity, rows);
        // Only taps on the save icon are recorded, so clicks ends as [0] only if that tap reached
        // the child listener with its row position.
        adapter.setOnItemChildClickListener((a, v, position) -> {
            if (v.getId() == R.id.save_iv) clicks.add(position);
        });
        RecyclerView rv = recycler(adapter);
        assertEquals(0, rv.findViewHolderForAdapterPosition(0).getItemViewType());
        assertEquals(1, rv.findViewHolderForAdapterPosition(1).getItemViewType());
        assertEquals("中石化一站", text(row(rv, 0), R.id.name_tv));
        // The adapter puts the ad's own view straight into row 1's item view.
        assertSame(row(rv, 1), adView.getParent());
        row(rv, 0).findViewById(R.id.save_iv).performClick();
        assertEquals(Arrays.asList(0), clicks);
    }

    @Test
    public void shoppingCartButtonsReportTheirRow() {
        ShoppCartAdapter adapter = new ShoppCartAdapter();
        adapter.setData(new ArrayList<>(Arrays.asList(map("name", "米", "price", "1", "nums", "2"),
                map("name", "油", "price", "2", "nums", "3"))), activity);
        List<String> seen = new ArrayList<>();
        // The listener gets the tapped view, a button type, the row position and a count, and the
        // record joins the last three with slashes.
        adapter.setOnClickAddCloseListenter((v, type, position, num) -> seen.add(type + "/" + position + "/" + num));
        ListView lv = new ListView(activity);
        lv.setAdapter(adapter);
        lay(lv);
        lv.getChildAt(1).findViewById(R.id.item_chlid_add).performClick();
        lv.getChildAt(0).findViewById(R.id.item_chlid_close).performClick();
        // The add button on row 1 reports type 2 and the close button on row 0 reports type 1.
        // Each also reports its row's position and that row's nums value, 3 and 2.
        assertEquals(Arrays.asList("2/1/3", "1/0/2"), seen);
    }

    @Test
    public void menuAndGuideClicksReachTheirListeners() {
        // A tap on the whole grid row at position 1 reaches the item listener, which records 1.
        UserMuenAdapter grid = new UserMuenAdapter(activity, json("[{name:'订单'},{name:'收藏'}]",
                new TypeToken<List<UserInfoEntity.UserinfoBean.RowMenuBean>>() {}));
        grid.setOnItemClickListener((v, position) -> clicks.add(position));
        row(recycler(grid), 1).performClick();

        UserMuenListAdapter list = new UserMuenListAdapter(activity, json("[{name:'关于'},{name:'推送',cate:'broadcast'}]",
                new TypeToken<List<UserInfoEntity.UserinfoBean.ColumnMenuBean>>() {}));
        // Child clicks are recorded with 10 added, so they stay apart from the grid's positions; a
        // tap in row 1 records 11.
        list.setOnItemChildClickListener((a, v, position) -> clicks.add(10 + position));
        RecyclerView rv = recycler(list);
        // Only the entry with cate "broadcast" shows its ad_switch, so row 0, with no cate, hides
        // it.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.ad_switch).getVisibility());
        row(rv, 1).findViewById(R.id.ad_switch).performClick();

        List<View> pages = new ArrayList<>();
        for (int i = 0; i < 2; i++) pages.add(activity.getLayoutInflater().inflate(R.layout.guild_item, null));
        // Two image ids go with two page views inflated from guild_item. Once the pager is laid
        // out, the first page's btn_login calls the jump listener, which records 20.
        GuildAdapter guide = new GuildAdapter(activity, new int[]{R.mipmap.ic_launcher, R.mipmap.more_img}, pages);
        guide.setJumpClickListener(v -> clicks.add(20));
        ViewPager vp = new ViewPager(activity);
        vp.setAdapter(guide);
        lay(vp);
        pages.get(0).findViewById(R.id.btn_login).performClick();
        // The order follows the taps: grid position 1, list row 1 as 11, then the guide as 20.
        assertEquals(Arrays.asList(1, 11, 20), clicks);
    }

    @Test
    public void photoViewShowsOnePagePerPicture() {
        Intent intent = new Intent(activity, PhotoViewActivity.class)
                .putStringArrayListExtra("pathList", new ArrayList<>(Arrays.asList("http://x/1.png", "http://x/2.png", "http://x/3.png")));
        PhotoViewActivity photos = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        ViewPager vp = photos.findViewById(R.id.photo_vp);
        assertEquals(3, vp.getAdapter().getCount());
        assertTrue(vp.getChildAt(0) instanceof ImageView);
    }
}
