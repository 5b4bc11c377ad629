// Part of the stand-in for the app's server: logging in, registering, phone codes and binding,
// password reset, the privacy flag and the legacy task sync.
package com.calnelor.mrskin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

class AccountApi {

    private static final Random RANDOM = new Random();

    static void register(AppServer server, Store store) {
        // the user whose phone or name and password match; the reply never carries the password
        server.route("user/login", request -> {
            for (JsonElement e : store.list("users")) {
                JsonObject user = e.getAsJsonObject();
                boolean named = request.get("name").equals(user.get("phone").getAsString())
                        || request.get("name").equals(user.get("name").getAsString());
                if (named && request.get("password").equals(user.get("password").getAsString())) {
                    return withoutPassword(user);
                }
            }
            throw new AppServer.ApiException(1, "用户名或密码错误");
        });

        // a new user under a name nobody has yet
        server.route("user/register", request -> {
            if (request.get("name").isEmpty() || request.get("password").isEmpty()) {
                throw new AppServer.ApiException(1, "请输入用户名和密码");
            }
            if (store.find("users", "name", request.get("name")) != null) {
                throw new AppServer.ApiException(1, "该用户名已被注册");
            }
            JsonObject user = newUser(store, request.get("name"));
            user.addProperty("password", request.get("password"));
            return withoutPassword(user);
        });

        // a QQ, WeChat or Weibo account: the user it was linked to, or a new one linked now
        server.route("user/authorlogin", request -> {
            String author = request.get("type") + ":" + request.get("user_id");
            JsonObject user = store.find("users", "author", author);
            if (user == null) {
                user = newUser(store, request.get("nickname"));
                user.addProperty("author", author);
                user.addProperty("password", "");
                JsonObject avatar = new JsonObject();
                avatar.addProperty("url", request.get("avatar_url"));
                user.add("avatar", avatar);
            }
            return withoutPassword(user);
        });

        // a new six-digit code for the number; only the latest one counts
        server.route("send/phonecode", request -> {
            String phone = request.get("phone_number");
            if (!phone.matches("1[3-9]\\d{9}")) {
                throw new AppServer.ApiException(1, "请输入正确的手机号码");
            }
            JsonObject row = store.find("phone_codes", "phone", phone);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("phone", phone);
                store.list("phone_codes").add(row);
            }
            row.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            return message("验证码已发送");
        });

        server.route("bind/phone", request -> bindPhone(store, request, "绑定成功"));
        server.route("change/phone", request -> bindPhone(store, request, "更换成功"));

        // a new password for the user of that phone, with the code sent to it
        server.route("forget/password", request -> {
            JsonObject user = store.find("users", "phone", request.get("phone_number"));
            if (user == null) {
                throw new AppServer.ApiException(1, "该手机号未注册");
            }
            useCode(store, request);
            if (request.get("password").isEmpty()) {
                throw new AppServer.ApiException(1, "请输入密码");
            }
            user.addProperty("password", request.get("password"));
            return message("密码已重置");
        });

        // the legacy planner: the user's tasks are replaced by the uploaded ones, and downloaded back
        server.route("task/upload", request -> {
            String userId = store.user(request).get("id").getAsString();
            JsonArray tasks = store.list("tasks");
            for (int i = tasks.size() - 1; i >= 0; i--) {
                if (tasks.get(i).getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                    tasks.remove(i);
                }
            }
            JsonElement sent = request.params.get("tasks");
            if (sent != null && sent.isJsonArray()) {
                for (JsonElement e : sent.getAsJsonArray()) {
                    JsonObject task = e.getAsJsonObject().deepCopy();
                    task.addProperty("user_id", userId);
                    tasks.add(task);
                }
            }
            return null;
        });
        server.route("task/download", request -> {
            String userId = store.user(request).get("id").getAsString();
            JsonArray mine = new JsonArray();
            for (JsonElement e : store.list("tasks")) {
                if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                    mine.add(e);
                }
            }
            return mine;
        });
    }

    /** The logged-in user's phone becomes the number the code was sent to. */
    private static JsonObject bindPhone(Store store, AppServer.Request request, String done) {
        JsonObject user = store.user(request);
        String phone = request.get("phone_number");
        JsonObject owner = store.find("users", "phone", phone);
        if (owner != null && owner != user) {
            throw new AppServer.ApiException(1, "该手机号已被绑定");
        }
        useCode(store, request);
        user.addProperty("phone", phone);
        return message(done);
    }

    /** The code last sent to the number must be the one in the request; it is used up then. */
    private static void useCode(Store store, AppServer.Request request) {
        JsonObject row = store.find("phone_codes", "phone", request.get("phone_number"));
        if (row == null || !row.get("code").getAsString().equals(request.get("phone_code"))) {
            throw new AppServer.ApiException(1, "验证码错误");
        }
        store.list("phone_codes").remove(row);
    }

    private static JsonObject newUser(Store store, String name) {
        String id = store.nextId("users");
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("name", name);
        user.addProperty("nickname", name);
        user.addProperty("phone", "");
        user.addProperty("token", "token-" + id);
        user.addProperty("auth", "token-" + id);
        store.list("users").add(user);
        return user;
    }

    private static JsonObject withoutPassword(JsonObject user) {
        JsonObject reply = user.deepCopy();
        reply.remove("password");
        return reply;
    }

    private static JsonObject message(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("msg", text);
        return reply;
    }
}
