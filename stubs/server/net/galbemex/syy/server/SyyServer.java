// Replacement for the app's HTTP server (https://app.service.example/ and the other fixed hosts of the code),
// which can't be had here. A small working server on the JDK's HttpServer: it keeps its state in memory while
// it runs, and what one call writes, a later call reads back. Content that no call of the app writes (coins,
// boards and articles, flash news, funds, circles) comes from a data file loaded at start; its path is the
// system property syy.server.data (default: data.json beside this file's source folder).
// Conventions (as the app expects them): form-encoded POSTs and GET queries, multipart uploads whose part is
// named after the file, the Authorization header with the raw token (empty when logged out), HTTP 400 only for
// a token that isn't valid, business errors as HTTP 200 with code -1, lists as [], paging by page and pageSize.
package net.galbemex.syy.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class SyyServer {

    /** What a route does with a call: returns the JSON to send (or a Page for HTML and files). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A business error: sent as HTTP 200 with code -1 and the message. */
    public static class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    /** A non-JSON answer (an HTML page or a file). */
    public static class Page {
        final String type;
        final byte[] body;

        public Page(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        public static Page html(String html) {
            return new Page("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One uploaded file part. */
    public static class Upload {
        public final String fileName;
        public final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** One request: its parameters (query and form), uploaded parts and caller. */
    public class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Upload> uploads = new LinkedHashMap<>();
        public final JsonObject user;

        Call(String method, String path, JsonObject user) {
            this.method = method;
            this.path = path;
            this.user = user;
        }

        public String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        public int intParam(String key, int def) {
            try {
                return Integer.parseInt(param(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The logged-in caller, or a business error when the call is anonymous. */
        public JsonObject me() {
            if (user == null) {
                throw new Fail("请先登录");
            }
            return user;
        }

        /** The caller's uid, or "" when anonymous. */
        public String uid() {
            return user == null ? "" : user.get("uid").getAsString();
        }

        /** The rows of the requested page (page is 1-based; past the end: an empty list). */
        public <T> List<T> page(List<T> rows, int defaultSize) {
            int page = Math.max(1, intParam("page", 1));
            int size = intParam("pageSize", defaultSize);
            if (size <= 0) {
                size = defaultSize;
            }
            int from = Math.min(rows.size(), (page - 1) * size);
            return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
        }
    }

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    /** The content of the data file. */
    public final JsonObject data;
    /** Users by uid; each a JsonObject with the UserVO keys plus mobile and pwd. */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** Who follows whom: uid to the uids that the user follows. */
    public final Map<String, Set<String>> follows = new ConcurrentHashMap<>();
    /** Posts of circles and communities (one model for both), newest last. */
    public final List<JsonObject> posts = new ArrayList<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    /** Messages to users (replies and likes on what they wrote), newest last; Social serves them. */
    public final List<JsonObject> messages = new ArrayList<>();
    /** The last SMS code sent to each phone number. */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Upload> files = new ConcurrentHashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;
    private HttpServer http;

    public SyyServer(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        route("upload/", true, call -> {
            Upload upload = files.get(call.path.substring("upload/".length()));
            if (upload == null) {
                throw new Fail("文件不存在");
            }
            return new Page(guessType(upload.fileName), upload.bytes);
        });
        Account.register(this);
        Social.register(this);
        Wallet.register(this);
        FlashNews.register(this);
        Quotes.register(this);
        Funds.register(this);
        Articles.register(this);
        Circles.register(this);
        Community.register(this);
    }

    /** The data file of the system property syy.server.data, else stubs/server/data.json. */
    public static Path dataFile() {
        return Paths.get(System.getProperty("syy.server.data", "stubs/server/data.json"));
    }

    /** Starts on 127.0.0.1 at the port (0: a free one). */
    public SyyServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "syy-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** The base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Adds a route for a path such as "mobile/user-get_code.htm" (or every path that starts with it). */
    public void route(String path, boolean prefix, Handler handler) {
        (prefix ? prefixRoutes : routes).put(path, handler);
    }

    public void route(String path, Handler handler) {
        route(path, false, handler);
    }

    public synchronized int newId() {
        return ++nextId;
    }

    // ---- the replies ----

    public JsonObject ok(Object data) {
        return ok("成功", data);
    }

    public JsonObject ok(String message, Object data) {
        JsonObject reply = reply(0, message);
        reply.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return reply;
    }

    public JsonObject ok() {
        return reply(0, "成功");
    }

    /** {code, message, status (= code), detail (= message), success}: every envelope of the app reads from these. */
    public JsonObject reply(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.addProperty("status", code);
        reply.addProperty("detail", message);
        reply.addProperty("success", code == 0);
        return reply;
    }

    // ---- accounts, SMS and files ----

    /** Sends a new SMS code: here it is written to the console, and tests read it with lastSmsCode. */
    public String sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[syy-server] SMS to " + mobile + ": " + code);
        return code;
    }

    public String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Checks a code against the last one sent to the phone. */
    public boolean checkSms(String mobile, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(mobile));
    }

    public JsonObject userByToken(String token) {
        for (JsonObject user : users.values()) {
            if (token.equals(user.get("token").getAsString())) {
                return user;
            }
        }
        return null;
    }

    public JsonObject userByMobile(String mobile) {
        for (JsonObject user : users.values()) {
            if (mobile.equals(user.get("mobile").getAsString())) {
                return user;
            }
        }
        return null;
    }

    /** Follow relation from viewer to uid: 0 none, 1 viewer follows, 2 followed by uid, 3 both. */
    public int relation(String viewer, String uid) {
        if (viewer.isEmpty() || !follows.containsKey(viewer) || !follows.containsKey(uid)) {
            return 0;
        }
        return (follows.get(viewer).contains(uid) ? 1 : 0) + (follows.get(uid).contains(viewer) ? 2 : 0);
    }

    /** Tells a user that another replied (type 1) to or liked (type 2) what the user wrote: tid of the article
     * (well_type 1) or post (well_type 0), with the reply's text. Nobody is told of their own acts. */
    public void message(String toUid, int type, JsonObject from, int tid, int wellType, String title, String reply) {
        if (from == null || toUid.equals(from.get("uid").getAsString()) || !users.containsKey(toUid)) {
            return;
        }
        JsonObject message = new JsonObject();
        message.addProperty("to", toUid);
        message.addProperty("type", type);
        message.addProperty("nick", from.get("nick").getAsString());
        message.addProperty("avatar", from.get("avatar").getAsString());
        message.addProperty("tid", tid);
        message.addProperty("well_type", wellType);
        message.addProperty("title", title);
        message.addProperty("reply", reply);
        message.addProperty("add_time", Clock.now());
        message.addProperty("read", 0);
        messages.add(message);
    }

    /** Counts one step of a mission (FOLLOW_FORUM, CHECKIN, POST_COMMENT, POST_THREAD, SHARE_NEWS, SHARE_THREAD)
     * for the user: Wallet keeps the counters and the red packets that they earn. */
    public void mission(JsonObject user, String key) {
        Wallet.count(this, user, key);
    }

    /** How many posts the user has made. */
    public int dynamicsOf(String uid) {
        int count = 0;
        for (JsonObject post : posts) {
            count += uid.equals(post.get("uid").getAsString()) ? 1 : 0;
        }
        return count;
    }

    /** Keeps an uploaded file and returns the URL that serves it back. */
    public String keep(Upload upload) {
        String name = newId() + "-" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, upload);
        return url() + "upload/" + name;
    }

    public static JsonArray array(List<? extends JsonElement> rows) {
        JsonArray array = new JsonArray();
        for (JsonElement row : rows) {
            array.add(row);
        }
        return array;
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            token = token == null ? "" : token.trim();
            JsonObject user = token.isEmpty() ? null : userByToken(token);
            if (!token.isEmpty() && user == null) {
                send(exchange, 400, "application/json; charset=utf-8",
                        gson.toJson(reply(-1, "登录已失效")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = new Call(exchange.getRequestMethod(), path, user);
            parseForm(exchange.getRequestURI().getRawQuery(), call.params);
            readBody(exchange, call);
            Handler handler = routes.get(path);
            if (handler == null) {
                for (Map.Entry<String, Handler> entry : prefixRoutes.entrySet()) {
                    if (path.startsWith(entry.getKey())) {
                        handler = entry.getValue();
                        break;
                    }
                }
            }
            if (handler == null) {
                send(exchange, 404, "text/plain", ("no route: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object result;
            synchronized (this) {
                try {
                    result = handler.handle(call);
                } catch (Fail fail) {
                    result = reply(-1, fail.getMessage());
                }
            }
            if (result instanceof Page) {
                send(exchange, 200, ((Page) result).type, ((Page) result).body);
            } else {
                send(exchange, 200, "application/json; charset=utf-8",
                        gson.toJson(result).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readBody(HttpExchange exchange, Call call) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return;
        }
        if (type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            parseMultipart(body, boundary, call);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), call.params);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Splits a multipart body: parts with a filename are uploads, the others plain parameters. */
    private static void parseMultipart(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                call.uploads.put(name, new Upload(fileName, bytes));
            } else if (name != null) {
                call.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String guessType(String fileName) {
        String name = fileName.toLowerCase();
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (name.endsWith(".pdf")) {
            return "application/pdf";
        }
        return "application/octet-stream";
    }

    /** Runs the server alone: port as the first argument (default 8080). */
    public static void main(String[] args) throws IOException {
        SyyServer server = new SyyServer(dataFile()).start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[syy-server] listening at " + server.url());
    }
}
