/*
 * Stand-in for the app's backend.
 *
 * The real backend (hosts api.example, api.gamebox.example, sdk.gamebox.example
 * and www.gamebox.example) cannot be had, so this small server takes its place.
 * The app keeps its absolute URLs and reaches this server as an HTTP proxy
 * (http.proxyHost / http.proxyPort), so request lines may be absolute-form;
 * routing goes by path only, and the same path works on any of the four hosts.
 *
 * Every endpoint the app calls is served from a data file (data.json) that is
 * loaded afresh on each start; state (coins, balances, bound WeChat, gift codes
 * handed out, rebates applied, withdrawals) is kept in memory while it runs.
 *
 * The pay page is a billing stand-in: it always answers that the order is
 * unpaid, and never adds coins.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class BackendServer implements HttpHandler {

    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final JsonObject data;
    private final byte[] placeholder;
    private final Object lock = new Object();
    private int orderSeq = 0;

    BackendServer(JsonObject data, byte[] placeholder) {
        this.data = data;
        this.placeholder = placeholder;
    }

    /** Loads the data file, binds 127.0.0.1:port (0 = any free port) and starts serving. */
    public static HttpServer start(int port, String dataPath) {
        try {
            File dataFile = new File(dataPath);
            JsonObject data;
            try (Reader in = new InputStreamReader(Files.newInputStream(dataFile.toPath()),
                    StandardCharsets.UTF_8)) {
                data = JsonParser.parseReader(in).getAsJsonObject();
            }
            String pngPath = System.getProperty("server.placeholder");
            File png = pngPath != null
                    ? new File(pngPath)
                    : new File(dataFile.getAbsoluteFile().getParentFile(), "placeholder.png");
            byte[] image = Files.readAllBytes(png.toPath());

            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", new BackendServer(data, image));
            server.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
                Thread thread = new Thread(runnable, "backend-worker");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(System.getProperty("server.port", "8089"));
        String dataPath = System.getProperty("server.data", "stubs/server/data.json");
        HttpServer server = start(port, dataPath);
        System.out.println("BackendServer listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** One answer: status, content type and body. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            // Proxy requests carry an absolute URI; getRawPath() is the path either way.
            String path = exchange.getRequestURI().getRawPath();
            Reply reply;
            try {
                reply = route(path == null || path.isEmpty() ? "/" : path);
            } catch (RuntimeException e) {
                reply = text(500, TEXT, "server error: " + e);
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
            exchange.sendResponseHeaders(reply.status, head ? -1 : reply.body.length);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static Reply json(JsonElement element) {
        return text(200, JSON, GSON.toJson(element));
    }

    private static Reply text(int status, String type, String body) {
        return new Reply(status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound(String what) {
        return text(404, TEXT, "not found: " + what);
    }

    private Reply route(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.startsWith("/img/") || lower.endsWith(".png") || lower.endsWith(".jpg")
                || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
            return new Reply(200, "image/png", placeholder);
        }
        String[] seg = path.substring(1).split("/", -1);
        if (seg[0].equals("apk")) {
            return new Reply(200, "application/vnd.android.package-archive",
                    "PK\u0003\u0004stand-in apk".getBytes(StandardCharsets.ISO_8859_1));
        }
        int first;
        if (seg[0].equals("index.php") && seg.length >= 3) {
            first = 3;
        } else if (seg.length >= 2 && (seg[0].equals("H5Game") || seg[0].equals("play"))) {
            first = 2;
        } else {
            return notFound(path);
        }
        String route = seg[first - 2] + "/" + seg[first - 1];
        // the rest of the path is key/value pairs; a missing value is ""
        Map<String, String> p = new HashMap<String, String>();
        for (int i = first; i < seg.length; i += 2) {
            if (!seg[i].isEmpty()) {
                p.put(decode(seg[i]), i + 1 < seg.length ? decode(seg[i + 1]) : "");
            }
        }
        // Every handler runs under the one lock: the state-changing ones need it,
        // and the readers then never see a half-made change.
        synchronized (lock) {
            Reply reply = dispatch(route, p);
            return reply != null ? reply : notFound(path);
        }
    }

    private static String decode(String raw) {
        try {
            return URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return raw;
        }
    }

    private Reply dispatch(String route, Map<String, String> p) {
        int kind = toInt(arg(p, "types"), -1);
        switch (route) {
            case "DataGames/getgamebanner":
                return json(btRows(select(kind, g -> bool(g, "banner"))));
            case "DataGames/newsgamesapi":
                return json(btRows(newestFirst(select(kind, g -> true))));
            case "DataGames/hotgames":
                return json(btRows(select(kind, g -> isHot(g))));
            case "DataGames/gameslist":
                return json(btRows(select(1, g -> bool(g, "recommend"))));
            case "DataGames/information":
                return json(data.get("information"));
            case "DataGames/getMVGames":
                return json(listRows(select(3, g -> true)));
            case "DataGames/centergames":
                return json(listRows(centerGames(kind, toInt(arg(p, "tab"), -1))));
            case "DataGames/search":
                return json(listRows(search(arg(p, "key").trim())));
            case "DataGames/gameinfo":
                return gameInfo(findGame(arg(p, "gid")));
            case "DataGames/getLb":
                return json(obj("cdk", takeCode(arg(p, "lbid"))));
            case "DataGames/kefuinfos":
                return json(data.get("kefu"));
            case "DataGames/getmsg":
                return json(helpMessages());
            case "DataGames/getUserAmount":
                return json(userAmount(findUser(arg(p, "uid"))));
            case "DataGames/upwx":
                return json(bindWx(findUser(arg(p, "uid")), arg(p, "wx").trim()));
            case "DataGames/apptixian":
                return json(withdraw(findUser(arg(p, "uid")), toInt(arg(p, "amount"), 0)));
            case "DataGames/login":
                return json(login(arg(p, "telephone"), arg(p, "password")));
            case "DataGames/newsinfo":
                return newsInfo(findBy(list(data, "news"), "nid", arg(p, "nid")));
            case "DataGames/tixianlist":
                return json(userArray(findUser(arg(p, "uid")), "withdrawals"));
            case "DataGames/hongbaolist":
                return json(userArray(findUser(arg(p, "uid")), "redpackets"));
            case "DataGames/rebatelist":
                return json(userArray(findUser(arg(p, "uid")), "rebates"));
            case "DataGames/applyrebate":
                return json(applyRebate(findUser(arg(p, "uid")), arg(p, "payid")));
            case "DataGames/stopgames":
                return json(data.get("stops"));
            case "DataGames/kaifu":
                return json(openServices());
            case "Platform/select_plat":
                JsonObject user = findUser(arg(p, "uid"));
                return text(200, TEXT, user == null ? "0" : str(user, "coins"));
            case "Platform/pay":
                return text(200, HTML, payPage(findUser(arg(p, "uid"))));
            case "H5Game/gameList":
                return json(obj("data", h5GameList(findUser(arg(p, "user")))));
            case "H5Game/gameInfo":
                return h5GameInfo(findGame(arg(p, "gameId")));
            case "H5Game/gameKaifu":
                return json(obj("data", h5Kaifu(arg(p, "gameId"))));
            case "H5Game/gameLbList":
                return json(obj("data", h5Gifts(arg(p, "gameId"))));
            case "H5Game/gameNews":
                return json(obj("data", h5News(arg(p, "gameId"))));
            case "H5Game/gameLibaoCdk":
                return json(obj("data", obj("Cdk", takeCode(arg(p, "lb")))));
            default:
                return route.startsWith("play/") ? playPage(findGame(route.substring(5))) : null;
        }
    }

    // ---------------------------------------------------------------- small helpers

    /** Builds a JSON object from key/value pairs; values may be strings, numbers, lists, JSON or null. */
    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    private static JsonObject result(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    private static String arg(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.getAsBoolean();
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<String>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(item.getAsString());
            }
        }
        return out;
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(item.getAsJsonObject());
            }
        }
        return out;
    }

    private static List<JsonObject> where(List<JsonObject> items, String key, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : items) {
            if (str(o, key).equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject findBy(List<JsonObject> items, String key, String value) {
        List<JsonObject> found = where(items, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonObject findGame(String gid) {
        return findBy(list(data, "games"), "gid", gid);
    }

    private JsonObject findUser(String uid) {
        return uid.isEmpty() ? null : findBy(list(data, "users"), "uid", uid);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- game lists

    /** Games of one kind (the data's "types" field), in data order, that pass the test. */
    private List<JsonObject> select(int kind, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject g : list(data, "games")) {
            if (num(g, "types") == kind && test.test(g)) {
                out.add(g);
            }
        }
        return out;
    }

    private static boolean isHot(JsonObject g) {
        return num(g, "hot") == 2 || num(g, "hot") == 3;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> games) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(games);
        Collections.sort(sorted, (a, b) -> Long.compare(b.get("created").getAsLong(),
                a.get("created").getAsLong()));
        return sorted;
    }

    private static String vip(JsonObject g, int i) {
        List<String> vip = strings(g, "vip");
        return i < vip.size() ? vip.get(i) : "";
    }

    /** GamesBT rows: the shape of the BT/official home page lists. */
    private static JsonArray btRows(List<JsonObject> games) {
        JsonArray rows = new JsonArray();
        for (JsonObject g : games) {
            List<String> welfare = strings(g, "welfare");
            rows.add(obj("gamename", str(g, "name"), "icon_url", str(g, "icon"),
                    "publicity", str(g, "publicity"),
                    "welfare_obj", obj("vip", vip(g, 0), "send", vip(g, 1), "recharge", vip(g, 2)),
                    "welfare", welfare.isEmpty() ? "" : welfare.get(0), "picture", str(g, "picture"),
                    "gamelabeltype", num(g, "hot"), "gid", str(g, "gid")));
        }
        return rows;
    }

    /** List rows: the shape of the game center, search and 满V lists. */
    private static JsonArray listRows(List<JsonObject> games) {
        JsonArray rows = new JsonArray();
        for (JsonObject g : games) {
            rows.add(obj("ico_url", str(g, "icon"), "app_name_cn", str(g, "name"), "gid", str(g, "gid"),
                    "game_size", str(g, "size"), "app_type", String.join(" ", strings(g, "category")),
                    "publicity", str(g, "publicity"), "vip", strings(g, "vip"), "types", num(g, "types")));
        }
        return rows;
    }

    /** Tabs: 0 all (newest first), 1 recommended, then one per type, then one per topic. */
    private List<JsonObject> centerGames(int kind, int tab) {
        List<String> types = strings(data, "types");
        List<String> topics = strings(data, "topics");
        int firstTopic = 2 + types.size();
        if (tab == 0) {
            return newestFirst(select(kind, g -> true));
        } else if (tab == 1) {
            return select(kind, g -> bool(g, "recommend"));
        } else if (tab >= 2 && tab < firstTopic) {
            String type = types.get(tab - 2);
            return select(kind, g -> strings(g, "category").contains(type));
        } else if (tab >= firstTopic && tab < firstTopic + topics.size()) {
            String topic = topics.get(tab - firstTopic);
            return select(kind, g -> str(g, "topic").equals(topic));
        }
        return new ArrayList<JsonObject>();
    }

    private List<JsonObject> search(String key) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject g : list(data, "games")) {
            if (!key.isEmpty() && str(g, "name").contains(key)) {
                out.add(g);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- details, gifts, news

    /** Hands out the next code of a gift and removes it from the pool; null when none is left. */
    private String takeCode(String lbId) {
        JsonObject gift = findBy(list(data, "gifts"), "lb_id", lbId);
        JsonArray codes = gift == null ? null : gift.getAsJsonArray("codes");
        return codes == null || codes.size() == 0 ? null : codes.remove(0).getAsString();
    }

    private static int remaining(JsonObject gift) {
        return gift.getAsJsonArray("codes").size();
    }

    private List<JsonObject> newsOf(String gid) {
        return gid.isEmpty() ? new ArrayList<JsonObject>() : where(list(data, "news"), "gid", gid);
    }

    private Reply gameInfo(JsonObject g) {
        if (g == null) {
            return notFound("game");
        }
        String gid = str(g, "gid");
        JsonArray gifts = new JsonArray();
        for (JsonObject gift : where(list(data, "gifts"), "gid", gid)) {
            gifts.add(obj("giftName", str(gift, "name"), "giftCount", String.valueOf(remaining(gift)),
                    "giftID", str(gift, "lb_id"), "giftPublicity", str(gift, "info")));
        }
        JsonArray news = new JsonArray();
        for (JsonObject n : newsOf(gid)) {
            news.add(obj("newsTitle", str(n, "title"), "newsCreatTime", str(n, "create_time"),
                    "newsId", str(n, "nid")));
        }
        JsonArray opens = new JsonArray();
        for (JsonObject open : where(list(data, "opens"), "gid", gid)) {
            opens.add(obj("openService", str(open, "server"), "openTime", str(open, "time")));
        }
        return json(obj("gameName", str(g, "name"), "gameGid", gid, "gameIcon", str(g, "icon"),
                "gameAbstract", str(g, "publicity"), "gameBrief", str(g, "brief"),
                "gameWelfare", String.join("\n", strings(g, "welfare")),
                "gameLabelList", strings(g, "labels"), "gameGiftsList", gifts, "gameNewsList", news,
                "gameTypeList", strings(g, "category"), "gameOpenServiceList", opens,
                "gamePrintScreen", strings(g, "screenshots"), "gamePicture", str(g, "picture"),
                "gameVersion", str(g, "version"), "gameSize", str(g, "size"),
                "gameDownloadUrl", str(g, "download")));
    }

    private static Reply newsInfo(JsonObject n) {
        if (n == null) {
            return notFound("news");
        }
        return json(obj("new_title", str(n, "title"), "new_content", str(n, "content"),
                "create_time", str(n, "create_time")));
    }

    /** Help articles by group (福利帮助, 充值帮助, 其他帮助) plus the service contacts. */
    private JsonObject helpMessages() {
        JsonObject o = new JsonObject();
        for (String group : Arrays.asList("flbz", "czbz", "qtbz")) {
            JsonArray rows = new JsonArray();
            for (JsonObject n : where(list(data, "news"), "group", group)) {
                rows.add(obj("new_title", str(n, "title"), "nid", str(n, "nid")));
            }
            o.add(group, rows);
        }
        o.add("kfinfo", data.get("kfinfo"));
        return o;
    }

    private JsonArray openServices() {
        List<JsonObject> opens = list(data, "opens");
        Collections.sort(opens, (a, b) -> str(a, "time").compareTo(str(b, "time")));
        JsonArray rows = new JsonArray();
        for (JsonObject open : opens) {
            JsonObject g = findGame(str(open, "gid"));
            String service = (g == null ? "" : str(g, "name") + " ") + str(open, "server");
            rows.add(obj("service", service, "time", str(open, "time")));
        }
        return rows;
    }

    // ---------------------------------------------------------------- users and money

    private static JsonArray userArray(JsonObject user, String key) {
        return user == null || !user.has(key) ? new JsonArray() : user.getAsJsonArray(key);
    }

    private static JsonObject userAmount(JsonObject user) {
        if (user == null) {
            return obj("amount", 0, "wx", "a", "dayamount", "0.00", "countamount", "0.00",
                    "leijiamount", "0.00");
        }
        return obj("amount", user.get("amount").getAsDouble(), "wx", str(user, "wx"),
                "dayamount", str(user, "dayamount"), "countamount", str(user, "countamount"),
                "leijiamount", str(user, "leijiamount"));
    }

    private static JsonObject bindWx(JsonObject user, String wx) {
        if (user == null) {
            return obj("code", 0, "msg", "用户不存在", "wx", "a");
        }
        if (wx.isEmpty()) {
            return obj("code", 0, "msg", "微信号不能为空", "wx", str(user, "wx"));
        }
        user.addProperty("wx", wx);
        return obj("code", 200, "msg", "绑定成功", "wx", wx);
    }

    private static JsonObject withdraw(JsonObject user, int amount) {
        if (user == null) {
            return result(0, "用户不存在");
        }
        if (amount <= 0) {
            return result(0, "提现金额无效");
        }
        double balance = user.get("amount").getAsDouble();
        if (amount > balance) {
            return result(0, "余额不足");
        }
        user.addProperty("amount", balance - amount);
        double total = Double.parseDouble(str(user, "leijiamount")) + amount;
        user.addProperty("leijiamount", String.format(Locale.ROOT, "%.2f", total));
        JsonArray records = new JsonArray();
        records.add(obj("time", String.valueOf(System.currentTimeMillis() / 1000), "amount", amount,
                "status", 1));
        records.addAll(userArray(user, "withdrawals"));
        user.add("withdrawals", records);
        return result(1, "提现申请已提交");
    }

    private JsonObject login(String telephone, String password) {
        for (JsonObject user : list(data, "users")) {
            if (!telephone.isEmpty() && str(user, "telephone").equals(telephone)
                    && str(user, "password").equals(password)) {
                return obj("code", 1, "uid", str(user, "uid"), "msg", "登录成功");
            }
        }
        return obj("code", 0, "uid", "", "msg", "手机号或密码错误");
    }

    private JsonObject applyRebate(JsonObject user, String payId) {
        JsonObject rebate = payId.isEmpty() ? null : findBy(list(user, "rebates"), "pay_id", payId);
        if (rebate == null) {
            return result(0, "订单不存在");
        }
        if (num(rebate, "code") != 0) {
            return result(0, "已申请过返利");
        }
        orderSeq++;
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
        rebate.addProperty("code", 1);
        rebate.addProperty("fl_orderid", "FL" + stamp + String.format(Locale.ROOT, "%04d", orderSeq));
        return result(1, "申请成功");
    }

    /** Billing stand-in: shows the coins and the choices, and the order always stays unpaid. */
    private static String payPage(JsonObject user) {
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width\">")
                .append("<title>平台币充值</title></head><body>\n<h1>平台币充值</h1>\n")
                .append("<p>账号：").append(user == null ? "未登录" : escape(str(user, "uid")))
                .append("</p>\n<p>当前平台币：<b id=\"coins\">")
                .append(user == null ? "0" : escape(str(user, "coins")))
                .append("</b></p>\n<p>选择充值金额：</p>\n<ul>\n");
        for (int yuan : new int[] {10, 30, 50, 100, 200}) {
            html.append("<li>").append(yuan).append("元 = ").append(yuan * 10).append("平台币</li>\n");
        }
        html.append("</ul>\n<p id=\"status\">订单状态：未支付</p>\n")
                .append("<p>（测试环境：不会完成支付，也不会增加平台币）</p>\n</body></html>\n");
        return html.toString();
    }

    // ---------------------------------------------------------------- H5 games

    private JsonObject h5GameList(JsonObject user) {
        JsonArray rotation = new JsonArray();
        JsonArray recommend = new JsonArray();
        JsonArray gameList = new JsonArray();
        JsonArray wide = new JsonArray();
        List<JsonObject> h5 = select(2, g -> true);
        for (int i = 0; i < h5.size(); i++) {
            JsonObject g = h5.get(i);
            String gid = str(g, "gid");
            String name = str(g, "name");
            if (bool(g, "banner")) {
                rotation.add(obj("gid", gid, "carousel_url", str(g, "picture"), "app_name_cn", name));
            }
            if (bool(g, "recommend")) {
                recommend.add(obj("gid", gid, "ico_url", str(g, "icon"), "app_name_cn", name));
            }
            gameList.add(obj("gid", gid, "app_name_cn", name, "ico_url", str(g, "icon"),
                    "publicity", str(g, "publicity"), "app_type", String.join(" ", strings(g, "category")),
                    "fuli", Arrays.asList(vip(g, 0), vip(g, 1), vip(g, 2))));
            // the app reads a wide entry at every GameList index i >= 5 with i % 5 == 0
            if (i >= 5 && i % 5 == 0) {
                wide.add(obj("gid", gid, "app_name_cn", name, "publicity", str(g, "publicity"),
                        "carousel_url", str(g, "picture")));
            }
        }
        JsonArray mine = new JsonArray();
        for (String gid : user == null ? new ArrayList<String>() : strings(user, "mygames")) {
            JsonObject g = findGame(gid);
            if (g != null) {
                mine.add(obj("gid", gid, "url", str(g, "url"), "ico_url", str(g, "icon"),
                        "app_name_cn", str(g, "name")));
            }
        }
        return obj("rotation", rotation, "NTRecom", recommend, "MyGame", mine, "GameList", gameList,
                "List", wide);
    }

    private static Reply h5GameInfo(JsonObject g) {
        if (g == null) {
            return notFound("game");
        }
        List<String> labels = strings(g, "labels");
        return json(obj("data", obj("welfare", strings(g, "welfare"), "name", str(g, "name"),
                "image", str(g, "icon"), "type", strings(g, "category"),
                "introduced", Arrays.asList(str(g, "introduced")), "brief", str(g, "brief"),
                "tag", labels.subList(0, Math.min(3, labels.size())), "url", str(g, "url"),
                "picture", strings(g, "screenshots"))));
    }

    private JsonArray h5Kaifu(String gid) {
        JsonArray rows = new JsonArray();
        for (JsonObject open : where(list(data, "opens"), "gid", gid)) {
            rows.add(obj("time", str(open, "time"), "qufu_name", str(open, "server")));
        }
        return rows;
    }

    private JsonArray h5Gifts(String gid) {
        JsonArray rows = new JsonArray();
        for (JsonObject gift : where(list(data, "gifts"), "gid", gid)) {
            rows.add(obj("lb_id", str(gift, "lb_id"), "libao_name", str(gift, "name"),
                    "libao_info", str(gift, "info"), "count", remaining(gift)));
        }
        return rows;
    }

    private JsonArray h5News(String gid) {
        JsonArray rows = new JsonArray();
        for (JsonObject n : newsOf(gid)) {
            rows.add(obj("nid", str(n, "nid"), "new_title", str(n, "title")));
        }
        return rows;
    }

    /** Stand-in for an H5 game itself: a tiny page naming it. */
    private static Reply playPage(JsonObject g) {
        if (g == null || num(g, "types") != 2) {
            return null;
        }
        String name = escape(str(g, "name"));
        return text(200, HTML, "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + name
                + "</title></head><body>\n<h1>" + name + "</h1>\n<p>" + escape(str(g, "publicity"))
                + "</p>\n<p>（H5游戏测试页面）</p>\n</body></html>\n");
    }
}
