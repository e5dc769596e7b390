// Part of the replacement server (see SyyServer): funds, quotations by period, managers, collections.
// The data file gives "funds" (each with its company, manager, strategy and a seed for its net worth series),
// "fund_companies", "fund_managers", "fund_strategies", "fund_hot_keys" ({keyword, count}) and "fund_banners"
// ({image, url}: the url is a path of this server, answered as a full URL).
// Each fund's daily net worth series (weekdays, ending today, "days" points long) is generated from its seed,
// drift and vol; every figure (returns by period, rankings, drawdown, Sharpe ratio) is worked out from it.
// Per user: the collected funds. Searches that find funds count towards the hot keys. The prospectus of a fund is a one-page PDF
// made here and served at mobile/fund-instruction-<fundId>.pdf; images at mobile/fund-image/<name>.png.
package net.galbemex.syy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

class Funds {
    private final SyyServer s;
    private final List<JsonObject> funds = new ArrayList<>();
    /** fund_id to its series of {fund_date, unit_networth, daily_increase}, oldest first. */
    private final Map<String, List<Point>> series = new HashMap<>();
    /** uid to the collected fund ids, in the order collected. */
    private final Map<String, Set<String>> collections = new HashMap<>();
    /** Search key to how often it was searched. */
    private final Map<String, Integer> hotKeys = new LinkedHashMap<>();

    /** One day of a fund's net worth. */
    private static class Point {
        final Date date;
        final double networth;
        final double increase;

        Point(Date date, double networth, double increase) {
            this.date = date;
            this.networth = networth;
            this.increase = increase;
        }
    }

    private Funds(SyyServer s) {
        this.s = s;
        for (JsonElement e : s.data.getAsJsonArray("funds")) {
            JsonObject fund = e.getAsJsonObject();
            funds.add(fund);
            series.put(fund.get("fund_id").getAsString(), generate(fund));
        }
        for (JsonElement e : s.data.getAsJsonArray("fund_hot_keys")) {
            hotKeys.put(e.getAsJsonObject().get("keyword").getAsString(), e.getAsJsonObject().get("count").getAsInt());
        }
    }

