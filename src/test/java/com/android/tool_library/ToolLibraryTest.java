/*
 * Calls tool-library pieces directly inside the Robolectric application and checks their effects
 * through shadows and files. The pieces covered are the notification channel and the posted
 * notification, the push-open callback, command dispatch to the IO and UI threads with error
 * logging to files, version-name parsing, closing a stream and the process check. Asynchronous
 * results are polled with waitUntil.
 */
package com.android.tool_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alterio.android.aiparent.AppTest;
import com.alterio.android.aiparent.MainActivity;
import com.alterio.android.aiparent.R;
import com.android.tool_library.base.BaseApp;
import com.android.tool_library.push.ChannelBuilder;
import com.android.tool_library.push.NotificationBuilder;
import com.android.tool_library.push.ReceiverManager;
import com.android.tool_library.tools.ProcessUtil;
import com.android.tool_library.tools.SafeReleaseUtils;
import com.android.tool_library.tools.ThreadUtils;
import com.android.tool_library.tools.VersionUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The tool library's parts that the app does not call yet, each doing its work when called. */
public class ToolLibraryTest extends AppTest {
    /**
     * Robolectric's application, cast to BaseApp; the cast fails if the app's application class
     * does not extend it.
     */
    private final BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();

    @Test
    public void aNotificationIsShownOnTheChannelMadeAndItsOpeningReachesTheReceiver() {
        ChannelBuilder.INSTANCE.initChannel("course", "上课提醒", "孩子的课程提醒");
        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent(app, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        NotificationBuilder.INSTANCE.showNotification(app, "明天上课", R.mipmap.ic_launcher, 7, open);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(manager).getNotification(7);
        assertEquals("course", shown.getChannelId());
        assertEquals("明天上课", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("上课提醒", manager.getNotificationChannel("course").getName());
        // A null sound means the channel was created silent.
        assertNull(manager.getNotificationChannel("course").getSound());

        List<String> opened = new ArrayList<>();
        // Called before any receiver is set. It must not fail, and since nothing is registered yet
        // it records nothing.
        ReceiverManager.INSTANCE.onNotificationOpened(app, "dropped", "", "");
        ReceiverManager.INSTANCE.setReceiverImp((Context c, String title, String summary, String extras) -> opened.add(title + "|" + extras));
        ReceiverManager.INSTANCE.onNotificationOpened(app, "明天上课", "", "{\"id\":7}");
        // Only the open that came after setReceiverImp reaches the list, as title plus extras.
        assertEquals(List.of("明天上课|{\"id\":7}"), opened);
    }

    @Test
    public void commandsRunOnTheirThreadAndAFailureIsLoggedToFile() throws IOException {
        // A two-slot array lets the lambdas store results, since they cannot assign local
        // variables.
        String[] threads = new String[2];
        ThreadUtils.INSTANCE.runOnIOThread(() -> {
            threads[0] = Thread.currentThread().getName();
            return Unit.INSTANCE;
        });
        ThreadUtils.INSTANCE.runOnUIThread(() -> {
            threads[1] = Thread.currentThread().getName();
            return Unit.INSTANCE;
        });
        waitUntil("both commands", () -> threads[0] != null && threads[1] != null);
        // IO commands run on RxJava's cached io scheduler, whose threads carry this name prefix.
        assertTrue(threads[0], threads[0].startsWith("RxCachedThreadScheduler"));
        assertEquals(Looper.getMainLooper().getThread().getName(), threads[1]);

        // The exception must not reach the test thread. It ends up in a log file under
        // filesDir/app instead, which the wait below reads.
        ThreadUtils.INSTANCE.runOnIOThread(() -> {
            throw new IllegalStateException("课程表读取失败");
        });
        File logs = new File(app.getFilesDir(), "app");
        waitUntil("the log", () -> logged(logs).contains("ERROR/default") && logged(logs).contains("IllegalStateException: 课程表读取失败"));
    }

    @Test
    public void versionNamesOfThreePartsOrMoreBecomeNumbers() {
        assertEquals(123, VersionUtils.INSTANCE.getVersionName("1.2.3"));
        assertEquals(2104, VersionUtils.INSTANCE.getVersionName("2.1.0.4"));
        assertEquals(0, VersionUtils.INSTANCE.getVersionName("1.2"));
        assertEquals(0, VersionUtils.INSTANCE.getVersionName("1.2.beta"));
    }

    @Test
    public void closingFlushesFirstAndSwallowsFailures() {
        StringBuilder done = new StringBuilder();
        SafeReleaseUtils.Companion.close(new StringWriter() {
            @Override
            public void flush() {
                done.append("flush ");
            }

            @Override
            public void close() {
                done.append("close");
            }
        });
        assertEquals("flush close", done.toString());
        SafeReleaseUtils.Companion.close(new Writer() {
            @Override
            public void write(char[] b, int off, int len) {
            }

            @Override
            public void flush() throws IOException {
                throw new IOException("disk full");
            }

            @Override
            public void close() {
                done.append(" closed though the flush failed");
            }
        });
        assertEquals("flush close closed though the flush failed", done.toString());
    }

    @Test
    public void theAppRunsInItsMainProcess() {
        assertTrue(ProcessUtil.INSTANCE.isMainProcess(app));
        // A process named with the ":filedownloader" suffix is not the one running the test.
        assertFalse(ProcessUtil.INSTANCE.isTargetProcess(app, app.getPackageName() + ":filedownloader"));
    }

    /**
     * Reads every file under dir recursively and joins their contents. A missing directory gives
     * an empty string, so the caller's wait keeps polling until the log appears. IOException is
     * rethrown unchecked because this runs inside a lambda.
     */
    private static String logged(File dir) {
        StringBuilder all = new StringBuilder();
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            try {
                all.append(files[i].isDirectory() ? logged(files[i]) : new String(Files.readAllBytes(files[i].toPath())));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return all.toString();
    }
}
