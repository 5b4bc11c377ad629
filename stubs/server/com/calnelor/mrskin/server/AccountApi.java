// Part of the stand-in for the app's server: logging in.
package com.calnelor.mrskin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class AccountApi {

    static void register(AppServer server, Store store) {
        // the user whose phone or name and password match; the reply never carries the password
        server.route("user/login", request -> {
            for (JsonElement e : store.list("users")) {
                JsonObject user = e.getAsJsonObject();
                boolean named = request.get("name").equals(user.get("phone").getAsString())
                        || request.get("name").equals(user.get("name").getAsString());
                if (named && request.get("password").equals(user.get("password").getAsString())) {
                    JsonObject reply = user.deepCopy();
                    reply.remove("password");
                    return reply;
                }
            }
            throw new AppServer.ApiException(1, "用户名或密码错误");
        });
    }
}
