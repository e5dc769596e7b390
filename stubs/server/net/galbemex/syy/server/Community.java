// Part of the replacement server (see SyyServer): the community module: forum feed, communities, members,
// invitations. Communities are the circles of the Circles store and their posts SyyServer.posts (one
// model); every reply has the GenericBaseBean shape (code, message, is_complete, data).
package net.galbemex.syy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class Community {
    private final SyyServer s;
    private final Circles k;

    private Community(SyyServer s) {
        this.s = s;
        k = Circles.of(s);
    }

    static void register(SyyServer s) {
        Community m = new Community(s);
        Circles k = m.k;
        s.route("mobile/forum-recommend.htm", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject circle : k.circles) {
                if (circle.get("status").getAsInt() == 1 && !k.isMember(circle, c.uid())) {
                    rows.add(circle);
                }
            }
            rows.sort((a, b) -> a.get("highlight").getAsInt() != b.get("highlight").getAsInt()
                    ? b.get("highlight").getAsInt() - a.get("highlight").getAsInt() : m.memberNum(b) - m.memberNum(a));
            return m.communities(c, rows);
        });
        s.route("mobile/forum-follow.htm", c -> {
            String uid = c.me().get("uid").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject circle : k.circles) {
                if (k.isMember(circle, uid)) {
                    rows.add(circle);
                }
            }
            return m.communities(c, rows);
        });
        s.route("mobile/forum-my.htm", c -> {
            String uid = c.me().get("uid").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (int i = k.circles.size() - 1; i >= 0; i--) {
                if (k.manages(k.circles.get(i).get("circle_id").getAsInt(), uid)) {
                    rows.add(k.circles.get(i));
                }
            }
            return m.communities(c, rows);
        });
        s.route("mobile/forum-index.htm", c -> {
            String key = c.param("keywords").trim().toLowerCase();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject circle : k.circles) {
                if (circle.get("status").getAsInt() == 1 && (circle.get("name").getAsString() + " "
                        + circle.get("brief").getAsString()).toLowerCase().contains(key)) {
                    rows.add(circle);
                }
            }
            return m.communities(c, rows);
        });
        s.route("mobile/forum-join.htm", c -> k.join(s, c));
        s.route("mobile/forum-quit.htm", c -> k.quit(s, c));
        s.route("mobile/forum-create.htm", c -> {
            String uid = c.me().get("uid").getAsString();
            String name = c.param("name").trim();
            if (name.isEmpty()) {
                throw new SyyServer.Fail("社区名称不能为空");
            }
            if (c.param("brief").trim().isEmpty()) {
                throw new SyyServer.Fail("社区简介不能为空");
            }
            if (c.uploads.isEmpty()) {
                throw new SyyServer.Fail("请上传社区头像");
            }
            m.checkName(name);
            SyyServer.Upload image = c.uploads.containsKey("image") ? c.uploads.get("image") : c.uploads.values().iterator().next();
            JsonObject circle = new JsonObject();
            circle.addProperty("circle_id", s.newId());
            circle.addProperty("name", name);
            circle.addProperty("brief", c.param("brief").trim());
            circle.addProperty("icon", s.keep(image));
            circle.addProperty("status", 1);
            circle.addProperty("highlight", 0);
            circle.addProperty("sys_default", 0);
            circle.addProperty("class", 0);
            circle.addProperty("manager", uid);
            k.circles.add(circle);
            Set<String> members = new LinkedHashSet<>();
            members.add(uid);
            k.members.put(circle.get("circle_id").getAsInt(), members);
            return m.generic(s.reply(0, "社区创建成功"));
        });
        s.route("mobile/forum-detail.htm", c -> {
            JsonObject circle = k.circle(c.intParam("cid", 0));
            String manager = circle.get("manager").getAsString();
            JsonObject data = m.communityBean(circle);
            data.addProperty("manager_nick", k.nick(manager));
            data.addProperty("manager_uid", Integer.parseInt(manager));
            data.addProperty("member_num", m.memberNum(circle));
            data.addProperty("is_follow", k.isMember(circle, c.uid()) ? 1 : 0);
            return m.generic(s.ok(data));
        });
        s.route("mobile/forum-threads.htm", c -> {
            // The app names the page size "pageSie".
            if (!c.params.containsKey("pageSize")) {
                c.params.put("pageSize", c.param("pageSie"));
            }
            int cid = k.circle(c.intParam("cid", 0)).get("circle_id").getAsInt();
            return m.moments(c, k.pinnedFirst(k.postsOf(cid)));
        });
        s.route("mobile/forum-new.htm", c -> {
            List<JsonObject> rows = m.communityPosts();
            if ("comment".equals(c.param("type"))) {
                rows.sort((a, b) -> !a.get("last_reply").equals(b.get("last_reply"))
                        ? b.get("last_reply").getAsString().compareTo(a.get("last_reply").getAsString())
                        : m.lastActivity(b) - m.lastActivity(a));
            }
            return m.moments(c, rows);
        });
        s.route("mobile/forum-hot.htm", c -> {
            List<JsonObject> rows = m.communityPosts();
            rows.sort((a, b) -> m.heat(b) - m.heat(a));
            return m.moments(c, rows);
        });
        s.route("mobile/forum-secretlist.htm", c -> m.moments(c, k.pinnedFirst(k.postsOf(0))));
        s.route("mobile/cir-dynamic_top.htm", c -> {
            JsonObject post = m.managedPost(c);
            post.addProperty("is_top", 1 - post.get("is_top").getAsInt());
            JsonObject data = new JsonObject();
            data.add("top", post.get("is_top"));
            return m.generic(s.ok(post.get("is_top").getAsInt() == 1 ? "置顶成功" : "已取消置顶", data));
        });
        s.route("mobile/cir-highlight.htm", c -> {
            JsonObject post = m.managedPost(c);
            post.addProperty("highlight", 1 - post.get("highlight").getAsInt());
            JsonObject data = new JsonObject();
            data.add("highlight", post.get("highlight"));
            return m.generic(s.ok(post.get("highlight").getAsInt() == 1 ? "加精成功" : "已取消加精", data));
        });
        s.route("mobile/forum-update.htm", c -> {
            JsonObject circle = m.managed(c);
            String name = c.param("name").trim();
            if (name.isEmpty()) {
                throw new SyyServer.Fail("社区名称不能为空");
            }
            if (!name.equals(circle.get("name").getAsString())) {
                m.checkName(name);
            }
            circle.addProperty("name", name);
            return m.generic(s.reply(0, "修改成功"));
        });
        s.route("mobile/forum-members.htm", c -> {
            JsonObject circle = k.circle(c.intParam("cid", 0));
            String key = c.param("keyword").trim();
            List<String> rows = new ArrayList<>();
            for (String uid : k.members.get(circle.get("circle_id").getAsInt())) {
                if (k.nick(uid).contains(key)) {
                    rows.add(uid);
                }
            }
            return m.members(c.page(rows, 10));
        });
        s.route("mobile/forum-member_list.htm", c -> {
            JsonObject circle = k.circle(c.intParam("cid", 0));
            return m.members(new ArrayList<>(k.members.get(circle.get("circle_id").getAsInt())));
        });
        s.route("mobile/forum-friendlist.htm", c -> {
            String me = c.me().get("uid").getAsString();
            String key = c.param("keyword").trim();
            List<String> rows = new ArrayList<>();
            for (String uid : s.users.keySet()) {
                if (!uid.equals(me) && k.nick(uid).contains(key)) {
                    rows.add(uid);
                }
            }
            // The people whom the caller follows or who follow the caller first.
            rows.sort((a, b) -> (s.relation(me, b) > 0 ? 1 : 0) != (s.relation(me, a) > 0 ? 1 : 0)
                    ? (s.relation(me, b) > 0 ? 1 : 0) - (s.relation(me, a) > 0 ? 1 : 0) : Integer.parseInt(a) - Integer.parseInt(b));
            return m.members(c.page(rows, 10));
        });
        s.route("mobile/cir-invite_in.htm", c -> {
            // Every member may invite (the app offers the add tile to all of them).
            JsonObject me = c.me();
            JsonObject circle = k.circle(c.intParam("cid", 0));
            if (!k.isMember(circle, me.get("uid").getAsString())) {
                throw new SyyServer.Fail("请先加入该社区");
            }
            int cid = circle.get("circle_id").getAsInt();
            List<String> uids = m.uids(c);
            for (String uid : uids) {
                if (!s.users.containsKey(uid)) {
                    throw new SyyServer.Fail("用户不存在");
                }
                if (!k.isMember(circle, uid) && m.invite(cid, uid) == null) {
                    JsonObject invite = new JsonObject();
                    invite.addProperty("cid", cid);
                    invite.addProperty("uid", uid);
                    invite.add("by", me.get("uid"));
                    k.invites.add(invite);
                }
            }
            return m.generic(s.reply(0, "已发送邀请"));
        });
        s.route("mobile/cir-kick_out.htm", c -> {
            JsonObject circle = m.managed(c);
            for (String uid : m.uids(c)) {
                if (!uid.equals(circle.get("manager").getAsString())) {
                    k.members.get(circle.get("circle_id").getAsInt()).remove(uid);
                }
            }
            return m.generic(s.reply(0, "已删除"));
        });
        s.route("mobile/cir-invite_in_list.htm", c -> {
            String uid = c.me().get("uid").getAsString();
            JsonArray rows = new JsonArray();
            for (JsonObject invite : k.invites) {
                JsonObject circle = k.findCircle(invite.get("cid").getAsInt());
                if (uid.equals(invite.get("uid").getAsString()) && circle != null) {
                    JsonObject row = new JsonObject();
                    row.add("circle_id", circle.get("circle_id"));
                    row.add("name", circle.get("name"));
                    row.add("icon", circle.get("icon"));
                    row.addProperty("invite_by", k.nick(invite.get("by").getAsString()));
                    rows.add(row);
                }
            }
            return m.generic(s.ok(rows));
        });
        s.route("mobile/cir-deal_invite.htm", c -> {
            JsonObject me = c.me();
            String uid = me.get("uid").getAsString();
            JsonObject circle = k.circle(c.intParam("cid", 0));
            int cid = circle.get("circle_id").getAsInt();
            JsonObject invite = m.invite(cid, uid);
            if (invite == null) {
                throw new SyyServer.Fail("邀请不存在");
            }
            k.invites.remove(invite);
            if (c.intParam("status", 0) != 1) {
                return m.generic(s.reply(0, "已拒绝邀请"));
            }
            JsonObject reply = s.reply(0, "已加入社区");
            reply.addProperty("is_complete", k.members.get(cid).add(uid) ? Circles.mission(s, me, "FOLLOW_FORUM") : 0);
            return reply;
        });
        s.route("mobile/forum-share-", true, c -> SyyServer.Page.html(m.sharePage(k.circle(Circles.idInPath(c.path)))));
    }

    /** Adds is_complete 0 (no mission completed) to a reply. */
    private JsonObject generic(JsonObject reply) {
        reply.addProperty("is_complete", 0);
        return reply;
    }

    private void checkName(String name) {
        for (JsonObject circle : k.circles) {
            if (circle.get("name").getAsString().equals(name)) {
                throw new SyyServer.Fail("社区名称已存在");
            }
        }
    }

    private int memberNum(JsonObject circle) {
        return k.members.get(circle.get("circle_id").getAsInt()).size();
    }

    /** The community of the call's cid, when the caller manages it. */
    private JsonObject managed(SyyServer.Call c) {
        JsonObject circle = k.circle(c.intParam("cid", 0));
        if (!k.manages(circle.get("circle_id").getAsInt(), c.me().get("uid").getAsString())) {
            throw new SyyServer.Fail("只有社区管理员可以操作");
        }
        return circle;
    }

    /** The post of the call's tid, when the caller manages its community. */
    private JsonObject managedPost(SyyServer.Call c) {
        JsonObject post = k.post(c.intParam("tid", 0));
        if (!k.manages(post.get("cid").getAsInt(), c.me().get("uid").getAsString())) {
            throw new SyyServer.Fail("只有社区管理员可以操作");
        }
        return post;
    }

    private JsonObject invite(int cid, String uid) {
        for (JsonObject invite : k.invites) {
            if (invite.get("cid").getAsInt() == cid && invite.get("uid").getAsString().equals(uid)) {
                return invite;
            }
        }
        return null;
    }

    private List<String> uids(SyyServer.Call c) {
        List<String> uids = new ArrayList<>();
        for (String uid : c.param("u_ids").split(",")) {
            if (!uid.trim().isEmpty()) {
                uids.add(uid.trim());
            }
        }
        if (uids.isEmpty()) {
            throw new SyyServer.Fail("请选择成员");
        }
        return uids;
    }

    /** The posts of the communities (not of the secret circle), newest first. */
    private List<JsonObject> communityPosts() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject post : k.newestFirst()) {
            if (post.get("cid").getAsInt() != 0) {
                rows.add(post);
            }
        }
        return rows;
    }

    /** The newest id of the post and its comments (ids grow with time): orders replies within one second. */
    private int lastActivity(JsonObject post) {
        int last = post.get("tid").getAsInt();
        for (JsonObject comment : k.comments) {
            if (comment.get("well_type").getAsInt() == 0 && comment.get("tid").getAsInt() == post.get("tid").getAsInt()) {
                last = Math.max(last, comment.get("pid").getAsInt());
            }
        }
        return last;
    }

    private int heat(JsonObject post) {
        int tid = post.get("tid").getAsInt();
        return post.get("views").getAsInt() + 5 * k.likes(k.postLikes, tid) + 10 * k.commentCount(0, tid);
    }

    private JsonObject communityBean(JsonObject circle) {
        JsonObject bean = new JsonObject();
        for (String key : new String[]{"circle_id", "name", "brief", "icon", "status", "highlight"}) {
            bean.add(key, circle.get(key));
        }
        return bean;
    }

    private JsonObject communities(SyyServer.Call c, List<JsonObject> rows) {
        JsonArray page = new JsonArray();
        for (JsonObject circle : c.page(rows, 10)) {
            page.add(communityBean(circle));
        }
        return generic(s.ok(page));
    }

    private JsonObject members(List<String> uids) {
        JsonArray rows = new JsonArray();
        for (String uid : uids) {
            JsonObject member = new JsonObject();
            member.addProperty("uid", Integer.parseInt(uid));
            member.addProperty("nick", k.nick(uid));
            member.addProperty("avatar", k.avatar(uid));
            rows.add(member);
        }
        return generic(s.ok(rows));
    }

    /** A post as MomentBean for the viewer. is_follow is 1 where there is nobody to follow (the viewer's own or an
     * anonymous post), so the app offers no follow button there. */
    private JsonObject moment(JsonObject post, String viewer) {
        int tid = post.get("tid").getAsInt();
        String uid = post.get("uid").getAsString();
        boolean follows = uid.equals("0") || uid.equals(viewer)
                || (!viewer.isEmpty() && s.follows.containsKey(viewer) && s.follows.get(viewer).contains(uid));
        JsonObject bean = new JsonObject();
        bean.addProperty("tid", tid);
        bean.addProperty("uid", Integer.parseInt(uid));
        bean.addProperty("nick", k.nick(uid));
        bean.addProperty("avatar", k.avatar(uid));
        bean.addProperty("title", Circles.text(post.get("title").getAsString()));
        bean.add("content", post.get("brief"));
        bean.add("add_time", post.get("add_time"));
        bean.addProperty("like", k.likes(k.postLikes, tid));
        bean.addProperty("comment", k.commentCount(0, tid));
        bean.addProperty("is_like", k.liked(k.postLikes, tid, viewer) ? 1 : 0);
        bean.addProperty("is_follow", follows ? 1 : 0);
        bean.add("is_top", post.get("is_top"));
        bean.add("highlight", post.get("highlight"));
        bean.addProperty("is_manager", k.manages(post.get("cid").getAsInt(), viewer) ? 1 : 0);
        bean.add("small_photos", post.get("small_photos"));
        return bean;
    }

    private JsonObject moments(SyyServer.Call c, List<JsonObject> rows) {
        JsonArray page = new JsonArray();
        for (JsonObject post : c.page(rows, 10)) {
            page.add(moment(post, c.uid()));
        }
        return generic(s.ok(page));
    }

    private String sharePage(JsonObject circle) {
        StringBuilder body = new StringBuilder();
        body.append("<h2>").append(Circles.escape(circle.get("name").getAsString())).append("</h2>");
        body.append("<p>").append(Circles.escape(circle.get("brief").getAsString())).append("</p>");
        body.append("<p style=\"color:#888\">成员 ").append(memberNum(circle)).append(" · 管理员 ")
                .append(Circles.escape(k.nick(circle.get("manager").getAsString()))).append("</p><ul>");
        for (JsonObject post : k.postsOf(circle.get("circle_id").getAsInt())) {
            body.append("<li>").append(Circles.escape(Circles.text(post.get("title").getAsString()))).append("</li>");
        }
        body.append("</ul>");
        return Circles.html(circle.get("name").getAsString(), body.toString());
    }
}
