// Stand-in for the app's backend (api.service.example): the /ddz/app/ API, its H5 pages, images, the APK
// download and the OSS bucket upload, on one loopback port with in-memory state.
package com.belveren.client.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {

    static final int OK = 200, BAD = 10000001, NOT_FOUND = 10000002, REFUSED = 10000003, BAD_CODE = 10000004,
            TOO_OFTEN = 10000005, EXPIRED = 10000008;
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final long DAY = 24 * 3600 * 1000L, NEW_USER_REWARD = 100, INVITE_REWARD = 500;
    static final int LEVEL1_PERCENT = 20, LEVEL2_PERCENT = 10;
    // The first option (0.3 yuan) is offered only for a user's first withdrawal.
    static final long[] AMOUNTS = {30, 2000, 3000, 4000, 5000, 10000, 20000};
    static final String REWARDS = "read,commission,invite,newUser,bonus", WX_ID = "ddz_gzh";
    static final List<String> WITHDRAW_PROMPTS = Arrays.asList("提现申请提交后1-3个工作日内到账", "首次提现可提0.3元");
    static final List<String> INVITE_PROMPTS = Arrays.asList("好友填写你的邀请码并首次提现后，邀请奖励即可提现");
    static final List<String> AUTH = Arrays.asList("POST user/wake", "GET user/mainpage", "GET user/balance/detail", "GET user/account",
            "GET user/withdrawamount", "POST user/withdrawapply", "GET user/withdraw/list", "GET user/invite/statistic", "GET user/invite",
            "GET user/invite/commission", "POST article/share", "GET user/statisticshare", "GET prize/mine", "PUT prize/mine",
            "POST user/modify", "POST user/idcard");
    static final String[][] PAGES = {{"novice-gift", "新手礼包", "分享第一篇文章，领取新人奖励。"},
            {"business-college", "商学院", "学习分享技巧，让更多好友阅读你分享的文章。"},
            {"help-and-feedback", "帮助与反馈", "常见问题：分享的文章被好友阅读后即可获得收益。"},
            {"presentation-note", "提现说明", "余额满足提现金额且完成实名认证、绑定微信后即可提现。"},
            {"task-list", "阅读明细", "每次有效阅读按文章单价计入余额。"},
            {"task-center", "活动中心", "邀请好友、分享文章，参与活动赢取奖励。"},
            {"share-download", "下载最新版", "当前版本过低，请下载最新版本。"}};

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    /**
     * All accounts, codes, balances and uploads live only in these in-memory maps, so they are
     * lost when the process ends, unlike a backend with storage.
     */
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final List<Type> types = new ArrayList<>();
    private final Map<Integer, Article> articles = new LinkedHashMap<>();
    private final List<Withdrawal> withdrawals = new ArrayList<>();
    private final Set<String> seen = new HashSet<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> objectTypes = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private String base;
    private String appVersion = "1.3.0", updateLog = "1. 修复已知问题\\n2. 优化阅读体验";
    private int nextUserId = 10000001, nextPrize = 1001, nextOrder = 1;

    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static class LedgerEntry {
        final long time, amount;
        final String event, kind;

        LedgerEntry(long time, long amount, String event, String kind) {
            this.time = time;
            this.amount = amount;
            this.event = event;
            this.kind = kind;
        }
    }

    static class User {
        String id, phone = "", openId, token, avatar, nick = "", mineCode, mineWxId = "", channel, uuid, idNum, realName;
        User master;
        long created, bound, lastWake, registerReward;
        boolean bindWx, shared, rewardValid;
        int inviteShares;
        final List<LedgerEntry> ledger = new ArrayList<>();
        final List<Prize> prizes = new ArrayList<>();
        final Map<String, Long> commissionFrom = new HashMap<>();
    }

    static class Code {
        String code;
        long sent, expires;
        int fails;
    }

    static class Type {
        int id;
        String name;
        long price;
    }

    static class Article {
        int id, typeId;
        String title, content, image;
        long price, shareNum, created;
    }

    static class Withdrawal {
        String orderNum;
        User user;
        long amount, time;
        int type, status;
    }

    static class Prize {
        String id, name, value, desc, notice, image;
        long expires, usedAt;
        int status;
    }

    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.base = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/";
        s.seed();
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("StubServer listening on " + s.baseUrl() + " (run the app with -Dbelveren.server=" + s.baseUrl() + ")");
    }

    // ---- test hooks: state the app cannot reach itself ----

    /** The login code last issued by user/verify for the phone (also printed to System.out), or null. */
    public synchronized String lastCode(String phone) {
        Code c = codes.get(phone);
        return c == null ? null : c.code;
    }

    /** Credits a user's balance (cents) with a ledger entry. */
    public synchronized void credit(String userId, long cents) {
        credit(users.get(userId), cents, "系统奖励", "bonus");
    }

    /** The user followed the WeChat official account outside the app. */
    public synchronized void setBindWx(String userId, boolean bound) {
        users.get(userId).bindWx = bound;
    }

    public synchronized void setNewestVersion(String version, String log) {
        appVersion = version;
        updateLog = log;
    }

    /** Settles a withdrawal (1 in progress, 2 succeeded, 3 failed: refunded). */
    public synchronized void setWithdrawStatus(String orderNum, int status) {
        for (Withdrawal w : withdrawals) {
            if (w.orderNum.equals(orderNum) && w.status != 3) {
                w.status = status;
                if (status == 3) credit(w.user, w.amount, "提现失败退回", "refund");
            }
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String target = ex.getRequestURI().toString().replaceFirst("\\?.*", ""), method = ex.getRequestMethod();
            String path = URLDecoder.decode(target.replace("+", "%2B"), "UTF-8"), key = objectKey(path);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] in = readAll(ex.getRequestBody());
            if (path.startsWith("/ddz/app/")) {
                Map<String, Object> reply = call(method, path.substring(9), q, ex.getRequestHeaders(), new String(in, StandardCharsets.UTF_8));
                send(ex, 200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("PUT")) {
                ossPut(ex, path, in);
            } else if (key != null) {
                // OSS applies the bucket's access rules to a GET. This stub returns any stored
                // object to any GET, with no signature or ACL check.
                send(ex, 200, objectTypes.get(key), objects.get(key));
            } else if (path.startsWith("/ddz/img/") || path.startsWith("/web/img/")) {
                // Real images are not served here: every image path gets a 96x96 solid-colour PNG,
                // with the colour taken from the path's hash, so the same path always gives the
                // same picture.
                send(ex, 200, "image/png", png(path.hashCode() & 0xFFFFFF, 96, 96));
            } else if (path.startsWith("/ddz/download/") && path.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk(path));
            } else {
                String page = page(path.substring(path.lastIndexOf('/') + 1), q, ex);
                if (page == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) ex.getResponseBody().write(body);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? p : p.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    // PutObject from the OSS SDK 2.9.5: an IP endpoint gives PUT //<objectKey> (no bucket in the path; the SDK needs
    // ClientConfiguration.setIpWithHeader for its Host header), a custom-domain endpoint PUT /<objectKey>.
    private void ossPut(HttpExchange ex, String path, byte[] data) throws IOException {
        String key = path.replaceFirst("^/+", ""), requestId = hex(12), type = ex.getRequestHeaders().getFirst("Content-Type");
        ex.getResponseHeaders().set("x-oss-request-id", requestId);
        if (key.isEmpty()) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>InvalidObjectName</Code><Message>object key is empty"
                    + "</Message><RequestId>" + requestId + "</RequestId><HostId>" + ex.getLocalAddress().getHostString() + "</HostId></Error>";
            send(ex, 400, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The body is stored as sent. OSS checks the request signature unless the bucket allows
        // public writes, and it rejects a body whose Content-MD5 header does not match. It also
        // returns an x-oss-hash-crc64ecma header. This stub does none of these.
        objects.put(key, data);
        objectTypes.put(key, type == null ? "application/octet-stream" : type);
        try {
            ex.getResponseHeaders().set("ETag", "\"" + hex(MessageDigest.getInstance("MD5").digest(data)) + "\"");
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        send(ex, 200, null, new byte[0]);
    }

    /** The stored object a GET names, as /<objectKey> or /<bucket>/<objectKey>. */
    private String objectKey(String path) {
        String key = path.replaceFirst("^/+", "");
        if (objects.containsKey(key)) return key;
        key = key.substring(key.indexOf('/') + 1);
        return objects.containsKey(key) ? key : null;
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    // ---- API envelope and routing ----

    private synchronized Map<String, Object> call(String method, String path, Map<String, String> q, Headers h, String body) {
        try {
            return map("status", OK, "message", "success", "data", api(method + " " + path, q, user(h), body));
        } catch (Fail f) {
            return map("status", f.status, "message", f.getMessage(), "data", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return map("status", BAD, "message", "请求无法处理", "data", null);
        }
    }

    private User user(Headers h) {
        User u = h.getFirst("userId") == null ? null : users.get(h.getFirst("userId"));
        return u != null && u.token != null && u.token.equals(h.getFirst("token")) ? u : null;
    }

    private Object api(String call, Map<String, String> q, User me, String body) {
        long now = System.currentTimeMillis();
        if (me == null && (AUTH.contains(call) || call.startsWith("PUT user/invitecode/"))) throw new Fail(EXPIRED, "登录已过期，请重新登录");
        switch (call) {
            case "POST user": {
                JsonObject b = json(body);
                String phone = phone(str(b, "phone")), code = str(b, "code");
                Code c = codes.get(phone);
                if (c == null || c.code == null || now > c.expires) throw new Fail(BAD_CODE, "验证码已失效，请重新获取");
                if (!c.code.equals(code)) {
                    if (++c.fails >= 5) c.code = null;
                    throw new Fail(BAD_CODE, "验证码错误");
                }
                codes.remove(phone);
                User u = find(x -> phone.equals(x.phone));
                boolean created = u == null;
                if (created) {
                    u = newUser();
                    u.phone = phone;
                }
                return session(u, created);
            }
            case "POST user/login/thirdparty": {
                JsonObject b = json(body);
                String openId = str(b, "openId");
                if (!"wx".equals(str(b, "thirdParty")) || empty(openId) || empty(str(b, "accessToken"))) {
                    throw new Fail(BAD, "微信授权失败，请重试");
                }
                User u = find(x -> openId.equals(x.openId));
                boolean created = u == null;
                if (created) {
                    u = newUser();
                    u.openId = openId;
                    u.bindWx = true;
                    u.nick = "微信用户" + openId.substring(Math.max(0, openId.length() - 4));
                }
                u.uuid = str(b, "uuId");
                u.channel = str(b, "channel");
                return session(u, created);
            }
            case "GET user/verify": {
                String phone = phone(q.get("phone"));
                Code c = codes.get(phone);
                if (c != null && now - c.sent < 60_000) throw new Fail(TOO_OFTEN, "验证码发送太频繁，请稍后再试");
                c = new Code();
                c.code = String.format("%06d", random.nextInt(1_000_000));
                c.sent = now;
                c.expires = now + 5 * 60_000;
                codes.put(phone, c);
                // A real login service texts the code to the phone. This stub only prints it and
                // keeps it in codes, where lastCode can read it.
                System.out.println("[StubServer] login code for " + phone + ": " + c.code);
                return null;
            }
            case "GET article/type/list": {
                List<Object> tabs = new ArrayList<>();
                for (Type t : types) tabs.add(map("typeId", t.id, "name", t.name, "author", "", "singlePrice", t.price));
                return map("articleTypeVos", tabs, "noticeInfo", map("content", "邀请好友一起赚，最高可得好友收益" + LEVEL1_PERCENT + "%的分成",
                        "jumpUrl", base + "ddz/h5/novice-gift"));
            }
            case "GET article/list": {
                int typeId = num(q, "typeId", 0), size = Math.min(Math.max(num(q, "pageSize", 30), 1), 50);
                List<Article> list = new ArrayList<>();
                for (Article a : articles.values()) if (a.typeId == typeId) list.add(a);
                list.sort((x, y) -> Long.compare(y.created, x.created));
                List<Object> rows = new ArrayList<>();
                for (Article a : page(list, num(q, "pageNum", 1), size)) {
                    rows.add(map("articleId", a.id, "title", a.title, "briefImage", a.image, "singlePrice", a.price, "shareNum", a.shareNum));
                }
                return rows;
            }
            case "GET article/detail": {
                Article a = article(num(q, "articleId", -1));
                List<Object> recs = new ArrayList<>();
                for (Article r : articles.values()) {
                    if (r.typeId == a.typeId && r != a && recs.size() < 3) recs.add(map("articleId", r.id, "title", r.title, "imageUrl", r.image));
                }
                return map("articleId", a.id, "title", a.title, "appTitle", "<h2>" + esc(a.title) + "</h2>", "content", a.content,
                        "imageUrl", a.image, "recommendArticles", recs);
            }
            case "GET config/url":
                if (num(q, "type", -1) != 0) throw new Fail(BAD, "参数错误");
                return map("url", base + "ddz/h5/share");
            case "GET config/ping":
                return map("serverTime", now);
            case "GET config/newestversion":
                return map("appVersion", appVersion, "updateLog", updateLog, "downloadUrl", base + "ddz/download/ddz_" + appVersion + ".apk");
            case "GET usertask/center":
                return map("noviceTask", me == null || !me.shared);
            case "GET user/rewarduser": {
                List<Object> rows = new ArrayList<>();
                for (Withdrawal w : withdrawals) {
                    if (w.status != 3 && rows.size() < 20) {
                        rows.add(map("avatar", w.user.avatar, "userName", w.user.id.substring(0, 4) + "****" + w.user.id.substring(6),
                                "reward", w.amount, "createAt", w.time));
                    }
                }
                return map("rewardUserList", rows);
            }
            case "POST user/wake":
                me.lastWake = now;
                return null;
            case "GET user/mainpage":
                return userJson(me, false);
            case "GET user/balance/detail": {
                List<Object> rows = new ArrayList<>();
                for (LedgerEntry e : page(me.ledger, num(q, "pageNum", 1), 20)) rows.add(map("date", e.time, "event", e.event, "amount", e.amount));
                return map("yestodayNum", sum(me, REWARDS, day(-1), day(0)), "weekNum", sum(me, REWARDS, weekStart(), Long.MAX_VALUE),
                        "incomeDetails", rows);
            }
            case "GET user/account":
                return map("firstWithdraw", firstWithdraw(me), "minWithdrawNum", amounts(me).get(0), "mineWxid", me.mineWxId,
                        "prompts", WITHDRAW_PROMPTS, "totalBalance", total(me), "validBalance", valid(me),
                        "wxQrcode", img("wx-qrcode"), "wxid", WX_ID);
            case "GET user/withdrawamount":
                return amounts(me);
            case "POST user/withdrawapply": {
                JsonObject b = json(body);
                long amount;
                try {
                    amount = Long.parseLong(str(b, "amount"));
                } catch (RuntimeException e) {
                    throw new Fail(BAD, "提现金额错误");
                }
                if (!amounts(me).contains(amount)) throw new Fail(BAD, "提现金额错误");
                if (me.idNum == null) throw new Fail(REFUSED, "请先完成实名认证");
                if (!me.bindWx) throw new Fail(REFUSED, "请先关注公众号绑定微信");
                if (amount > valid(me)) throw new Fail(REFUSED, "余额不足");
                boolean first = firstWithdraw(me);
                Withdrawal w = new Withdrawal();
                w.orderNum = "W" + format(now, "yyyyMMdd") + String.format("%04d", nextOrder++);
                w.user = me;
                w.amount = amount;
                w.time = now;
                w.type = b.has("type") && !b.get("type").isJsonNull() ? b.get("type").getAsInt() : 1;
                withdrawals.add(0, w);
                credit(me, -amount, "提现", "withdraw");
                if (first && me.master != null && !me.rewardValid) {
                    me.rewardValid = true;
                    credit(me.master, me.registerReward, "邀请奖励", "invite");
                }
                return null;
            }
            case "GET user/withdraw/list": {
                List<Withdrawal> mine = new ArrayList<>();
                long total = 0;
                for (Withdrawal w : withdrawals) {
                    if (w.user != me) continue;
                    mine.add(w);
                    if (w.status != 3) total += w.amount;
                }
                List<Object> rows = new ArrayList<>();
                for (Withdrawal w : page(mine, num(q, "pageNum", 1), 20)) {
                    rows.add(map("orderNum", w.orderNum, "status", w.status, "withdrawNum", w.amount, "withdrawTime", w.time));
                }
                return map("totalWithdrawNum", total, "prompts", WITHDRAW_PROMPTS, "withdrawRecords", rows);
            }
            case "GET user/invite/statistic":
                return map("titles", Arrays.asList(yuan(INVITE_REWARD), LEVEL1_PERCENT + "," + LEVEL2_PERCENT),
                        "yestodayDivided", sum(me, "commission", day(-1), day(0)),
                        "todayDivided", sum(me, "commission", day(0), Long.MAX_VALUE), "totalDivided", sum(me, "commission", 0, Long.MAX_VALUE),
                        "firstLevelFriend", friends(me, 1).size(), "secondLevelFriend", friends(me, 2).size());
            case "GET user/invite": {
                List<User> f = friends(me, 1);
                long all = 0, valid = 0;
                for (User x : f) {
                    all += x.registerReward;
                    if (x.rewardValid) valid += x.registerReward;
                }
                List<Object> rows = new ArrayList<>();
                for (User x : page(f, num(q, "pageNum", 1), 20)) {
                    rows.add(map("userId", x.id, "avatar", x.avatar, "inviteDate", x.bound, "inviteReward", me.commissionFrom.getOrDefault(x.id, 0L),
                            "registerReward", x.registerReward, "registerRewardVaild", x.rewardValid));
                }
                return map("inviteReward", all, "validReward", valid, "inviteCode", me.mineCode, "inviteNum", f.size(),
                        "prompts", INVITE_PROMPTS, "inviteList", rows);
            }
            case "GET user/invite/commission": {
                int type = num(q, "type", 0), size = Math.min(Math.max(num(q, "pageSize", 50), 1), 100);
                if (type < 0 || type > 2) throw new Fail(BAD, "参数错误");
                int from = Math.max(num(q, "cursor", 0), 0);
                List<User> f = friends(me, type);
                List<Object> rows = new ArrayList<>();
                for (int i = from; i < Math.min(from + size, f.size()); i++) {
                    User x = f.get(i);
                    rows.add(map("userId", x.id, "phone", x.phone.isEmpty() ? x.nick : x.phone.substring(0, 3) + "****" + x.phone.substring(7),
                            "balance", me.commissionFrom.getOrDefault(x.id, 0L)));
                }
                return map("cursor", String.valueOf(Math.max(from, Math.min(from + size, f.size()))), "userCommissions", rows);
            }
            case "POST article/share": {
                Article a = article(json(body).get("articleId").getAsInt());
                if (seen.add("share|" + me.id + "|" + a.id + "|" + day(0))) a.shareNum++;
                me.shared = true;
                return null;
            }
            case "GET user/statisticshare":
                if (seen.add("invite|" + me.id + "|" + day(0))) me.inviteShares++;
                return null;
            case "GET prize/mine": {
                List<Object> rows = new ArrayList<>();
                for (Prize p : page(me.prizes, num(q, "pageNum", 1), 20)) {
                    rows.add(map("userPrizeId", p.id, "image", p.image, "prizeValue", p.value, "prizeName", p.name, "prizeDesc", p.desc,
                            "prizeNotice", p.notice, "expiredTime", format(p.expires, "yyyy-MM-dd HH:mm") + "到期", "status", status(p, now)));
                }
                return rows;
            }
            case "PUT prize/mine": {
                Prize p = null;
                for (Prize x : me.prizes) if (x.id.equals(q.get("userPrizeId"))) p = x;
                if (p == null) throw new Fail(NOT_FOUND, "奖品不存在");
                if (status(p, now) != 0) throw new Fail(REFUSED, p.status == 3 ? "奖品已过期" : "奖品已使用");
                p.status = 1;
                p.usedAt = now;
                return null;
            }
            case "POST user/modify": {
                JsonObject b = json(body);
                String avatar = str(b, "avatar"), wxid = str(b, "wxid");
                if (avatar == null && wxid == null) throw new Fail(BAD, "参数错误");
                if (!empty(avatar)) me.avatar = avatar;
                if (wxid != null) me.mineWxId = wxid;
                return null;
            }
            case "POST user/idcard": {
                JsonObject b = json(body);
                String num = str(b, "idCardNum"), name = str(b, "realName");
                if (empty(num) || empty(name)) throw new Fail(BAD, "请填写姓名和身份证号");
                if (me.idNum != null) throw new Fail(REFUSED, "已完成实名认证");
                me.idNum = num;
                me.realName = name;
                return null;
            }
            default:
                if (call.startsWith("PUT user/invitecode/")) return bind(me, call.substring(20), now);
                throw new Fail(NOT_FOUND, "接口不存在");
        }
    }

    private Object bind(User me, String code, long now) {
        if (me.master != null) throw new Fail(REFUSED, "已绑定过邀请码");
        User owner = find(x -> x.mineCode.equalsIgnoreCase(code));
        if (owner == null) throw new Fail(NOT_FOUND, "邀请码不存在");
        for (User a = owner; a != null; a = a.master) {
            if (a == me) throw new Fail(REFUSED, "不能绑定自己或好友的邀请码");
        }
        me.master = owner;
        me.bound = now;
        me.registerReward = INVITE_REWARD;
        me.rewardValid = false;
        return null;
    }

    // ---- state helpers ----

    private User newUser() {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.created = System.currentTimeMillis();
        do {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < 6; i++) s.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            u.mineCode = s.toString();
        } while (find(x -> x.mineCode.equalsIgnoreCase(u.mineCode)) != null);
        u.avatar = img("avatar-" + u.id);
        users.put(u.id, u);
        credit(u, NEW_USER_REWARD, "新人奖励", "newUser");
        Prize p = new Prize();
        p.id = "P" + nextPrize++;
        p.name = "翻倍卡";
        p.value = "2倍";
        p.desc = "文章阅读收益翻倍";
        p.notice = "使用后24小时内有效";
        p.image = img("prize-double");
        p.expires = u.created + 30 * DAY;
        u.prizes.add(0, p);
        return u;
    }

    private Map<String, Object> session(User u, boolean created) {
        u.token = hex(16);
        return userJson(u, created);
    }

    private Map<String, Object> userJson(User u, boolean firstLogin) {
        return map("userId", u.id, "token", u.token, "phone", u.phone, "wxNickeName", u.nick, "avatar", u.avatar, "mineCode", u.mineCode,
                "masterCode", u.master == null ? "" : u.master.mineCode, "masterId", u.master == null ? "" : u.master.id,
                "toalBalance", total(u), "todayReward", sum(u, REWARDS, day(0), Long.MAX_VALUE),
                "weekReward", sum(u, REWARDS, weekStart(), Long.MAX_VALUE), "allReward", sum(u, REWARDS, 0, Long.MAX_VALUE),
                "yestodayReward", sum(u, REWARDS, day(-1), day(0)),
                "idCardVo", u.idNum == null ? null : map("idCardNum", u.idNum, "realName", u.realName),
                "bindWx", u.bindWx, "wxId", WX_ID, "wxQrcode", img("wx-qrcode"), "qqServiceAccount", map("account", "80001234", "key", "ddzservice"),
                "mineWxId", u.mineWxId, "firstLogin", firstLogin, "registerRewardNum", NEW_USER_REWARD);
    }

    private void credit(User u, long amount, String event, String kind) {
        u.ledger.add(0, new LedgerEntry(System.currentTimeMillis(), amount, event, kind));
    }

    // A counted read of a shared article pays the sharer (doubled while a prize is in use) and two levels of inviters.
    private void payRead(User sharer, Article a) {
        boolean doubled = false;
        for (Prize p : sharer.prizes) doubled |= status(p, System.currentTimeMillis()) == 1;
        long reward = a.price * (doubled ? 2 : 1);
        credit(sharer, reward, "文章阅读奖励", "read");
        User up = sharer.master;
        for (int level = 1; up != null && level <= 2; level++, up = up.master) {
            long c = reward * (level == 1 ? LEVEL1_PERCENT : LEVEL2_PERCENT) / 100;
            if (c <= 0) continue;
            credit(up, c, "好友分成", "commission");
            up.commissionFrom.merge(sharer.id, c, Long::sum);
        }
    }

    private static int status(Prize p, long now) {
        if (p.status == 0 && now > p.expires) p.status = 3;
        if (p.status == 1 && now > p.usedAt + DAY) p.status = 2;
        return p.status;
    }

    private static long valid(User u) {
        long s = 0;
        for (LedgerEntry e : u.ledger) s += e.amount;
        return s;
    }

    private long total(User u) {
        long s = valid(u);
        for (User x : friends(u, 1)) if (!x.rewardValid) s += x.registerReward;
        return s;
    }

    private static long sum(User u, String kinds, long from, long to) {
        long s = 0;
        for (LedgerEntry e : u.ledger) if (e.amount > 0 && kinds.contains(e.kind) && e.time >= from && e.time < to) s += e.amount;
        return s;
    }

    private boolean firstWithdraw(User u) {
        for (Withdrawal w : withdrawals) if (w.user == u) return false;
        return true;
    }

    private List<Long> amounts(User u) {
        List<Long> list = new ArrayList<>();
        for (int i = firstWithdraw(u) ? 0 : 1; i < AMOUNTS.length; i++) list.add(AMOUNTS[i]);
        return list;
    }

    /** Level 1, level 2, or both (0) invitees, newest bind first. */
    private List<User> friends(User u, int level) {
        List<User> list = new ArrayList<>();
        for (User x : users.values()) {
            boolean one = x.master == u, two = x.master != null && x.master.master == u;
            if (level == 1 ? one : level == 2 ? two : one || two) list.add(x);
        }
        list.sort((x, y) -> Long.compare(y.bound, x.bound));
        return list;
    }

    private User find(Predicate<User> p) {
        for (User u : users.values()) if (p.test(u)) return u;
        return null;
    }

    private Article article(int id) {
        Article a = articles.get(id);
        if (a == null) throw new Fail(NOT_FOUND, "文章不存在");
        return a;
    }

    private String img(String name) {
        return base + "ddz/img/" + name + ".png";
    }

    // ---- small helpers ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private JsonObject json(String body) {
        try {
            JsonObject o = gson.fromJson(body, JsonObject.class);
            if (o != null) return o;
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new Fail(BAD, "参数错误");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) throw new Fail(BAD, "参数错误");
        return e.getAsString();
    }

    private static int num(Map<String, String> q, String key, int def) {
        String v = q.get(key);
        if (empty(v)) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(BAD, "参数错误");
        }
    }

    private static String phone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new Fail(BAD, "请输入正确的手机号");
        return phone;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static <T> List<T> page(List<T> all, int pageNum, int size) {
        long from = (long) (Math.max(pageNum, 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).stripTrailingZeros().toPlainString();
    }

    static String format(long time, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).withZone(ZONE).format(Instant.ofEpochMilli(time));
    }

    static long day(int offset) {
        return LocalDate.now(ZONE).plusDays(offset).atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    static long weekStart() {
        return day(1 - LocalDate.now(ZONE).getDayOfWeek().getValue());
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- web pages, images, APK ----

    // Pages are found by their last path segment, so any base WebUrls puts them under works.
    private synchronized String page(String slug, Map<String, String> q, HttpExchange ex) {
        if (slug.equals("article")) {
            Article a;
            try {
                a = article(num(q, "articleId", -1));
            } catch (Fail f) {
                return html("文章不存在", "<p>文章不存在</p>");
            }
            User sharer = users.get(q.get("userId"));
            String reader = ex.getRemoteAddress().getAddress().getHostAddress() + "|" + ex.getRequestHeaders().getFirst("User-Agent");
            if (sharer != null && seen.add("read|" + a.id + "|" + sharer.id + "|" + reader + "|" + day(0))) payRead(sharer, a);
            return html(a.title, "<img src=\"" + a.image + "\" width=\"100%\">" + a.content);
        }
        if (slug.equals("download")) {
            String apk = base + "ddz/download/ddz_" + appVersion + ".apk";
            return html("下载", "<p>邀请码：<b>" + esc(q.get("inviteCode")) + "</b></p><p><a href=\"" + apk + "\">下载安装</a></p>");
        }
        for (String[] p : PAGES) if (p[0].equals(slug)) return html(p[1], "<p>" + p[2] + "</p>");
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    static byte[] png(int rgb, int w, int h) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(d, "IDAT", z.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    private static byte[] apk(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The download is a zip with a single text entry and no Android manifest, so unlike a real
        // update package Android will not install it.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("stub.txt"));
            zip.write(("stand-in update package " + path).getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    // ---- seed: article categories and articles ----

    private void seed() {
        String[][] data = {
                {"1", "热门", "10", "城市夜跑成为年轻人新爱好", "越来越多的上班族选择在下班后结伴夜跑，既锻炼身体又能结识朋友。"},
                {"1", "热门", "10", "周末短途游的五个好去处", "不必远行，周边的古镇、湖畔和山林同样能让人放松心情。"},
                {"1", "热门", "10", "家常菜里的省钱小窍门", "合理规划一周菜单，按季节选择食材，可以让餐桌丰富又实惠。"},
                {"1", "热门", "10", "旧物改造让小家焕然一新", "几块木板、一罐油漆，就能把闲置家具变成实用又好看的收纳架。"},
                {"2", "健康", "8", "每天喝多少水才合适", "成年人每天饮水约一千五百到一千七百毫升，少量多次更有利于吸收。"},
                {"2", "健康", "8", "久坐族的五分钟拉伸操", "每坐一小时起身活动五分钟，转转脖子、伸伸腰，能缓解肩颈疲劳。"},
                {"2", "健康", "8", "睡前少看手机睡得更香", "屏幕蓝光会影响入睡，睡前半小时放下手机，换成阅读或听音乐。"},
                {"3", "科技", "12", "手机电池如何用得更久", "避免长期满电或耗尽电量，保持在两成到八成之间更能延长电池寿命。"},
                {"3", "科技", "12", "家里网络卡顿的排查方法", "先重启路由器，再检查信道与摆放位置，很多问题就能迎刃而解。"},
                {"3", "科技", "12", "教长辈识别常见网络骗局", "陌生来电要求转账、中奖要先交费，都是骗子惯用的套路。"}};
        long now = System.currentTimeMillis();
        for (String[] d : data) {
            int typeId = Integer.parseInt(d[0]);
            if (types.stream().noneMatch(t -> t.id == typeId)) {
                Type t = new Type();
                t.id = typeId;
                t.name = d[1];
                t.price = Long.parseLong(d[2]);
                types.add(t);
            }
            Article a = new Article();
            a.id = articles.size() + 1;
            a.typeId = typeId;
            a.title = d[3];
            a.price = Long.parseLong(d[2]);
            a.image = img("cover-" + a.id);
            a.content = "<p>" + esc(d[4]) + "</p><p><img src=\"" + a.image + "\" width=\"100%\"></p>";
            a.created = now - a.id * 3600_000L;
            articles.put(a.id, a);
        }
    }
}
