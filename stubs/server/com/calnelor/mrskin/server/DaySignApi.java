// Part of the stand-in for the app's server: the day sign (每日一签): daily product picks, quote cards and their likes.
package com.calnelor.mrskin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

class DaySignApi {

    static void register(AppServer server, Store store) {
        // the daily picks, newest first, each with its author's nickname and avatar
        server.route("recommendation/list", request -> {
            JsonArray picks = new JsonArray();
            for (JsonObject row : newestFirst(store.list("day_signs"), "publish_date")) {
                JsonObject pick = row.deepCopy();
                JsonObject user = store.find("users", "id", pick.remove("author_id").getAsString());
                JsonObject author = new JsonObject();
                author.addProperty("nickname", user.get("nickname").getAsString());
                author.add("avatar", user.get("avatar"));
                pick.add("author", author);
                picks.add(pick);
            }
            return picks;
        });
        // the quote cards, newest first; likeflay 1 on those the user of the authtoken (if any) has liked
        server.route("dailymark/list", request -> {
            JsonObject user = store.find("users", "token", request.get("authtoken"));
            JsonArray marks = new JsonArray();
            for (JsonObject row : newestFirst(store.list("daily_marks"), "marks_date")) {
                JsonObject mark = row.deepCopy();
                JsonArray likes = (JsonArray) mark.remove("likes");
                mark.addProperty("likeflay", user != null && likes.contains(user.get("id")) ? 1 : 0);
                marks.add(mark);
            }
            return marks;
        });
        // one like per user and card: a second like is refused; the reply is the card's like count
        server.route("mark/like", request -> {
            JsonPrimitive userId = store.user(request).getAsJsonPrimitive("id");
            JsonObject mark = store.find("daily_marks", "markid", request.get("marksid"));
            if (mark == null) {
                throw new AppServer.ApiException(1, "日签不存在");
            }
            JsonArray likes = mark.getAsJsonArray("likes");
            if (likes.contains(userId)) {
                throw new AppServer.ApiException(1, "您已经赞过了");
            }
            likes.add(userId);
            return new JsonPrimitive(likes.size());
        });
        // each pick's product page
        for (JsonElement e : store.list("day_signs")) {
            JsonObject pick = e.getAsJsonObject();
            server.page("h5/product/" + pick.get("id").getAsString(), "<html><body><h1>" + pick.get("brandName").getAsString()
                    + " " + pick.get("product_name").getAsString() + "</h1><p>" + pick.get("brief").getAsString() + "</p></body></html>");
        }
    }

    /** The rows ordered by the date under this key, the latest first. */
    private static List<JsonObject> newestFirst(JsonArray rows, String dateKey) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : rows) {
            list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> b.get(dateKey).getAsString().compareTo(a.get(dateKey).getAsString()));
        return list;
    }
}
