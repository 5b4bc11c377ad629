// Part of the stand-in for the app's server: search, the product library (brands, categories, efficacies), rankings and top goods.
package com.calnelor.mrskin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class SearchApi {

    static void register(AppServer server, Store store) {
        // products (title or brand), experiences (title or content) or news (title) holding the keyword, pages from 1
        server.route("search/list", request -> {
            String keyword = request.get("keyword").toLowerCase();
            String type = request.get("type");
            JsonArray rows = new JsonArray();
            String list = type.equals("product") ? "products" : type.equals("experience") ? "experiences" : "news";
            for (JsonElement e : store.list(list)) {
                JsonObject row = e.getAsJsonObject();
                String text = type.equals("product") ? text(row, "title") + " " + brandName(store, row)
                        : type.equals("experience") ? text(row, "title") + " " + text(row, "content") : text(row, "title");
                if (!keyword.isEmpty() && text.toLowerCase().contains(keyword)) {
                    rows.add(row);
                }
            }
            return Store.page(rows, request.getInt("page", 1), 1);
        });
        // users whose nickname holds the keyword, with the asker's follow flag and their counts, pages from 1
        server.route("search/user", request -> {
            String keyword = request.get("keyword").toLowerCase();
            JsonObject asker = store.find("users", "token", request.get("authtoken"));
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.list("users")) {
                JsonObject user = e.getAsJsonObject();
                if (!keyword.isEmpty() && text(user, "nickname").toLowerCase().contains(keyword)) {
                    rows.add(PeopleApi.userRow(store, user, asker == null ? "" : text(asker, "id")));
                }
            }
            return Store.page(rows, request.getInt("page", 1), 1);
        });
        // the product library: brands, categories, efficacies
        server.route("search/recommendations", request -> {
            JsonObject reply = new JsonObject();
            reply.add("brands", store.list("brands"));
            reply.add("categories", store.list("categories"));
            reply.add("efficacies", store.list("efficacies"));
            reply.add("cover", new JsonArray());
            return reply;
        });
        // products of a brand, of a catalog (category or efficacy), or related to a product (sharing a catalog), pages from 0
        server.route("recommend/list", request -> {
            String brand = request.get("brand_id");
            String catalog = request.get("catalog_id");
            JsonObject product = request.get("id").isEmpty() ? null : store.require("products", request.get("id"), "产品不存在");
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.list("products")) {
                JsonObject row = e.getAsJsonObject();
                boolean related = product == null || row != product && shareCatalog(row, product);
                if ((brand.isEmpty() || brand.equals(text(row, "brand_id")))
                        && (catalog.isEmpty() || row.getAsJsonArray("catalog_ids").contains(new JsonPrimitive(catalog)))
                        && related) {
                    rows.add(row);
                }
            }
            return Store.page(rows, request.getInt("page_index", 0), 0);
        });
        // the two headers of the rankings: category rankings and authority rankings
        server.route("ranking/list", request -> {
            JsonObject reply = new JsonObject();
            JsonArray fenlei = new JsonArray();
            for (JsonElement e : store.list("categories")) {
                JsonObject category = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("id", category.get("id"));
                row.add("name", category.get("name"));
                row.add("pic_url", category.get("pic_url"));
                fenlei.add(row);
            }
            JsonArray quanwei = new JsonArray();
            for (JsonElement e : store.list("rank_authority")) {
                JsonObject authority = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("id", authority.get("id"));
                row.add("index_type", authority.get("index_type"));
                row.add("pic_url", authority.get("pic_url"));
                quanwei.add(row);
            }
            reply.add("fenlei", fenlei);
            reply.add("quanwei", quanwei);
            return reply;
        });
        // ranking_type 1: one authority ranking, its brands or products by followers;
        // ranking_type 2: the products of a category by rating (sort 1) or by users (sort 2), pages from 0
        server.route("ranking/info", request -> {
            JsonObject reply = new JsonObject();
            if (request.get("ranking_type").equals("1")) {
                JsonObject authority = store.require("rank_authority", request.get("id"), "榜单不存在");
                boolean brands = text(authority, "index_type").equals("1");
                List<JsonObject> entries = new ArrayList<>();
                for (JsonElement id : authority.getAsJsonArray("entries")) {
                    JsonObject row = store.require(brands ? "brands" : "products", id.getAsString(), "榜单不存在");
                    JsonObject entry = new JsonObject();
                    entry.add("name", row.get(brands ? "name" : "title"));
                    entry.addProperty("counter", String.valueOf((long) number(row, brands ? "fans" : "love")));
                    entry.add("photo", row.getAsJsonObject(brands ? "logo" : "cover").get("url"));
                    entries.add(entry);
                }
                entries.sort(Comparator.comparingLong((JsonObject entry) -> Long.parseLong(entry.get("counter").getAsString())).reversed());
                reply.add("pic_url", authority.get("pic_url"));
                reply.add("list", toArray(entries));
                return reply;
            }
            store.require("categories", request.get("id"), "分类不存在");
            final String key = request.get("sort").equals("2") ? "used" : "rating";
            List<JsonObject> products = new ArrayList<>();
            for (JsonElement e : store.list("products")) {
                JsonObject row = e.getAsJsonObject();
                if (row.getAsJsonArray("catalog_ids").contains(new JsonPrimitive(request.get("id")))) {
                    products.add(row);
                }
            }
            products.sort(Comparator.comparingDouble((JsonObject row) -> number(row, key)).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject row : products) {
                JsonObject entry = new JsonObject();
                entry.add("name", row.get("title"));
                entry.addProperty("brandName", brandName(store, row));
                entry.addProperty("average", String.valueOf(number(row, "rating")));
                entry.addProperty("price", row.getAsJsonObject("specification").get("price").getAsString());
                entry.add("photo", row.getAsJsonObject("cover").get("url"));
                entry.add("description_url", row.get("description_url"));
                entry.addProperty("usedNum", String.valueOf((int) number(row, "used")));
                list.add(entry);
            }
            reply.add("list", Store.page(list, request.getInt("page_index", 0), 0));
            return reply;
        });
        // top goods of one list (ct), each with its products, pages from 1; legacy reply: {code, result}
        server.rawRoute("top/create", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.list("top_goods")) {
                JsonObject good = e.getAsJsonObject();
                if (text(good, "ct").equals(request.get("ct"))) {
                    JsonObject row = new JsonObject();
                    row.add("title", good.get("title"));
                    row.add("bottom_url", good.get("bottom_url"));
                    row.add("cover", good.get("cover"));
                    JsonArray products = new JsonArray();
                    for (JsonElement id : good.getAsJsonArray("product_ids")) {
                        products.add(store.require("products", id.getAsString(), "产品不存在"));
                    }
                    row.add("product", products);
                    rows.add(row);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.add("result", Store.page(rows, request.getInt("page", 1), 1));
            return reply;
        });
        // a product the library lacks, sent in by a user; kept for the library's editors
        server.route("feedback/brand", request -> {
            if (request.get("brand").isEmpty() || request.get("product").isEmpty()) {
                throw new AppServer.ApiException(1, "请填写品牌和产品名称");
            }
            JsonObject user = store.find("users", "token", request.get("authtoken"));
            JsonObject row = new JsonObject();
            row.addProperty("id", store.nextId("product_feedback"));
            row.addProperty("brand", request.get("brand"));
            row.addProperty("product", request.get("product"));
            row.addProperty("user_id", user == null ? "" : text(user, "id"));
            store.list("product_feedback").add(row);
            return row.get("id").getAsString();
        });
    }

    private static boolean shareCatalog(JsonObject a, JsonObject b) {
        for (JsonElement id : a.getAsJsonArray("catalog_ids")) {
            if (b.getAsJsonArray("catalog_ids").contains(id)) {
                return true;
            }
        }
        return false;
    }

    private static String brandName(Store store, JsonObject product) {
        JsonObject brand = store.find("brands", "id", text(product, "brand_id"));
        return brand == null ? "" : text(brand, "name");
    }

    private static String text(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    private static double number(JsonObject row, String key) {
        return row.has(key) ? row.get(key).getAsDouble() : 0;
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }
}
