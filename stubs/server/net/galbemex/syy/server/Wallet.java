// Part of the replacement server (see SyyServer): red packets, missions, check-in, wallet, withdrawals, bill.
// Each user's missions, balance, withdrawals and bill are kept in the user's JsonObject; the mission
// totals, the withdraw limit and the range of a packet's amount come from the data file's "wallet".
// A withdrawal is recorded as submitted (打款中) and the balance goes down; nothing is paid.
package net.galbemex.syy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Serves the app's red packet, check-in, share, Alipay binding, withdrawal and bill routes from
 * each user's own JsonObject. Routes that read wallet fields first call missions(), which creates
 * the mission counters, the withdraws and bill arrays and the flags on first use, and grants the
 * profile packet once the profile is full and WeChat is bound. count() and earn() raise
 * redpack_num and set REDPACK, and flags() copies these, with the balance, into each reply.
 */
class Wallet {
    /** The personal data that MissionActivity's "完善资料" asks for (PersonalDataActivity's four items), with WeChat bound. */
    static final String[] PROFILE_KEYS = {"avatar", "nick", "signature", "gender"};

    static void register(SyyServer s) {
        s.route("mobile/my-redpack.htm", c -> {
            JsonObject me = c.me();
            JsonObject missions = missions(s, me);
            JsonObject inner = new JsonObject();
            inner.addProperty("COMPLETE", me.get("complete_done").getAsInt());
            for (Map.Entry<String, JsonElement> mission : missions.entrySet()) {
                inner.add(mission.getKey(), mission.getValue());
            }
            JsonObject data = new JsonObject();
            data.add("data", inner);
            return flags(me, s.ok(data));
        });
        s.route("mobile/user-exchange.htm", c -> {
            JsonObject me = c.me();
            missions(s, me);
            int num = me.get("redpack_num").getAsInt();
            if (num <= 0) {
                throw new SyyServer.Fail("您的剩余红包数为0");
            }
            JsonObject config = config(s);
            double min = config.get("redpack_min").getAsDouble();
            double max = config.get("redpack_max").getAsDouble();
            BigDecimal amount = money(min + ThreadLocalRandom.current().nextDouble() * (max - min));
            me.addProperty("redpack_num", num - 1);
            me.addProperty("redpack_amount", money(me.get("redpack_amount").getAsDouble()).add(amount));
            me.addProperty("REDPACK", 0);
            bill(me, "+" + amount.toPlainString(), "打开红包");
            JsonObject data = new JsonObject();
            data.addProperty("amount", amount);
            JsonObject reply = flags(me, s.ok("红包已打开", data));
            // The dialogs of MainActivity and LoginActivity show the top-level redpack_amount as the packet's money.
            reply.addProperty("redpack_amount", amount);
            return reply;
        });
        s.route("mobile/user-checkin.htm", c -> {
            JsonObject me = c.me();
            JsonObject missions = missions(s, me);
            String today = Clock.today();
            String last = me.has("checkin_date") ? me.get("checkin_date").getAsString() : "";
            if (today.equals(last)) {
                throw new SyyServer.Fail("今天已签到");
            }
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            int days = new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()).equals(last)
                    ? me.get("continute_day").getAsInt() + 1 : 1;
            me.addProperty("checkin_date", today);
            me.addProperty("continute_day", days);
            // The check-in mission counts days in a row: a broken run starts it again.
            JsonObject checkin = missions.getAsJsonObject("CHECKIN");
            if (days == 1 && checkin.get("COUNT").getAsInt() < checkin.get("TOTAL").getAsInt()) {
                checkin.addProperty("COUNT", 0);
            }
            count(s, me, "CHECKIN");
            JsonObject data = new JsonObject();
            data.addProperty("continute_day", days);
            data.addProperty("is_checkin", 1);
            return flags(me, s.ok("签到成功", data));
        });
        s.route("mobile/user-share.htm", c -> {
            JsonObject me = c.me();
            int tid = c.intParam("tid", 0);
            boolean post = false;
            for (JsonObject p : s.posts) {
                post |= p.get("tid").getAsInt() == tid;
            }
            count(s, me, post ? "SHARE_THREAD" : "SHARE_NEWS");
            return flags(me, s.reply(0, "分享成功"));
        });
        s.route("mobile/my-get_alipay_token.htm", c -> {
            JsonObject me = c.me();
            // The sign-in request that the app hands unchanged to the Alipay SDK.
            JsonObject data = new JsonObject();
            data.addProperty("str", "apiname=account.auth&app_id=syy&biz_type=openservice&scope=auth_user"
                    + "&auth_type=AUTHACCOUNT&target_id=" + me.get("uid").getAsString() + "-" + System.currentTimeMillis());
            return s.ok(data);
        });
        s.route("mobile/my-bind_ali.htm", c -> {
            JsonObject me = c.me();
            String authCode = c.param("auth_code");
            String account = c.param("alipay_account").trim();
            if (authCode.isEmpty()) {
                throw new SyyServer.Fail("支付宝授权失败");
            }
            if (account.isEmpty()) {
                throw new SyyServer.Fail("账号不能为空");
            }
            // No check of the auth code with Alipay happens here: any non-empty code is accepted,
            // and the id is just the hex of its Java hashCode, so one code always maps to the same
            // id.
            me.addProperty("alipay_id", "ali" + Integer.toHexString(authCode.hashCode()));
            me.addProperty("alipay_account", account);
            JsonObject reply = s.reply(0, "绑定成功");
            reply.add("alipay_id", me.get("alipay_id"));
            reply.add("alipay_account", me.get("alipay_account"));
            return reply;
        });
        s.route("mobile/user-withdraw_config.htm", c -> {
            c.me();
            JsonObject data = new JsonObject();
            data.addProperty("limit", config(s).get("withdraw_limit").getAsInt());
            return s.ok(data);
        });
        s.route("mobile/user-withdraw.htm", c -> {
            JsonObject me = c.me();
            missions(s, me);
            if (me.get("alipay_id").getAsString().isEmpty()) {
                throw new SyyServer.Fail("请先绑定支付宝");
            }
            BigDecimal amount;
            try {
                amount = money(Double.parseDouble(c.param("amount").trim()));
            } catch (NumberFormatException e) {
                throw new SyyServer.Fail("金额格式不正确");
            }
            if (amount.signum() <= 0) {
                throw new SyyServer.Fail("金额格式不正确");
            }
            int limit = config(s).get("withdraw_limit").getAsInt();
            if (limit == 0) {
                throw new SyyServer.Fail("当前不可提现");
            }
            if (limit > 0 && amount.compareTo(BigDecimal.valueOf(limit)) < 0) {
                throw new SyyServer.Fail("当前至少" + limit + "元才能提现");
            }
            BigDecimal balance = money(me.get("redpack_amount").getAsDouble());
            if (amount.compareTo(balance) > 0) {
                throw new SyyServer.Fail("余额不足");
            }
            // 每周仅可提现一次 (WithdrawActivity): one withdrawal per calendar week, Monday to Sunday.
            String week = week(System.currentTimeMillis());
            for (JsonElement record : me.getAsJsonArray("withdraws")) {
                if (week.equals(week(record.getAsJsonObject().get("time").getAsLong()))) {
                    throw new SyyServer.Fail("每周仅可提现一次");
                }
            }
            String account = c.param("account").trim();
            JsonObject record = new JsonObject();
            record.addProperty("amount", amount.toPlainString());
            record.addProperty("account", account.isEmpty() ? me.get("alipay_account").getAsString() : account);
            record.addProperty("time", String.valueOf(System.currentTimeMillis()));
            record.addProperty("status", 1);
            me.getAsJsonArray("withdraws").add(record);
            me.addProperty("redpack_amount", balance.subtract(amount));
            bill(me, "-" + amount.toPlainString(), "提现");
            return s.reply(0, "提现已提交审核");
        });
        s.route("mobile/user-withdraw_list.htm", c -> {
            JsonObject me = c.me();
            missions(s, me);
            return s.ok(SyyServer.array(c.page(newestFirst(me.getAsJsonArray("withdraws")), 10)));
        });
        s.route("mobile/my-flow.htm", c -> {
            JsonObject me = c.me();
            missions(s, me);
            JsonObject data = new JsonObject();
            data.add("list", SyyServer.array(c.page(newestFirst(me.getAsJsonArray("bill")), 10)));
            return s.ok(data);
        });
    }

    /** Counts one step of a mission for the user (see SyyServer.mission): the step that reaches the mission's
     * TOTAL earns a red packet and sets REDPACK, which makes MainActivity open it by itself. */
    static void count(SyyServer s, JsonObject user, String key) {
        JsonObject mission = missions(s, user).getAsJsonObject(key);
        int count = mission.get("COUNT").getAsInt();
        int total = mission.get("TOTAL").getAsInt();
        if (count >= total) {
            return;
        }
        mission.addProperty("COUNT", count + 1);
        if (count + 1 == total) {
            earn(user);
        }
    }

    /** How many of the personal data items the user has filled in (my-home_head's COMPLETE: MissionActivity sends a
     * user with all 4 but no WeChat to bind it); all of them and WeChat bound the first time give the "完善资料" packet. */
    static int complete(SyyServer s, JsonObject user) {
        missions(s, user);
        return filled(user);
    }

    private static int filled(JsonObject user) {
        int filled = 0;
        for (String key : PROFILE_KEYS) {
            String value = user.get(key).getAsString();
            filled += value.isEmpty() || "0".equals(value) ? 0 : 1;
        }
        return filled;
    }

    /** The user's mission counters, made on first use; also gives the "完善资料" packet once the data is full and
     * WeChat is bound. */
    private static JsonObject missions(SyyServer s, JsonObject user) {
        if (!user.has("missions")) {
            JsonObject missions = new JsonObject();
            for (Map.Entry<String, JsonElement> total : config(s).getAsJsonObject("missions").entrySet()) {
                JsonObject mission = new JsonObject();
                mission.addProperty("COUNT", 0);
                mission.add("TOTAL", total.getValue());
                missions.add(total.getKey(), mission);
            }
            user.add("missions", missions);
            user.addProperty("complete_done", 0);
            user.addProperty("REDPACK", 0);
            user.add("withdraws", new JsonArray());
            user.add("bill", new JsonArray());
            if (!user.has("continute_day")) {
                user.addProperty("continute_day", 0);
            }
        }
        if (user.get("complete_done").getAsInt() == 0 && filled(user) == PROFILE_KEYS.length
                && !user.get("wechat_openid").getAsString().isEmpty()) {
            user.addProperty("complete_done", 1);
            earn(user);
        }
        return user.getAsJsonObject("missions");
    }

    private static void earn(JsonObject user) {
        user.addProperty("redpack_num", user.get("redpack_num").getAsInt() + 1);
        user.addProperty("REDPACK", 1);
    }

    /** The top-level fields of BaseBean that the app reads after a wallet or mission call. */
    private static JsonObject flags(JsonObject user, JsonObject reply) {
        reply.add("REDPACK", user.get("REDPACK"));
        reply.addProperty("COMPLETE", filled(user));
        reply.add("redpack_num", user.get("redpack_num"));
        reply.add("redpack_amount", user.get("redpack_amount"));
        return reply;
    }

    private static JsonObject config(SyyServer s) {
        return s.data.getAsJsonObject("wallet");
    }

    private static void bill(JsonObject user, String amount, String message) {
        JsonObject entry = new JsonObject();
        entry.addProperty("amount", amount);
        entry.addProperty("message", message);
        entry.addProperty("time", Clock.now());
        user.getAsJsonArray("bill").add(entry);
    }

    private static BigDecimal money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP);
    }

    private static String week(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(4);
        calendar.setTime(new Date(time));
        return calendar.getWeekYear() + "-" + calendar.get(Calendar.WEEK_OF_YEAR);
    }

    private static List<JsonObject> newestFirst(JsonArray rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement row : rows) {
            list.add(0, row.getAsJsonObject());
        }
        return list;
    }
}
