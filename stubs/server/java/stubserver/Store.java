package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/**
 * The stand-in server's state: the seed data (stubs/server/seed.json) as JSON objects, plus what
 * the app creates, the SMS codes sent, the tokens issued and the payment provider's records.
 */
class Store {
    private static final SecureRandom RANDOM = new SecureRandom();
    private JsonObject data;
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> weChatCodes = new HashMap<>();
    final Map<String, Boolean> paidAtProvider = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final AtomicLong ids = new AtomicLong(90000);

    Store() {
        reset();
    }

    synchronized void reset() {
        String file = System.getProperty("stubserver.seed", "stubs/server/seed.json");
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed data " + file, e);
        }
        smsCodes.clear();
        tokens.clear();
        weChatCodes.clear();
        paidAtProvider.clear();
        files.clear();
    }

    /** A list of the seed data, e.g. "accounts". */
    synchronized JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    synchronized List<JsonObject> find(String name, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(name)) {
            if (filter.test(e.getAsJsonObject())) found.add(e.getAsJsonObject());
        }
        return found;
    }

    synchronized JsonObject one(String name, Predicate<JsonObject> filter, String notFound) {
        List<JsonObject> found = find(name, filter);
        if (found.isEmpty()) throw new StubServer.Fail(notFound);
        return found.get(0);
    }

    synchronized JsonObject byId(String name, String id) {
        return one(name, o -> id.equals(str(o, "id")), "记录不存在");
    }

    synchronized void add(String name, JsonObject item) {
        list(name).add(item);
    }

    synchronized void remove(String name, JsonObject item) {
        list(name).remove(item);
    }

    /** The time stamp of what the app creates. */
    static String now() {
        return java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ---- accounts, codes, tokens

    synchronized String sendSmsCode(String mobile) {
        // The code is printed to standard output and returned; no SMS is sent.
        // StubServer.lastSmsCode reads it back as the phone would show it.
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return code;
    }

    synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** A code is good once. */
    synchronized void checkSmsCode(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) throw new StubServer.Fail("验证码错误");
        smsCodes.remove(mobile);
    }

    synchronized JsonObject accountByMobile(String mobile) {
        List<JsonObject> found = find("accounts", a -> mobile.equals(str(a, "mobile")));
        return found.isEmpty() ? null : found.get(0);
    }

    synchronized JsonObject account(long accountId) {
        return one("accounts", a -> a.get("accountId").getAsLong() == accountId, "账号不存在");
    }

    /** The login reply: the account with a new token. */
    synchronized JsonObject login(String mobile) {
        JsonObject account = accountByMobile(mobile);
        if (account == null) throw new StubServer.Fail("该手机号未注册");
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.get("accountId").getAsLong());
        JsonObject reply = account.deepCopy();
        reply.addProperty("token", token);
        return reply;
    }

    /** The account the token was issued to. */
    synchronized JsonObject caller(String token) {
        Long id = token == null ? null : tokens.get(token);
        if (id == null) throw new StubServer.Fail(401, "登录已失效，请重新登录");
        return account(id);
    }

    /** The caller, who must be the account the request names. */
    synchronized JsonObject caller(String token, String accountId) {
        JsonObject me = caller(token);
        if (!str(me, "accountId").equals(accountId)) throw new StubServer.Fail("无权操作");
        return me;
    }

    synchronized String issueWeChatCode(String openId) {
        one("weChatUsers", u -> openId.equals(str(u, "openId")), "没有这个微信用户");
        // The code stays valid until weChatUser consumes it, however long that takes. WeChat's own
        // authorisation codes also expire after about five minutes.
        String code = UUID.randomUUID().toString();
        weChatCodes.put(code, openId);
        return code;
    }

    /** WeChat's answer to the code: its user. A code is good once. */
    synchronized JsonObject weChatUser(String code) {
        String openId = code == null ? null : weChatCodes.remove(code);
        if (openId == null) throw new StubServer.Fail("微信授权无效");
        return one("weChatUsers", u -> openId.equals(str(u, "openId")), "没有这个微信用户");
    }

    /** A course is bought once one of the account's orders for it was paid. */
    synchronized boolean bought(long accountId, String curriculumId) {
        for (JsonObject order : find("orders", o -> o.get("accountId").getAsLong() == accountId && "2".equals(str(o, "orderStateCode")))) {
            for (JsonElement item : order.getAsJsonArray("outputOrderItemDTOS")) {
                if (curriculumId.equals(str(item.getAsJsonObject(), "productId"))) return true;
            }
        }
        return false;
    }

    // ---- the payment provider

    synchronized void payAtProvider(String orderId) {
        // A provider record exists only after this call, which StubServer.payAtProvider makes. No
        // payment notification or order query from a real provider ever sets it.
        paidAtProvider.put(orderId, true);
    }

    synchronized boolean paidAtProvider(String orderId) {
        return paidAtProvider.getOrDefault(orderId, false);
    }
}
