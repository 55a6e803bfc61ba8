/*
 * Simulates WeChat login. The test builds the SendAuth response WeChat would return, carrying an
 * auth code the test server issued for an open id, and opens WXEntryActivity with it. The entry
 * screen starts the screen named in the response's state, and the test hands that back to the same
 * LoginActivity through its controller. A bound open id logs straight into its account. An unknown
 * one goes through BindPhoneActivity, after which the open id is tied to that phone's account.
 */
package com.alterio.android.aiparent.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alterio.android.aiparent.AppTest;
import com.alterio.android.aiparent.MainActivity;
import com.alterio.android.aiparent.PAccountManage;
import com.alterio.android.aiparent.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.telnelor.aiparent.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Jobs 3 and 4: log in with WeChat, and bind a phone to a first WeChat login. */
public class WeChatLoginTest extends AppTest {

    /** The user taps the WeChat button and WeChat answers with an auth code. */
    private ActivityController<LoginActivity> weChatAuthorises(String openId) {
        // Launched through a controller so the reply can later reach this same instance with
        // newIntent.
        ActivityController<LoginActivity> login = launch(LoginActivity.class);
        login.get().findViewById(R.id.iv_wechat).performClick();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = SERVER.weChatAuthCode(openId);
        // The state names the screen that asked, and the entry screen starts that screen with the
        // result.
        resp.state = "LoginActivity";
        open(WXEntryActivity.class, fromWeChat(resp, "WXEntryActivity"));
        Intent back = shadowApp().getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // newIntent hands the result to the login screen that is already open, as returning from
        // WeChat would.
        login.newIntent(back);
        return login;
    }

    @Test
    public void aReplyThatNamesNoScreenClosesTheWeChatScreen() {
        // Without a state, the entry screen has nowhere to go and finishes.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = SERVER.weChatAuthCode("wx-li");
        assertTrue(open(WXEntryActivity.class, fromWeChat(resp, "WXEntryActivity")).isFinishing());
    }

    @Test
    public void boundWeChatUserGoesToMain() {
        weChatAuthorises("wx-li");
        next(MainActivity.class);
        // wx-li is already bound to account 1002.
        assertEquals(1002, PAccountManage.INSTANCE.getSp().getAccountId());
    }

    @Test
    public void unboundWeChatUserBindsAPhoneThenLogsIn() {
        weChatAuthorises("wx-new");
        BindPhoneActivity bind = next(BindPhoneActivity.class);
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800000001");
        bind.findViewById(R.id.tv_cb).performClick();
        waitUntil("the countdown", () -> !bind.findViewById(R.id.tv_cb).isEnabled());
        ((EditText) bind.findViewById(R.id.et_code)).setText(SERVER.lastSmsCode("13800000001"));
        bind.findViewById(R.id.tv_login).performClick();
        next(MainActivity.class);
        assertEquals(1001, PAccountManage.INSTANCE.getSp().getAccountId());
        // The bound open id is also stored locally.
        assertEquals("wx-new", PAccountManage.INSTANCE.getSp().getWeChatOpenId(""));
        assertTrue(bind.isFinishing());

        // from then on the WeChat user is bound
        PAccountManage.INSTANCE.clearAccountInf();
        weChatAuthorises("wx-new");
        next(MainActivity.class);
        assertEquals(1001, PAccountManage.INSTANCE.getSp().getAccountId());
    }
}
