// Part of the stand-in for the app's server: the paths the tracer (埋点), the analytics SDK (HVT) and the
// device registration upload to. What arrives is kept in the data (traces, hvt_events, devices), so later readers see it.
package com.calnelor.mrskin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class TraceApi {

    static void register(AppServer server, Store store) {
        // 埋点：一批记录 {"postdata":{"tracks":[...],"app":..},"system":{设备信息}}
        server.route("tracer", request -> {
            JsonObject batch = new JsonObject();
            batch.add("postdata", request.params.get("postdata"));
            batch.add("system", request.params.get("system"));
            store.list("traces").add(batch);
            return null;
        });
        // 统计：{类型: [数据, ...]}，平台标识在地址的 _ua 里
        server.route("hvt", request -> {
            for (Map.Entry<String, JsonElement> e : request.params.entrySet()) {
                if (!e.getValue().isJsonArray()) {
                    continue;
                }
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("type", e.getKey());
                    row.addProperty("ua", request.get("_ua"));
                    row.add("data", item);
                    store.list("hvt_events").add(row);
                }
            }
            return null;
        });
        // 设备注册（接口 11，带设备号 aimei）和升级检查（接口 10）：接口号在请求头 hi，设备信息在其他请求头
        server.rawRoute("service.ashx", request -> {
            JsonObject row = request.params.deepCopy();
            for (String header : new String[]{"hi", "hv", "os", "hsv", "hmd", "hu", "ha", "hc", "ham"}) {
                row.addProperty(header, request.headers.getFirst(header));
            }
            store.list("devices").add(row);
            JsonObject state = new JsonObject();
            state.addProperty("Code", 0);
            JsonObject reply = new JsonObject();
            reply.add("State", state);
            return reply;
        });
        // 统计的在线配置（sendSwitch、sendUrl），每个包一份：hvt-cfg/<包名>.config
        for (JsonElement e : store.list("hvt_configs")) {
            String pkg = e.getAsJsonObject().get("package").getAsString();
            server.rawRoute("hvt-cfg/" + pkg + ".config", request -> store.find("hvt_configs", "package", pkg));
        }
    }
}
