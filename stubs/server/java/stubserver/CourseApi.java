package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Store.str;

/**
 * Part of the backend stand-in (see StubServer). Endpoints for micro courses: catalogue, lessons, check-ins, comments.
 * A check-in is stored as a comment of its course; likes are the account ids that liked it.
 */
class CourseApi {
    static void register(StubServer s) {
        Store db = s.store;

        s.route("GET", "curriculum/list", r -> {
            db.caller(r.token);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : page(db.find("curricula", c -> true), r)) out.add(pick(c, "id", "img", "name", "label", "pricing"));
            return out;
        });
        s.route("GET", "curriculum/banner", r -> {
            db.caller(r.token);
            return db.list("curriculumBanners");
        });
        s.route("GET", "curriculum/detail", r -> {
            long me = db.caller(r.token).get("accountId").getAsLong();
            JsonObject c = db.byId("curricula", r.q("curriculum"));
            JsonObject d = pick(c, "id", "name", "banner", "pricing", "label", "description", "totalClassTime", "isTools");
            d.addProperty("isBuy", db.bought(me, str(c, "id")));
            return d;
        });
        s.route("GET", "curriculum/introduce", r -> {
            db.caller(r.token);
            return db.byId("curricula", r.q("curriculum")).get("introduce");
        });
        s.route("GET", "curriculum/listCourseWare", r -> {
            db.caller(r.token);
            String id = db.byId("curricula", r.q("curriculumId")).get("id").getAsString();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : page(db.find("courseWares", w -> id.equals(str(w, "curriculumId"))), r)) {
                out.add(pick(w, "id", "curriculumId", "sort", "name", "img", "isAudition"));
            }
            return out;
        });
        s.route("GET", "curriculum/courseWareDetail", r -> {
            JsonObject w = lesson(db, db.caller(r.token), r.q("courseWareId"), r.q("curriculumId"));
            JsonObject d = pick(w, "videoPath", "isClock");
            d.add("img", w.get("images").deepCopy());
            return d;
        });

        // ---- check-ins, shown as the course's comments; one with accountIds also clocks in a class session
        s.route("PUT", "classRecord/clockIn", r -> {
            JsonObject me = db.caller(r.token);
            JsonObject w = lesson(db, me, r.b("courseWareId"), r.b("curriculumId"));
            JsonArray img = r.body.has("img") ? r.body.getAsJsonArray("img") : new JsonArray();
            for (JsonElement f : img) {
                if (!db.files.containsKey(f.getAsString())) throw new StubServer.Fail("图片不存在");
            }
            if (r.body.has("accountIds")) ClassApi.clockIn(db, me, w, r.body.getAsJsonArray("accountIds"), r.b("message"), img);
            JsonObject c = record(db, me, r.b("message"));
            c.addProperty("curriculumId", str(w, "curriculumId"));
            c.addProperty("courseWareId", str(w, "id"));
            c.add("img", img);
            c.add("likes", new JsonArray());
            db.add("comments", c);
            return null;
        });
        s.route("GET", "comment/list/comment", r -> {
            JsonPrimitive me = new JsonPrimitive(db.caller(r.token).get("accountId").getAsLong());
            String id = r.q("curriculumId");
            List<JsonObject> found = db.find("comments", c -> id.equals(str(c, "curriculumId")));
            found.sort(Comparator.comparing((JsonObject c) -> str(c, "createdAt")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : page(found, r)) {
                JsonObject o = author(db, c, "username");
                JsonArray likes = c.getAsJsonArray("likes");
                o.add("img", c.get("img").deepCopy());
                o.addProperty("likeNum", likes.size());
                o.addProperty("isLike", likes.contains(me));
                o.addProperty("replyNum", db.find("commentReplies", x -> str(c, "id").equals(str(x, "commentId"))).size());
                out.add(o);
            }
            return out;
        });
        s.route("PUT", "comment/like", r -> {
            JsonPrimitive me = new JsonPrimitive(db.caller(r.token).get("accountId").getAsLong());
            JsonArray likes = db.byId("comments", r.b("commentId")).getAsJsonArray("likes");
            synchronized (db) {
                if (likes.contains(me)) throw new StubServer.Fail("已经点过赞了");
                likes.add(me);
            }
            return null;
        });
        s.route("POST", "comment/createdCommentReply", r -> {
            JsonObject me = db.caller(r.token);
            String id = str(db.byId("comments", r.b("commentId")), "id");
            if (r.b("message").trim().length() > 100) throw new StubServer.Fail("最多输入100字");
            JsonObject x = record(db, me, r.b("message").trim());
            x.addProperty("commentId", id);
            db.add("commentReplies", x);
            return null;
        });
        s.route("GET", "comment/list/commentRepay", r -> {
            db.caller(r.token);
            String id = str(db.byId("comments", r.q("commentId")), "id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : page(db.find("commentReplies", x -> id.equals(str(x, "commentId"))), r)) out.add(author(db, x, "name"));
            return out;
        });
    }

    /** A lesson of the course; beyond the trial lessons only for an account that bought the course. */
    private static JsonObject lesson(Store db, JsonObject me, String id, String curriculumId) {
        JsonObject w = db.byId("courseWares", id);
        if (!curriculumId.equals(str(w, "curriculumId"))) throw new StubServer.Fail("记录不存在");
        if (!w.get("isAudition").getAsBoolean() && !db.bought(me.get("accountId").getAsLong(), curriculumId)) {
            throw new StubServer.Fail("购买课程即可查看哦");
        }
        return w;
    }

    private static JsonObject record(Store db, JsonObject me, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("id", db.newId());
        o.add("accountId", me.get("accountId"));
        o.addProperty("message", message);
        o.addProperty("createdAt", Store.now());
        return o;
    }

    /** A comment or reply as listed: with its author's name (under the given key) and avatar. */
    private static JsonObject author(Store db, JsonObject o, String nameKey) {
        JsonObject a = db.account(o.get("accountId").getAsLong());
        JsonObject out = pick(o, "id", "message", "createdAt");
        out.addProperty(nameKey, str(a, "accountName"));
        out.addProperty("avatar", str(a, "avatar"));
        return out;
    }

    private static JsonObject pick(JsonObject o, String... names) {
        JsonObject out = new JsonObject();
        for (String n : names) {
            if (o.has(n)) out.add(n, o.get(n).deepCopy());
        }
        return out;
    }

    private static List<JsonObject> page(List<JsonObject> all, StubServer.Req r) {
        int from = Integer.parseInt(r.query.getOrDefault("page", "0")) * 20;
        return all.subList(Math.min(from, all.size()), Math.min(from + 20, all.size()));
    }
}
