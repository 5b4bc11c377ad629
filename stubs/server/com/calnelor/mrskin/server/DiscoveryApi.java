// Part of the stand-in for the app's server: discovery (experience tags, new-product reviews, events,
// topics, recommended users, posts of followed users, a product's articles) and following users.
package com.calnelor.mrskin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Registers discovery and follow routes over the shared Store's lists. Most of them page through
 * Store.page, but newproduct/list slices by page_size itself. A follow is a follows row from
 * user_id to focus_uid. focus/user removes the first matching row, or appends one when there is
 * none, so the same call toggles between following and not following. Conversations that carry an
 * experience_id become cards built from that post and its first image; the others are topics that
 * count their experience_ids. The posts are looked up through store.require.
 */
class DiscoveryApi {

    static void register(AppServer server, Store store) {
        server.route("comment/catalog", request -> store.list("experience_catalogs"));
        // new-product reviews, pages of page_size (10 when not sent) from page_index 0
        server.route("newproduct/list", request -> {
            JsonArray rows = store.list("newproducts");
            int size = request.getInt("page_size", Store.PAGE_SIZE);
            int from = request.getInt("page_index", 0) * size;
            JsonArray page = new JsonArray();
            for (int i = Math.max(from, 0); i < rows.size() && i < from + size; i++) {
                page.add(rows.get(i));
            }
            return page;
        });
        server.route("fujuntheme/list", request -> store.list("events"));
        // topics (type 1, counting their posts) and experience cards (type 4, built from the post)
        server.route("conversation/list", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.list("conversations")) {
                rows.add(conversation(store, e.getAsJsonObject()));
            }
            return Store.page(rows, request.getInt("page_index", 0), 0);
        });
        // a topic and one page of its posts, from page_index 0
        server.route("conversation/info", request -> {
            JsonObject topic = store.require("conversations", request.get("id"), "话题不存在");
            JsonObject info = new JsonObject();
            info.add("title", topic.get("title"));
            info.add("introduction", topic.get("introduction"));
            info.add("picture", topic.get("picture"));
            info.addProperty("topic_num", String.valueOf(topic.getAsJsonArray("experience_ids").size()));
            JsonArray infos = new JsonArray();
            infos.add(info);
            JsonObject reply = new JsonObject();
            reply.add("conversation_info", infos);
            reply.add("experience", Store.page(experiences(store, topic.getAsJsonArray("experience_ids")), request.getInt("page_index", 0), 0));
            return reply;
        });
        // users to recommend: the top users (user_type 2 and up) that user_id is not following yet
        server.route("superuser/list", request -> {
            String userId = request.get("user_id");
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.list("users")) {
                JsonObject user = e.getAsJsonObject();
                String id = user.get("id").getAsString();
                if (user.has("user_type") && user.get("user_type").getAsInt() >= 2 && !id.equals(userId) && !PeopleApi.follows(store, userId, id)) {
                    JsonObject row = new JsonObject();
                    row.add("id", user.get("id"));
                    row.add("name", user.get("nickname"));
                    row.add("user_type", user.get("user_type"));
                    row.add("avatar", user.get("avatar"));
                    rows.add(row);
                }
            }
            return rows;
        });
        // posts of the users that user_id follows, newest first, pages from page_index 0
        server.route("userrelation/list", request -> {
            String userId = request.get("user_id");
            JsonArray rows = new JsonArray();
            JsonArray all = store.list("experiences");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject row = all.get(i).getAsJsonObject();
                if (PeopleApi.follows(store, userId, row.getAsJsonObject("author").get("id").getAsString())) {
                    rows.add(row);
                }
            }
            return Store.page(rows, request.getInt("page_index", 0), 0);
        });
        // a product's posts (type 2) or news (type 1), pages from page 0
        server.route("product/articles", request -> {
            String product = request.get("id");
            JsonArray rows = new JsonArray();
            if ("2".equals(request.get("type"))) {
                for (JsonElement e : store.list("product_experiences")) {
                    JsonObject link = e.getAsJsonObject();
                    if (link.get("product_id").getAsString().equals(product)) {
                        rows.add(store.require("experiences", link.get("experience_id").getAsString(), "心得不存在"));
                    }
                }
            } else {
                for (JsonElement e : store.list("product_news")) {
                    if (e.getAsJsonObject().get("product_id").getAsString().equals(product)) {
                        rows.add(e);
                    }
                }
            }
            return Store.page(rows, request.getInt("page", 0), 0);
        });
        // follows focus_uid, or stops following when already following: "1" followed, "0" stopped
        server.route("focus/user", request -> {
            String userId = store.user(request).get("id").getAsString();
            String other = request.get("focus_uid");
            if (other.isEmpty() || other.equals(userId)) {
                throw new AppServer.ApiException(1, "不能关注自己");
            }
            JsonArray all = store.list("follows");
            for (int i = 0; i < all.size(); i++) {
                JsonObject row = all.get(i).getAsJsonObject();
                if (row.get("user_id").getAsString().equals(userId) && row.get("focus_uid").getAsString().equals(other)) {
                    all.remove(i);
                    return new JsonPrimitive("0");
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("user_id", userId);
            row.addProperty("focus_uid", other);
            all.add(row);
            return new JsonPrimitive("1");
        });
        server.route("focususer/flag", request -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("focususer_flag", PeopleApi.follows(store, store.user(request).get("id").getAsString(), request.get("others_uid")) ? 1 : 0);
            return reply;
        });
    }

    private static JsonArray experiences(Store store, JsonArray ids) {
        JsonArray rows = new JsonArray();
        for (JsonElement id : ids) {
            rows.add(store.require("experiences", id.getAsString(), "心得不存在"));
        }
        return rows;
    }

    private static JsonObject conversation(Store store, JsonObject row) {
        JsonObject item = new JsonObject();
        item.add("id", row.get("id"));
        item.add("type", row.get("type"));
        if (row.has("experience_id")) {
            JsonObject post = store.require("experiences", row.get("experience_id").getAsString(), "心得不存在");
            JsonObject author = post.getAsJsonObject("author");
            JsonObject user = new JsonObject();
            user.add("id", author.get("id"));
            user.add("nickname", author.get("nickname"));
            user.addProperty("user_type", author.get("user_type").getAsString());
            user.add("avatar", author.get("avatar"));
            JsonObject info = new JsonObject();
            info.add("user", user);
            info.add("img", post.getAsJsonArray("images").get(0));
            info.add("PV", row.get("pv"));
            info.add("url", post.get("url"));
            info.add("title", post.get("title"));
            info.addProperty("availNums", post.get("availNums").getAsString());
            item.add("title", post.get("title"));
            item.add("info", info);
        } else {
            item.add("title", row.get("title"));
            item.add("picture", row.get("picture"));
            item.addProperty("topic_num", String.valueOf(row.getAsJsonArray("experience_ids").size()));
        }
        return item;
    }
}
