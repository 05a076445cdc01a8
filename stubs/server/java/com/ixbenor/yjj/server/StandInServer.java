/*
 * Stand-in for the app's server, which cannot be had here. A small HTTP server on 127.0.0.1 that answers the
 * RxApiService paths the app reaches (POST /yjj-api/<path>, JSON body, answer {"code","msg","data"}), the banner
 * page (GET /yjj-api/banner/detail?banner_id=N) and the placeholder images (GET /img/<name>.png). Every answer is
 * computed from its own state, seeded from stubs/server/data.json at each start.
 */
package com.ixbenor.yjj.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

public class StandInServer implements HttpHandler {
    private static final long HOUR = 3600000L, DAY = 24 * HOUR;
    private static final String[] BANK = {"realName", "bankNo", "bankName", "openCardAddress"};
    private static final String ORDER = "id,orderNo,productPicProduct,productTitle,shopName,price,fanyong,status,createTime";
    private static final String USER_PATHS = ",userinfo,userinfo/address,userinfo/band/bank,userinfo/share/info,kefu,account,"
            + "machine/order/create,machine/order,machine/order/active,machine/order/transfer,order/index,order/start,order/end,"
            + "order/info,order,order/ensure,order/unfreeze,recharge/info,recharge/offline,recharge/offline/record,withdrawals,point/changelog,"
            + "daili,daili/income,";
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;
    private File imgDir;
    private JsonObject data;
    private int seq;

