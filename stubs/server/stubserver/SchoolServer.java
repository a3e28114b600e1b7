// SchoolServer: a stand-in replacement for the app's backend (/capital/...) and quote service (/quote/...),
// which can't be had here. It answers the calls the app makes (util/Constants.java, util/http/HttpModel.java).
// All state is kept in memory, seeded from the tab-separated files in stubs/server/data; every answer is
// computed from the request and that state.
// Run from the project root: java stubs/server/stubserver/SchoolServer.java [port]   (default port 8080)
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

public class SchoolServer {

    private static final String JSON_TYPE = "application/json;charset=utf-8";
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Pattern ID_CARD = Pattern.compile("(\\d{14}|\\d{17})[0-9Xx]");
    private static final Pattern ARTICLE_PAGE = Pattern.compile("/article/(\\d+)\\.html");
    private static final Comparator<Map<String, String>> NEWEST_FIRST =
            Comparator.comparing((Map<String, String> m) -> m.get("createTime"))
                    .thenComparing(m -> num(m.get("id"))).reversed();
    private static final Comparator<Map<String, String>> OLDEST_FIRST =
            Comparator.comparing((Map<String, String> m) -> m.get("createTime"))
                    .thenComparing(m -> num(m.get("id")));

    private final HttpServer server;
    private final ExecutorService pool;
    private final Random random = new SecureRandom();

    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final Map<String, Set<String>> following = new HashMap<>();
    private final List<Map<String, String>> topics;
    private final List<Map<String, String>> posts;
    private final List<Map<String, String>> comments;
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final List<Map<String, String>> articles;
    private final List<Map<String, String>> blogTypes;
    private final List<Map<String, String>> blogs;
    private final List<Map<String, String>> blogComments;
    private final List<Map<String, String>> sectors;
    private final List<Map<String, String>> stocks;
    private final Map<String, List<Bar>> daily = new HashMap<>();
    private final Map<String, List<Map<String, String>>> minutes = new HashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private long userSeq, postSeq, commentSeq, uploadSeq;

    /** One daily row of a stock. */
    private static final class Bar {
        final String date;
        final double open, high, low, close;
        final long amount, volume;

        Bar(Map<String, String> row) {
            date = row.get("date");
            open = dbl(row.get("open"));
            high = dbl(row.get("high"));
            low = dbl(row.get("low"));
            close = dbl(row.get("close"));
            amount = num(row.get("amount"));
            volume = num(row.get("volume"));
        }
    }

    /** A request answered with code "0" and the message. */
    private static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    /** The parsed request: parameters from the query string and the body, file parts, and its own address. */
    private static final class Req {
        final String path;
        final String base;
        final Map<String, String> params = new HashMap<>();
        final List<Map.Entry<String, byte[]>> files = new ArrayList<>();

        Req(String path, String base) {
            this.path = path;
            this.base = base;
        }

        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
    }

