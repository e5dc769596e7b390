// Part of the replacement server (see SyyServer): boards, articles, special topics, comments, likes, favourites.
// The content comes from the data file: "boards" (id, name; one is "量化"), "articles" (id, pid (the
// article's own post id, which its likes use), fid (board), topic (special topic or 0), title, img, type,
// source_name, add_time, views, tags (coins), message), "special_topics" (id, title, img), "community_banner"
// (image, article: the id that a tap opens) and "article_comments". Comments, replies and likes are kept in the Circles store (one pid space
// with the comments of posts); favourites of articles here.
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

class Articles {
    private final Circles k;
    private final List<JsonObject> boards = new ArrayList<>();
    /** The articles, newest first. */
    private final List<JsonObject> articles = new ArrayList<>();
    private final List<JsonObject> topics = new ArrayList<>();
    /** uid to the ids of the articles that the user keeps as favourites, oldest first. */
    private final Map<String, LinkedHashSet<Integer>> favors = new HashMap<>();

    private Articles(SyyServer s) {
        k = Circles.of(s);
        for (JsonElement e : s.data.getAsJsonArray("boards")) {
            boards.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : s.data.getAsJsonArray("articles")) {
            articles.add(e.getAsJsonObject().deepCopy());
        }
        articles.sort((a, b) -> b.get("add_time").getAsString().compareTo(a.get("add_time").getAsString()));
        for (JsonElement e : s.data.getAsJsonArray("special_topics")) {
            topics.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : s.data.getAsJsonArray("article_comments")) {
            JsonObject comment = e.getAsJsonObject().deepCopy();
            comment.addProperty("well_type", 1);
            k.comments.add(comment);
        }
    }

