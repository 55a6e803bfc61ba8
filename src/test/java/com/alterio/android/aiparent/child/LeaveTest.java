/*
 * Drives the leave-request screens for seeded parents: the list reached from the me tab, one
 * request's detail, and withdrawing a pending request. leaveList logs in itself, goes through the
 * main screen and waits for three rows. detailOfRow builds on it by tapping a row and waiting for
 * the detail's status text. The withdrawal changes server state, and the @Before reset in AppTest
 * clears it before the next test.
 */
package com.alterio.android.aiparent.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alterio.android.aiparent.AppTest;
import com.alterio.android.aiparent.MainActivity;
import com.alterio.android.aiparent.R;

import org.junit.Test;

/** Jobs 25–27: my leave requests, one request's detail, withdrawing it. */
public class LeaveTest extends AppTest {

    /** 王妈妈's leave requests, from the me tab, newest first. */
    private static RecyclerView leaveList() {
        loggedInAs("13800000001");
        MainActivity main = launch(MainActivity.class).get();
        main.findViewById(R.id.rl_me).performClick();
        main.findViewById(R.id.ll_level).performClick();
        RecyclerView rows = next(LeaveActivity.class).findViewById(R.id.rv);
        // getChildCount counts laid-out row views, not adapter items, so the later getChildAt
        // calls can reach all three rows.
        waitUntil("the requests", () -> rows.getChildCount() == 3);
        return rows;
    }

    /** The detail screen of that row of the list. */
    private static View detailOfRow(int row) {
        leaveList().getChildAt(row).performClick();
        View detail = next(LeaveDetailActivity.class).getWindow().getDecorView();
        // A non-empty status is taken as the sign that the detail has loaded.
        waitUntil("the request", () -> !text(detail, R.id.tv_status).isEmpty());
        return detail;
    }

    @Test
    public void listsMyLeaveRequestsWithTheirStates() {
        RecyclerView rows = leaveList();
        String[][] expected = {
                {"未处理", "老师:陈老师   时间:2024-05-22 16:00-17:30"},
                {"已拒绝", "老师:刘老师   时间:2024-05-25 10:00-11:00"},
                {"已同意", "老师:陈老师   时间:2024-05-11 09:00-10:30"}};
        // Rows are compared in list order, each by its status text and its teacher-and-time line.
        for (int i = 0; i < 3; i++) {
            View row = rows.getChildAt(i);
            assertEquals(expected[i][0], text(row, R.id.tv_status));
            assertEquals(expected[i][1], text(row, R.id.tv_info));
        }
    }

    @Test
    public void noLeaveRequestsGivesTheEmptyMessage() {
        loggedInAs("13800000002");
        // This account opens the list directly with an empty Intent, skipping the main screen.
        LeaveActivity list = open(LeaveActivity.class, new Intent());
        waitUntil("the message", () -> "您还没有请假记录。".equals(lastToast()));
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void aLeaveRequestsDetail() {
        // Row 2's detail must offer no view with the withdraw text.
        View detail = detailOfRow(2);
        assertEquals("王小明", text(detail, R.id.tv_name));
        assertEquals("陈老师", text(detail, R.id.tv_teacher_name));
        assertEquals("美术基础A班", text(detail, R.id.tv_course_content));
        assertEquals("上课时间：2024-05-11 09:00-10:30", text(detail, R.id.tv_up_class_time));
        assertEquals("请假内容：发烧在家休息", text(detail, R.id.tv_leave_content));
        assertEquals("请假反馈：好的，注意休息", text(detail, R.id.tv_leave_back));
        assertEquals("已同意", text(detail, R.id.tv_status));
        assertNull(find(detail, "撤回"));
    }

    @Test
    public void withdrawsAPendingRequest() {
        View detail = detailOfRow(0);
        assertEquals("未处理", text(detail, R.id.tv_status));
        View withdraw = find(detail, "撤回");
        assertNotNull(withdraw);
        withdraw.performClick();
        // The status change is awaited first; the toast and the hidden button are checked after
        // it.
        waitUntil("the withdrawal", () -> "已撤回".equals(text(detail, R.id.tv_status)));
        assertEquals("撤回成功", lastToast());
        assertEquals(View.GONE, withdraw.getVisibility());
        // A freshly opened list must reflect the withdrawal in its first row.
        LeaveActivity list = open(LeaveActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.rv);
        waitUntil("the requests", () -> rows.getChildCount() == 3);
        assertEquals("已撤回", text(rows.getChildAt(0), R.id.tv_child_name));
    }
}
