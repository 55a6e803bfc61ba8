package com.alterio.android.aiparent.login;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alterio.android.aiparent.AppTest;
import com.alterio.android.aiparent.R;

import org.junit.Test;

import java.io.File;

/**
 * Job 5: the user agreement, privacy policy and legal notice, reached from the login screen. The
 * PDF renderer is native code that can't run here; each screen reading its own asset is the job.
 */
public class ProtocolTest extends AppTest {

    @Test
    public void eachDocumentOpensWithItsPdf() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        login.findViewById(R.id.tv_user_argee).performClick();
        ProtocolActivity protocol = next(ProtocolActivity.class);
        opens(protocol, R.id.tv_1, ArgeeActivity.class, "argee.pdf");
        opens(protocol, R.id.tv_2, PrivacyActivity.class, "yinsi.pdf");
        opens(protocol, R.id.tv_3, LawActivity.class, "falv.pdf");
    }

    private static void opens(Activity protocol, int row, Class<? extends Activity> screen, String asset) {
        protocol.findViewById(row).performClick();
        Activity document = next(screen);
        File read = new File(document.getCacheDir(), asset + "-pdfview.pdf");
        waitUntil(asset + " to be read", () -> read.length() > 0);
        assertTrue(read.delete());
    }
}
