/*
 * Checks that the course detail screen builds a WeChat share request for a chat or for Moments,
 * and that the screen carries on when the SDK cannot send. watchSdk swaps the screen's lazily made
 * SDK object for a proxy that forwards every call and records each sendReq request and its result
 * into the two shared lists. It must run before any tap, and share then waits for the request list
 * to grow. A cover picture that cannot be fetched must lead to no request, and the loading dialog
 * must close even when shown and dismissed off the main thread.
 */
package com.alterio.android.aiparent.micro_course;

import static com.alterio.android.aiparent.micro_course.CourseTest.detail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.alterio.android.aiparent.AppTest;
import com.alterio.android.aiparent.R;
import com.alterio.android.aiparent.micro_course.micro_course_detail.MicroCourseDetailActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.LazyKt;

/** Job 17: share a course to a WeChat chat or to Moments, with no WeChat app on the device. */
public class ShareTest extends AppTest {
    /**
     * The proxy writes these lists on whichever thread calls sendReq, and the waiting test thread
     * reads them; the copy-on-write list makes each add visible to the reader without locking.
     * Index i of both lists belongs to the same call.
     */
    private final List<SendMessageToWX.Req> requests = new CopyOnWriteArrayList<>();
    private final List<Object> answers = new CopyOnWriteArrayList<>();

    @Test
    public void shareHandsTheCourseToTheSdkAndCarriesOnWhenItCannotSend() throws Exception {
        MicroCourseDetailActivity detail = detail("2001").get();
        watchSdk(detail);
        share(detail, R.id.ll_wechat);
        SendMessageToWX.Req chat = requests.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertEquals("王妈妈分享给你绘本阅读启蒙课程，点击可以免费试看。", chat.message.title);
        assertEquals("绘本阅读启蒙", chat.message.description);
        assertEquals("http://www.course-share.example/#/course?id=2001&shareid=1001",
                ((WXWebpageObject) chat.message.mediaObject).webpageUrl);
        assertTrue(chat.message.thumbData.length > 0);
        // The real SDK's sendReq returned false because no WeChat app is on the device, and the
        // screen must not depend on it succeeding.
        assertEquals(false, answers.get(0));

        share(detail, R.id.ll_circle);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, requests.get(1).scene);
        assertEquals(false, answers.get(1));
        // After both failed sends the loading dialog is closed, so the screen is usable again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPictureThatCannotBeHadSharesNothingAndLetsTheScreenGoOn() throws Exception {
        loggedInAs("13800000001");
        // The cover path given here cannot be fetched, so the thumbnail step fails before any
        // request is built.
        MicroCourseDetailActivity detail = launch(MicroCourseDetailActivity.class,
                new Intent().putExtra("id", "2001").putExtra("courseIconUrl", "missing/cover.jpg")).get();
        // Share only once the course data has arrived, so that the failure seen comes from the
        // picture rather than from missing data.
        waitUntil("the course", () -> detail.getMData() != null);
        watchSdk(detail);
        tapShare(detail, R.id.ll_wechat);
        // No request ever appears, so the test waits on the loading dialog closing instead of on
        // the request list.
        waitUntil("the loading view to go", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(requests.isEmpty());
    }

    @Test
    public void loadingShownAndDismissedFromAnotherThreadGoes() throws InterruptedException {
        MicroCourseDetailActivity detail = detail("2001").get();
        // showLoading and dismissLoading run back to back on a non-main thread; any work they post
        // to the main looper stays queued until idle() below.
        Thread worker = new Thread(() -> {
            detail.showLoading();
            detail.dismissLoading();
        });
        worker.start();
        worker.join();
        // Runs the posted show and dismiss in order; if the dismissal were lost, the dialog would
        // still be showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the toolbar's share icon, then the option, and waits for the request to reach the SDK. */
    private void share(MicroCourseDetailActivity detail, int option) {
        // Counting from the size before the tap lets each share wait for its own request. For
        // example, a size of 1 before the Moments tap means waiting for size 2.
        int before = requests.size();
        tapShare(detail, option);
        waitUntil("the share request", () -> requests.size() > before);
    }

    private static void tapShare(MicroCourseDetailActivity detail, int option) {
        // The toolbar's third child holds the action icons, and its first child is the share icon;
        // any change to the toolbar's layout breaks this lookup.
        ViewGroup actions = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.custom_toolbar)).getChildAt(2);
        actions.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is the share sheet the icon just opened; picking an option must close
        // it.
        dialog.findViewById(option).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Records what the screen hands the WeChat SDK, and the SDK's answer. */
    private void watchSdk(MicroCourseDetailActivity detail) throws ReflectiveOperationException {
        // Kotlin keeps a by-lazy property in a field with the $delegate suffix; reading that field
        // and calling getValue creates the real SDK object first.
        Field field = MicroCourseDetailActivity.class.getDeclaredField("mIWAPI$delegate");
        field.setAccessible(true);
        IWXAPI sdk = (IWXAPI) ((kotlin.Lazy<?>) field.get(detail)).getValue();
        // The field is replaced with an already-initialised Lazy that wraps a proxy, so the
        // screen's later reads of the property get the proxy.
        field.set(detail, LazyKt.lazyOf(Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    // Every call still reaches the real SDK and its result is returned unchanged,
                    // so the screen behaves as it would without the proxy.
                    Object answer = method.invoke(sdk, args);
                    if (method.getName().equals("sendReq")) {
                        answers.add(answer);
                        // The answer is added before the request. Once share sees the request list
                        // grow, the matching answer is already there.
                        requests.add((SendMessageToWX.Req) args[0]);
                    }
                    return answer;
                })));
    }
}
