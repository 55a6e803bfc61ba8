package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.function.Predicate;

import static stubserver.Store.str;

/**
 * Part of the backend stand-in (see StubServer). Endpoints for the wallet: earnings, small change, bank cards, withdrawal.
 */
class WalletApi {
    static void register(StubServer s) {
        Store db = s.store;

        s.route("GET", "wallet/get", r -> db.one("wallets", mine(db, r), "钱包不存在"));
        s.route("GET", "wallet/totalRevenueList", r -> rows(db.find("totalRevenues", mine(db, r))));
        s.route("GET", "wallet/courseRevenueList", r -> rows(db.find("revenues", mine(db, r))));
        s.route("GET", "wallet/paymentDetail", r -> payments(db, r));
        s.route("GET", "wallet/sourcePaymentDetail", r -> payments(db, r));

        s.route("GET", "bankCard/list", r -> rows(db.find("bankCards", mine(db, r))));
        s.route("GET", "bankCard/check", r -> {
            db.caller(r.token);
            return bank(db, r.q("cardNo"));
        });
        s.route("POST", "bankCard/created", r -> {
            String id = str(db.caller(r.token), "accountId");
            String cardNo = r.b("cardNo");
            JsonObject bank = bank(db, cardNo);
            if (!str(bank, "cardType").equals(r.b("bankTypeCode"))) throw new StubServer.Fail("银行卡号与银行不符");
            if (!db.find("bankCards", c -> id.equals(str(c, "accountId")) && cardNo.equals(str(c, "cardNo"))).isEmpty()) {
                throw new StubServer.Fail("该银行卡已添加");
            }
            JsonObject card = new JsonObject();
            card.addProperty("accountId", Long.parseLong(id));
            card.addProperty("cardNo", cardNo);
            card.addProperty("bankName", str(bank, "bank"));
            card.addProperty("bankTypeCode", str(bank, "cardType"));
            card.addProperty("username", r.b("username"));
            db.add("bankCards", card);
            return null;
        });

        // The app names the card by its number under bankCardId.
        s.route("POST", "wallet/withdrawal", r -> {
            JsonObject me = db.caller(r.token);
            String id = str(me, "accountId");
            JsonObject card = db.one("bankCards", c -> id.equals(str(c, "accountId")) && r.b("bankCardId").equals(str(c, "cardNo")), "银行卡不存在");
            BigDecimal money;
            try {
                money = new BigDecimal(r.b("money"));
            } catch (NumberFormatException e) {
                throw new StubServer.Fail("提现金额有误");
            }
            if (money.signum() <= 0) throw new StubServer.Fail("提现金额有误");
            synchronized (db) {
                JsonObject wallet = db.one("wallets", c -> id.equals(str(c, "accountId")), "钱包不存在");
                BigDecimal change = wallet.get("myChange").getAsBigDecimal();
                if (money.compareTo(change) > 0) throw new StubServer.Fail("零钱余额不足");
                wallet.addProperty("myChange", change.subtract(money));
                String no = str(card, "cardNo");
                JsonObject entry = new JsonObject();
                entry.addProperty("accountId", Long.parseLong(id));
                entry.addProperty("type", 1);
                entry.addProperty("avatar", str(me, "avatar"));
                entry.addProperty("name", str(me, "accountName"));
                entry.addProperty("money", "-" + money.setScale(2, RoundingMode.HALF_UP));
                entry.addProperty("earningsRecordName", "提现到" + str(card, "bankName") + "(" + no.substring(no.length() - 4) + ")");
                db.add("paymentDetails", entry);
            }
            return null;
        });
    }

    /** The caller's records; the accountId asked for must be the caller's. */
    private static Predicate<JsonObject> mine(Store db, StubServer.Req r) {
        String id = str(db.caller(r.token, r.q("accountId")), "accountId");
        return o -> id.equals(str(o, "accountId"));
    }

    private static JsonArray rows(List<JsonObject> found) {
        JsonArray a = new JsonArray();
        found.forEach(a::add);
        return a;
    }

    private static JsonArray payments(Store db, StubServer.Req r) {
        Predicate<JsonObject> mine = mine(db, r);
        String type = r.q("type");
        return rows(db.find("paymentDetails", p -> mine.test(p) && type.equals(str(p, "type"))));
    }

    private static JsonObject bank(Store db, String cardNo) {
        if (cardNo.matches("\\d{16,19}")) {
            for (JsonObject b : db.find("banks", b -> cardNo.startsWith(str(b, "prefix")))) return b;
        }
        throw new StubServer.Fail("未识别的银行卡");
    }
}
