package stubserver;

import com.google.gson.JsonObject;

import java.util.UUID;

import static stubserver.Store.str;

/**
 * Part of the backend stand-in (see StubServer). The endpoints, by the paths of the app's Retrofit interfaces (PHttpProtocol, HttpProtocol,
 * HttpOtherProtocol, HttpUploadProtocol). Only those that the app's jobs call are here.
 */
class Api {
    static void register(StubServer s) {
        Store db = s.store;

        // ---- logging in
        s.route("POST", "auth/code", r -> {
            db.sendSmsCode(r.b("mobile"));
            return null;
        });
        s.route("POST", "auth/customer/mobile/token", r -> {
            db.checkSmsCode(r.b("mobile"), r.b("authCode"));
            return db.login(r.b("mobile"));
        });
        s.route("GET", "weChat/weChatLogin", r -> {
            JsonObject user = db.weChatUser(r.q("code"));
            String openId = str(user, "openId");
            String accessToken = UUID.randomUUID().toString();
            user.addProperty("accessToken", accessToken);
            JsonObject reply = new JsonObject();
            JsonObject payload;
            java.util.List<JsonObject> bound = db.find("accounts", a -> openId.equals(str(a, "weChatOpenId")));
            if (bound.isEmpty()) {
                reply.addProperty("code", "30000001");
                reply.addProperty("msg", "微信未绑定手机号");
                payload = new JsonObject();
            } else {
                reply.addProperty("code", "1");
                reply.addProperty("msg", "成功");
                payload = db.login(str(bound.get(0), "mobile"));
            }
            payload.addProperty("openId", openId);
            payload.addProperty("accessToken", accessToken);
            reply.add("payload", payload);
            return reply;
        });
        s.route("POST", "weChat/bindingMobile", r -> {
            String mobile = r.b("mobile");
            JsonObject user = db.one("weChatUsers", u -> r.b("weChatOpenId").equals(str(u, "openId")), "没有这个微信用户");
            if (!r.b("weChatToken").equals(str(user, "accessToken"))) throw new StubServer.Fail("微信授权无效");
            db.checkSmsCode(mobile, r.b("code"));
            JsonObject account = db.accountByMobile(mobile);
            if (account == null) throw new StubServer.Fail("该手机号未注册");
            account.addProperty("weChatOpenId", str(user, "openId"));
            return db.login(mobile);
        });

        // ---- pictures (check-ins, avatars): the part named img of a multipart body
        s.route("POST", "imgUpload", r -> {
            db.caller(r.token);
            byte[] img = Multipart.part(r.contentType, r.raw, "img");
            if (img == null || img.length == 0) throw new StubServer.Fail("没有图片");
            String fileId = "img/" + db.newId() + ".jpg";
            db.files.put(fileId, img);
            JsonObject reply = new JsonObject();
            reply.addProperty("fileId", fileId);
            return reply;
        });

        // ---- app updates: the latest release, whose flag says whether the app need not (1), may (2) or must (3) update
        s.route("GET", "common/update", r -> {
            db.caller(r.token);
            JsonObject update = s.latestRelease().deepCopy();
            update.addProperty("url", s.url() + "download/" + str(update, "file"));
            return update;
        });

        CourseApi.register(s);
        ShopApi.register(s);
        ChildApi.register(s);
        MeApi.register(s);
        WalletApi.register(s);
        ClassApi.register(s);
    }
}
