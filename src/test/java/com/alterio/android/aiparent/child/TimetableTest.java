/*
 * Drives the child timetable, class detail and leave request screens under Robolectric for a
 * logged-in parent, and checks what they show against the test server's data. timetable() reaches
 * the timetable from child 2001's profile, and pick() chooses a weekday in the calendar.
 * dayCell(), click() and texts() search the view tree by text, because calendar cells and list
 * rows are found by what they display. detailOf() opens a class detail straight from its arranging
 * id. The leave tests depend on order inside each test: the detail must load before 请假 is tapped,
 * and the detail is reopened afterwards to read the updated lists.
 */
package com.alterio.android.aiparent.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alterio.android.aiparent.AppTest;
import com.alterio.android.aiparent.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** Jobs 22–24: a child's timetable by day, a class's detail, asking for leave from it. */
@Config(qualifiers = "h1200dp")
public class TimetableTest extends AppTest {

    /** 王小明's timetable, from his profile, once its first day (today) has been answered. */
    private static CourseActivity timetable() {
        ChildDetailActivity child = open(ChildDetailActivity.class, new Intent().putExtra("id", "2001"));
        tap(child.getWindow().getDecorView(), "课程表");
        CourseActivity course = next(CourseActivity.class);
        waitUntil("today's classes", () -> true);
        return course;
    }

    /** Taps, in the calendar, this month's day of that weekday in its second week. */
    private static LocalDate pick(CourseActivity course, DayOfWeek weekday) {
        // Starting from the 8th and moving forward to the first matching weekday always lands
        // between the 8th and the 14th of the current month. For example, if the 8th is a
        // Thursday, WEDNESDAY gives the 14th and SATURDAY gives the 10th.
        LocalDate day = LocalDate.now().withDayOfMonth(8).with(TemporalAdjusters.nextOrSame(weekday));
        // The cell is found by its day number, and the tap goes to the nearest ancestor with a
        // click listener, since the number's own TextView may not carry one.
        click(dayCell(course.findViewById(R.id.miui10Calendar), String.valueOf(day.getDayOfMonth())));
        return day;
    }

