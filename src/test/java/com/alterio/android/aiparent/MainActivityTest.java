/*
 * Drives the main screen for a logged-in seeded parent. Tapping each tab must switch the ViewPager
 * page and colour only that tab's label. Destroying the screen while its replies are held must not
 * crash once they arrive. Back must finish the screen only on the second press.
 */
package com.alterio.android.aiparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

/** Job 6: the main screen's three tabs, and leaving the app. */
public class MainActivityTest extends AppTest {

    @Test
    public void eachTabShowsItsPageAndHighlightsItself() {
        loggedInAs("13800000001");
        MainActivity main = launch(MainActivity.class).get();
        ViewPager pages = main.findViewById(R.id.view_page);
        int highlight = ContextCompat.getColor(main, R.color.colorPrimary);
        // Each row holds the view to tap, its label and the page it must show; tapping rl_me, for
        // example, must show page 2 and colour tv_me alone.
        int[][] tabs = {{R.id.rl_child, R.id.tv_child, 1}, {R.id.rl_me, R.id.tv_me, 2}, {R.id.rl_course, R.id.tv_course, 0}};
        for (int[] tab : tabs) {
            main.findViewById(tab[0]).performClick();
            assertEquals(tab[2], pages.getCurrentItem());
            for (int[] other : tabs) {
                int color = ((TextView) main.findViewById(other[1])).getCurrentTextColor();
                // other == tab compares rows by reference, so only the tapped row expects the
                // highlight colour.
                assertEquals(other == tab, color == highlight);
            }
        }
    }

    @Test
    public void leavingBeforeTheTabsHaveLoadedIsSafe() {
        loggedInAs("13800000001");
        SERVER.holdReplies(true);
        launch(MainActivity.class).pause().stop().destroy();
        // the course banner and the children's list arrive with the screen gone
        SERVER.holdReplies(false);
        // Replies are answered during this wait, after the screen is gone; the test has no
        // assertion and passes if nothing throws and the wait ends in time.
        waitUntil("the tabs' requests", () -> true);
    }

    @Test
    public void twoBackPressesWithinASecondClose() {
        loggedInAs("13800000001");
        MainActivity main = launch(MainActivity.class).get();
        // The looper is not run between the presses, so no time passes between them.
        main.onBackPressed();
        assertEquals(main.getString(R.string.common_quit_app_tips), lastToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
