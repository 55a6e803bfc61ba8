/*
 * Drives the course-organising screens end to end under Robolectric. A course is first bought
 * through its detail and payment screens, then opened from the purchased-courses list on its
 * organising screen, whose two pager pages list sessions and the children who take the course.
 * Sessions are built on a creation screen that launches a lesson picker and a student picker, and
 * each picker's result is handed back by hand with receiveResult. Lists are measured and laid out
 * at a fixed size so their rows exist as child views before they are read. The helpers have an
 * order: buy comes before organ, and chooseLesson before tapChildren, because the creation screen
 * refuses the student picker until a lesson is chosen.
 */
package com.alterio.android.aiparent.me.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alterio.android.aiparent.MainActivity;
import com.alterio.android.aiparent.PViewPagerAdapter;
import com.alterio.android.aiparent.R;
import com.alterio.android.aiparent.micro_course.CommentTest;
import com.alterio.android.aiparent.micro_course.CourseTest;
import com.alterio.android.aiparent.micro_course.PayActivity;
import com.alterio.android.aiparent.micro_course.micro_course_detail.MicroCourseDetailActivity;
import com.alterio.android.aiparent.shop.ShopTest;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 55 to 59: the courses bought, and organising classes of one: sessions, who takes it, a new session, clocking in. */
public class ClassTest extends ShopTest {

    /** 王妈妈 buys the course through the app: its detail's 立即购买, WeChat, the provider's record of the payment. */
    private void buy(String id) {
        // CourseTest.detail logs in, launches the detail and waits for its data, so the buy button
        // is already wired when it is clicked.
        CourseTest.detail(id).get().findViewById(R.id.tv_buy).performClick();
        PayActivity pay = shown(PayActivity.class).get();
        // Payment is only attempted once the location block is visible, that is once the default
        // address has loaded.
        waitUntil("the default address", () -> pay.findViewById(R.id.ll_location_info).getVisibility() == View.VISIBLE);
        payWithWeChat(pay.findViewById(R.id.tv_buy));
        // Takes the first order the server lists as the one just placed.
        SERVER.payAtProvider(ordersOnServer().get(0).getAsJsonObject().get("id").getAsString());
        weChatAnswers(0);
        waitUntil("the payment", () -> "微信支付成功".equals(lastToast()));
        // Empties Robolectric's queue of started intents, so later next or shown calls do not pick
        // up the screens the payment flow started.
        shadowApp().clearNextStartedActivities();
    }

    /** The organising screen of a course 王妈妈 bought, opened from its row in her courses. */
    private ActivityController<OrganCourseActivity> organ(String id) {
        buy(id);
        // Exactly one row is expected, the course just bought, and its organise button starts the
        // organising screen.
        rowsOf(launch(MyCourseActivity.class).get().findViewById(R.id.rv), 1).get(0).findViewById(R.id.tv_organ).performClick();
        return shown(OrganCourseActivity.class);
    }

    /**
     * Taps the toolbar item found by its text and returns the creation screen that tap started.
     */
    private static CreateOrganCourseActivity create(OrganCourseActivity organ) {
        find(organ.findViewById(R.id.custom_toolbar), "新建上课").performClick();
        return next(CreateOrganCourseActivity.class);
    }

    /** The page's list: 0 上课列表, 1 上课人群. */
    private static RecyclerView tab(OrganCourseActivity organ, int page) {
        // The fragment is fetched from the pager's adapter by page index; requireView throws if
        // that fragment's view has not been created yet.
        return ((PViewPagerAdapter) ((ViewPager) organ.findViewById(R.id.vp)).getAdapter()).getItem(page).requireView().findViewById(R.id.rv);
    }

