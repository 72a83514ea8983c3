package com.synerel.housekeeper.yhdd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.synerel.housekeeper.yhdd.activity.CustomWebActivity;
import com.synerel.housekeeper.yhdd.activity.SearchListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestSupport {

    @Test
    public void webScreenLoadsItsUrlAndShowsItsTitle() {
        String url = server.baseUrl() + "/api/ruleuser";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomWebActivity.class)
                .putExtra("webUrl", url).putExtra("title", "用户协议");
        CustomWebActivity activity = Robolectric.buildActivity(CustomWebActivity.class, intent).setup().get();
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("用户协议", text(activity, R.id.tv_head_title));
    }

    /** Confirms the clipboard search dialog and opens the screen it starts. */
    private SearchListActivity search(String text) {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(CustomWebActivity.class,
                new Intent().putExtra("webUrl", server.baseUrl() + "/x")).setup().get();
        app.SearchDialog(text, host);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_pos).performClick();
        return Robolectric.buildActivity(SearchListActivity.class, next(SearchListActivity.class)).setup().get();
    }

    @Test
    public void searchDialogOpensListOfResultsOrEmptyState() {
        loginWithCard();
        SearchListActivity found = search("大米");
        ListView list = found.findViewById(R.id.lv_search);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("￥39.80", text(row, R.id.tv_price));

        SearchListActivity none = search("不存在的商品");
        waitFor(() -> none.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) none.findViewById(R.id.lv_search)).getAdapter().getCount());
    }
}
