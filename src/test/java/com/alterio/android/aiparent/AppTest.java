package com.alterio.android.aiparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server on loopback. Screens are opened as
 * the app opens them: the test takes each started Intent and launches its activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StubServer SERVER = startServer();

    private static StubServer startServer() {
        // As on a device, Retrofit then hands its callbacks to the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            StubServer server = StubServer.start(0);
            System.setProperty("aiparent.server", server.url());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void resetServer() {
        SERVER.reset();
        PAccountManage.INSTANCE.clearAccountInf();
    }

    /** ARouter keeps its state in statics, which outlive the test's Application. */
    @After
    public void resetRouter() {
        ARouter.getInstance().destroy();
    }

    /** Logs a seeded parent in without the login screen, for jobs that start logged in. */
    protected static void loggedInAs(String mobile) {
        JsonObject a = SERVER.loginAs(mobile);
        PAccountManage.INSTANCE.saveAccountInfo(a.get("token").getAsString(), a.get("accountName").getAsString(),
                a.get("shopId").getAsLong(), a.get("roleCode").getAsLong(), a.get("avatar").getAsString(),
                a.get("accountId").getAsLong(), a.get("shopName").getAsString(), a.get("mobile").getAsString(),
                a.get("weChatOpenId").getAsString());
    }

    /** Runs the main looper until the condition holds, while the server and timers work. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The next activity the app started, launched, after checking it is the expected screen. */
    protected static <T extends Activity> T next(Class<T> screen) {
        Intent[] started = new Intent[1];
        waitUntil(screen.getSimpleName() + " to start", () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
