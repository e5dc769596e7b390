// Part of the replacement server (see SyyServer): circles, posts, topics, comments, likes, favourites, drafts,
// uploads and reposts. Circles and the communities of the community module are one model: this
// class keeps the store that Articles and Community share (circles and their members, invitations, topics, the
// comments of articles and posts in one pid space, likes, favourites, drafts, attachments); the posts themselves
// are SyyServer.posts. Seed content comes from the data file ("circle_users", "circle_classes", "circles",
// "circle_topics", "circle_posts", "circle_comments").
// A post is a JsonObject: tid, cid (0 = the secret circle), uid (shown; "0" when anonymous), author (the real
// uid), title, message (HTML), brief (plain text), photos, small_photos, quote (the reposted tid or 0), add_time,
// last_reply, views, is_top, highlight.
package net.galbemex.syy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

class Circles {
    /** The store of each running server (the store keeps no reference back to its server). */
    private static final Map<SyyServer, Circles> STORES = new WeakHashMap<>();

    final Map<String, JsonObject> users;
    final Map<String, Set<String>> follows;
    final List<JsonObject> posts;
    final List<JsonObject> classes = new ArrayList<>();
    /** Circles (communities): circle_id, name, brief, icon, status, highlight, sys_default, class, manager. */
    final List<JsonObject> circles = new ArrayList<>();
    /** circle_id to the uids of its members, in the order that they joined. */
    final Map<Integer, Set<String>> members = new HashMap<>();
    /** Pending invitations: cid, uid, by (the inviter's uid). */
    final List<JsonObject> invites = new ArrayList<>();
    /** Topics: id, cid, uid, title ("#name#"), brief, view, is_top, add_time. */
    final List<JsonObject> topics = new ArrayList<>();
    /** Comments and replies: pid, tid, well_type (1 article, 0 post), c_pid (0 for a comment), quote, uid,
     * content, add_time; oldest first. */
    final List<JsonObject> comments = new ArrayList<>();
    /** Likes: pid (an article's own pid or a comment) to uids, and post tid to uids. */
    final Map<Integer, Set<String>> pidLikes = new HashMap<>();
    final Map<Integer, Set<String>> postLikes = new HashMap<>();
    /** uid to the tids of the posts that the user keeps as favourites, oldest first. */
    final Map<String, LinkedHashSet<Integer>> favors = new HashMap<>();
    /** Drafts: id, uid, type, title, message, aids, circle_id, reproduce_tid, create_date. */
    final List<JsonObject> drafts = new ArrayList<>();
    /** Uploaded pictures by aid: aid, uid, photo, small_photo. */
    final Map<Integer, JsonObject> attachments = new HashMap<>();

