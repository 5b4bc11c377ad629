// Part of the stand-in for the app's server: the home feed (daily selection, focus images, the
// function grid, topics, videos) and the monthly cover collection with its likes.
package com.calnelor.mrskin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class HomeApi {

    static void register(AppServer server, Store store) {
        server.route("daily/selection", request -> store.list("daily_selection"));
        // the focus images of one place: "home" (the home banner) or "found" (the topics page)
        server.route("focusimage/list", request -> {
            JsonArray images = new JsonArray();
            for (JsonElement e : store.list("focus_images")) {
                if (e.getAsJsonObject().get("channel").getAsString().equals(request.get("channel"))) {
                    images.add(e);
                }
            }
            return images;
        });
        server.route("home/function", request -> store.list("home_functions"));
        // this month's album: the newest of the monthly projects
        server.route("home/project", request -> {
            JsonArray projects = store.list("monthly_projects");
            if (projects.size() == 0) {
                throw new AppServer.ApiException(1, "暂无专辑");
            }
            return projects.get(projects.size() - 1);
        });
        // topics (精选/资讯) and beauty videos, pages from page 1
        server.route("topic/list", request -> Store.page(store.list("home_topics"), request.getInt("page", 1), 1));
        server.route("video/list", request -> Store.page(store.list("videos"), request.getInt("page", 1), 1));
        // the months to choose from, newest first
        server.rawRoute("search/monthlytopic", request -> {
            JsonArray months = new JsonArray();
            JsonArray projects = store.list("monthly_projects");
            for (int i = projects.size() - 1; i >= 0; i--) {
                JsonObject project = projects.get(i).getAsJsonObject();
                JsonObject month = new JsonObject();
                for (String key : new String[]{"id", "topic_date", "color_value", "bg_img"}) {
                    month.add(key, project.get(key));
                }
                months.add(month);
            }
            return result(months);
        });
        // one month's (tid) topics of a channel (none: all), newest first, older than before_id when sent
        server.rawRoute("monthly/topic", request -> {
            String tid = request.get("tid");
            String channel = request.get("channel_id");
            String before = request.get("before_id");
            JsonArray rows = new JsonArray();
            JsonArray all = store.list("monthly_topics");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject row = all.get(i).getAsJsonObject();
                boolean inChannel = channel.isEmpty() || channel.equals(row.get("channel_id").getAsString());
                boolean older = before.isEmpty() || Integer.parseInt(row.get("id").getAsString()) < Integer.parseInt(before);
                if (tid.equals(row.get("tid").getAsString()) && inChannel && older) {
                    rows.add(row);
                }
            }
            return result(Store.page(rows, 1, 1));
        });
        // "1" when the user has liked the monthly topic, else "0"
        server.route("monthly/likestatus", request -> {
            JsonObject row = store.require("monthly_topics", request.get("id"), "内容不存在");
            boolean liked = row.has("likes") && row.getAsJsonArray("likes").contains(new JsonPrimitive(request.get("user_id")));
            return liked ? "1" : "0";
        });
    }

    /** A legacy reply: its rows under "result". */
    private static JsonObject result(JsonArray rows) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.add("result", rows);
        return reply;
    }
}
