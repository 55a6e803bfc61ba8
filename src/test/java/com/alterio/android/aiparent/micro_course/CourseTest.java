/*
 * Covers the course catalogue, a course's detail screen and its lessons under Robolectric, and
 * supplies the helpers other tests use. detail opens a course logged in and waits for its data,
 * tab switches the detail's pager and returns that page's list, rows waits for a row count, and
 * row scrolls a position into view. The lists load asynchronously, so the helpers poll rather than
 * assume the data is there. Lesson access is checked both in the app, where locked rows are
 * refused, and at the server, when a lesson screen is opened directly.
 */
package com.alterio.android.aiparent.micro_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alterio.android.aiparent.AppTest;
import com.alterio.android.aiparent.MainActivity;
import com.alterio.android.aiparent.PViewPagerAdapter;
import com.alterio.android.aiparent.R;
import com.alterio.android.aiparent.micro_course.micro_course_detail.MicroCourseDetailActivity;
import com.alterio.android.aiparent.micro_course.micro_course_detail.SectionActivity;
import com.alterio.android.common.bean.parent_bean.BuyCourseSuccessfulBean;
import com.android.tool_library.event.EventBus;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.bingoogolapple.bgabanner.BGABanner;

/** Jobs 8 to 11: the course catalogue, a course's detail and lessons, watching a lesson. */
public class CourseTest extends AppTest {

    @Test
    public void catalogueShowsBannerAndCoursesAndOpensOne() {
        loggedInAs("13800000001");
        MainActivity main = launch(MainActivity.class).get();
        // Page 0 of the main pager is the catalogue fragment, which holds the banner and the
        // course list.
        View tab = ((PViewPagerAdapter) ((ViewPager) main.findViewById(R.id.view_page)).getAdapter()).getItem(0).requireView();
        RecyclerView rv = rows(tab.findViewById(R.id.rv), 3);
        assertEquals(2, ((BGABanner) tab.findViewById(R.id.banner)).getItemCount());
        View row = row(rv, 1);
        assertEquals("趣味数学思维", text(row, R.id.tv_title));
        assertEquals("5-8岁 · 10课时", text(row, R.id.tv_info));
        assertEquals("￥299.00", text(row, R.id.tv_price));
        row.performClick();
        MicroCourseDetailActivity detail = next(MicroCourseDetailActivity.class);
        // The catalogue passes the course's relative cover path to the detail screen as an intent
        // extra.
        assertEquals("course/2002/cover.jpg", detail.getIntent().getStringExtra("courseIconUrl"));
        waitUntil("the course", () -> "趣味数学思维".equals(text(detail.getWindow().getDecorView(), R.id.tv_title)));
    }