    private static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private SchoolServer(int port, Path data) throws IOException {
        for (Map<String, String> u : table(data, "users.tsv")) {
            users.put(u.get("id"), u);
            userSeq = Math.max(userSeq, num(u.get("id")));
        }
        for (Map<String, String> f : table(data, "follows.tsv")) followsOf(f.get("userId")).add(f.get("focusId"));
        topics = table(data, "topics.tsv");
        posts = table(data, "posts.tsv");
        for (Map<String, String> p : posts) postSeq = Math.max(postSeq, num(p.get("id")));
        comments = table(data, "comments.tsv");
        for (Map<String, String> c : comments) commentSeq = Math.max(commentSeq, num(c.get("id")));
        for (Map<String, String> l : table(data, "likes.tsv")) likesOf(l.get("postId")).add(l.get("userId"));
        articles = table(data, "articles.tsv");
        blogTypes = table(data, "blogtypes.tsv");
        blogs = table(data, "blogs.tsv");
        blogComments = table(data, "blogcomments.tsv");
        sectors = table(data, "sectors.tsv");
        stocks = table(data, "stocks.tsv");
        stocks.sort(Comparator.comparing(s -> s.get("code")));
        for (Map<String, String> d : table(data, "daily.tsv")) daily.computeIfAbsent(d.get("code"), k -> new ArrayList<>()).add(new Bar(d));
        for (List<Bar> bars : daily.values()) bars.sort(Comparator.comparing(b -> b.date));
        for (Map<String, String> m : table(data, "minute.tsv")) minutes.computeIfAbsent(m.get("code"), k -> new ArrayList<>()).add(m);
        for (List<Map<String, String>> rows : minutes.values()) rows.sort(Comparator.comparing(m -> m.get("date") + m.get("time")));
        server = HttpServer.create(new InetSocketAddress(port), 0);
        pool = Executors.newFixedThreadPool(8);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    // ---------------------------------------------------------------- public API

    public static SchoolServer start(int port) throws IOException {
        SchoolServer s = new SchoolServer(port, Paths.get("stubs", "server", "data"));
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public synchronized String smsCode(String phone) {
        return sentCodes.get(phone);
    }

    public synchronized List<Map<String, String>> feedbacks() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> f : feedback) copy.add(new LinkedHashMap<>(f));
        return copy;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        SchoolServer s = start(port);
        System.out.println("SchoolServer listening on http://127.0.0.1:" + s.port()
                + " (data from " + Paths.get("stubs", "server", "data").toAbsolutePath() + ")");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        Answer a;
        try {
            Req r = parse(ex);
            synchronized (this) {
                a = route(r);
            }
        } catch (Fail f) {
            a = json(200, obj("code", "0", "msg", f.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            a = json(500, obj("code", "0", "msg", "服务器错误"));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", a.type);
            ex.sendResponseHeaders(a.status, a.body.length == 0 ? -1 : a.body.length);
            ex.getResponseBody().write(a.body);
        } finally {
            ex.close();
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        Req r = new Req(ex.getRequestURI().getPath(), "http://" + host);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) urlencoded(query, r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            multipart(body, boundary(type), r);
        } else if (body.length > 0) {
            urlencoded(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void urlencoded(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String boundary(String contentType) {
        Matcher m = Pattern.compile("(?i);\\s*boundary=\"?([^\";]+)\"?").matcher(contentType);
        return m.find() ? m.group(1).trim() : "";
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        if (boundary.isEmpty()) return;
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        if (pos < 0) return;
        pos += first.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int start = pos + (body[pos] == '\r' ? 2 : 1);
            int end = indexOf(body, next, start);
            int headEnd = indexOf(body, blank, start);
            if (end < 0 || headEnd < 0 || headEnd > end) return;
            String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + blank.length, end);
            String name = null, fileName = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                    name = dispositionParam(line, "name");
                    fileName = dispositionParam(line, "filename");
                }
            }
            if (fileName != null) {
                if (!fileName.isEmpty() || content.length > 0) r.files.add(new AbstractMap.SimpleEntry<>(fileName, content));
            } else if (name != null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = end + next.length;
        }
    }

    private static String dispositionParam(String line, String key) {
        Matcher m = Pattern.compile("(?:^|;)\\s*" + key + "=(\"([^\"]*)\"|[^;\\s]*)").matcher(line);
        if (!m.find()) return null;
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    private static int indexOf(byte[] data, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (data[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- routing

    private Answer route(Req r) {
        String path = r.path;
        if (path.startsWith("/capital/")) {
            Object data = capital(path.substring("/capital".length()), r);
            return data instanceof Answer ? (Answer) data : json(200, data);
        }
        switch (path) {
            case "/quote/updown": return json(200, obj("data", r.get("typeCode").isEmpty() ? sections() : sectorStocks(r)));
            case "/quote/search": return json(200, obj("data", search(r.get("input"))));
            case "/quote/kline": return json(200, obj("data", kline(r.get("typeCode"), r.get("cycle"))));
            case "/quote/timeline": return json(200, obj("data", timeline(r.get("typeCode"))));
            default: break;
        }
        if (path.startsWith("/images/")) {
            byte[] img = uploads.get(path.substring("/images/".length()));
            return img == null ? notFound() : new Answer(200, imageType(path), img);
        }
        Matcher m = ARTICLE_PAGE.matcher(path);
        if (m.matches()) {
            Map<String, String> a = find(articles, "id", m.group(1));
            return a == null ? notFound() : new Answer(200, "text/html;charset=utf-8", articleHtml(a).getBytes(StandardCharsets.UTF_8));
        }
        return notFound();
    }

    private Object capital(String path, Req r) {
        switch (path) {
            case "/user/sms": return sms(r);
            case "/user/login": return login(r);
            case "/user/register": return register(r);
            case "/user/updatePass": return updatePass(r);
            case "/user/forgetPass": return forgetPass(r);
            case "/user/realname": return realname(r);
            case "/user/information": return information(r);
            case "/user/feedback": return feedback(r);
            case "/upload/img": return upload(r);
            case "/invitation/publish": return publish(r);
            case "/invitation/details": return ok("成功", postJson(needPost(r.get("id")), r.get("userId"), r.base));
            case "/invitation/comments": return postComments(r);
            case "/invitation/comment": return addComment(r);
            case "/invitation/giveLike": return giveLike(r);
            case "/invitation/hot": return postPage(allPosts(), r);
            case "/invitation/types": return ok("成功", obj("list", page(topicList(), r.get("pageNum"), r.get("pageSize"), 10)));
            case "/invitation/circleList": return ok("成功", obj("list", page(topicList(), r.get("currentPage"), r.get("pageSize"), 10)));
            case "/invitation/listByType": return postPage(filter(allPosts(), "topicId", r.get("invitationType")), r);
            case "/invitation/list": return postList(r);
            case "/pay/record": return obj("code", "0", "msg", "未支付");
            case "/people/focusById": return focusById(r);
            case "/people/followList": return followList(r);
            case "/people/follow": return follow(r, true);
            case "/people/noFollow": return follow(r, false);
            case "/article/list": return articleList(r);
            case "/blog/types": return blogTypeList();
            case "/blog/list": return blogList(r);
            case "/blog/comments": return blogCommentList(r);
            default: return notFound();
        }
    }

    // ---------------------------------------------------------------- account

    private Object sms(Req r) {
        String phone = r.get("userPhone");
        need(!phone.isEmpty(), "请输入手机号");
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        pendingCodes.put(phone, code);
        sentCodes.put(phone, code);
        System.out.println("SMS " + phone + " " + code);
        return obj("code", "1", "msg", "验证码已发送");
    }

    private void checkCode(String phone, String code) {
        need(!code.isEmpty() && code.equals(pendingCodes.get(phone)), "验证码错误");
    }

    private Object login(Req r) {
        String phone = r.get("userName");
        Map<String, String> u = byPhone(phone);
        if (r.params.containsKey("passWord")) {
            need(u != null, "用户不存在");
            String pw = r.get("passWord");
            need(!pw.isEmpty() && pw.equals(u.get("password")), "密码错误");
            return ok("登录成功", userJson(u));
        }
        need(r.params.containsKey("code"), "请输入密码或验证码");
        need(!phone.isEmpty(), "请输入手机号");
        checkCode(phone, r.get("code"));
        pendingCodes.remove(phone);
        if (u == null) u = newUser(phone, "");
        return ok("登录成功", userJson(u));
    }

    private Object register(Req r) {
        String phone = r.get("phone"), pw = r.get("passWord");
        need(!phone.isEmpty() && !pw.isEmpty(), "手机号和密码不能为空");
        need(byPhone(phone) == null, "该手机号已注册");
        checkCode(phone, r.get("smsCode"));
        pendingCodes.remove(phone);
        return ok("注册成功", userJson(newUser(phone, pw)));
    }

    private Object updatePass(Req r) {
        Map<String, String> u = byPhone(r.get("id"));
        if (u == null) u = users.get(r.get("id"));
        need(u != null, "用户不存在");
        need(!r.get("newPwd").isEmpty(), "新密码不能为空");
        checkCode(u.get("phone"), r.get("smsCode"));
        need(r.get("oldPwd").equals(u.get("password")), "原密码错误");
        pendingCodes.remove(u.get("phone"));
        u.put("password", r.get("newPwd"));
        return obj("code", "1", "msg", "密码修改成功");
    }

    private Object forgetPass(Req r) {
        String phone = r.get("phone").isEmpty() ? r.get("userName") : r.get("phone");
        Map<String, String> u = byPhone(phone);
        need(u != null, "用户不存在");
        need(!r.get("newPwd").isEmpty(), "新密码不能为空");
        checkCode(phone, r.get("smsCode"));
        pendingCodes.remove(phone);
        u.put("password", r.get("newPwd"));
        return obj("code", "1", "msg", "密码已重置");
    }

    private Object realname(Req r) {
        String idCard = r.get("idCard"), name = r.get("userName");
        need(!r.get("id").isEmpty() && !idCard.isEmpty() && !name.isEmpty(), "请填写完整的认证信息");
        need(ID_CARD.matcher(idCard).matches(), "身份证号格式不正确");
        Map<String, String> u = needUser(r.get("id"));
        u.put("accountName", name);
        u.put("idCard", idCard);
        u.put("isVerified", "1");
        return ok("认证成功", userJson(u));
    }

    private Object information(Req r) {
        Map<String, String> u = needUser(r.get("id"));
        String phone = r.get("userPhone");
        if (!phone.isEmpty() && !phone.equals(u.get("phone"))) {
            need(byPhone(phone) == null, "该手机号已被使用");
            u.put("phone", phone);
        }
        if (!r.get("userName").isEmpty()) u.put("userName", r.get("userName"));
        if (r.params.containsKey("signature")) u.put("signature", r.get("signature"));
        if (r.params.containsKey("headerUrl")) u.put("headerUrl", r.get("headerUrl"));
        return ok("修改成功", userJson(u));
    }

    private Object feedback(Req r) {
        need(!r.get("content").isEmpty(), "反馈内容不能为空");
        feedback.add(row("content", r.get("content"), "qq", r.get("qq"), "userId", r.get("userId")));
        return obj("code", "1", "msg", "感谢您的反馈");
    }

    private Object upload(Req r) {
        if (r.files.isEmpty()) return obj("status", "1", "msg", "没有上传文件");
        List<String> paths = new ArrayList<>();
        for (Map.Entry<String, byte[]> file : r.files) {
            String path = "up/" + (++uploadSeq) + "." + extension(file.getKey());
            uploads.put(path, file.getValue());
            paths.add(path);
        }
        return obj("status", "0", "uploadPath", String.join(",", paths), "msg", "上传成功");
    }

    private Map<String, String> newUser(String phone, String password) {
        Map<String, String> u = row("id", String.valueOf(++userSeq), "phone", phone, "password", password,
                "userName", "用户" + phone.substring(Math.max(0, phone.length() - 4)), "signature", "", "isVerified", "0",
                "idCard", "", "accountName", "", "headerUrl", "");
        users.put(u.get("id"), u);
        return u;
    }

    private Map<String, Object> userJson(Map<String, String> u) {
        return obj("id", u.get("id"), "userName", u.get("userName"), "userPhone", u.get("phone"),
                "headerUrl", u.get("headerUrl"), "signature", u.get("signature"), "isVerified", u.get("isVerified"),
                "idCard", u.get("idCard"), "accountName", u.get("accountName"));
    }

    private Map<String, String> byPhone(String phone) {
        return phone.isEmpty() ? null : find(users.values(), "phone", phone);
    }

    private String userField(String id, String key) {
        Map<String, String> u = users.get(id);
        return u == null ? "" : u.get(key);
    }

    private Map<String, String> needUser(String id) {
        Map<String, String> u = users.get(id);
        need(u != null, "用户不存在");
        return u;
    }

    // ---------------------------------------------------------------- posts

    private Object publish(Req r) {
        Map<String, String> u = needUser(r.get("userId"));
        List<String> imgs = new ArrayList<>();
        for (String part : r.get("img").split(",")) if (!part.trim().isEmpty()) imgs.add(part.trim());
        need(!r.get("content").isEmpty() || !imgs.isEmpty(), "内容不能为空");
        Map<String, String> p = row("id", String.valueOf(++postSeq), "userId", u.get("id"), "topicId", r.get("invitationType"),
                "createTime", LocalDateTime.now().format(MINUTE), "img", String.join(",", imgs), "content", r.get("content"));
        posts.add(p);
        return ok("发布成功", postJson(p, u.get("id"), r.base));
    }

    private Object postComments(Req r) {
        List<Map<String, String>> list = filter(comments, "postId", r.get("invitationId"));
        list.sort(OLDEST_FIRST);
        List<Object> out = new ArrayList<>();
        for (Map<String, String> c : page(list, r.get("pageNum"), r.get("pageSize"), 10)) {
            out.add(obj("userName", userField(c.get("userId"), "userName"), "headerUrl", userField(c.get("userId"), "headerUrl"),
                    "content", c.get("content"), "createTime", c.get("createTime")));
        }
        return ok("成功", obj("list", out));
    }

    private Object addComment(Req r) {
        Map<String, String> p = needPost(r.get("invitationId"));
        Map<String, String> u = needUser(r.get("userId"));
        need(!r.get("content").isEmpty(), "评论内容不能为空");
        comments.add(row("id", String.valueOf(++commentSeq), "postId", p.get("id"), "userId", u.get("id"),
                "createTime", LocalDateTime.now().format(MINUTE), "content", r.get("content")));
        return obj("code", "1", "msg", "评论成功");
    }

    private Object giveLike(Req r) {
        Map<String, String> p = needPost(r.get("invitationId"));
        Map<String, String> u = needUser(r.get("userId"));
        Set<String> who = likesOf(p.get("id"));
        boolean liked = !who.remove(u.get("id"));
        if (liked) who.add(u.get("id"));
        return ok(liked ? "点赞成功" : "已取消点赞",
                obj("isGiveLike", liked ? "1" : "0", "giveLikeNum", String.valueOf(who.size())));
    }

    private Object postList(Req r) {
        List<Map<String, String>> all = allPosts();
        if (r.params.containsKey("posterId")) return postPage(filter(all, "userId", r.get("posterId")), r);
        String user = r.get("userId"), type = r.get("type");
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> p : all) {
            boolean liked = likesOf(p.get("id")).contains(user);
            boolean commented = !filter(filter(comments, "postId", p.get("id")), "userId", user).isEmpty();
            boolean keep = type.equals("3") ? followsOf(user).contains(p.get("userId"))
                    : type.equals("1") ? liked : type.equals("2") ? commented : liked || commented;
            if (keep) out.add(p);
        }
        return postPage(out, r);
    }

    private Object postPage(List<Map<String, String>> list, Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> p : page(list, r.get("pageNum"), r.get("pageSize"), 10)) out.add(postJson(p, r.get("userId"), r.base));
        return ok("成功", obj("list", out));
    }

    private List<Map<String, String>> allPosts() {
        List<Map<String, String>> list = new ArrayList<>(posts);
        list.sort(NEWEST_FIRST);
        return list;
    }

    private Map<String, Object> postJson(Map<String, String> p, String viewer, String base) {
        List<String> imgs = new ArrayList<>();
        for (String part : p.get("img").split(",")) if (!part.isEmpty()) imgs.add(part.startsWith("http") ? part : base + "/images/" + part);
        return obj("id", p.get("id"), "userId", p.get("userId"), "userName", userField(p.get("userId"), "userName"),
                "headerUrl", userField(p.get("userId"), "headerUrl"), "content", p.get("content"),
                "createTime", p.get("createTime"), "giveLikeNum", String.valueOf(likesOf(p.get("id")).size()),
                "totalNumber", String.valueOf(filter(comments, "postId", p.get("id")).size()),
                "isGiveLike", likesOf(p.get("id")).contains(viewer) ? "1" : "0",
                "isFocus", followsOf(viewer).contains(p.get("userId")) ? "1" : "0", "imgUrl", imgs);
    }

    private Map<String, String> needPost(String id) {
        Map<String, String> p = find(posts, "id", id);
        need(p != null, "帖子不存在");
        return p;
    }

    private List<Object> topicList() {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> t : topics) out.add(obj("id", t.get("id"), "title", t.get("title")));
        return out;
    }

    // ---------------------------------------------------------------- people

    private Object focusById(Req r) {
        Map<String, String> u = needUser(r.get("focusId"));
        int fans = 0;
        for (Set<String> f : following.values()) fans += f.contains(u.get("id")) ? 1 : 0;
        return ok("成功", obj("id", u.get("id"), "userName", u.get("userName"), "headerUrl", u.get("headerUrl"),
                "signature", u.get("signature"), "isVerified", u.get("isVerified"), "focusNum", String.valueOf(fans),
                "isFocus", followsOf(r.get("userId")).contains(u.get("id")) ? "1" : "0"));
    }

    private Object followList(Req r) {
        List<Object> out = new ArrayList<>();
        for (String id : page(new ArrayList<>(followsOf(r.get("userId"))), r.get("pageNum"), r.get("pageSize"), 10)) {
            Map<String, String> u = users.get(id);
            if (u != null) out.add(obj("userId", id, "userName", u.get("userName"), "headerUrl", u.get("headerUrl"),
                    "signature", u.get("signature"), "invitationNum", String.valueOf(filter(posts, "userId", id).size()),
                    "focus", Boolean.TRUE));
        }
        return ok("成功", obj("list", out));
    }

    private Object follow(Req r, boolean on) {
        Map<String, String> me = needUser(r.get("userId"));
        Map<String, String> other = needUser(r.get("focusUserId"));
        need(!me.get("id").equals(other.get("id")), "不能关注自己");
        if (on) followsOf(me.get("id")).add(other.get("id"));
        else followsOf(me.get("id")).remove(other.get("id"));
        return obj("code", "1", "msg", on ? "关注成功" : "已取消关注");
    }

    private Set<String> followsOf(String userId) {
        return following.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    private Set<String> likesOf(String postId) {
        return likes.computeIfAbsent(postId, k -> new LinkedHashSet<>());
    }

    // ---------------------------------------------------------------- news and blogs

    private Object articleList(Req r) {
        List<Map<String, String>> list = filter(articles, "type", r.get("articleType"));
        list.sort(NEWEST_FIRST);
        List<Object> out = new ArrayList<>();
        for (Map<String, String> a : page(list, r.get("pageNum"), r.get("pageSize"), 20)) {
            String img = a.get("img");
            out.add(obj("title", a.get("title"), "createTime", a.get("createTime"),
                    "img", img.isEmpty() || img.startsWith("http") ? img : r.base + "/images/" + img,
                    "url", r.base + "/article/" + a.get("id") + ".html"));
        }
        return ok("成功", obj("list", out));
    }

    private static String articleHtml(Map<String, String> a) {
        String title = html(a.get("title"));
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"><title>" + title + "</title></head>\n<body><h1>"
                + title + "</h1><p class=\"time\">" + html(a.get("createTime")) + "</p><p>" + html(a.get("content"))
                + "</p></body></html>\n";
    }

    private Object blogTypeList() {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> t : blogTypes) out.add(obj("id", t.get("id"), "name", t.get("name")));
        return ok("成功", obj("list", out));
    }

    private Object blogList(Req r) {
        List<Map<String, String>> list = filter(blogs, "blogType", r.get("blogType"));
        list.sort(NEWEST_FIRST);
        List<Object> out = new ArrayList<>();
        for (Map<String, String> b : page(list, r.get("pageNum"), r.get("pageSize"), 10)) out.add(obj("id", b.get("id"),
                "blogType", b.get("blogType"), "title", b.get("title"), "content", b.get("content"), "createTime", b.get("createTime")));
        return ok("成功", obj("list", out));
    }

    private Object blogCommentList(Req r) {
        String user = r.get("userId");
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> c : blogComments) {
            Map<String, String> b = find(blogs, "id", c.get("blogId"));
            if (b != null && b.get("blogType").equals(r.get("type")) && (user.isEmpty() || user.equals(c.get("userId")))) list.add(c);
        }
        list.sort(OLDEST_FIRST);
        List<Object> out = new ArrayList<>();
        for (Map<String, String> c : page(list, r.get("pageNum"), r.get("pageSize"), 10)) {
            out.add(obj("blogId", c.get("blogId"), "userId", c.get("userId"), "userName", userField(c.get("userId"), "userName"),
                    "content", c.get("content"), "createTime", c.get("createTime")));
        }
        return ok("成功", obj("list", out));
    }

    // ---------------------------------------------------------------- quotes

    private double price(String code) {
        List<Bar> bars = bars(code);
        return bars.isEmpty() ? 0 : bars.get(bars.size() - 1).close;
    }

    /** Change in percent: last close against the previous close (or the day's open when there is one day only). */
    private double change(String code) {
        List<Bar> bars = bars(code);
        if (bars.isEmpty()) return 0;
        Bar last = bars.get(bars.size() - 1);
        double prev = bars.size() > 1 ? bars.get(bars.size() - 2).close : last.open;
        return prev == 0 ? 0 : (last.close - prev) / prev * 100;
    }

    private List<Bar> bars(String code) {
        List<Bar> bars = daily.get(code);
        return bars == null ? Collections.<Bar>emptyList() : bars;
    }

    private Map<String, Object> gain(Map<String, String> s, double rate) {
        return obj("name", s.get("name"), "code", s.get("code"), "price", fmt(price(s.get("code"))), "changeRate", fmt(rate));
    }

    private List<Object> sections() {
        List<Object> out = new ArrayList<>();
        String[][] kinds = {{"industry", "行业涨幅榜", "industryId"}, {"concept", "概念涨幅榜", "conceptId"},
                {"region", "地域涨幅榜", "regionId"}};
        for (String[] kind : kinds) {
            List<Object[]> hot = new ArrayList<>();
            for (Map<String, String> sector : filter(sectors, "kind", kind[0])) {
                List<Map<String, String>> members = filter(stocks, kind[2], sector.get("id"));
                if (members.isEmpty()) continue;
                double sum = 0;
                Map<String, String> best = members.get(0);
                for (Map<String, String> s : members) {
                    sum += change(s.get("code"));
                    if (change(s.get("code")) > change(best.get("code"))) best = s;
                }
                double mean = sum / members.size(), bestChange = change(best.get("code"));
                hot.add(new Object[]{mean, obj("name", sector.get("name"), "percentage", signed(mean) + "%",
                        "company", best.get("name"), "describe", fmt(price(best.get("code"))) + signed(bestChange) + "%")});
            }
            hot.sort((a, b) -> Double.compare((Double) b[0], (Double) a[0]));
            List<Object> data = new ArrayList<>();
            for (Object[] h : hot) data.add(h[1]);
            out.add(obj("name", kind[1], "data", data));
        }
        List<Map<String, String>> sorted = new ArrayList<>(stocks);
        sorted.sort(Comparator.comparing((Map<String, String> s) -> change(s.get("code"))).reversed()
                .thenComparing(s -> s.get("code")));
        out.add(obj("name", "涨幅榜", "data", topTen(sorted, false)));
        Collections.reverse(sorted);
        out.add(obj("name", "跌幅榜", "data", topTen(sorted, false)));
        sorted.sort(Comparator.comparing((Map<String, String> s) -> marketValue(s)).reversed());
        out.add(obj("name", "市值榜", "data", topTen(sorted, true)));
        return out;
    }

    private List<Object> topTen(List<Map<String, String>> sorted, boolean marketValue) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> s : sorted.subList(0, Math.min(10, sorted.size()))) {
            out.add(gain(s, marketValue ? marketValue(s) : change(s.get("code"))));
        }
        return out;
    }

    private double marketValue(Map<String, String> s) {
        return price(s.get("code")) * dbl(s.get("shares"));
    }

    private List<Object> sectorStocks(Req r) {
        String sector = r.get("typeCode"), start = r.get("start");
        int count = (int) Math.max(0, num(r.get("count"), 20));
        List<Object> out = new ArrayList<>();
        for (Map<String, String> s : stocks) {
            boolean member = sector.equals(s.get("industryId")) || sector.equals(s.get("conceptId")) || sector.equals(s.get("regionId"));
            boolean after = start.isEmpty() || start.equals("0") || s.get("code").compareTo(start) > 0;
            if (member && after && out.size() < count) out.add(gain(s, change(s.get("code"))));
        }
        return out;
    }

    private List<Object> search(String keyword) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> s : stocks) if (s.get("name").contains(keyword) || s.get("code").contains(keyword)) out.add(gain(s, change(s.get("code"))));
        return out;
    }

    private List<Object> kline(String code, String cycle) {
        List<Object> out = new ArrayList<>();
        List<Bar> bars = bars(code);
        int i = 0;
        while (i < bars.size()) {
            String key = periodKey(bars.get(i).date, cycle);
            Bar first = bars.get(i), last = first;
            double high = first.high, low = first.low;
            long amount = 0, volume = 0;
            while (i < bars.size() && periodKey(bars.get(i).date, cycle).equals(key)) {
                last = bars.get(i++);
                high = Math.max(high, last.high);
                low = Math.min(low, last.low);
                amount += last.amount;
                volume += last.volume;
            }
            out.add(last.date + "," + fmt(first.open) + "," + fmt(high) + "," + fmt(low) + "," + fmt(last.close)
                    + "," + amount + "," + volume);
        }
        return out;
    }

    private static String periodKey(String date, String cycle) {
        if (cycle.equals("week")) return LocalDate.parse(date).with(DayOfWeek.MONDAY).toString();
        return cycle.equals("month") ? date.substring(0, 7) : date;
    }

    private List<Object> timeline(String code) {
        List<Object> out = new ArrayList<>();
        long cumVolume = 0;
        double cumAmount = 0;
        for (Map<String, String> row : minutes.getOrDefault(code, Collections.<Map<String, String>>emptyList())) {
            double price = dbl(row.get("price"));
            cumVolume += num(row.get("volume"));
            cumAmount += price * num(row.get("volume"));
            out.add(row.get("date") + "," + row.get("time") + "," + fmt(price) + "," + cumVolume + "," + fmt(cumAmount));
        }
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private static void need(boolean condition, String msg) {
        if (!condition) throw new Fail(msg);
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return obj("code", "1", "msg", msg, "data", data);
    }

    private static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Answer json(int status, Object data) {
        return new Answer(status, JSON_TYPE, write(data).getBytes(StandardCharsets.UTF_8));
    }

    private static Answer notFound() {
        return json(404, obj("code", "0", "msg", "接口不存在"));
    }

    private static <T> List<T> page(List<T> all, String pageNum, String pageSize, int defaultSize) {
        long n = Math.max(1, num(pageNum, 1)), size = Math.max(1, num(pageSize, defaultSize));
        long from = (n - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    private static List<Map<String, String>> filter(Collection<Map<String, String>> rows, String key, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) if (value.equals(row.get(key))) out.add(row);
        return out;
    }

    private static Map<String, String> find(Collection<Map<String, String>> rows, String key, String value) {
        Iterator<Map<String, String>> it = filter(rows, key, value).iterator();
        return it.hasNext() ? it.next() : null;
    }

    private static List<Map<String, String>> table(Path dir, String name) throws IOException {
        List<String> lines = Files.readAllLines(dir.resolve(name), StandardCharsets.UTF_8);
        List<Map<String, String>> rows = new ArrayList<>();
        if (lines.isEmpty()) return rows;
        String[] head = lines.get(0).replace("\uFEFF", "").split("\t", -1);
        for (String line : lines.subList(1, lines.size())) {
            if (line.trim().isEmpty()) continue;
            String[] cells = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < head.length; i++) row.put(head[i].trim(), i < cells.length ? cells[i].trim() : "");
            rows.add(row);
        }
        return rows;
    }

    private static long num(String s) {
        return num(s, 0);
    }

    private static long num(String s, long fallback) {
        return s != null && s.trim().matches("-?\\d{1,18}") ? Long.parseLong(s.trim()) : fallback;
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String fmt(double v) {
        return String.format(Locale.ROOT, "%.2f", Math.abs(v) < 0.005 ? 0.0 : v);
    }

    private static String signed(double v) {
        String s = fmt(v);
        return s.startsWith("-") ? s : "+" + s;
    }

    private static String extension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        return ext.matches("[a-z0-9]{1,5}") ? ext : "jpg";
    }

    private static String imageType(String path) {
        String ext = extension(path).replace("jpg", "jpeg");
        return Arrays.asList("jpeg", "png", "gif", "webp", "bmp").contains(ext) ? "image/" + ext : "application/octet-stream";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small JSON writer for Map, Collection, String, Number, Boolean and null. */
    static String write(Object value) {
        StringBuilder sb = new StringBuilder();
        write(sb, value);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v == null || (v instanceof Double && (((Double) v).isNaN() || ((Double) v).isInfinite()))) {
            sb.append("null");
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map) {
            sb.append('{');
            int n = 0;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                string(sb.append(n++ > 0 ? "," : ""), String.valueOf(e.getKey()));
                write(sb.append(':'), e.getValue());
            }
            sb.append('}');
        } else if (v instanceof Collection) {
            sb.append('[');
            int n = 0;
            for (Object o : (Collection<?>) v) write(sb.append(n++ > 0 ? "," : ""), o);
            sb.append(']');
        } else {
            string(sb, v.toString());
        }
    }

    private static void string(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else if (c == '\t') sb.append("\\t");
            else if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            else sb.append(c);
        }
        sb.append('"');
    }
}
