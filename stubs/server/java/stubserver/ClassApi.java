package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import static stubserver.Store.str;

/**
 * Part of the backend stand-in (see StubServer). Endpoints for organising classes of a bought course. A class session ("classRecords") is a lesson
 * of the course taken by some of the caller's children (the "students" whose parent is the caller).
 */
class ClassApi {
    static void register(StubServer s) {
        Store db = s.store;

        s.route("GET", "curriculum/myCurriculum", r -> {
            long me = me(db, r, r.q("accountId"));
            JsonArray out = new JsonArray();
            for (JsonObject c : db.find("curricula", c -> db.bought(me, str(c, "id")))) {
                JsonObject o = new JsonObject();
                o.add("curriculumId", c.get("id"));
                for (String k : new String[]{"name", "img", "totalClassTime"}) o.add(k, c.get(k));
                out.add(o);
            }
            return out;
        });
        s.route("GET", "curriculum/crowdInClass", r -> {
            String id = r.q("curriculum");
            long me = course(db, r, r.q("accountId"), id);
            int total = db.byId("curricula", id).get("totalClassTime").getAsInt();
            JsonArray out = new JsonArray();
            for (JsonObject child : children(db, me)) {
                List<JsonObject> took = db.find("classRecords", x -> mine(x, me, id) && x.getAsJsonArray("accountIds").contains(child.get("id")));
                JsonObject o = new JsonObject();
                o.add("name", child.get("name"));
                o.addProperty("restOfClass", String.valueOf(Math.max(0, total - took.size())));
                if (!took.isEmpty()) {
                    o.add("lastClassDate", took.get(took.size() - 1).get("date"));
                    o.add("courseWareName", took.get(took.size() - 1).get("name"));
                }
                out.add(o);
            }
            return out;
        });
        s.route("GET", "classRecord/list", r -> {
            String id = r.q("curriculum");
            long me = course(db, r, r.q("accountId"), id);
            List<JsonObject> all = db.find("classRecords", x -> mine(x, me, id));
            JsonArray out = new JsonArray();
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "name", "courseWareId", "date", "isClockIn"}) o.add(k, all.get(i).get(k));
                o.addProperty("numberOfPeople", String.valueOf(all.get(i).getAsJsonArray("accountIds").size()));
                out.add(o);
            }
            return out;
        });
        s.route("GET", "classRecord/classStudents", r -> {
            long me = course(db, r, r.q("accountId"), r.q("curriculumId"));
            JsonArray out = new JsonArray();
            for (JsonObject child : children(db, me)) {
                JsonObject o = new JsonObject();
                o.add("accountId", child.get("id"));
                o.add("name", child.get("name"));
                out.add(o);
            }
            return out;
        });
        s.route("POST", "classRecord/created", r -> {
            String id = r.b("curriculumId"), wareId = r.b("courseWareId");
            long me = course(db, r, r.b("accountId"), id);
            JsonObject w = db.one("courseWares", x -> wareId.equals(str(x, "id")) && id.equals(str(x, "curriculumId")), "记录不存在");
            JsonArray ids = r.body.getAsJsonArray("accountIds");
            if (ids == null || ids.size() == 0) throw new StubServer.Fail("请选择学生");
            for (JsonElement e : ids) {
                if (children(db, me).stream().noneMatch(c -> c.get("id").equals(e))) throw new StubServer.Fail("学生不存在");
            }
            JsonObject x = new JsonObject();
            x.addProperty("id", db.newId());
            x.addProperty("accountId", me);
            x.addProperty("curriculumId", id);
            x.addProperty("courseWareId", wareId);
            x.add("name", w.get("name"));
            x.add("accountIds", ids.deepCopy());
            x.addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            x.addProperty("isClockIn", false);
            db.add("classRecords", x);
            return null;
        });
        s.route("GET", "classRecord/detail", r -> {
            long me = db.caller(r.token).get("accountId").getAsLong();
            String id = r.q("classRecordId");
            JsonObject x = db.one("classRecords", o -> id.equals(str(o, "id")) && o.get("accountId").getAsLong() == me, "上课记录不存在");
            JsonObject o = new JsonObject();
            JsonArray people = new JsonArray();
            for (JsonElement e : x.getAsJsonArray("accountIds")) {
                JsonObject p = new JsonObject();
                p.add("id", e);
                p.add("name", db.byId("students", e.getAsString()).get("name"));
                people.add(p);
            }
            o.add("participant", people);
            for (String k : new String[]{"date", "isClockIn", "message", "img"}) {
                if (x.has(k)) o.add(k, x.get(k).deepCopy());
            }
            return o;
        });
    }

    /** classRecord/clockIn for a session: the caller's session of the lesson with these students, not yet clocked in. */
    static void clockIn(Store db, JsonObject me, JsonObject lesson, JsonArray ids, String message, JsonArray img) {
        synchronized (db) {
            List<JsonObject> open = db.find("classRecords", x -> mine(x, me.get("accountId").getAsLong(), str(lesson, "curriculumId"))
                    && str(lesson, "id").equals(str(x, "courseWareId")) && ids.equals(x.get("accountIds")) && !x.get("isClockIn").getAsBoolean());
            if (open.isEmpty()) throw new StubServer.Fail("上课记录不存在");
            JsonObject x = open.get(open.size() - 1);
            x.addProperty("isClockIn", true);
            x.addProperty("message", message);
            x.add("img", img.deepCopy());
        }
    }

    private static boolean mine(JsonObject session, long me, String curriculumId) {
        return session.get("accountId").getAsLong() == me && curriculumId.equals(str(session, "curriculumId"));
    }

    private static List<JsonObject> children(Store db, long me) {
        return db.find("students", c -> c.get("parentId").getAsLong() == me);
    }

    /** The caller's account id, which must be the one the request names. */
    private static long me(Store db, StubServer.Req r, String accountId) {
        return db.caller(r.token, accountId).get("accountId").getAsLong();
    }

    /** As me, for a course the caller bought. */
    private static long course(Store db, StubServer.Req r, String accountId, String curriculumId) {
        long me = me(db, r, accountId);
        if (!db.bought(me, curriculumId)) throw new StubServer.Fail("购买课程后才能组织上课");
        return me;
    }
}