    @Test
    public void detailShowsTheCourseAndOffersToBuyIt() {
        MicroCourseDetailActivity detail = detail("2001").get();
        View root = detail.getWindow().getDecorView();
        assertEquals("绘本阅读启蒙", text(root, R.id.tv_title));
        assertEquals("￥199.00", text(root, R.id.tv_price));
        assertEquals("3-6岁 · 12课时", text(root, R.id.tv_old));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_other_info).getVisibility());
        assertEquals("跟着老师读经典绘本，培养孩子的阅读兴趣和表达能力，课程配套绘本教具。", text(root, R.id.tv_info));
        // The introduction tab shows two rows.
        rows(tab(detail, 0), 2);

        TextView buy = detail.findViewById(R.id.tv_buy);
        assertEquals("立即购买", buy.getText().toString());
        buy.performClick();
        PayActivity pay = next(PayActivity.class);
        assertEquals("绘本阅读启蒙", text(pay.getWindow().getDecorView(), R.id.tv_title));

        // a purchase reported elsewhere reloads the detail; no order was paid, so it is still not bought
        ViewPager vp = detail.findViewById(R.id.vp);
        // The old adapter is kept so that a reload can be detected as a new adapter being set.
        Object pages = vp.getAdapter();
        // Publishing a purchase event makes the detail reload, but no order was paid, so the buy
        // label is unchanged and all three lessons are listed.
        EventBus.publishEvent(new BuyCourseSuccessfulBean());
        waitUntil("the detail to reload", () -> vp.getAdapter() != pages);
        assertEquals("立即购买", buy.getText().toString());
        rows(tab(detail, 1), 3);
    }

    @Test
    public void detailComesBackWhenTheSystemRecreatesIt() {
        ActivityController<MicroCourseDetailActivity> detail = detail("2001");
        detail.recreate();
        // getMData stays null until the recreated instance has loaded the course again.
        waitUntil("the course", () -> detail.get().getMData() != null);
        rows(tab(detail.get(), 1), 3);
    }

    @Test
    public void trialLessonsOpenAndLockedOnesAreRefused() {
        MicroCourseDetailActivity detail = detail("2001").get();
        RecyclerView rv = rows(tab(detail, 1), 3);
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tv_try).getVisibility());
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.iv_lock).getVisibility());
        // The first lesson is a trial lesson and unlocked, while the third is locked and refused
        // without starting a screen.
        assertEquals(View.VISIBLE, row(rv, 2).findViewById(R.id.iv_lock).getVisibility());
        row(rv, 2).performClick();
        assertEquals("购买课程即可查看哦", lastToast());
        assertNull(shadowApp().getNextStartedActivity());
        row(rv, 0).performClick();
        SectionActivity section = next(SectionActivity.class);
        assertEquals("第1课 认识绘本", text(section.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void serverKeepsLockedLessonsClosedToWhoDidNotBuy() {
        loggedInAs("13800000001");
        // The locked lesson is opened directly, not through the list, so the refusal must come
        // from the server's answer.
        SectionActivity section = open(SectionActivity.class, new Intent()
                .putExtra("id", "3003").putExtra("curriculumId", "2001").putExtra("title", "第3课 我来讲故事"));
        waitUntil("the refusal", () -> "购买课程即可查看哦".equals(lastToast()));
        assertEquals(0, ((RecyclerView) section.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void lessonPlaysItsVideoAndShowsItsImages() {
        // Registers a 60-second duration for the lesson's video source; the shadow media player
        // can only prepare sources it has info for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media-store.example/video/3001.mp4"),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        MicroCourseDetailActivity detail = detail("2001").get();
        RecyclerView lessons = rows(tab(detail, 1), 3);
        row(lessons, 0).performClick();
        SectionActivity section = next(SectionActivity.class);
        rows(section.findViewById(R.id.rv), 2);
        assertEquals(View.VISIBLE, section.findViewById(R.id.tv_sign).getVisibility());
        // The play control is found by its text, and its text changes to the pause symbol once
        // playback starts.
        View play = find(section.findViewById(R.id.nvp), "▶");
        play.performClick();
        waitUntil("the video to play", () -> "❚❚".equals(((TextView) play).getText().toString()));

        // The detail's lesson list is still usable, so the second lesson opens straight from it.
        row(lessons, 1).performClick();
        SectionActivity noCheckIn = next(SectionActivity.class);
        rows(noCheckIn.findViewById(R.id.rv), 1);
        // The second lesson has no check-in, so its check-in entry stays hidden.
        assertEquals(View.GONE, noCheckIn.findViewById(R.id.tv_sign).getVisibility());
    }

    /** The detail screen as the catalogue opens it, logged in as 王妈妈, once the course has loaded. */
    public static ActivityController<MicroCourseDetailActivity> detail(String id) {
        loggedInAs("13800000001");
        ActivityController<MicroCourseDetailActivity> detail = launch(MicroCourseDetailActivity.class,
                new Intent().putExtra("id", id).putExtra("courseIconUrl", "course/" + id + "/cover.jpg"));
        waitUntil("the course", () -> detail.get().getMData() != null);
        return detail;
    }

    /** The list of a tab of the detail screen (0 introduction, 1 lessons, 2 comments), shown. */
    static RecyclerView tab(MicroCourseDetailActivity detail, int page) {
        ViewPager vp = detail.findViewById(R.id.vp);
        // Switching without smooth scrolling makes the page current at once, so its fragment's
        // view exists for requireView.
        vp.setCurrentItem(page, false);
        return ((PViewPagerAdapter) vp.getAdapter()).getItem(page).requireView().findViewById(R.id.rv);
    }

    /** The list, once it has this many rows. */
    static RecyclerView rows(RecyclerView rv, int count) {
        // The item count can be right before any row is laid out, so at least one child must also
        // exist.
        waitUntil(count + " rows", () -> rv.getAdapter().getItemCount() == count && rv.getChildCount() > 0);
        return rv;
    }

    /** A row of the list, scrolled into view. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // scrollToPosition only takes effect on the next layout pass, so this waits until a view
        // holder exists for that position.
        waitUntil("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
