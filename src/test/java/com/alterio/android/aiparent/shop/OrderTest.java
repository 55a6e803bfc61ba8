/*
 * Tests the order list reached from the me tab, the order detail opened from its first row, and
 * paying an unpaid order again from that detail. Both helpers wait for data that loads after the
 * screen opens; firstOrder depends on the first account's only order being 80001. Paying follows
 * the same rule as checkout: WeChat's success code alone leaves the order unpaid until
 * SERVER.payAtProvider has recorded the payment.
 */
package com.alterio.android.aiparent.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alterio.android.aiparent.MainActivity;
import com.alterio.android.aiparent.R;
import com.alterio.android.aiparent.me.order.OrderActivity;
import com.alterio.android.aiparent.me.order.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 43–45: list my orders, view one, pay an unpaid one. */
public class OrderTest extends ShopTest {

    private OrderActivity orders() {
        MainActivity main = launch(MainActivity.class).get();
        main.findViewById(R.id.rl_me).performClick();
        main.findViewById(R.id.ll_order).performClick();
        OrderActivity orders = shown(OrderActivity.class).get();
        // Any row is enough here; listsOnlyMyOrders checks the exact count.
        waitUntil("the orders", () -> rows(orders, R.id.rv).size() > 0);
        return orders;
    }

    private OrderDetailActivity firstOrder() {
        rows(orders(), R.id.rv).get(0).performClick();
        OrderDetailActivity detail = shown(OrderDetailActivity.class).get();
        // The order number text is set only once the detail has loaded.
        waitUntil("the order", () -> text(detail, R.id.tv_order_num).equals("订单编号：80001"));
        return detail;
    }

    @Test
    public void listsOnlyMyOrders() {
        loggedInAs("13800000001");
        List<View> rows = rows(orders(), R.id.rv);
        assertEquals(1, rows.size());
        assertEquals("订单时间:2024-05-01 10:20:00", text(rows.get(0), R.id.tv_order_num));
        assertEquals("待支付", text(rows.get(0), R.id.tv_pay_status));
        assertEquals("绘本阅读启蒙", text(rows.get(0), R.id.tv_title));
        assertEquals("数量：1", text(rows.get(0), R.id.tv_info));
        assertEquals("￥199.00", text(rows.get(0), R.id.tv_price));

        // Order 80002 is not in this account's list; opening it directly must show the refusal
        // toast and leave the detail empty.
        OrderDetailActivity other = launch(OrderDetailActivity.class, new Intent().putExtra("id", "80002")).get();
        waitUntil("the refusal", () -> ShadowToast.showedToast("订单不存在"));
        assertEquals("", text(other, R.id.tv_order_num));
    }

    @Test
    public void showsTheOrdersItemsAddressAndState() {
        loggedInAs("13800000001");
        OrderDetailActivity detail = firstOrder();
        assertEquals("绘本阅读启蒙", text(detail, R.id.tv_title));
        assertEquals("数量：1", text(detail, R.id.tv_class_info));
        assertEquals("￥199.00", text(detail, R.id.tv_price));
        assertEquals("￥199.00", text(detail, R.id.tv_price_all));
        assertEquals("待支付", text(detail, R.id.tv_pay_status));
        assertEquals("王丽", text(detail, R.id.tv_receive));
        assertEquals("13800000001", text(detail, R.id.tv_phone));
        assertEquals("北京市市辖区朝阳区望京阳光小区3号楼201", text(detail, R.id.tv_location));
        assertEquals("2024-05-01 10:20:00", text(detail, R.id.tv_order_time));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_pay).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_select_pay).getVisibility());
    }

    @Test
    public void paysAnUnpaidOrderOnlyOnceTheProviderWasPaid() {
        loggedInAs("13800000001");
        OrderDetailActivity detail = firstOrder();
        payWithWeChat(detail.findViewById(R.id.tv_buy));
        // WeChat reports success, but the provider has no payment yet, so the server refuses.
        weChatAnswers(0);
        waitUntil("the refusal", () -> ShadowToast.showedToast("订单未支付"));
        // Switching to Alipay also fails, and the status stays unpaid after both attempts.
        detail.findViewById(R.id.ll_zhifubao).performClick();
        detail.findViewById(R.id.tv_buy).performClick();
        waitUntil("the provider's answer", () -> ShadowToast.showedToast("支付失败"));
        assertEquals("待支付", text(detail, R.id.tv_pay_status));

        // The provider now holds a payment for 80001.
        SERVER.payAtProvider("80001");
        // WeChat must be chosen again, because the Alipay choice made above is still selected.
        detail.findViewById(R.id.ll_wechat).performClick();
        payWithWeChat(detail.findViewById(R.id.tv_buy));
        weChatAnswers(0);
        waitUntil("the paid order", () -> text(detail, R.id.tv_pay_status).equals("已支付"));
        assertTrue(ShadowToast.showedToast("微信支付成功"));
        // Once the order is paid, the pay button and the payment choice disappear from the same
        // screen without it being reopened.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_pay).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_select_pay).getVisibility());
    }
}
