package com.alterio.android.aiparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.tool_library.network.http.HttpClientCreater;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server on loopback. Screens are opened as
 * the app opens them: the test takes each started Intent and launches its activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StubServer SERVER = startServer();
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    private static StubServer startServer() {
        // As on a device, Retrofit then hands its callbacks to the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        serveImages();
        try {
            StubServer server = StubServer.start(0);
            System.setProperty("aiparent.server", server.url());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The image hosts the app names (*.example) don't exist; here one answers every picture with a
     * small PNG, so that what waits for a picture goes on, but those under a "missing" folder can't be had. The
     * stand-in server on loopback is reached as usual.
     */
    private static void serveImages() {
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");
        URL loopback;
        try {
            loopback = new URL("http://127.0.0.1/");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        URL.setURLStreamHandlerFactory(protocol -> !protocol.startsWith("http") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (url.getHost().equals(loopback.getHost())) return new URL(loopback, url.toString()).openConnection();
                if (!url.getHost().endsWith(".example")) throw new IOException("no network here: " + url);
                if (url.getPath().contains("/missing/")) throw new IOException("no such picture: " + url);
                return new HttpURLConnection(url) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public void disconnect() {
                    }

                    @Override
                    public boolean usingProxy() {
                        return false;
                    }

                    @Override
                    public int getResponseCode() {
                        return HTTP_OK;
                    }

                    @Override
                    public InputStream getInputStream() {
                        return new ByteArrayInputStream(png);
                    }
                };
            }
        });
    }

    @Before
    public void resetServer() {
        SERVER.reset();
        PAccountManage.INSTANCE.clearAccountInf();
    }

    /**
     * Screens listen to the app-wide event bus until destroyed, and ARouter keeps its state in
     * statics: neither may outlive the test.
     */
    @After
    public void closeScreens() {
        waitUntil("the app's requests", () -> true);
        for (int i = SCREENS.size() - 1; i >= 0; i--) {
            if (!SCREENS.get(i).get().isDestroyed()) SCREENS.get(i).destroy();
        }
        SCREENS.clear();
        ARouter.getInstance().destroy();
    }

    /** Destroys the screens that have finished, as Android would. */
    protected static void destroyFinished() {
        for (ActivityController<?> screen : new ArrayList<>(SCREENS)) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) screen.destroy();
        }
    }

    protected static <T extends Activity> ActivityController<T> launch(Class<T> screen) {
        return launch(screen, new Intent());
    }

    protected static <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen));
        SCREENS.add(controller);
        return controller.setup();
    }

    /** Logs a seeded parent in without the login screen, for jobs that start logged in. */
    protected static void loggedInAs(String mobile) {
        JsonObject a = SERVER.loginAs(mobile);
        PAccountManage.INSTANCE.saveAccountInfo(a.get("token").getAsString(), a.get("accountName").getAsString(),
                a.get("shopId").getAsLong(), a.get("roleCode").getAsLong(), a.get("avatar").getAsString(),
                a.get("accountId").getAsLong(), a.get("shopName").getAsString(), a.get("mobile").getAsString(),
                a.get("weChatOpenId").getAsString());
    }

    /**
     * Runs the main looper until the condition holds, while the server and timers work, and then
     * until the app's other requests have been answered too. The looper's clock moves as the
     * waiting does, so that messages posted with a delay arrive.
     */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        Dispatcher calls = HttpClientCreater.INSTANCE.getDefaultOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 10_000;
        boolean held = false;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            held = held || condition.getAsBoolean();
            if (held && calls.runningCallsCount() + calls.queuedCallsCount() == 0) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The Intent of the next activity the app started, after checking it is the expected screen. */
    protected static Intent started(Class<?> screen) {
        Intent started = nextStarted(screen.getSimpleName() + " to start");
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The Intent of the next activity the app started, once it has started one. */
    protected static Intent nextStarted(String what) {
        Intent[] started = new Intent[1];
        waitUntil(what, () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The next activity the app started, launched as Android would. */
    protected static <T extends Activity> T next(Class<T> screen) {
        return launch(screen, started(screen)).get();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return launch(screen, intent).get();
    }

    protected static org.robolectric.shadows.ShadowApplication shadowApp() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * WeChat's part: WeChat answers a request by starting the app's wxapi activity with its
     * response, sent through the SDK's own channel as WeChat's package.
     */
    protected static Intent fromWeChat(BaseResp resp, String entry) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = args.targetPkgName + ".wxapi." + entry;
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        Context weChat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        MMessageActV2.send(weChat, args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the view showing this text, e.g. a dialog's button. */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) fail("no view shows " + text);
        view.performClick();
    }

    protected static void tapInDialog(String text) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    protected static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
