// Part of the replacement server (see SyyServer): flash news with votes per device. The news come
// from the data file ("flash_news": id, content, date, good, bad); a vote is kept per device_id and news id
// (1 good, -1 bad), and the counts are the data's counts plus the votes.
package net.galbemex.syy.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FlashNews {
    /** Credits that a logged-in user gets for sharing a flash news item. */
    static final int SHARE_CREDITS = 1;

    private final SyyServer s;
    /** The news, newest first. */
    private final List<JsonObject> news = new ArrayList<>();
    /** device_id to (news id to vote). */
    private final Map<String, Map<Integer, Integer>> votes = new HashMap<>();
    /** Shares counted by type (1 flash, 2 news, 3 post). */
    final Map<String, Integer> shares = new HashMap<>();

    private FlashNews(SyyServer s) {
        this.s = s;
        for (JsonElement e : s.data.getAsJsonArray("flash_news")) {
            news.add(e.getAsJsonObject().deepCopy());
        }
        news.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
    }

    static void register(SyyServer s) {
        FlashNews f = new FlashNews(s);
        s.route("mobile/flash-list.htm", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject item : c.page(f.news, 10)) {
                rows.add(f.row(item, c.param("device_id")));
            }
            JsonObject reply = s.ok(SyyServer.array(rows));
            // Anything but -1 switches the red-packet feature on (MainActivity).
            reply.addProperty("is_complete", 1);
            return reply;
        });
        s.route("mobile/flash-good.htm", c -> f.vote(c, 1));
        s.route("mobile/flash-bad.htm", c -> f.vote(c, -1));
        s.route("mobile/flash-share.htm", c -> {
            String type = c.param("type");
            f.shares.put(type, f.shares.getOrDefault(type, 0) + 1);
            if (c.user != null) {
                Account.addCredits(s, c.user, SHARE_CREDITS, "1".equals(type) ? "分享快讯" : "分享");
            }
            return s.reply(0, "分享成功");
        });
    }

    private JsonObject find(int id) {
        for (JsonObject item : news) {
            if (item.get("id").getAsInt() == id) {
                return item;
            }
        }
        throw new SyyServer.Fail("快讯不存在");
    }

    /** The item as the device sees it: with its own vote. */
    private JsonObject row(JsonObject item, String device) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "content", "date", "good", "bad"}) {
            row.add(key, item.get(key));
        }
        Map<Integer, Integer> mine = votes.get(device);
        Integer vote = mine == null ? null : mine.get(item.get("id").getAsInt());
        row.addProperty("vote", vote == null ? 0 : vote);
        return row;
    }

    /** Toggles the device's vote (1 good, -1 bad): the same vote again takes it back, the other one swaps it. */
    private JsonObject vote(SyyServer.Call c, int value) {
        String device = c.param("device_id");
        JsonObject item = find(c.intParam("news_id", 0));
        int id = item.get("id").getAsInt();
        Map<Integer, Integer> mine = votes.computeIfAbsent(device, k -> new HashMap<>());
        int old = mine.getOrDefault(id, 0);
        count(item, old, -1);
        int now = old == value ? 0 : value;
        count(item, now, 1);
        mine.put(id, now);
        JsonObject data = new JsonObject();
        data.add("good", item.get("good"));
        data.add("bad", item.get("bad"));
        String message = now == 0 ? "已取消" : now == 1 ? "已看利好" : "已看利空";
        return s.ok(message, data);
    }

    private static void count(JsonObject item, int vote, int delta) {
        if (vote != 0) {
            String key = vote == 1 ? "good" : "bad";
            item.addProperty(key, item.get(key).getAsInt() + delta);
        }
    }
}
