/*
 * Stand-in for the app's backend (hosts api.example, api.gamebox.example, sdk.gamebox.example and
 * www.gamebox.example), which cannot be had. The app reaches it as an HTTP proxy, so request lines may be
 * absolute-form; routing goes by path only. Replies come from data.json, loaded on each start; state
 * (coins, balances, WeChat, gift codes, rebates, withdrawals) is kept in memory.
 *
 * The pay page is a billing stand-in: the order always stays unpaid, and no coins are ever added.
 */
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;

public class BackendServer implements HttpHandler {

    private static final String SITE = "http://www.gamebox.example";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    // Replies made of a game's fields (see copy and the constructor)
    private static final String BT_ROW =
            "gamename=name icon_url=icon publicity welfare_obj welfare=first_welfare picture gamelabeltype=hot gid";
    private static final String LIST_ROW =
            "ico_url=icon app_name_cn=name gid game_size=size app_type publicity vip types";

    private final JsonObject data;
    private final byte[] placeholder;
    private final Map<String, String> params = new HashMap<>();
    private int orderSeq = 0;

    private record Reply(int status, String type, byte[] body) {}

    /** Keeps the data, adding to each game the fields that follow from it (URLs follow from the id). */
    BackendServer(JsonObject data, byte[] placeholder) {
        this.data = data;
        this.placeholder = placeholder;
        for (JsonObject g : list(data, "games")) {
            String gid = str(g, "gid");
            String img = SITE + "/img/";
            boolean h5 = num(g, "types") == 2;
            JsonArray vip = g.getAsJsonArray("vip");
            g.addProperty("icon", img + "g" + gid + ".png");
            g.addProperty("picture", img + "p" + gid + ".jpg");
            g.add("screenshots", GSON.toJsonTree(List.of(img + "s" + gid + "_1.jpg", img + "s" + gid + "_2.jpg")));
            g.addProperty("url", h5 ? SITE + "/play/" + gid : "");
            g.addProperty("download", h5 ? "" : SITE + "/apk/" + gid + ".apk");
            g.addProperty("app_type", String.join(" ", strings(g, "category")));
            g.addProperty("hot", num(g, "hot"));
            g.add("welfare_obj", obj("vip", vip.get(0), "send", vip.get(1), "recharge", vip.get(2)));
            g.add("first_welfare", g.getAsJsonArray("welfare").get(0));
            g.addProperty("gameWelfare", String.join("\n", strings(g, "welfare")));
            g.add("introduced", GSON.toJsonTree(List.of(str(g, "intro"))));
        }
    }