    /** Starts on 127.0.0.1:port (0 = a free port) with a fresh state from the data file. */
    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer();
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.load();
            s.server.createContext("/", s);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println("Stand-in server: " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void load() throws IOException {
        File file = new File(System.getProperty("standin.data", "stubs/server/data.json")).getAbsoluteFile();
        imgDir = new File(file.getParentFile(), "img");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{self}", url());
        data = new JsonParser().parse(text).getAsJsonObject();
        dated(data, System.currentTimeMillis());
        for (JsonObject u : list(data, "users")) {
            JsonArray hosts = new JsonArray(), orders = new JsonArray();
            for (JsonObject h : list(u, "hosts")) {
                JsonObject host = newHost(find(list(data, "templates"), "id", str(h, "tmpl")), time(h));
                if (num(h, "status", 0) != 0) activate(host, time(h));
                host.add("status", h.get("status"));
                hosts.add(host);
            }
            for (JsonObject o : list(u, "orders")) {
                JsonObject order = newOrder((int) num(o, "product", 0), time(o));
                order.add("status", o.get("status"));
                orders.add(order);
            }
            u.add("hosts", hosts);
            u.add("orders", orders);
        }
    }

    /** Turns every "days" offset of the data into a createTime relative to now. */
    private static void dated(JsonElement e, long now) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) dated(c, now);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("days")) o.addProperty("createTime", now + (long) (o.remove("days").getAsDouble() * DAY));
            for (Map.Entry<String, JsonElement> c : o.entrySet()) dated(c.getValue(), now);
        }
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            File img = new File(imgDir, path.substring(Math.min(5, path.length())));
            if (path.startsWith("/img/") && path.indexOf('/', 5) < 0 && img.isFile()) {
                send(ex, 200, "image/png", Files.readAllBytes(img.toPath()));
            } else if (path.equals("/yjj-api/banner/detail")) {
                String q = ex.getRequestURI().getQuery();
                JsonObject b = null;
                for (Map.Entry<String, JsonElement> place : data.getAsJsonObject("banners").entrySet())
                    for (JsonElement e : place.getValue().getAsJsonArray())
                        if (q != null && q.matches("(.*&)?banner_id=" + str(e.getAsJsonObject(), "id") + "(&.*)?")) b = e.getAsJsonObject();
                if (b == null) send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                        + str(b, "bannerName") + "</title></head><body><h3>" + str(b, "bannerName") + "</h3>"
                        + str(b, "content") + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/yjj-api/") && "POST".equals(ex.getRequestMethod())) {
                api(ex, path.substring(9));
            } else {
                send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        JsonObject res = new JsonObject();
        try {
            Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = in.hasNext() ? in.next().trim() : "";
            JsonObject req = body.isEmpty() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
            String token = ex.getRequestHeaders().getFirst("token");
            JsonObject user = token == null || token.isEmpty() ? null : find(list(data, "users"), "token", token);
            if ((token == null || token.isEmpty()) && USER_PATHS.contains("," + path + ",")) throw no(2, "请先登录");
            JsonElement d = answer(path, req, user, System.currentTimeMillis());
            if (d == null) {
                send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            res.addProperty("code", 0);
            res.addProperty("msg", "成功");
            res.add("data", d);
        } catch (Refusal r) {
            res.addProperty("code", r.code);
            res.addProperty("msg", r.getMessage());
        } catch (RuntimeException e) {
            res.addProperty("code", 1);
            res.addProperty("msg", "请求参数错误");
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(res).getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement answer(String p, JsonObject q, JsonObject u, long now) {
        switch (p) {
            case "host/list":
                return data.get("hosts");
            case "ping":
                return new JsonPrimitive("pong");
            case "version": {
                JsonObject v = data.getAsJsonObject("version"), r = pick(v, "versionName,content,url");
                int code = Integer.getInteger("standin.versionCode", (int) num(v, "versionCode", 1));
                r.addProperty("versionCode", code);
                r.addProperty("status", code > num(q, "versionCode", 0) ? Integer.getInteger("standin.versionForce", (int) num(v, "force", 0)) : 0);
                return r;
            }
            case "login": {
                JsonObject user = find(list(data, "users"), "account", str(q, "account"));
                if (user == null || !str(user, "password").equals(str(q, "password"))) throw no(1, "账号或密码错误");
                user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                return userInfo(user);
            }
            case "banner": {
                JsonArray a = data.getAsJsonObject("banners").getAsJsonArray(str(q, "place"));
                return a == null ? new JsonArray() : a;
            }
            case "notice": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject n : list(data, "notices"))
                    if (str(q, "type").isEmpty() || str(n, "type").equals(str(q, "type"))) l.add(n);
                return page(l, q, "id,title,content,status,createTime");
            }
            case "notice/read": {
                JsonObject n = find(list(data, "notices"), "id", str(q, "noticeId"));
                if (n == null) throw no(1, "公告不存在");
                n.addProperty("status", 1);
                return pick(n, "id,title,content,status,createTime");
            }
            case "machine/tmpl":
                return data.get("templates");
            case "machine/tmpl/info":
                return pick(tmpl(q), "id,title,price,bili,imgPic,mechineDesc,periodTotal");
        }
        if (!USER_PATHS.contains("," + p + ",")) return null;
        if (u == null) throw no(2, "登录已过期，请重新登录");
        JsonObject grab = data.getAsJsonObject("grab");
        switch (p) {
            case "userinfo":
                return userInfo(u);
            case "userinfo/address":
                return u.get("addresses");
            case "userinfo/band/bank":
                for (String k : BANK) if (str(q, k).trim().isEmpty()) throw no(1, "请填写完整的银行卡信息");
                for (String k : BANK) u.addProperty(k, str(q, k).trim());
                return new JsonPrimitive("绑定成功");
            case "userinfo/share/info": {
                JsonObject r = new JsonObject();
                r.addProperty("shareUrl", str(data, "shareUrl") + str(u, "account"));
                return r;
            }
            case "kefu":
                return u.has("kefu") ? u.get("kefu") : data.get("kefu");
            case "account": {
                JsonArray r = new JsonArray();
                for (JsonObject a : list(data, "accounts"))
                    if (str(q, "type").isEmpty() || str(q, "type").equals(str(a, "type")))
                        r.add(pick(a, "id,bankName,account,realName,openCardAddress"));
                return r;
            }
            case "machine/order/create": {
                JsonObject t = tmpl(q);
                long price = num(t, "price", 0);
                if (num(u, "point", 0) < price) throw no(1, "余额不足，请先充值");
                change(u, -price, "MACHINE_BUY", "购买" + str(t, "title"), now);
                u.getAsJsonArray("hosts").add(newHost(t, now));
                return new JsonPrimitive("购买成功");
            }
            case "machine/order": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject h : list(u, "hosts")) if (inDates(time(h), q)) l.add(hostInfo(h, now));
                return page(l, q, null);
            }
            case "machine/order/active": {
                JsonObject h = host(u, q);
                if (status(h, now) != 0) throw no(1, "该主机不能激活");
                activate(h, now);
                h.addProperty("status", 1);
                return new JsonPrimitive("激活成功");
            }
            case "machine/order/transfer": {
                JsonObject h = host(u, q);
                int st = status(h, now);
                if (st != 0 && st != 1) throw no(1, "该主机不能转让");
                if (st == 1) h.addProperty("timeEnd", now);
                h.addProperty("status", 2);
                return new JsonPrimitive("转让成功");
            }
            case "order/index": {
                long today = today(), fanyong = 0, freeze = 0, total = 0;
                int count = 0, frozen = 0;
                for (JsonObject o : list(u, "orders")) {
                    long st = num(o, "status", 0), f = num(o, "fanyong", 0);
                    if (st == 0) continue;
                    total += f;
                    if (time(o) >= today) {
                        fanyong += f;
                        count++;
                    }
                    if (st == 1) {
                        freeze += num(o, "price", 0) + f;
                        frozen++;
                    }
                }
                JsonObject r = new JsonObject();
                r.add("addresses", u.get("addresses"));
                r.addProperty("orderFanyong", fanyong);
                r.addProperty("orderFreezePoint", freeze);
                r.addProperty("teamFanyong", total);
                r.addProperty("orderCount", count);
                r.addProperty("orderFreezeCount", frozen);
                r.add("fanyongBili", grab.get("fanyongBili"));
                return r;
            }
            case "order/start":
                if (num(u, "point", 0) < num(grab, "minPoint", 0))
                    throw no(1, "可用余额低于" + yuan(num(grab, "minPoint", 0)) + "元，请先充值");
                u.addProperty("grabbing", true);
                u.addProperty("polls", 0);
                return new JsonPrimitive("开始接单");
            case "order/end":
                u.addProperty("grabbing", false);
                return new JsonPrimitive("停止接单");
            case "order/info": {
                if (!u.has("grabbing") || !u.get("grabbing").getAsBoolean()) throw no(1, "未开启接单");
                JsonObject o = find(list(u, "orders"), "status", "0");
                if (o == null) {
                    u.addProperty("polls", num(u, "polls", 0) + 1);
                    if (num(u, "polls", 0) < num(grab, "polls", 1)) throw no(1, "正在匹配订单");
                    o = newOrder(u.getAsJsonArray("orders").size(), now);
                    u.getAsJsonArray("orders").add(o);
                    u.addProperty("polls", 0);
                }
                return pick(o, ORDER);
            }
            case "order": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject o : list(u, "orders")) if (num(o, "status", 0) == num(q, "status", -1)) l.add(o);
                return page(l, q, ORDER);
            }
            case "order/ensure": {
                JsonObject o = find(list(u, "orders"), "id", str(q, "orderId"));
                if (o == null || num(o, "status", 0) != 0) throw no(1, "订单不存在或已确认");
                JsonObject a = find(list(u, "addresses"), "id", str(q, "addressId"));
                if (a == null) throw no(1, "请选择收货地址");
                if (num(u, "point", 0) < num(o, "price", 0)) throw no(1, "余额不足，请先充值");
                change(u, -num(o, "price", 0), "ORDER_FREEZE", "订单冻结 " + str(o, "orderNo"), now);
                o.addProperty("status", 1);
                o.add("addressId", a.get("id"));
                return new JsonPrimitive("下单成功");
            }
            case "order/unfreeze": {
                JsonObject o = find(list(u, "orders"), "id", str(q, "orderId"));
                if (o == null || num(o, "status", 0) != 1) throw no(1, "订单不存在或未冻结");
                change(u, num(o, "price", 0) + num(o, "fanyong", 0), "ORDER_UNFREEZE", "订单解冻 " + str(o, "orderNo"), now);
                o.addProperty("status", 2);
                return new JsonPrimitive("解冻成功");
            }
            case "recharge/info":
                return rechargeTip(u, now);
            case "recharge/offline": {
                JsonObject tip = rechargeTip(u, now), acc = find(list(data, "accounts"), "id", str(q, "accountId"));
                long point = num(q, "point", 0), min = num(tip, "point_min", 0), max = num(tip, "point_max", 0);
                String hm = new SimpleDateFormat("HH:mm").format(new Date(now));
                if (acc == null) throw no(1, "收款账户不存在");
                if (str(q, "realName").trim().isEmpty()) throw no(1, "请填写转账人真实姓名");
                if (hm.compareTo(str(tip, "begin_time")) < 0 || hm.compareTo(str(tip, "end_time")) > 0)
                    throw no(1, "充值时间为" + str(tip, "begin_time") + "-" + str(tip, "end_time"));
                if (max == 0) throw no(1, "今日充值已达上限");
                if (point < min || point > max) throw no(1, "单笔充值金额为" + yuan(min) + "-" + yuan(max) + "元");
                JsonObject r = new JsonObject();
                r.add("accountId", acc.get("id"));
                r.addProperty("realName", str(q, "realName").trim());
                r.addProperty("point", point);
                r.addProperty("status", 0);
                r.addProperty("createTime", now);
                u.getAsJsonArray("recharges").add(r);
                return new JsonPrimitive("提交成功，请等待客服处理");
            }
            case "recharge/offline/record": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject r : list(u, "recharges")) {
                    JsonObject a = find(list(data, "accounts"), "id", str(r, "accountId")), o = pick(r, "point,createTime,status");
                    o.addProperty("sysBankName", str(a, "bankName"));
                    o.addProperty("sysAccount", str(a, "account"));
                    o.addProperty("sysRealName", str(a, "realName"));
                    o.addProperty("sysOpenCardAddress", str(a, "openCardAddress"));
                    l.add(o);
                }
                return page(l, q, null);
            }
            case "withdrawals":
                return page(list(u, "withdrawals"), q, "fee,createTime,status");
            case "point/changelog": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject r : list(u, "records"))
                    if ((str(q, "type").isEmpty() || str(q, "type").equals(str(r, "type"))) && inDates(time(r), q)) l.add(r);
                return page(l, q, "point,pointDesc,type,createTime");
            }
            case "daili": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject m : list(u, "team")) if (num(m, "level", 0) == num(q, "level", 0)) l.add(m);
                return page(l, q, "name,mobile,createTime,childrenCount,income");
            }
            case "daili/income": {
                long income = 0;
                for (JsonObject m : list(u, "team")) income += num(m, "income", 0);
                JsonObject r = new JsonObject();
                r.addProperty("income", income);
                return r;
            }
        }
        return null;
    }

    private JsonObject userInfo(JsonObject u) {
        return pick(u, "id,account,token,realName,bankNo,bankName,openCardAddress,point");
    }

    private void change(JsonObject u, long point, String type, String desc, long now) {
        u.addProperty("point", num(u, "point", 0) + point);
        JsonObject r = new JsonObject();
        r.addProperty("point", point);
        r.addProperty("pointDesc", desc);
        r.addProperty("type", type);
        r.addProperty("createTime", now);
        u.getAsJsonArray("records").add(r);
    }

    /** Today's limits: the single-recharge bounds, cut by what today's pending and confirmed recharges used. */
    private JsonObject rechargeTip(JsonObject u, long now) {
        JsonObject c = data.getAsJsonObject("recharge"), r = pick(c, "begin_time,end_time");
        long used = 0, today = today();
        for (JsonObject x : list(u, "recharges"))
            if (time(x) >= today && num(x, "status", 0) <= 1) used += num(x, "point", 0);
        long min = num(c, "point_min", 0), max = Math.min(num(c, "point_max", 0), num(c, "day_max", 0) - used);
        if (max < min) min = max = 0;
        r.addProperty("point_min", min);
        r.addProperty("point_max", max);
        return r;
    }

    private JsonObject tmpl(JsonObject q) {
        JsonObject t = find(list(data, "templates"), "id", str(q, "id"));
        if (t == null) throw no(1, "主机不存在");
        return t;
    }

    private JsonObject host(JsonObject u, JsonObject q) {
        JsonObject h = find(list(u, "hosts"), "id", str(q, "id"));
        if (h == null) throw no(1, "主机不存在");
        return h;
    }

    private JsonObject newHost(JsonObject t, long created) {
        JsonObject h = new JsonObject();
        h.addProperty("id", ++seq);
        h.addProperty("orderNo", orderNo(created));
        h.add("tmpl", t.get("id"));
        h.addProperty("status", 0);
        h.addProperty("createTime", created);
        h.addProperty("timeStart", 0);
        h.addProperty("timeEnd", 0);
        return h;
    }

    private void activate(JsonObject h, long at) {
        h.addProperty("timeStart", at);
        h.addProperty("timeEnd", at + num(find(list(data, "templates"), "id", str(h, "tmpl")), "periodTotal", 0) * HOUR);
    }

    /** The stored status, with a running host past its end shown as expired (3). */
    private static int status(JsonObject h, long now) {
        int st = (int) num(h, "status", 0);
        return st == 1 && now >= num(h, "timeEnd", 0) ? 3 : st;
    }

    private long activeEnd(JsonObject h) {
        return time(h) + num(data, "hostActiveHours", 24) * HOUR;
    }

    /**
     * The host as ZhuJiMyBuyInfo; income accrues hourly at price * bili from activation until its end or now. canActive
     * (the list's 激活/转让) lasts until the activation deadline; after it a new host is still activated from its 详情.
     */
    private JsonObject hostInfo(JsonObject h, long now) {
        JsonObject t = find(list(data, "templates"), "id", str(h, "tmpl")), o = pick(h, "id,orderNo,createTime,timeStart,timeEnd");
        double rate = num(t, "price", 0) * t.get("bili").getAsDouble();
        long start = num(h, "timeStart", 0), to = Math.min(now, num(h, "timeEnd", 0));
        int st = status(h, now);
        o.add("periodTotal", t.get("periodTotal"));
        o.addProperty("bili", BigDecimal.valueOf(t.get("bili").getAsDouble()).stripTrailingZeros().toPlainString());
        o.add("price", t.get("price"));
        o.addProperty("activeEndTime", activeEnd(h));
        o.addProperty("income", st == 0 || to <= start ? 0 : Math.round(rate * (to - start) / HOUR));
        long from = Math.max(start, today());
        o.addProperty("dayIncome", st == 0 || to <= from ? 0 : Math.round(rate * (to - from) / HOUR));
        o.add("machineTitle", t.get("title"));
        o.add("imgPic", t.get("imgPic"));
        o.addProperty("canActive", st == 0 && now <= activeEnd(h) ? 1 : 0);
        o.addProperty("status", st);
        return o;
    }

    /** A new order (status 0) from the products, taken in turn; the commission is price * fanyongBili. */
    private JsonObject newOrder(int n, long created) {
        List<JsonObject> products = list(data, "products");
        JsonObject p = products.get(n % products.size()), o = pick(p, "productPicProduct,productTitle,shopName,price");
        o.addProperty("id", ++seq);
        o.addProperty("orderNo", orderNo(created));
        o.addProperty("fanyong", Math.round(num(p, "price", 0) * data.getAsJsonObject("grab").get("fanyongBili").getAsDouble()));
        o.addProperty("status", 0);
        o.addProperty("createTime", created);
        return o;
    }

    private String orderNo(long t) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(t)) + String.format("%06d", seq);
    }

    /** Newest first, pageNo 1-based (numbers or strings), pageSize default 20; fields picks the bean's fields. */
    private static JsonArray page(List<JsonObject> l, JsonObject q, String fields) {
        List<JsonObject> s = new ArrayList<>(l);
        Collections.sort(s, (a, b) -> Long.compare(time(b), time(a)));
        int size = (int) num(q, "pageSize", 20);
        if (size <= 0) size = 20;
        int from = (int) Math.max(0, (num(q, "pageNo", 1) - 1) * size);
        JsonArray r = new JsonArray();
        for (int i = from; i < Math.min(s.size(), from + size); i++) r.add(fields == null ? s.get(i) : pick(s.get(i), fields));
        return r;
    }

    /** startDate and endDate ("yyyy-MM-dd") bound the day inclusively; an empty one does not bound it. */
    private static boolean inDates(long t, JsonObject q) {
        String d = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t)), s = str(q, "startDate"), e = str(q, "endDate");
        return (s.isEmpty() || d.compareTo(s) >= 0) && (e.isEmpty() || d.compareTo(e) <= 0);
    }

    private static long today() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String yuan(long hundredths) {
        return BigDecimal.valueOf(hundredths, 2).stripTrailingZeros().toPlainString();
    }

    private static JsonObject pick(JsonObject o, String fields) {
        JsonObject r = new JsonObject();
        for (String k : fields.split(",")) if (o.has(k)) r.add(k, o.get(k));
        return r;
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> l = new ArrayList<>();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    private static JsonObject find(List<JsonObject> l, String key, String value) {
        for (JsonObject o : l) if (str(o, key).equals(value)) return o;
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static long num(JsonObject o, String key, long def) {
        try {
            return o.get(key).getAsLong();
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static long time(JsonObject o) {
        return num(o, "createTime", 0);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static Refusal no(int code, String msg) {
        return new Refusal(code, msg);
    }

    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
