/*
 * Exercises LoginActivity's phone and SMS code login against the test server. A full login
 * requests a code with tv_cb, reads the code the server issued for that mobile, ticks the
 * agreement and submits. Success opens the main screen and stores the account in PAccountManage's
 * preferences. The other tests check the form's local checks, which run before any code is
 * requested, and the server's refusal of a wrong code.
 */
package com.alterio.android.aiparent.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alterio.android.aiparent.AppTest;
import com.alterio.android.aiparent.MainActivity;
import com.alterio.android.aiparent.PAccountManage;
import com.alterio.android.aiparent.R;
import com.alterio.android.common.bean.PAccountInfoPref;

import org.junit.Test;

/** Job 2: log in with phone and SMS code. */
public class LoginTest extends AppTest {
    private static final String MOBILE = "13800000001";

    @Test
    public void logsInWithTheSmsCodeAndOpensMain() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_phone)).setText(MOBILE);
        login.findViewById(R.id.tv_cb).performClick();
        // The send button being disabled is taken as the countdown having started, after which the
        // server has issued a code for the mobile.
        waitUntil("the countdown", () -> !login.findViewById(R.id.tv_cb).isEnabled());
        ((EditText) login.findViewById(R.id.et_code)).setText(SERVER.lastSmsCode(MOBILE));
        // Agreeing is required; without it, the first check refuses the login.
        login.findViewById(R.id.ll_agree).performClick();
        login.findViewById(R.id.tv_login).performClick();
        next(MainActivity.class);
        PAccountInfoPref sp = PAccountManage.INSTANCE.getSp();
        assertEquals(1001, sp.getAccountId());
        assertEquals("王妈妈", sp.getUserName());
        assertFalse(sp.getToken().isEmpty());
        assertTrue(login.isFinishing());
    }

    @Test
    public void checksTheFormBeforeAskingTheServer() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        EditText phone = login.findViewById(R.id.et_phone);
        // Checks run in this order: agreement, empty phone, phone format (on the send button),
        // then empty code. Each click meets only the first check that fails.
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请同意用户协议", lastToast());
        login.findViewById(R.id.ll_agree).performClick();
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入手机号", lastToast());
        // Ten digits starting with 2 fail the phone format check.
        phone.setText("2380000000");
        login.findViewById(R.id.tv_cb).performClick();
        assertEquals("请输入正确的手机号", lastToast());
        phone.setText(MOBILE);
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入验证码", lastToast());
        // No code was ever issued, since every attempt stopped at a local check, and the send
        // button never started its countdown.
        assertNull(SERVER.lastSmsCode(MOBILE));
        assertTrue(login.findViewById(R.id.tv_cb).isEnabled());
    }

    @Test
    public void wrongCodeIsRefusedByTheServer() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_phone)).setText(MOBILE);
        login.findViewById(R.id.tv_cb).performClick();
        waitUntil("the countdown", () -> !login.findViewById(R.id.tv_cb).isEnabled());
        // Picks a code that surely differs from the issued one: 111111 when the server sent
        // 000000, otherwise 000000.
        String wrong = SERVER.lastSmsCode(MOBILE).equals("000000") ? "111111" : "000000";
        ((EditText) login.findViewById(R.id.et_code)).setText(wrong);
        login.findViewById(R.id.ll_agree).performClick();
        login.findViewById(R.id.tv_login).performClick();
        waitUntil("the refusal", () -> "验证码错误".equals(lastToast()));
        // A refused code leaves no token stored and keeps the login screen open.
        assertTrue(PAccountManage.INSTANCE.getSp().getToken().isEmpty());
        assertFalse(login.isFinishing());
    }
}
