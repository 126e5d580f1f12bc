// Stand-in for the app's PHP backend (https://backend.example/api/*.php) and its random-names service: an in-memory HTTP server on 127.0.0.1 for tests and the start command.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * One server per class loader (see {@link #shared()}). Requests are handled one at a time on the
 * server's dispatcher thread, under the same lock as the inspection helpers. Every reply is HTTP 200
 * JSON: {success:false, message} for a refusal, {success:true, message?, data} otherwise; unknown
 * paths get 404.
 */
public final class BackendServer {

    private static final Gson GSON = new Gson();
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    private static BackendServer shared;

    private final HttpServer http;
    private final String root;
    private final Random random = new Random();

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final List<Market> markets = new ArrayList<>();
    private final List<Map<String, Object>> bids = new ArrayList<>();
    private final List<Map<String, Object>> notifications = new ArrayList<>();
    private final Set<String> utrs = new HashSet<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private final Set<String> failing = new HashSet<>();
    private final Set<String> unreachable = new HashSet<>();
    private final Map<String, Map<String, Object>> lastBodies = new HashMap<>();
    private int nextUserId, nextBidId, nextNotificationId;
    private boolean withdrawAvailable;
    private int versionCode;
    private String versionName, apkUrl;

    /** A user: the wallet list holds the history items, newest first; bank holds every saved version. */
    static final class Account {
        int id;
        String mobile, password, name, email = "", status, joined, token = "";
        double balance;
        final List<Map<String, Object>> wallet = new ArrayList<>();
        final List<Map<String, Object>> bank = new ArrayList<>();
    }

    /** A market of one kind (main, starline, galidesawar); result is null until declared. */
    static final class Market {
        final int id;
        final String name, kind;
        final LocalTime open, close;
        final Map<String, Object> result;

        Market(int id, String name, String kind, LocalTime open, LocalTime close, Map<String, Object> result) {
            this.id = id;
            this.name = name;
            this.kind = kind;
            this.open = open;
            this.close = close;
            this.result = result;
        }
    }

    /** Thrown by an endpoint to answer {success:false, message}. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refusal(String message) {
            super(message, null, false, false);
        }
    }

    private BackendServer() throws IOException, InterruptedException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::handle);
        // The dispatcher thread inherits the daemon flag of the thread that starts it, so the
        // server never keeps the JVM alive.
        Thread starter = new Thread(http::start, "backend-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        reset();
    }

    /** Starts the server on first call and points api.base.url and names.url at it. */
    public static synchronized BackendServer shared() {
        if (shared == null) {
            try {
                shared = new BackendServer();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        System.setProperty("api.base.url", shared.baseUrl());
        System.setProperty("names.url", shared.root + "names/30");
        return shared;
    }

    public String baseUrl() {
        return root + "api/";
    }

    // ---------------------------------------------------------------- inspection helpers

    public synchronized double balance(String mobile) {
        Account a = accounts.get(mobile);
        if (a == null) throw new IllegalArgumentException("no account " + mobile);
        return a.balance;
    }

    /** Copies of the recorded bids of one mobile, in the order they were placed. */
    public synchronized List<Map<String, Object>> bids(String mobile) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> bid : bids) if (mobile.equals(bid.get("mobile"))) out.add(new LinkedHashMap<>(bid));
        return out;
    }

    /** Requests received on a path below /api/ ("place_bid.php") or below the root ("names/30"). */
    public synchronized int requestCount(String path) {
        return counts.getOrDefault(path, 0);
    }

    /** The JSON body (merged with the query parameters) of the last request on that path, or null. */
    public synchronized Map<String, Object> lastBody(String path) {
        Map<String, Object> body = lastBodies.get(path);
        return body == null ? null : new LinkedHashMap<>(body);
    }

    public synchronized void setAppVersion(int code, String name, String apkUrl) {
        this.versionCode = code;
        this.versionName = name;
        this.apkUrl = apkUrl;
    }

    public synchronized void setWithdrawAvailable(boolean available) {
        this.withdrawAvailable = available;
    }

    /** Makes requests on that path fail with HTTP 500, as a broken backend would, until reset(). */
    public synchronized void setFailing(String path, boolean failing) {
        if (failing) this.failing.add(path); else this.failing.remove(path);
    }

    /** Makes requests on that path end with the connection closed and no reply, as a network error would, until reset(). */
    public synchronized void setUnreachable(String path) {
        unreachable.add(path);
    }

    // ---------------------------------------------------------------- seed data

