// Stand-in for the app's own server, which can't be had: a small working replacement on the JDK's
// HTTP server. It keeps the data of a JSON file in memory and answers the paths the app calls from
// that data and the request, in the envelope the app reads ({code, message, data}, code 0 = success).
package com.calnelor.mrskin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AppServer {

    /** Answers one path: returns the data of the envelope, or throws ApiException. */
    public interface Route {
        Object handle(Request request);
    }

    /** A reply with a non-zero code and the message the app shows. */
    public static class ApiException extends RuntimeException {
        final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The parameters of a request: its JSON or form body, or its query string for a GET; the raw body (uploads); its headers. */
    public static class Request {
        public final String path;
        public final JsonObject params;
        public final byte[] body;
        public final String contentType;
        public final Headers headers;

        Request(String path, JsonObject params, byte[] body, String contentType, Headers headers) {
            this.path = path;
            this.params = params;
            this.body = body;
            this.contentType = contentType;
            this.headers = headers;
        }

        public String get(String key) {
            JsonElement e = params.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        public int getInt(String key, int fallback) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private final HttpServer mHttp;
    private final File mImages;
    private final String mApiPrefix;
    private final Map<String, Route> mRoutes = new HashMap<>();
    private final Map<String, Route> mRawRoutes = new HashMap<>();
    private final Map<String, String> mPages = new HashMap<>();
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private final String mRoot;
    final JsonObject data;

    /**
     * Starts on the host and port of the app's server address (e.g. http://127.0.0.1:18089/api/),
     * with the data of -Dserver.data, or of stubs/server/data.json.
     */
    public static AppServer start(String serverUrl) throws IOException {
        String file = System.getProperty("server.data", "stubs/server/data.json");
        URI uri = URI.create(serverUrl);
        String root = uri.getScheme() + "://" + uri.getAuthority() + "/";
        // image and page addresses in the data are written from ${server}/, the server's root
        String text = new String(readAll(new FileInputStream(file)), StandardCharsets.UTF_8).replace("${server}/", root);
        return new AppServer(uri, root, new JsonParser().parse(text).getAsJsonObject(), new File(new File(file).getAbsoluteFile().getParentFile(), "img"));
    }

    private AppServer(URI uri, String root, JsonObject data, File images) throws IOException {
        this.data = data;
        mRoot = root;
        mImages = images;
        mApiPrefix = uri.getPath();
        mHttp = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        mHttp.createContext("/", this::serve);
        Store store = new Store(data);
        AccountApi.register(this, store);
        PublishApi.register(this, store);
        ExperienceApi.register(this, store);
        CoinApi.register(this, store);
        TraceApi.register(this, store);
        AdApi.register(this, store);
        HomeApi.register(this, store);
        DiscoveryApi.register(this, store);
        PeopleApi.register(this, store);
        DaySignApi.register(this, store);
        SearchApi.register(this, store);
        TrialApi.register(this, store);
        mHttp.start();
    }

    public void stop() {
        mHttp.stop(0);
    }

    /** The data as it stands now, changes included. */
    public JsonObject data() {
        return data;
    }

    /** Registers a path under the API prefix whose reply is the envelope around what the route returns. */
    public void route(String path, Route route) {
        mRoutes.put(path, route);
    }

    /** Registers a path under the API prefix whose reply is the JSON object the route returns, as it is. */
    public void rawRoute(String path, Route route) {
        mRawRoutes.put(path, route);
    }

    /** The server's root URL, ending with "/". */
    public String root() {
        return mRoot;
    }

    /** Serves these bytes (an uploaded file) at a path under the server's root. */
    public void file(String path, byte[] bytes) {
        synchronized (mFiles) {
            mFiles.put(path, bytes);
        }
    }

    /** Registers a web page (an H5 page the app opens) at a path under the server's root. */
    public void page(String path, String html) {
        mPages.put(path, html);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith(mApiPrefix)) {
                String name = path.substring(mApiPrefix.length());
                byte[] body = readAll(exchange.getRequestBody());
                Request request = new Request(name, readParams(exchange, body), body,
                        exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestHeaders());
                Route raw = mRawRoutes.get(name);
                Route route = mRoutes.get(name);
                if (raw != null) {
                    reply(exchange, 200, "application/json", answer(raw, request, false));
                    return;
                }
                if (route != null) {
                    reply(exchange, 200, "application/json", answer(route, request, true));
                    return;
                }
            } else if (path.startsWith("/img/") && new File(mImages, path.substring(5)).isFile()) {
                byte[] image = readAll(new FileInputStream(new File(mImages, path.substring(5))));
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, image.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(image);
                }
                return;
            } else if (uploaded(path.substring(1)) != null) {
                byte[] bytes = uploaded(path.substring(1));
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
                return;
            } else if (mPages.containsKey(path.substring(1))) {
                reply(exchange, 200, "text/html", mPages.get(path.substring(1)));
                return;
            }
            reply(exchange, 404, "text/plain", "not found: " + path);
        } catch (RuntimeException e) {
            reply(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private String answer(Route route, Request request, boolean envelope) {
        JsonObject reply = new JsonObject();
        Object result;
        synchronized (data) {
            try {
                result = route.handle(request);
            } catch (ApiException e) {
                reply.addProperty("code", e.code);
                reply.addProperty("message", e.getMessage());
                return reply.toString();
            }
        }
        if (!envelope) {
            return result.toString();
        }
        reply.addProperty("code", 0);
        reply.addProperty("message", "");
        if (result instanceof JsonElement) {
            reply.add("data", (JsonElement) result);
        } else if (result != null) {
            reply.addProperty("data", String.valueOf(result));
        }
        return reply.toString();
    }

    private byte[] uploaded(String path) {
        synchronized (mFiles) {
            return mFiles.get(path);
        }
    }

    private static JsonObject readParams(HttpExchange exchange, byte[] raw) throws IOException {
        JsonObject params = new JsonObject();
        String query = exchange.getRequestURI().getRawQuery();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String form = new String(raw, StandardCharsets.UTF_8).trim();
        if (type != null && type.startsWith("application/x-www-form-urlencoded") && !form.startsWith("{")) {
            query = (query == null ? "" : query + "&") + form;
        }
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String body = new String(raw, StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
                params.add(e.getKey(), e.getValue());
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
