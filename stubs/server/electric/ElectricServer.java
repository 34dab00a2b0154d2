/*
 * Stand-in for the app's backend (…/electric/app/public/<action> and …/electric/app/user/<action>),
 * a server that commands charging piles and can't be had here. Plain JDK HTTP server, state in
 * memory, every answer computed from the request. Each area adds its actions in its own class
 * (AccountActions, StationActions, ChargingActions, MineActions).
 * Run on its own: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=electric.ElectricServer -Dexec.arguments=8080
 */
package electric;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ElectricServer {

    /** An action's failure: answered as {"code": code, "msg": msg}. Codes are those of StatusCode. */
    public static class Fail extends Exception {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: the form parameters (or multipart fields), the raw body and the server's state. */
    public static class Req {
        public final Map<String, String> params;
        public final byte[] body;
        public final HttpExchange exchange;
        public final ElectricServer server;

        Req(Map<String, String> params, byte[] body, HttpExchange exchange, ElectricServer server) {
            this.params = params;
            this.body = body;
            this.exchange = exchange;
            this.server = server;
        }

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** A parameter that must be there, else code 100 (the server's missing-parameter answer). */
        public String need(String key) throws Fail {
            String v = params.get(key);
            if (v == null || v.isEmpty()) throw new Fail(100, "缺少参数" + key);
            return v;
        }

        /** The user named by userId whose token matches, else 1008 (token invalid). */
        public User user() throws Fail {
            User u = server.usersById.get(get("userId"));
            if (u == null || u.token == null || !u.token.equals(get("token"))) throw new Fail(1008, "token无效,请重新登录");
            return u;
        }
    }

    public interface Action {
        Object handle(Req r) throws Exception;
    }

    /** A registered user; the fields are those of the app's UserBean, plus the password. */
    public static class User {
        public String userId, token, password, phoneNumber;
        public String nickname = "", name = "", email = "", iDcard = "", address = "", headurl = "";
        public float balance, freezeMoney;
        public String userState = "1";
    }

    public final Map<String, User> usersById = new ConcurrentHashMap<>();
    public final Map<String, User> usersByPhone = new ConcurrentHashMap<>();
    /** Identify codes issued by getidentifycode, by phone number. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** State that an area keeps for itself, by its own key. */
    public final Map<String, Object> areas = new ConcurrentHashMap<>();

    private final Map<String, Action> actions = new HashMap<>();
    private final HttpServer http;
    private final Gson gson = new Gson();

    public ElectricServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/electric/app/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        AccountActions.register(this);
        StationActions.register(this);
        ChargingActions.register(this);
        MineActions.register(this);
    }

    public static ElectricServer start(int port) throws IOException {
        ElectricServer s = new ElectricServer(port);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app's setting takes: http://127.0.0.1:PORT/electric/app/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/electric/app/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds an action under …/electric/app/public/NAME (base "public") or …/user/NAME (base "user"). */
    public void on(String base, String name, Action action) {
        actions.put(base + "/" + name, action);
    }

    /** Another path on this server (e.g. a download), served as the handler answers it. */
    public void route(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    /** Takes back a path that route added. */
    public void unroute(String path) {
        http.removeContext(path);
    }

    public String json(Object o) {
        return gson.toJson(o);
    }

    private void serve(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring("/electric/app/".length());
        byte[] body = readAll(ex.getRequestBody());
        Map<String, Object> answer = new LinkedHashMap<>();
        Action action = actions.get(key);
        try {
            if (action == null) throw new Fail(404, "no such action: " + key);
            Object data = action.handle(new Req(parse(ex, body), body, ex, this));
            answer.put("code", 0);
            answer.put("msg", "成功");
            answer.put("data", data);
        } catch (Fail f) {
            answer.put("code", f.code);
            answer.put("msg", f.getMessage());
        } catch (Exception e) {
            answer.put("code", 100);
            answer.put("msg", "系统错误:" + e);
        }
        System.out.println("[electric] " + key + " " + parse(ex, body) + " -> " + answer.get("code"));
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** Form fields of a urlencoded body and of the query string; multipart bodies are left to their action. */
    private static Map<String, String> parse(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String form = (query == null ? "" : query) + "&"
                + (type != null && type.startsWith("multipart/") ? "" : new String(body, StandardCharsets.UTF_8));
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return p;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        ElectricServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("electric stand-in at " + s.baseUrl() + "  (run the app with -Delectric.server=" + s.baseUrl() + ")");
    }
}
