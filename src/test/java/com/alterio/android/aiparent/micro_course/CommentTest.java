/*
 * Exercises course check-ins and comments on a course's detail screen under Robolectric, using
 * CourseTest's helpers to open the detail while logged in and to wait for rows. A check-in posted
 * from a lesson screen comes back to the detail through a new intent and lands on the comments
 * page; the text limits and a failing photo upload are checked on the check-in screen alone. Likes
 * and replies are checked both in the list and on a comment's own screen, and pause then resume
 * makes the list reload from the server. pick drives the photo grid and the picker's result, and
 * other tests reuse it.
 */
package com.alterio.android.aiparent.micro_course;

import static com.alterio.android.aiparent.micro_course.CourseTest.detail;
import static com.alterio.android.aiparent.micro_course.CourseTest.row;
import static com.alterio.android.aiparent.micro_course.CourseTest.rows;
import static com.alterio.android.aiparent.micro_course.CourseTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.alterio.android.aiparent.AppTest;
import com.alterio.android.aiparent.R;
import com.alterio.android.aiparent.micro_course.micro_course_detail.MicroCourseCommentDetailActivity;
import com.alterio.android.aiparent.micro_course.micro_course_detail.MicroCourseDetailActivity;
import com.alterio.android.aiparent.micro_course.micro_course_detail.MicroCourseSignActivity;
import com.alterio.android.aiparent.micro_course.micro_course_detail.SectionActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

/** Jobs 12 to 16: a lesson check-in, which is a course comment; reading, liking and replying to comments. */
public class CommentTest extends AppTest {

    @Test
    public void checkInWithPhotosBecomesTheCoursesNewestComment() throws IOException {
        ActivityController<MicroCourseDetailActivity> detail = detail("2001");
        // The first lesson is a trial lesson, so it opens without a purchase.
        row(rows(tab(detail.get(), 1), 3), 0).performClick();
        SectionActivity section = next(SectionActivity.class);
        // The detail is paused and stopped, as Android would do once the lesson covers it, so the
        // later restart and new intent follow a real return.
        detail.pause().stop();
        waitUntil("the check-in entry", () -> section.findViewById(R.id.tv_sign).getVisibility() == View.VISIBLE);
        section.findViewById(R.id.tv_sign).performClick();
        MicroCourseSignActivity sign = next(MicroCourseSignActivity.class);
        assertEquals("第1课 认识绘本", text(sign.getWindow().getDecorView(), R.id.tv_title));

        pick(sign, "熊".getBytes(), "书".getBytes());
        GridLayout grid = sign.findViewById(R.id.pick_layout);
        // The grid holds the two picked photos plus the add cell, which stays last.
        assertEquals(3, grid.getChildCount());

        String message = "今天跟着视频把小熊的故事讲了一遍，讲得很完整。";
        ((EditText) sign.findViewById(R.id.et_content)).setText(message);
        find(sign.findViewById(R.id.custom_toolbar), "发表").performClick();
        waitUntil("the check-in", () -> "打卡成功".equals(lastToast()));
        // Posting starts the detail screen again rather than simply finishing, and the intent it
        // started is what gets delivered below.
        Intent back = shadowApp().getNextStartedActivity();
        assertEquals(MicroCourseDetailActivity.class.getName(), back.getComponent().getClassName());
        // Delivering that intent to the existing detail switches its pager to the comments page,
        // page 2.
        detail.restart().newIntent(back).resume();
        assertEquals(2, ((ViewPager) detail.get().findViewById(R.id.vp)).getCurrentItem());
        // The new check-in is listed first, above the two seeded comments, and has no likes yet.
        View mine = row(rows(tab(detail.get(), 2), 3), 0);
        assertEquals("王妈妈", text(mine, R.id.tv_name));
        assertEquals(message, text(mine, R.id.tv_content));
        assertEquals("0", text(mine, R.id.tv_praise_count));
        GridView gv = mine.findViewById(R.id.gv);
        assertEquals(2, gv.getAdapter().getCount());
        // The listed photo paths are the server's stored paths, not the local cache files that
        // were picked.
        assertTrue(((String) gv.getAdapter().getItem(1)).startsWith("img/"));
    }

