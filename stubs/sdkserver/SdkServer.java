// Stand-in for the NiuSuper SDK's backend (sdk, ins and report hosts), which can't be had here:
// one local HTTP server (127.0.0.1) that answers every path the SDK calls, computing each answer
// from the request and its settings (app id/key, users file, is_pay, version mode, a path that
// answers a server error), and keeps the device/role/login/logout reports and crash logs it
// receives so tests can read them back.
// JSON answers go out as "0" + Base64(JSON), the form PayloadUtil.parseJsonPayload("0", 0, body) reads.
package sdkserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import weltatra.superniu.android.niusdklib.device.EncodeUtil;
import weltatra.superniu.android.niusdklib.device.Rc4HexCodec;

public class SdkServer {
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";

    private final int port;
    private final int appId;
    private final Path usersFile;
    private volatile String appKey;
    private volatile int isPay = 0;
    private volatile String versionMode = "none";
    private volatile String failingPath = null;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger counter = new AtomicInteger();
    private final Map<String, List<String>> kept = new ConcurrentHashMap<>();
    private final Map<String, String> ucGuids = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private HttpServer server;

    public SdkServer(int port, int appId, String appKey, Path usersFile) {
        this.port = port;
        this.appId = appId;
        this.appKey = appKey;
        this.usersFile = usersFile;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public void setVersionMode(String versionMode) {
        this.versionMode = versionMode;
    }

    /** Answers this path with HTTP 500 (a server error), or none when null. */
    public void setFailingPath(String failingPath) {
        this.failingPath = failingPath;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    public List<String> received(String path) {
        return List.copyOf(kept.getOrDefault(path, List.of()));
    }

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot bind 127.0.0.1:" + port, e);
        }
        server.createContext("/", this::handle);
        server.setExecutor(null);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            System.out.println(ex.getRequestMethod() + " " + path);
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            Map<String, String> body = "POST".equalsIgnoreCase(ex.getRequestMethod())
                    ? parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    : new LinkedHashMap<>();
            Map<String, String> p = new LinkedHashMap<>(query);
            p.putAll(body);
            if (path.equals(failingPath)) {
                send(ex, 500, TEXT, "server error");
                return;
            }
            switch (path) {
                case "/super/device", "/super/role", "/super/login", "/super/logout" -> {
                    String ua = ex.getRequestHeaders().getFirst("User-Agent1");
                    keep(path, ua == null ? "" : ua);
                    sendJson(ex, answer(1, "ok"));
                }
                case "/api/error_log.php" -> {
                    keep(path, p.getOrDefault("crash", ""));
                    sendJson(ex, answer(1, "ok"));
                }
                case "/super/is_pay" -> sendJson(ex, answer(isPay, "ok"));
                case "/s_version.php" -> sendJson(ex, version());
                case "/user/dologin" -> sendJson(ex, login(p));
                case "/super/uc_app_token.php" -> sendJson(ex, ucToken(p));
                case "/super_pay_order.php" -> sendJson(ex, payOrder(decodeUa(p.get("ua"))));
                case "/super/uc_order_verify.php" -> sendJson(ex, ucOrderVerify(p));
                case "/super_secure_order.php" -> {
                    Map.Entry<String, String> form = body.entrySet().stream().findFirst().orElse(Map.entry("", ""));
                    sendJson(ex, secureOrder(decodeUa(form.getValue().isEmpty() ? form.getKey() : form.getValue())));
                }
                case "/super_pay.php" -> send(ex, 200, HTML, "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<title>收银台</title></head><body>\n<p>商品：" + html(p.getOrDefault("goodid", "")) + "</p>\n"
                        + "<button onclick=\"window.NiuPay && NiuPay.onpay('alipay')\">支付宝支付</button>\n"
                        + "<button onclick=\"window.NiuPay && NiuPay.closeweb()\">关闭</button>\n</body></html>");
                case "/notice.html" -> send(ex, 200, HTML, "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<title>公告</title></head><body>\n<p>欢迎来到游戏，本公告由本地服务器发出。</p>\n</body></html>");
                default -> send(ex, 404, TEXT, "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, TEXT, "error: " + e);
        } finally {
            ex.close();
        }
    }

    private void keep(String path, String value) {
        kept.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(value);
        System.out.println("kept " + path + ": " + value);
    }

    private Map<String, Object> version() {
        Map<String, Object> m = answer(1, "ok");
        switch (versionMode) {
            case "notice" -> {
                m.put("type", "1");
                m.put("is_notice", "1");
                m.put("notice_url", baseUrl() + "/notice.html");
            }
            case "update", "update-no-link" -> {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("title", "版本更新");
                data.put("content", "发现新版本");
                data.put("url", versionMode.equals("update") ? baseUrl() + "/download/nnlczg.apk" : "");
                m.put("type", "2");
                m.put("data", data);
            }
            default -> {
                m.put("type", "1");
                m.put("is_notice", "0");
            }
        }
        return m;
    }

    private Map<String, Object> login(Map<String, String> p) throws IOException {
        String account = rc4(p.get("account"));
        String password = rc4(p.get("password"));
        for (String raw : Files.readAllLines(usersFile, StandardCharsets.UTF_8)) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",", -1);
            if (f.length < 4 || !f[0].trim().equals(account)) {
                continue;
            }
            if (!EncodeUtil.hashLowerCase(f[1].trim()).equalsIgnoreCase(password)) {
                break;
            }
            int age = decimal(f[3], BigDecimal.ZERO).intValue();
            Map<String, Object> m = answer(1, "登录成功");
            m.put("verify", "1");
            m.put("userid", "u" + EncodeUtil.hashLowerCase(account).substring(0, 8));
            m.put("token", newToken());
            m.put("nickname", f[2].trim());
            m.put("isidverify", age >= 18 ? "1" : "0");
            m.put("age", String.valueOf(age));
            return m;
        }
        return answer(0, "账号或密码错误");
    }

    private Map<String, Object> ucToken(Map<String, String> p) {
        String app = p.getOrDefault("app_id", "");
        String sid = p.getOrDefault("sid", "");
        String expected = EncodeUtil.hashLowerCase(app + sid + p.getOrDefault("timestamp", "") + appKey);
        if (!expected.equals(p.get("sign"))) {
            return answer(0, "签名错误");
        }
        String guid = ucGuids.computeIfAbsent(sid, k -> "uc" + counter.incrementAndGet());
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> m = answer(1, "ok");
        m.put("guid", guid);
        m.put("username", "uc_" + guid);
        m.put("timestamp", ts);
        m.put("sign", EncodeUtil.hashLowerCase(app + guid + ts + appKey));
        m.put("is_real_user", "1");
        m.put("is_eighteen", "1");
        m.put("isBindCard", "1");
        m.put("userAge", "20");
        return m;
    }

    private Map<String, Object> payOrder(Map<String, String> ua) {
        String goodid = ua.getOrDefault("goodid", "");
        if (goodid.isEmpty() || ua.getOrDefault("cporderid", "").isEmpty()) {
            return orderError("商品或订单号为空");
        }
        String orderId = newOrder(goodid, ua.getOrDefault("payamount", ""), ua.getOrDefault("app_id", String.valueOf(appId)));
        Map<String, Object> m = answer(1, "ok");
        m.put("errcode", "0");
        m.put("orderid", orderId);
        m.put("msg", "ok");
        m.put("sign", EncodeUtil.md5(goodid + orderId + appKey));
        return m;
    }

    private Map<String, Object> ucOrderVerify(Map<String, String> p) {
        String cpOrderId = p.getOrDefault("cpOrderId", "");
        String expected = EncodeUtil.hashLowerCase(p.getOrDefault("app_id", "") + cpOrderId + p.getOrDefault("timestamp", "") + appKey);
        if (!expected.equals(p.get("sign"))) {
            return answer(0, "签名错误");
        }
        if (!orders.containsKey(cpOrderId)) {
            return answer(0, "订单不存在");
        }
        String notifyUrl = baseUrl() + "/uc_notify.php";
        Map<String, Object> m = answer(1, "ok");
        m.put("notifyUrl", notifyUrl);
        m.put("sign", EncodeUtil.hashLowerCase("accountId=" + p.getOrDefault("accountId", "")
                + "amount=" + p.getOrDefault("amount", "") + "callbackInfo=" + p.getOrDefault("callbackInfo", "")
                + "cpOrderId=" + cpOrderId + "notifyUrl=" + notifyUrl + appKey));
        return m;
    }

    private Map<String, Object> secureOrder(Map<String, String> f) {
        String goodsid = f.getOrDefault("goodsid", "");
        if (goodsid.isEmpty()) {
            return orderError("商品为空");
        }
        String goodsfee = decimal(f.get("payamount"), BigDecimal.ZERO)
                .multiply(decimal(f.get("goodmultiple"), BigDecimal.ONE))
                .setScale(0, RoundingMode.HALF_UP).toPlainString();
        String app = f.getOrDefault("app_id", "");
        String orderId = newOrder(goodsid, goodsfee, app);
        Map<String, Object> m = answer(1, "ok");
        m.put("errcode", "0");
        m.put("orderid", orderId);
        m.put("goodsfee", goodsfee);
        m.put("info", "out_trade_no=" + orderId + "&total_amount=" + goodsfee + "&subject=" + goodsid);
        m.put("sign", EncodeUtil.hashLowerCase(app + orderId + goodsfee + f.getOrDefault("user_id", "")
                + f.getOrDefault("usertoken", "") + appKey));
        return m;
    }

    private Map<String, Object> orderError(String msg) {
        Map<String, Object> m = answer(0, msg);
        m.put("errcode", "1");
        m.put("msg", msg);
        return m;
    }

    private String newOrder(String good, String amount, String app) {
        String id = "NO" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + counter.incrementAndGet();
        orders.put(id, Map.of("goodid", good, "amount", amount, "app_id", app));
        return id;
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static Map<String, Object> answer(int result, String desc) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", result);
        m.put("desc", desc);
        return m;
    }

    private static String rc4(String hex) {
        return hex == null || hex.isEmpty() ? "" : Rc4HexCodec.decrypt(hex.trim().toUpperCase());
    }

    private static Map<String, String> decodeUa(String ua) {
        Map<String, String> m = new LinkedHashMap<>();
        String text = ua == null || !ua.startsWith("0") ? null : EncodeUtil.decodeBase64(ua.substring(1));
        if (text != null) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                m.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        return m;
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            m.put(urlDecode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : urlDecode(pair.substring(eq + 1)));
        }
        return m;
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static BigDecimal decimal(String s, BigDecimal fallback) {
        try {
            return s == null || s.isBlank() ? fallback : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void sendJson(HttpExchange ex, Map<String, Object> json) throws IOException {
        send(ex, 200, TEXT, "0" + EncodeUtil.encodeString(gson.toJson(json)));
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) {
        int port = 17091;
        int appId = 1001;
        String appKey = "5f2c8e1a9b7d4c3e";
        String users = "stubs/sdkserver/users.txt";
        int isPay = 0;
        String version = "none";
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(args[i + 1]);
                case "--app-id" -> appId = Integer.parseInt(args[i + 1]);
                case "--app-key" -> appKey = args[i + 1];
                case "--users" -> users = args[i + 1];
                case "--is-pay" -> isPay = Integer.parseInt(args[i + 1]);
                case "--version" -> version = args[i + 1];
                default -> throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        SdkServer s = new SdkServer(port, appId, appKey, Paths.get(users));
        s.setIsPay(isPay);
        s.setVersionMode(version);
        s.start();
        System.out.println("SdkServer listening on " + s.baseUrl());
    }
}
