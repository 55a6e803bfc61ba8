package com.alterio.android.aiparent.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alterio.android.aiparent.AppTest;
import com.alterio.android.aiparent.PAccountManage;
import com.alterio.android.common.BASEConstant;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.telnelor.aiparent.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Helpers for the buying, address and order screens. */
public abstract class ShopTest extends AppTest {

    /** The next screen the app started, as AppTest.next, with its controller. */
    protected <T extends Activity> ActivityController<T> shown(Class<T> screen) {
        return launch(screen, started(screen));
    }

    /** Taps the pay button and waits until the app has handed WeChat's SDK its pay request. */
    protected static void payWithWeChat(View button) {
        int sent = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").size();
        button.performClick();
        waitUntil("the pay request to WeChat", () -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .skip(sent).anyMatch(l -> l.msg.startsWith("sendReq")));
    }

    /** WeChat's part: its answer to the pay request, after the screens that finished are gone. */
    protected void weChatAnswers(int errCode) {
        destroyFinished();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        launch(WXPayEntryActivity.class, fromWeChat(resp, "WXPayEntryActivity"));
    }

    /** The caller's orders as the server lists them, newest first. */
    protected static JsonArray ordersOnServer() {
        Request request = new Request.Builder()
                .url(BASEConstant.Common.INSTANCE.getBASE_URL() + "order/list?page=0&accountId=" + PAccountManage.INSTANCE.getSp().getAccountId())
                .header("Authorization", PAccountManage.INSTANCE.getSp().getToken()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonArray("payload");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The list's rows, laid out as on a screen. */
    protected static List<View> rows(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** Turns the region picker's wheels to these positions, one level after the other, and confirms. */
    protected static void pickRegion(int... positions) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(root, wheels);
        for (int i = 0; i < positions.length; i++) {
            NumberPicker wheel = wheels.get(i);
            int old = wheel.getValue();
            wheel.setValue(positions[i]);
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, positions[i]);
        }
        tapInDialog("确定");
    }

    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) wheels.add((NumberPicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), wheels);
        }
    }
}