    static void register(SyyServer s) {
        Articles a = new Articles(s);
        Circles k = a.k;
        s.route("mobile/community-boardlist.htm", c -> {
            JsonArray rows = new JsonArray();
            for (JsonObject board : a.boards) {
                JsonObject row = new JsonObject();
                row.add("id", board.get("id"));
                row.add("name", board.get("name"));
                rows.add(row);
            }
            return s.ok(rows);
        });
        s.route("mobile/community-boardinfo.htm", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject article : a.articles) {
                if (article.get("fid").getAsString().equals(c.param("fid"))) {
                    rows.add(article);
                }
            }
            return s.ok(a.newsPage(c, rows));
        });
        s.route("mobile/community-todayhot.htm", c -> {
            List<JsonObject> rows = new ArrayList<>(a.articles);
            rows.sort((x, y) -> a.heat(y) - a.heat(x));
            return s.ok(a.newsPage(c, rows));
        });
        s.route("mobile/community-topiclist.htm", c -> s.ok(SyyServer.array(a.topics)));
        s.route("mobile/community-topicinfo.htm", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject article : a.articles) {
                if (article.get("topic").getAsString().equals(c.param("fid"))) {
                    rows.add(article);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", a.newsPage(c, rows));
            return s.ok(data);
        });
        s.route("mobile/community-search.htm", c -> {
            String key = c.param("keywords").trim().toLowerCase();
            if (key.isEmpty()) {
                throw new SyyServer.Fail("请输入搜索内容");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject article : a.articles) {
                if (article.get("title").getAsString().toLowerCase().contains(key)) {
                    rows.add(article);
                }
            }
            return s.ok(a.newsPage(c, rows));
        });
        s.route("mobile/community-threadinfo.htm", c -> {
            JsonObject article = a.article(c.intParam("tid", 0));
            article.addProperty("views", article.get("views").getAsInt() + 1);
            return s.ok(a.info(article, c));
        });
        s.route("mobile/community-comments.htm", c -> {
            int id = a.article(c.intParam("tid", 0)).get("id").getAsInt();
            List<JsonObject> rows = k.commentsOf(1, id, 0);
            Collections.reverse(rows);
            return s.ok(k.commentPage(c, rows, 10));
        });
        s.route("mobile/community-reply.htm", c -> {
            JsonObject me = c.me();
            int id = a.article(c.intParam("tid", 0)).get("id").getAsInt();
            k.addComment(s, me, 1, id, 0, null, c.param("message"));
            s.mission(me, "POST_COMMENT");
            return s.reply(0, "评论成功");
        });
        s.route("mobile/community-c_comments.htm", c -> {
            JsonObject comment = k.comment(c.intParam("c_pid", 0), 1);
            return s.ok(k.commentPage(c, k.commentsOf(1, comment.get("tid").getAsInt(), comment.get("pid").getAsInt()), 10));
        });
        s.route("mobile/community-c_reply.htm", c -> {
            JsonObject me = c.me();
            JsonObject article = a.article(c.intParam("tid", 0));
            JsonObject to = k.replyTo(c, 1);
            JsonObject quote = k.quote(c, to);
            k.addComment(s, me, 1, article.get("id").getAsInt(), to.get("pid").getAsInt(), quote, c.param("message"));
            JsonObject told = quote == null ? to : quote;
            s.message(told.get("uid").getAsString(), 1, me, article.get("id").getAsInt(), 1, article.get("title").getAsString(), c.param("message"));
            s.mission(me, "POST_COMMENT");
            return s.reply(0, "回复成功");
        });
        s.route("mobile/community-like.htm", c -> {
            JsonObject me = c.me();
            int pid = c.intParam("pid", 0);
            // The pid of an article itself, or of a comment or reply of an article or a post.
            JsonObject comment = a.byPid(pid) == null ? k.comment(pid) : null;
            boolean on = k.toggle(k.pidLikes, pid, me.get("uid").getAsString());
            if (on && comment != null) {
                int tid = comment.get("tid").getAsInt();
                k.tellLike(s, me, comment, comment.get("well_type").getAsInt() == 1 ? a.article(tid).get("title").getAsString()
                        : k.post(tid).get("title").getAsString());
            }
            JsonObject data = new JsonObject();
            data.addProperty("like", k.likes(k.pidLikes, pid));
            return s.ok(on ? "点赞成功" : "已取消点赞", data);
        });
        s.route("mobile/community-favorite.htm", c -> {
            String uid = c.me().get("uid").getAsString();
            int id = a.article(c.intParam("tid", 0)).get("id").getAsInt();
            LinkedHashSet<Integer> mine = a.favors.computeIfAbsent(uid, x -> new LinkedHashSet<>());
            boolean favored = !mine.remove(id);
            if (favored) {
                mine.add(id);
            }
            JsonObject data = new JsonObject();
            data.addProperty("favorite", a.favorites(id));
            data.addProperty("is_favor", favored ? 1 : 0);
            return s.ok(favored ? "收藏成功" : "已取消收藏", data);
        });
        s.route("mobile/my-favor.htm", c -> {
            String uid = c.me().get("uid").getAsString();
            boolean articles = c.intParam("well_type", 1) == 1;
            List<Integer> ids = new ArrayList<>(articles ? a.favors.getOrDefault(uid, new LinkedHashSet<>())
                    : k.favors.getOrDefault(uid, new LinkedHashSet<>()));
            Collections.reverse(ids);
            JsonArray rows = new JsonArray();
            for (int id : c.page(ids, 10)) {
                rows.add(articles ? a.newsVO(a.article(id)) : k.dongTai(k.post(id), uid));
            }
            return s.ok(rows);
        });
        s.route("mobile/my-comments.htm", c -> {
            String uid = c.me().get("uid").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (int i = k.comments.size() - 1; i >= 0; i--) {
                JsonObject comment = k.comments.get(i);
                if (comment.get("well_type").getAsInt() == 1 && uid.equals(comment.get("uid").getAsString())) {
                    rows.add(comment);
                }
            }
            JsonArray page = new JsonArray();
            for (JsonObject comment : c.page(rows, 10)) {
                JsonObject row = new JsonObject();
                row.addProperty("pid", comment.get("pid").getAsString());
                row.add("tid", comment.get("tid"));
                row.add("title", a.article(comment.get("tid").getAsInt()).get("title"));
                row.add("message", comment.get("content"));
                row.add("create_date", comment.get("add_time"));
                page.add(row);
            }
            return s.ok(page);
        });
        s.route("mobile/community-del_comment.htm", c -> {
            String uid = c.me().get("uid").getAsString();
            JsonObject comment = k.comment(c.intParam("pid", 0), 1);
            if (!uid.equals(comment.get("uid").getAsString())) {
                throw new SyyServer.Fail("只能删除自己的评论");
            }
            int pid = comment.get("pid").getAsInt();
            k.comments.removeIf(x -> x.get("well_type").getAsInt() == 1 && (x.get("pid").getAsInt() == pid || x.get("c_pid").getAsInt() == pid));
            k.pidLikes.remove(pid);
            return s.reply(0, "删除成功");
        });
        s.route("mobile/community-get_relate.htm", c -> {
            JsonArray rows = new JsonArray();
            for (JsonObject article : a.articles) {
                for (JsonElement tag : article.getAsJsonArray("tags")) {
                    if (tag.getAsString().equalsIgnoreCase(c.param("tag").trim())) {
                        JsonObject row = new JsonObject();
                        row.add("id", article.get("id"));
                        row.add("title", article.get("title"));
                        rows.add(row);
                    }
                }
            }
            return s.ok(rows);
        });
        s.route("mobile/community-carousellist.htm", c -> {
            // Each picture opens its article's page on this server.
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("community_banner")) {
                JsonObject row = new JsonObject();
                row.add("image", e.getAsJsonObject().get("image"));
                row.addProperty("url", s.url() + "mobile/cir-share-" + e.getAsJsonObject().get("article").getAsInt() + ".htm");
                rows.add(row);
            }
            return s.ok(rows);
        });
        // The article page of TopicInfoActivity's WebView; ShareUtils shares posts under the same path.
        s.route("mobile/cir-share-", true, c -> {
            int id = Circles.idInPath(c.path);
            JsonObject post = k.findPost(id);
            return SyyServer.Page.html(post != null ? k.postPage(post) : a.page(a.article(id)));
        });
    }

    private JsonObject article(int id) {
        for (JsonObject article : articles) {
            if (article.get("id").getAsInt() == id) {
                return article;
            }
        }
        throw new SyyServer.Fail("文章不存在");
    }

    /** The article whose own pid this is, or null. */
    private JsonObject byPid(int pid) {
        for (JsonObject article : articles) {
            if (article.get("pid").getAsInt() == pid) {
                return article;
            }
        }
        return null;
    }

    private int favorites(int id) {
        int count = 0;
        for (LinkedHashSet<Integer> ids : favors.values()) {
            count += ids.contains(id) ? 1 : 0;
        }
        return count;
    }

    /** How hot an article is today: views, likes and comments. */
    private int heat(JsonObject article) {
        return article.get("views").getAsInt() + 5 * k.likes(k.pidLikes, article.get("pid").getAsInt())
                + 10 * k.commentCount(1, article.get("id").getAsInt());
    }

    private JsonObject newsVO(JsonObject article) {
        JsonObject vo = new JsonObject();
        for (String key : new String[]{"id", "title", "img", "type", "source_name", "add_time"}) {
            vo.add(key, article.get(key));
        }
        vo.addProperty("comment", k.commentCount(1, article.get("id").getAsInt()));
        return vo;
    }

    private JsonArray newsPage(SyyServer.Call c, List<JsonObject> rows) {
        JsonArray page = new JsonArray();
        for (JsonObject article : c.page(rows, 10)) {
            page.add(newsVO(article));
        }
        return page;
    }

    /** TopicInfoEntity.data: the article for the caller, its latest comments and up to 3 others of its board. */
    private JsonObject info(JsonObject article, SyyServer.Call c) {
        int id = article.get("id").getAsInt();
        int pid = article.get("pid").getAsInt();
        JsonObject data = new JsonObject();
        for (String key : new String[]{"title", "source_name", "add_time", "message"}) {
            data.add(key, article.get(key));
        }
        data.addProperty("like", k.likes(k.pidLikes, pid));
        data.addProperty("is_like", k.liked(k.pidLikes, pid, c.uid()) ? 1 : 0);
        data.addProperty("comment", k.commentCount(1, id));
        data.addProperty("is_favor", favors.containsKey(c.uid()) && favors.get(c.uid()).contains(id) ? 1 : 0);
        data.addProperty("favorite", favorites(id));
        data.addProperty("pid", pid);
        List<JsonObject> latest = k.commentsOf(1, id, 0);
        Collections.reverse(latest);
        JsonArray comments = new JsonArray();
        for (JsonObject comment : latest.subList(0, Math.min(3, latest.size()))) {
            comments.add(k.commentVO(comment, c.uid()));
        }
        data.add("comments", comments);
        JsonArray recommend = new JsonArray();
        for (JsonObject other : articles) {
            if (other != article && other.get("fid").equals(article.get("fid")) && recommend.size() < 3) {
                JsonObject row = new JsonObject();
                row.add("id", other.get("id"));
                row.add("title", other.get("title"));
                JsonArray img = other.getAsJsonArray("img");
                row.addProperty("img", img.size() > 0 ? img.get(0).getAsString() : "");
                row.add("source_name", other.get("source_name"));
                row.add("add_time", other.get("add_time"));
                row.addProperty("comment", k.commentCount(1, other.get("id").getAsInt()));
                recommend.add(row);
            }
        }
        data.add("recommend", recommend);
        return data;
    }

    private String page(JsonObject article) {
        String body = "<h2>" + Circles.escape(article.get("title").getAsString()) + "</h2>"
                + "<p style=\"color:#888\">" + Circles.escape(article.get("source_name").getAsString()) + " · "
                + article.get("add_time").getAsString() + "</p>"
                + "<div>" + article.get("message").getAsString() + "</div>";
        return Circles.html(article.get("title").getAsString(), body);
    }
}