    private Circles(SyyServer s) {
        users = s.users;
        follows = s.follows;
        posts = s.posts;
        for (JsonElement e : s.data.getAsJsonArray("circle_users")) {
            seedUser(e.getAsJsonObject());
        }
        for (JsonElement e : s.data.getAsJsonArray("circle_classes")) {
            classes.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : s.data.getAsJsonArray("circles")) {
            JsonObject circle = e.getAsJsonObject().deepCopy();
            Set<String> uids = new LinkedHashSet<>();
            for (JsonElement uid : circle.remove("members").getAsJsonArray()) {
                uids.add(uid.getAsString());
            }
            circles.add(circle);
            members.put(circle.get("circle_id").getAsInt(), uids);
        }
        for (JsonElement e : s.data.getAsJsonArray("circle_topics")) {
            topics.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : s.data.getAsJsonArray("circle_posts")) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject post = newPost(seed.get("tid").getAsInt(), seed.get("cid").getAsInt(),
                    seed.get("uid").getAsString(), seed.get("closed").getAsInt() == 1, seed.get("title").getAsString(),
                    seed.get("message").getAsString(), seed.getAsJsonArray("photos"), seed.getAsJsonArray("photos"),
                    seed.get("quote").getAsInt(), seed.get("add_time").getAsString());
            post.add("views", seed.get("views"));
            post.add("is_top", seed.get("is_top"));
            post.add("highlight", seed.get("highlight"));
            posts.add(post);
        }
        for (JsonElement e : s.data.getAsJsonArray("circle_comments")) {
            JsonObject comment = e.getAsJsonObject().deepCopy();
            comment.addProperty("well_type", 0);
            comments.add(comment);
        }
    }

    /** The store of the server (made on first use). */
    static Circles of(SyyServer s) {
        synchronized (STORES) {
            Circles k = STORES.get(s);
            if (k == null) {
                k = new Circles(s);
                STORES.put(s, k);
            }
            return k;
        }
    }

    /** A seed author: a user of the data file that no client can log in as (its token is ""). */
    private void seedUser(JsonObject seed) {
        JsonObject user = new JsonObject();
        String uid = seed.get("uid").getAsString();
        user.addProperty("uid", uid);
        user.addProperty("token", "");
        user.addProperty("mobile", "");
        user.addProperty("pwd", "");
        user.add("nick", seed.get("nick"));
        user.add("avatar", seed.get("avatar"));
        user.add("signature", seed.get("signature"));
        user.addProperty("gender", 0);
        user.addProperty("is_new_user", 0);
        user.addProperty("credits", 0);
        user.add("credits_list", new JsonArray());
        user.addProperty("invited_by", "");
        user.addProperty("wechat_openid", "");
        user.addProperty("alipay_id", "");
        user.addProperty("alipay_account", "");
        user.addProperty("redpack_num", 0);
        user.addProperty("redpack_amount", 0f);
        user.addProperty("new_msg", 0);
        users.put(uid, user);
        follows.put(uid, ConcurrentHashMap.newKeySet());
    }

    static void register(SyyServer s) {
        Circles k = of(s);
        s.route("mobile/cir-thread_info.htm", c -> {
            JsonObject post = k.post(c.intParam("tid", 0));
            post.addProperty("views", post.get("views").getAsInt() + 1);
            return s.ok(k.dongTai(post, c.uid()));
        });
        s.route("mobile/cir-circle_infos.htm", c -> {
            int cid = c.intParam("cid", 0);
            k.circle(cid);
            return s.ok(k.dongTaiPage(c, k.pinnedFirst(k.postsOf(cid))));
        });
        s.route("mobile/my-dynamics.htm", c -> {
            String uid = c.param("uid").isEmpty() ? c.me().get("uid").getAsString() : c.param("uid");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject post : k.newestFirst()) {
                if (uid.equals(post.get("uid").getAsString())) {
                    rows.add(post);
                }
            }
            return s.ok(k.dongTaiPage(c, rows));
        });
        s.route("mobile/cir-search_infos.htm", c -> {
            String key = c.param("keywords").trim().toLowerCase();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject post : k.newestFirst()) {
                if (!key.isEmpty() && (post.get("title").getAsString() + post.get("brief").getAsString()).toLowerCase().contains(key)) {
                    rows.add(post);
                }
            }
            return s.ok(k.dongTaiPage(c, rows));
        });
        s.route("mobile/cir-topic_info.htm", c -> k.topicReply(s, c));
        s.route("mobile/cir-topic_circles.htm", c -> k.topicReply(s, c));
        s.route("mobile/cir-like.htm", c -> {
            JsonObject me = c.me();
            String uid = c.uid();
            JsonObject data = new JsonObject();
            if (!c.param("pid").isEmpty()) {
                JsonObject comment = k.comment(c.intParam("pid", 0), 0);
                JsonObject post = k.post(comment.get("tid").getAsInt());
                boolean liked = k.toggle(k.pidLikes, comment.get("pid").getAsInt(), uid);
                if (liked) {
                    k.tellLike(s, me, comment, post.get("title").getAsString());
                }
                data.addProperty("like", k.likes(k.pidLikes, comment.get("pid").getAsInt()));
                return s.ok(liked ? "点赞成功" : "已取消点赞", data);
            }
            JsonObject post = k.post(c.intParam("tid", 0));
            int tid = post.get("tid").getAsInt();
            boolean liked = k.toggle(k.postLikes, tid, uid);
            if (liked) {
                s.message(post.get("author").getAsString(), 2, me, tid, 0, post.get("title").getAsString(), post.get("brief").getAsString());
            }
            data.addProperty("like", k.likes(k.postLikes, tid));
            data.addProperty("is_like", liked ? 1 : 0);
            JsonObject reply = s.ok(liked ? "点赞成功" : "已取消点赞", data);
            reply.addProperty("is_complete", 0);
            return reply;
        });
        s.route("mobile/cir-favor.htm", c -> {
            String uid = c.me().get("uid").getAsString();
            int tid = k.post(c.intParam("tid", 0)).get("tid").getAsInt();
            LinkedHashSet<Integer> mine = k.favors.computeIfAbsent(uid, x -> new LinkedHashSet<>());
            boolean favored = !mine.remove(tid);
            if (favored) {
                mine.add(tid);
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_favor", favored ? 1 : 0);
            data.addProperty("favorites", k.favorites(tid));
            return s.ok(favored ? "收藏成功" : "已取消收藏", data);
        });
        s.route("mobile/cir-del_message.htm", c -> {
            String uid = c.me().get("uid").getAsString();
            JsonObject post = k.post(c.intParam("id", 0));
            if (!k.mayDelete(post, uid)) {
                throw new SyyServer.Fail("无权删除该帖子");
            }
            k.posts.remove(post);
            k.postLikes.remove(post.get("tid").getAsInt());
            for (Set<Integer> tids : k.favors.values()) {
                tids.remove(post.get("tid").getAsInt());
            }
            JsonObject reply = s.reply(0, "删除成功");
            reply.addProperty("is_complete", 0);
            return reply;
        });
        s.route("mobile/cir-circle_comments.htm", c -> {
            int tid = k.post(c.intParam("tid", 0)).get("tid").getAsInt();
            List<JsonObject> rows = k.commentsOf(0, tid, 0);
            Collections.reverse(rows);
            return s.ok(k.commentPage(c, rows, 10));
        });
        s.route("mobile/cir-comment_replies.htm", c -> {
            JsonObject comment = k.comment(c.intParam("pid", 0), 0);
            return s.ok(k.commentPage(c, k.commentsOf(0, comment.get("tid").getAsInt(), comment.get("pid").getAsInt()), 10));
        });
        s.route("mobile/cir-reply.htm", c -> {
            JsonObject me = c.me();
            JsonObject post = k.post(c.intParam("tid", 0));
            k.addComment(s, me, 0, post.get("tid").getAsInt(), 0, null, c.param("message"));
            post.addProperty("last_reply", Clock.now());
            s.message(post.get("author").getAsString(), 1, me, post.get("tid").getAsInt(), 0, post.get("title").getAsString(), c.param("message"));
            s.mission(me, "POST_COMMENT");
            return s.reply(0, "评论成功");
        });
        s.route("mobile/cir-c_reply.htm", c -> {
            JsonObject me = c.me();
            JsonObject post = k.post(c.intParam("tid", 0));
            JsonObject to = k.replyTo(c, 0);
            JsonObject quote = k.quote(c, to);
            k.addComment(s, me, 0, post.get("tid").getAsInt(), to.get("pid").getAsInt(), quote, c.param("message"));
            post.addProperty("last_reply", Clock.now());
            JsonObject told = quote == null ? to : quote;
            s.message(told.get("uid").getAsString(), 1, me, post.get("tid").getAsInt(), 0, post.get("title").getAsString(), c.param("message"));
            s.mission(me, "POST_COMMENT");
            return s.reply(0, "回复成功");
        });
        s.route("mobile/cir-create_message.htm", c -> {
            JsonObject me = c.me();
            int cid = c.intParam("cid", 0);
            if (cid != 0 && !k.isMember(k.circle(cid), me.get("uid").getAsString())) {
                throw new SyyServer.Fail("请先加入该社区");
            }
            k.publish(s, c, me, cid, 0);
            return k.published(s, me);
        });
        s.route("mobile/cir-reproduce.htm", c -> {
            JsonObject me = c.me();
            int quote = c.intParam("quoteid", 0);
            if (quote != 0) {
                k.post(quote);
            }
            // A repost goes to the circle of the original (circle_id); a post without a quote names it as cid.
            int cid = quote != 0 ? c.intParam("circle_id", 0) : c.intParam("cid", 0);
            if (cid != 0) {
                k.circle(cid);
            }
            k.publish(s, c, me, cid, quote);
            return k.published(s, me);
        });
        s.route("mobile/cir-create_topic.htm", c -> {
            JsonObject me = c.me();
            String uid = me.get("uid").getAsString();
            JsonObject circle = k.circle(c.intParam("cid", 0));
            if (!k.isMember(circle, uid)) {
                throw new SyyServer.Fail("请先加入该社区");
            }
            String title = c.param("title").trim().replace("#", "");
            if (title.isEmpty()) {
                throw new SyyServer.Fail("标题不能为空");
            }
            if (k.topic("", "#" + title + "#") != null) {
                throw new SyyServer.Fail("该话题已存在");
            }
            JsonObject topic = new JsonObject();
            topic.addProperty("id", s.newId());
            topic.add("cid", circle.get("circle_id"));
            topic.addProperty("uid", uid);
            topic.addProperty("title", "#" + title + "#");
            topic.addProperty("brief", c.param("brief"));
            topic.addProperty("view", 0);
            topic.addProperty("is_top", 0);
            topic.addProperty("add_time", Clock.now());
            k.topics.add(topic);
            return s.reply(0, "话题发布成功");
        });
        s.route("mobile/cir-my_circles.htm", c -> {
            String uid = c.me().get("uid").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject circle : k.circles) {
                if (k.isMember(circle, uid)) {
                    rows.add(k.circleVO(circle, uid));
                }
            }
            return s.ok(SyyServer.array(c.page(rows, 100)));
        });
        s.route("mobile/cir-circle_classify.htm", c -> s.ok(SyyServer.array(k.classes)));
        s.route("mobile/cir-circles.htm", c -> {
            String key = c.param("keywords").trim().toLowerCase();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject circle : k.circles) {
                boolean inClass = c.param("cid").isEmpty() || c.param("cid").equals(circle.get("class").getAsString());
                if (inClass && circle.get("status").getAsInt() == 1 && circle.get("name").getAsString().toLowerCase().contains(key)) {
                    rows.add(k.circleVO(circle, c.uid()));
                }
            }
            return s.ok(SyyServer.array(c.page(rows, 20)));
        });
        s.route("mobile/cir-circle_topics.htm", c -> {
            String key = c.param("keywords").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (int i = k.topics.size() - 1; i >= 0; i--) {
                JsonObject topic = k.topics.get(i);
                if ((c.param("cid").isEmpty() || c.param("cid").equals(topic.get("cid").getAsString()))
                        && topic.get("title").getAsString().contains(key)) {
                    rows.add(topic);
                }
            }
            rows.sort((a, b) -> b.get("is_top").getAsInt() - a.get("is_top").getAsInt());
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject topic : c.page(rows, 10)) {
                page.add(k.huaTi(topic));
            }
            return s.ok(SyyServer.array(page));
        });
        s.route("mobile/cir-circle_head.htm", c -> {
            JsonObject circle = k.circle(c.intParam("cid", 0));
            JsonObject data = new JsonObject();
            data.add("circle_id", circle.get("circle_id"));
            data.add("name", circle.get("name"));
            data.add("icon", circle.get("icon"));
            data.add("brief", circle.get("brief"));
            data.addProperty("is_join", k.isMember(circle, c.uid()) ? 1 : 0);
            data.add("sys_default", circle.get("sys_default"));
            return s.ok(data);
        });
        s.route("mobile/cir-join_circle.htm", c -> k.join(s, c));
        s.route("mobile/cir-quit_circle.htm", c -> k.quit(s, c));
        s.route("mobile/cir-draft_add.htm", c -> {
            JsonObject draft = new JsonObject();
            draft.addProperty("id", String.valueOf(s.newId()));
            draft.addProperty("uid", c.me().get("uid").getAsString());
            k.fillDraft(draft, c);
            k.drafts.add(draft);
            return s.reply(0, "已保存到草稿箱");
        });
        s.route("mobile/cir-draft_edit.htm", c -> {
            k.fillDraft(k.draft(c.me(), c.param("id")), c);
            return s.reply(0, "草稿已保存");
        });
        s.route("mobile/cir-draft_del.htm", c -> {
            JsonObject me = c.me();
            for (String id : c.param("id").split(",")) {
                k.drafts.remove(k.draft(me, id.trim()));
            }
            return s.reply(0, "删除成功");
        });
        s.route("mobile/cir-drafts.htm", c -> {
            String uid = c.me().get("uid").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (int i = k.drafts.size() - 1; i >= 0; i--) {
                if (uid.equals(k.drafts.get(i).get("uid").getAsString())) {
                    rows.add(k.drafts.get(i));
                }
            }
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject draft : c.page(rows, 10)) {
                page.add(k.draftVO(draft));
            }
            return s.ok(SyyServer.array(page));
        });
        s.route("mobile/cir-draft_info.htm", c -> s.ok(k.draftVO(k.draft(c.me(), c.param("id")))));
        s.route("mobile/cir-upload_photos.htm", c -> {
            JsonObject me = c.me();
            if (c.uploads.isEmpty()) {
                throw new SyyServer.Fail("请选择图片");
            }
            String url = s.keep(c.uploads.values().iterator().next());
            JsonObject photo = new JsonObject();
            photo.addProperty("aid", s.newId());
            photo.add("uid", me.get("uid"));
            photo.addProperty("photo", url);
            photo.addProperty("small_photo", url);
            k.attachments.put(photo.get("aid").getAsInt(), photo);
            JsonObject data = new JsonObject();
            data.add("aid", photo.get("aid"));
            data.add("small_photo", photo.get("small_photo"));
            data.add("photo", photo.get("photo"));
            return s.ok("上传成功", data);
        });
        s.route("mobile/cir-del_photo.htm", c -> {
            JsonObject photo = k.attachments.get(c.intParam("aid", 0));
            if (photo == null || !photo.get("uid").getAsString().equals(c.me().get("uid").getAsString())) {
                throw new SyyServer.Fail("图片不存在");
            }
            k.attachments.remove(photo.get("aid").getAsInt());
            return s.reply(0, "删除成功");
        });
        s.route("mobile/cir-thread_content-", true, c -> {
            JsonObject post = k.post(idInPath(c.path));
            return SyyServer.Page.html(k.postPage(post));
        });
    }

    // ---- posts ----

    static JsonObject newPost(int tid, int cid, String author, boolean anonymous, String title, String message,
                              JsonArray photos, JsonArray smallPhotos, int quote, String time) {
        JsonObject post = new JsonObject();
        post.addProperty("tid", tid);
        post.addProperty("cid", cid);
        post.addProperty("uid", anonymous ? "0" : author);
        post.addProperty("author", author);
        post.addProperty("title", title);
        post.addProperty("message", message);
        post.addProperty("brief", text(message));
        post.add("photos", photos.deepCopy());
        post.add("small_photos", smallPhotos.deepCopy());
        post.addProperty("quote", quote);
        post.addProperty("add_time", time);
        post.addProperty("last_reply", time);
        post.addProperty("views", 0);
        post.addProperty("is_top", 0);
        post.addProperty("highlight", 0);
        return post;
    }

    /** Writes a new post of the caller from the call's title, message, closed and aids. */
    private void publish(SyyServer s, SyyServer.Call c, JsonObject me, int cid, int quote) {
        String uid = me.get("uid").getAsString();
        if (quote == 0 && c.param("title").trim().isEmpty()) {
            throw new SyyServer.Fail("标题不能为空");
        }
        if (c.param("message").trim().isEmpty()) {
            throw new SyyServer.Fail("内容不能为空");
        }
        JsonArray photos = new JsonArray();
        JsonArray smallPhotos = new JsonArray();
        for (String aid : c.param("aids").split(",")) {
            JsonObject photo = aid.trim().isEmpty() ? null : attachments.get(Integer.parseInt(aid.trim()));
            if (photo != null && uid.equals(photo.get("uid").getAsString())) {
                photos.add(photo.get("photo"));
                smallPhotos.add(photo.get("small_photo"));
            }
        }
        if (photos.size() > 9) {
            throw new SyyServer.Fail("最多上传9张图片");
        }
        JsonObject post = newPost(s.newId(), cid, uid, "1".equals(c.param("closed")), c.param("title").trim(),
                c.param("message"), photos, smallPhotos, quote, Clock.now());
        // The community module sends the plain text that its lists show as brief.
        if (!c.param("brief").trim().isEmpty()) {
            post.addProperty("brief", c.param("brief").trim());
        }
        posts.add(post);
    }

    /** The reply to a new post: POST_THREAD counted; is_complete 1 when that earned a red packet. */
    private JsonObject published(SyyServer s, JsonObject me) {
        JsonObject reply = s.reply(0, "发布成功");
        reply.addProperty("is_complete", mission(s, me, "POST_THREAD"));
        return reply;
    }

    JsonObject post(int tid) {
        for (JsonObject post : posts) {
            if (post.get("tid").getAsInt() == tid) {
                return post;
            }
        }
        throw new SyyServer.Fail("帖子不存在或已删除");
    }

    JsonObject findPost(int tid) {
        for (JsonObject post : posts) {
            if (post.get("tid").getAsInt() == tid) {
                return post;
            }
        }
        return null;
    }

    List<JsonObject> newestFirst() {
        List<JsonObject> rows = new ArrayList<>(posts);
        Collections.reverse(rows);
        return rows;
    }

    /** The posts of a circle (cid 0: the secret circle), newest first. */
    List<JsonObject> postsOf(int cid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject post : newestFirst()) {
            if (post.get("cid").getAsInt() == cid) {
                rows.add(post);
            }
        }
        return rows;
    }

    List<JsonObject> pinnedFirst(List<JsonObject> rows) {
        rows.sort((a, b) -> b.get("is_top").getAsInt() - a.get("is_top").getAsInt());
        return rows;
    }

    boolean mayDelete(JsonObject post, String uid) {
        return !uid.isEmpty() && (uid.equals(post.get("author").getAsString()) || manages(post.get("cid").getAsInt(), uid));
    }

    int commentCount(int wellType, int tid) {
        int count = 0;
        for (JsonObject comment : comments) {
            count += comment.get("well_type").getAsInt() == wellType && comment.get("tid").getAsInt() == tid ? 1 : 0;
        }
        return count;
    }

    int favorites(int tid) {
        int count = 0;
        for (Set<Integer> tids : favors.values()) {
            count += tids.contains(tid) ? 1 : 0;
        }
        return count;
    }

    /** A post as DongTaiVO for the viewer ("" when anonymous). */
    JsonObject dongTai(JsonObject post, String viewer) {
        int tid = post.get("tid").getAsInt();
        int cid = post.get("cid").getAsInt();
        JsonObject circle = findCircle(cid);
        JsonObject vo = new JsonObject();
        vo.addProperty("tid", tid);
        vo.addProperty("uid", post.get("uid").getAsInt());
        vo.addProperty("nick", nick(post.get("uid").getAsString()));
        vo.addProperty("avatar", avatar(post.get("uid").getAsString()));
        vo.addProperty("circle_id", cid);
        vo.addProperty("circle_name", circle == null ? "悄悄话" : circle.get("name").getAsString());
        vo.addProperty("circle_icon", circle == null ? "" : circle.get("icon").getAsString());
        vo.add("title", post.get("title"));
        vo.add("message", post.get("message"));
        vo.add("add_time", post.get("add_time"));
        vo.add("views", post.get("views"));
        vo.addProperty("like", likes(postLikes, tid));
        vo.addProperty("is_like", liked(postLikes, tid, viewer) ? 1 : 0);
        vo.addProperty("comment", commentCount(0, tid));
        vo.addProperty("favorites", favorites(tid));
        vo.addProperty("is_favor", favors.containsKey(viewer) && favors.get(viewer).contains(tid) ? 1 : 0);
        vo.add("is_top", post.get("is_top"));
        vo.addProperty("is_del", mayDelete(post, viewer) ? 1 : 0);
        vo.add("photos", post.get("photos"));
        vo.add("small_photos", post.get("small_photos"));
        JsonObject quoted = findPost(post.get("quote").getAsInt());
        if (quoted == null) {
            vo.add("original_thread", null);
        } else {
            JsonObject original = new JsonObject();
            original.add("id", quoted.get("tid"));
            original.add("title", quoted.get("title"));
            vo.add("original_thread", original);
        }
        return vo;
    }

    private JsonArray dongTaiPage(SyyServer.Call c, List<JsonObject> rows) {
        JsonArray page = new JsonArray();
        for (JsonObject post : c.page(rows, 10)) {
            page.add(dongTai(post, c.uid()));
        }
        return page;
    }

    String postPage(JsonObject post) {
        StringBuilder body = new StringBuilder();
        body.append("<h2>").append(escape(post.get("title").getAsString())).append("</h2>");
        body.append("<p style=\"color:#888\">").append(escape(nick(post.get("uid").getAsString())))
                .append(" · ").append(post.get("add_time").getAsString()).append("</p>");
        body.append("<div>").append(noScript(post.get("message").getAsString())).append("</div>");
        for (JsonElement photo : post.getAsJsonArray("photos")) {
            if (!photo.getAsString().isEmpty()) {
                body.append("<p><img style=\"max-width:100%\" src=\"").append(escape(photo.getAsString())).append("\"></p>");
            }
        }
        return html(post.get("title").getAsString(), body.toString());
    }

    // ---- topics ----

    /** The topic by id, or by name ("x" or "#x#"); null when there is none. */
    JsonObject topic(String id, String name) {
        String title = name.startsWith("#") ? name : "#" + name + "#";
        for (JsonObject topic : topics) {
            if (id.isEmpty() ? topic.get("title").getAsString().equals(title) : topic.get("id").getAsString().equals(id)) {
                return topic;
            }
        }
        return null;
    }

    /** {info: the topic, circles: a page of its posts}; the topic's views count up. */
    private JsonObject topicReply(SyyServer s, SyyServer.Call c) {
        JsonObject topic = topic(c.param("id"), c.param("name"));
        if (topic == null) {
            throw new SyyServer.Fail("话题不存在");
        }
        if (c.intParam("page", 1) == 1) {
            topic.addProperty("view", topic.get("view").getAsInt() + 1);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject post : postsOf(topic.get("cid").getAsInt())) {
            if (post.get("title").getAsString().contains(topic.get("title").getAsString())) {
                rows.add(post);
            }
        }
        JsonObject data = new JsonObject();
        data.add("info", huaTi(topic));
        data.add("circles", dongTaiPage(c, rows));
        return s.ok(data);
    }

    private JsonObject huaTi(JsonObject topic) {
        JsonObject circle = findCircle(topic.get("cid").getAsInt());
        String uid = topic.get("uid").getAsString();
        JsonObject vo = new JsonObject();
        vo.addProperty("id", topic.get("id").getAsString());
        vo.add("title", topic.get("title"));
        vo.add("brief", topic.get("brief"));
        vo.addProperty("avatar", avatar(uid));
        vo.addProperty("nick", nick(uid));
        vo.addProperty("uid", uid);
        vo.add("view", topic.get("view"));
        vo.add("is_top", topic.get("is_top"));
        vo.add("cid", topic.get("cid"));
        vo.addProperty("circle_name", circle == null ? "" : circle.get("name").getAsString());
        return vo;
    }

    // ---- circles and members ----

    JsonObject findCircle(int cid) {
        for (JsonObject circle : circles) {
            if (circle.get("circle_id").getAsInt() == cid) {
                return circle;
            }
        }
        return null;
    }

    JsonObject circle(int cid) {
        JsonObject circle = findCircle(cid);
        if (circle == null) {
            throw new SyyServer.Fail("社区不存在");
        }
        return circle;
    }

    boolean isMember(JsonObject circle, String uid) {
        return members.get(circle.get("circle_id").getAsInt()).contains(uid);
    }

    boolean manages(int cid, String uid) {
        JsonObject circle = findCircle(cid);
        return circle != null && !uid.isEmpty() && uid.equals(circle.get("manager").getAsString());
    }

    JsonObject circleVO(JsonObject circle, String viewer) {
        int cid = circle.get("circle_id").getAsInt();
        List<JsonObject> rows = postsOf(cid);
        JsonObject vo = new JsonObject();
        vo.addProperty("circle_id", cid);
        vo.add("name", circle.get("name"));
        vo.addProperty("last_post", rows.isEmpty() ? "" : text(rows.get(0).get("title").getAsString()));
        vo.addProperty("is_new", !rows.isEmpty() && rows.get(0).get("add_time").getAsString().startsWith(Clock.today()) ? 1 : 0);
        vo.add("brief", circle.get("brief"));
        vo.add("icon", circle.get("icon"));
        vo.addProperty("is_join", isMember(circle, viewer) ? 1 : 0);
        vo.add("sys_default", circle.get("sys_default"));
        return vo;
    }

    /** Joins the caller to cid (cir-join_circle and forum-join): FOLLOW_FORUM counted. */
    JsonObject join(SyyServer s, SyyServer.Call c) {
        JsonObject me = c.me();
        JsonObject circle = circle(c.intParam("cid", 0));
        if (!members.get(circle.get("circle_id").getAsInt()).add(me.get("uid").getAsString())) {
            throw new SyyServer.Fail("已加入该社区");
        }
        invites.removeIf(i -> i.get("cid").getAsInt() == circle.get("circle_id").getAsInt()
                && i.get("uid").getAsString().equals(me.get("uid").getAsString()));
        JsonObject reply = s.reply(0, "加入成功");
        reply.addProperty("is_complete", mission(s, me, "FOLLOW_FORUM"));
        return reply;
    }

    /** Takes the caller out of cid (cir-quit_circle and forum-quit); the manager stays. */
    JsonObject quit(SyyServer s, SyyServer.Call c) {
        String uid = c.me().get("uid").getAsString();
        JsonObject circle = circle(c.intParam("cid", 0));
        if (manages(circle.get("circle_id").getAsInt(), uid)) {
            throw new SyyServer.Fail("管理员不能退出自己的社区");
        }
        if (!members.get(circle.get("circle_id").getAsInt()).remove(uid)) {
            throw new SyyServer.Fail("尚未加入该社区");
        }
        JsonObject reply = s.reply(0, "已退出");
        reply.addProperty("is_complete", 0);
        return reply;
    }

    // ---- comments (articles and posts) ----

    /** The comment or reply pid, of an article or a post. */
    JsonObject comment(int pid) {
        for (JsonObject comment : comments) {
            if (comment.get("pid").getAsInt() == pid) {
                return comment;
            }
        }
        throw new SyyServer.Fail("评论不存在");
    }

    /** The comment or reply pid of an article (wellType 1) or a post (0). */
    JsonObject comment(int pid, int wellType) {
        JsonObject comment = comment(pid);
        if (comment.get("well_type").getAsInt() != wellType) {
            throw new SyyServer.Fail("评论不存在");
        }
        return comment;
    }

    /** The comments (cPid 0) or the replies of comment cPid, oldest first. */
    List<JsonObject> commentsOf(int wellType, int tid, int cPid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (comment.get("well_type").getAsInt() == wellType && comment.get("tid").getAsInt() == tid
                    && comment.get("c_pid").getAsInt() == cPid) {
                rows.add(comment);
            }
        }
        return rows;
    }

    JsonObject addComment(SyyServer s, JsonObject me, int wellType, int tid, int cPid, JsonObject quote, String message) {
        if (message.trim().isEmpty()) {
            throw new SyyServer.Fail("评论不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("pid", s.newId());
        comment.addProperty("tid", tid);
        comment.addProperty("well_type", wellType);
        comment.addProperty("c_pid", cPid);
        comment.addProperty("quote", quote == null ? 0 : quote.get("pid").getAsInt());
        comment.add("uid", me.get("uid"));
        comment.addProperty("content", message);
        comment.addProperty("add_time", Clock.now());
        comments.add(comment);
        return comment;
    }

    /** The comment that a reply call answers (c_pid) of the thread; wellType 0 post, 1 article. */
    JsonObject replyTo(SyyServer.Call c, int wellType) {
        JsonObject to = comment(c.intParam("c_pid", 0), wellType);
        if (to.get("tid").getAsInt() != c.intParam("tid", 0) || to.get("c_pid").getAsInt() != 0) {
            throw new SyyServer.Fail("评论不存在");
        }
        return to;
    }

    /** The quoted reply (quotepid) of a reply call to the comment to, or null. */
    JsonObject quote(SyyServer.Call c, JsonObject to) {
        if (c.param("quotepid").isEmpty()) {
            return null;
        }
        JsonObject quote = comment(c.intParam("quotepid", 0), to.get("well_type").getAsInt());
        if (quote.get("c_pid").getAsInt() != to.get("pid").getAsInt()) {
            throw new SyyServer.Fail("评论不存在");
        }
        return quote;
    }

    List<JsonObject> commentPage(SyyServer.Call c, List<JsonObject> rows, int size) {
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject comment : c.page(rows, size)) {
            page.add(commentVO(comment, c.uid()));
        }
        return page;
    }

    /** A comment or reply as CommentVO; a reply that quotes another reply names its author. */
    JsonObject commentVO(JsonObject comment, String viewer) {
        int pid = comment.get("pid").getAsInt();
        String uid = comment.get("uid").getAsString();
        String content = comment.get("content").getAsString();
        for (JsonObject quoted : comments) {
            if (quoted.get("pid").getAsInt() == comment.get("quote").getAsInt()) {
                content = "回复 " + nick(quoted.get("uid").getAsString()) + "：" + content;
            }
        }
        JsonObject vo = new JsonObject();
        vo.addProperty("pid", String.valueOf(pid));
        vo.addProperty("uid", uid);
        vo.addProperty("nick", nick(uid));
        vo.addProperty("avatar", avatar(uid));
        vo.addProperty("content", content);
        vo.add("add_time", comment.get("add_time"));
        vo.addProperty("like", likes(pidLikes, pid));
        vo.addProperty("mylike", liked(pidLikes, pid, viewer) ? 1 : 0);
        vo.addProperty("reply", commentsOf(comment.get("well_type").getAsInt(), comment.get("tid").getAsInt(), pid).size());
        return vo;
    }

    /** Tells the author of a comment that the caller liked it; title is the article's or post's. */
    void tellLike(SyyServer s, JsonObject me, JsonObject comment, String title) {
        s.message(comment.get("uid").getAsString(), 2, me, comment.get("tid").getAsInt(), comment.get("well_type").getAsInt(),
                title, comment.get("content").getAsString());
    }

    // ---- likes ----

    /** Toggles the uid in the set of id; true when it is now in. */
    boolean toggle(Map<Integer, Set<String>> likes, int id, String uid) {
        Set<String> uids = likes.computeIfAbsent(id, x -> new LinkedHashSet<>());
        if (uids.remove(uid)) {
            return false;
        }
        uids.add(uid);
        return true;
    }

    int likes(Map<Integer, Set<String>> likes, int id) {
        return likes.containsKey(id) ? likes.get(id).size() : 0;
    }

    boolean liked(Map<Integer, Set<String>> likes, int id, String uid) {
        return likes.containsKey(id) && likes.get(id).contains(uid);
    }

    // ---- drafts ----

    private JsonObject draft(JsonObject me, String id) {
        for (JsonObject draft : drafts) {
            if (draft.get("id").getAsString().equals(id) && draft.get("uid").equals(me.get("uid"))) {
                return draft;
            }
        }
        throw new SyyServer.Fail("草稿不存在");
    }

    private void fillDraft(JsonObject draft, SyyServer.Call c) {
        draft.addProperty("type", c.intParam("type", 1));
        draft.addProperty("title", c.param("title"));
        draft.addProperty("message", c.param("message"));
        draft.addProperty("aids", c.param("aids"));
        draft.addProperty("circle_id", c.intParam("circle_id", 0));
        draft.addProperty("reproduce_tid", c.intParam("reproduce_tid", 0));
        draft.addProperty("create_date", Clock.now());
    }

    /** A draft as DongTaiTrashVO: its pictures from the aids, its topic from a "#name#" at the title's start. */
    private JsonObject draftVO(JsonObject draft) {
        JsonArray mainpic = new JsonArray();
        List<String> aids = new ArrayList<>();
        for (String aid : draft.get("aids").getAsString().split(",")) {
            JsonObject photo = aid.trim().isEmpty() ? null : attachments.get(Integer.parseInt(aid.trim()));
            if (photo != null) {
                mainpic.add(photo.get("photo"));
                aids.add(aid.trim());
            }
        }
        String title = draft.get("title").getAsString();
        JsonArray topicNames = new JsonArray();
        if (title.startsWith("#") && title.indexOf('#', 1) > 0) {
            JsonObject name = new JsonObject();
            name.addProperty("name", title.substring(1, title.indexOf('#', 1)));
            topicNames.add(name);
        }
        JsonObject circle = findCircle(draft.get("circle_id").getAsInt());
        JsonObject quoted = findPost(draft.get("reproduce_tid").getAsInt());
        String message = text(draft.get("message").getAsString());
        JsonObject vo = new JsonObject();
        vo.add("id", draft.get("id"));
        vo.add("type", draft.get("type"));
        vo.addProperty("title", title);
        vo.add("message", draft.get("message"));
        vo.addProperty("pic", !message.isEmpty() ? message : mainpic.size() > 0 ? "[图片]" : "");
        vo.add("create_date", draft.get("create_date"));
        vo.add("circle_id", draft.get("circle_id"));
        vo.addProperty("circle_name", circle == null ? "" : circle.get("name").getAsString());
        vo.add("mainpic", mainpic);
        vo.addProperty("mainpic_aid", String.join(",", aids));
        vo.add("topics", topicNames);
        if (quoted == null) {
            vo.add("reproduce", null);
        } else {
            JsonObject reproduce = new JsonObject();
            reproduce.add("tid", quoted.get("tid"));
            reproduce.add("title", quoted.get("title"));
            vo.add("reproduce", reproduce);
        }
        return vo;
    }

    // ---- helpers ----

    /** The nick that others see (uid "0": anonymous). */
    String nick(String uid) {
        JsonObject user = users.get(uid);
        return user == null ? "匿名用户" : user.get("nick").getAsString();
    }

    String avatar(String uid) {
        JsonObject user = users.get(uid);
        return user == null ? "" : user.get("avatar").getAsString();
    }

    /** Counts a mission step; 1 when the step earned the user a red packet (redpack_num went up). */
    static int mission(SyyServer s, JsonObject user, String key) {
        int before = user.get("redpack_num").getAsInt();
        s.mission(user, key);
        return user.get("redpack_num").getAsInt() > before ? 1 : 0;
    }

    /** The number in a path such as "mobile/cir-share-12.htm". */
    static int idInPath(String path) {
        String name = path.substring(path.lastIndexOf('-') + 1).replace(".htm", "");
        try {
            return Integer.parseInt(name);
        } catch (NumberFormatException e) {
            throw new SyyServer.Fail("页面不存在");
        }
    }

    /** Plain text of HTML. */
    static String text(String html) {
        return html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** HTML that users wrote, without scripts. */
    static String noScript(String html) {
        return html.replaceAll("(?is)<script.*?</script>", "");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + escape(title)
                + "</title></head><body style=\"font-family:sans-serif;color:#333;padding:12px\">" + body + "</body></html>";
    }
}
