// Stand-in for the school's server (and WeChat's sign-in API), used here because the real one can't be had.
// It answers every call of network/ApiService, plus sns/oauth2/access_token and sns/userinfo, on a loopback
// port from in-memory state seeded by seed.json (School holds the state and the rules, Wechat the WeChat side).
// GET sns/standin/authorize?appid=&unionid= gives the WeChat OpenSDK stand-in a sign-in code ({"code": ...})
// for that WeChat user, made anew if unknown (the WeChat app's part, which the real API has no call for).
//
// Run on its own:  mvn -q compile exec:java -Dexec.mainClass=school.SchoolServer   (port 8080; or java -cp
//                  <classes>:<gson-2.8.5.jar> school.SchoolServer [port])
// In-process:      SchoolServer s = SchoolServer.start(0); ... s.url() ... s.stop();
//
// Seed accounts (password abc123; log in with the nickname or the mobile):
//   id 1  xiaoming   13800000001  member of courses 1, 2, 9 (all lessons finished), 3 (expired), 6 (closed,
//                                  expired); orders 1-5 (paid, paid+reviewed, paid, created, cancelled);
//                                  favourites 4, 7, 10; reviews; conversations with users 2 and 3
//   id 2  王老师      13800000002  teacher; messages with xiaoming (one unread by xiaoming)
//   id 3  lihua      13800000003  bound to qq "QQ_LIHUA_0001" and to WeChat unionid "wx_union_lihua"
//                                  (stored under the type "weixinweb")
//
// Test hooks: smsCode(mobile, type) reads the last SMS code; issueWechatCode(unionid) makes a WeChat sign-in
// code; paymentNotified(sn) does what POST api/payments/notify (out_trade_no=<sn>) does; addCourse(json) adds a
// course given as seed.json gives one.
package school;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Serves every request on one cached pool of daemon threads. Each request goes from serve to parse
 * to route, and then to api. Parse decodes the path into segments and merges query, form and
 * multipart text fields into one map, in which later values overwrite earlier ones; it keeps the
 * last non-blank X-AUTH-TOKEN header. Routes match on method and segment count, with "*" matching
 * any segment, and wrap School results as {code: 200, message: "ok", data}. A School.Fail becomes
 * a JSON error with its own HTTP status, other runtime errors become 500, and paths that match no
 * route get 404. Reset swaps in a new School and Wechat through volatile fields, which handlers
 * read on each call.
 */
public final class SchoolServer {

    static final String ALIPAY_APP_ID = "2016000000000000";
    static final String WXPAY_APP_ID = "wx0000000000000000";
    static final String WXPAY_PARTNER_ID = "1900000000";
    static final String PAY_KEY = "school-stand-in-key";

    private final HttpServer server;
    private final ExecutorService pool;
    private final String url;
    private volatile School school;
    private volatile Wechat wechat;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, byte[]> pictures = new HashMap<>();

