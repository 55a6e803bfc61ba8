/*
 * Starts LauncherActivity under Robolectric and checks where it goes after the permission step.
 * With all four permissions granted, it opens the login screen when no account is stored and the
 * main screen otherwise. When one is refused, it shows 授权失败 and finishes.
 */
package com.alterio.android.aiparent.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.viewpager.widget.ViewPager;

import com.alterio.android.aiparent.AppTest;
import com.alterio.android.aiparent.MainActivity;
import com.alterio.android.aiparent.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Job 1: start the app. */
public class LauncherTest extends AppTest {
    /**
     * Order matters, because the refusal test compares this array element by element with what the
     * launcher requested.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};

    @Test
    public void grantedWithoutAccountOpensLogin() {
        // The permissions are granted before launch, so the launcher finds them held. In the
        // refusal test nothing is granted, so the launcher asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        LauncherActivity launcher = launch(LauncherActivity.class).get();
        next(LoginActivity.class);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void grantedWithStoredAccountOpensMainWithThreeTabs() {
        loggedInAs("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        launch(LauncherActivity.class);
        MainActivity main = next(MainActivity.class);
        // The main screen's pager holds three pages.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.view_page)).getAdapter().getCount());
    }

    @Test
    public void refusedPermissionsToastAndClose() {
        LauncherActivity launcher = launch(LauncherActivity.class).get();
        ShadowActivity.PermissionsRequest asked = shadowOf(launcher).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, asked.requestedPermissions);
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so only the camera entry
        // at index 2 is refused. That single refusal is enough for the launcher to show the toast
        // and finish.
        int[] results = new int[PERMISSIONS.length];
        results[2] = PackageManager.PERMISSION_DENIED;
        launcher.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        assertEquals("授权失败", lastToast());
        assertTrue(launcher.isFinishing());
    }
}
