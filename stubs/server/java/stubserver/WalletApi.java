package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.Store.str;

/**
 * Part of the backend stand-in (see StubServer). Endpoints for the wallet: earnings, small change, bank cards, withdrawal.
 * Every figure is summed from the records kept: class fees (payment details of type 0, one a lesson, each naming the
 * parent and course it came from), small change (type 1: settlements, share cash-backs marked "share", withdrawals)
 * and the courses invited parents take ("revenues", settled once they have a date).
 */
class WalletApi {
    static void register(StubServer s) {
        Store db = s.store;

        s.route("GET", "wallet/get", r -> wallet(db, mine(db, r)));
        s.route("GET", "wallet/totalRevenueList", r -> totals(db, mine(db, r)));
        s.route("GET", "wallet/courseRevenueList", r -> {
            Predicate<JsonObject> mine = mine(db, r);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : db.find("revenues", mine)) {
                JsonObject row = c.deepCopy();
                row.addProperty("money", sum(db.find("paymentDetails", fee(mine, c))).toString());
                rows.add(row);
            }
            return rows;
        });
        s.route("GET", "wallet/paymentDetail", r -> payments(db, r));
        s.route("GET", "wallet/sourcePaymentDetail", r -> payments(db, r));

        s.route("GET", "bankCard/list", r -> db.find("bankCards", mine(db, r)));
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
                if (money.compareTo(wallet(db, c -> id.equals(str(c, "accountId"))).get("myChange").getAsBigDecimal()) > 0) {
                    throw new StubServer.Fail("零钱余额不足");
                }
                String no = str(card, "cardNo");
                JsonObject entry = new JsonObject();
                entry.addProperty("accountId", Long.parseLong(id));
                entry.addProperty("type", 1);
                entry.addProperty("avatar", str(me, "avatar"));
                entry.addProperty("name", str(me, "accountName"));
                entry.addProperty("money", "-" + money.setScale(2, RoundingMode.HALF_UP));
                entry.addProperty("date", LocalDate.now().toString());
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

    private static JsonObject wallet(Store db, Predicate<JsonObject> mine) {
        List<JsonObject> change = db.find("paymentDetails", p -> mine.test(p) && "1".equals(str(p, "type")));
        BigDecimal share = sum(change.stream().filter(p -> "true".equals(str(p, "share"))).collect(Collectors.toList()));
        BigDecimal settled = BigDecimal.ZERO.setScale(2), unsettled = settled;
        for (JsonObject c : db.find("revenues", mine)) {
            BigDecimal fees = sum(db.find("paymentDetails", fee(mine, c)));
            if (str(c, "date").isEmpty()) unsettled = unsettled.add(fees);
            else settled = settled.add(fees);
        }
        JsonObject w = new JsonObject();
        w.addProperty("myChange", sum(change));
        w.addProperty("classFees", settled.add(unsettled));
        w.addProperty("classFeesNotClass", unsettled);
        w.addProperty("classFeesToBeSettled", settled);
        w.addProperty("shareEarnings", share);
        w.addProperty("accumulatedEarnings", settled.add(unsettled).add(share));
        return w;
    }

    /** Per invited parent: the class fees and share cash-backs they brought, and their latest lesson. */
    private static List<JsonObject> totals(Store db, Predicate<JsonObject> mine) {
        Map<String, List<JsonObject>> byName = db.find("paymentDetails", p -> mine.test(p) && ("0".equals(str(p, "type")) || "true".equals(str(p, "share"))))
                .stream().collect(Collectors.groupingBy(p -> str(p, "name"), LinkedHashMap::new, Collectors.toList()));
        List<JsonObject> rows = new ArrayList<>();
        byName.forEach((name, records) -> {
            JsonObject row = new JsonObject();
            row.addProperty("img", str(records.get(0), "avatar"));
            row.addProperty("name", name);
            row.addProperty("totalClassTime", records.stream().map(p -> str(p, "date")).filter(Objects::nonNull).max(String::compareTo).orElse(""));
            row.addProperty("totalCourseRevenue", sum(records).toString());
            rows.add(row);
        });
        return rows;
    }

    /** The class fees of one course an invited parent takes. */
    private static Predicate<JsonObject> fee(Predicate<JsonObject> mine, JsonObject course) {
        return p -> mine.test(p) && "0".equals(str(p, "type"))
                && str(course, "title").equals(str(p, "title")) && str(course, "name").equals(str(p, "name"));
    }

    private static BigDecimal sum(List<JsonObject> records) {
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        for (JsonObject p : records) total = total.add(new BigDecimal(str(p, "money")));
        return total;
    }

    private static List<JsonObject> payments(Store db, StubServer.Req r) {
        Predicate<JsonObject> mine = mine(db, r);
        String type = r.q("type");
        return db.find("paymentDetails", p -> mine.test(p) && type.equals(str(p, "type")));
    }

    private static JsonObject bank(Store db, String cardNo) {
        if (cardNo.matches("\\d{16,19}")) {
            for (JsonObject b : db.find("banks", b -> cardNo.startsWith(str(b, "prefix")))) return b;
        }
        throw new StubServer.Fail("未识别的银行卡");
    }
}
