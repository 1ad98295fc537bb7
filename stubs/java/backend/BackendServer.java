/*
 * Stand-in for the school's backend server, which can't be had here. A small working server on
 * port 8899 (the JDK's HttpsServer and Gson) that keeps accounts, codes and tokens in memory,
 * seeded from stubs/backend-seed.json, and does the real work of each endpoint the app calls.
 * It speaks HTTPS with the key that the build makes in target/backend-tls.p12, which the
 * tests' JVM takes as its trust store.
 * Texting or mailing a code is a service not rebuilt: the code is written to this server's log.
 * Run it alone with its main(); tests start it in-process with start() and reset() its state.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    public static final int PORT = 8899;
    static final File STUBS = new File("stubs");
    /** The server's key, made by the build (keytool in the pom) with this password. */
    static final File KEY_STORE = new File("target/backend-tls.p12");
    static final char[] KEY_STORE_PASSWORD = "stand-in".toCharArray();

    private static BackendServer running;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<Request, Object>> routes = new HashMap<>();

    /** Accounts by id. */
    final Map<String, User> users = new LinkedHashMap<>();
    /** Codes by "address/type". */
    final Map<String, String> codes = new HashMap<>();
    /** Account id by token. */
    final Map<String, String> tokens = new HashMap<>();
    /** Each request's method and path, as the log shows them. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private int nextUserId;

    /** Lessons by id, the category tree and each account's joined lessons (newest first). */
    final Map<String, Lesson> lessons = new LinkedHashMap<>();
    Category[] categories;
    final Map<String, List<String>> joined = new HashMap<>();
    /** Each account's messages, copied from the seed's on first use; ids are unique across accounts. */
    final Map<String, List<Message>> messages = new HashMap<>();
    private Message[] seedMessages;
    /** Uploaded photos by file name, served under /files/ like the files in stubs/files. */
    final Map<String, byte[]> uploads = new HashMap<>();

    static class User {
        String id, phone, mail, password, name, photo;
        int vip, money, sex;
    }

    static class Category {
        String id, name;
        Category[] children;
    }

    static class Lesson {
        String id, name, category, date, image, teacher, teacherPhoto, remark;
        int cost, vipPrice, kjType, studyNum, review;
        Chapter[] chapters;
    }

    static class Message {
        String id, content, createDate;
    }

    static class Chapter {
        String id, name;
        int hour;
    }

    /** The fields of one request: query string, form body and multipart parts. */
    static class Request {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        log("listening on port " + PORT);
    }

    /** Starts the server once for this JVM and hands it back. */
    public static synchronized BackendServer start() throws IOException {
        if (running == null) {
            BackendServer server = new BackendServer();
            HttpsServer http = HttpsServer.create();
            http.setHttpsConfigurator(new HttpsConfigurator(tls()));
            try {
                http.bind(new InetSocketAddress("127.0.0.1", PORT), 50);
            } catch (BindException e) {
                throw new IOException("port " + PORT + " is taken: is another backend running?", e);
            }
            http.createContext("/", server::handle);
            http.start();
            running = server;
        }
        return running;
    }

    private static SSLContext tls() throws IOException {
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, KEY_STORE_PASSWORD);
            KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
            keys.init(store, KEY_STORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    BackendServer() throws IOException {
        routes.put("/user/login", this::login);
        routes.put("/user/sendPhoneMessag", r -> sendCode(r, "phone"));
        routes.put("/user/sendMailMassage", r -> sendCode(r, "mail"));
        routes.put("/user/regUserFromPhone", r -> register(r, "phone"));
        routes.put("/user/regUserFromMail", r -> register(r, "mail"));
        routes.put("/user/info", this::info);
        routes.put("/account/getMyLesson", this::myLessons);
        routes.put("/lesson/joinStudy", this::joinStudy);
        routes.put("/lesson/doFindLessonCategory", this::categories);
        routes.put("/lesson/FindAllOpenLessons", this::openLessons);
        routes.put("/lesson/LessonInfo", this::lessonInfo);
        routes.put("/lesson/lessonHour", this::chapters);
        routes.put("/NMDLApp/message.do", this::messageDo);
        routes.put("/account/updateUserSex", this::updateSex);
        routes.put("/account/uploadUserImg", this::uploadPhoto);
        routes.put("/user/logout", this::logout);
        routes.put("/account/updateUsername", this::updateName);
        routes.put("/user/updatePassword", this::updatePassword);
        routes.put("/account/bindPhone", r -> bind(r, "phone", "userid"));
        routes.put("/account/bindEmail", r -> bind(r, "mail", "userId"));
        reset();
    }

    /** Puts back the seeded state: codes and tokens are dropped. */
    public synchronized void reset() throws IOException {
        JsonObject seed = JsonParser.parseString(new String(
                Files.readAllBytes(new File(STUBS, "backend-seed.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        users.clear();
        requests.clear();
        codes.clear();
        tokens.clear();
        joined.clear();
        uploads.clear();
        messages.clear();
        seedMessages = gson.fromJson(seed.get("messages"), Message[].class);
        lessons.clear();
        for (Lesson lesson : gson.fromJson(seed.get("lessons"), Lesson[].class)) {
            lessons.put(lesson.id, lesson);
        }
        categories = gson.fromJson(seed.get("categories"), Category[].class);
        nextUserId = 1;
        for (User user : gson.fromJson(seed.get("users"), User[].class)) {
            users.put(user.id, user);
            nextUserId = Math.max(nextUserId, Integer.parseInt(user.id) + 1);
        }
    }

    /** The last code made for an address with a type, as the log shows it. */
    public synchronized String codeFor(String address, String type) {
        return codes.get(address + "/" + type);
    }

    private static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=UTF-8";
        try {
            Request request = parse(exchange);
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            log(exchange.getRequestMethod() + " " + path);
            Function<Request, Object> route = routes.get(path);
            if (path.startsWith("/&noticeId=")) {
                request.params.put("noticeId", path.substring("/&noticeId=".length()));
                route = this::noticePage;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            File file = new File(new File(STUBS, "files"), name);
            byte[] upload;
            synchronized (this) {
                upload = uploads.get(name);
            }
            if (path.startsWith("/files/") && (upload != null || file.isFile())) {
                body = upload != null ? upload : Files.readAllBytes(file.toPath());
                type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
            } else if (route == null) {
                status = 404;
                body = "{\"success\":false,\"msg\":\"no such path\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer;
                synchronized (this) {
                    answer = route.apply(request);
                }
                if (answer instanceof String) {
                    type = "text/html; charset=UTF-8";
                    body = ((String) answer).getBytes(StandardCharsets.UTF_8);
                } else {
                    body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=UTF-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        readForm(exchange.getRequestURI().getRawQuery(), request);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            readMultipart(bytes.toByteArray(), contentType.substring(contentType.indexOf("boundary=") + 9), request);
        } else {
            readForm(bytes.toString(StandardCharsets.UTF_8), request);
        }
        return request;
    }

    private static void readForm(String form, Request request) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void readMultipart(byte[] body, String boundary, Request request) {
        // ISO-8859-1 maps each byte to one char, so offsets in the text are offsets in the bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = text.indexOf(delimiter);
        while (at >= 0) {
            int headersStart = at + delimiter.length() + 2;
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            int next = text.indexOf("\r\n" + delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = text.substring(headersStart, headersEnd);
            String name = between(headers, "name=\"", "\"");
            byte[] content = new byte[next - headersEnd - 4];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            if (headers.contains("filename=\"")) {
                request.files.put(name, content);
            } else {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }

    private static String between(String text, String start, String end) {
        int from = text.indexOf(start) + start.length();
        return text.substring(from, text.indexOf(end, from));
    }

    static Map<String, Object> ok() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", true);
        return answer;
    }

    static Map<String, Object> refuse(String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", false);
        answer.put("msg", msg);
        return answer;
    }

    User findBy(String kind, String address) {
        for (User user : users.values()) {
            if (address.equals(kind.equals("phone") ? user.phone : user.mail)) {
                return user;
            }
        }
        return null;
    }

    // ---- accounts ----

    private Object login(Request r) {
        String name = r.get("username");
        User user = findBy("phone", name);
        if (user == null) {
            user = findBy("mail", name);
        }
        if (user == null || !user.password.equals(r.get("password"))) {
            return refuse("账号或密码错误");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.id);
        Map<String, Object> answer = ok();
        answer.put("token", token);
        answer.put("userid", user.id);
        return answer;
    }

    /** type 0: a code to register (or bind) a new address; type 1: a code to reset a password. */
    private Object sendCode(Request r, String kind) {
        String address = r.get(kind);
        String type = r.get("type");
        if (address.isEmpty()) {
            return refuse(kind.equals("phone") ? "请输入手机号" : "请输入邮箱");
        }
        boolean known = findBy(kind, address) != null;
        if (type.equals("0") && known) {
            return refuse(kind.equals("phone") ? "该手机号已注册" : "该邮箱已注册");
        }
        if (type.equals("1") && !known) {
            return refuse(kind.equals("phone") ? "该手机号未注册" : "该邮箱未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(address + "/" + type, code);
        log("code for " + address + " (type " + type + "): " + code);
        return ok();
    }

    /** Takes the code once; false when it is not the one sent. */
    boolean takeCode(String address, String type, String code) {
        String key = address + "/" + type;
        if (code.isEmpty() || !code.equals(codes.get(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    private Object register(Request r, String kind) {
        String address = r.get(kind);
        String type = r.get("type");
        String password = r.get("password");
        if (password.isEmpty()) {
            return refuse("密码不能为空");
        }
        if (!takeCode(address, type, r.get("yzm"))) {
            return refuse("验证码错误");
        }
        User user = findBy(kind, address);
        if (type.equals("1")) {
            user.password = password;
            return ok();
        }
        if (user != null) {
            return refuse(kind.equals("phone") ? "该手机号已注册" : "该邮箱已注册");
        }
        user = new User();
        user.id = String.valueOf(nextUserId++);
        user.phone = kind.equals("phone") ? address : "";
        user.mail = kind.equals("mail") ? address : "";
        user.password = password;
        user.name = address;
        user.photo = "";
        users.put(user.id, user);
        return ok();
    }

    /** The account whose token this is, when it is the account named by the id field; else null. */
    User authorized(Request r, String idField) {
        String id = tokens.get(r.get("token"));
        return id != null && id.equals(r.get(idField)) ? users.get(id) : null;
    }

    static String fileUrl(String name) {
        return name == null || name.isEmpty() ? "" : "https://api.example:8899/files/" + name;
    }

    String categoryName(Category[] tree, String id) {
        for (Category category : tree) {
            if (category.id.equals(id)) {
                return category.name;
            }
            String name = category.children == null ? null : categoryName(category.children, id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    private Object info(Request r) {
        User user = authorized(r, "userid");
        if (user == null) {
            return refuse("登录已失效，请重新登录");
        }
        Map<String, Object> answer = ok();
        answer.put("PHOTO", fileUrl(user.photo));
        answer.put("NAME", user.name);
        answer.put("ID", user.id);
        answer.put("REGNAME", user.phone.isEmpty() ? user.mail : user.phone);
        answer.put("PHONE", user.phone);
        answer.put("EMAIL", user.mail);
        answer.put("VIP", user.vip);
        answer.put("money", user.money);
        answer.put("sex", user.sex);
        return answer;
    }

    /** kjType 0 lists every type; page counts from 1. */
    private Object myLessons(Request r) {
        User user = authorized(r, "userid");
        if (user == null) {
            return refuse("登录已失效，请重新登录");
        }
        String kjType = r.get("kjType");
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : joined.getOrDefault(user.id, new ArrayList<>())) {
            Lesson lesson = lessons.get(id);
            if (kjType.isEmpty() || kjType.equals("0") || kjType.equals(String.valueOf(lesson.kjType))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("NAME", categoryName(categories, lesson.category));
                item.put("LE_NAME", lesson.name);
                item.put("ID", lesson.id);
                item.put("LESSONCOST", lesson.cost);
                item.put("PHOTO", fileUrl(lesson.teacherPhoto));
                item.put("STUDYNUM", lesson.studyNum);
                item.put("LESSONIMG", fileUrl(lesson.image));
                list.add(item);
            }
        }
        int rows = r.get("rows").isEmpty() ? list.size() : Integer.parseInt(r.get("rows"));
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        int from = Math.min(list.size(), (page - 1) * rows);
        Map<String, Object> answer = ok();
        answer.put("list", list.subList(from, Math.min(list.size(), from + rows)));
        return answer;
    }

    /** Records the joining once and raises the lesson's study count. */
    private Object joinStudy(Request r) {
        User user = authorized(r, "userid");
        if (user == null) {
            return refuse("登录已失效，请重新登录");
        }
        Lesson lesson = lessons.get(r.get("leId"));
        if (lesson == null) {
            return refuse("课程不存在");
        }
        List<String> mine = joined.computeIfAbsent(user.id, k -> new ArrayList<>());
        if (mine.contains(lesson.id)) {
            return refuse("已报名该课程");
        }
        mine.add(0, lesson.id);
        lesson.studyNum++;
        return ok();
    }

    // ---- settings and profile ----

    /** sex: 1 male, 2 female. */
    private Object updateSex(Request r) {
        User user = authorized(r, "userid");
        if (user == null) {
            return refuse("登录已失效，请重新登录");
        }
        String sex = r.get("sex");
        if (!sex.equals("1") && !sex.equals("2")) {
            return refuse("性别不正确");
        }
        user.sex = Integer.parseInt(sex);
        return ok();
    }

    private Object uploadPhoto(Request r) {
        User user = authorized(r, "userid");
        byte[] photo = r.files.get("file");
        if (user == null || photo == null || photo.length == 0) {
            return refuse(user == null ? "登录已失效，请重新登录" : "没有收到图片");
        }
        user.photo = "upload-" + user.id + "-" + (uploads.size() + 1) + ".jpg";
        uploads.put(user.photo, photo);
        Map<String, Object> answer = ok();
        answer.put("PHOTO", fileUrl(user.photo));
        return answer;
    }

    /** Ends the session: the token is refused afterwards. */
    private Object logout(Request r) {
        if (authorized(r, "userid") == null) {
            return refuse("登录已失效，请重新登录");
        }
        tokens.remove(r.get("token"));
        return ok();
    }

    /** These two answer success true, or success 101 with a msg. */
    static Map<String, Object> refuse101(String msg) {
        Map<String, Object> answer = refuse(msg);
        answer.put("success", 101);
        return answer;
    }

    private Object updateName(Request r) {
        User user = authorized(r, "userId");
        if (user == null) {
            return refuse101("登录已失效，请重新登录");
        }
        if (r.get("name").trim().isEmpty()) {
            return refuse101("昵称不能为空");
        }
        user.name = r.get("name");
        return ok();
    }

    private Object updatePassword(Request r) {
        User user = authorized(r, "userid");
        if (user == null) {
            return refuse101("登录已失效，请重新登录");
        }
        if (!user.password.equals(r.get("password"))) {
            return refuse101("原密码错误");
        }
        if (r.get("newPassword").isEmpty()) {
            return refuse101("新密码不能为空");
        }
        user.password = r.get("newPassword");
        return ok();
    }

    /** Binds a phone or mail with the register code (type 0) sent to it. */
    private Object bind(Request r, String kind, String idField) {
        User user = authorized(r, idField);
        if (user == null) {
            return refuse("登录已失效，请重新登录");
        }
        String address = r.get(kind);
        if (!takeCode(address, "0", r.get("yzm"))) {
            return refuse("验证码错误");
        }
        if (findBy(kind, address) != null) {
            return refuse(kind.equals("phone") ? "该手机号已注册" : "该邮箱已注册");
        }
        if (kind.equals("phone")) {
            user.phone = address;
        } else {
            user.mail = address;
        }
        return ok();
    }

    // ---- courses ----

    private static List<Map<String, Object>> categoryList(Category[] tree) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Category category : tree == null ? new Category[0] : tree) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", category.id);
            item.put("knowledgeName", category.name);
            item.put("ThreeLevelClassification", categoryList(category.children));
            list.add(item);
        }
        return list;
    }

    private static Category findCategory(Category[] tree, String id) {
        for (Category category : tree == null ? new Category[0] : tree) {
            Category found = category.id.equals(id) ? category : findCategory(category.children, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Without a knowledgeId, the first-level categories; with one, that category's children. */
    private Object categories(Request r) {
        if (r.get("knowledgeId").isEmpty()) {
            return categoryList(categories);
        }
        Category category = findCategory(categories, r.get("knowledgeId"));
        return categoryList(category == null ? null : category.children);
    }

    /**
     * lessonCost 0 free, 1 paid; kjType 2 live, 6 series; type 1 most studied first, type 0
     * newest first.
     */
    private Object openLessons(Request r) {
        List<Lesson> found = new ArrayList<>();
        for (Lesson lesson : lessons.values()) {
            String cost = r.get("lessonCost");
            String kjType = r.get("kjType");
            if ((cost.isEmpty() || (cost.equals("0") == (lesson.cost == 0)))
                    && (kjType.isEmpty() || kjType.equals(String.valueOf(lesson.kjType)))) {
                found.add(lesson);
            }
        }
        if (r.get("type").equals("1")) {
            found.sort(Comparator.comparingInt((Lesson l) -> l.studyNum).reversed());
        } else if (r.get("type").equals("0")) {
            found.sort(Comparator.comparing((Lesson l) -> l.date).reversed());
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Lesson lesson : found) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("KNOWLEDGENAME", categoryName(categories, lesson.category));
            item.put("LE_NAME", lesson.name);
            item.put("ID", lesson.id);
            item.put("LESSONCOST", lesson.cost);
            item.put("STUDYNUM", lesson.studyNum);
            item.put("LESSONIMG", fileUrl(lesson.image));
            list.add(item);
        }
        Map<String, Object> answer = ok();
        answer.put("list", list);
        return answer;
    }

    private Object lessonInfo(Request r) {
        Lesson lesson = lessons.get(r.get("leId"));
        if (lesson == null) {
            return refuse("课程不存在");
        }
        User user = authorized(r, "userid");
        Map<String, Object> answer = ok();
        answer.put("REMARK", lesson.remark);
        answer.put("ID", lesson.id);
        answer.put("LE_NAME", lesson.name);
        answer.put("NAME", lesson.teacher);
        answer.put("PHOTO", fileUrl(lesson.teacherPhoto));
        answer.put("LESSONCOST", lesson.cost);
        answer.put("STUDYNUM", lesson.studyNum);
        answer.put("LESSONIMG", fileUrl(lesson.image));
        answer.put("COURSE_REVIEW", lesson.review);
        answer.put("supportvip", lesson.vipPrice < lesson.cost ? 1 : 0);
        answer.put("KJ_TYPE", lesson.kjType);
        answer.put("isJoinStudy", user != null
                && joined.getOrDefault(user.id, new ArrayList<>()).contains(lesson.id) ? 1 : 0);
        answer.put("discountPrice", lesson.vipPrice);
        return answer;
    }

    /** The lesson's chapters in order; an unknown lesson has none. */
    private Object chapters(Request r) {
        Lesson lesson = lessons.get(r.get("leId"));
        List<Map<String, Object>> list = new ArrayList<>();
        Chapter[] chapters = lesson == null ? new Chapter[0] : lesson.chapters;
        for (int i = 0; i < chapters.length; i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("ID", chapters[i].id);
            item.put("LE_ID", lesson.id);
            item.put("LE_NAME", lesson.name);
            item.put("VIDEO_NAME", chapters[i].name);
            item.put("HOUR", chapters[i].hour);
            item.put("SEQUENCE", i + 1);
            item.put("KJ_TYPE", lesson.kjType);
            list.add(item);
        }
        return list;
    }

    // ---- notices ----

    List<Message> messagesOf(String userId) {
        return messages.computeIfAbsent(userId, id -> {
            List<Message> list = new ArrayList<>();
            for (Message seed : users.containsKey(id) ? seedMessages : new Message[0]) {
                Message message = new Message();
                message.id = id + "-" + seed.id;
                message.content = seed.content;
                message.createDate = seed.createDate;
                list.add(message);
            }
            return list;
        });
    }

    Message findMessage(String id) {
        for (List<Message> list : messages.values()) {
            for (Message message : list) {
                if (message.id.equals(id)) {
                    return message;
                }
            }
        }
        return null;
    }

    /** method=getMessageList (userId, pageSize) or method=delMessage (id). */
    private Object messageDo(Request r) {
        if (r.get("method").equals("getMessageList")) {
            List<Message> list = messagesOf(r.get("userId"));
            int size = r.get("pageSize").isEmpty() ? list.size() : Integer.parseInt(r.get("pageSize"));
            Map<String, Object> answer = ok();
            answer.put("list", new ArrayList<>(list.subList(0, Math.min(size, list.size()))));
            return answer;
        }
        if (r.get("method").equals("delMessage")) {
            Message message = findMessage(r.get("id"));
            if (message == null) {
                return refuse("消息不存在");
            }
            for (List<Message> list : messages.values()) {
                list.remove(message);
            }
            return ok();
        }
        return refuse("未知方法");
    }

    /** The page of one notice, which the app's WebView shows. */
    private Object noticePage(Request r) {
        Message message = findMessage(r.get("noticeId"));
        String body = message == null ? "<p>消息不存在</p>"
                : "<h3>" + message.createDate + "</h3><p>" + message.content + "</p>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>通知</title></head><body>"
                + body + "</body></html>";
    }
}