    static void register(SyyServer s) {
        Funds f = new Funds(s);
        s.route("mobile/fund-index.htm", c -> {
            JsonArray hostList = new JsonArray();
            JsonArray recommendList = new JsonArray();
            for (JsonObject fund : f.byGrowth(f.funds, 12)) {
                String growth = f.annual(fund, 12);
                if (fund.get("hot").getAsBoolean()) {
                    JsonObject row = new JsonObject();
                    row.add("fundId", fund.get("fund_id"));
                    row.add("fundName", fund.get("fund_name"));
                    row.addProperty("annualGrowth", growth);
                    row.add("company", f.company(fund).get("name"));
                    row.add("fundCurrency", fund.get("currency_standard"));
                    row.add("legalize", fund.get("legalize"));
                    hostList.add(row);
                }
                if (fund.get("recommend").getAsBoolean()) {
                    JsonObject row = new JsonObject();
                    row.add("fundId", fund.get("fund_id"));
                    row.add("fundName", fund.get("fund_name"));
                    // The recommended card shows the text as it is (the hot list adds the "%" itself).
                    row.addProperty("annualGrowth", growth + "%");
                    row.add("legalize", fund.get("legalize"));
                    row.add("message", fund.get("message"));
                    row.add("minPrice", fund.get("launch_money"));
                    recommendList.add(row);
                }
            }
            JsonObject data = new JsonObject();
            JsonArray banners = s.data.getAsJsonArray("fund_banners").deepCopy();
            for (JsonElement e : banners) {
                e.getAsJsonObject().addProperty("url", s.url() + e.getAsJsonObject().get("url").getAsString());
            }
            data.add("banner", banners);
            data.add("hostList", hostList);
            data.add("recommendList", recommendList);
            return s.ok(data);
        });
        s.route("mobile/fund-detail.htm", c -> {
            JsonObject fund = f.fund(c.param("fundId"));
            String id = fund.get("fund_id").getAsString();
            List<Point> points = f.series.get(id);
            Point last = points.get(points.size() - 1);
            JsonObject info = new JsonObject();
            for (String key : new String[]{"currency_standard", "fund_name", "fund_id", "manager_id", "launch_money", "risk", "detail",
                    "ins_update_time"}) {
                info.add(key, fund.get(key));
            }
            info.addProperty("unit_networth", networth(last.networth));
            info.addProperty("upsAndDowns", percent(last.increase));
            info.addProperty("date", day(last.date));
            info.addProperty("instruction", fund.get("instruction").getAsBoolean() ? "mobile/fund-instruction-" + id + ".pdf" : "");
            JsonObject company = f.company(fund);
            JsonObject companyVo = new JsonObject();
            for (String key : new String[]{"address", "company_manager", "name", "tel"}) {
                companyVo.add(key, company.get(key));
            }
            JsonObject data = new JsonObject();
            data.addProperty("collection", f.collected(f.caller(c)).contains(id));
            data.add("fundInfo", info);
            data.add("company", companyVo);
            return s.ok(data);
        });
        s.route("mobile/fund-manager.htm", c -> {
            String managerId = c.param("managerId");
            if (managerId.isEmpty()) {
                managerId = f.fund(c.param("fundId")).get("manager_id").getAsString();
            }
            JsonObject manager = null;
            for (JsonElement e : s.data.getAsJsonArray("fund_managers")) {
                if (e.getAsJsonObject().get("manager_id").getAsString().equals(managerId)) {
                    manager = e.getAsJsonObject();
                }
            }
            if (manager == null) {
                throw new SyyServer.Fail("基金经理不存在");
            }
            JsonArray managed = new JsonArray();
            for (JsonObject fund : f.funds) {
                if (fund.get("manager_id").getAsString().equals(managerId)) {
                    List<Point> points = f.series.get(fund.get("fund_id").getAsString());
                    JsonObject row = new JsonObject();
                    row.add("fund_name", fund.get("fund_name"));
                    row.addProperty("return", f.change(fund, 0));
                    row.addProperty("manager_date", day(points.get(0).date));
                    managed.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("personInfo", manager);
            data.add("funds", managed);
            return s.ok(data);
        });
        // The fund's return over 1, 3, 6, 12 months and since inception, ranked among all funds.
        s.route("mobile/fund-performance_ranking.htm", c -> {
            JsonObject fund = f.fund(c.param("fundId"));
            JsonArray data = new JsonArray();
            for (int months : new int[]{1, 3, 6, 12, 0}) {
                String mine = f.change(fund, months);
                int rank = 1;
                for (JsonObject other : f.funds) {
                    rank += Double.parseDouble(f.change(other, months)) > Double.parseDouble(mine) ? 1 : 0;
                }
                JsonObject row = new JsonObject();
                row.addProperty("ranking", rank + "/" + f.funds.size());
                row.addProperty("date", months);
                row.addProperty("upsAndDowns", mine);
                data.add(row);
            }
            return s.ok(data);
        });
        // The series of the period: 1, 3, 6 or 12 months, 0 since inception.
        s.route("mobile/fund-quotation.htm", c -> {
            JsonObject fund = f.fund(c.param("fundId"));
            List<Point> points = f.series.get(fund.get("fund_id").getAsString());
            JsonArray data = new JsonArray();
            for (Point p : points.subList(f.from(points, c.intParam("queryDate", 0)), points.size())) {
                JsonObject row = new JsonObject();
                row.addProperty("fund_date", day(p.date) + " 15:00:00");
                row.addProperty("unit_networth", networth(p.networth));
                row.addProperty("daily_increase", percent(p.increase));
                data.add(row);
            }
            return s.ok(data);
        });
        s.route("mobile/fund-product_ranking.htm", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject fund : f.byGrowth(f.funds, 12)) {
                JsonObject row = new JsonObject();
                row.add("fund_id", fund.get("fund_id"));
                row.add("fund_ploy", f.strategy(fund));
                row.add("fund_name", fund.get("fund_name"));
                row.addProperty("annual_growth", f.annual(fund, 12));
                row.add("currency_standard", fund.get("currency_standard"));
                row.add("company", f.company(fund).get("name"));
                list.add(row);
            }
            List<Point> any = f.series.get(f.funds.get(0).get("fund_id").getAsString());
            JsonObject data = new JsonObject();
            data.addProperty("date", day(any.get(any.size() - 1).date));
            data.add("productRanking", list);
            return s.ok(data);
        });
        s.route("mobile/fund-collection.htm", c -> {
            c.me();
            String id = f.fund(c.param("fundId")).get("fund_id").getAsString();
            Set<String> mine = f.collected(c.uid());
            if ("1".equals(c.param("collection"))) {
                mine.add(id);
                return s.reply(0, "收藏成功");
            }
            if ("-1".equals(c.param("collection"))) {
                mine.remove(id);
                return s.reply(0, "已取消收藏");
            }
            throw new SyyServer.Fail("参数错误");
        });
        s.route("mobile/fund-collection_list.htm", c -> {
            JsonArray data = new JsonArray();
            for (String id : f.collected(f.caller(c))) {
                JsonObject fund = f.fund(id);
                JsonObject row = new JsonObject();
                for (String key : new String[]{"currency_standard", "fund_name", "fund_id", "detail", "launch_money"}) {
                    row.add(key, fund.get(key));
                }
                row.addProperty("annual_growth", f.annual(fund, 12));
                data.add(row);
            }
            return s.ok(data);
        });
        s.route("mobile/fund-ploy.htm", c -> s.ok(s.data.get("fund_strategies")));
        s.route("mobile/fund-history.htm", c -> {
            List<Map.Entry<String, Integer>> keys = new ArrayList<>(f.hotKeys.entrySet());
            keys.sort((a, b) -> b.getValue() - a.getValue());
            JsonArray data = new JsonArray();
            for (Map.Entry<String, Integer> key : keys.subList(0, Math.min(10, keys.size()))) {
                JsonObject row = new JsonObject();
                row.addProperty("keyword", key.getKey());
                data.add(row);
            }
            return s.ok(data);
        });
        // The product list: figures over the last "date" months (0 since inception), by strategy and keyword,
        // highest annual growth first.
        s.route("mobile/fund-product_supermarket.htm", c -> {
            int months = c.intParam("date", 12);
            String ploy = c.param("ploy");
            String keyword = c.param("keyword").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject fund : f.funds) {
                boolean byPloy = ploy.isEmpty() || "-1".equals(ploy) || ploy.equals(fund.get("ploy").getAsString());
                boolean byKey = keyword.isEmpty() || fund.get("fund_name").getAsString().contains(keyword)
                        || f.company(fund).get("name").getAsString().contains(keyword) || f.strategy(fund).getAsString().contains(keyword);
                if (byPloy && byKey) {
                    found.add(fund);
                }
            }
            // A key that finds funds counts towards the hot keys.
            if (!keyword.isEmpty() && !found.isEmpty()) {
                f.hotKeys.put(keyword, f.hotKeys.getOrDefault(keyword, 0) + 1);
            }
            JsonArray data = new JsonArray();
            for (JsonObject fund : f.byGrowth(found, months)) {
                List<Point> points = f.series.get(fund.get("fund_id").getAsString());
                List<Point> period = points.subList(f.from(points, months), points.size());
                JsonObject row = new JsonObject();
                row.addProperty("sharpe_ratio", sharpe(period));
                row.addProperty("max_withdrawal", drawdown(period));
                row.addProperty("run_time", runTime(points.get(0).date, points.get(points.size() - 1).date));
                row.add("fund_name", fund.get("fund_name"));
                row.add("fund_id", fund.get("fund_id"));
                row.addProperty("latest_networth", networth(points.get(points.size() - 1).networth));
                row.addProperty("annual_growth", f.annual(fund, months));
                data.add(row);
            }
            return s.ok(data);
        });
        s.route("mobile/fund-instruction-", true, c -> {
            String id = c.path.substring("mobile/fund-instruction-".length()).replace(".pdf", "");
            JsonObject fund = f.fund(id);
            if (!fund.get("instruction").getAsBoolean()) {
                throw new SyyServer.Fail("无产品说明书");
            }
            return new SyyServer.Page("application/pdf", pdf("Prospectus", "Fund " + id,
                    "Updated " + day(new Date(fund.get("ins_update_time").getAsLong()))));
        });
        s.route("mobile/fund-image/", true, c -> {
            String name = c.path.substring("mobile/fund-image/".length());
            return new SyyServer.Page("image/png", png(name.startsWith("banner") ? 750 : 200, name.startsWith("banner") ? 300 : 200,
                    name.hashCode()));
        });
    }

    private JsonObject fund(String id) {
        for (JsonObject fund : funds) {
            if (fund.get("fund_id").getAsString().equals(id)) {
                return fund;
            }
        }
        throw new SyyServer.Fail("基金不存在");
    }

    private JsonObject company(JsonObject fund) {
        for (JsonElement e : s.data.getAsJsonArray("fund_companies")) {
            if (e.getAsJsonObject().get("id").equals(fund.get("company_id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new SyyServer.Fail("基金公司不存在");
    }

    private JsonElement strategy(JsonObject fund) {
        for (JsonElement e : s.data.getAsJsonArray("fund_strategies")) {
            if (e.getAsJsonObject().get("id").equals(fund.get("ploy"))) {
                return e.getAsJsonObject().get("strategy");
            }
        }
        throw new SyyServer.Fail("策略不存在");
    }

    /** The caller: the logged-in user, else the userId of the query. */
    private String caller(SyyServer.Call c) {
        return c.user != null ? c.uid() : c.param("userId");
    }

    private Set<String> collected(String uid) {
        return collections.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    /** Index of the first point of the last "months" months (0: the whole series). */
    private int from(List<Point> points, int months) {
        if (months <= 0) {
            return 0;
        }
        Calendar start = Calendar.getInstance();
        start.setTime(points.get(points.size() - 1).date);
        start.add(Calendar.MONTH, -months);
        for (int i = 0; i < points.size(); i++) {
            if (!points.get(i).date.before(start.getTime())) {
                return Math.max(0, i - 1);
            }
        }
        return 0;
    }

    /** The change in % over the last "months" months (0 since inception, from the starting worth of 1). */
    private String change(JsonObject fund, int months) {
        List<Point> points = series.get(fund.get("fund_id").getAsString());
        double start = months <= 0 ? 1 : points.get(from(points, months)).networth;
        return percent((points.get(points.size() - 1).networth / start - 1) * 100);
    }

    /** The annualised growth in % over the last "months" months (0 since inception). */
    private String annual(JsonObject fund, int months) {
        List<Point> points = series.get(fund.get("fund_id").getAsString());
        Point first = points.get(from(points, months));
        Point last = points.get(points.size() - 1);
        double start = months <= 0 ? 1 : first.networth;
        double years = Math.max(1, last.date.getTime() - first.date.getTime()) / (365.0 * 24 * 3600 * 1000);
        return percent((Math.pow(last.networth / start, 1 / years) - 1) * 100);
    }

    private List<JsonObject> byGrowth(List<JsonObject> list, int months) {
        List<JsonObject> sorted = new ArrayList<>(list);
        sorted.sort((a, b) -> Double.compare(Double.parseDouble(annual(b, months)), Double.parseDouble(annual(a, months))));
        return sorted;
    }

    /** A weekday series ending today that starts at 1, with daily returns drawn from the fund's seed. */
    private static List<Point> generate(JsonObject fund) {
        Random random = new Random(fund.get("seed").getAsLong());
        double drift = fund.get("drift").getAsDouble();
        double vol = fund.get("vol").getAsDouble();
        int days = fund.get("days").getAsInt();
        List<Date> dates = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        while (dates.size() < days) {
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY) {
                dates.add(0, day.getTime());
            }
            day.add(Calendar.DATE, -1);
        }
        List<Point> points = new ArrayList<>();
        double networth = 1;
        points.add(new Point(dates.get(0), networth, 0));
        for (int i = 1; i < days; i++) {
            double next = Math.rint(networth * (1 + drift + vol * random.nextGaussian()) * 10000) / 10000;
            points.add(new Point(dates.get(i), next, (next / networth - 1) * 100));
            networth = next;
        }
        return points;
    }

    /** Annualised Sharpe ratio of the daily returns (no risk-free rate). */
    private static String sharpe(List<Point> period) {
        double sum = 0;
        double squares = 0;
        int n = period.size() - 1;
        for (Point p : period.subList(1, period.size())) {
            sum += p.increase;
            squares += p.increase * p.increase;
        }
        if (n < 2) {
            return "-";
        }
        double mean = sum / n;
        double sd = Math.sqrt((squares - n * mean * mean) / (n - 1));
        return String.format(Locale.ROOT, "%.2f", mean / sd * Math.sqrt(250));
    }

    /** The largest fall from a peak, in %. */
    private static String drawdown(List<Point> period) {
        double peak = 0;
        double worst = 0;
        for (Point p : period) {
            peak = Math.max(peak, p.networth);
            worst = Math.max(worst, 1 - p.networth / peak);
        }
        return String.format(Locale.ROOT, "%.2f", worst * 100);
    }

    private static String runTime(Date start, Date end) {
        Calendar a = Calendar.getInstance();
        a.setTime(start);
        Calendar b = Calendar.getInstance();
        b.setTime(end);
        int months = (b.get(Calendar.YEAR) - a.get(Calendar.YEAR)) * 12 + b.get(Calendar.MONTH) - a.get(Calendar.MONTH);
        return months >= 12 ? months / 12 + "年" + (months % 12 > 0 ? months % 12 + "个月" : "") : months + "个月";
    }

    private static String networth(double value) {
        return String.format(Locale.ROOT, "%.4f", value);
    }

    private static String percent(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** A one-page PDF with the lines in Helvetica; the xref offsets are counted as it is written. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 18 Tf 72 760 Td 24 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** A plain PNG in one colour picked from the seed. */
    private static byte[] png(int width, int height, int seed) throws java.io.IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((seed & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
