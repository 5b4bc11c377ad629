// Part of the stand-in for the app's server: the coin (优币) shop, its records and tasks, the daily sign-in,
// and the growth value.
package com.calnelor.mrskin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * Registers coin, sign-in and growth routes on the server, all reading and changing the shared
 * Store's JSON lists. The sign-in streak is worked out from sign_date against today. It continues
 * only if the last sign-in was today or yesterday; otherwise it counts as 0. Coins rise with the
 * streak: a sixth day in a row pays 2. A sign-in adds the coins to money and appends a record to
 * exchanges, which buy/list later returns. Task states are set on a deep copy, so the stored
 * coin_tasks stay unchanged. The rule and goods pages are built once, at registration.
 */
class CoinApi {

    static void register(AppServer server, Store store) {
        // the logged-in user's exchange records, newest first, pages from page_index 0
        server.route("buy/list", request -> {
            String userId = store.user(request).get("id").getAsString();
            JsonArray mine = new JsonArray();
            JsonArray all = store.list("exchanges");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject row = all.get(i).getAsJsonObject();
                if (row.get("user_id").getAsString().equals(userId)) {
                    mine.add(row);
                }
            }
            return Store.page(mine, request.getInt("page_index", 0), 0);
        });
        // the user's profile with the balance and the sign-in state
        server.route("user/info", request -> PeopleApi.userCenter(store,
                store.require("users", request.get("user_id"), "用户不存在"), request.get("user_id")));
        // the daily sign-in: code "1" signed now (coins added, a record kept), "0" signed already today
        server.route("user/sign", request -> {
            JsonObject user = store.require("users", request.get("user_id"), "用户不存在");
            JsonObject reply = new JsonObject();
            String today = LocalDate.now().toString();
            if (today.equals(signDate(user))) {
                reply.addProperty("code", "0");
            } else {
                int day = streak(user) + 1;
                int coins = coins(day);
                user.addProperty("money", PeopleApi.intOf(user, "money") + coins);
                user.addProperty("signed_day", day);
                user.addProperty("sign_date", today);
                JsonObject record = new JsonObject();
                record.addProperty("id", store.nextId("exchanges"));
                record.addProperty("user_id", PeopleApi.id(user));
                record.addProperty("name", "签到");
                record.addProperty("buy_time", today);
                record.addProperty("u_money", "+" + coins);
                store.list("exchanges").add(record);
                reply.addProperty("code", "1");
            }
            reply.addProperty("day", String.valueOf(streak(user)));
            reply.addProperty("money", String.valueOf(PeopleApi.intOf(user, "money")));
            reply.addProperty("next_money", String.valueOf(coins(streak(user) + 1)));
            return reply;
        });
        // the goods to exchange, pages from page_index 0
        server.route("shop/list", request -> Store.page(store.list("goods"), request.getInt("page_index", 0), 0));
        // the coin tasks; a one-time task's statue is "1" once the user has done it
        server.route("make/umoney", request -> {
            JsonObject user = store.user(request);
            JsonObject tasks = store.data.getAsJsonObject("coin_tasks").deepCopy();
            boolean all = true;
            for (JsonElement e : tasks.getAsJsonArray("one")) {
                JsonObject task = e.getAsJsonObject();
                if (!"-1".equals(task.get("type").getAsString())) {
                    boolean done = done(store, user, task.get("type").getAsString());
                    task.addProperty("statue", done ? "1" : "0");
                    all &= done;
                }
            }
            for (JsonElement e : tasks.getAsJsonArray("one")) {
                if ("-1".equals(e.getAsJsonObject().get("type").getAsString())) {
                    e.getAsJsonObject().addProperty("statue", all ? "1" : "0");
                }
            }
            for (JsonElement e : tasks.getAsJsonArray("day")) {
                e.getAsJsonObject().addProperty("statue", "0");
            }
            return tasks;
        });
        // the growth value, its level, the gap to the next level and the levels
        server.route("get/growthinfo", request -> {
            String userId = PeopleApi.id(store.user(request));
            int value = growth(store, userId);
            JsonObject info = new JsonObject();
            info.addProperty("now_growth_value", String.valueOf(value));
            info.addProperty("now_level", level(store, userId));
            int up = 0;
            for (JsonElement e : store.list("growth_levels")) {
                int need = e.getAsJsonObject().get("level_value").getAsInt();
                if (need > value) {
                    up = need - value;
                    break;
                }
            }
            info.addProperty("level_up", String.valueOf(up));
            info.add("level_list", store.list("growth_levels"));
            return info;
        });
        // what the user's growth value came from, by rule
        server.route("get/growthstatistics", request -> {
            String userId = PeopleApi.id(store.user(request));
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.list("growth_rules")) {
                JsonObject rule = e.getAsJsonObject();
                int sum = 0;
                for (JsonElement r : store.list("growth_records")) {
                    JsonObject record = r.getAsJsonObject();
                    if (record.get("user_id").getAsString().equals(userId) && record.get("rule_id").getAsString().equals(PeopleApi.id(rule))) {
                        sum += record.get("value").getAsInt();
                    }
                }
                JsonObject row = new JsonObject();
                row.add("name", rule.get("name"));
                row.addProperty("value", String.valueOf(sum));
                rows.add(row);
            }
            return rows;
        });
        server.route("get/growthrule", request -> store.list("growth_rules"));
        // the rule pages and the goods' pages
        StringBuilder sign = new StringBuilder("<html><head><title>签到规则</title></head><body><p>每天签到一次，连续签到：</p><ul>");
        for (int day : new int[]{1, 6, 11, 31}) {
            sign.append("<li>第").append(day).append("天起每次").append(coins(day)).append("优币</li>");
        }
        server.page("user/signrules", sign.append("</ul><p>中断后从第1天算起</p></body></html>").toString());
        StringBuilder rules = new StringBuilder("<html><head><title>优币规则</title></head><body><ul>");
        for (String list : new String[]{"one", "day"}) {
            for (JsonElement e : store.data.getAsJsonObject("coin_tasks").getAsJsonArray(list)) {
                rules.append("<li>").append(e.getAsJsonObject().get("content").getAsString()).append("：")
                        .append(e.getAsJsonObject().get("money").getAsString()).append("优币</li>");
            }
        }
        server.page("ruler/youbi", rules.append("</ul></body></html>").toString());
        for (JsonElement e : store.list("goods")) {
            JsonObject goods = e.getAsJsonObject();
            server.page("h5/goods/" + PeopleApi.id(goods), "<html><head><title>" + goods.get("name").getAsString() + "</title></head><body><h1>"
                    + goods.get("brand").getAsString() + " " + goods.get("name").getAsString() + "</h1><p>"
                    + goods.get("u_money").getAsString() + "优币，剩余" + goods.get("num").getAsString() + "件</p></body></html>");
        }
    }

    /** The balance and the sign-in state of the user_info. */
    static void addCoins(JsonObject info, JsonObject user) {
        info.addProperty("money", PeopleApi.intOf(user, "money"));
        info.addProperty("is_signed", LocalDate.now().toString().equals(signDate(user)) ? 1 : 0);
        info.addProperty("signed_day", streak(user));
        info.addProperty("next_money", String.valueOf(coins(streak(user) + 1)));
    }

    /** The level of the user's growth value: the highest whose level_value it reaches. */
    static String level(Store store, String userId) {
        int value = growth(store, userId);
        String level = "1";
        for (JsonElement e : store.list("growth_levels")) {
            if (e.getAsJsonObject().get("level_value").getAsInt() <= value) {
                level = e.getAsJsonObject().get("level").getAsString();
            }
        }
        return level;
    }

    private static int growth(Store store, String userId) {
        int value = 0;
        for (JsonElement e : store.list("growth_records")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                value += e.getAsJsonObject().get("value").getAsInt();
            }
        }
        return value;
    }

    private static String signDate(JsonObject user) {
        return user.has("sign_date") ? user.get("sign_date").getAsString() : "";
    }

    /** The days signed in a row up to today or yesterday; 0 once a day is missed. */
    private static int streak(JsonObject user) {
        String date = signDate(user);
        LocalDate today = LocalDate.now();
        boolean running = date.equals(today.toString()) || date.equals(today.minusDays(1).toString());
        return running ? PeopleApi.intOf(user, "signed_day") : 0;
    }

    /** The coins of the day-th sign-in in a row: 1 up to 5 days, 2 up to 10, 3 up to 30, then 5. */
    private static int coins(int day) {
        return day <= 5 ? 1 : day <= 10 ? 2 : day <= 30 ? 3 : 5;
    }

    /** Whether a one-time task is done: 0 a complete profile, 1 following 10 users, 3 a certified user. */
    private static boolean done(Store store, JsonObject user, String type) {
        switch (type) {
            case "0":
                for (String key : PeopleApi.PROFILE) {
                    if (!user.has(key) || user.get(key).getAsString().isEmpty()) {
                        return false;
                    }
                }
                return true;
            case "1":
                return PeopleApi.focused(store, PeopleApi.id(user)).size() >= 10;
            case "3":
                return PeopleApi.intOf(user, "user_type") >= 2;
            default:
                return false;
        }
    }
}
