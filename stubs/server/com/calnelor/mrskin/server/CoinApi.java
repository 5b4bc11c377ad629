// Part of the stand-in for the app's server: the coin (优币) shop, its records and tasks.
package com.calnelor.mrskin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
    }
}