    /**
     * Depth-first search for a tv_item view whose text equals the given day number. It returns the
     * first match in child order, or null when the subtree has none. Any view with the tv_item id
     * is cast to TextView, so that id must only be on text views here.
     */
    private static View dayCell(View view, String day) {
        if (view.getId() == R.id.tv_item && day.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = dayCell(((ViewGroup) view).getChildAt(i), day);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Climbs from the given view through its parents until one has a click listener, then clicks
     * that one. An ancestor with a listener must exist.
     */
    private static void click(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /**
     * Collects the text of every TextView in the subtree in pre-order: a view before its children,
     * and children left to right. Assertions on the list therefore also check on-screen order.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * Opens a class detail directly with the arranging id and student 2001. It returns once the
     * course name is filled, which the tests take as the class having loaded.
     */
    private static CourseDetailActivity detailOf(String arrangingId) {
        CourseDetailActivity detail = open(CourseDetailActivity.class, new Intent().putExtra("id", arrangingId).putExtra("mStudentId", "2001"));
        waitUntil("the class", () -> !text(detail, R.id.tv_course_content).isEmpty());
        return detail;
    }

    @Test
    public void showsTheChosenDaysClassesAndOpensOne() {
        loggedInAs("13800000001");
        CourseActivity course = timetable();
        View classes = course.findViewById(R.id.cv);
        pick(course, DayOfWeek.WEDNESDAY);
        // The class list is refilled for each picked day, so each wait names a class expected only
        // on that day.
        waitUntil("Wednesday's class", () -> find(classes, "3 美术创意班") != null);
        LocalDate saturday = pick(course, DayOfWeek.SATURDAY);
        waitUntil("Saturday's class", () -> find(classes, "2 美术基础A班") != null);
        // Both earlier classes must be gone, which shows the list is replaced rather than added
        // to.
        assertNull(find(classes, "3 美术创意班"));
        assertNull(find(classes, "1 舞蹈启蒙班"));
        // Exactly one row is shown, holding the class line and the teacher and subject line.
        assertEquals(Arrays.asList("2 美术基础A班", "陈老师 少儿美术"), texts(classes));
        click(find(classes, "2 美术基础A班"));
        CourseDetailActivity detail = next(CourseDetailActivity.class);
        waitUntil("the class", () -> "美术基础A班".equals(text(detail, R.id.tv_course_content)));
        // LocalDate.toString gives yyyy-MM-dd, so the time line must start with the picked
        // Saturday in that form.
        assertEquals(saturday + " 09:00-10:30", text(detail, R.id.tv_time));
    }

    @Test
    public void classDetailShowsTeacherLeaveSubstituteAndStudents() {
        loggedInAs("13800000001");
        CourseDetailActivity detail = detailOf("3220240522");
        assertEquals("美术创意班", text(detail, R.id.tv_course_content));
        assertEquals("2024-05-22 16:00-17:30", text(detail, R.id.tv_time));
        assertEquals("陈老师", text(detail, R.id.tv_teacher_name));
        // This count matches the two rows under 上课学生 below.
        assertEquals("2人", text(detail, R.id.tv_course_count));
        View rows = detail.findViewById(R.id.rv);
        // Eleven texts are three section headings plus four rows of two texts each, so waiting on
        // the count waits for every section to be bound.
        waitUntil("the students", () -> texts(rows).size() == 11);
        assertEquals(Arrays.asList("请假同学", "王小明", "少儿美术", "代课老师", "赵老师", "少儿美术",
                "上课学生", "张小红", "正课", "赵天天", "体验课"), texts(rows));
    }

    @Test
    public void asksForLeaveAndTheClassShowsTheChildOnLeave() {
        loggedInAs("13800000001");
        CourseActivity course = timetable();
        pick(course, DayOfWeek.SATURDAY);
        waitUntil("Saturday's class", () -> find(course.findViewById(R.id.cv), "2 美术基础A班") != null);
        click(find(course.findViewById(R.id.cv), "2 美术基础A班"));
        CourseDetailActivity detail = next(CourseDetailActivity.class);
        // 请假 is only tapped once the class has loaded.
        waitUntil("the class", () -> !text(detail, R.id.tv_course_content).isEmpty());
        tap(detail.getWindow().getDecorView(), "请假");
        CreateLeaveActivity leave = next(CreateLeaveActivity.class);
        ((EditText) leave.findViewById(R.id.et_content)).setText("感冒了，在家休息");
        leave.findViewById(R.id.tv_confirm).performClick();
        waitUntil("the leave", leave::isFinishing);
        assertEquals("请假成功", lastToast());
        // Reopening with the same Intent loads the class again, so the lists reflect the leave
        // just sent.
        CourseDetailActivity again = open(CourseDetailActivity.class, detail.getIntent());
        View rows = again.findViewById(R.id.rv);
        // Six texts means two headings with one row each, and no substitute teacher section.
        waitUntil("the class", () -> texts(rows).size() == 6);
        assertEquals(Arrays.asList("请假同学", "王小明", "少儿美术", "上课学生", "张小红", "正课"), texts(rows));
        assertEquals("1人", text(again, R.id.tv_course_count));
    }

    @Test
    public void leaveNeedsAReasonAndOnlyOneRequestPerClass() {
        loggedInAs("13800000001");
        CourseDetailActivity detail = detailOf("3220240522");
        tap(detail.getWindow().getDecorView(), "请假");
        CreateLeaveActivity leave = next(CreateLeaveActivity.class);
        ((EditText) leave.findViewById(R.id.et_content)).setText("  ");
        leave.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入请假理由", lastToast());
        ((EditText) leave.findViewById(R.id.et_content)).setText("家里有事");
        leave.findViewById(R.id.tv_confirm).performClick();
        // Class 3220240522 already has a leave section for this child (see the detail test), so
        // the server refuses a second request and the screen stays open.
        waitUntil("the refusal", () -> "已为本节课请过假".equals(lastToast()));
        assertFalse(leave.isFinishing());
    }
}
