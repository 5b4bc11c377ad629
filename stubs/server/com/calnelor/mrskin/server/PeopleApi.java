// Part of the stand-in for the app's server: users' profiles, their follows and fans, privacy, top users,
// followed tags, the cosmetic bag, and the system and interactive messages with their read state.
package com.calnelor.mrskin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Registers profile, follow, privacy, tag, bag and message routes over the shared Store. Follows
 * and fans both come from the follows rows, read in the two directions. Counts such as fans,
 * follows and posts are found again by scanning the lists on every call. userCenter builds the
 * user_info that CoinApi's user/info route also returns, and it adds the level and coin fields
 * from CoinApi. messages sets read to true on each stored row it returns, at most Store.PAGE_SIZE
 * rows, newest first, so get/messagecount falls after a fetch. secret_flag 1 blocks
 * othersfocus/relation for every viewer but the owner.
 */
class PeopleApi {

    /** The fields of a profile that the edit page changes; complete when none is empty. */
    static final String[] PROFILE = {"nickname", "skin_type", "signature"};

    static void register(AppServer server, Store store) {
        // another user's profile; focus_flag tells whether user_id follows them
        server.route("others/info", request -> {
            JsonObject user = store.require("users", request.get("others_uid"), "用户不存在");
            return userCenter(store, user, request.get("user_id"));
        });
        // a user's posts (type 1: 心得), newest first, pages from page_index 0
        server.route("my/comment", request -> {
            JsonArray rows = new JsonArray();
            JsonArray all = store.list("experiences");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject row = all.get(i).getAsJsonObject();
                if (row.getAsJsonObject("author").get("id").getAsString().equals(request.get("user_id"))) {
                    rows.add(row);
                }
            }
            return Store.page(rows, request.getInt("page_index", 0), 0);
        });
        // my follows (type 1) or fans (type 2), pages from page 1
        server.route("focus/relation", request -> {
            String me = id(store.user(request));
            return Store.page(relation(store, me, request.get("type"), me), request.getInt("page", 1), 1);
        });
        // another user's follows or fans, refused while that user keeps them secret
        server.route("othersfocus/relation", request -> {
            JsonObject other = store.require("users", request.get("others_uid"), "用户不存在");
            JsonObject viewer = store.find("users", "token", request.get("authtoken"));
            String viewerId = viewer == null ? "" : id(viewer);
            if (intOf(other, "secret_flag") == 1 && !id(other).equals(viewerId)) {
                throw new AppServer.ApiException(1, "该用户已设置隐私，无法查看");
            }
            return Store.page(relation(store, id(other), request.get("type"), viewerId), request.getInt("page", 1), 1);
        });
        // status 0 reads the privacy flag, status 1 sets it to type (1 secret, 0 public); replies the flag
        server.route("secret/set", request -> {
            JsonObject user = store.user(request);
            if ("1".equals(request.get("status"))) {
                user.addProperty("secret_flag", request.getInt("type", 0));
            }
            return new JsonPrimitive(intOf(user, "secret_flag"));
        });
        // top users (user_type 2 and up) but user_id, with whether user_id follows each, pages from page_index 0
        server.route("superuser/alllist", request -> {
            String me = request.get("user_id");
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.list("users")) {
                JsonObject user = e.getAsJsonObject();
                if (intOf(user, "user_type") >= 2 && !id(user).equals(me)) {
                    JsonObject row = new JsonObject();
                    row.add("id", user.get("id"));
                    row.add("name", user.get("nickname"));
                    row.addProperty("user_type", String.valueOf(intOf(user, "user_type")));
                    row.add("avatar", user.get("avatar"));
                    row.addProperty("focus_on_me_total", String.valueOf(fans(store, id(user)).size()));
                    row.addProperty("comment_num", String.valueOf(posts(store, id(user))));
                    row.addProperty("isFollow", follows(store, me, id(user)));
                    rows.add(row);
                }
            }
            return Store.page(rows, request.getInt("page_index", 0), 0);
        });
        // the tags the user follows
        server.route("my/focustags", request -> {
            String me = id(store.user(request));
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.list("focus_tags")) {
                JsonObject link = e.getAsJsonObject();
                JsonObject tag = store.find("tags", "id", link.get("tag_id").getAsString());
                if (link.get("user_id").getAsString().equals(me) && tag != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", tag.get("id").getAsString());
                    row.add("name", tag.get("name"));
                    rows.add(row);
                }
            }
            return rows;
        });
        // the products in the user's bag: type 0 wanted (长草), 1 used
        server.route("my/cosmetics", request -> {
            String me = id(store.user(request));
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.list("cosmetic_bags")) {
                JsonObject row = e.getAsJsonObject();
                if (row.get("user_id").getAsString().equals(me) && row.get("type").getAsString().equals(request.get("type"))) {
                    rows.add(row.get("product"));
                }
            }
            return rows;
        });
        server.route("get/message", request -> messages(store, "messages", request));
        server.route("get/interactivemessage", request -> messages(store, "interactive_messages", request));
        // how many messages of each kind the user has not fetched yet
        server.route("get/messagecount", request -> {
            String me = id(store.user(request));
            JsonObject count = new JsonObject();
            count.addProperty("m_count", unread(store, "messages", me));
            count.addProperty("i_count", unread(store, "interactive_messages", me));
            return count;
        });
        // the profile as the edit page shows it
        server.route("user/edit", request -> {
            JsonObject user = store.user(request);
            JsonObject profile = new JsonObject();
            for (String key : PROFILE) {
                profile.addProperty(key, user.has(key) ? user.get(key).getAsString() : "");
            }
            return profile;
        });
        // stores the edited profile
        server.route("user/profile", request -> {
            JsonObject user = store.user(request);
            if (request.get("nickname").trim().isEmpty()) {
                throw new AppServer.ApiException(1, "昵称不能为空");
            }
            for (String key : PROFILE) {
                user.addProperty(key, request.get(key).trim());
            }
            return new JsonObject();
        });
        // the skin types the profile chooses from
        server.route("profile/option", request -> store.list("profile_options"));
        // the pages of the posts, which a notice's comment opens
        for (JsonElement e : store.list("experiences")) {
            JsonObject post = e.getAsJsonObject();
            server.page("h5/experience/" + id(post), "<html><head><title>" + post.get("title").getAsString() + "</title></head><body><h1>"
                    + post.get("title").getAsString() + "</h1><p>" + post.getAsJsonObject("author").get("nickname").getAsString()
                    + "</p><p>" + post.get("content").getAsString() + "</p></body></html>");
        }
        // 推荐达人: the top users
        StringBuilder daren = new StringBuilder("<html><head><title>推荐达人</title></head><body><ul>");
        for (JsonElement e : store.list("users")) {
            if (intOf(e.getAsJsonObject(), "user_type") >= 2) {
                daren.append("<li>").append(e.getAsJsonObject().get("nickname").getAsString()).append("</li>");
            }
        }
        server.page("daren", daren.append("</ul></body></html>").toString());
    }

    /** The user_info the profile screens read, as seen by viewerId. */
    static JsonObject userCenter(Store store, JsonObject user, String viewerId) {
        String id = id(user);
        JsonObject info = new JsonObject();
        info.add("avatar", user.get("avatar"));
        info.add("nickname", user.get("nickname"));
        info.addProperty("focus_flag", follows(store, viewerId, id) ? 1 : 0);
        info.addProperty("secret_flag", intOf(user, "secret_flag"));
        info.addProperty("user_status", intOf(user, "user_status"));
        info.addProperty("user_type", intOf(user, "user_type"));
        info.addProperty("comment_num", String.valueOf(posts(store, id)));
        info.addProperty("focus_on_me_total", String.valueOf(fans(store, id).size()));
        info.addProperty("my_focus_total", String.valueOf(focused(store, id).size()));
        info.addProperty("levelvalue", CoinApi.level(store, id));
        CoinApi.addCoins(info, user);
        JsonObject center = new JsonObject();
        center.add("user_info", info);
        return center;
    }

    /** Messages to the user, newest first: newer than after_time or older than before_time; what is sent is read. */
    private static JsonArray messages(Store store, String list, AppServer.Request request) {
        String me = id(store.user(request));
        long after = time(request.get("after_time"));
        long before = time(request.get("before_time"));
        JsonArray rows = new JsonArray();
        JsonArray all = store.list(list);
        for (int i = all.size() - 1; i >= 0 && rows.size() < Store.PAGE_SIZE; i--) {
            JsonObject row = all.get(i).getAsJsonObject();
            long time = row.get("send_time").getAsLong();
            if (row.get("to_uid").getAsString().equals(me) && (after == 0 || time > after) && (before == 0 || time < before)) {
                row.addProperty("read", true);
                JsonObject message = row.deepCopy();
                JsonObject from = row.has("user_id") ? store.find("users", "id", row.get("user_id").getAsString()) : null;
                if (from != null) {
                    JsonObject user = new JsonObject();
                    user.add("name", from.get("nickname"));
                    user.addProperty("user_type", String.valueOf(intOf(from, "user_type")));
                    user.add("avatar", from.get("avatar"));
                    message.add("user", user);
                }
                rows.add(message);
            }
        }
        return rows;
    }

    private static long time(String value) {
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private static int unread(Store store, String list, String me) {
        int count = 0;
        for (JsonElement e : store.list(list)) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("to_uid").getAsString().equals(me) && !(row.has("read") && row.get("read").getAsBoolean())) {
                count++;
            }
        }
        return count;
    }

    /** The follows (type 1) or fans (type 2) of userId, newest first, with whether viewerId follows each. */
    private static JsonArray relation(Store store, String userId, String type, String viewerId) {
        JsonArray ids = "2".equals(type) ? fans(store, userId) : focused(store, userId);
        JsonArray rows = new JsonArray();
        for (int i = ids.size() - 1; i >= 0; i--) {
            JsonObject user = store.find("users", "id", ids.get(i).getAsString());
            if (user != null) {
                rows.add(userRow(store, user, viewerId));
            }
        }
        return rows;
    }

    /** A user as the follow lists and the user search show them, with whether viewerId follows them. */
    static JsonObject userRow(Store store, JsonObject user, String viewerId) {
        JsonObject row = new JsonObject();
        row.add("uid", user.get("id"));
        row.add("nickname", user.get("nickname"));
        row.add("avatar", user.get("avatar"));
        row.addProperty("user_type", String.valueOf(intOf(user, "user_type")));
        row.addProperty("focus_flag", follows(store, viewerId, id(user)) ? "1" : "0");
        row.addProperty("focus_on_me_total", String.valueOf(fans(store, id(user)).size()));
        row.addProperty("my_focus_total", String.valueOf(focused(store, id(user)).size()));
        row.addProperty("comment_num", String.valueOf(posts(store, id(user))));
        return row;
    }

    /** The ids userId follows, in the order followed (the follows rows of focus/user). */
    static JsonArray focused(Store store, String userId) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : store.list("follows")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                ids.add(e.getAsJsonObject().get("focus_uid"));
            }
        }
        return ids;
    }

    private static JsonArray fans(Store store, String userId) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : store.list("follows")) {
            if (e.getAsJsonObject().get("focus_uid").getAsString().equals(userId)) {
                ids.add(e.getAsJsonObject().get("user_id"));
            }
        }
        return ids;
    }

    static boolean follows(Store store, String userId, String other) {
        return focused(store, userId).contains(new JsonPrimitive(other));
    }

    private static int posts(Store store, String userId) {
        int count = 0;
        for (JsonElement e : store.list("experiences")) {
            if (e.getAsJsonObject().getAsJsonObject("author").get("id").getAsString().equals(userId)) {
                count++;
            }
        }
        return count;
    }

    static String id(JsonObject row) {
        return row.get("id").getAsString();
    }

    static int intOf(JsonObject row, String key) {
        return row.has(key) ? Integer.parseInt(row.get(key).getAsString()) : 0;
    }
}
