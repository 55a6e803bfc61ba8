package com.alterio.android.aiparent.micro_course;

import static com.alterio.android.aiparent.micro_course.CourseTest.detail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.alterio.android.aiparent.AppTest;
import com.alterio.android.aiparent.R;
import com.alterio.android.aiparent.micro_course.micro_course_detail.MicroCourseDetailActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpUrlGlideUrlLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.LazyKt;

/** Job 17: share a course to a WeChat chat or to Moments, with no WeChat app on the device. */
public class ShareTest extends AppTest {
    private final List<SendMessageToWX.Req> requests = new CopyOnWriteArrayList<>();
    private final List<Object> answers = new CopyOnWriteArrayList<>();

    @Test
    public void shareHandsTheCourseToTheSdkAndCarriesOnWhenItCannotSend() throws Exception {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        glide.register(GlideUrl.class, InputStream.class, imageHost());
        try {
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
            assertEquals(false, answers.get(0));

            share(detail, R.id.ll_circle);
            assertEquals(SendMessageToWX.Req.WXSceneTimeline, requests.get(1).scene);
            assertEquals(false, answers.get(1));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            glide.register(GlideUrl.class, InputStream.class, new HttpUrlGlideUrlLoader.Factory());
            glide.clearMemory();
        }
    }

    /** Taps the toolbar's share icon, then the option, and waits for the request to reach the SDK. */
    private void share(MicroCourseDetailActivity detail, int option) {
        int before = requests.size();
        ViewGroup actions = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.custom_toolbar)).getChildAt(2);
        actions.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(option).performClick();
        assertFalse(dialog.isShowing());
        waitUntil("the share request", () -> requests.size() > before);
    }

    /** Records what the screen hands the WeChat SDK, and the SDK's answer. */
    private void watchSdk(MicroCourseDetailActivity detail) throws ReflectiveOperationException {
        Field field = MicroCourseDetailActivity.class.getDeclaredField("mIWAPI$delegate");
        field.setAccessible(true);
        IWXAPI sdk = (IWXAPI) ((kotlin.Lazy<?>) field.get(detail)).getValue();
        field.set(detail, LazyKt.lazyOf(Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    Object answer = method.invoke(sdk, args);
                    if (method.getName().equals("sendReq")) {
                        answers.add(answer);
                        requests.add((SendMessageToWX.Req) args[0]);
                    }
                    return answer;
                })));
    }

    /** The image host's part: it serves the course icons. */
    private static ModelLoaderFactory<GlideUrl, InputStream> imageHost() {
        Bitmap icon = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        return new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(android.content.Context context, GenericLoaderFactory factories) {
                return (url, width, height) -> new DataFetcher<InputStream>() {
                    @Override
                    public InputStream loadData(Priority priority) throws IOException {
                        if (!url.toStringUrl().startsWith("https://images.cdn.example/")) throw new IOException("unknown host");
                        return new ByteArrayInputStream(png.toByteArray());
                    }

                    @Override
                    public void cleanup() {
                    }

                    @Override
                    public String getId() {
                        return url.toStringUrl();
                    }

                    @Override
                    public void cancel() {
                    }
                };
            }

            @Override
            public void teardown() {
            }
        };
    }
}
