/*
 * Walks through the parent's feedback screens against the test server: the list, creating
 * feedback, a thread and a reply. Screens that stay behind another are driven through Robolectric
 * controllers. They are paused while the next screen is in front, then resumed, which is when they
 * reload and show the new row. Both send screens share the et_content and tv_confirm ids, so
 * send() serves both. Input that is blank or over 200 characters is refused before anything
 * reaches the server.
 */
package com.alterio.android.aiparent.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alterio.android.aiparent.AppTest;
import com.alterio.android.aiparent.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 35–38: my feedback, sending it, a thread and replying in it. */
public class FeedbackTest extends AppTest {

    /**
     * Opens the feedback list from the me tab and relaunches the started Intent under a
     * controller, so the caller can pause and resume it.
     */
    private static ActivityController<FeedbackActivity> feedback(String mobile) {
        loggedInAs(mobile);
        MeTabTest.meTab().findViewById(R.id.ll_feedback).performClick();
        return launch(FeedbackActivity.class, started(FeedbackActivity.class));
    }

    /**
     * Waits for the single feedback row of account 13800000001 and pauses the list, since the
     * detail will cover it. It then opens that row's thread under its own controller.
     */
    private static ActivityController<FeedbackDetailActivity> firstThread() {
        ActivityController<FeedbackActivity> list = feedback("13800000001");
        RecyclerView rows = list.get().findViewById(R.id.rv);
        waitUntil("my feedback", () -> rows.getChildCount() == 1);
        list.pause();
        rows.getChildAt(0).performClick();
        return launch(FeedbackDetailActivity.class, started(FeedbackDetailActivity.class));
    }

    /**
     * Asserts each text is found somewhere in the row; the text doubles as the failure message.
     */
    private static void assertShows(View row, String... texts) {
        for (String text : texts) assertNotNull(text, find(row, text));
    }

    private static void send(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_content)).setText(text);
        screen.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void myFeedbackIsListed() {
        RecyclerView rows = feedback("13800000001").get().findViewById(R.id.rv);
        waitUntil("my feedback", () -> rows.getChildCount() == 1);
        assertShows(rows.getChildAt(0), "王妈妈", "已回复", "希望课程回放能支持倍速播放。", "2024-05-06 10:20:00");
    }

    @Test
    public void sentFeedbackIsListed() {
        ActivityController<FeedbackActivity> list = feedback("13800000002");
        // Account 13800000002 has no feedback yet, so the list shows this hint.
        waitUntil("the empty hint", () -> ShadowToast.showedToast("请填写您的意见，我们将及时处理。"));
        tap(list.get().getWindow().getDecorView(), "新建");
        list.pause();
        CreateFeedbackActivity create = next(CreateFeedbackActivity.class);
        // Sent with surrounding spaces; the new row is then looked up by the text without them.
        send(create, " 周末的课能不能提前半小时？ ");
        waitUntil("the feedback sent", create::isFinishing);
        assertTrue(ShadowToast.showedToast("创建成功"));
        // Resuming is what brings the new row into the list.
        list.resume();
        RecyclerView rows = list.get().findViewById(R.id.rv);
        waitUntil("the new row", () -> rows.getChildCount() == 1);
        assertShows(rows.getChildAt(0), "李爸爸", "待处理", "周末的课能不能提前半小时？");
    }

    @Test
    public void threadShowsTheFeedbackThenItsReplies() {
        RecyclerView rows = firstThread().get().findViewById(R.id.rv);
        // The thread lists the feedback first and the staff reply second.
        waitUntil("the thread", () -> rows.getChildCount() == 2);
        assertShows(rows.getChildAt(0), "王妈妈", "13800000001", "希望课程回放能支持倍速播放。", "2024-05-06 10:20:00");
        assertShows(rows.getChildAt(1), "张老师", "13900000011", "感谢您的建议，下个版本会加上倍速播放。", "2024-05-06 15:30:00");
    }

    @Test
    public void replyJoinsTheThread() {
        ActivityController<FeedbackDetailActivity> thread = firstThread();
        RecyclerView rows = thread.get().findViewById(R.id.rv);
        waitUntil("the thread", () -> rows.getChildCount() == 2);
        thread.get().findViewById(R.id.tv_reply).performClick();
        thread.pause();
        ReplyFeedbackActivity reply = next(ReplyFeedbackActivity.class);
        send(reply, "好的，期待新版本。");
        waitUntil("the reply sent", reply::isFinishing);
        assertTrue(ShadowToast.showedToast("回复成功"));
        // As with the list, resuming the thread reloads it, and the reply becomes the third row.
        thread.resume();
        waitUntil("the reply shown", () -> rows.getChildCount() == 3);
        assertShows(rows.getChildAt(2), "王妈妈", "好的，期待新版本。");
    }

    @Test
    public void emptyOrOverlongTextIsNotSent() {
        loggedInAs("13800000001");
        Activity create = open(CreateFeedbackActivity.class, new Intent());
        // The reply screen is opened directly with the feedback and teacher ids it needs.
        Activity reply = open(ReplyFeedbackActivity.class, new Intent().putExtra("mFeedbackId", "5001").putExtra("mTeacherId", "1001"));
        // 201 characters, one over the 200 limit.
        String tooLong = "好".repeat(201);
        // Each case is a screen, an input and the expected toast. The toast is asserted at once,
        // since these checks happen on the screen.
        Object[][] cases = {{create, "  ", "请输入意见反馈"}, {create, tooLong, "输入不能大于200字"},
                {reply, "  ", "请输入回复"}, {reply, tooLong, "输入不能大于200字"}};
        for (Object[] c : cases) {
            send((Activity) c[0], (String) c[1]);
            assertEquals(c[2], lastToast());
        }
    }
}
