/*
 * Stand-in for the shop backend. The app's real server can't be had here, so this small HTTP
 * server (the JDK's com.sun.net.httpserver plus fastjson) answers the calls listed in NetContant,
 * and the goods-detail calls, from data held in memory. The data comes from seed.json beside this
 * class; the seed gives times as offsets from now, so the figures work whatever today is.
 * For tests and local runs only: it binds 127.0.0.1, accepts any non-empty signature and prints
 * SMS codes on the console.
 */
package com.caltevex.merchants.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopBackend {

    static {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    /** Paths answered without a signature (the app sends none for the goods-detail calls). */
    private static final Set<String> OPEN = Set.of("/token/gettoken", "/business/goodsinfo", "/business/goodscomments");

    private final HttpServer server;
    private final Map<String, Supplier<JSONObject>> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JSONObject> sessions = new HashMap<>(); // uuid -> signed-in user
    private final Map<String, JSONObject> tokens = new HashMap<>();   // uuid -> its Tokens
    private final Map<String, String> sms = new HashMap<>();          // "telphone|typeid" -> code
    private JSONObject db;                                            // the seed, times resolved
    private Map<String, String> callParams;                           // parameters of the current call
    private int tokenSeq;

    // ---------------------------------------------------------------- public API

    /** Starts a server on 127.0.0.1 (port 0 = a free one) with the seed loaded. */
    public static ShopBackend start(int port) {
        try {
            return new ShopBackend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        ShopBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(backend.getBaseUrl()); // the server thread keeps running until killed
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Reloads the seed and forgets tokens, SMS codes and sessions. */
    public synchronized void reset() {
        load();
    }

    /** The last code sent to that number for that purpose ("2" payment password, "3" bank card), or null. */
    public synchronized String smsCode(String telphone, String typeid) {
        return sms.get(telphone + "|" + typeid);
    }

    private ShopBackend(int port) throws IOException {
        route("/token/gettoken", this::getToken);
        route("/business/login", this::login);
        route("/business/getshop", this::getShop);
        route("/business/GetShopInfo", this::shopInfo);
        route("/business/BillMonthList", this::billMonths);
        route("/business/BillList", this::billList);
        route("/business/applylist", this::applyList);
        route("/business/applymoney", this::applyMoney);
        route("/business/userbanklist", this::bankList);
        route("/business/addbankinfo", this::addBank);
        route("/business/DeleteBankInfo", this::deleteBank);
        route("/business/SendMessage", this::sendMessage);
        route("/business/settingtxpassword", this::setPayPassword);
        route("/business/orderlist", this::orderList);
        route("/business/deliveryorder", () -> changeOrders(o -> o.fluentPut("status", 3).fluentPut("deliverytime", now()).put("finishtime", ""), "配送成功"));
        route("/business/cancelorder", () -> changeOrders(o -> o.put("closed", true), "关闭成功"));
        route("/business/finishorder", () -> changeOrders(o -> o.fluentPut("status", 5).put("finishtime", now()), "完成成功"));
        route("/business/getcategorylist", this::categories);
        route("/business/getgoodslist", this::goodsList);
        route("/business/goodssale", () -> setOnSale(true));
        route("/business/goodsoffsale", () -> setOnSale(false));
        route("/business/expresslist", this::expressList);
        route("/business/deliverylist", () -> ok(all("couriers").stream().map(c -> obj("codeid", c.getString("codeid"), "name", c.get("name"))).toList()));
        route("/business/addexpress", this::addExpress);
        route("/business/goodsinfo", this::goodsInfo);
        route("/business/goodscomments", this::goodsComments);
        load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void route(String path, Supplier<JSONObject> call) {
        routes.put(path.toLowerCase(Locale.ROOT), call);
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            callParams = params(ex);
            Supplier<JSONObject> call = routes.get(path);
            if (path.startsWith("/pic/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.equals("/business/goodsdetailpage")) {
                detailPage(ex);
            } else if (call == null) {
                send(ex, 404, reply("2", "接口不存在", new JSONArray(), 0));
            } else if (!OPEN.contains(path) && p("signature").isEmpty()) {
                send(ex, 200, reply("0", "签名无效，请使用新令牌", newToken(p("uuid")), 1));
            } else {
                JSONObject answer;
                try {
                    answer = call.get();
                } catch (Fail f) {
                    answer = reply("2", f.getMessage(), new JSONArray(), 0);
                }
                send(ex, 200, answer);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, reply("2", "服务器错误: " + e, new JSONArray(), 0));
        } finally {
            ex.close();
        }
    }

    /** Query string and form body together, names matched ignoring case. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange ex, int status, JSONObject answer) throws IOException {
        send(ex, status, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    /** A parameter, trimmed, or "" when absent. */
    private String p(String name) {
        String v = callParams.get(name);
        return v == null ? "" : v.trim();
    }

    private int num(String name) {
        try {
            return Integer.parseInt(p(name));
        } catch (NumberFormatException e) {
            throw fail("参数错误: " + name);
        }
    }

    private static JSONObject reply(String state, String message, Object lists, int count) {
        return obj("state", state, "message", message, "result", obj("lists", lists, "count", count));
    }

    private static JSONObject ok(String message, Object lists) {
        return reply("1", message, lists, 1);
    }

    private static JSONObject ok(List<?> lists) {
        return reply("1", "成功", lists, lists.size());
    }

    private static JSONObject done(String message) {
        return reply("1", message, new JSONArray(), 0);
    }

    /** One page (pageindex from 1, pagesize) of the list, or all of it when either is empty; count = all matches. */
    private JSONObject page(List<JSONObject> list, Function<JSONObject, JSONObject> out) {
        List<JSONObject> part = list;
        if (!p("pageindex").isEmpty() && !p("pagesize").isEmpty()) {
            long index = num("pageindex"), size = num("pagesize");
            if (index < 1 || size < 1) {
                throw fail("分页参数错误");
            }
            int from = (int) Math.min(list.size(), (index - 1) * size);
            part = list.subList(from, (int) Math.min(list.size(), from + size));
        }
        return reply("1", "成功", part.stream().map(out).toList(), list.size());
    }

    // ---------------------------------------------------------------- token, login, shops

    private JSONObject getToken() {
        if (p("uuid").isEmpty() || p("AppId").isEmpty() || p("AppSecret").isEmpty()) {
            throw fail("AppId、AppSecret和uuid不能为空");
        }
        return ok("成功", newToken(p("uuid")));
    }

    private JSONObject newToken(String uuid) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        JSONObject token = obj("codeid", ++tokenSeq, "token", HexFormat.of().formatHex(bytes), "uuid", uuid,
                "addtime", now(), "expirestime", 7200);
        tokens.put(uuid, token);
        return token;
    }

    private JSONObject login() {
        JSONObject user = find("users", "mobile", p("telphone"));
        if (user == null) {
            throw fail("用户不存在");
        }
        if (!user.getString("password").equalsIgnoreCase(p("password"))) {
            throw fail("密码错误");
        }
        sessions.put(p("uuid"), user);
        return ok("登录成功", obj("codeid", user.get("codeid"), "mobile", user.get("mobile"),
                "nickname", user.get("nickname"), "username", user.get("username"),
                "shopid", shopsOf(user).get(0).get("shopid"), "sex", user.get("sex"), "grade", user.get("grade"),
                "headurl", url(user.getString("headurl"))));
    }

    private JSONObject getShop() {
        JSONObject user = p("userid").isEmpty() ? sessions.get(p("uuid")) : find("users", "codeid", p("userid"));
        if (user == null) {
            throw fail("用户不存在");
        }
        return ok(shopsOf(user).stream().map(s -> obj("shopid", s.get("shopid"), "areaname", s.get("areaname"))).toList());
    }

    private List<JSONObject> shopsOf(JSONObject user) {
        return user.getJSONArray("shops").stream().map(id -> find("shops", "shopid", id)).toList();
    }

    /** The shop named by shopid, or the first shop of the user signed in on this uuid when it is empty. */
    private JSONObject shop() {
        if (p("shopid").isEmpty()) {
            JSONObject user = sessions.get(p("uuid"));
            if (user == null) {
                throw fail("请先登录");
            }
            return shopsOf(user).get(0);
        }
        JSONObject shop = find("shops", "shopid", p("shopid"));
        if (shop == null) {
            throw fail("店铺不存在");
        }
        return shop;
    }

    private static boolean belongsTo(JSONObject record, JSONObject shop) {
        return String.valueOf(record.get("shopid")).equals(String.valueOf(shop.get("shopid")));
    }

    // ---------------------------------------------------------------- money

    private JSONObject shopInfo() {
        JSONObject shop = shop();
        String today = LocalDate.now().toString();
        List<JSONObject> done = finished(shop);
        List<JSONObject> todays = done.stream().filter(o -> o.getString("finishtime").startsWith(today)).toList();
        long pendingOrders = orders(shop).stream().filter(o -> o.getIntValue("status") == 0).count();
        long pendingExpress = all("expresses").stream().filter(e -> belongsTo(e, shop) && !e.getBooleanValue("isget")).count();
        return ok("成功", obj("available_balance", money(available(shop)), "total_balance", money(sum(done, "allincome")),
                "today_income", money(sum(todays, "allincome")), "today_ordercount", String.valueOf(todays.size()),
                "pending_order", String.valueOf(pendingOrders), "pending_express", String.valueOf(pendingExpress)));
    }

    /** Income of finished orders less every withdrawal, pending ones too. */
    private BigDecimal available(JSONObject shop) {
        return sum(finished(shop), "allincome").subtract(sum(withdrawals(shop), "amount"));
    }

    private JSONObject billMonths() {
        return ok(finished(shop()).stream().map(o -> YearMonth.from(time(o.getString("finishtime")))).distinct()
                .map(m -> obj("year", String.valueOf(m.getYear()), "month", String.valueOf(m.getMonthValue()))).toList());
    }

    private JSONObject billList() {
        JSONObject shop = shop();
        int year = num("Year"), m = num("Month");
        if (m < 1 || m > 12) {
            throw fail("参数错误: Month");
        }
        YearMonth month = YearMonth.of(year, m);
        return ok(finished(shop).stream().filter(o -> YearMonth.from(time(o.getString("finishtime"))).equals(month)).map(o -> {
            LocalDateTime t = time(o.getString("finishtime"));
            return obj("income", money(o.getBigDecimal("allincome")), "orderid", o.get("orderid"),
                    "week", WEEK[t.getDayOfWeek().getValue() - 1],
                    "month", String.valueOf(t.getMonthValue()), "day", String.valueOf(t.getDayOfMonth()));
        }).toList());
    }

    private List<JSONObject> withdrawals(JSONObject shop) {
        return newestFirst(all("withdrawals").stream().filter(w -> belongsTo(w, shop)), "time");
    }

    private JSONObject applyList() {
        return ok(withdrawals(shop()).stream().map(w -> obj("amount", w.get("amount"), "isaudit", w.get("isaudit"),
                "bankname", w.get("bankname"), "bankcardno", w.get("bankcardno"), "audittime", w.get("time"))).toList());
    }

    private JSONObject applyMoney() {
        JSONObject shop = shop();
        String password = shop.getString("paypassword");
        if (password == null || password.isEmpty()) {
            throw fail("请先设置支付密码");
        }
        if (!password.equalsIgnoreCase(p("Password"))) {
            throw fail("密码错误");
        }
        JSONObject card = card(shop, p("Userbankid"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(p("Amount"));
        } catch (NumberFormatException e) {
            throw fail("提现金额不正确");
        }
        if (amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 2) {
            throw fail("提现金额不正确");
        }
        if (amount.compareTo(available(shop)) > 0) {
            throw fail("余额不足");
        }
        all("withdrawals").add(obj("shopid", shop.get("shopid"), "cardid", card.get("codeid"), "amount", money(amount),
                "isaudit", false, "time", now(), "bankname", card.get("bankname"), "bankcardno", card.get("bankcardno")));
        return done("成功");
    }

    // ---------------------------------------------------------------- bank cards, SMS, payment password

    private JSONObject card(JSONObject shop, String codeid) {
        JSONObject card = find("bankcards", "codeid", codeid);
        if (card == null || !belongsTo(card, shop)) {
            throw fail("银行卡不存在");
        }
        return card;
    }

    private JSONObject bankList() {
        JSONObject shop = shop();
        return ok(all("bankcards").stream().filter(c -> belongsTo(c, shop)).map(c -> obj("codeid", c.getString("codeid"),
                "bankname", c.get("bankname"), "bankcardno", c.get("bankcardno"), "username", c.get("username"))).toList());
    }

    private JSONObject addBank() {
        JSONObject shop = shop();
        checkCode("3");
        if (p("username").isEmpty() || p("bankname").isEmpty()) {
            throw fail("请填写完整的银行卡信息");
        }
        if (!p("bankcardno").matches("\\d{12,19}")) {
            throw fail("银行卡号格式不正确");
        }
        all("bankcards").add(obj("codeid", nextId("bankcards"), "shopid", shop.get("shopid"), "bankname", p("bankname"),
                "bankcardno", p("bankcardno"), "username", p("username")));
        return done("添加成功");
    }

    private JSONObject deleteBank() {
        all("bankcards").remove(card(shop(), p("bankinfocodeid")));
        return done("删除成功");
    }

    private JSONObject sendMessage() {
        String telphone = p("telphone"), type = p("Typeid");
        if (!telphone.matches("1[3-9]\\d{9}")) {
            throw fail("手机号格式不正确");
        }
        if (type.isEmpty()) {
            throw fail("短信类型不能为空");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        sms.put(telphone + "|" + type, code);
        System.out.println("SMS to " + telphone + " (type " + type + "): " + code);
        return done("成功");
    }

    private void checkCode(String type) {
        String code = sms.get(p("Telphone") + "|" + type);
        if (code == null || !code.equals(p("code"))) {
            throw fail("验证码错误");
        }
    }

    private JSONObject setPayPassword() {
        JSONObject shop = shop();
        checkCode("2");
        if (p("password").isEmpty()) {
            throw fail("请输入支付密码");
        }
        shop.put("paypassword", p("password"));
        return done("成功");
    }

    // ---------------------------------------------------------------- orders

    /** The shop's orders that are not closed, newest first. */
    private List<JSONObject> orders(JSONObject shop) {
        return newestFirst(all("orders").stream().filter(o -> belongsTo(o, shop) && !o.getBooleanValue("closed")), "ordertime");
    }

    private List<JSONObject> finished(JSONObject shop) {
        return newestFirst(orders(shop).stream().filter(o -> o.getIntValue("status") == 5), "finishtime");
    }

    private JSONObject orderList() {
        String status = p("Status"), text = p("scondition").toLowerCase(Locale.ROOT), day = day(p("Ordertime"));
        return page(orders(shop()).stream()
                .filter(o -> status.isEmpty() || status.equals(o.getString("status")))
                .filter(o -> text.isEmpty() || contains(o, text, "orderid", "receivename", "telphone"))
                .filter(o -> o.getString("ordertime").startsWith(day)).toList(), this::orderOut);
    }

    private JSONObject orderOut(JSONObject o) {
        JSONArray lines = new JSONArray();
        int count = 0;
        for (JSONObject line : list(o.getJSONArray("lines"))) {
            JSONObject goods = find("goods", "codeid", line.get("goodsid"));
            count += line.getIntValue("num");
            lines.add(obj("codeid", o.getIntValue("codeid") * 10 + lines.size() + 1, "goodsid", goods.get("codeid"),
                    "goodsname", goods.get("goodsname"), "goodssmallpic", url(goods.getJSONArray("pics").getString(0)),
                    "goodsnum", line.get("num"), "mallprice", money(goods.getBigDecimal("mallprice")),
                    "markprice", money(goods.getBigDecimal("markprice")), "shopid", o.get("shopid")));
        }
        JSONObject order = obj("codeid", o.get("codeid"), "orderid", o.get("orderid"), "shopid", o.get("shopid"),
                "status", o.get("status"), "ordertime", o.get("ordertime"), "paytime", o.get("paytime"),
                "deliverytime", o.get("deliverytime"), "finishtime", o.get("finishtime"),
                "totalprice", o.get("totalprice"), "couponmoney", o.get("couponmoney"), "deliveryprice", "0.00",
                "realprice", money(o.getBigDecimal("realprice")), "receivename", o.get("receivename"),
                "telphone", o.get("telphone"), "address", o.get("address"), "cashondelivery", false, "remark", "");
        return obj("goodslist", lines, "goodsorder", order, "allincome", o.getBigDecimal("allincome").floatValue(),
                "goodscount", count);
    }

    /** Applies the change to every order named in orderids (codeids); all must belong to the signed-in user's shops. */
    private JSONObject changeOrders(Consumer<JSONObject> change, String message) {
        JSONObject user = sessions.get(p("uuid"));
        if (user == null) {
            throw fail("请先登录");
        }
        List<JSONObject> shops = shopsOf(user);
        pick("orders", p("orderids"), o -> !o.getBooleanValue("closed") && shops.stream().anyMatch(s -> belongsTo(o, s)),
                "订单不存在").forEach(change);
        return done(message);
    }

    // ---------------------------------------------------------------- categories and goods

    private JSONObject categories() {
        String parent = p("parentcode").isEmpty() ? "2" : p("parentcode");
        return ok(all("categories").stream().filter(c -> parent.equals(c.getString("parentcode")))
                .map(c -> obj("codeid", c.get("codeid"), "categoryname", c.get("categoryname"))).toList());
    }

    private JSONObject goodsList() {
        JSONObject shop = shop();
        String top = p("scategoryid"), sub = p("tcategoryid");
        return page(all("goods").stream().filter(g -> belongsTo(g, shop))
                .filter(g -> top.isEmpty() || top.equals(g.getString("scategoryid")))
                .filter(g -> sub.isEmpty() || sub.equals(g.getString("tcategoryid")))
                .sorted(Comparator.comparingInt(g -> g.getIntValue("codeid"))).toList(), this::goodsOut);
    }

    private JSONObject setOnSale(boolean onSale) {
        JSONObject shop = shop();
        pick("goods", p("Ids"), g -> belongsTo(g, shop), "商品不存在").forEach(g -> g.put("isexists", onSale));
        return done(onSale ? "上架成功" : "下架成功");
    }

    private JSONObject goods() {
        JSONObject goods = find("goods", "codeid", p("goodid").isEmpty() ? p("goodsid") : p("goodid"));
        if (goods == null) {
            throw fail("商品不存在");
        }
        return goods;
    }

    private JSONObject goodsInfo() {
        return ok("成功", goodsOut(goods()));
    }

    private JSONObject goodsComments() {
        JSONObject goods = goods();
        List<JSONObject> comments = list(goods.getJSONArray("comments"));
        return ok(newestFirst(comments.stream(), "createdate").stream().map(c -> obj(
                "codeid", goods.getIntValue("codeid") * 10 + comments.indexOf(c) + 1, "goodsid", goods.get("codeid"),
                "shopid", goods.get("shopid"), "username", c.get("username"), "content", c.get("content"),
                "goodsscore", c.get("goodsscore"), "createdate", c.get("createdate"), "addtime", c.get("createdate"),
                "isaudit", true)).toList());
    }

    private JSONObject goodsOut(JSONObject g) {
        int id = g.getIntValue("codeid");
        List<JSONObject> pics = new ArrayList<>(), attributes = new ArrayList<>();
        for (Object path : g.getJSONArray("pics")) {
            String url = url((String) path);
            pics.add(obj("codeid", id * 10 + pics.size() + 1, "goodsid", id, "smallpic", url, "middlepic", url, "bigpic", url));
        }
        for (JSONObject a : list(g.getJSONArray("attributes"))) {
            int n = attributes.size() + 1;
            attributes.add(obj("codeid", id * 10 + n, "goodsid", id, "attributenameid", n, "attributename", a.get("attributename"),
                    "attributevalue", a.get("attributevalue"), "attributevalueids", String.valueOf(id * 10 + n)));
        }
        String min = money(g.getBigDecimal("mallprice")), max = money(g.getBigDecimal("maxprice"));
        JSONObject good = obj("codeid", id, "goodsno", String.format("G%05d", id), "goodsname", g.get("goodsname"),
                "shopid", g.get("shopid"), "scategoryid", g.get("scategoryid"), "tcategoryid", g.get("tcategoryid"),
                "fcategoryid", g.get("scategoryid"), "categoryid", g.get("tcategoryid"), "mallprice", min,
                "markprice", money(g.getBigDecimal("markprice")), "description", g.get("description"),
                "defaultpic", pics.isEmpty() ? "" : pics.get(0).get("smallpic"), "status", 1, "sequence", id);
        boolean onSale = g.getBooleanValue("isexists");
        return obj("good", good, "pics", pics, "attributelist", attributes, "isexists", onSale, "isonsale", onSale ? 1 : 0,
                "stock", g.get("stock"), "pricerange", min + "-" + max, "minprice", min, "maxprice", max);
    }

    /** GET /business/goodsdetailpage?goodsid=N: a small HTML page with the goods' name, description and pictures. */
    private void detailPage(HttpExchange ex) throws IOException {
        JSONObject g = find("goods", "codeid", p("goodsid"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>");
        if (g == null) {
            html.append("商品不存在</title></head><body><p>商品不存在</p>");
        } else {
            html.append(esc(g.getString("goodsname"))).append("</title></head><body><h2>").append(esc(g.getString("goodsname")))
                    .append("</h2><p>").append(esc(g.getString("description"))).append("</p>");
            for (Object path : g.getJSONArray("pics")) {
                html.append("<img style=\"width:100%\" src=\"").append(url((String) path)).append("\">");
            }
        }
        send(ex, g == null ? 404 : 200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(UTF_8));
    }

    // ---------------------------------------------------------------- expresses

    private JSONObject expressList() {
        JSONObject shop = shop();
        String status = p("Status"), text = p("scondition").toLowerCase(Locale.ROOT), day = day(p("Ordertime"));
        return page(newestFirst(all("expresses").stream().filter(e -> belongsTo(e, shop)), "addtime").stream()
                .filter(e -> status.isEmpty() || status.equals(e.getBooleanValue("isget") ? "1" : "0"))
                .filter(e -> text.isEmpty() || contains(e, text, "expressno", "name", "telphone"))
                .filter(e -> e.getString("addtime").startsWith(day)).toList(),
                e -> obj("expressno", e.get("expressno"), "addtime", e.get("addtime"), "name", e.get("name"),
                        "address", e.get("address"), "telphone", e.get("telphone"), "isget", e.getBooleanValue("isget")));
    }

    private JSONObject addExpress() {
        JSONObject shop = shop();
        if (find("couriers", "codeid", p("expresscodeid")) == null) {
            throw fail("快递公司不存在");
        }
        if (Stream.of("expressno", "name", "telphone", "address").anyMatch(k -> p(k).isEmpty())) {
            throw fail("请填写完整的快递信息");
        }
        all("expresses").add(obj("shopid", shop.get("shopid"), "expresscodeid", p("expresscodeid"), "expressno", p("expressno"),
                "name", p("name"), "address", p("address"), "telphone", p("telphone"), "isget", false, "addtime", now()));
        return done("添加成功");
    }

    // ---------------------------------------------------------------- seed

    private void load() {
        try (InputStream in = ShopBackend.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json not found beside ShopBackend");
            }
            db = JSON.parseObject(new String(in.readAllBytes(), UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        tokens.clear();
        sessions.clear();
        sms.clear();
        LocalDateTime now = LocalDateTime.now().withNano(0);
        for (JSONObject o : all("orders")) {
            LocalDateTime at = when(o.getJSONObject("ordered"), now);
            int status = o.getIntValue("status");
            o.put("ordertime", at.format(TIME));
            o.put("paytime", status == 1 ? "" : min(at.plusMinutes(5), now).format(TIME));
            o.put("deliverytime", status < 3 ? "" : min(at.plusHours(hours(o, "deliveredAfter", 1)), now).format(TIME));
            o.put("finishtime", status != 5 ? "" : min(at.plusHours(hours(o, "finishedAfter", 3)), now).format(TIME));
            BigDecimal total = BigDecimal.ZERO;
            for (JSONObject line : list(o.getJSONArray("lines"))) {
                BigDecimal price = find("goods", "codeid", line.get("goodsid")).getBigDecimal("mallprice");
                total = total.add(price.multiply(BigDecimal.valueOf(line.getIntValue("num"))));
            }
            o.put("totalprice", money(total));
            o.put("couponmoney", money(total.subtract(o.getBigDecimal("realprice"))));
        }
        for (JSONObject w : all("withdrawals")) {
            JSONObject card = find("bankcards", "codeid", w.get("cardid"));
            w.fluentPut("time", when(w.getJSONObject("when"), now).format(TIME)).fluentPut("amount", money(w.getBigDecimal("amount")))
                    .fluentPut("bankname", card.get("bankname")).put("bankcardno", card.get("bankcardno"));
        }
        for (JSONObject e : all("expresses")) {
            e.put("addtime", when(e.getJSONObject("when"), now).format(TIME));
        }
        for (JSONObject g : all("goods")) {
            for (JSONObject c : list(g.getJSONArray("comments"))) {
                c.put("createdate", when(c.getJSONObject("when"), now).format(TIME));
            }
        }
    }

    /** {daysAgo, time} or {monthsAgo, day, time}; never later than now, and this month's days stay before today (yesterday on the 1st). */
    private static LocalDateTime when(JSONObject spec, LocalDateTime now) {
        LocalDate today = now.toLocalDate(), day;
        if (spec.containsKey("monthsAgo")) {
            YearMonth month = YearMonth.from(today).minusMonths(spec.getIntValue("monthsAgo"));
            int d = Math.min(spec.getIntValue("day"), month.lengthOfMonth());
            boolean thisMonth = month.equals(YearMonth.from(today));
            day = thisMonth && today.getDayOfMonth() == 1 ? today.minusDays(1)
                    : month.atDay(thisMonth ? Math.min(d, today.getDayOfMonth() - 1) : d);
        } else {
            day = today.minusDays(spec.getIntValue("daysAgo"));
        }
        return min(day.atTime(LocalTime.parse(spec.getString("time"))), now);
    }

    private static int hours(JSONObject o, String key, int otherwise) {
        return o.containsKey(key) ? o.getIntValue(key) : otherwise;
    }

    // ---------------------------------------------------------------- small helpers

    private List<JSONObject> all(String table) {
        return list(db.getJSONArray(table));
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> list(JSONArray array) {
        return array == null ? new ArrayList<>() : (List<JSONObject>) (List<?>) array;
    }

    private JSONObject find(String table, String key, Object value) {
        return all(table).stream().filter(r -> String.valueOf(r.get(key)).equals(String.valueOf(value))).findFirst().orElse(null);
    }

    private int nextId(String table) {
        return all(table).stream().mapToInt(r -> r.getIntValue("codeid")).max().orElse(0) + 1;
    }

    /** The records named by a comma list of codeids; every one must exist and pass the test. */
    private List<JSONObject> pick(String table, String ids, Predicate<JSONObject> allowed, String missing) {
        List<JSONObject> picked = new ArrayList<>();
        for (String id : ids.split(",")) {
            JSONObject r = id.isBlank() ? null : find(table, "codeid", id.trim());
            if (r == null || !allowed.test(r)) {
                throw fail(missing);
            }
            picked.add(r);
        }
        return picked;
    }

    /** Newest first by the time field; records with the same time keep the later-added one first. */
    private static List<JSONObject> newestFirst(Stream<JSONObject> records, String timeKey) {
        List<JSONObject> list = records.collect(Collectors.toCollection(ArrayList::new));
        Collections.reverse(list);
        list.sort(Comparator.comparing((JSONObject r) -> r.getString(timeKey)).reversed());
        return list;
    }

    private static boolean contains(JSONObject r, String text, String... keys) {
        return Stream.of(keys).anyMatch(k -> String.valueOf(r.get(k)).toLowerCase(Locale.ROOT).contains(text));
    }

    private static BigDecimal sum(List<JSONObject> records, String key) {
        return records.stream().map(r -> r.getBigDecimal(key)).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** "2026-3-5" or "2026-03-05" as "2026-03-05"; "" stays "". */
    private static String day(String value) {
        if (value.isEmpty()) {
            return "";
        }
        try {
            String[] parts = value.split("[-/ ]");
            return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])).toString();
        } catch (RuntimeException e) {
            throw fail("日期格式不正确");
        }
    }

    private static LocalDateTime time(String text) {
        return LocalDateTime.parse(text, TIME);
    }

    private static LocalDateTime min(LocalDateTime a, LocalDateTime b) {
        return a.isAfter(b) ? b : a;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private String url(String path) {
        return path == null || path.startsWith("http") ? path : getBaseUrl() + path;
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    /** A small solid-colour PNG; the colour follows the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x808080 | (name.hashCode() & 0x7f7f7f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Fail fail(String message) {
        return new Fail(message);
    }

    /** A refused call: answered with state "2" and the message. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message, null, false, false);
        }
    }
}