    /** Restores the seed: accounts, markets timed around the current local time, notifications. */
    public synchronized void reset() {
        failing.clear();
        unreachable.clear();
        accounts.clear();
        markets.clear();
        bids.clear();
        notifications.clear();
        utrs.clear();
        counts.clear();
        lastBodies.clear();
        nextUserId = 1;
        nextBidId = 1;
        nextNotificationId = 1;
        withdrawAvailable = true;
        versionCode = 1;
        versionName = "1.0";
        apkUrl = root + "apk/bralelia-1.apk";

        addAccount("9876543210", "1234", "Test User", 1000, "Active", "2024-01-15");
        addAccount("9123456780", "4321", "Second User", 50, "Active", "2024-03-02");
        addAccount("9000000001", "1111", "Blocked User", 0, "Inactive", "2023-11-20");

        // Times lie up to 4 hours before and after now (the tests' clock is about midday): p steps back, f forward.
        int now = LocalTime.now().getHour() * 60 + LocalTime.now().getMinute();
        int p = 60, f = 60;
        market(1, "SUN BAZAR", "main", now - 4 * p, now - 2 * p, result("SUN BAZAR", "128", "1", "4", "356"));
        market(2, "TIME KING", "main", now - 3 * p, now - p, result("TIME KING", "460", "0", "9", "289"));
        market(3, "MILAN STAR", "main", now - p, now + f, result("MILAN STAR", "137", "1", null, null));
        market(4, "RAJ DAY", "main", now - 2 * p, now + 2 * f, result("RAJ DAY", "589", "2", null, null));
        market(5, "GOLD NIGHT", "main", now + f, now + 3 * f, null);
        market(6, "DIAMOND", "main", now + 2 * f, now + 4 * f, null);
        // Starline: the open time is the draw (bets close there), the close time 5 minutes later.
        int[] slots = {now - 2 * p, now - p, now + f, now + 2 * f, now + 3 * f, now + 4 * f};
        String[][] drawn = {{"246", "2"}, {"335", "1"}};
        for (int i = 0; i < slots.length; i++) {
            String name = "STARLINE " + clock(slots[i]);
            market(101 + i, name, "starline", slots[i], slots[i] + 5,
                    i < drawn.length ? result(name, drawn[i][0], drawn[i][1], null, null) : null);
        }
        market(201, "DISAWAR", "galidesawar", now - 4 * p, now - 2 * p, result("DISAWAR", null, "4", "5", null));
        market(202, "FARIDABAD", "galidesawar", now - 3 * p, now - p, result("FARIDABAD", null, "7", "2", null));
        market(203, "GHAZIABAD", "galidesawar", now - p, now + f, null);
        market(204, "GALI", "galidesawar", now + f, now + 3 * f, null);
        market(205, "DELHI BAZAR", "galidesawar", now + 2 * f, now + 4 * f, null);

        LocalDate today = LocalDate.now();
        addNotification(0, "Welcome", "Welcome to Bralelia. Play responsibly.", today.minusDays(7));
        addNotification(0, "New market", "DIAMOND market is now live.", today.minusDays(2));
        addNotification(1, "Bank details", "Please add your bank details before your first withdrawal.", today.minusDays(1));
        addNotification(0, "Holiday notice", "Markets stay open on all holidays this month.", today);
    }

    private void addAccount(String mobile, String password, String name, double balance, String status, String joined) {
        Account a = new Account();
        a.id = nextUserId++;
        a.mobile = mobile;
        a.password = password;
        a.name = name;
        a.status = status;
        a.joined = joined;
        accounts.put(mobile, a);
        if (balance > 0) move(a, balance, "received", "deposit", "success", "Opening balance");
    }

    private void market(int id, String name, String kind, int open, int close, Map<String, Object> result) {
        markets.add(new Market(id, name, kind, time(open), time(close), result));
    }

    private static LocalTime time(int minutes) {
        return LocalTime.of(0, 0).plusMinutes(minutes);
    }

    private static String clock(int minutes) {
        return time(minutes).format(CLOCK);
    }

    private static Map<String, Object> result(String name, String openPanna, String openDigit, String closeDigit, String closePanna) {
        return obj("game_name", name, "open_panna", openPanna, "open_digit", openDigit,
                "close_digit", closeDigit, "close_panna", closePanna);
    }

