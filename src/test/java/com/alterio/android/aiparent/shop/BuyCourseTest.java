/*
 * Tests buying a course from its detail screen. PayActivity preselects the account's default
 * address, sends a WeChat or Alipay payment and opens the order's detail. The test plays WeChat's
 * side: payWithWeChat waits until the SDK has logged the request, SERVER.payAtProvider records a
 * provider payment when wanted, and weChatAnswers delivers the result code. An order turns paid
 * only when the provider holds the payment; an OK code alone leaves it unpaid. Orders on the
 * server are counted to check that each attempt makes one order and that a missing address makes
 * none.
 */
package com.alterio.android.aiparent.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alterio.android.aiparent.R;
import com.alterio.android.aiparent.me.course.OrganCourseActivity;
import com.alterio.android.aiparent.me.location.EditLocationActivity;
import com.alterio.android.aiparent.me.location.SelectLocationActivity;
import com.alterio.android.aiparent.me.order.OrderDetailActivity;
import com.alterio.android.aiparent.micro_course.CourseTest;
import com.alterio.android.aiparent.micro_course.PayActivity;
import com.alterio.android.aiparent.micro_course.micro_course_detail.MicroCourseDetailActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Jobs 18 and 19: buy a course from its detail screen, with WeChat or Alipay, choosing the delivery address. */
public class BuyCourseTest extends ShopTest {

    /** The order's detail, opened after the payment, in this state; its pay section only while unpaid. */
    private OrderDetailActivity orderShown(String state) {
        // Picks up the detail screen the payment started and waits for its status text to reach
        // the given state, since the order is fetched after the screen opens.
        OrderDetailActivity detail = shown(OrderDetailActivity.class).get();
        waitUntil("the order", () -> text(detail, R.id.tv_pay_status).equals(state));
        // The pay button and the payment choice are visible only while the status is the unpaid
        // one, and gone for any other status.
        int pay = state.equals("待支付") ? View.VISIBLE : View.GONE;
        assertEquals(pay, detail.findViewById(R.id.ll_pay).getVisibility());
        assertEquals(pay, detail.findViewById(R.id.ll_select_pay).getVisibility());
        return detail;
    }

    /** PayActivity as the detail screen of a course not bought opens it. */
    private PayActivity payForCourse() {
        // The first account has not bought course 2002, so its button offers buying.
        MicroCourseDetailActivity course = launch(MicroCourseDetailActivity.class,
                new Intent().putExtra("id", "2002").putExtra("courseIconUrl", "course/2002/cover.jpg")).get();
        waitUntil("the course", () -> course.getMData() != null);
        assertEquals("立即购买", text(course, R.id.tv_buy));
        course.findViewById(R.id.tv_buy).performClick();
        return shown(PayActivity.class).get();
    }

    /** PayActivity once it has preselected the default address. */
    private PayActivity readyToPay() {
        PayActivity pay = payForCourse();
        // The default address arrives after the screen opens, and the address block turns visible
        // only once it has been filled in.
        waitUntil("the default address", () -> pay.findViewById(R.id.ll_location_info).getVisibility() == View.VISIBLE);
        return pay;
    }

    @Test
    public void weChatPaymentTheProviderRecordedMakesTheOrderPaid() {
        loggedInAs("13800000001");
        PayActivity pay = readyToPay();
        assertEquals("￥299.00", text(pay, R.id.tv_price_all));
        assertEquals("王丽    13800000001", text(pay, R.id.tv_location_user));
        assertEquals("北京市市辖区朝阳区望京阳光小区3号楼201", text(pay, R.id.tv_location_detail));
        payWithWeChat(pay.findViewById(R.id.tv_buy));
        // ordersOnServer lists orders newest first, so index 0 is the order this payment just
        // made.
        String id = ordersOnServer().get(0).getAsJsonObject().get("id").getAsString();
        // The provider records the payment before WeChat answers, which is what lets the app's
        // check with the server succeed.
        SERVER.payAtProvider(id);
        // Result code 0 is WeChat's success code.
        weChatAnswers(0);
        OrderDetailActivity detail = orderShown("已支付");
        assertEquals("微信支付成功", lastToast());
        // A successful payment closes the pay screen and opens the order detail.
        assertTrue(pay.isFinishing());
        assertEquals("订单编号：" + id, text(detail, R.id.tv_order_num));
        assertEquals("趣味数学思维", text(detail, R.id.tv_title));
        assertEquals("王丽", text(detail, R.id.tv_receive));

        // Once the course is bought, its button changes to organising a class and opens that
        // screen instead of the pay screen.
        MicroCourseDetailActivity course = CourseTest.detail("2002").get();
        assertEquals("组织上课", text(course, R.id.tv_buy));
        course.findViewById(R.id.tv_buy).performClick();
        shown(OrganCourseActivity.class);
    }