    /** Loads the data file, binds 127.0.0.1:port (0 = any free port) and starts serving. */
    public static HttpServer start(int port, String dataPath) {
        try {
            Path file = Path.of(dataPath);
            String png = System.getProperty("server.placeholder");
            Path image = png != null ? Path.of(png) : file.toAbsolutePath().resolveSibling("placeholder.png");
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", new BackendServer(
                    JsonParser.parseString(Files.readString(file)).getAsJsonObject(), Files.readAllBytes(image)));
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(System.getProperty("server.port", "8089"));
        HttpServer server = start(port, System.getProperty("server.data", "stubs/server/data.json"));
        System.out.println("BackendServer listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            Reply reply = route(exchange.getRequestURI().getRawPath()); // the path of an absolute URI too
            exchange.getResponseHeaders().set("Content-Type", reply.type());
            exchange.sendResponseHeaders(reply.status(), reply.body().length);
            exchange.getResponseBody().write(reply.body());
        }
    }

    private static Reply text(int status, String type, String body) {
        return new Reply(status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply json(JsonElement element) {
        return text(200, "application/json", GSON.toJson(element));
    }

    /** Serves images, APKs, H5 game pages (/play/G) and the actions of /index.php/C/ and /H5Game/. */
    private Reply route(String path) {
        String[] seg = path.substring(1).split("/", -1);
        if (path.toLowerCase(Locale.ROOT).matches("/img/.*|.*\\.(png|jpe?g|gif)")) {
            // Every image path gets the same placeholder bytes, typed as image/png even when the
            // name ends in .jpg or .gif, so no game has its own icon, picture or screenshots here.
            return new Reply(200, "image/png", placeholder);
        } else if (seg[0].equals("apk")) {
            // The APK body is a few bytes of text behind a ZIP signature, not a real archive, so a
            // download through this server cannot be installed.
            return new Reply(200, "application/vnd.android.package-archive",
                    "PK\3\4stand-in apk".getBytes(StandardCharsets.ISO_8859_1));
        }
        int first = seg[0].equals("index.php") ? 3 : seg[0].matches("H5Game|play") ? 2 : seg.length + 1;
        Reply reply = null;
        if (first <= seg.length) {
            synchronized (this) { // one lock for all, so that no one sees a state change half made
                params.clear();
                for (int i = first; i < seg.length; i += 2) { // key/value pairs; a missing value is ""
                    params.put(decode(seg[i]), i + 1 < seg.length ? decode(seg[i + 1]) : "");
                }
                Object out = seg[0].equals("play") ? playPage(findBy("games", "gid", seg[1])) : dispatch(seg[first - 1]);
                reply = out instanceof JsonElement e ? json(e) : (Reply) out;
            }
        }
        return reply != null ? reply : text(404, "text/plain", "not found: " + path);
    }

    private static String decode(String raw) {
        return URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private String arg(String key) {
        return params.getOrDefault(key, "");
    }

    /** Answers an action with JSON or a Reply; null is not found. Kinds of game: 0 正版, 1 BT, 2 H5, 3 满V. */
    private Object dispatch(String action) {
        int kind = toInt(arg("types"));
        JsonObject user = findBy("users", "uid", arg(action.equals("gameList") ? "user" : "uid"));
        String gid = arg("gameId");
        String key = arg("key").trim();
        return switch (action) {
            case "getgamebanner" -> rows(select(kind, g -> g.has("banner")), BT_ROW);
            case "newsgamesapi" -> rows(newestFirst(select(kind, g -> true)), BT_ROW);
            case "hotgames" -> rows(select(kind, g -> num(g, "hot") >= 2), BT_ROW);
            case "gameslist" -> rows(select(1, g -> g.has("recommend")), BT_ROW);
            case "getMVGames" -> rows(select(3, g -> true), LIST_ROW);
            case "centergames" -> rows(centerGames(kind, toInt(arg("tab"))), LIST_ROW);
            case "search" -> rows(list(data, "games").stream()
                    .filter(g -> !key.isEmpty() && str(g, "name").contains(key)).toList(), LIST_ROW);
            case "gameinfo" -> gameInfo(findBy("games", "gid", arg("gid")));
            case "newsinfo" -> copy(findBy("news", "nid", arg("nid")), "new_title=title new_content=content create_time");
            case "information", "kefuinfos", "stopgames" -> data.get(action);
            case "getmsg" -> obj("flbz", helpRows("flbz"), "czbz", helpRows("czbz"), "qtbz", helpRows("qtbz"),
                    "kfinfo", data.get("kfinfo"));
            case "kaifu" -> rows(list(data, "opens").stream().sorted(Comparator.comparing(o -> str(o, "time"))).toList(),
                    o -> copy(o, "time", "service", str(findBy("games", "gid", str(o, "gid")), "name") + " " + str(o, "server")));
            case "getLb" -> obj("cdk", takeCode(arg("lbid")));
            case "login" -> login(arg("telephone"), arg("password"));
            case "getUserAmount" -> user == null
                    ? obj("amount", 0, "wx", "a", "dayamount", "0.00", "countamount", "0.00", "leijiamount", "0.00")
                    : copy(user, "wx dayamount countamount leijiamount", "amount", user.get("amount").getAsDouble());
            case "upwx" -> bindWx(user, arg("wx").trim());
            case "apptixian" -> withdraw(user, toInt(arg("amount")));
            case "applyrebate" -> applyRebate(user, arg("payid"));
            case "tixianlist", "hongbaolist", "rebatelist" -> user == null ? new JsonArray() : user.get(action);
            case "select_plat" -> text(200, "text/plain", user == null ? "0" : str(user, "coins"));
            case "pay" -> text(200, "text/html", payPage(user));
            case "gameList" -> wrapped(h5GameList(user));
            case "gameInfo" -> wrapped(copy(findBy("games", "gid", gid),
                    "welfare name image=icon type=category introduced brief tag=labels url picture=screenshots"));
            case "gameKaifu" -> wrapped(rows(where("opens", "gid", gid), "time qufu_name=server"));
            case "gameLbList" -> wrapped(rows(where("gifts", "gid", gid),
                    b -> copy(b, "lb_id libao_name=name libao_info=info", "count", b.getAsJsonArray("codes").size())));
            case "gameNews" -> wrapped(rows(where("news", "gid", gid), "nid new_title=title"));
            case "gameLibaoCdk" -> wrapped(obj("Cdk", takeCode(arg("lb"))));
            default -> null;
        };
    }

    /** Builds a JSON object from key/value pairs; values may be strings, numbers, lists, JSON or null. */
    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    /** Copies fields of from ("a=b": its field b as a, "a": a as a) onto obj(more); null when there is no from. */
    private static JsonObject copy(JsonObject from, String fields, Object... more) {
        if (from == null) {
            return null;
        }
        JsonObject o = obj(more);
        for (String field : fields.split(" ")) {
            String[] names = field.split("=");
            o.add(names[0], from.get(names[names.length - 1]));
        }
        return o;
    }

    /** An H5Game reply: {data: e}; null stays null. */
    private static JsonObject wrapped(JsonElement e) {
        return e == null ? null : obj("data", e);
    }

    private static JsonArray rows(List<JsonObject> items, Function<JsonObject, JsonObject> row) {
        return items.stream().map(row).collect(JsonArray::new, JsonArray::add, JsonArray::addAll);
    }

    private static JsonArray rows(List<JsonObject> items, String fields) {
        return rows(items, o -> copy(o, fields));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    /** The number in s, or -1. */
    private static int toInt(String s) {
        return s.trim().matches("-?\\d{1,9}") ? Integer.parseInt(s.trim()) : -1;
    }

    private static List<String> strings(JsonObject o, String key) {
        return o.getAsJsonArray(key).asList().stream().map(JsonElement::getAsString).toList();
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        return o.getAsJsonArray(key).asList().stream().map(JsonElement::getAsJsonObject).toList();
    }

    private List<JsonObject> where(String table, String key, String value) {
        return list(data, table).stream().filter(o -> !value.isEmpty() && str(o, key).equals(value)).toList();
    }

    private JsonObject findBy(String table, String key, String value) {
        return where(table, key, value).stream().findFirst().orElse(null);
    }

    /** Games of one kind, in data order, that pass the test. */
    private List<JsonObject> select(int kind, Predicate<JsonObject> test) {
        return list(data, "games").stream().filter(g -> num(g, "types") == kind && test.test(g)).toList();
    }

    private static List<JsonObject> newestFirst(List<JsonObject> games) {
        return games.stream().sorted(Comparator.comparing(g -> -g.get("created").getAsLong())).toList();
    }

    /** Tabs: 0 all (newest first), 1 recommended, then one per type, then one per topic (a label). */
    private List<JsonObject> centerGames(int kind, int tab) {
        List<Predicate<JsonObject>> tabs = new ArrayList<>(List.of(g -> true, g -> g.has("recommend")));
        strings(data, "types").forEach(type -> tabs.add(g -> strings(g, "category").contains(type)));
        strings(data, "topics").forEach(topic -> tabs.add(g -> strings(g, "labels").contains(topic)));
        List<JsonObject> games = tab >= 0 && tab < tabs.size() ? select(kind, tabs.get(tab)) : List.of();
        return tab == 0 ? newestFirst(games) : games;
    }

    private JsonObject gameInfo(JsonObject g) {
        if (g == null) {
            return null;
        }
        String gid = str(g, "gid");
        return copy(g, "gameName=name gameGid=gid gameIcon=icon gameAbstract=publicity gameBrief=brief gameWelfare"
                        + " gameLabelList=labels gameTypeList=category gamePrintScreen=screenshots gamePicture=picture"
                        + " gameVersion=version gameSize=size gameDownloadUrl=download",
                "gameGiftsList", rows(where("gifts", "gid", gid), b -> copy(b, "giftName=name giftID=lb_id giftPublicity=info",
                        "giftCount", "" + b.getAsJsonArray("codes").size())),
                "gameNewsList", rows(where("news", "gid", gid), "newsTitle=title newsCreatTime=create_time newsId=nid"),
                "gameOpenServiceList", rows(where("opens", "gid", gid), "openService=server openTime=time"));
    }

    private JsonObject h5GameList(JsonObject user) {
        List<JsonObject> h5 = select(2, g -> true);
        // the app reads a wide row at GameList index 5, 10, ...
        List<JsonObject> wide = h5.stream().filter(g -> h5.indexOf(g) >= 5 && h5.indexOf(g) % 5 == 0).toList();
        List<JsonObject> mine = user == null ? List.of()
                : strings(user, "mygames").stream().map(gid -> findBy("games", "gid", gid)).toList();
        return obj("rotation", rows(select(2, g -> g.has("banner")), "gid carousel_url=picture app_name_cn=name"),
                "NTRecom", rows(select(2, g -> g.has("recommend")), "gid ico_url=icon app_name_cn=name"),
                "MyGame", rows(mine, "gid url ico_url=icon app_name_cn=name"),
                "GameList", rows(h5, "gid app_name_cn=name ico_url=icon publicity app_type fuli=vip"),
                "List", rows(wide, "gid app_name_cn=name publicity carousel_url=picture"));
    }

    private static Reply playPage(JsonObject g) {
        return g == null || num(g, "types") != 2 ? null : text(200, "text/html", """
                <!DOCTYPE html>
                <html><head><meta charset="utf-8"><title>%1$s</title></head><body>
                <h1>%1$s</h1>
                <p>%2$s</p>
                <p>（H5游戏测试页面）</p>
                </body></html>
                """.formatted(str(g, "name"), str(g, "publicity")));
    }

    /** Hands out the next code of a gift and removes it from the pool; null when none is left. */
    private String takeCode(String lbId) {
        JsonObject gift = findBy("gifts", "lb_id", lbId);
        JsonArray codes = gift == null ? new JsonArray() : gift.getAsJsonArray("codes");
        return codes.isEmpty() ? null : codes.remove(0).getAsString();
    }

    private JsonArray helpRows(String group) {
        return rows(where("news", "group", group), "new_title=title nid");
    }

    private static JsonObject bindWx(JsonObject user, String wx) {
        if (user == null || wx.isEmpty()) {
            return obj("code", 0, "msg", user == null ? "用户不存在" : "微信号不能为空",
                    "wx", user == null ? "a" : str(user, "wx"));
        }
        user.addProperty("wx", wx);
        return obj("code", 200, "msg", "绑定成功", "wx", wx);
    }

    private static JsonObject withdraw(JsonObject user, int amount) {
        double balance = user == null ? 0 : user.get("amount").getAsDouble();
        if (user == null || amount <= 0 || amount > balance) {
            return obj("code", 0, "msg", user == null ? "用户不存在" : amount <= 0 ? "提现金额无效" : "余额不足");
        }
        user.addProperty("amount", balance - amount);
        double total = Double.parseDouble(str(user, "leijiamount")) + amount;
        user.addProperty("leijiamount", String.format(Locale.ROOT, "%.2f", total));
        user.getAsJsonArray("tixianlist").asList()
                .add(0, obj("time", "" + System.currentTimeMillis() / 1000, "amount", amount, "status", 1));
        return obj("code", 1, "msg", "提现申请已提交");
    }

    private JsonObject login(String telephone, String password) {
        return where("users", "telephone", telephone).stream().filter(u -> str(u, "password").equals(password))
                .findFirst().map(u -> obj("code", 1, "uid", str(u, "uid"), "msg", "登录成功"))
                .orElse(obj("code", 0, "uid", "", "msg", "手机号或密码错误"));
    }

    private JsonObject applyRebate(JsonObject user, String payId) {
        JsonObject rebate = user == null ? null
                : list(user, "rebatelist").stream().filter(r -> str(r, "pay_id").equals(payId)).findFirst().orElse(null);
        if (rebate == null || num(rebate, "code") != 0) {
            return obj("code", 0, "msg", rebate == null ? "订单不存在" : "已申请过返利");
        }
        rebate.addProperty("code", 1);
        rebate.addProperty("fl_orderid", String.format(Locale.ROOT,
                "FL%1$tY%1$tm%1$td%1$tH%1$tM%1$tS%2$04d", System.currentTimeMillis(), ++orderSeq));
        return obj("code", 1, "msg", "申请成功");
    }

    /** Billing stand-in: shows the coins and the choices, and the order always stays unpaid. */
    private static String payPage(JsonObject user) {
        return """
                <!DOCTYPE html>
                <html><head><meta charset="utf-8"><title>平台币充值</title></head><body><h1>平台币充值</h1>
                <p>账号：%s</p><p>当前平台币：<b id="coins">%s</b></p>
                <p>选择充值金额：10元 = 100平台币，30元 = 300平台币，50元 = 500平台币，100元 = 1000平台币，
                200元 = 2000平台币</p>
                <p id="status">订单状态：未支付</p><p>（测试环境：不会完成支付，也不会增加平台币）</p>
                </body></html>
                """.formatted(user == null ? "未登录" : str(user, "uid"), user == null ? "0" : str(user, "coins"));
    }
}