    /** The list's rows, laid out as on a screen, once it has this many. */
    private static List<View> rowsOf(RecyclerView list, int count) {
        waitUntil(count + " rows", () -> list.getAdapter().getItemCount() == count);
        // RecyclerView creates row views only during layout, so the list is measured and laid out
        // at 480 by 4000 pixels, tall enough for the few rows these tests read; rows beyond that
        // height would not become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        // With the list unscrolled, child i is adapter row i, so callers index the result by row
        // position.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The finished picker's result, handed to the screen that asked for it as Android would. */
    private static void back(Activity to, Activity picker) {
        // The picker must have finished itself after setting its result before that result is
        // passed on.
        assertTrue(picker.isFinishing());
        // The picker's own starting intent is passed so Robolectric can match it to the request
        // code the caller used when it started the picker.
        shadowOf(to).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void chooseLesson(CreateOrganCourseActivity create, int row) {
        create.findViewById(R.id.ll_course).performClick();
        AddCourseActivity lessons = next(AddCourseActivity.class);
        // The lesson picker lists two lessons, and row selects which one is ticked.
        rowsOf(lessons.findViewById(R.id.rv), 2).get(row).findViewById(R.id.ll).performClick();
        lessons.findViewById(R.id.tv_confirm).performClick();
        back(create, lessons);
    }

    /** Opens the student picker, taps these rows of the caller's two children and confirms. */
    private static void tapChildren(CreateOrganCourseActivity create, int... rows) {
        create.findViewById(R.id.ll_student).performClick();
        AddStudentActivity students = next(AddStudentActivity.class);
        List<View> shown = rowsOf(students.findViewById(R.id.rv), 2);
        // Each tap toggles a row, and the picker opens with earlier picks already ticked, so
        // tapping a chosen row again unticks it.
        for (int row : rows) shown.get(row).findViewById(R.id.ll).performClick();
        students.findViewById(R.id.tv_confirm).performClick();
        back(create, students);
    }

    @Test
    public void myCoursesAreTheOnesBoughtAndOpenTheirScreens() {
        // The parent starts with no purchases, so the courses screen shows its hint and an empty
        // list; the course is bought after that.
        loggedInAs("13800000001");
        MainActivity main = launch(MainActivity.class).get();
        main.findViewById(R.id.rl_me).performClick();
        main.findViewById(R.id.ll_course).performClick();
        MyCourseActivity none = next(MyCourseActivity.class);
        waitUntil("the hint", () -> "您还没购买课程。".equals(lastToast()));
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.rv)).getAdapter().getItemCount());

