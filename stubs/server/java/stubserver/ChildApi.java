package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import static java.time.format.DateTimeFormatter.BASIC_ISO_DATE;
import static stubserver.Store.str;

/**
 * Part of the backend stand-in (see StubServer). Endpoints for children: profiles, timetable, classes, leave. A class meets weekly (seed "classes":
 * weekday 1 = Monday, times of day); one lesson of it (an arranging) has the id class id followed by
 * its date as yyyyMMdd. Times are in the server's time zone.
 */
class ChildApi {
    private static final long DAY = 100_000_000L;
    private static final String[] STATES = {"未处理", "已拒绝", "已同意", "已撤回"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void register(StubServer s) {
        Store db = s.store;

        s.route("GET", "customer/detail", r -> {
            JsonObject me = db.caller(r.token, r.q("id"));
            JsonObject account = new JsonObject();
            account.addProperty("id", str(me, "accountId"));
            account.addProperty("name", str(me, "accountName"));
            account.addProperty("mobile", str(me, "mobile"));
            account.add("role", me.get("roleCode"));
            account.addProperty("roleName", str(me, "roleName"));
            account.addProperty("avatar", str(me, "avatar"));
            JsonObject reply = new JsonObject();
            reply.add("account", account);
            reply.add("students", StubServer.GSON.toJsonTree(db.find("students", st -> str(me, "accountId").equals(str(st, "parentId")))));
            return reply;
        });
        s.route("GET", "student/detail", r -> {
            JsonObject me = db.caller(r.token);
            JsonObject st = child(db, me, r.q("id"));
            JsonObject parent = new JsonObject();
            parent.addProperty("accountId", str(me, "accountId"));
            parent.addProperty("mobile", str(me, "mobile"));
            parent.addProperty("parentName", str(me, "accountName"));
            parent.addProperty("relation", str(st, "relation"));
            parent.add("studentId", st.get("id"));
            JsonObject reply = new JsonObject();
            reply.addProperty("courseName", str(st, "courseName"));
            reply.add("residueClass", st.get("residueClass"));
            reply.add("totalClassTime", st.get("totalClassTime"));
            reply.add("student", st);
            reply.add("parents", StubServer.GSON.toJsonTree(List.of(parent)));
            return reply;
        });
        s.route("GET", "attendClass/studentId", r -> {
            String id = str(child(db, db.caller(r.token), r.q("id")), "id");
            List<JsonObject> records = new ArrayList<>();
            for (JsonObject g : db.find("growthRecords", g -> id.equals(str(g, "studentId")))) {
                JsonObject a = arranging(db, g.get("arrangingId").getAsLong());
                JsonObject rec = g.deepCopy();
                rec.addProperty("arrangingName", str(a, "name"));
                rec.addProperty("teacherName", str(a, "lecturerTeacherName"));
                rec.addProperty("date", time(a.get("schoolTime").getAsLong()).substring(0, 10));
                records.add(0, rec);
            }
            return records;
        });

        s.route("GET", "arranging/listArrangingByStudent", r -> {
            String id = str(child(db, db.caller(r.token), r.q("studentId")), "id");
            long from = Long.parseLong(r.q("startDate")), to = Long.parseLong(r.q("endDate"));
            if (to < from || to - from > 31 * 86_400_000L) throw new StubServer.Fail("时间范围无效");
            List<JsonObject> lessons = new ArrayList<>();
            for (LocalDate d = date(from); !d.isAfter(date(to)); d = d.plusDays(1)) {
                LocalDate day = d;
                for (JsonObject c : db.find("classes", c -> members(c).contains(id) && meetsOn(c, day))) {
                    JsonObject a = arranging(db, c, day);
                    long at = a.get("schoolTime").getAsLong();
                    if (at >= from && at <= to) lessons.add(a);
                }
            }
            return lessons;
        });
        s.route("GET", "arranging/detail", r -> {
            JsonObject me = db.caller(r.token);
            long id = Long.parseLong(r.q("id"));
            JsonObject a = arranging(db, id);
            JsonObject c = db.one("classes", x -> x.get("id").getAsLong() == id / DAY, "排课不存在");
            if (members(c).stream().noneMatch(sid -> str(me, "accountId").equals(str(db.byId("students", sid), "parentId")))) {
                throw new StubServer.Fail("排课不存在");
            }
            List<JsonObject> students = new ArrayList<>();
            for (String sid : members(c)) {
                JsonObject st = db.byId("students", sid);
                JsonObject b = new JsonObject();
                b.addProperty("studentId", sid);
                b.addProperty("studentName", str(st, "name"));
                b.addProperty("courseId", str(c, "courseId"));
                b.addProperty("courseName", str(st, "courseName"));
                b.add("residueClass", st.get("residueClass"));
                b.add("totalClassTime", st.get("totalClassTime"));
                b.addProperty("shopId", str(c, "shopId"));
                b.addProperty("teacherId", str(c, "lecturerId"));
                b.addProperty("teacherName", str(a, "lecturerTeacherName"));
                b.addProperty("studentType", strings(c, "trialIds").contains(sid) ? 1 : 0);
                b.addProperty("studentStatus", onLeave(db, id, sid) ? 1 : 0);
                students.add(b);
            }
            JsonObject reply = new JsonObject();
            reply.add("arranging", a);
            reply.add("students", StubServer.GSON.toJsonTree(students));
            reply.addProperty("teacherName", str(a, "lecturerTeacherName"));
            return reply;
        });

        s.route("POST", "leave/created", r -> {
            JsonObject me = db.caller(r.token);
            String sid = str(child(db, me, r.b("studentId")), "id");
            long id = Long.parseLong(r.b("arrangingId"));
            arranging(db, id);
            if (!members(db.one("classes", x -> x.get("id").getAsLong() == id / DAY, "排课不存在")).contains(sid)) {
                throw new StubServer.Fail("该学生不在本节课中");
            }
            String reason = r.b("leaveReason");
            if (onLeave(db, id, sid)) throw new StubServer.Fail("已为本节课请过假");
            JsonObject leave = new JsonObject();
            leave.addProperty("id", Long.parseLong(db.newId()));
            leave.add("accountId", me.get("accountId"));
            leave.addProperty("studentId", sid);
            leave.addProperty("arrangingId", id);
            leave.addProperty("leaveReason", reason);
            leave.addProperty("leaveStatus", 0);
            leave.addProperty("teacherReply", "");
            leave.addProperty("withdraw", 3);
            db.add("leaves", leave);
            return null;
        });
        s.route("GET", "leave/accountLeave", r -> {
            JsonObject me = db.caller(r.token, r.q("id"));
            List<JsonObject> leaves = new ArrayList<>();
            for (JsonObject l : db.find("leaves", l -> r.q("id").equals(str(l, "accountId")))) leaves.add(0, leaveBean(db, l));
            return leaves;
        });
        s.route("GET", "leave/detail", r -> leaveBean(db, leave(db, db.caller(r.token), r.q("id"))));
        s.route("PUT", "leave/withdrawLeave", r -> {
            JsonObject leave = leave(db, db.caller(r.token), r.b("id"));
            if (leave.get("withdraw").getAsInt() != 3) throw new StubServer.Fail("该请假不可撤回");
            leave.addProperty("leaveStatus", 3);
            leave.addProperty("withdraw", 0);
            return null;
        });
    }

    /** The caller's own child. */
    private static JsonObject child(Store db, JsonObject me, String id) {
        return db.one("students", st -> id.equals(str(st, "id")) && str(me, "accountId").equals(str(st, "parentId")), "学生不存在");
    }

    private static JsonObject leave(Store db, JsonObject me, String id) {
        return db.one("leaves", l -> id.equals(str(l, "id")) && str(me, "accountId").equals(str(l, "accountId")), "请假记录不存在");
    }

    private static List<String> strings(JsonObject o, String name) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(name)) list.add(e.getAsString());
        return list;
    }

    private static List<String> members(JsonObject c) {
        List<String> list = strings(c, "studentIds");
        list.addAll(strings(c, "trialIds"));
        return list;
    }

    private static boolean meetsOn(JsonObject c, LocalDate d) {
        return d.getDayOfWeek().getValue() == c.get("weekday").getAsInt();
    }

    /** Pending or granted leave keeps the student from this lesson. */
    private static boolean onLeave(Store db, long arrangingId, String studentId) {
        return !db.find("leaves", l -> l.get("arrangingId").getAsLong() == arrangingId && studentId.equals(str(l, "studentId"))
                && (l.get("leaveStatus").getAsInt() == 0 || l.get("leaveStatus").getAsInt() == 2)).isEmpty();
    }

    private static LocalDate date(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static String time(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).format(TIME);
    }

    private static long at(LocalDate d, String timeOfDay) {
        return d.atTime(LocalTime.parse(timeOfDay)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String teacher(Store db, String id) {
        return id == null ? null : str(db.byId("teachers", id), "name");
    }

    /** The lesson with this arranging id. */
    private static JsonObject arranging(Store db, long id) {
        JsonObject c = db.one("classes", x -> x.get("id").getAsLong() == id / DAY, "排课不存在");
        LocalDate d;
        try {
            d = LocalDate.parse(String.valueOf(id % DAY), BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            throw new StubServer.Fail("排课不存在");
        }
        if (!meetsOn(c, d)) throw new StubServer.Fail("排课不存在");
        return arranging(db, c, d);
    }

    /** The class's lesson on that day, as CourseBean. */
    private static JsonObject arranging(Store db, JsonObject c, LocalDate d) {
        long id = c.get("id").getAsLong() * DAY + Long.parseLong(d.format(BASIC_ISO_DATE));
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        for (String k : new String[]{"name", "courseId", "courseName", "shopId", "lecturerId", "substituteTeacherId"}) a.add(k, c.get(k));
        a.addProperty("lecturerTeacherName", teacher(db, str(c, "lecturerId")));
        a.addProperty("substituteTeacherName", teacher(db, str(c, "substituteTeacherId")));
        a.addProperty("schoolTime", at(d, str(c, "start")));
        a.addProperty("quittingTime", at(d, str(c, "end")));
        a.addProperty("attendStudentNum", String.valueOf(members(c).stream().filter(sid -> !onLeave(db, id, sid)).count()));
        return a;
    }

    private static JsonObject leaveBean(Store db, JsonObject l) {
        JsonObject a = arranging(db, l.get("arrangingId").getAsLong());
        JsonObject b = l.deepCopy();
        b.addProperty("arrangingName", str(a, "name"));
        b.addProperty("classTime", time(a.get("schoolTime").getAsLong()) + time(a.get("quittingTime").getAsLong()).substring(10).replace(' ', '-'));
        b.addProperty("teacherName", str(a, "lecturerTeacherName"));
        b.addProperty("studentName", str(db.byId("students", str(l, "studentId")), "name"));
        b.addProperty("leaveStatusName", STATES[l.get("leaveStatus").getAsInt()]);
        return b;
    }
}