    @Test
    public void anOrderNotPaidAtTheProviderStaysUnpaid() {
        loggedInAs("13800000001");
        payWithWeChat(readyToPay().findViewById(R.id.tv_buy));
        // -2 is WeChat's code for the user cancelling; the order made for this attempt stays
        // unpaid.
        weChatAnswers(-2);
        assertEquals("取消支付", lastToast());
        // Each attempt's order detail is finished before the next attempt opens its own.
        orderShown("待支付").finish();

        // WeChat says OK, but the provider has no payment for the order
        payWithWeChat(readyToPay().findViewById(R.id.tv_buy));
        // WeChat reports success, but no provider payment was recorded for this order, so the
        // server check fails.
        weChatAnswers(0);
        orderShown("待支付").finish();
        assertEquals("订单未支付", lastToast());

        PayActivity pay = readyToPay();
        // Switches to Alipay; this attempt also leaves its order unpaid and shows the failure
        // toast.
        pay.findViewById(R.id.ll_zhifubao).performClick();
        pay.findViewById(R.id.tv_buy).performClick();
        orderShown("待支付");
        assertEquals("支付失败", lastToast());
        // Each of the three attempts made a new order, on top of the one the account already had:
        // 1 + 3 = 4.
        assertEquals(4, ordersOnServer().size());
    }

    @Test
    public void theAddressChosenAtCheckoutIsTheOrdersAddress() {
        loggedInAs("13800000001");
        PayActivity pay = readyToPay();
        pay.findViewById(R.id.ll_location).performClick();
        SelectLocationActivity select = shown(SelectLocationActivity.class).get();
        waitUntil("the addresses", () -> rows(select, R.id.rv).size() == 2);
        List<View> rows = rows(select, R.id.rv);
        assertEquals("王丽", text(rows.get(0), R.id.tv_user_name));
        // The checked icon marks the address currently chosen on the pay screen, here the default
        // in row 0.
        assertEquals(R.mipmap.xuanzhonga, shadowOf(((ImageView) rows.get(0).findViewById(R.id.iv_select)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.weixuanzhonga, shadowOf(((ImageView) rows.get(1).findViewById(R.id.iv_select)).getDrawable()).getCreatedFromResId());
        rows.get(1).performClick();
        // Tapping a row chooses it and closes the list at once.
        assertTrue(select.isFinishing());
        // Robolectric does not hand a finished activity's result back on its own, so the result
        // the select screen set is delivered to the pay screen by hand.
        shadowOf(pay).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("王建国    13900000003", text(pay, R.id.tv_location_user));

        pay.findViewById(R.id.ll_zhifubao).performClick();
        pay.findViewById(R.id.tv_buy).performClick();
        // Alipay is used here only to create the order; the order keeps the chosen address
        // whatever the payment result.
        OrderDetailActivity detail = orderShown("待支付");
        assertEquals("王建国", text(detail, R.id.tv_receive));
        assertEquals("浙江省杭州市西湖区文三路88号", text(detail, R.id.tv_location));
    }

    @Test
    public void editingTheDefaultAddressAtCheckoutKeepsItTheDefault() {
        loggedInAs("13800000001");
        PayActivity pay = readyToPay();
        pay.findViewById(R.id.ll_location).performClick();
        ActivityController<SelectLocationActivity> select = shown(SelectLocationActivity.class);
        waitUntil("the addresses", () -> rows(select.get(), R.id.rv).size() == 2);
        // Edits the default address from the checkout list; the edit must not take its default
        // mark away.
        tap(rows(select.get(), R.id.rv).get(0), "编辑");
        EditLocationActivity edit = shown(EditLocationActivity.class).get();
        waitUntil("the address", () -> text(edit, R.id.et_receiver).equals("王丽"));
        ((EditText) edit.findViewById(R.id.et_location_detail)).setText("望京阳光小区5号楼101");
        tap(edit.getWindow().getDecorView(), "保存");
        tapInDialog("确定");
        waitUntil("the edit to close", edit::isFinishing);
        // Pausing and resuming the list makes it reload after the edit screen closes.
        select.pause().resume();
        // Waits for the new detail text, because an edit leaves the row count unchanged.
        waitUntil("the list", () -> find(select.get().findViewById(R.id.rv), "北京市市辖区朝阳区望京阳光小区5号楼101") != null);
        assertEquals(View.VISIBLE, rows(select.get(), R.id.rv).get(0).findViewById(R.id.tv_default).getVisibility());
    }

    @Test
    public void withoutAnAddressNoOrderIsMade() {
        // The second account has no addresses, so the pay screen shows its no-address hint.
        loggedInAs("13800000002");
        PayActivity pay = payForCourse();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_location_is_null).getVisibility());
        pay.findViewById(R.id.tv_buy).performClick();
        assertEquals("请选择地址", lastToast());
        // The count stays at the one order already on the server, so no order was created without
        // an address.
        assertEquals(1, ordersOnServer().size());
    }
}
