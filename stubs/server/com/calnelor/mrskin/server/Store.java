// Part of the stand-in for the app's server: the data it keeps, with the look-ups every area uses.
package com.calnelor.mrskin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Store {

    /** Rows per page of every paged list. */
    public static final int PAGE_SIZE = 10;

    final JsonObject data;

    Store(JsonObject data) {
        this.data = data;
    }

    /** The array stored under this name, made empty if the data has none. */
    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The row of the list whose key holds this value, or null. */
    public JsonObject find(String list, String key, String value) {
        for (JsonElement e : list(list)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(key) && row.get(key).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The row with this id, or an error reply with the message. */
    public JsonObject require(String list, String id, String message) {
        JsonObject row = find(list, "id", id);
        if (row == null) {
            throw new AppServer.ApiException(1, message);
        }
        return row;
    }

    /** The rows of one page; first is the index the caller sends for its first page (0 or 1). */
    public static JsonArray page(JsonArray rows, int index, int first) {
        JsonArray page = new JsonArray();
        int from = (index - first) * PAGE_SIZE;
        for (int i = Math.max(from, 0); i < rows.size() && i < from + PAGE_SIZE; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    /** A new id for a row added to this list: one more than the largest there. */
    public String nextId(String list) {
        int max = 0;
        for (JsonElement e : list(list)) {
            try {
                max = Math.max(max, Integer.parseInt(e.getAsJsonObject().get("id").getAsString()));
            } catch (RuntimeException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    /** The user whose token the request sends as authtoken, or an error reply asking to log in. */
    public JsonObject user(AppServer.Request request) {
        JsonObject user = find("users", "token", request.get("authtoken"));
        if (user == null) {
            throw new AppServer.ApiException(1, "请先登录");
        }
        return user;
    }
}
