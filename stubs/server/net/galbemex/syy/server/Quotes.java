// Part of the replacement server (see SyyServer): coin quotations, channels and watchlists.
// The data file gives the markets ("markets": key, name, currency, factor, share, coins) and the coins ("coins":
// show, cnName, enName, brief, release_time, mon_rankings, vol, trend = USD prices of the last 48 hours, the last
// one being the price now), "usd_cny", "global_index" (the coins of the index header) and "market_channels".
// A ticker is one coin on one market; its key (market_coincurrency, e.g. aurora_btcusdt) names it everywhere.
// Per user: the channels of each type (the first always 自选) and the watchlist (ticker keys in order).
package net.galbemex.syy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Quotes {
    static final String MINE = "自选";
    /** Hours between two points of a coin's trend. */
    static final int TREND_HOURS = 4;

    private final SyyServer s;
    private final double usdCny;
    private final List<JsonObject> markets = new ArrayList<>();
    private final Map<String, JsonObject> coins = new HashMap<>();
    private final List<JsonObject> coinList = new ArrayList<>();
    /** Every ticker row (without checked), in market order. */
    private final List<JsonObject> tickers = new ArrayList<>();
    /** uid to (type to channels {key, name}), without the leading 自选. */
    private final Map<String, Map<String, List<JsonObject>>> channels = new HashMap<>();
    /** uid to the ticker keys of the watchlist. */
    private final Map<String, List<String>> watchlists = new HashMap<>();

    private Quotes(SyyServer s) {
        this.s = s;
        usdCny = s.data.get("usd_cny").getAsDouble();
        for (JsonElement e : s.data.getAsJsonArray("coins")) {
            JsonObject coin = e.getAsJsonObject();
            coins.put(coin.get("show").getAsString(), coin);
            coinList.add(coin);
        }
        for (JsonElement e : s.data.getAsJsonArray("markets")) {
            JsonObject market = e.getAsJsonObject();
            markets.add(market);
            for (JsonElement show : market.getAsJsonArray("coins")) {
                tickers.add(ticker(market, coins.get(show.getAsString())));
            }
        }
    }

    static void register(SyyServer s) {
        Quotes q = new Quotes(s);
        s.route("mobile/market-global_index.htm", c -> {
            JsonObject data = new JsonObject();
            for (JsonElement show : s.data.getAsJsonArray("global_index")) {
                data.add(show.getAsString(), q.index(show.getAsString()));
            }
            return s.ok(data);
        });
        s.route("mobile/market-channels.htm", c -> {
            JsonArray list = new JsonArray();
            list.add(channel(MINE, MINE));
            for (JsonObject channel : q.channelsOf(c.uid(), c.param("type"))) {
                list.add(channel);
            }
            return s.ok(list);
        });
        s.route("mobile/market-get_more_markets.htm", c -> s.ok(q.more(c.uid(), "0")));
        s.route("mobile/market-more_coin_list.htm", c -> s.ok(q.more(c.uid(), "1")));
        s.route("mobile/market-get_markets.htm", c -> s.ok(q.search(q.all("0"), c.param("kw"))));
        s.route("mobile/market-coin_list.htm", c -> s.ok(q.search(q.all("1"), c.param("kw"))));
        s.route("mobile/market-save_channel.htm", c -> {
            c.me();
            List<JsonObject> list = new ArrayList<>();
            for (String pair : c.param("data").split(",")) {
                int bar = pair.indexOf('|');
                if (bar > 0 && !MINE.equals(pair.substring(0, bar))) {
                    list.add(channel(pair.substring(0, bar), pair.substring(bar + 1)));
                }
            }
            q.channels.computeIfAbsent(c.uid(), k -> new HashMap<>()).put(c.param("type"), list);
            return s.reply(0, "保存成功");
        });
        // A coin channel: that coin on every market.
        s.route("mobile/market-coins_val.htm", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : q.tickers) {
                if (t.get("show").getAsString().equalsIgnoreCase(c.param("key")) && q.matches(t, c.param("kw"))) {
                    rows.add(q.checked(t, c.uid()));
                }
            }
            return s.ok(SyyServer.array(rows));
        });
        // A market channel: the coins of that market.
        s.route("mobile/market-ticker.htm", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : q.tickers) {
                if (t.get("market").getAsString().equalsIgnoreCase(c.param("key")) && q.matches(t, c.param("kw"))) {
                    rows.add(q.checked(t, c.uid()));
                }
            }
            return s.ok(SyyServer.array(rows));
        });
        s.route("mobile/market-optional.htm", c -> {
            if (c.user == null) {
                // CoinListFragment reads code 1 as "not logged in" and clears its local list.
                return s.reply(1, "请先登录");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (String key : q.watchlist(c.uid())) {
                rows.add(q.checked(q.find("", key), c.uid()));
            }
            return s.ok(SyyServer.array(rows));
        });
        s.route("mobile/market-tickers.htm", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : q.tickers) {
                if (q.matches(t, c.param("key"))) {
                    rows.add(q.checked(t, c.uid()));
                }
            }
            return s.ok(SyyServer.array(rows));
        });
        s.route("mobile/market-add_trading.htm", c -> {
            c.me();
            JsonObject t = q.find(c.param("m"), c.param("key"));
            List<String> list = q.watchlist(c.uid());
            if (list.contains(t.get("key").getAsString())) {
                throw new SyyServer.Fail("已在自选中");
            }
            list.add(t.get("key").getAsString());
            return s.reply(0, "已加入自选");
        });
        s.route("mobile/market-del_trading.htm", c -> {
            c.me();
            if (!q.watchlist(c.uid()).remove(c.param("key"))) {
                throw new SyyServer.Fail("不在自选中");
            }
            return s.reply(0, "已移除自选");
        });
        // The watchlist in its new order; keys left out are removed.
        s.route("mobile/market-save_trading.htm", c -> {
            c.me();
            List<String> list = new ArrayList<>();
            for (String key : c.param("data").split(",")) {
                if (!key.isEmpty() && !list.contains(key)) {
                    list.add(q.find("", key).get("key").getAsString());
                }
            }
            q.watchlists.put(c.uid(), list);
            return s.reply(0, "保存成功");
        });
        s.route("mobile/market-ticker_trading.htm", c -> s.ok(q.checked(q.find(c.param("m"), c.param("key")), c.uid())));
        s.route("mobile/market-coin_info.htm", c -> {
            JsonObject coin = q.coins.get(c.param("key").toUpperCase(Locale.ROOT));
            if (coin == null) {
                throw new SyyServer.Fail("币种不存在");
            }
            int exchange = 0;
            for (JsonObject t : q.tickers) {
                exchange += t.get("show").getAsString().equals(coin.get("show").getAsString()) ? 1 : 0;
            }
            JsonObject data = new JsonObject();
            data.add("brief", coin.get("brief"));
            data.add("cn_name", coin.get("cnName"));
            data.add("en_name", coin.get("enName"));
            data.addProperty("exchange", exchange);
            data.add("mon_rankings", coin.get("mon_rankings"));
            data.add("release_time", coin.get("release_time"));
            return s.ok(data);
        });
        // The ticker's prices (CNY) of the last 48 hours, with their times in seconds.
        s.route("mobile/market-trend.htm", c -> {
            JsonObject t = q.find(c.param("m"), c.param("key"));
            JsonObject market = q.market(t.get("market").getAsString());
            JsonArray trend = q.coins.get(t.get("show").getAsString()).getAsJsonArray("trend");
            long last = System.currentTimeMillis() / 1000 / 3600 * 3600;
            JsonArray data = new JsonArray();
            for (int i = 0; i < trend.size(); i++) {
                JsonObject point = new JsonObject();
                point.addProperty("price", q.round(trend.get(i).getAsDouble() * market.get("factor").getAsDouble() * q.usdCny));
                point.addProperty("time", last - (trend.size() - 1 - i) * TREND_HOURS * 3600L);
                data.add(point);
            }
            return s.ok(data);
        });
    }

    private static JsonObject channel(String key, String name) {
        JsonObject channel = new JsonObject();
        channel.addProperty("key", key);
        channel.addProperty("name", name);
        return channel;
    }

    /** The user's channels of the type (0 markets, 1 coins); the default ones until the user saves some. */
    private List<JsonObject> channelsOf(String uid, String type) {
        Map<String, List<JsonObject>> mine = channels.get(uid);
        if (mine != null && mine.containsKey(type)) {
            return mine.get(type);
        }
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> all = all(type);
        for (JsonElement key : s.data.getAsJsonObject("market_channels").getAsJsonArray(type)) {
            for (JsonObject channel : all) {
                if (channel.get("key").getAsString().equals(key.getAsString())) {
                    list.add(channel);
                }
            }
        }
        return list;
    }

    /** Every channel of the type: the markets (0) or the coins (1). */
    private List<JsonObject> all(String type) {
        List<JsonObject> list = new ArrayList<>();
        if ("0".equals(type)) {
            for (JsonObject market : markets) {
                list.add(channel(market.get("key").getAsString(), market.get("name").getAsString()));
            }
        } else {
            for (JsonObject coin : coinList) {
                list.add(channel(coin.get("show").getAsString(), coin.get("show").getAsString()));
            }
        }
        return list;
    }

    /** The channels of the type that the user hasn't taken. */
    private JsonArray more(String uid, String type) {
        List<String> taken = new ArrayList<>();
        for (JsonObject channel : channelsOf(uid, type)) {
            taken.add(channel.get("key").getAsString());
        }
        JsonArray list = new JsonArray();
        for (JsonObject channel : all(type)) {
            if (!taken.contains(channel.get("key").getAsString())) {
                list.add(channel);
            }
        }
        return list;
    }

    private JsonArray search(List<JsonObject> list, String kw) {
        String k = kw.trim().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonObject channel : list) {
            String name = channel.get("name").getAsString();
            JsonObject coin = coins.get(channel.get("key").getAsString());
            if (channel.get("key").getAsString().toLowerCase(Locale.ROOT).contains(k) || name.toLowerCase(Locale.ROOT).contains(k)
                    || coin != null && coin.get("cnName").getAsString().contains(k)) {
                found.add(channel);
            }
        }
        return found;
    }

    /** Whether a ticker matches a search text (empty: all) by coin, names or market. */
    private boolean matches(JsonObject t, String kw) {
        String k = kw.trim().toLowerCase(Locale.ROOT);
        JsonObject market = market(t.get("market").getAsString());
        for (String text : new String[]{t.get("show").getAsString(), t.get("cnName").getAsString(), t.get("enName").getAsString(),
                t.get("market").getAsString(), market.get("name").getAsString()}) {
            if (text.toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    private List<String> watchlist(String uid) {
        return watchlists.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    /** The row as the user sees it: checked 1 when it is on the user's watchlist. */
    private JsonObject checked(JsonObject t, String uid) {
        JsonObject row = t.deepCopy();
        row.addProperty("checked", !uid.isEmpty() && watchlist(uid).contains(t.get("key").getAsString()) ? 1 : 0);
        return row;
    }

    /** The ticker of a key, or of a coin on market m when the key is the coin's symbol. */
    private JsonObject find(String m, String key) {
        for (JsonObject t : tickers) {
            if (t.get("key").getAsString().equals(key)
                    || t.get("market").getAsString().equalsIgnoreCase(m) && t.get("show").getAsString().equalsIgnoreCase(key)) {
                return t;
            }
        }
        throw new SyyServer.Fail("行情不存在");
    }

    private JsonObject market(String key) {
        for (JsonObject market : markets) {
            if (market.get("key").getAsString().equalsIgnoreCase(key)) {
                return market;
            }
        }
        throw new SyyServer.Fail("平台不存在");
    }

    /** One coin on one market (CoinVO): prices from the coin's trend and the market's factor. */
    private JsonObject ticker(JsonObject market, JsonObject coin) {
        double factor = market.get("factor").getAsDouble();
        JsonArray trend = coin.getAsJsonArray("trend");
        int n = trend.size();
        double usd = trend.get(n - 1).getAsDouble() * factor;
        // The points of the last 24 hours.
        int from = Math.max(0, n - 1 - 24 / TREND_HOURS);
        double high = 0;
        double low = Double.MAX_VALUE;
        for (int i = from; i < n; i++) {
            high = Math.max(high, trend.get(i).getAsDouble() * factor);
            low = Math.min(low, trend.get(i).getAsDouble() * factor);
        }
        double before = trend.get(from).getAsDouble() * factor;
        double vol = coin.get("vol").getAsDouble() * market.get("share").getAsDouble();
        String show = coin.get("show").getAsString();
        String currency = market.get("currency").getAsString();
        JsonObject t = new JsonObject();
        t.addProperty("market", market.get("key").getAsString());
        t.addProperty("key", market.get("key").getAsString().toLowerCase(Locale.ROOT) + "_" + show.toLowerCase(Locale.ROOT) + currency);
        t.addProperty("show", show);
        t.addProperty("name", show + "/" + currency.toUpperCase(Locale.ROOT));
        t.addProperty("currency", currency);
        t.addProperty("price", text(usd));
        t.addProperty("highest24H", text(high * usdCny));
        t.addProperty("lowest24H", text(low * usdCny));
        t.addProperty("vol24H", text(Math.rint(vol)));
        t.addProperty("turnover24H", text(Math.rint(vol * usd * usdCny)));
        t.addProperty("changeRate24H", text(Math.rint((usd - before) / before * 10000) / 100));
        t.add("cnName", coin.get("cnName"));
        t.add("enName", coin.get("enName"));
        t.addProperty("usdPrice", text(usd));
        t.addProperty("cnyPrice", text(usd * usdCny));
        return t;
    }

    /** The global index of a coin: its average price and its price on each market. */
    private JsonObject index(String show) {
        JsonArray body = new JsonArray();
        double cny = 0;
        double usd = 0;
        for (JsonObject t : tickers) {
            if (t.get("show").getAsString().equals(show)) {
                JsonObject row = new JsonObject();
                row.add("market", market(t.get("market").getAsString()).get("name"));
                row.add("key", t.get("name"));
                row.addProperty("cnyPrice", t.get("cnyPrice").getAsDouble());
                row.addProperty("usdPrice", t.get("usdPrice").getAsDouble());
                body.add(row);
                cny += t.get("cnyPrice").getAsDouble();
                usd += t.get("usdPrice").getAsDouble();
            }
        }
        JsonObject index = new JsonObject();
        index.addProperty("coin", show);
        index.addProperty("cnyPrice", round(cny / body.size()));
        index.addProperty("usdPrice", round(usd / body.size()));
        index.add("body", body);
        return index;
    }

    /** Two decimals, or four below 10. */
    private double round(double value) {
        double scale = Math.abs(value) < 10 ? 10000 : 100;
        return Math.rint(value * scale) / scale;
    }

    private String text(double value) {
        return BigDecimal.valueOf(round(value)).stripTrailingZeros().toPlainString();
    }
}
