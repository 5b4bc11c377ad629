// Part of the stand-in for the app's server: tags and posts of the publishing flow.
package com.calnelor.mrskin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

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

        // the stored tags whose name appears in the post's title or content
        server.route("add/tag", request -> {
            String text = request.get("title") + " " + request.get("content");
            JsonArray names = new JsonArray();
            for (JsonElement e : store.list("tags")) {
                JsonElement name = e.getAsJsonObject().get("name");
                if (text.contains(name.getAsString())) {
                    names.add(name);
                }
            }
            JsonObject tags = new JsonObject();
            tags.add("tags", names);
            return tags;
        });

        // one image as multipart/form-data: kept and served back under upload/
        server.route("upload/image", request -> {
            byte[] image = firstPart(request);
            String id = store.nextId("uploads");
            String path = "upload/" + id + ".jpg";
            server.file(path, image);
            JsonObject upload = new JsonObject();
            upload.addProperty("id", id);
            upload.addProperty("url", server.root() + path);
            upload.addProperty("size", image.length);
            store.list("uploads").add(upload);
            return upload;
        });

        // a new post: kept with its paragraphs, products and tags, and listed first among the experiences
        server.route("add/comment", request -> {
            JsonObject user = store.find("users", "id", request.get("user_id"));
            if (user == null) {
                throw new AppServer.ApiException(1, "请先登录");
            }
            String id = store.nextId("experiences");
            JsonArray paragraphs = request.params.getAsJsonArray("experienceList");
            StringBuilder content = new StringBuilder();
            JsonArray images = new JsonArray();
            for (JsonElement e : paragraphs) {
                JsonObject paragraph = e.getAsJsonObject();
                content.append(paragraph.has("content") ? paragraph.get("content").getAsString() : "");
                for (JsonElement i : paragraph.getAsJsonArray("image")) {
                    JsonObject image = new JsonObject();
                    image.addProperty("id", id + "-" + (images.size() + 1));
                    image.add("url", i.getAsJsonObject().get("url"));
                    image.add("width", i.getAsJsonObject().get("w"));
                    image.add("height", i.getAsJsonObject().get("h"));
                    images.add(image);
                }
            }
            JsonArray tagNames = request.params.getAsJsonArray("tagList");
            JsonArray catalogIds = new JsonArray();
            for (JsonElement name : tagNames) {
                catalogIds.add(tagId(store, name.getAsString()));
            }
            JsonObject author = new JsonObject();
            for (String key : Arrays.asList("id", "name", "nickname", "avatar")) {
                if (user.has(key)) {
                    author.add(key, user.get(key));
                }
            }
            String url = server.root() + "h5/experience/" + id;
            JsonObject post = new JsonObject();
            post.addProperty("id", id);
            post.add("title", request.params.get("title"));
            post.addProperty("content", content.toString());
            post.addProperty("url", url);
            post.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
            post.addProperty("availNums", 0);
            post.addProperty("commentId", id);
            post.add("cover", request.params.get("imageCover"));
            post.add("images", images);
            post.add("author", author);
            post.add("catalog_ids", catalogIds);
            post.add("tags", tagNames);
            post.add("paragraphs", paragraphs);
            post.add("products", request.params.get("productList"));
            store.list("experiences").add(post);
            server.page("h5/experience/" + id, "<html><body><h1>" + post.get("title").getAsString() + "</h1><p>"
                    + content + "</p></body></html>");

            // the coins a post earns go to the author
            int reward = store.data.get("publish_reward").getAsInt();
            user.addProperty("money", (user.has("money") ? user.get("money").getAsInt() : 0) + reward);
            JsonObject result = new JsonObject();
            result.addProperty("url", url);
            result.addProperty("money", reward);
            result.addProperty("status", 1);
            return result;
        });
    }

    /** The id of the stored tag with this name; a name not stored yet becomes a new custom tag. */
    private static JsonPrimitive tagId(Store store, String name) {
        JsonObject tag = store.find("tags", "name", name);
        if (tag == null) {
            tag = new JsonObject();
            tag.addProperty("id", Integer.parseInt(store.nextId("tags")));
            tag.addProperty("name", name);
            tag.addProperty("type", 3);
            tag.addProperty("tagType", 0);
            store.list("tags").add(tag);
        }
        return new JsonPrimitive(tag.get("id").getAsString());
    }

    /** The content of the first part of a multipart/form-data body. */
    private static byte[] firstPart(AppServer.Request request) {
        String type = request.contentType == null ? "" : request.contentType;
        int b = type.indexOf("boundary=");
        if (b < 0) {
            throw new AppServer.ApiException(1, "没有收到图片");
        }
        byte[] boundary = ("\r\n--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(request.body, headerEnd, 0);
        int end = start < 0 ? -1 : indexOf(request.body, boundary, start);
        if (end < 0) {
            throw new AppServer.ApiException(1, "没有收到图片");
        }
        return Arrays.copyOfRange(request.body, start + headerEnd.length, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}
