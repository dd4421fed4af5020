// Stands in for the project's backend: a small working HTTP API on this machine's loopback.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers the paths of the app's Retrofit services under {@code /api/} (HttpConfig.SERVER is
 * {@code http://host:port/api/}; paths the services write with a leading "/" arrive without the
 * prefix and are answered the same). Every answer is {@code {"code","desc","data"}} as HttpResult
 * reads it; paged answers put {@code {"list","total","pageNo","pageSize"}} in data. A request that
 * needs a session and has none, or an expired one, gets code 401, which the app's CacheInterceptor
 * answers by logging in again with the saved password.
 */
public class BackendServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    interface Route {
        Object handle(Call call) throws Exception;
    }

    /** A business error: HTTP 200 with this code and text in the body. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /** A page of rows for the HttpPageResult endpoints. */
    static class Page {
        final List<? extends JsonElement> rows;
        final int pageNo, pageSize;

        Page(List<? extends JsonElement> rows, int pageNo, int pageSize) {
            this.rows = rows;
            this.pageNo = pageNo < 1 ? 1 : pageNo;
            this.pageSize = pageSize < 1 ? 10 : pageSize;
        }
    }

    /** An answer with its own text in desc. */
    static class Reply {
        final String desc;
        final Object data;

        Reply(String desc, Object data) {
            this.desc = desc;
            this.data = data;
        }
    }

    /** Raw bytes (a served file). */
    static class Bytes {
        final byte[] data;
        final String type;

        Bytes(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();

    private BackendServer(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
        this.executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        AuthApi.register(this);
        RoadApi.register(this);
        PatrolApi.register(this);
        OtherApi.register(this);
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. */
    public static BackendServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        BackendServer backend = new BackendServer(server, new Store());
        backend.store.baseRoot = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        backend.store.buildFiles();
        server.start();
        return backend;
    }

    /** The value for HttpConfig.SERVER (the stored base-host setting). */
    public String baseUrl() {
        return store.baseRoot + "api/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The verification code currently valid for an account or mobile number, or null. */
    public String smsCodeFor(String account) {
        return store.smsCodeFor(account);
    }

    /** The stored patrols, newest last, in the form the record list returns them. */
    public List<JsonObject> patrols() {
        synchronized (store) {
            List<JsonObject> copy = new ArrayList<>();
            for (JsonObject p : store.patrols) {
                copy.add(p.deepCopy());
            }
            return copy;
        }
    }

    /** The log files the app uploaded (kind "log" or "error", account, fileName, size, time). */
    public List<JsonObject> logFiles() {
        synchronized (store) {
            return new ArrayList<>(store.logFiles);
        }
    }

    /** Online minutes per day ("yyyy-MM-dd" to minutes as text) the account reported. */
    public Map<String, String> onlineMinutes(String account) {
        JsonObject user = store.user(account);
        synchronized (store) {
            Map<String, String> days = user == null ? null : store.onlineMinutes.get(user.get("id").getAsInt());
            return days == null ? new HashMap<>() : new HashMap<>(days);
        }
    }

    /** Ends every session, as the server does when they time out. */
    public void expireSessions() {
        store.expireSessions();
    }

    void on(String path, boolean needsSession, Route route) {
        routes.put(path, route);
        open.put(path, !needsSession);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            if (path.startsWith("/api/")) {
                path = path.substring(5);
            } else if (path.startsWith("/")) {
                path = path.substring(1);
            }
            Call call = new Call(ex, URLDecoder.decode(path, "UTF-8").trim());
            Object result;
            if (path.startsWith("files/")) {
                result = store.file(path.substring(6));
                if (result == null) {
                    status = 404;
                    throw new ApiError(404, "文件不存在：" + call.path);
                }
            } else {
                Route route = routes.get(call.path);
                if (route == null) {
                    status = 404;
                    throw new ApiError(404, "接口不存在：" + call.path);
                }
                if (!open.get(call.path)) {
                    call.user = store.sessionUser(call.query("authKey"), call.query("sessionId"));
                }
                result = route.handle(call);
            }
            if (result instanceof Bytes) {
                out = ((Bytes) result).data;
                type = ((Bytes) result).type;
                // as a file server: the byte range asked for (Aria asks "bytes=0-" and resumes from where it stopped)
                ex.getResponseHeaders().set("Accept-Ranges", "bytes");
                java.util.regex.Matcher range = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)")
                        .matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
                if (range.matches() && Integer.parseInt(range.group(1)) < out.length) {
                    int from = Integer.parseInt(range.group(1));
                    int to = range.group(2).isEmpty() ? out.length - 1 : Math.min(out.length - 1, Integer.parseInt(range.group(2)));
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + out.length);
                    out = java.util.Arrays.copyOfRange(out, from, to + 1);
                    status = 206;
                }
            } else if (result instanceof Reply) {
                out = envelope(200, ((Reply) result).desc, toData(((Reply) result).data)).getBytes(StandardCharsets.UTF_8);
            } else {
                out = envelope(200, "成功", toData(result)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            out = envelope(e.code, e.getMessage(), JsonNull.INSTANCE).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            out = envelope(500, "服务器错误：" + e, JsonNull.INSTANCE).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonElement toData(Object result) {
        if (result instanceof Page) {
            Page page = (Page) result;
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            int from = (page.pageNo - 1) * page.pageSize;
            for (int i = from; i < page.rows.size() && i < from + page.pageSize; i++) {
                list.add(page.rows.get(i));
            }
            data.add("list", list);
            data.addProperty("total", page.rows.size());
            data.addProperty("pageNo", page.pageNo);
            data.addProperty("pageSize", page.pageSize);
            data.addProperty("pages", (page.rows.size() + page.pageSize - 1) / page.pageSize);
            return data;
        }
        return result == null ? JsonNull.INSTANCE : GSON.toJsonTree(result);
    }

    private static String envelope(int code, String desc, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("desc", desc);
        o.add("data", data);
        return GSON.toJson(o);
    }

    /** One request: its path, query, JSON body or multipart parts, and the session's user. */
    static class Call {
        final String method;
        final String path;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final JsonElement body;
        final Map<String, String> fileNames = new LinkedHashMap<>();
        final Map<String, Integer> fileSizes = new LinkedHashMap<>();
        JsonObject user;

        Call(HttpExchange ex, String path) throws IOException {
            this.method = ex.getRequestMethod();
            this.path = path;
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
                }
            }
            byte[] bytes = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/")) {
                parseMultipart(bytes, contentType);
                body = JsonNull.INSTANCE;
            } else {
                String text = new String(bytes, StandardCharsets.UTF_8).trim();
                JsonElement parsed = JsonNull.INSTANCE;
                if (!text.isEmpty()) {
                    try {
                        parsed = JsonParser.parseString(text);
                    } catch (RuntimeException e) {
                        throw new ApiError(400, "请求体不是JSON");
                    }
                }
                body = parsed;
            }
        }

        private void parseMultipart(byte[] bytes, String contentType) {
            String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            String text = new String(bytes, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) {
                    continue;
                }
                String head = part.substring(0, headEnd);
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (name.find() && file.find()) {
                    String fileName = new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    fileNames.put(name.group(1), fileName);
                    fileSizes.put(name.group(1), Math.max(0, part.length() - headEnd - 6));
                }
            }
        }

        String query(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        JsonObject obj() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        /** A value from the JSON body, else from the query; null when absent or JSON null. */
        String str(String name) {
            JsonElement e = obj().get(name);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return query(name);
        }

        Integer integer(String name) {
            String s = str(name);
            if (s == null || s.trim().isEmpty()) {
                return null;
            }
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数类型转换失败：" + name);
            }
        }

        int integer(String name, int fallback) {
            Integer v = integer(name);
            return v == null ? fallback : v;
        }

        /** A list from a JSON array in the body, or from repeated (or comma-joined) query values. */
        List<String> list(String name) {
            List<String> out = new ArrayList<>();
            JsonElement e = obj().get(name);
            if (e != null && e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    if (!x.isJsonNull()) {
                        out.add(x.getAsString());
                    }
                }
                return out;
            }
            List<String> q = query.get(name);
            if (q != null) {
                for (String s : q) {
                    for (String p : s.split(",")) {
                        if (!p.trim().isEmpty()) {
                            out.add(p.trim());
                        }
                    }
                }
            }
            return out;
        }

        /** Fails with the reason the app shows when the named value is empty. */
        String required(String name, String reason) {
            String v = str(name);
            if (v == null || v.trim().isEmpty()) {
                throw new ApiError(400, reason);
            }
            return v.trim();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** {@code java backend.BackendServer [port]}: serves until stopped (default port 8090). */
    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Backend stand-in at " + backend.baseUrl());
        System.out.println("Set the app's base host (BaseHostConfig, sp_key_base_host) to that URL.");
    }
}
