/*
 * Stand-in for the app's backend (the api.*.example hosts in the code). A small HTTP server on
 * 127.0.0.1 that routes by request path whatever the host, keeps its state in memory seeded from a
 * JSON data file (stubs/data/sample.json unless another is given) and answers in the DataBean shape
 * {"code", "msg", "data"}. Endpoints are added with handle(path, handler).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    public static final String SAMPLE = "stubs/data/sample.json";
    /** DataBean code of a successful answer. */
    public static final int OK = 0;
    /** Code of a failed answer where the protocol names none. */
    public static final int ERROR = 1;

    public interface Handler {
        JsonObject handle(Request req) throws Exception;
    }

    /** One incoming call: its params (query and form body), headers and the server's state. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, String> headers = new HashMap<String, String>();
        public final JsonObject data;

        Request(String path, JsonObject data) {
            this.path = path;
            this.data = data;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** The seeded user named by the uid param or header, if its token (when one is sent) matches. */
        public JsonObject user() {
            String uid = param("uid") != null && !param("uid").isEmpty() ? param("uid") : header("uid");
            String token = header("token") != null ? header("token") : param("token");
            JsonObject user = find(data.getAsJsonArray("users"), "uid", uid);
            if (user == null || token == null || token.isEmpty()) {
                return user;
            }
            return token.equals(str(user, "token")) ? user : null;
        }
    }

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
    private final Map<String, Map<String, String>> lastHeaders = new ConcurrentHashMap<String, Map<String, String>>();

    public StubServer(String dataFile, int port) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(dataFile)), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        handle("/taskcenter/fightCenter", this::fightCenter);
        handle("/my/myMsgNum", this::myMsgNum);
        ChannelEndpoints.install(this);
        UserEndpoints.install(this);
        WebEndpoints.install(this);
        AdEndpoints.install(this);
        CommentEndpoints.install(this);
        MainEndpoints.install(this);
        MineSetEndpoints.install(this);
        DetailEndpoints.install(this);
        MineTaskEndpoints.install(this);
        DownloadEndpoints.install(this);
    }

    public void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Serves every path under the prefix with a raw handler (files rather than DataBean answers). */
    public void handleRaw(String prefix, com.sun.net.httpserver.HttpHandler handler) {
        server.createContext(prefix, handler);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public JsonObject getData() {
        return data;
    }

    /** Headers of the last request to the path, names in lower case. */
    public Map<String, String> getLastHeaders(String path) {
        return lastHeaders.get(path);
    }

    public JsonObject ok(Object result) {
        JsonObject bean = fail(OK, "");
        bean.add("data", result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
        return bean;
    }

    public JsonObject fail(int code, String msg) {
        JsonObject bean = new JsonObject();
        bean.addProperty("code", code);
        bean.addProperty("msg", msg);
        return bean;
    }

    public static JsonObject find(JsonArray array, String key, String value) {
        if (array == null || value == null) {
            return null;
        }
        for (JsonElement element : array) {
            if (value.equals(str(element.getAsJsonObject(), key))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    public static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    // User task of the uid: gold, cash, sign-in and the rest that UserTask reads.
    private JsonObject fightCenter(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return fail(ERROR, "用户信息已过期,请重新登录");
        }
        return ok(user.get("task"));
    }

    // Unread counts: notices ("1") addressed to the uid, announcements ("2") to everyone.
    private JsonObject myMsgNum(Request req) {
        int sys = 0;
        int board = 0;
        for (JsonElement element : data.getAsJsonArray("messages")) {
            JsonObject msg = element.getAsJsonObject();
            if (msg.has("read") && msg.get("read").getAsBoolean()) {
                continue;
            }
            if ("2".equals(str(msg, "type"))) {
                board++;
            } else if (str(msg, "uid") != null && str(msg, "uid").equals(req.param("uid"))) {
                sys++;
            }
        }
        JsonObject num = new JsonObject();
        num.addProperty("sysMsgNum", String.valueOf(sys));
        num.addProperty("boardMsg", String.valueOf(board));
        return ok(num);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Request req = new Request(path, data);
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            req.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        lastHeaders.put(path, req.headers);
        parse(exchange.getRequestURI().getRawQuery(), req.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), req.params);
        }
        Handler handler = handlers.get(path);
        int status = 200;
        byte[] body;
        try {
            if (handler == null) {
                status = 404;
                body = new byte[0];
            } else {
                JsonObject bean;
                synchronized (data) {
                    bean = handler.handle(req);
                }
                body = gson.toJson(bean).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    // PostGsonRequest puts raw values in the query, so a value that is not valid encoding stays as sent.
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server alone: [data file] [port]. */
    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? args[0] : SAMPLE, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        stub.start();
        System.out.println("Stand-in server at " + stub.getBaseUrl());
    }
}