        // buy logs in again and opens the detail screen while main stays alive, so the same main
        // screen can be clicked again afterwards.
        buy("2002");
        // A second click starts a fresh courses screen, which loads the purchase that was just
        // made.
        main.findViewById(R.id.ll_course).performClick();
        View row = rowsOf(next(MyCourseActivity.class).findViewById(R.id.rv), 1).get(0);
        assertEquals("趣味数学思维", text(row, R.id.tv_title));
        row.findViewById(R.id.ll).performClick();
        // The row's body opens the course detail with the course id as an extra, while its
        // organise button opens the organising screen.
        assertEquals("2002", next(MicroCourseDetailActivity.class).getIntent().getStringExtra("id"));
        row.findViewById(R.id.tv_organ).performClick();
        OrganCourseActivity organ = next(OrganCourseActivity.class);
        assertEquals("趣味数学思维", text(organ, R.id.tv_title));
        assertEquals("共10课时", text(organ, R.id.tv_count));
    }

    @Test
    public void aNewSessionIsListedAndCountsForTheChildrenInIt() {
        ActivityController<OrganCourseActivity> organ = organ("2002");
        // The crowd list is fetched once and reused after pause and resume, which shows that the
        // same list view refreshes in place.
        RecyclerView crowd = tab(organ.get(), 1);
        List<View> people = rowsOf(crowd, 2);
        assertEquals("王小明", text(people.get(0), R.id.tv_name));
        assertEquals("剩余10课时", text(people.get(0), R.id.tv_course_count));
        assertEquals("王小雨", text(people.get(1), R.id.tv_name));

        CreateOrganCourseActivity create = create(organ.get());
        assertEquals("趣味数学思维", text(create, R.id.tv_title));
        chooseLesson(create, 1);
        assertEquals("第2课 比大小", text(create, R.id.tv_select_course));
        // Only the second child is chosen, so only that child's remaining count should change.
        tapChildren(create, 1);
        // Each chosen name is followed by a space, which gives the trailing space here.
        assertEquals("王小雨 ", text(create, R.id.tv_select_student));
        create.findViewById(R.id.tv_confirm).performClick();
        waitUntil("the session", () -> "创建成功".equals(lastToast()));
        assertTrue(create.isFinishing());

        // Pausing and resuming the organising screen makes it load its lists again.
        organ.pause().resume();
        View session = rowsOf(tab(organ.get(), 0), 1).get(0);
        assertEquals("第2课 比大小", text(session, R.id.tv_title));
        assertEquals("1人", text(session, R.id.tv_student_count));
        assertEquals("未打卡", text(session, R.id.tv_status));
        String date = text(session, R.id.tv_time);
        // The session time has the pattern year-month-day hours:minutes, for example 2024-03-05
        // 20:10.
        assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // The crowd refreshes asynchronously, so this polls; rowsOf lays the list out again on
        // each poll, so the row views read are current. The count drops from 10 to 9 for the child
        // in the session.
        waitUntil("who took it", () -> "剩余9课时".equals(text(rowsOf(crowd, 2).get(1), R.id.tv_course_count)));
        people = rowsOf(crowd, 2);
        assertEquals(date, text(people.get(1), R.id.tv_time));
        assertEquals("第2课 比大小", text(people.get(1), R.id.tv_course_name));
        assertEquals("剩余10课时", text(people.get(0), R.id.tv_course_count));
        // The child left out of the session keeps 10 lessons and has an empty session time.
        assertEquals("", text(people.get(0), R.id.tv_time));
    }

    @Test
    public void aSessionNeedsALessonAndStudents() {
        // Three refusals come in order: the student picker before a lesson is chosen, confirm with
        // no lesson, and confirm with no students; none of them starts a screen.
        CreateOrganCourseActivity create = create(organ("2002").get());
        create.findViewById(R.id.ll_student).performClick();
        assertEquals("请先选择课程", lastToast());
        create.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择课程", lastToast());
        assertNull(shadowApp().getNextStartedActivity());

        chooseLesson(create, 0);
        assertEquals("第1课 数一数", text(create, R.id.tv_select_course));
        create.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择学生", lastToast());

        // the picker shows the children chosen before; unticking all leaves none chosen
        tapChildren(create, 0);
        assertEquals("王小明 ", text(create, R.id.tv_select_student));
        tapChildren(create, 0);
        // After unticking, the student field is empty, and confirming is refused just as when
        // nobody was ever chosen.
        assertEquals("", text(create, R.id.tv_select_student));
        create.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择学生", lastToast());
        assertNull(shadowApp().getNextStartedActivity());

        // children chosen for one lesson don't go with another
        tapChildren(create, 1);
        // Choosing another lesson clears the children picked for the previous one.
        chooseLesson(create, 1);
        assertEquals("", text(create, R.id.tv_select_student));
        create.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择学生", lastToast());
    }

    @Test
    public void organisingComesBackWhenTheSystemRecreatesIt() {
        ActivityController<OrganCourseActivity> organ = organ("2002");
        // recreate builds a new instance from the same intent, and that instance must load the
        // crowd again without any earlier state.
        organ.recreate();
        assertEquals("王小明", text(rowsOf(tab(organ.get(), 1), 2).get(0), R.id.tv_name));
    }

    @Test
    public void organisingIsRefusedForACourseNotBought() {
        // This parent has not bought the course, so the organising screen is opened straight from
        // an intent with the extras the courses list would send.
        loggedInAs("13800000002");
        OrganCourseActivity organ = open(OrganCourseActivity.class, new Intent().putExtra("id", "2002")
                .putExtra("name", "趣味数学思维").putExtra("totalClassTime", "10").putExtra("img", "course/2002/cover.jpg"));
        waitUntil("the refusal", () -> "购买课程后才能组织上课".equals(lastToast()));
        assertEquals(0, tab(organ, 0).getAdapter().getItemCount());
        assertEquals(0, tab(organ, 1).getAdapter().getItemCount());

        // The creation screen still opens and takes a lesson; the refusal comes when the student
        // picker asks the server for children.
        CreateOrganCourseActivity create = create(organ);
        chooseLesson(create, 0);
        create.findViewById(R.id.ll_student).performClick();
        AddStudentActivity students = next(AddStudentActivity.class);
        waitUntil("the refusal", () -> "购买课程后才能组织上课".equals(lastToast()));
        students.findViewById(R.id.tv_confirm).performClick();
        // Confirming in the refused picker finishes it with RESULT_CANCELED, so no children are
        // handed back.
        assertTrue(students.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(students).getResultCode());
    }

    @Test
    public void clockingInMarksTheSessionAndShowsItsMessageAndPhotos() throws IOException {
        ActivityController<OrganCourseActivity> organ = organ("2002");
        // The session gets both children, so the clock-in screen lists two names.
        CreateOrganCourseActivity create = create(organ.get());
        chooseLesson(create, 0);
        tapChildren(create, 0, 1);
        create.findViewById(R.id.tv_confirm).performClick();
        waitUntil("the session", () -> "创建成功".equals(lastToast()));
        organ.pause().resume();
        RecyclerView sessions = tab(organ.get(), 0);
        rowsOf(sessions, 1).get(0).performClick();
        GoToClassDetailActivity detail = next(GoToClassDetailActivity.class);
        List<View> names = rowsOf(detail.findViewById(R.id.rv), 2);
        assertEquals("王小明", text(names.get(0), R.id.tv_name));
        assertEquals("王小雨", text(names.get(1), R.id.tv_name));
        assertEquals("第1课 数一数", text(detail, R.id.tv_title));
        assertEquals("未打卡", text(detail, R.id.tv_status));

        EditText text = detail.findViewById(R.id.et_content);
        View card = detail.findViewById(R.id.tv_card);
        // The cases are blank input, text under ten characters, and 201 characters; the bounds are
        // at least 10 and at most 200 characters, as on the course check-in screen.
        String[][] cases = {{"   ", "请输入内容"}, {"太短了，九个字。", "不能小于10个字"}, {"好".repeat(201), "不能超过200字"}};
        for (String[] c : cases) {
            text.setText(c[0]);
            card.performClick();
            assertEquals(c[1], lastToast());
        }
        String message = "今天一起数了十个苹果，两个孩子都数对了。";
        text.setText(message);
        GridLayout grid = detail.findViewById(R.id.pick_layout);
        // A zero-length photo makes the upload fail, which blocks the clock-in.
        CommentTest.pick(detail, new byte[0]);
        card.performClick();
        waitUntil("the failed upload", () -> "没有图片".equals(lastToast()));
        // The failed photo is removed through its delete button before a non-empty one is picked,
        // so only the good photo is sent.
        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        CommentTest.pick(detail, "苹果".getBytes());
        card.performClick();
        waitUntil("the clock-in", () -> "打卡成功".equals(lastToast()));
        assertTrue(detail.isFinishing());

        organ.pause().resume();
        // After the clock-in, the reloaded session list shows the row as clocked in.
        waitUntil("the list", () -> "已打卡".equals(text(rowsOf(sessions, 1).get(0), R.id.tv_status)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rowsOf(sessions, 1).get(0).performClick();
        GoToClassDetailActivity done = next(GoToClassDetailActivity.class);
        waitUntil("the session", () -> "已打卡".equals(text(done, R.id.tv_status)));
        assertEquals(message, text(done, R.id.tv_content));
        // Once clocked in, the screen is read-only: the input and the clock-in button are hidden,
        // and the message is shown as plain text.
        assertEquals(View.GONE, done.findViewById(R.id.et_content).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.tv_card).getVisibility());
        GridLayout photos = done.findViewById(R.id.pick_layout);
        // Only one photo remains, since the failed one was deleted, and its delete button is
        // hidden.
        assertEquals(1, photos.getChildCount());
        assertEquals(View.GONE, photos.getChildAt(0).findViewById(R.id.delete).getVisibility());

        // another parent can neither see the session nor clock in for it
        loggedInAs("13800000002");
        // A copy of the earlier intent reopens the same session for a parent who does not own it.
        GoToClassDetailActivity other = open(GoToClassDetailActivity.class, new Intent(done.getIntent()));
        waitUntil("the refusal", () -> "上课记录不存在".equals(lastToast()));
        ((EditText) other.findViewById(R.id.et_content)).setText(message);
        other.findViewById(R.id.tv_card).performClick();
        // The record was refused, so the screen holds no children, and clocking in fails on that
        // check even with valid text.
        assertEquals("没有学生", lastToast());
    }
}