    @Test
    public void checkInIsRefusedForBadTextOrAPhotoThatFailsToUpload() throws IOException {
        loggedInAs("13800000001");
        MicroCourseSignActivity sign = open(MicroCourseSignActivity.class, new Intent()
                .putExtra("courseWareId", "3001").putExtra("curriculumId", "2001").putExtra("title", "第1课 认识绘本"));
        EditText text = sign.findViewById(R.id.et_content);
        View post = find(sign.findViewById(R.id.custom_toolbar), "发表");
        String[][] cases = {{"   ", "请输入内容"}, {"太短了，九个字。", "不能小于10个字"}, {"好".repeat(201), "不能超过200字"}};
        for (String[] c : cases) {
            text.setText(c[0]);
            post.performClick();
            assertEquals(c[1], lastToast());
        }
        // Invalid text is refused before any progress dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());

        // A zero-length photo fails to upload, even though the text passes the checks.
        pick(sign, new byte[0]);
        text.setText("今天跟着视频把小熊的故事讲了一遍。");
        post.performClick();
        waitUntil("the refusal", () -> "没有图片".equals(lastToast()));
        // The progress dialog shown during the upload has been dismissed, and no screen was
        // started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowApp().getNextStartedActivity());
    }

    @Test
    public void commentsShowCheckInsAndAPhotoOpensTheViewer() {
        RecyclerView rv = rows(tab(detail("2001").get(), 2), 2);
        View first = row(rv, 0);
        assertEquals("李爸爸", text(first, R.id.tv_name));
        assertEquals("孩子很喜欢这节课，回家后自己翻着绘本讲给我们听。", text(first, R.id.tv_content));
        assertEquals("1", text(first, R.id.tv_praise_count));
        assertEquals("1", text(first, R.id.tv_comment_count));
        assertEquals("2024-03-05 20:10:00", text(first, R.id.tv_date));
        assertEquals("王妈妈", text(row(rv, 1), R.id.tv_name));
        assertEquals("0", text(row(rv, 1), R.id.tv_comment_count));

        GridView gv = first.findViewById(R.id.gv);
        assertEquals(2, gv.getAdapter().getCount());
        // Tapping the second photo opens the viewer, and the URL at the viewer's position is that
        // photo's full address.
        gv.performItemClick(null, 1, 1);
        ImagePagerActivity viewer = next(ImagePagerActivity.class);
        PictureConfig config = (PictureConfig) viewer.getIntent().getSerializableExtra(ImagePagerActivity.EXTRA_CONFIG);
        assertEquals("https://img-repo.example/clock/4001/2.jpg", config.getListData().get(config.getPosition()));
    }

    @Test
    public void aCommentIsLikedOncePerParent() {
        ActivityController<MicroCourseDetailActivity> detail = detail("2001");
        RecyclerView rv = rows(tab(detail.get(), 2), 2);

        // in the list
        row(rv, 0).findViewById(R.id.iv_dianzhan).performClick();
        waitUntil("the like", () -> "点赞成功".equals(lastToast()));
        assertEquals("2", text(row(rv, 0), R.id.tv_praise_count));

        // on the detail screen of the other comment, opened before this list learns of it
        row(rv, 1).performClick();
        MicroCourseCommentDetailActivity comment = next(MicroCourseCommentDetailActivity.class);
        // Earlier toasts are cleared so this wait cannot be satisfied by the list's success toast.
        ShadowToast.reset();
        comment.findViewById(R.id.ll_dianzhan).performClick();
        waitUntil("the like", () -> "点赞成功".equals(lastToast()));
        assertEquals("2", text(comment.getWindow().getDecorView(), R.id.tv_praise));

        // liked ones send nothing more; the list's stale row is refused by the server
        ShadowToast.reset();
        // Of these three taps, the first two hit comments this parent has already liked, and the
        // app sends nothing for them; only the stale second row still looks unliked, so it sends a
        // like that the server refuses.
        comment.findViewById(R.id.ll_dianzhan).performClick();
        row(rv, 0).findViewById(R.id.iv_dianzhan).performClick();
        row(rv, 1).findViewById(R.id.iv_dianzhan).performClick();
        waitUntil("the refusal", () -> "已经点过赞了".equals(lastToast()));
        // Exactly one toast across the three taps, the refusal, shows that the other two sent
        // nothing.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("1", text(row(rv, 1), R.id.tv_praise_count));

        detail.pause().resume();
        // After reloading, the second comment shows the like given on its detail screen.
        waitUntil("the list to reload", () -> "2".equals(text(rv.getChildAt(1), R.id.tv_praise_count)));
        assertEquals("2", text(row(rv, 0), R.id.tv_praise_count));
    }

