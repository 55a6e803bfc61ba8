/*
 * Exercises the children tab and a child's detail screen against two seeded accounts: one with two
 * children and one with none. childTab launches the main screen, taps the children tab and returns
 * its ChildFragment's view. The third test follows each started Intent from the list to the detail
 * screen and its growth records, and then to a photo viewer.
 */
package com.alterio.android.aiparent.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.alterio.android.aiparent.AppTest;
import com.alterio.android.aiparent.MainActivity;
import com.alterio.android.aiparent.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Jobs 20–21: my children, a child's profile and growth records. */
public class ChildrenTest extends AppTest {

    private static View childTab() {
        MainActivity main = launch(MainActivity.class).get();
        main.findViewById(R.id.rl_child).performClick();
        // findFirst().get() and requireView() throw if there is no ChildFragment with a view,
        // which fails the test at once.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChildFragment).findFirst().get().requireView();
    }

    @Test
    public void listsMyChildrenWithTheirHoursCourseAndRegistration() {
        // Login comes before childTab, because launch runs the screen's whole setup.
        loggedInAs("13800000001");
        View page = childTab();
        RecyclerView rv = page.findViewById(R.id.rv);
        // Waiting for one child's name means the list has been filled, so the item count can be
        // asserted right after.
        waitUntil("the children", () -> find(rv, "王小雨") != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        for (String text : new String[]{"王小明", "剩余12节课时", "少儿美术", "2023-09-01", "剩余20节课时", "少儿舞蹈", "2024-02-20"}) {
            assertNotNull(text, find(rv, text));
        }
        assertEquals(View.GONE, page.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void noChildrenGivesTheEmptyMessageAndView() {
        loggedInAs("13800000002");
        View page = childTab();
        waitUntil("the empty view", () -> page.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        waitUntil("the message", () -> "期待与您孩子一起成长，您孩子没有参与下线课程哦".equals(lastToast()));
        assertEquals(View.GONE, page.findViewById(R.id.rv).getVisibility());
    }

    /**
     * The tall h1200dp screen lets both growth records be laid out. The wait for two child views
     * needs that, because RecyclerView creates views only for rows that fit.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void aChildsProfileAndGrowthRecordsOpenTheirPhotos() {
        loggedInAs("13800000001");
        RecyclerView children = childTab().findViewById(R.id.rv);
        waitUntil("the children", () -> find(children, "王小明") != null);
        children.findViewHolderForAdapterPosition(0).itemView.performClick();
        ChildDetailActivity detail = next(ChildDetailActivity.class);
        TextView name = detail.findViewById(R.id.tv_name);
        waitUntil("the profile", () -> "王小明".contentEquals(name.getText()));
        assertEquals("少儿美术", ((TextView) detail.findViewById(R.id.tv_course_name)).getText().toString());
        assertEquals("48节", ((TextView) detail.findViewById(R.id.tv_course_all)).getText().toString());
        assertEquals("12节", ((TextView) detail.findViewById(R.id.tv_course_residue)).getText().toString());
        RecyclerView records = detail.findViewById(R.id.rv);
        waitUntil("the growth records", () -> records.getAdapter().getItemCount() == 2 && records.getChildCount() == 2);
        // Laid-out children follow adapter order: child 0 is the first record and child 1 the
        // second.
        View latest = records.getChildAt(0), earlier = records.getChildAt(1);
        assertEquals("美术创意班", ((TextView) latest.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("2024-05-15", ((TextView) latest.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("陈老师", ((TextView) earlier.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("色彩搭配有进步，能独立完成一幅风景画。", ((TextView) earlier.findViewById(R.id.tv_content)).getText().toString());
        GridView photos = earlier.findViewById(R.id.gv);
        assertEquals(3, photos.getAdapter().getCount());
        // Tapping the photo at position 1 of 3 must open the viewer showing 2/3, so its counter
        // counts from one.
        photos.performItemClick(photos.getChildAt(1), 1, 0);
        ImagePagerActivity viewer = next(ImagePagerActivity.class);
        assertNotNull(find(viewer.getWindow().getDecorView(), "2/3"));
    }
}