    private SchoolServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            reset();
        } catch (IOException | RuntimeException e) {
            server.stop(0);
            throw e;
        }
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "school-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(pool);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /** Starts a server on 127.0.0.1 at the port, or at a free one when the port is 0. */
    public static SchoolServer start(int port) {
        try {
            return new SchoolServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the school server on port " + port, e);
        }
    }

    /** Forgets every change and starts again from seed.json. */
    public synchronized void reset() throws IOException {
        InputStream in = SchoolServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("school/seed.json is not on the class path");
        }
        JsonObject seed;
        try {
            seed = new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        } finally {
            in.close();
        }
        school = new School(url, seed);
        wechat = new Wechat(school, url);
    }

    /** The base URL, "http://127.0.0.1:PORT/". */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to the mobile for the type (sms_register, sms_change_password, ...), or null. */
    public String smsCode(String mobile, String type) {
        return school.smsCode(mobile, type);
    }

    /** A one-time WeChat sign-in code for the WeChat user with this unionid, to exchange at sns/oauth2/access_token. */
    public String issueWechatCode(String unionid) {
        return wechat.issueCode(unionid);
    }

    /** Adds a course given as a seed.json course object (id, title, price, status, categoryId, studentNum, items). */
    public void addCourse(String json) {
        school.addCourse(new JsonParser().parse(json).getAsJsonObject());
    }

    /** The payment service's notice that the order with this sn was paid; false if no created order has it. */
    public boolean paymentNotified(String sn) {
        return school.paymentNotified(sn);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        SchoolServer s = start(port);
        System.out.println("School server (stand-in) at " + s.url());
        System.out.println("Seed accounts, password abc123: xiaoming / 13800000001, 王老师 / 13800000002, "
                + "lihua / 13800000003");
        System.out.println("SMS codes and WeChat codes are printed here. Ctrl-C stops it.");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static final class Request {
        String method;
        List<String> path;
        final Map<String, String> params = new HashMap<>();
        String token;
        String fileName;
        byte[] fileBytes;

        String p(String name) {
            return params.get(name);
        }

        String seg(int i) {
            return i < path.size() ? path.get(i) : null;
        }

        boolean is(String m, String... segments) {
            if (!method.equals(m) || path.size() != segments.length) {
                return false;
            }
            for (int i = 0; i < segments.length; i++) {
                if (!segments[i].equals("*") && !segments[i].equals(path.get(i))) {
                    return false;
                }
            }
            return true;
        }
    }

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

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request req = parse(exchange);
            reply = route(req);
        } catch (School.Fail f) {
            reply = json(f.http, School.map("code", f.code, "message", f.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = json(500, School.map("code", 500, "message", "服务器错误: " + e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                throw School.refuse(400, "参数无法解析: " + pair);
            }
        }
    }

    private Request parse(HttpExchange exchange) throws IOException {
        Request req = new Request();
        req.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        req.path = new ArrayList<>();
        for (String s : exchange.getRequestURI().getRawPath().split("/")) {
            if (!s.isEmpty()) {
                req.path.add(URLDecoder.decode(s, "UTF-8"));
            }
        }
        parseForm(exchange.getRequestURI().getRawQuery(), req.params);
        List<String> tokens = exchange.getRequestHeaders().get("X-AUTH-TOKEN");
        if (tokens != null) {
            for (String t : tokens) {
                if (t != null && !t.trim().isEmpty()) {
                    req.token = t.trim();
                }
            }
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        String lower = type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, "UTF-8"), req.params);
        } else if (lower.startsWith("multipart/")) {
            parseMultipart(type, body, req);
        }
        return req;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String headerParam(String header, String name) {
        for (String piece : header.split(";")) {
            String t = piece.trim();
            if (t.toLowerCase(Locale.ROOT).startsWith(name + "=")) {
                String v = t.substring(name.length() + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    /** Text parts go to the params; the part avatar_file (with a filename) to fileName and fileBytes. */
    private static void parseMultipart(String contentType, byte[] body, Request req) throws IOException {
        String boundary = headerParam(contentType, "boundary");
        if (boundary == null) {
            throw School.refuse(400, "multipart 缺少 boundary");
        }
        byte[] delimiter = ("--" + boundary).getBytes("ISO-8859-1");
        byte[] headerEnd = "\r\n\r\n".getBytes("ISO-8859-1");
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headersAt = start + 2; // after CRLF
            int split = indexOf(body, headerEnd, headersAt);
            if (split < 0 || split > next) {
                break;
            }
            String headers = new String(body, headersAt, split - headersAt, "UTF-8");
            byte[] content = Arrays.copyOfRange(body, split + 4, Math.max(split + 4, next - 2));
            String name = null;
            String filename = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                    name = headerParam(line, "name");
                    filename = headerParam(line, "filename");
                }
            }
            if (name != null) {
                if (filename != null) {
                    if (name.equals("avatar_file")) {
                        req.fileName = filename;
                        req.fileBytes = content;
                    }
                } else {
                    req.params.put(name, new String(content, "UTF-8"));
                }
            }
            pos = next;
        }
    }

    private Reply json(int status, Object body) {
        try {
            return new Reply(status, "application/json; charset=utf-8", gson.toJson(body).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply ok(Object data) {
        Map<String, Object> m = School.map("code", 200, "message", "ok");
        if (data != null) {
            m.put("data", data);
        }
        return json(200, m);
    }

    private Reply text(int status, String type, String body) {
        try {
            return new Reply(status, type + "; charset=utf-8", body.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private School.User auth(Request req) {
        School.User u = school.userForToken(req.token);
        if (u == null) {
            throw School.unauthorized();
        }
        return u;
    }

    // ---------------------------------------------------------------- routes

    private Reply route(Request r) {
        if (r.path.isEmpty()) {
            return text(200, "text/plain", "School server (stand-in) at " + url + "\n");
        }
        String first = r.seg(0);
        if (first.equals("img") && r.is("GET", "img", "*") && r.seg(1).endsWith(".png")) {
            return new Reply(200, "image/png", picture(r.seg(1)));
        }
        if (r.is("GET", "files", "avatar", "*")) {
            byte[] bytes = school.file(r.seg(2));
            if (bytes != null) {
                return new Reply(200, school.fileType(r.seg(2)), bytes);
            }
        }
        if (r.is("GET", "pages", "*")) {
            String html = school.page(r.seg(1));
            if (html != null) {
                return text(200, "text/html", html);
            }
        }
        if (first.equals("sns")) {
            if (r.is("GET", "sns", "standin", "authorize")) {
                // Asked by the WeChat OpenSDK stand-in (com.tencent.mm.opensdk) for the code it hands the app.
                String unionid = r.p("unionid");
                if (unionid == null || unionid.isEmpty()) {
                    return json(200, School.map("errcode", 41001, "errmsg", "unionid missing"));
                }
                return json(200, School.map("code", wechat.issueCode(unionid)));
            }
            if (r.is("GET", "sns", "oauth2", "access_token")) {
                return json(200, wechat.accessToken(r.p("appid"), r.p("secret"), r.p("code"), r.p("grant_type")));
            }
            if (r.is("GET", "sns", "userinfo")) {
                return json(200, wechat.userInfo(r.p("access_token"), r.p("openid")));
            }
        }
        if (first.equals("api")) {
            Reply reply = api(r);
            if (reply != null) {
                return reply;
            }
        }
        return json(404, School.map("code", 404, "message", "没有这个接口: " + r.method + " /" + join(r.path)));
    }

    private static String join(List<String> path) {
        StringBuilder b = new StringBuilder();
        for (String s : path) {
            if (b.length() > 0) {
                b.append('/');
            }
            b.append(s);
        }
        return b.toString();
    }

    private Reply api(Request r) {
        // home, terms, categories, tags
        if (r.is("GET", "api", "mobileschools", "home")) {
            return ok(school.home());
        }
        if (r.is("GET", "api", "mobileschools", "terms")) {
            return ok(school.terms());
        }
        if (r.is("GET", "api", "category")) {
            return ok(school.categoryTree());
        }
        if (r.is("GET", "api", "tags")) {
            return ok(school.tags());
        }

        // courses
        if (r.is("GET", "api", "courses")) {
            return ok(school.courses(r.p("categoryId"), r.p("start"), r.p("limit"), r.p("sort"), r.p("q")));
        }
        if (r.is("GET", "api", "courses", "*")) {
            return ok(school.courseDetail(school.userForToken(r.token), r.seg(2)));
        }
        if (r.is("GET", "api", "courses", "*", "units")) {
            return ok(school.units(school.userForToken(r.token), r.seg(2)));
        }
        if (r.is("GET", "api", "courses", "*", "review")) {
            return ok(school.courseReviews(r.seg(2), r.p("start"), r.p("limit")));
        }
        if (r.is("POST", "api", "courses", "unfavroite")) {
            school.unfavoriteCourses(auth(r), r.p("ids"));
            return ok(null);
        }
        if (r.is("POST", "api", "courses", "*", "*", "finish")) {
            school.finishLesson(auth(r), r.seg(2), r.seg(3));
            return ok(null);
        }
        if (r.is("POST", "api", "courses", "*", "*")) {
            String what = r.seg(3);
            if (what.equals("member")) {
                school.joinCourse(auth(r), r.seg(2));
                return ok(null);
            }
            if (what.equals("favroite")) {
                school.favoriteCourse(auth(r), r.seg(2), r.p("method"));
                return ok(null);
            }
            if (what.equals("order")) {
                return ok(school.createOrder(auth(r), r.seg(2), r.p("shouldPayMoney")));
            }
            if (what.equals("review")) {
                school.submitReview(auth(r), r.seg(2), r.p("rating"), r.p("content"));
                return ok(null);
            }
            if (what.matches("\\d+")) {
                school.recordStudyTime(auth(r), r.seg(2), what);
                return ok(null);
            }
            return null;
        }

        // accounts
        if (r.is("POST", "api", "smsCodes")) {
            return ok(school.sendSmsCode(r.p("type"), r.p("mobile")));
        }
        if (r.is("POST", "api", "smsCodes", "checkSmsCode")) {
            school.checkSmsCode(r.p("verifiedMobile"), r.p("smsCode"), r.p("type"), r.p("token"));
            return ok(null);
        }
        if (r.is("POST", "api", "users")) {
            return ok(school.register(r.p("verifiedMobile"), r.p("nickname"), r.p("password"), r.p("smsCode"),
                    r.p("type"), r.p("token"), r.p("bindType"), r.p("bindId"), r.p("avatar")));
        }
        if (r.is("POST", "api", "users", "login")) {
            return ok(school.login(r.p("nickname"), r.p("password"), r.p("type"), r.p("id")));
        }
        if (r.is("POST", "api", "users", "logout")) {
            String token = r.p("token");
            return ok(school.logout(token == null || token.isEmpty() ? r.token : token));
        }
        if (r.is("POST", "api", "users", "bind_login")) {
            return ok(school.bindLogin(r.p("type"), r.p("id")));
        }
        if (r.is("POST", "api", "users", "resetPwd")) {
            school.resetPassword(r.p("mobile"), r.p("password"));
            return ok(null);
        }

        // me
        if (r.is("GET", "api", "me")) {
            return ok(school.userInfo(auth(r)));
        }
        if (r.is("POST", "api", "me", "avatar")) {
            School.User u = auth(r);
            if (r.fileBytes == null || r.fileBytes.length == 0 || r.fileName == null) {
                throw School.refuse(400, "请上传头像文件 avatar_file");
            }
            return ok(School.map("result", school.uploadAvatar(u, r.fileName, r.fileBytes)));
        }
        if (r.is("POST", "api", "me", "setting")) {
            school.updateSetting(auth(r), r.p("field"), r.p("value"));
            return ok(null);
        }
        if (r.is("POST", "api", "me", "setting", "bind")) {
            school.bindAccount(auth(r), r.p("type"), r.p("id"));
            return ok(null);
        }
        if (r.is("POST", "api", "me", "setting", "unbind")) {
            school.unbindAccount(auth(r), r.p("type"));
            return ok(null);
        }
        if (r.is("POST", "api", "me", "setting", "password")) {
            school.setPassword(auth(r), r.p("password"));
            return ok(null);
        }
        if (r.is("POST", "api", "me", "setting", "mobile")) {
            school.setMobile(auth(r), r.p("mobile"));
            return ok(null);
        }
        if (r.is("POST", "api", "update", "nickname")) {
            school.updateNickname(auth(r), r.p("nickname"));
            return ok(null);
        }
        if (r.is("POST", "api", "update", "password")) {
            school.updatePassword(auth(r), r.p("newPassword"), r.p("currentPassword"));
            return ok(null);
        }
        if (r.is("POST", "api", "update", "mobile")) {
            school.updateMobile(auth(r), r.p("smsCode"), r.p("verifiedMobile"), r.p("token"), r.p("type"));
            return ok(null);
        }
        if (r.is("GET", "api", "me", "courses")) {
            return ok(school.myCourses(auth(r), r.p("relation"), r.p("start"), r.p("limit")));
        }
        if (r.is("GET", "api", "me", "course", "reviews")) {
            return ok(school.myReviews(auth(r), r.p("start"), r.p("limit")));
        }

        // orders and payment
        if (r.is("GET", "api", "me", "orders")) {
            return ok(school.orders(auth(r), r.p("start"), r.p("limit"), r.p("status")));
        }
        if (r.is("POST", "api", "me", "orders", "*", "cancel")) {
            school.cancelOrder(auth(r), r.seg(3));
            return ok(null);
        }
        if (r.is("GET", "api", "orders", "*")) {
            return ok(school.orderDetail(auth(r), r.seg(2)));
        }
        if (r.is("POST", "api", "orders", "*")) {
            return ok(school.pay(auth(r), r.seg(2), r.p("payment")));
        }
        if (r.is("POST", "api", "payments", "notify")) {
            String sn = r.p("out_trade_no");
            boolean paid = sn != null && school.paymentNotified(sn);
            return text(paid ? 200 : 400, "text/plain", paid ? "success" : "fail");
        }

        // messages and notifications
        if (r.is("GET", "api", "messages")) {
            Map<String, Object> m = School.map("code", 200, "message", "ok", "success", "true",
                    "data", school.conversations(auth(r), r.p("start"), r.p("limit")));
            return json(200, m);
        }
        if (r.is("GET", "api", "messages", "*")) {
            return ok(school.conversation(auth(r), r.seg(2), r.p("start"), r.p("limit")));
        }
        if (r.is("POST", "api", "messages")) {
            return ok(school.sendMessage(auth(r), r.p("nickname"), r.p("content")));
        }
        if (r.is("GET", "api", "notifications")) {
            return ok(school.notifications(auth(r), r.p("start"), r.p("limit")));
        }
        if (r.is("GET", "api", "notifications", "*")) {
            return ok(school.notification(auth(r), r.seg(2)));
        }
        return null;
    }

    // ---------------------------------------------------------------- pictures

    /** A small solid-colour PNG, its colour taken from the name, so that picture URLs load offline. */
    private synchronized byte[] picture(String name) {
        byte[] png = pictures.get(name);
        if (png == null) {
            int h = name.hashCode();
            int rgb = 0x808080 | (h & 0x7f7f7f);
            png = solidPng(96, 64, (rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff);
            pictures.put(name, png);
        }
        return png;
    }

    static byte[] solidPng(int width, int height, int r, int g, int b) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0); // filter: none
                for (int x = 0; x < width; x++) {
                    raw.write(r);
                    raw.write(g);
                    raw.write(b);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!deflater.finished()) {
                packed.write(buf, 0, deflater.deflate(buf));
            }
            deflater.end();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, width);
            writeInt(ihdr, height);
            ihdr.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
            chunk(png, "IHDR", ihdr.toByteArray());
            chunk(png, "IDAT", packed.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes("ISO-8859-1");
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }
}
