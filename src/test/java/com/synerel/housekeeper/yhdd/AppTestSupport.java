package com.synerel.housekeeper.yhdd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.synerel.housekeeper.yhdd.utils.HelpInfo;
import com.synerel.housekeeper.yhdd.utils.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the backend stand-in for a test class and points the app at it. */
public abstract class AppTestSupport {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        MyApplication.BASE_URL = server.baseUrl();
    }

    /**
     * LocalBroadcastManager and the default EventBus are process-wide singletons: each test's
     * application gets its own, so screens of earlier tests receive nothing.
     */
    @After
    public void forgetSingletons() throws Exception {
        for (Field instance : new Field[]{LocalBroadcastManager.class.getDeclaredField("mInstance"),
                EventBus.class.getDeclaredField("defaultInstance")}) {
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds (the replies come on OkHttp's threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in with a seeded card through the app's own re-login. */
    protected static void loginWithCard() {
        HelpInfo.tosumbitData(RuntimeEnvironment.getApplication(), 2, "8800000001", "123456");
        waitFor(() -> PreferencesUtils.getBoolean(RuntimeEnvironment.getApplication(), "Logged"));
    }
}
