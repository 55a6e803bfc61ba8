package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import static stubserver.Store.str;

/**
 * Part of the backend stand-in (see StubServer). Endpoints for me: profile, avatar, nickname, WeChat binding, feedback.
 */
class MeApi {
    static void register(StubServer s) {
        Store db = s.store;

        s.route("PUT", "account/setAvatar", r -> {
            JsonObject me = db.caller(r.token, r.b("accountId"));
            if (!db.files.containsKey(r.b("img"))) throw new StubServer.Fail("图片不存在");
            me.addProperty("avatar", r.b("img"));
            return null;
        });
        s.route("PUT", "account/setName", r -> {
            db.caller(r.token, r.b("accountId")).addProperty("accountName", r.b("name"));
            return null;
        });
        s.route("POST", "weChat/bindingAccount", r -> {
            JsonObject me = db.caller(r.token);
            if (!r.b("mobile").equals(str(me, "mobile"))) throw new StubServer.Fail("手机号与账号不符");
            String openId = str(db.weChatUser(r.b("weChatCode")), "openId");
            if (!db.find("accounts", a -> openId.equals(str(a, "weChatOpenId"))).isEmpty()) throw new StubServer.Fail("该微信已绑定其他账号");
            me.addProperty("weChatOpenId", openId);
            JsonObject reply = me.deepCopy();
            reply.addProperty("token", r.token);
            return reply;
        });

        // ---- feedback: a parent sees and answers only their own threads
        s.route("GET", "feedback/accountFeedback", r -> {
            JsonObject me = db.caller(r.token, r.q("id"));
            JsonArray list = new JsonArray();
            for (JsonObject f : db.find("feedbacks", f -> str(f, "accountId").equals(str(me, "accountId")))) {
                JsonObject row = f.deepCopy();
                row.remove("feedbackReply");
                row.add("account", person(me));
                list.add(row);
            }
            return list;
        });
        s.route("POST", "feedback/created", r -> {
            JsonObject me = db.caller(r.token, r.b("accountId"));
            JsonObject f = new JsonObject();
            f.addProperty("id", Long.parseLong(db.newId()));
            f.addProperty("accountId", me.get("accountId").getAsLong());
            f.addProperty("shopId", Long.parseLong(r.b("shopId")));
            f.addProperty("content", r.b("content"));
            f.addProperty("feedbackTypeName", "待处理");
            f.addProperty("createdAt", Store.now());
            f.add("feedbackReply", new JsonArray());
            db.add("feedbacks", f);
            return null;
        });
        s.route("GET", "feedback/detail", r -> {
            JsonObject me = db.caller(r.token);
            JsonObject f = thread(db, me, r.q("id")).deepCopy();
            f.add("account", person(me));
            return f;
        });
        s.route("POST", "feedback/reply", r -> {
            JsonObject me = db.caller(r.token, r.b("teacherId"));
            JsonObject reply = new JsonObject();
            reply.addProperty("accountId", me.get("accountId").getAsLong());
            reply.addProperty("content", r.b("content"));
            reply.add("account", person(me));
            reply.addProperty("createdAt", Store.now());
            synchronized (db) {
                thread(db, me, r.b("feedbackId")).getAsJsonArray("feedbackReply").add(reply);
            }
            return null;
        });
    }

    private static JsonObject thread(Store db, JsonObject me, String id) {
        JsonObject f = db.byId("feedbacks", id);
        if (!str(f, "accountId").equals(str(me, "accountId"))) throw new StubServer.Fail("记录不存在");
        return f;
    }

    /** An account as the feedback beans read it (AccountData). */
    private static JsonElement person(JsonObject a) {
        JsonObject p = new JsonObject();
        p.addProperty("id", str(a, "accountId"));
        p.addProperty("name", str(a, "accountName"));
        p.addProperty("mobile", str(a, "mobile"));
        p.addProperty("role", a.get("roleCode").getAsInt());
        p.addProperty("roleName", str(a, "roleName"));
        p.addProperty("avatar", str(a, "avatar"));
        return p;
    }
}
