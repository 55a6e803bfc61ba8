/*
 * Checks the update flow on the main screen: the server publishes an update, the test waits for
 * the dialog and taps through it. It then expects an installer Intent for a fully downloaded
 * package. The @Before step binds FileDownloader's service and reports free space on the external
 * cache directory. It also logs in, so every launch here is as a parent.
 */
package com.alterio.android.aiparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;

import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/** Job 60: the main screen checks once a day for an update, downloads it and hands it to the installer. */
public class UpdateTest extends AppTest {

    /** Android's part: binding FileDownloader's service, which the library starts for its downloads, and free space. */
    @Before
    public void bindDownloadService() {
        // Registers 1024 blocks, all free and available, for the external cache directory, so a
        // free-space query there reports room for the download.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalCacheDir(), 1024, 1024, 1024);
        FileDownloadService.SeparateProcessService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        // A later bind to that component gets this in-process service's binder instead of starting
        // a separate process.
        shadowApp().setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));
        loggedInAs("13800000001");
    }

    @Test
    public void anOptionalUpdateIsDownloadedAndHandedToTheInstaller() {
        SERVER.publishUpdate(2);
        launch(MainActivity.class);
        waitUntil("the update", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), "发现新版本 2.0.0"));
        assertNotNull(find(dialog.getWindow().getDecorView(), "1. 课程评论支持回复\n2. 修复已知问题"));
        assertNotNull(find(dialog.getWindow().getDecorView(), "取消"));
        tapInDialog("更新");
        // The bar is fetched while the download dialog is the latest one, and it is read after the
        // install starts.
        ProgressBar progress = ShadowDialog.getLatestDialog().findViewById(R.id.normal_background_progress);

        Intent install = nextStarted("the installer");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.sampleco.aiparent.fileprovider", install.getData().getAuthority());
        assertTrue(progress.getProgress() > 0);
        File apk = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "apk/1001/" + install.getData().getLastPathSegment());
        // Exactly 262144 bytes (256 KiB) must be on disk, so a partial download fails here.
        assertEquals(262144, apk.length());
    }

    @Test
    public void aForcedUpdateCannotBeCancelled() {
        SERVER.publishUpdate(3);
        launch(MainActivity.class);
        waitUntil("the update", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNull(find(dialog.getWindow().getDecorView(), "取消"));
        // With no cancel text and back ignored, the dialog must stay showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void noUpdateShowsNothingAndTodaysCheckIsNotRepeated() {
        launch(MainActivity.class);
        waitUntil("the check", () -> true);
        assertNull(ShadowDialog.getLatestDialog());
        // An update published after the first check must still give no dialog on the second
        // launch, which shows the check was not made again.
        SERVER.publishUpdate(2);
        launch(MainActivity.class);
        waitUntil("the check", () -> true);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