    @Test
    public void commentDetailListsTheReplies() {
        row(rows(tab(detail("2001").get(), 2), 2), 0).performClick();
        MicroCourseCommentDetailActivity comment = next(MicroCourseCommentDetailActivity.class);
        View root = comment.getWindow().getDecorView();
        assertEquals("李爸爸", text(root, R.id.tv_name));
        assertEquals("1", text(root, R.id.tv_praise));
        assertEquals(2, ((GridView) comment.findViewById(R.id.gv)).getAdapter().getCount());
        // The comment has one seeded reply.
        View reply = row(rows(comment.findViewById(R.id.rv), 1), 0);
        assertEquals("王妈妈", text(reply, R.id.tv_name));
        assertEquals("我家也是，每天睡前都要讲一遍。", text(reply, R.id.tv_content));
        assertEquals("2024-03-06 08:30:00", text(reply, R.id.tv_time));
    }

    @Test
    public void replyIsCheckedThenListedAndCounted() {
        ActivityController<MicroCourseDetailActivity> detail = detail("2001");
        RecyclerView rv = rows(tab(detail.get(), 2), 2);
        row(rv, 0).performClick();
        MicroCourseCommentDetailActivity comment = next(MicroCourseCommentDetailActivity.class);
        RecyclerView replies = rows(comment.findViewById(R.id.rv), 1);
        EditText text = comment.findViewById(R.id.et_comment);
        View send = comment.findViewById(R.id.tv_send);
        // Blank input and input over 100 characters are refused locally before anything is sent.
        text.setText("  ");
        send.performClick();
        assertEquals("输入不能为空", lastToast());
        text.setText("好".repeat(101));
        send.performClick();
        assertEquals("最多输入100字", lastToast());

        text.setText("谢谢分享，我们也去试试");
        send.performClick();
        // Waits for the reply list to grow to two rows before checking the toast, since the post
        // finishes asynchronously.
        rows(replies, 2);
        assertEquals("发表成功", lastToast());
        // The input is cleared after a successful post, and the new reply is appended after the
        // seeded one.
        assertEquals("", text.getText().toString());
        assertEquals("谢谢分享，我们也去试试", text(row(replies, 1), R.id.tv_content));
        assertEquals("王妈妈", text(row(replies, 1), R.id.tv_name));

        detail.pause().resume();
        // After a resume, the list's reply count goes from 1 to 2.
        waitUntil("the count", () -> "2".equals(text(rv.getChildAt(0), R.id.tv_comment_count)));
    }

    /** The user taps the add cell and picks these photos in the picker. */
    public static void pick(Activity sign, byte[]... photos) throws IOException {
        GridLayout grid = sign.findViewById(R.id.pick_layout);
        // The add cell is always the grid's last child, so this waits until the grid has any
        // children at all.
        waitUntil("the add cell", () -> grid.getChildCount() > 0);
        // Storage permissions are granted first, so tapping the add cell starts the picker instead
        // of a permission request.
        shadowApp().grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent picker = shadowApp().getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < photos.length; i++) {
            // Files are named by index in the cache directory, so a later call writes over the
            // files from the previous one.
            File file = new File(sign.getCacheDir(), "photo" + i + ".jpg");
            Files.write(file.toPath(), photos[i]);
            paths.add(file.getPath());
        }
        // The picker's result is delivered as a list of file paths, the way the picker returns its
        // selection.
        shadowOf(sign).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
    }
}
