// Part of the stand-in for the app's server: a plain stand-in for the ad server of the ad SDK
// (com.quabevik.main). It hands out the ad units of the data file's "ads" for a slot, and keeps the
// impression logs it is sent under "ad_logs".
package com.calnelor.mrskin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AdApi {

    static void register(AppServer server, Store store) {
        // the slot's queue: the settings of "ad_config", and one item a unit, each with one solution
        server.route("ad/solution", request -> {
            JsonObject queue = store.data.has("ad_config") ? store.data.getAsJsonObject("ad_config").deepCopy() : new JsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement e : store.list("ads")) {
                JsonObject unit = e.getAsJsonObject();
                if (unit.get("slot_id").getAsString().equals(request.get("cid"))) {
                    JsonObject solution = unit.deepCopy();
                    JsonArray units = new JsonArray();
                    units.add(unit);
                    solution.add("units", units);
                    JsonArray solutions = new JsonArray();
                    solutions.add(solution);
                    JsonObject item = new JsonObject();
                    item.add("id", unit.get("id"));
                    item.add("solutions", solutions);
                    items.add(item);
                }
            }
            queue.add("items", items);
            return queue;
        });
        // the SDK posts its stored log {"logs": [...]} and clears it when the reply says OK
        server.route("ad/log", request -> {
            JsonArray logs = store.list("ad_logs");
            for (JsonElement e : request.params.getAsJsonArray("logs")) {
                logs.add(e);
            }
            return "OK";
        });
    }
}
