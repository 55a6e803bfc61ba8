/*
 * Drives the profile screen opened from the me tab, which shows the avatar, nickname and WeChat
 * binding. The tests change each one and check both the server's record and the local account. The
 * avatar flow is a chain of started-for-result steps: tapping the avatar opens the Matisse picker,
 * the picker's selection makes the screen start a UCrop crop with REQUEST_CROP, and the crop's
 * output file is uploaded. The nickname is edited on its own screen. WeChat binding reuses the
 * WXEntryActivity hand-off, with the profile as the state. openProfile() keeps the main screen in
 * a field so tests can also check that the me tab shows each change.
 */
package com.alterio.android.aiparent.me;

import static com.alterio.android.aiparent.me.MeTabTest.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alterio.android.aiparent.AppTest;
import com.alterio.android.aiparent.MainActivity;
import com.alterio.android.aiparent.PAccountManage;
import com.alterio.android.aiparent.R;
import com.android.tool_library.storage.file.DirManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.telnelor.aiparent.wxapi.WXEntryActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Jobs 28–31: the profile screen, changing the avatar and the nickname, binding WeChat. */
public class ProfileTest extends AppTest {
    /**
     * Set by openProfile and read afterwards to check the me tab's views after a change.
     */
    private MainActivity main;

    /**
     * Logs in, opens the me tab and taps the profile row. It relaunches the started Intent under a
     * controller, so a later reply can reach the same screen with newIntent.
     */
    private ActivityController<UserInfoActivity> openProfile(String mobile) {
        loggedInAs(mobile);
        main = MeTabTest.meTab();
        main.findViewById(R.id.ll_user_info).performClick();
        return launch(UserInfoActivity.class, started(UserInfoActivity.class));
    }

    /**
     * Returns one field of account 13800000001's record as the test server reports it, so tests
     * can tell what was saved on the server.
     */
    private static String stored(String field) {
        return SERVER.loginAs("13800000001").get(field).getAsString();
    }

    @Test
    public void profileShowsAvatarNameAndUnboundWeChat() {
        UserInfoActivity info = openProfile("13800000001").get();
        assertShows("https://img-repo.example/avatar/1001.png", info.findViewById(R.id.iv_avatar));
        assertEquals("王妈妈", text(info, R.id.tv_user_name));
        assertEquals("未绑定", text(info, R.id.tv_wechat_name));
        assertTrue(info.findViewById(R.id.tv_wechat_name).isEnabled());
    }

    private static File jpeg(File file) throws IOException {
        // Writes a black 16 by 16 RGB image as a JPEG with the JVM's ImageIO, and returns the same
        // file for chaining.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Taps the avatar, picks the photo in the picker and returns the crop screen's Intent. */
    private static Intent pickAndCrop(UserInfoActivity info, File photo) {
        // Tapping the avatar must start the picker for a result.
        info.findViewById(R.id.iv_avatar).performClick();
        IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Hands back the picker's result with the photo's path as its only selection.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(List.of(photo.getPath()))));
        // The selection must make the screen start the crop with the picked photo as input.
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(Uri.fromFile(photo), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        return crop.intent;
    }

    @Test
    public void croppedPhotoIsUploadedAndBecomesTheAvatar() throws IOException {
        UserInfoActivity info = openProfile("13800000001").get();
        Intent crop = pickAndCrop(info, jpeg(new File(info.getFilesDir(), "photo.jpg")));
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop output is placed in account 1001's image cache dir. Writing a JPEG there gives
        // the upload a non-empty image, unlike the empty file in the refusal test.
        assertEquals(DirManager.INSTANCE.getImageCacheDir(info, "1001"), jpeg(new File(out.getPath())).getParentFile());
        // Returning RESULT_OK with the output Uri starts the upload.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        waitUntil("the avatar saved", () -> ShadowToast.showedToast("修改成功"));
        String avatar = stored("avatar");
        // The server stores the uploaded file under img/, and the local account takes the same
        // path.
        assertTrue(avatar, avatar.startsWith("img/"));
        assertEquals(avatar, PAccountManage.INSTANCE.getSp().getAvatar());
        // Running the main looper's pending tasks lets both image views apply the new avatar
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertShows("https://img-repo.example/" + avatar, info.findViewById(R.id.iv_avatar));
        // The me tab behind the profile shows the same new avatar.
        assertShows("https://img-repo.example/" + avatar, MeTabTest.me(main).findViewById(R.id.iv_head));
    }

    private static boolean loading(Activity screen) {
        // True while any dialog shown on this screen is still showing. A dialog's context wraps
        // the activity, so its base context is compared with the screen; the cast assumes each
        // shown dialog's context is a ContextWrapper.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == screen);
    }