    private void addNotification(int userId, String title, String message, LocalDate date) {
        notifications.add(obj("id", nextNotificationId++, "user_id", userId, "title", title,
                "message", message, "date", date.format(DATE)));
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        String out;
        try {
            String path = ex.getRequestURI().getPath();
            String key = path.startsWith("/api/") ? path.substring(5) : path.substring(1);
            Map<String, Object> body = query(ex.getRequestURI().getRawQuery());
            body.putAll(parseBody(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Object reply;
            synchronized (this) {
                counts.merge(key, 1, Integer::sum);
                lastBodies.put(key, body);
                if (unreachable.contains(key)) {
                    ex.close();
                    return;
                }
                try {
                    if (failing.contains(key)) throw new IllegalStateException("failing on purpose");
                    if (path.startsWith("/api/")) reply = Endpoints.route(this, key, body);
                    else if (key.startsWith("names/")) reply = names(key.substring(6));
                    else if (key.startsWith("chart/")) reply = chart(key.substring(6));
                    else reply = null;
                } catch (Refusal r) {
                    reply = fail(r.getMessage());
                }
            }
            if (reply == null) {
                status = 404;
                reply = fail("Not found: " + path);
            }
            if (reply instanceof String) type = "text/html; charset=utf-8";
            out = reply instanceof String ? (String) reply : GSON.toJson(reply);
        } catch (RuntimeException e) {
            status = 500;
            out = GSON.toJson(fail("Server error: " + e));
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, Object> query(String raw) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            out.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    /** A JSON object body becomes a map; an empty body or "[]" (an empty list sent by the app) gives none. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> parseBody(String text) {
        if (text.isBlank()) return new LinkedHashMap<>();
        JsonElement json = JsonParser.parseString(text);
        return json.isJsonObject() ? GSON.fromJson(json, LinkedHashMap.class) : new LinkedHashMap<>();
    }

    private static final String[] FIRST = {"Aarav", "Vihaan", "Aditya", "Rohan", "Arjun", "Kabir", "Priya",
            "Ananya", "Diya", "Isha", "Kavya", "Meera", "Rahul", "Sanjay", "Neha", "Pooja"};
    private static final String[] LAST = {"Sharma", "Verma", "Patel", "Gupta", "Singh", "Kumar", "Reddy",
            "Nair", "Iyer", "Joshi", "Mehta", "Yadav", "Das", "Chopra"};

    private Object names(String count) {
        int n;
        try {
            n = Math.max(0, Math.min(100, Integer.parseInt(count)));
        } catch (NumberFormatException e) {
            return null;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            out.add(obj("firstName", FIRST[random.nextInt(FIRST.length)], "lastName", LAST[random.nextInt(LAST.length)]));
        }
        return out;
    }

    private Object chart(String id) {
        for (Market m : markets) {
            if (String.valueOf(m.id).equals(id)) {
                Map<String, Object> r = m.result == null ? new HashMap<>() : m.result;
                return "<html><body><h3>" + m.name + "</h3><p>" + m.open.format(CLOCK) + " - " + m.close.format(CLOCK)
                        + "</p><p>" + or(r.get("open_panna"), "***") + "-" + or(r.get("open_digit"), "*")
                        + or(r.get("close_digit"), "*") + "-" + or(r.get("close_panna"), "***") + "</p></body></html>";
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- state used by Endpoints

    Account account(String mobile) {
        return accounts.get(mobile);
    }

    Account accountById(int id) {
        for (Account a : accounts.values()) if (a.id == id) return a;
        return null;
    }

    Account newAccount(String mobile, String password, String name) {
        addAccount(mobile, password, name, 0, "Active", LocalDate.now().format(DATE));
        return accounts.get(mobile);
    }

    /** Markets of one kind, or (kind null) all of them. */
    List<Market> markets(String kind) {
        List<Market> out = new ArrayList<>();
        for (Market m : markets) if (kind == null || kind.equals(m.kind)) out.add(m);
        return out;
    }

    Market marketNamed(String name) {
        String key = name.replaceAll("\\s+", "").toLowerCase(Locale.ROOT);
        for (Market m : markets) if (m.name.replaceAll("\\s+", "").toLowerCase(Locale.ROOT).equals(key)) return m;
        return null;
    }

    Map<String, Object> game(Market m) {
        return obj("id", m.id, "game_name", m.name, "open_time", m.open.format(CLOCK), "close_time", m.close.format(CLOCK),
                "result", m.result, "chart_url", root + "chart/" + m.id);
    }

    List<Map<String, Object>> allBids() {
        return bids;
    }

    int nextBidId() {
        return nextBidId++;
    }

    List<Map<String, Object>> notifications() {
        return notifications;
    }

    void notifyUser(int userId, String title, String message) {
        addNotification(userId, title, message, LocalDate.now());
    }

    boolean newUtr(String utr) {
        return utrs.add(utr);
    }

    /** Available when switched on and the clock is inside the settings' withdraw window. */
    boolean withdrawOpen() {
        LocalTime now = LocalTime.now();
        LocalTime from = LocalTime.parse(Endpoints.SETTINGS.get("withdraw_open_time").toString());
        LocalTime to = LocalTime.parse(Endpoints.SETTINGS.get("withdraw_close_time").toString()).plusSeconds(59);
        return withdrawAvailable && !now.isBefore(from) && !now.isAfter(to);
    }

    Map<String, Object> appVersion(int clientCode) {
        String msg = clientCode < versionCode ? "Version " + versionName + " is available" : "You are using the latest version";
        return ok(msg, obj("latest_version_code", versionCode, "latest_version_name", versionName,
                "apk_url", apkUrl, "force_update", false, "message", msg));
    }

    /**
     * Records a wallet movement (newest first). Only a "success" item moves the balance: "received"
     * adds, anything else takes away.
     */
    static void move(Account a, double amount, String type, String mode, String status, String remark) {
        if ("success".equals(status)) a.balance += "received".equals(type) ? amount : -amount;
        LocalDateTime now = LocalDateTime.now();
        a.wallet.add(0, obj("type", type, "mode", mode, "status", status, "amount", money(amount),
                "remark", remark, "date", now.format(DATE), "time", now.format(HM)));
    }

    // ---------------------------------------------------------------- small helpers

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> m = obj("success", true, "message", message);
        if (data != null) m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(String message) {
        return obj("success", false, "message", message);
    }

    static String or(Object v, String fallback) {
        return v == null || v.toString().isEmpty() ? fallback : v.toString();
    }
}
