/*
 * Runs the whole back end in one process: an HttpServer bound to loopback, with in-memory state
 * kept in one shared Db. The constructor loads settings.json into db.settings, then builds
 * Accounts, Tasks, Unions and Money, each given that Db. Each exchange runs on one single-thread
 * executor. A GET serves an uploaded file from db.files or a page made by Base.page. Any other
 * method parses the form into a Req, finds the route, rejects unknown tokens, runs Base.tick, then
 * the handler, and sends its JSON. deviceToken, notifyPaid and the review helpers submit their
 * work to that same executor and wait, so their Db access runs between requests and never beside
 * them.
 */
package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台服务的替身：在 127.0.0.1 上用内存数据完成 App 调用的全部接口。
 * 每个请求都是 multipart/form-data 的 POST（baseUrl + 接口名），应答为 {code,msg,result}：
 * 100 成功，101 无数据，其它为错误。上传的文件与说明页面通过 GET 读回。
 * 运营方录入的设置（任务分类、帮助、协议、会员价格、抽奖、版本……）在 settings.json 中。
 */
public class AppServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    /**
     * One thread handles every exchange in turn, so handlers reading and writing the shared Db
     * never overlap each other.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    final Db db = new Db();
    private final Accounts accounts;

    private AppServer(int port, Path settings) throws IOException {
        // Gson fills the Row with its own maps, lists and Doubles for nested values, which is the
        // shape Base.cfg walks and Base.cfgS formats.
        db.settings = GSON.fromJson(Files.readString(settings, StandardCharsets.UTF_8), Row.class);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The URL is built after binding, so with port 0 it carries the port the system actually
        // chose; Base.url prefixes relative file paths with it.
        db.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        // Every business object is created before http.start, so all routes exist before the first
        // request, and db.tasks and db.money are set before Base.tick and Base.page use them.
        accounts = new Accounts(db);
        db.tasks = new Tasks(db);
        new Unions(db);
        db.money = new Money(db);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        http.start();
        System.out.println("[server] started at " + db.baseUrl);
    }

    /** 在给定端口启动（0 为任意空闲端口），设置文件取 stubs/server/settings.json 或 -Dappserver.settings。 */
    public static AppServer start(int port) {
        try {
            return new AppServer(port, settingsFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return db.baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** 最近一次发给该手机号的验证码（同时打印在日志中）。 */
    public String lastCode(String phone) {
        // Reads the map directly, not through the executor; null when no code was sent to that
        // phone.
        return db.lastCodes.get(phone);
    }

    /** 该手机号账号登记的推送设备号（个推 cid），推送服务按它下发消息。 */
    public String deviceToken(String phone) {
        try {
            // Runs on the server thread and blocks until done: the first user whose loginName
            // equals the phone, or null when there is none.
            return executor.submit(() -> db.tables.get("user").values().stream().filter(u -> u.is("loginName", phone))
                    .map(u -> u.s("deviceToken")).findFirst().orElse(null)).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 第三方支付的到账通知：把该订单（支付或充值）记为已付，如同支付平台回调。 */
    public boolean notifyPaid(String orderSN) {
        try {
            return executor.submit(() -> db.money.paidByThirdParty(orderSN)).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 运营方：实名认证是否自动通过（settings.json 的 autoApprove.realName），关掉后提交的认证待审。 */
    @SuppressWarnings("unchecked")
    public void autoApproveRealName(boolean on) {
        // The value is stored as a Boolean; Base.cfgOn still sees it, because cfgS turns Boolean
        // true into the string "true".
        onServer(() -> ((Map<String, Object>) db.settings.get("autoApprove")).put("realName", on));
    }

    /** 运营方审核该手机号待审的实名认证：refuseReason 为 null 时通过，否则以此理由拒绝；没有待审的答 false。 */
    public boolean reviewRealName(String phone, String refuseReason) {
        return onServer(() -> accounts.reviewAuth(phone, refuseReason));
    }

    /**
     * Submits the work to the request thread and waits for its result; an exception thrown by the
     * work arrives wrapped and is rethrown as IllegalStateException.
     */
    private <T> T onServer(java.util.concurrent.Callable<T> work) {
        try {
            return executor.submit(work).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        // The first argument is the port; with no argument, port 0 lets the system pick one, and
        // the chosen URL is printed.
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    private static Path settingsFile() {
        String p = System.getProperty("appserver.settings");
        if (p != null) {
            return Paths.get(p);
        }
        Path here = Paths.get("stubs/server/settings.json");
        return Files.exists(here) ? here : Paths.get("settings.json");
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            // Leading slashes are dropped, so "/upload/a.jpg" becomes "upload/a.jpg", the form
            // used as keys in db.files and as route names.
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] file = db.files.get(path);
                // A stored file takes precedence; the generated page is only built when no file
                // has that path, and if neither exists the answer is an empty 404.
                String page = file == null ? Base.page(db, path) : null;
                if (file == null && page == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, file != null ? contentType(path) : "text/html; charset=utf-8",
                            file != null ? file : page.getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            // Any method other than GET is treated as an API call, with fields read from the query
            // string and the body.
            Req req = parse(ex);
            // The path is lower-cased before lookup, so a route is found only if it was registered
            // in lower case.
            Api api = db.routes.get(path.toLowerCase());
            if (api == null) {
                System.out.println("[server] unknown endpoint " + path);
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            // The check applies only when an Authorization token was sent and the path is not
            // listed in db.open; requests without a token go straight on to the handler.
            if (!req.token.isEmpty() && !db.open.contains(path.toLowerCase()) && db.tables.getOrDefault("user", Map.of()).values()
                    .stream().noneMatch(u -> u.is("accessToken", req.token))) {
                // 不认识的令牌：答 401，App 随后用 refresh_token 换新令牌
                send(ex, 401, "text/plain", new byte[0]);
                return;
            }
            // Time-based processing runs lazily, just before each API call, so nothing expires
            // while no requests arrive.
            Base.tick(db);
            Object reply = api.call(req);
            String json = GSON.toJson(reply);
            // The log line shows at most the first 300 characters of the reply JSON.
            System.out.println("[server] " + path + " " + req.f + " -> " + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from parsing or the handler becomes a 500 whose body is the
            // exception's toString.
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            // The finally closes the exchange after every path, including the early returns and
            // the error reply.
            ex.close();
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        // Only the extension is checked; anything not .png, .gif or .mp4, for example "a.webp", is
        // served as image/jpeg.
        return p.endsWith(".png") ? "image/png" : p.endsWith(".gif") ? "image/gif"
                : p.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // HttpExchange reads length -1 as "no body"; passing 0 would start a chunked body instead,
        // so empty replies must use -1.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    /** 读取表单：multipart/form-data（字段与文件）、urlencoded 或查询串。 */
    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // "Bearer abc" gives "abc"; a missing header gives "", which turns off the token check in
        // serve.
        req.token = auth == null ? "" : auth.replaceFirst("^Bearer\\s*", "").trim();
        // The query string is read first and the body second, so a body field replaces a query
        // field of the same name.
        urlEncoded(ex.getRequestURI().getRawQuery(), req.f);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            // Picks the boundary out of the header, dropping quotes: "multipart/form-data;
            // boundary=xyz" gives "xyz".
            String boundary = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
            multipart(body, boundary, req);
        } else {
            urlEncoded(new String(body, StandardCharsets.UTF_8), req.f);
        }
        return req;
    }

    private static void urlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            // Pairs with no '=' or with an empty name are skipped; "a=" stores an empty string
            // under a.
            if (eq > 0) {
                into.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void multipart(byte[] body, String boundary, Req req) {
        // ISO-8859-1 turns each character of the boundary into one byte, so it can be matched byte
        // by byte in the raw body.
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // A delimiter followed by "--" is the closing one and ends the parse.
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            // A part runs up to the next delimiter; with no later delimiter the remaining bytes
            // are not read as a part.
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            // The part headers end at the first blank line; if that line does not fall before the
            // next delimiter, the part is skipped.
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                // The two bytes before the next delimiter are the CRLF that belongs to it and are
                // left out of the data; a part shorter than that yields empty data.
                int dataEnd = next - 2 >= headEnd + 4 ? next - 2 : headEnd + 4;
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, dataEnd);
                String name = attr(head, "name");
                String filename = attr(head, "filename");
                // A part with a filename attribute is kept as an upload, one with only a name
                // becomes a text field, and one without a name is dropped.
                if (name != null && filename != null) {
                    req.files.put(name, new Req.Upload(filename, data));
                } else if (name != null) {
                    req.f.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        // The key must follow ';' or whitespace and the value must be quoted, so looking up "name"
        // does not match inside filename="...".
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole body is held in memory before parsing.
        in.transferTo(out);
        return out.toByteArray();
    }
}
