// Part of the stand-in for the app's server: tags and posts of the publishing flow.
package com.calnelor.mrskin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class PublishApi {

    static void register(AppServer server, Store store) {
        // tags whose name holds the keyword; type 1 (brand) and 2 (product) keep only tags of that type
        server.rawRoute("search/tag", request -> {
            String keyword = request.get("keyword");
            int type = request.getInt("type", -1);
            JsonArray tags = new JsonArray();
            for (JsonElement e : store.list("tags")) {
                JsonObject tag = e.getAsJsonObject();
                if (tag.get("name").getAsString().contains(keyword)
                        && (type != 1 && type != 2 || tag.get("type").getAsInt() == type)) {
                    tags.add(tag);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.add("data", tags);
            return reply;
        });
    }
}
