// Part of the stand-in for the app's server: product trials (free and discount), collecting them,
// the user's applications, logistics, reports and the order info for paying a discount trial.
package com.calnelor.mrskin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

class TrialApi {

    private static final String FREE = "1";
    private static final String DISCOUNT = "2";

    static void register(AppServer server, Store store) {
        // today's trials, and the free trial center when it sends try_type; pages from page_index 1
        server.route("newtry/list", request ->
                Store.page(trials(store, request.get("try_type"), request.get("uid")), request.getInt("page_index", 1), 1));
        server.route("discount/try", request ->
                Store.page(trials(store, DISCOUNT, request.get("uid")), request.getInt("page_index", 1), 1));

        // one trial with what the user (uid, may be absent) has done with it
        server.route("newtry/detail", request -> {
            JsonObject trial = store.require("trials", request.get("try_id"), "试用不存在");
            JsonObject detail = new JsonObject();
            JsonObject spec = trial.getAsJsonObject("product").getAsJsonObject("specification");
            detail.addProperty("id", trial.get("id").getAsString());
            detail.addProperty("name", trial.getAsJsonObject("product").get("title").getAsString());
            detail.addProperty("price", spec.get("price").getAsString());
            detail.addProperty("discount", spec.get("discount").getAsString());
            detail.addProperty("stock", trial.get("stock").getAsString());
            detail.addProperty("status", status(trial));
            detail.addProperty("try_applys", trial.get("try_applys").getAsString());
            detail.addProperty("is_apply", applied(store, trial, request.get("uid")) ? "2" : "1");
            JsonObject apply = find(store, "discount_applies", "try_id", trial.get("id").getAsString(), request.get("uid"));
            if (apply != null) {
                JsonObject mine = myDiscountTry(store, apply);
                for (String key : new String[]{"try_status", "report_num", "report_submit_num", "report_nook_num",
                        "report_id", "next_report_remaining_time"}) {
                    detail.add(key, mine.get(key));
                }
                detail.add("try_report_num", mine.get("report_num"));
            }
            return detail;
        });

        // status 1 collects, 0 takes the trial out of the user's collection
        server.route("newtry/collection", request -> {
            String userId = store.user(request).get("id").getAsString();
            String tryId = store.require("trials", request.get("try_id"), "试用不存在").get("id").getAsString();
            JsonObject row = find(store, "trial_collections", "try_id", tryId, userId);
            if ("1".equals(request.get("status"))) {
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("user_id", userId);
                    row.addProperty("try_id", tryId);
                    store.list("trial_collections").add(row);
                }
                return "收藏成功";
            }
            if (row != null) {
                store.list("trial_collections").remove(row);
            }
            return "已取消收藏";
        });
        // the user's collected trials, newest first, pages from page 1
        server.route("newtry/mycollection", request -> {
            String userId = store.user(request).get("id").getAsString();
            JsonArray mine = new JsonArray();
            JsonArray all = store.list("trial_collections");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject row = all.get(i).getAsJsonObject();
                if (row.get("user_id").getAsString().equals(userId)) {
                    mine.add(trial(store, store.find("trials", "id", row.get("try_id").getAsString()), userId));
                }
            }
            return Store.page(mine, request.getInt("page", 1), 1);
        });

        // the user's discount trials; status 2 those still going, 1 those finished, others all
        server.route("newtry/my", request -> {
            String userId = store.user(request).get("id").getAsString();
            int wanted = request.getInt("status", 0);
            JsonArray mine = new JsonArray();
            for (JsonElement e : store.list("discount_applies")) {
                JsonObject apply = e.getAsJsonObject();
                int status = apply.get("try_status").getAsInt();
                boolean finished = status == 7 || status == -1 || status == -2;
                if (apply.get("user_id").getAsString().equals(userId)
                        && (wanted == 2 ? !finished : wanted != 1 || finished)) {
                    mine.add(myDiscountTry(store, apply));
                }
            }
            return Store.page(mine, request.getInt("page", 1), 1);
        });
        // logistics of one of the user's discount applications (id is the apply id)
        server.route("newtry/mylogistics", request -> {
            JsonObject apply = mine(store, "discount_applies", request.get("id"), store.user(request));
            JsonObject product = store.find("trials", "id", apply.get("try_id").getAsString()).getAsJsonObject("product");
            JsonObject ems = new JsonObject();
            ems.add("name", product.get("title"));
            ems.add("img", product.get("cover"));
            if (apply.has("shipment_number")) {
                ems.add("shipment_name", apply.get("shipment_name"));
                ems.add("shipment_number", apply.get("shipment_number"));
                JsonObject info = new JsonObject();
                info.add("data", apply.get("shipment_data"));
                ems.add("shipment_info", info);
            }
            return ems;
        });

        // order info for paying a discount trial waiting for payment (try_status 2); nothing is paid here
        server.route("newtry/orderpay", request -> {
            JsonObject apply = mine(store, "discount_applies", request.get("apply_id"), store.user(request));
            if (apply.get("try_status").getAsInt() != 2) {
                throw new AppServer.ApiException(1, "该试用不需要付款");
            }
            JsonObject product = store.find("trials", "id", apply.get("try_id").getAsString()).getAsJsonObject("product");
            String orderNo = "TRY" + apply.get("id").getAsString();
            String amount = product.getAsJsonObject("specification").get("price").getAsString();
            JsonObject order = new JsonObject();
            order.addProperty("order_no", orderNo);
            if ("alipay".equals(request.get("pay_type"))) {
                // The order_info here carries only out_trade_no, total_amount and subject, whereas
                // an order string passed to the Alipay app SDK for a real payment also carries
                // fields such as app_id, method, biz_content and a sign made with the merchant's
                // private key. The Alipay client would therefore not start a real payment with
                // this string.
                order.addProperty("order_info", "out_trade_no=" + orderNo + "&total_amount=" + amount
                        + "&subject=" + product.get("title").getAsString());
            } else {
                String mchid = store.data.getAsJsonObject("trial_pay").get("mchid").getAsString();
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                JsonObject wx = new JsonObject();
                wx.addProperty("mchid", mchid);
                // The prepay_id is made up in this stub from the order number and the time in
                // seconds, for example "wxTRY12" plus "1700000000". With WeChat Pay, a real
                // prepay_id is issued by WeChat's own order API. Here noncestr and sign are only
                // String.hashCode values in hex, whereas the WeChat Pay app SDK expects a
                // signature made with the merchant's key, so WeChat would reject these values.
                wx.addProperty("prepay_id", "wx" + orderNo + timestamp);
                wx.addProperty("package", "Sign=WXPay");
                wx.addProperty("noncestr", Integer.toHexString((orderNo + timestamp).hashCode()));
                wx.addProperty("timestamp", timestamp);
                wx.addProperty("sign", Integer.toHexString((mchid + orderNo + amount + timestamp).hashCode()));
                order.add("data", wx);
            }
            return order;
        });

        // reports of one trial (not those turned down), one entry per user with that user's reports; pages from page_index 1
        server.route("tryreport/list", request -> {
            Map<String, JsonObject> byUser = new LinkedHashMap<>();
            for (JsonElement e : store.list("trial_reports")) {
                JsonObject report = e.getAsJsonObject();
                if (!report.get("try_id").getAsString().equals(request.get("try_id"))
                        || "nook".equals(report.get("state").getAsString())) {
                    continue;
                }
                String userId = report.get("user_id").getAsString();
                if (!byUser.containsKey(userId)) {
                    JsonObject user = store.find("users", "id", userId);
                    JsonObject who = new JsonObject();
                    who.add("nickname", user.get("nickname"));
                    who.add("avatar", user.get("avatar"));
                    JsonObject entry = new JsonObject();
                    entry.add("user", who);
                    entry.add("report_info", new JsonArray());
                    byUser.put(userId, entry);
                }
                JsonObject info = new JsonObject();
                info.add("content", report.get("description"));
                info.add("rating", report.get("rating"));
                info.addProperty("comment_url", store.data.get("trial_pages").getAsString() + "tryreport/" + report.get("id").getAsString());
                JsonArray images = new JsonArray();
                for (JsonElement url : report.getAsJsonArray("images")) {
                    JsonObject image = new JsonObject();
                    image.add("url", url);
                    images.add(image);
                }
                info.add("image", images);
                byUser.get(userId).getAsJsonArray("report_info").add(info);
            }
            JsonArray rows = new JsonArray();
            byUser.values().forEach(rows::add);
            return Store.page(rows, request.getInt("page_index", 1), 1);
        });
        // one of the user's reports, to be modified
        server.route("newtry/report", request -> {
            JsonObject report = mine(store, "trial_reports", request.get("report_id"), store.user(request));
            JsonObject info = new JsonObject();
            for (String key : new String[]{"title", "description", "rating", "exterior_rating", "effect_rating", "feel_rating", "images"}) {
                info.add(key, report.get(key));
            }
            return info;
        });
        // a new report: try_flag 1 for a free trial (trial_id is the trial), 2 for a discount one (the apply id)
        server.rawRoute("try/report", request -> {
            JsonObject user = store.require("users", request.get("user_id"), "请先登录");
            checkReport(request);
            JsonObject report = new JsonObject();
            if (FREE.equals(request.get("try_flag"))) {
                JsonObject apply = find(store, "free_applies", "try_id", request.get("trial_id"), request.get("user_id"));
                if (apply == null || apply.get("state").getAsInt() != 4) {
                    throw new AppServer.ApiException(1, "收到试用品后才能写报告");
                }
                apply.addProperty("state", 5);
                report.add("try_id", apply.get("try_id"));
            } else {
                JsonObject apply = mine(store, "discount_applies", request.get("trial_id"), user);
                JsonObject mine = myDiscountTry(store, apply);
                if (apply.get("try_status").getAsInt() != 5
                        || mine.get("report_submit_num").getAsInt() >= mine.get("report_num").getAsInt()) {
                    throw new AppServer.ApiException(1, "现在不能提交报告");
                }
                report.add("try_id", apply.get("try_id"));
                report.add("apply_id", apply.get("id"));
            }
            report.addProperty("id", store.nextId("trial_reports"));
            report.add("user_id", user.get("id"));
            report.addProperty("state", "new");
            copyReport(request, report);
            store.list("trial_reports").add(report);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.addProperty("message", "报告提交成功");
            return reply;
        });
        // a report sent again after it was turned down
        server.route("modify/tryreport", request -> {
            JsonObject report = mine(store, "trial_reports", request.get("report_id"),
                    store.require("users", request.get("user_id"), "请先登录"));
            checkReport(request);
            copyReport(request, report);
            report.addProperty("state", "new");
            return new JsonObject();
        });

        // the older calls of "my free trials" (YKTrialProductManager and friends) send user_id
        // type 1 all, 2 the ones granted, 3 the ones not granted, 4 those waiting for review
        server.route("try/mylist", request -> {
            String userId = store.require("users", request.get("user_id"), "请先登录").get("id").getAsString();
            int type = request.getInt("type", 1);
            JsonArray mine = new JsonArray();
            for (JsonElement e : store.list("free_applies")) {
                JsonObject apply = e.getAsJsonObject();
                int state = apply.get("state").getAsInt();
                boolean wanted = type == 2 ? state >= 2 && state <= 5 : type == 3 ? state == 6 : type != 4 || state == 7;
                if (apply.get("user_id").getAsString().equals(userId) && wanted) {
                    JsonObject trial = store.find("trials", "id", apply.get("try_id").getAsString());
                    JsonObject row = new JsonObject();
                    row.add("id", trial.get("id"));
                    row.add("url", trial.get("url"));
                    row.add("state", apply.get("state"));
                    row.add("apply_time", apply.get("apply_time"));
                    row.add("product", trial.get("product"));
                    mine.add(row);
                }
            }
            return Store.page(mine, request.getInt("page", 1), 1);
        });
        // the user got the free trial product that was sent (state 3 → 4, a report is due)
        server.route("try/confirm", request -> {
            JsonObject apply = find(store, "free_applies", "try_id", request.get("id"), request.get("user_id"));
            if (apply == null || apply.get("state").getAsInt() != 3) {
                throw new AppServer.ApiException(1, "该试用还没有发货");
            }
            apply.addProperty("state", 4);
            return new JsonObject();
        });
        // trials waiting for the user: products to confirm, reports to write, orders to pay
        server.route("try/eventcount", request -> {
            String userId = store.require("users", request.get("user_id"), "请先登录").get("id").getAsString();
            int count = 0;
            for (JsonElement e : store.list("free_applies")) {
                int state = e.getAsJsonObject().get("state").getAsInt();
                if (e.getAsJsonObject().get("user_id").getAsString().equals(userId) && (state == 3 || state == 4)) {
                    count++;
                }
            }
            for (JsonElement e : store.list("discount_applies")) {
                JsonObject apply = e.getAsJsonObject();
                JsonObject mine = myDiscountTry(store, apply);
                int status = apply.get("try_status").getAsInt();
                if (apply.get("user_id").getAsString().equals(userId) && (status == 2 || status == 5
                        && mine.get("report_submit_num").getAsInt() < mine.get("report_num").getAsInt())) {
                    count++;
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("count", count);
            return reply;
        });
    }

    /** The trials of one type (all when type is empty), each as the user (may be empty) sees it. */
    private static JsonArray trials(Store store, String type, String userId) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.list("trials")) {
            JsonObject trial = e.getAsJsonObject();
            if (type.isEmpty() || trial.get("try_type").getAsString().equals(type)) {
                rows.add(trial(store, trial, userId));
            }
        }
        return rows;
    }

    /** A trial with its status by today's date (1 not begun, 2 going, 3 ended) and state 2 if the user applied, else 1. */
    private static JsonObject trial(Store store, JsonObject trial, String userId) {
        JsonObject row = trial.deepCopy();
        row.addProperty("status", status(trial));
        row.addProperty("state", applied(store, trial, userId) ? "2" : "1");
        return row;
    }

    private static String status(JsonObject trial) {
        long now = System.currentTimeMillis() / 1000;
        if (now < trial.get("try_start_date").getAsLong()) {
            return "1";
        }
        return now > trial.get("try_end_date").getAsLong() ? "3" : "2";
    }

    private static boolean applied(Store store, JsonObject trial, String userId) {
        String list = FREE.equals(trial.get("try_type").getAsString()) ? "free_applies" : "discount_applies";
        return find(store, list, "try_id", trial.get("id").getAsString(), userId) != null;
    }

    /** The row of the list whose key holds the value and whose user_id is the user's, or null. */
    private static JsonObject find(Store store, String list, String key, String value, String userId) {
        for (JsonElement e : store.list(list)) {
            JsonObject row = e.getAsJsonObject();
            if (row.get(key).getAsString().equals(value) && row.get("user_id").getAsString().equals(userId)) {
                return row;
            }
        }
        return null;
    }

    /** The row with this id if it is the user's, or an error reply. */
    private static JsonObject mine(Store store, String list, String id, JsonObject user) {
        JsonObject row = store.find(list, "id", id);
        if (row == null || !row.get("user_id").getAsString().equals(user.get("id").getAsString())) {
            throw new AppServer.ApiException(1, "没有找到这条记录");
        }
        return row;
    }

    /** One discount application as "my discount trials" lists it, its report counts taken from the reports. */
    private static JsonObject myDiscountTry(Store store, JsonObject apply) {
        JsonObject trial = store.find("trials", "id", apply.get("try_id").getAsString());
        JsonObject product = trial.getAsJsonObject("product");
        String pages = store.data.get("trial_pages").getAsString();
        String applyId = apply.get("id").getAsString();
        int submitted = 0;
        int turnedDown = 0;
        String reportId = "";
        for (JsonElement e : store.list("trial_reports")) {
            JsonObject report = e.getAsJsonObject();
            if (report.has("apply_id") && report.get("apply_id").getAsString().equals(applyId)) {
                submitted++;
                if ("nook".equals(report.get("state").getAsString())) {
                    turnedDown++;
                    reportId = report.get("id").getAsString();
                } else if (turnedDown == 0) {
                    reportId = report.get("id").getAsString();
                }
            }
        }
        JsonObject row = new JsonObject();
        row.add("try_id", trial.get("id"));
        row.addProperty("apply_id", applyId);
        row.addProperty("order_form_url", pages + "order/" + applyId);
        row.add("try_name", product.get("title"));
        row.add("try_pic", product.get("cover"));
        row.add("original_cost", product.getAsJsonObject("specification").get("price"));
        row.add("discount_price", product.getAsJsonObject("specification").get("discount"));
        row.addProperty("try_status", apply.get("try_status").getAsString());
        // the app sends this back as the apply id of newtry/mylogistics
        row.addProperty("logistics_url", applyId);
        row.addProperty("progress_url", pages + "progress/" + applyId);
        row.addProperty("report_num", apply.get("report_num").getAsString());
        row.addProperty("report_submit_num", String.valueOf(submitted - turnedDown));
        row.addProperty("report_nook_num", String.valueOf(turnedDown));
        row.addProperty("report_id", reportId);
        row.add("report_min_words", apply.get("report_min_words"));
        row.add("next_report_remaining_time", apply.get("next_report_time"));
        return row;
    }

    private static void checkReport(AppServer.Request request) {
        if (request.get("description").trim().isEmpty()) {
            throw new AppServer.ApiException(1, "请填写报告内容");
        }
    }

    private static void copyReport(AppServer.Request request, JsonObject report) {
        for (String key : new String[]{"title", "description", "rating", "exterior_rating", "effect_rating", "feel_rating"}) {
            report.addProperty(key, request.get(key));
        }
        JsonArray images = request.params.has("images") ? request.params.getAsJsonArray("images").deepCopy() : new JsonArray();
        report.add("images", images);
    }
}
