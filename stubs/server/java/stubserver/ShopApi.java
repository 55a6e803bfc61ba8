package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import static stubserver.Store.str;

/**
 * Part of the backend stand-in (see StubServer). Endpoints for buying: orders, payments, delivery addresses. An order is paid only once the
 * payment provider's record (Store.paidAtProvider) says so.
 */
class ShopApi {
    private static final String[] ADDRESS = {"recipientName", "mobile", "province", "city", "district", "street", "detailAddress"};

    static void register(StubServer s) {
        Store db = s.store;

        // ---- delivery addresses
        s.route("GET", "address/listByAccountId", r -> {
            long me = me(db, r, r.q("accountId"));
            JsonArray rows = new JsonArray();
            for (JsonObject a : db.find("addresses", a -> a.get("accountId").getAsLong() == me)) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"id", "isDefault", "recipientName", "mobile"}) row.add(k, a.get(k));
                StringBuilder full = new StringBuilder();
                for (int i = 2; i < ADDRESS.length; i++) full.append(str(a, ADDRESS[i]));
                row.addProperty("fullAddress", full.toString());
                rows.add(row);
            }
            return rows;
        });
        s.route("GET", "address/getDetail", r -> mine(db, r, "addresses", r.q("addressId")));
        s.route("POST", "address/created", r -> {
            JsonObject a = new JsonObject();
            a.addProperty("id", db.newId());
            a.addProperty("accountId", me(db, r, r.b("accountId")));
            save(db, a, r);
            db.add("addresses", a);
            return null;
        });
        s.route("PUT", "address/update", r -> {
            me(db, r, r.b("accountId"));
            save(db, mine(db, r, "addresses", r.b("id")), r);
            return null;
        });
        s.route("DELETE", "address/deleted", r -> {
            db.remove("addresses", mine(db, r, "addresses", r.q("addressId")));
            return null;
        });

        // ---- orders
        s.route("POST", "order/created", r -> {
            long me = me(db, r, r.b("accountId"));
            JsonObject address = mine(db, r, "addresses", r.b("addressId"));
            JsonArray items = r.body.getAsJsonArray("createdOrderItems");
            if (items == null || items.size() == 0) throw new StubServer.Fail("订单没有商品");
            JsonArray out = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement e : items) {
                JsonObject in = e.getAsJsonObject(), item = new JsonObject();
                String productId = str(in, "productId");
                if (db.list("curricula").size() > 0) db.one("curricula", c -> str(c, "id").equals(productId), "课程不存在");
                for (String k : new String[]{"productId", "name", "picId", "num", "price"}) item.addProperty(k, str(in, k));
                item.addProperty("remark", "数量：" + str(in, "num"));
                total = total.add(new BigDecimal(str(in, "totalFee")));
                out.add(item);
            }
            JsonObject to = new JsonObject();
            for (String k : ADDRESS) to.addProperty(k, str(address, k));
            String now = Store.now();
            JsonObject order = new JsonObject();
            order.addProperty("id", db.newId());
            order.addProperty("accountId", me);
            order.addProperty("orderStateCode", "1");
            order.addProperty("orderStateName", "待支付");
            order.addProperty("allTotalPrices", total.toPlainString());
            order.addProperty("createdAt", now);
            order.addProperty("date", now);
            order.add("outputOrderItemDTOS", out);
            order.add("detailAddressDTO", to);
            db.add("orders", order);
            return str(order, "id");
        });
        s.route("GET", "order/list", r -> {
            long me = me(db, r, r.q("accountId"));
            List<JsonObject> mine = db.find("orders", o -> o.get("accountId").getAsLong() == me);
            JsonArray rows = new JsonArray();
            for (int i = mine.size() - 1 - 10 * Integer.parseInt(r.q("page")), n = 0; i >= 0 && n < 10; i--, n++) rows.add(mine.get(i));
            return rows;
        });
        s.route("GET", "order/detail", r -> mine(db, r, "orders", r.q("orderId")));

        // ---- payments: the provider is asked to charge an unpaid order; its record decides
        s.route("POST", "weChat/pay/app", r -> {
            String id = str(unpaid(db, r, r.b("outTradeNo")), "id");
            JsonObject p = new JsonObject();
            p.addProperty("appid", "YOUR_WECHAT_APP_ID");
            p.addProperty("partnerid", "1900000109");
            p.addProperty("prepayid", "wx" + id + UUID.randomUUID().toString().substring(0, 8));
            p.addProperty("package", "Sign=WXPay");
            p.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            p.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign is a name-based UUID of the JSON text, written as 32 uppercase hex digits.
            // WeChat Pay expects a signature made with the merchant key over the sorted key=value
            // pairs.
            p.addProperty("sign", sign(p.toString()));
            return p;
        });
        s.route("POST", "alipay/payment", r -> {
            JsonObject o = unpaid(db, r, r.b("outTradeNo")), biz = new JsonObject();
            biz.addProperty("out_trade_no", str(o, "id"));
            biz.addProperty("total_amount", str(o, "allTotalPrices"));
            biz.addProperty("subject", r.b("subject"));
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            // The string names sign_type=RSA2, yet sign() gives uppercase hex, not the Base64
            // RSA-SHA256 signature Alipay checks. It also leaves out the timestamp and version
            // fields that Alipay requires for this method.
            String info = "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + URLEncoder.encode(biz.toString(), StandardCharsets.UTF_8);
            return info + "&sign_type=RSA2&sign=" + sign(info);
        });
        // No provider is queried here: an order counts as paid only after StubServer.payAtProvider
        // has recorded it in Store.
        s.route("POST", "weChat/paymentSuccess", r -> paid(db, r));
        s.route("POST", "alipay/paymentSuccess", r -> paid(db, r));
    }

    /** The caller's account id, which must be the one the request names. */
    private static long me(Store db, StubServer.Req r, String accountId) {
        return db.caller(r.token, accountId).get("accountId").getAsLong();
    }

    private static JsonObject mine(Store db, StubServer.Req r, String list, String id) {
        long me = db.caller(r.token).get("accountId").getAsLong();
        return db.one(list, o -> id.equals(str(o, "id")) && o.get("accountId").getAsLong() == me,
                list.equals("orders") ? "订单不存在" : "地址不存在");
    }

    /** Stores the address fields of the request, all of them or none; a new default replaces the old. */
    private static void save(Store db, JsonObject a, StubServer.Req r) {
        JsonObject v = new JsonObject();
        for (String k : ADDRESS) {
            String x = k.equals("street") || k.equals("city") || k.equals("district") ? str(r.body, k) : r.b(k);
            v.addProperty(k, x == null ? "" : x);
        }
        v.addProperty("isDefault", r.body.has("isDefault") && r.body.get("isDefault").getAsBoolean());
        synchronized (db) {
            if (v.get("isDefault").getAsBoolean()) {
                for (JsonObject o : db.find("addresses", o -> o.get("accountId").equals(a.get("accountId")))) o.addProperty("isDefault", false);
            }
            for (String k : v.keySet()) a.add(k, v.get(k));
        }
    }

    private static JsonObject unpaid(Store db, StubServer.Req r, String orderId) {
        JsonObject o = mine(db, r, "orders", orderId);
        if (!"1".equals(str(o, "orderStateCode"))) throw new StubServer.Fail("订单已支付");
        return o;
    }

    /** The app reports a payment: the order is paid only if the provider's record says so. */
    private static Object paid(Store db, StubServer.Req r) {
        JsonObject o = mine(db, r, "orders", r.b("orderId"));
        synchronized (db) {
            if (!db.paidAtProvider(str(o, "id"))) throw new StubServer.Fail("订单未支付");
            o.addProperty("orderStateCode", "2");
            o.addProperty("orderStateName", "已支付");
        }
        return null;
    }

    private static String sign(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase();
    }
}
