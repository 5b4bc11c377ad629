// Part of the stand-in for the app's server: experience posts, their likes, and the waterfall's operate slot.
package com.calnelor.mrskin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class ExperienceApi {

    /** catalogId of the home waterfall: every experience. */
    private static final String ALL = "99999";

    static void register(AppServer server, Store store) {
        // the experiences of one tag (catalogId), or all of them, newest first, pages from page_index 0
        server.rawRoute("comment/list", request -> {
            String catalog = request.get("catalogId");
            JsonArray rows = new JsonArray();
            JsonArray all = store.list("experiences");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject row = all.get(i).getAsJsonObject();
                if (catalog.isEmpty() || catalog.equals(ALL) || row.getAsJsonArray("catalog_ids").contains(new JsonPrimitive(catalog))) {
                    rows.add(row);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.add("experience", Store.page(rows, request.getInt("page_index", 0), 0));
            return reply;
        });
        server.rawRoute("user/commentlikestatus", request -> likeStatus(store, "experiences", request, false));
        server.rawRoute("comment/avail", request -> likeStatus(store, "experiences", request, true));
        server.rawRoute("user/topiclikestatus", request -> likeStatus(store, "topics", request, false));
        server.rawRoute("add/topiclike", request -> likeStatus(store, "topics", request, true));
        server.route("waterfall/operate", request -> store.data.get("operate"));
    }

    /**
     * likestatus 1 when the user had liked the row already; a like not given before is given and
     * counted in availNums, with likestatus 0.
     */
    private static JsonObject likeStatus(Store store, String list, AppServer.Request request, boolean like) {
        JsonObject row = store.require(list, request.get("id"), "内容不存在");
        if (!row.has("likes")) {
            row.add("likes", new JsonArray());
        }
        JsonPrimitive user = new JsonPrimitive(request.get("user_id"));
        boolean liked = row.getAsJsonArray("likes").contains(user);
        if (like && !liked) {
            row.getAsJsonArray("likes").add(user);
            row.addProperty("availNums", row.has("availNums") ? row.get("availNums").getAsInt() + 1 : 1);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("likestatus", liked ? 1 : 0);
        return reply;
    }
}
