/*
 * Logs out from the me tab through a confirm dialog. Cancelling keeps the stored account.
 * Confirming clears the token, resets the account id to 0, finishes the main screen and opens
 * login.
 */
package com.alterio.android.aiparent.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alterio.android.aiparent.AppTest;
import com.alterio.android.aiparent.MainActivity;
import com.alterio.android.aiparent.PAccountManage;
import com.alterio.android.aiparent.R;
import com.alterio.android.aiparent.login.LoginActivity;

import org.junit.Test;

/** Job 7: log out from the me tab. */
public class LogoutTest extends AppTest {

    @Test
    public void confirmedLogoutClearsTheAccountAndOpensLogin() {
        loggedInAs("13800000001");
        MainActivity main = launch(MainActivity.class).get();
        main.findViewById(R.id.rl_me).performClick();
        main.findViewById(R.id.ll_logout).performClick();
        // Cancelling leaves account 1001 stored, and the same row can be tapped again.
        tapInDialog("取消");
        assertEquals(1001, PAccountManage.INSTANCE.getSp().getAccountId());
        main.findViewById(R.id.ll_logout).performClick();
        tapInDialog("确定");
        assertTrue(PAccountManage.INSTANCE.getSp().getToken().isEmpty());
        assertEquals(0, PAccountManage.INSTANCE.getSp().getAccountId());
        assertTrue(main.isFinishing());
        next(LoginActivity.class);
    }
}
