/*
 * Checks the generic web screen and the offer to search for copied text under Robolectric. The web
 * test reads the URL the WebView shadow last loaded and the header title. The clipboard test
 * copies text while one screen is shown, moves to a fresh foreground screen through a shared
 * controller field, and answers the dialog that offers a search for the copied text; either answer
 * empties the clipboard, and the positive one starts SearchListActivity.
 */
package com.synerel.housekeeper.yhdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.synerel.housekeeper.yhdd.activity.CustomWebActivity;
import com.synerel.housekeeper.yhdd.activity.SearchListActivity;
import com.synerel.housekeeper.yhdd.utils.HelpClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

    /**
     * Controller of the screen now in front; null until foreground is first called.
     */
    private ActivityController<CustomWebActivity> shown;

    /** Leaves the shown screen for the background and comes back on a new one. */
    private Activity foreground() {
        // Pausing and stopping the screen in front takes the app to the background, so the new
        // screen's resume brings it back.
        if (shown != null) shown.pause().stop();
        shown = Robolectric.buildActivity(CustomWebActivity.class,
                new Intent().putExtra("webUrl", server.baseUrl() + "/x")).setup();
        return shown.get();
    }

    /** Copies text, brings the app back to the foreground and answers the search dialog. */
    private void answer(String copied, int button) {
        // Uses the screen in front as context, so foreground must have run first.
        HelpClass.CopyContext(shown.get(), copied);
        Activity host = foreground();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(copied, text(dialog.getWindow().getDecorView(), R.id.txt_msg));
        dialog.findViewById(button).performClick();
        // Either button empties the clipboard, so the offer is not shown again.
        assertEquals("", HelpClass.getClipboardText(host));
    }

    @Test
    public void copiedTextOffersASearchWhenTheAppComesToTheForeground() {
        loginWithCard();
        foreground();
        assertEquals(0, ShadowDialog.getShownDialogs().size()); // nothing copied

        answer("不存在的商品", R.id.btn_neg);
        // The negative button starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        foreground();
        assertEquals(1, ShadowDialog.getShownDialogs().size()); // the clipboard was emptied

        answer("双人", R.id.btn_pos);
        SearchListActivity found = Robolectric.buildActivity(SearchListActivity.class, next(SearchListActivity.class)).setup().get();
        ListView list = found.findViewById(R.id.lv_search);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        // The first row's price is read from a view the adapter builds.
        assertEquals("￥59.90", text(list.getAdapter().getView(0, null, list), R.id.tv_price));

        SearchListActivity none = Robolectric.buildActivity(SearchListActivity.class,
                new Intent().putExtra("type", "2").putExtra("context", "不存在的商品")).setup().get();
        // An empty result shows the empty view instead of rows.
        waitFor(() -> none.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) none.findViewById(R.id.lv_search)).getAdapter().getCount());
    }
}