    /** A cancelled crop sends nothing; a refused upload is told and closes the loading dialog. */
    @Test
    public void avatarStaysWhenTheCropIsCancelledOrTheUploadRefused() throws IOException {
        UserInfoActivity info = openProfile("13800000001").get();
        File photo = jpeg(new File(info.getFilesDir(), "photo.jpg"));
        // A cancelled crop carries no data, and no loading dialog appears.
        shadowOf(info).receiveResult(pickAndCrop(info, photo), Activity.RESULT_CANCELED, null);
        assertFalse(loading(info));

        Intent crop = pickAndCrop(info, photo);
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // An empty output file is uploaded, which the server refuses.
        assertTrue(new File(out.getPath()).createNewFile());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        // The loading dialog is up as soon as the upload starts, and is gone after the refusal
        // toast.
        assertTrue(loading(info));
        waitUntil("the refusal", () -> ShadowToast.showedToast("没有图片"));
        assertFalse(loading(info));
        // Both the server and the local account keep the old avatar path.
        assertEquals("avatar/1001.png", stored("avatar"));
        assertEquals("avatar/1001.png", PAccountManage.INSTANCE.getSp().getAvatar());
    }

    @Test
    public void newNicknameIsSavedAndShown() {
        UserInfoActivity info = openProfile("13800000001").get();
        info.findViewById(R.id.rl_user_nick_name).performClick();
        ChangeNickNameActivity edit = next(ChangeNickNameActivity.class);
        EditText field = edit.findViewById(R.id.et);
        assertEquals("王妈妈", field.getText().toString());
        // Surrounding spaces are dropped before saving, as the stored server value shows.
        field.setText(" 王小妈 ");
        tap(edit.getWindow().getDecorView(), "完成");
        waitUntil("the name saved", edit::isFinishing);
        assertTrue(ShadowToast.showedToast("修改成功"));
        assertEquals("王小妈", stored("accountName"));
        // The profile shows the new name once it has refreshed, and the me tab shows it too.
        waitUntil("the new name shown", () -> "王小妈".equals(text(info, R.id.tv_user_name)));
        assertEquals("王小妈", ((TextView) MeTabTest.me(main).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void emptyOrOverlongNicknameIsNotSent() {
        loggedInAs("13800000001");
        ChangeNickNameActivity edit = open(ChangeNickNameActivity.class, new Intent());
        EditText field = edit.findViewById(R.id.et);
        // Each case is an input and the expected toast: blank input, then a 21-character name that
        // is refused as too long.
        String[][] cases = {{"   ", "请输入昵称"}, {"一二三四五六七八九十一二三四五六七八九十一", "昵称过长"}};
        for (String[] c : cases) {
            field.setText(c[0]);
            tap(edit.getWindow().getDecorView(), "完成");
            assertEquals(c[1], lastToast());
        }
    }

    /** The user taps 未绑定 and WeChat answers with this WeChat user's auth code. */
    private static void weChatAuthorises(ActivityController<UserInfoActivity> profile, String openId) {
        // Like the login flow, but with UserInfoActivity as the state, so the entry screen starts
        // the profile again. That start is handed to the open profile through newIntent.
        profile.get().findViewById(R.id.tv_wechat_name).performClick();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = SERVER.weChatAuthCode(openId);
        resp.state = "UserInfoActivity";
        open(WXEntryActivity.class, fromWeChat(resp, "WXEntryActivity"));
        profile.newIntent(started(UserInfoActivity.class));
    }

    @Test
    public void boundWeChatShowsOnTheProfile() {
        ActivityController<UserInfoActivity> profile = openProfile("13800000001");
        // Kept so the test can check that binding leaves the login token unchanged.
        String token = PAccountManage.INSTANCE.getSp().getToken();
        weChatAuthorises(profile, "wx-new");
        waitUntil("the binding", () -> ShadowToast.showedToast("绑定成功"));
        waitUntil("已绑定", () -> "已绑定".equals(text(profile.get(), R.id.tv_wechat_name)));
        // Once bound, the WeChat row no longer responds to taps.
        assertFalse(profile.get().findViewById(R.id.tv_wechat_name).isEnabled());
        assertEquals("wx-new", PAccountManage.INSTANCE.getSp().getWeChatOpenId(""));
        assertEquals(token, PAccountManage.INSTANCE.getSp().getToken());
        assertEquals("wx-new", stored("weChatOpenId"));
    }

    @Test
    public void weChatBoundToAnotherAccountIsRefused() {
        ActivityController<UserInfoActivity> profile = openProfile("13800000001");
        // wx-li already belongs to account 1002, so binding it here is refused and nothing is
        // stored.
        weChatAuthorises(profile, "wx-li");
        waitUntil("the refusal", () -> ShadowToast.showedToast("该微信已绑定其他账号"));
        assertEquals("未绑定", text(profile.get(), R.id.tv_wechat_name));
        assertEquals("", stored("weChatOpenId"));
    }
}
