/*
 * Stand-in for the backend's account calls: login by phone and SMS code (/user/sendCode,
 * /user/login; the "SMS" is printed to stdout), profile edits (/user/editNickname, /user/editSign,
 * /user/editAliPay), preset avatars (/user/defaultHeadList, /user/changeHead from the seed's
 * "avatars"), blacklist (/my/operateBlack) and follow (/my/follow). Changes are made on the seeded
 * users, so the next read (login, task centre...) sees them.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Random;

public class UserEndpoints {

    private static final String EXPIRED = "用户信息已过期,请重新登录";

    public static void install(final StubServer server) {
        final Random random = new Random();
        // A login code for a registered phone, kept until it is used.
        server.handle("/user/sendCode", req -> {
            String mobile = req.param("mobile");
            if (userByPhone(req, mobile) == null) {
                return server.fail(StubServer.ERROR, "该手机号未注册");
            }
            String code = String.format("%04d", random.nextInt(10000));
            captchas(req).addProperty(mobile, code);
            System.out.println("SMS to " + mobile + ": 验证码 " + code);
            return server.ok(null);
        });
        // The user of the phone, when the code is the one last sent to it.
        server.handle("/user/login", req -> {
            String mobile = req.param("mobile");
            JsonObject user = userByPhone(req, mobile);
            if (user == null) {
                return server.fail(StubServer.ERROR, "该手机号未注册");
            }
            String code = StubServer.str(captchas(req), mobile);
            if (code == null || !code.equals(req.param("captcha"))) {
                return server.fail(StubServer.ERROR, "验证码错误");
            }
            captchas(req).remove(mobile);
            return server.ok(user);
        });
        server.handle("/user/editNickname", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return server.fail(StubServer.ERROR, EXPIRED);
            }
            String nickname = req.param("nickname");
            if (nickname == null || nickname.trim().isEmpty()) {
                return server.fail(StubServer.ERROR, "昵称不能为空");
            }
            user.addProperty("nickName", nickname.trim());
            return server.ok(null);
        });
        server.handle("/user/editSign", req -> edit(server, req, "signature"));
        server.handle("/user/editAliPay", req -> edit(server, req, "alipay", "autonym"));
        server.handle("/user/defaultHeadList", req -> server.ok(req.data.getAsJsonArray("avatars")));
        server.handle("/user/changeHead", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return server.fail(StubServer.ERROR, EXPIRED);
            }
            JsonObject avatar = StubServer.find(req.data.getAsJsonArray("avatars"), "headId", req.param("headId"));
            if (avatar == null) {
                return server.fail(StubServer.ERROR, "头像不存在");
            }
            user.add("headPic", avatar.get("url"));
            return server.ok(null);
        });
        // type "1" adds toUid to the user's list, anything else takes it out.
        server.handle("/my/operateBlack", req -> toggle(server, req, "blackUids"));
        server.handle("/my/follow", req -> toggle(server, req, "followUids"));
    }

    private static JsonObject userByPhone(StubServer.Request req, String mobile) {
        return StubServer.find(req.data.getAsJsonArray("users"), "phone", mobile);
    }

    private static JsonObject captchas(StubServer.Request req) {
        if (!req.data.has("captchas")) {
            req.data.add("captchas", new JsonObject());
        }
        return req.data.getAsJsonObject("captchas");
    }

    private static JsonObject edit(StubServer server, StubServer.Request req, String... fields) {
        JsonObject user = req.user();
        if (user == null) {
            return server.fail(StubServer.ERROR, EXPIRED);
        }
        for (String field : fields) {
            user.addProperty(field, req.param(field) == null ? "" : req.param(field));
        }
        return server.ok(null);
    }

    private static JsonObject toggle(StubServer server, StubServer.Request req, String key) {
        JsonObject user = req.user();
        if (user == null) {
            return server.fail(StubServer.ERROR, EXPIRED);
        }
        String toUid = req.param("toUid");
        if (StubServer.find(req.data.getAsJsonArray("users"), "uid", toUid) == null) {
            return server.fail(StubServer.ERROR, "用户不存在");
        }
        if (!user.has(key)) {
            user.add(key, new JsonArray());
        }
        JsonArray uids = user.getAsJsonArray(key);
        boolean on = "1".equals(req.param("type"));
        uids.remove(new JsonPrimitive(toUid));
        if (on) {
            uids.add(toUid);
        }
        JsonObject status = new JsonObject();
        status.addProperty("status", on ? "1" : "0");
        return server.ok(status);
    }
}
