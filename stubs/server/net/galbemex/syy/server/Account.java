// Part of the replacement server (see SyyServer): accounts — SMS code login and registration, phone binding,
// passwords, invite codes, profile, binding info, feedback, and the app's update check with its package.
package net.galbemex.syy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class Account {
    /** Credits that an accepted invite code gives to each side. */
    static final int INVITE_CREDITS = 10;

    static void register(SyyServer s) {
        s.route("mobile/user-get_code.htm", c -> {
            String mobile = c.param("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new SyyServer.Fail("手机号格式不正确");
            }
            s.sendSms(mobile);
            return s.reply(0, "验证码已发送");
        });
        s.route("mobile/user-checkcode.htm", c -> {
            checkCode(s, c);
            return s.reply(0, "验证成功");
        });
        s.route("mobile/user-signup_code.htm", c -> {
            checkCode(s, c);
            JsonObject user = s.userByMobile(c.param("mobile"));
            if (user == null) {
                user = newUser(s, c.param("mobile"));
            } else {
                user.addProperty("is_new_user", 0);
            }
            user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            JsonObject data = new JsonObject();
            data.add("data", self(s, user));
            return s.ok("登录成功", data);
        });
        s.route("mobile/user-signup.htm", c -> {
            if ("GET".equals(c.method)) {
                return Social.agreement();
            }
            checkCode(s, c);
            JsonObject user = s.userByMobile(c.param("mobile"));
            if (user == null) {
                user = newUser(s, c.param("mobile"));
            }
            user.addProperty("pwd", c.param("password"));
            return s.reply(0, "注册成功");
        });
        s.route("mobile/my-bind_mobile.htm", c -> {
            JsonObject me = c.me();
            checkCode(s, c);
            JsonObject owner = s.userByMobile(c.param("mobile"));
            if (owner != null && owner != me) {
                throw new SyyServer.Fail("该手机号已绑定其他账号");
            }
            me.addProperty("mobile", c.param("mobile"));
            me.addProperty("pwd", c.param("password"));
            return s.reply(0, "绑定成功");
        });
        s.route("mobile/my-chg_pwd.htm", c -> {
            JsonObject me = c.me();
            if (!c.param("pwd").equals(me.get("pwd").getAsString())) {
                throw new SyyServer.Fail("原密码错误");
            }
            me.addProperty("pwd", c.param("new_pwd"));
            return s.reply(0, "密码修改成功");
        });
        s.route("mobile/user-fill_invite.htm", c -> {
            JsonObject me = c.me();
            JsonObject inviter = s.users.get(c.param("code"));
            if (inviter == null || inviter == me) {
                throw new SyyServer.Fail("邀请码无效");
            }
            if (me.get("invited_by").getAsString().length() > 0) {
                throw new SyyServer.Fail("已填写过邀请码");
            }
            me.addProperty("invited_by", inviter.get("uid").getAsString());
            addCredits(s, me, INVITE_CREDITS, "填写邀请码");
            addCredits(s, inviter, INVITE_CREDITS, "邀请好友");
            JsonObject data = new JsonObject();
            data.addProperty("credits", INVITE_CREDITS);
            return s.ok("邀请码填写成功", data);
        });
        s.route("mobile/my-bind_info.htm", c -> {
            JsonObject me = c.me();
            String mobile = me.get("mobile").getAsString();
            JsonObject data = new JsonObject();
            data.addProperty("wx", me.get("wechat_openid").getAsString().isEmpty() ? 0 : 1);
            data.addProperty("mobile", mobile.isEmpty() ? 0 : 1);
            data.addProperty("mobile_show", mobile.isEmpty() ? "" : mobile.substring(0, 3) + "****" + mobile.substring(7));
            return s.ok(data);
        });
        s.route("mobile/my-home_head.htm", c -> {
            JsonObject user = c.param("uid").isEmpty() || c.param("uid").equals(c.uid()) ? c.me() : s.users.get(c.param("uid"));
            if (user == null) {
                throw new SyyServer.Fail("用户不存在");
            }
            JsonObject data = profile(s, user, c.uid());
            JsonObject reply = s.ok(data);
            reply.addProperty("COMPLETE", Wallet.complete(s, user));
            for (String key : new String[]{"alipay_id", "alipay_account", "redpack_num", "redpack_amount"}) {
                reply.add(key, user.get(key));
            }
            return reply;
        });
        s.route("mobile/my-info_edit.htm", c -> {
            JsonObject me = c.me();
            if (!c.uploads.isEmpty()) {
                me.addProperty("avatar", s.keep(c.uploads.values().iterator().next()));
                return s.ok(self(s, me));
            }
            if (c.params.containsKey("gender")) {
                me.addProperty("gender", c.intParam("gender", 0));
            }
            for (String key : new String[]{"nick", "signature"}) {
                if (c.params.containsKey(key)) {
                    me.addProperty(key, c.param(key));
                }
            }
            return s.reply(0, "修改成功");
        });
        s.route("mobile/my-feedback.htm", c -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("uid", c.uid());
            feedback.addProperty("content", c.param("content"));
            feedback.addProperty("contact", c.param("contact"));
            s.feedback.add(feedback);
            return s.reply(0, "感谢您的反馈");
        });
        // the version's url in the data is a path of this server, where its package is served
        String apk = s.data.getAsJsonObject("version").get("url").getAsString();
        s.route("mobile/app-check_update.htm", c -> {
            JsonObject version = s.data.getAsJsonObject("version").deepCopy();
            version.addProperty("url", s.url() + apk);
            return s.ok(version);
        });
        // The served bytes are a zip holding only version.txt, with no manifest or code, so the
        // Android package installer cannot install them as an app.
        s.route(apk, c -> new SyyServer.Page("application/vnd.android.package-archive",
                apkOf(s.data.getAsJsonObject("version"))));
    }

    /** The package of the version: a zip that names it (no build of the app runs on this server). */
    private static byte[] apkOf(JsonObject version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((version.get("versionName").getAsString() + " (" + version.get("versionCode").getAsInt() + ")")
                    .getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** The SMS code of the call must be the last one sent to its phone. */
    private static void checkCode(SyyServer s, SyyServer.Call c) {
        if (!s.checkSms(c.param("mobile"), c.param("check_code"))) {
            throw new SyyServer.Fail("验证码错误");
        }
    }

    private static JsonObject newUser(SyyServer s, String mobile) {
        JsonObject user = new JsonObject();
        String uid = String.valueOf(s.newId());
        user.addProperty("uid", uid);
        user.addProperty("token", "");
        user.addProperty("mobile", mobile);
        user.addProperty("pwd", "");
        user.addProperty("nick", "用户" + mobile.substring(mobile.length() - 4));
        user.addProperty("avatar", "");
        user.addProperty("signature", "");
        user.addProperty("gender", 0);
        user.addProperty("is_new_user", 1);
        user.addProperty("credits", 0);
        user.add("credits_list", new JsonArray());
        user.addProperty("invited_by", "");
        user.addProperty("wechat_openid", "");
        user.addProperty("alipay_id", "");
        user.addProperty("alipay_account", "");
        user.addProperty("redpack_num", 1); // the packet of the "注册登录" mission
        user.addProperty("redpack_amount", 0f);
        s.users.put(uid, user);
        s.follows.put(uid, ConcurrentHashMap.newKeySet());
        return user;
    }

    static void addCredits(SyyServer s, JsonObject user, int credits, String message) {
        user.addProperty("credits", user.get("credits").getAsInt() + credits);
        JsonObject entry = new JsonObject();
        entry.addProperty("get_credits", credits);
        entry.addProperty("get_time", Clock.now());
        entry.addProperty("message", message);
        user.getAsJsonArray("credits_list").add(entry);
    }

    /** What the app stores as its own user after login: the profile plus the token. */
    private static JsonObject self(SyyServer s, JsonObject user) {
        JsonObject vo = new JsonObject();
        for (String key : new String[]{"uid", "token", "nick", "avatar", "signature", "gender", "is_new_user"}) {
            vo.add(key, user.get(key));
        }
        vo.addProperty("new_msg", Social.unread(s, user.get("uid").getAsString()));
        return vo;
    }

    /** A user's profile as another user (or the user itself) sees it. */
    static JsonObject profile(SyyServer s, JsonObject user, String viewer) {
        String uid = user.get("uid").getAsString();
        JsonObject vo = new JsonObject();
        for (String key : new String[]{"uid", "nick", "avatar", "signature", "gender", "wechat_openid"}) {
            vo.add(key, user.get(key));
        }
        vo.addProperty("new_msg", Social.unread(s, uid));
        int fans = 0;
        for (Set<String> followed : s.follows.values()) {
            fans += followed.contains(uid) ? 1 : 0;
        }
        vo.addProperty("fans_num", fans);
        vo.addProperty("follow_num", s.follows.get(uid).size());
        vo.addProperty("dynamics_num", s.dynamicsOf(uid));
        vo.addProperty("is_follow", !viewer.isEmpty() && s.follows.get(viewer).contains(uid) ? 1 : 0);
        vo.addProperty("status", s.relation(viewer, uid));
        vo.addProperty("continute_day", user.has("continute_day") ? user.get("continute_day").getAsInt() : 0);
        vo.addProperty("is_checkin", Clock.today().equals(user.has("checkin_date") ? user.get("checkin_date").getAsString() : "") ? 1 : 0);
        return vo;
    }
}
