/*
 * Stand-in for the tracker's API server, which cannot be had here: a small HTTP server on
 * loopback with its data in memory. It answers the calls the app's request classes make, with
 * the JSON their Gson models read. Run it alone with a port as the only argument, or start it
 * in-process with new ApiServer(0).start().
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class ApiServer {

    static final int INVALID_SESSION = 1002;
    static final int LOGIN_INVALID_USERNAME_PASSWORD = 1101;
    static final int VERIFY_ALREADY_REGISTERED = 1102;
    static final int REGISTER_INVALID_USERNAME_PASSWORD = 1201;
    static final int LINK_NOT_REGISTERED = 1302;

    /** One user: the credentials as the app sends them, the profile and the synced data. */
    public static final class Account {
        public String login;
        public String password;
        public int userStatus;
        public JsonObject profile = new JsonObject();
        public final List<JsonObject> weights = new ArrayList<JsonObject>();
        /** Day date, then activity id, to the activity as last posted. */
        public final Map<Long, Map<Integer, JsonObject>> days = new TreeMap<Long, Map<Integer, JsonObject>>();
        public final List<JsonObject> diary = new ArrayList<JsonObject>();
    }

    private final HttpServer mServer;
    private final Map<String, Account> mAccounts = new HashMap<String, Account>();
    private final Map<String, Account> mSessions = new HashMap<String, Account>();
    private final Map<String, Account> mActivationTokens = new HashMap<String, Account>();

    public ApiServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                reply(exchange, 500, "text/plain", "Internal error: " + e);
            }
        });
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("API server stand-in on " + server.getBaseUrl());
    }

    public ApiServer start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** What the app's tracker.apiBase setting takes. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public synchronized Account getAccount(String login) {
        return mAccounts.get(login);
    }

    public synchronized void addAccount(Account account) {
        mAccounts.put(account.login, account);
    }

    /** Forgets every session, as the real server does when they expire. */
    public synchronized void expireSessions() {
        mSessions.clear();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        boolean post = "POST".equals(exchange.getRequestMethod());
        JsonObject body = post ? JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(),
                StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();

        if (post && path.equals("/v1/login")) {
            Account account = mAccounts.get(string(body, "login"));
            if (account == null || !account.password.equals(string(body, "password"))) {
                error(exchange, LOGIN_INVALID_USERNAME_PASSWORD, "Nieprawidłowy login lub hasło");
                return;
            }
            String session = UUID.randomUUID().toString();
            mSessions.put(session, account);
            JsonObject reply = new JsonObject();
            reply.addProperty("session", session);
            reply.addProperty("userStatus", account.userStatus);
            json(exchange, reply);
        } else if (post && path.equals("/v1/user/verify")) {
            if (mAccounts.containsKey(string(body, "login"))) {
                error(exchange, VERIFY_ALREADY_REGISTERED, "Konto o tym adresie już istnieje");
            } else {
                status(exchange);
            }
        } else if (post && path.equals("/v2/user/register")) {
            String login = string(body, "login");
            if (login.isEmpty() || mAccounts.containsKey(login)) {
                error(exchange, REGISTER_INVALID_USERNAME_PASSWORD, "Nie można utworzyć konta");
                return;
            }
            Account account = new Account();
            account.login = login;
            account.password = string(body, "password");
            account.userStatus = 0;
            setProfile(account, body);
            mAccounts.put(login, account);
            status(exchange);
        } else if (post && path.equals("/v1/user/link")) {
            Account account = mAccounts.get(string(body, "login"));
            if (account == null) {
                error(exchange, LINK_NOT_REGISTERED, "Konto nie istnieje");
                return;
            }
            String token = UUID.randomUUID().toString();
            mActivationTokens.put(token, account);
            System.out.println("Activation link for " + account.login + ": " + getBaseUrl() + "activate?token=" + token);
            status(exchange);
        } else if (!post && path.equals("/activate")) {
            Account account = mActivationTokens.remove(query.get("token"));
            if (account == null) {
                reply(exchange, 404, "text/plain", "Unknown activation link");
                return;
            }
            account.userStatus = 1;
            reply(exchange, 200, "text/plain", "Account " + account.login + " is active");
        } else if (path.startsWith("/v1/user/") || path.startsWith("/v2/user/")) {
            Account account = mSessions.get(post ? string(body, "sessionId") : query.get("sessionId"));
            if (account == null) {
                error(exchange, INVALID_SESSION, "Sesja wygasła");
                return;
            }
            handleUserCall(exchange, path, post, body, query, account);
        } else {
            reply(exchange, 404, "text/plain", "Not found: " + path);
        }
    }

    private void handleUserCall(HttpExchange exchange, String path, boolean post, JsonObject body,
            Map<String, String> query, Account account) throws IOException {
        if (path.equals("/v2/user/profile")) {
            if (post) {
                setProfile(account, body);
                status(exchange);
            } else {
                json(exchange, account.profile);
            }
        } else if (post && path.equals("/v1/user/weight")) {
            JsonObject weight = new JsonObject();
            weight.add("date", body.get("date"));
            weight.add("weight", body.get("weight"));
            account.weights.add(weight);
            status(exchange);
        } else if (!post && path.equals("/v1/user/weight/history")) {
            JsonArray data = new JsonArray();
            JsonObject latest = null;
            for (JsonObject weight : account.weights) {
                long date = weight.get("date").getAsLong();
                if (query.containsKey("date") && date <= Long.parseLong(query.get("date"))) {
                    continue;
                }
                if (latest == null || date >= latest.get("date").getAsLong()) {
                    latest = weight;
                }
                data.add(weight);
            }
            if ("true".equals(query.get("latest"))) {
                data = new JsonArray();
                if (latest != null) {
                    data.add(latest);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            json(exchange, reply);
        } else if (post && path.equals("/v2/user/activity/add")) {
            JsonElement posted = body.get("dailyActivities");
            if (posted != null && posted.isJsonArray()) {
                for (JsonElement day : posted.getAsJsonArray()) {
                    long date = day.getAsJsonObject().get("date").getAsLong();
                    Map<Integer, JsonObject> activities = account.days.get(date);
                    if (activities == null) {
                        activities = new TreeMap<Integer, JsonObject>();
                        account.days.put(date, activities);
                    }
                    for (JsonElement activity : day.getAsJsonObject().getAsJsonArray("activites")) {
                        activities.put(activity.getAsJsonObject().get("id").getAsInt(), activity.getAsJsonObject());
                    }
                }
            }
            long startDate = body.has("startDate") ? body.get("startDate").getAsLong() : Long.MIN_VALUE;
            JsonArray days = new JsonArray();
            for (Map.Entry<Long, Map<Integer, JsonObject>> day : account.days.entrySet()) {
                if (day.getKey() > startDate) {
                    JsonObject dayJson = new JsonObject();
                    dayJson.addProperty("date", day.getKey());
                    JsonArray activities = new JsonArray();
                    for (JsonObject activity : day.getValue().values()) {
                        activities.add(activity);
                    }
                    dayJson.add("activites", activities);
                    days.add(dayJson);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("dailyActivities", days);
            json(exchange, reply);
        } else if (post && path.equals("/v1/user/diary/activity")) {
            account.diary.add(body);
            status(exchange);
        } else {
            reply(exchange, 404, "text/plain", "Not found: " + path);
        }
    }

    private static void setProfile(Account account, JsonObject body) {
        JsonObject profile = new JsonObject();
        for (String key : new String[] { "height", "weight", "targetWeight", "dateOfBirth", "gender" }) {
            profile.add(key, body.get(key));
        }
        profile.addProperty("email", account.login);
        profile.addProperty("login", account.login);
        account.profile = profile;
    }

    private static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private void status(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        json(exchange, reply);
    }

    private void error(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject reply = new JsonObject();
        reply.add("errors", errors);
        reply(exchange, 400, "application/json", reply.toString());
    }

    private void json(HttpExchange exchange, JsonObject reply) throws IOException {
        reply(exchange, 200, "application/json", reply.toString());
    }

    private static void reply(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
