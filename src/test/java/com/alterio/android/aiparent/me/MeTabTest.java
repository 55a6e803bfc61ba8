/*
 * Checks the me tab of MainActivity: the stored name and avatar, where each row leads, sharing the
 * app to WeChat, and the about screen. meTab(), me() and assertShows() are package helpers that
 * FeedbackTest and ProfileTest also use to reach the tab and check an avatar. Sharing is checked
 * by counting the WeChat SDK's failed sendReq log lines, since no WeChat app is present to receive
 * the request.
 */
package com.alterio.android.aiparent.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alterio.android.aiparent.AppTest;
import com.alterio.android.aiparent.MainActivity;
import com.alterio.android.aiparent.R;
import com.alterio.android.aiparent.child.LeaveActivity;
import com.alterio.android.aiparent.me.course.MyCourseActivity;
import com.alterio.android.aiparent.me.location.LocationManageActivity;
import com.alterio.android.aiparent.me.order.OrderActivity;
import com.alterio.android.aiparent.me.wallet.MyWalletActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 28 and 32–34: the me tab, sharing the app, the about screen. */
public class MeTabTest extends AppTest {

    /**
     * Launches the main screen and switches to the me tab; callers must have logged in first.
     */
    static MainActivity meTab() {
        MainActivity main = launch(MainActivity.class).get();
        main.findViewById(R.id.rl_me).performClick();
        return main;
    }

    /** The me tab's own views (the children tab has views with the same ids). */
    static View me(MainActivity main) {
        // Returns the root view of the MeFragment among the main screen's fragments. Looking up by
        // id on the activity could hit the children tab's view with the same id. The test fails
        // when no MeFragment is attached.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) return f.requireView();
        }
        throw new AssertionError("no me tab");
    }

    /** The picture view's request names this URL (Fresco keeps it in its controller). */
    static void assertShows(String url, View image) {
        // Reads the request from the controller's string form. With no controller, String.valueOf
        // gives "null" and the check fails showing that string.
        String request = String.valueOf(((SimpleDraweeView) image).getController());
        assertTrue(request, request.contains(url));
    }

    @Test
    public void showsTheStoredNameAndAvatarAndEachRowOpensItsScreen() {
        loggedInAs("13800000001");
        MainActivity main = meTab();
        assertEquals("王妈妈", ((TextView) me(main).findViewById(R.id.tv_name)).getText().toString());
        assertShows("https://img-repo.example/avatar/1001.png", me(main).findViewById(R.id.iv_head));
        // Each row id is paired with the screen it should start; ll_money and ll_wallet both lead
        // to the wallet screen.
        Object[][] rows = {{R.id.ll_user_info, UserInfoActivity.class}, {R.id.ll_money, MyWalletActivity.class},
                {R.id.ll_course, MyCourseActivity.class}, {R.id.ll_order, OrderActivity.class},
                {R.id.ll_wallet, MyWalletActivity.class}, {R.id.ll_location, LocationManageActivity.class},
                {R.id.ll_level, LeaveActivity.class}, {R.id.ll_feedback, FeedbackActivity.class},
                {R.id.ll_about, AboutActivity.class}};
        for (Object[] row : rows) {
            main.findViewById((Integer) row[0]).performClick();
            started((Class<?>) row[1]);
        }
        for (int row : new int[]{R.id.ll_laoshi, R.id.ll_daxue}) {
            // Counting toasts before and after proves each of these rows shows exactly one new
            // toast.
            int toasts = ShadowToast.shownToastCount();
            main.findViewById(row).performClick();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("敬请期待", lastToast());
        }
        // No start is left over, so no row opened anything beyond what was checked.
        assertNull(shadowApp().getNextStartedActivity());
    }

    /** Requests the WeChat SDK turned down: it can't send with no WeChat app here. */
    static long weChatRefusals() {
        // Counts log lines under the SDK's tag whose message starts with sendReq failed. The share
        // test compares this count before and after each attempt.
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().filter(l -> l.msg.startsWith("sendReq failed")).count();
    }

    @Test
    public void sharingHandsTheRequestToWeChatAndTheTabStaysUsable() {
        loggedInAs("13800000001");
        MainActivity main = meTab();
        main.findViewById(R.id.ll_share).performClick();
        // The dialog just shown is the share dialog, and cancelling must close it.
        Dialog share = ShadowDialog.getLatestDialog();
        tapInDialog("取消");
        assertFalse(share.isShowing());
        for (int target : new int[]{R.id.ll_wechat, R.id.ll_circle}) {
            long refusals = weChatRefusals();
            main.findViewById(R.id.ll_share).performClick();
            share = ShadowDialog.getLatestDialog();
            share.findViewById(target).performClick();
            assertFalse(share.isShowing());
            // After a target is tapped, the latest dialog is the loading dialog shown while the
            // thumbnail is prepared.
            Dialog loading = ShadowDialog.getLatestDialog();
            waitUntil("the thumbnail", () -> !loading.isShowing());
            // One more refusal means this attempt reached the SDK.
            waitUntil("the request to reach the SDK", () -> weChatRefusals() == refusals + 1);
        }
        // The tab still opens the about screen after both share attempts.
        main.findViewById(R.id.ll_about).performClick();
        started(AboutActivity.class);
    }

    @Test
    public void aboutShowsTheAppAndGoesBack() {
        loggedInAs("13800000001");
        meTab().findViewById(R.id.ll_about).performClick();
        AboutActivity about = next(AboutActivity.class);
        assertNotNull(find(about.getWindow().getDecorView(), "哈喽萝卜"));
        // The ‹ text is the back control; tapping it finishes the screen.
        tap(about.getWindow().getDecorView(), "‹");
        assertTrue(about.isFinishing());
    }
}
