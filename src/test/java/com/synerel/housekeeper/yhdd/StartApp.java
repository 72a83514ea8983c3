package com.synerel.housekeeper.yhdd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command, {@code mvn -q test -Dtest=StartApp}: the backend stand-in on a free port, the
 * app created from the manifest, its launcher activity opened and the screen's visible texts printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestSupport {

    /** Opens the activity the launcher intent names, as a home screen does. */
    static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** The texts (or, for empty fields, the hints) of the views shown on screen, in layout order. */
    static void texts(View v, StringBuilder out) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) out.append(s).append('\n');
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        idle();
        StringBuilder out = new StringBuilder("== " + screen.getClass().getSimpleName() + " (backend " + server.baseUrl() + ")\n");
        texts(screen.getWindow().getDecorView(), out);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            out.append("== dialog\n");
            texts(d.getWindow().getDecorView(), out);
        }
        System.out.print(out);
    }
}
