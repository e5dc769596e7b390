// Part of the replacement server (see SyyServer): follows, fans, messages, credits, and the pages
// of the user centre: the invite page my-share-{uid}-1.htm, the coin rules and the user agreement.
package net.galbemex.syy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Social {
    static void register(SyyServer s) {
        s.route("mobile/my-user_follow.htm", c -> {
            JsonObject me = c.me();
            String uid = c.param("uid");
            if (!s.users.containsKey(uid)) {
                throw new SyyServer.Fail("用户不存在");
            }
            if (uid.equals(c.uid())) {
                throw new SyyServer.Fail("不能关注自己");
            }
            boolean follow = s.follows.get(c.uid()).add(uid);
            if (!follow) {
                s.follows.get(c.uid()).remove(uid);
            }
            return s.ok(follow ? "关注成功" : "已取消关注", Account.profile(s, s.users.get(uid), me.get("uid").getAsString()));
        });
        s.route("mobile/my-follow_list.htm", c -> {
            JsonObject user = owner(s, c);
            List<JsonObject> rows = new ArrayList<>();
            for (String uid : s.follows.get(user.get("uid").getAsString())) {
                rows.add(s.users.get(uid));
            }
            return s.ok(profiles(s, c, rows));
        });
        s.route("mobile/my-fans_list.htm", c -> {
            String uid = owner(s, c).get("uid").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject user : s.users.values()) {
                if (s.follows.get(user.get("uid").getAsString()).contains(uid)) {
                    rows.add(user);
                }
            }
            return s.ok(profiles(s, c, rows));
        });
        s.route("mobile/my-credits_list.htm", c -> {
            JsonObject me = c.me();
            JsonObject data = new JsonObject();
            data.add("credits", me.get("credits"));
            data.add("list", SyyServer.array(c.page(newestFirst(me.getAsJsonArray("credits_list")), 10)));
            return s.ok(data);
        });
        s.route("mobile/my-message.htm", c -> {
            String uid = c.me().get("uid").getAsString();
            int type = c.intParam("type", 1);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject message : s.messages) {
                if (uid.equals(message.get("to").getAsString()) && message.get("type").getAsInt() == type) {
                    rows.add(0, message);
                }
            }
            return s.ok(SyyServer.array(c.page(rows, 10)));
        });
        s.route("mobile/my-message_allread.htm", c -> {
            String uid = c.me().get("uid").getAsString();
            int type = c.intParam("type", 0);
            for (JsonObject message : s.messages) {
                if (uid.equals(message.get("to").getAsString()) && message.get("type").getAsInt() == type) {
                    message.addProperty("read", 1);
                }
            }
            return s.reply(0, "已读");
        });
        s.route("mobile/my-share-", true, c -> {
            // mobile/my-share-{uid}-1.htm
            String uid = c.path.substring("mobile/my-share-".length()).replaceFirst("-.*$", "");
            JsonObject user = s.users.get(uid);
            if (user == null) {
                return page("邀请好友", "<p>用户不存在</p>");
            }
            StringBuilder invited = new StringBuilder();
            int count = 0;
            for (JsonObject friend : s.users.values()) {
                if (uid.equals(friend.get("invited_by").getAsString())) {
                    invited.append("<li>").append(escape(friend.get("nick").getAsString())).append("</li>");
                    count++;
                }
            }
            return page("邀请好友", "<p>" + escape(user.get("nick").getAsString()) + " 邀请您加入壹块硬币</p>"
                    + "<p>邀请码：<b>" + uid + "</b></p>"
                    + "<p>注册登录后在“我的”中填写邀请码，双方各得" + Account.INVITE_CREDITS + "个硬币。</p>"
                    + "<h3>已邀请 " + count + " 位好友</h3><ul>" + invited + "</ul>");
        });
        s.route("mobile/my-credits_rule.htm", c -> page("硬币规则",
                "<p>1. 新用户注册后，在“我的”中填写好友的邀请码，可获得" + Account.INVITE_CREDITS + "个硬币。</p>"
                        + "<p>2. 好友填写了您的邀请码，您可获得" + Account.INVITE_CREDITS + "个硬币，多邀多得。</p>"
                        + "<p>3. 每位用户只能填写一次邀请码，不能填写自己的邀请码。</p>"
                        + "<p>4. 硬币的获得和使用记录可在“我的硬币”中查看。</p>"));
    }

    /** The user agreement, the page of a GET on mobile/user-signup.htm (a POST there registers: see Account). */
    static SyyServer.Page agreement() {
        return page("用户协议", "<p>欢迎使用壹块硬币。注册或登录即表示您同意本协议。</p>"
                + "<p>1. 您应使用本人的手机号注册，并妥善保管账号和密码，账号下的一切行为由您负责。</p>"
                + "<p>2. 您发布的帖子、评论等内容应真实合法，不得含有违法、侵权、广告或骚扰的内容，否则平台有权删除并限制账号。</p>"
                + "<p>3. 平台提供的行情、资讯和基金信息仅供参考，不构成投资建议，投资有风险，决策需谨慎。</p>"
                + "<p>4. 我们只在提供服务所需的范围内收集和使用您的手机号、昵称、头像等信息，不会出售给第三方。</p>"
                + "<p>5. 红包、硬币等活动以活动规则为准，发现作弊的，平台有权取消奖励。</p>"
                + "<p>6. 本协议的修改将在应用内公布，继续使用即视为接受修改后的协议。</p>");
    }

    /** How many messages the user hasn't read yet (new_msg of the profile). */
    static int unread(SyyServer s, String uid) {
        int count = 0;
        for (JsonObject message : s.messages) {
            count += uid.equals(message.get("to").getAsString()) && message.get("read").getAsInt() == 0 ? 1 : 0;
        }
        return count;
    }

    /** The user whose follows or fans are asked for: uid if given, else the caller. */
    private static JsonObject owner(SyyServer s, SyyServer.Call c) {
        if (c.param("uid").isEmpty()) {
            return c.me();
        }
        JsonObject user = s.users.get(c.param("uid"));
        if (user == null) {
            throw new SyyServer.Fail("用户不存在");
        }
        return user;
    }

    /** One page of users (in the order of their uid), each with status = relation from the caller. */
    private static JsonArray profiles(SyyServer s, SyyServer.Call c, List<JsonObject> users) {
        users.sort(Comparator.comparingLong(user -> Long.parseLong(user.get("uid").getAsString())));
        JsonArray array = new JsonArray();
        for (JsonObject user : c.page(users, 20)) {
            array.add(Account.profile(s, user, c.uid()));
        }
        return array;
    }

    private static List<JsonObject> newestFirst(JsonArray rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement row : rows) {
            list.add(0, row.getAsJsonObject());
        }
        return list;
    }

    private static SyyServer.Page page(String title, String body) {
        return SyyServer.Page.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + title + "</title></head>"
                + "<body style=\"font-size:15px;color:#333333;padding:12px\"><h2>" + title + "</h2>" + body + "</body></html>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
