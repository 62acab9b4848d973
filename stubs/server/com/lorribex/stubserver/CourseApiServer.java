// Stands in for the app's own backend (the course API host and the update host), which cannot be
// reached here. It serves every call of interfaces/NetService on 127.0.0.1, keeps all state in
// memory and starts from /course-seed.json. The app is pointed at it with the system properties
// lorribex.api.url and lorribex.update.url (see App.java).
package com.lorribex.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class CourseApiServer implements HttpHandler {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String STUDENT = "/MFreeXFapi/student/";

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final Seed mSeed;
    private final Map<String, Course> mCourses = new LinkedHashMap<>();
    private final Map<String, Part> mParts = new HashMap<>();
    private final Set<String> mImages = new HashSet<>();
    private final Map<String, Student> mStudents = new LinkedHashMap<>();
    private final Map<String, String> mCodes = new HashMap<>();
    private final List<Order> mOrders = new ArrayList<>();
    private final List<Post> mNotes = new ArrayList<>();
    private final List<Post> mQuestions = new ArrayList<>();
    private final List<String[]> mFeedback = new ArrayList<>();
    private final Random mRandom = new Random();
    private final Set<String> mFailing = new HashSet<>();
    private final List<String> mUris = new ArrayList<>();
    private int mLatestVersion;
    private int mSeq;

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static CourseApiServer start(int port) throws IOException {
        return new CourseApiServer(port);
    }

    public static void main(String[] args) throws IOException {
        CourseApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    private CourseApiServer(int port) throws IOException {
        InputStream in = CourseApiServer.class.getResourceAsStream("/course-seed.json");
        try {
            mSeed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } finally {
            in.close();
        }
        for (Course c : mSeed.courses) {
            mCourses.put(c.id, c);
            mImages.add(c.cover);
            mImages.add(c.cover2);
            if (c.outline == null) {
                c.outline = new ArrayList<>();
            }
            for (Chapter chapter : c.outline) {
                for (Part part : chapter.parts) {
                    mParts.put(part.id, part);
                }
            }
        }
        for (Teacher t : mSeed.teachers.values()) {
            mImages.add(t.photo);
        }
        mLatestVersion = mSeed.latestVersion;

        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "course-api-server");
                t.setDaemon(true);
                return t;
            }
        });
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this);
        mServer.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String smsCode(String phone) {
        return mCodes.get(phone);
    }

    /** The URI (path and query) of each request received, in order. */
    public synchronized List<String> uris() {
        return new ArrayList<>(mUris);
    }

    /** Feedback received, each as {as_mobile, as_feedtype, as_content}. */
    public synchronized List<String[]> feedback() {
        return new ArrayList<>(mFeedback);
    }

    /** The version the update host offers; a lower installed versionCode gets the update. */
    public synchronized void setLatestVersion(int version) {
        mLatestVersion = version;
    }

    /** Adds a catalogue course: a copy of course copyOf with a new id, name, category and second level. */
    public synchronized void addCourse(String id, String name, String category, String second, String copyOf) {
        Course c = GSON.fromJson(GSON.toJson(mCourses.get(copyOf)), Course.class);
        c.id = id;
        c.name = name;
        c.category = category;
        c.second = second;
        for (Chapter chapter : c.outline) {
            for (Part part : chapter.parts) {
                part.id = id + "-" + part.id;
                mParts.put(part.id, part);
            }
        }
        mCourses.put(id, c);
    }

    /** Whether the course has started (else it can't be bought yet) and whether it is on sale. */
    public synchronized void setCourseState(String id, boolean started, boolean onSale) {
        mCourses.get(id).started = started;
        mCourses.get(id).onSale = onSale;
    }

    /** Dates the student's orders of the course, and their payments, back by this many days. */
    public synchronized void backdateOrders(String studentId, String courseId, int days) {
        for (Order o : mOrders) {
            if (o.studentId.equals(studentId) && o.courseId.equals(courseId)) {
                o.created -= days * DAY;
                o.paid -= o.paid > 0 ? days * DAY : 0;
            }
        }
    }

    /** The next request to this path (e.g. "/MFreeXFapi/student/courselistpage") answers HTTP 500. */
    public synchronized void failNext(String path) {
        mFailing.add(path);
    }

    /** Answers the question with this RowId, as a teacher would on the real server. */
    public synchronized void answer(String questionId, String text) {
        for (Post q : mQuestions) {
            if (q.id.equals(questionId)) {
                q.answer = text;
                q.answered = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            }
        }
    }

    /** Creates the account (if new) without an SMS code and logs it in: returns {rowId, Sign}. */
    public synchronized String[] signUp(String phone, String password) {
        Student s = byPhone(phone);
        if (s == null) {
            s = newStudent(phone, password);
        }
        s.sign = token();
        return new String[]{s.rowId, s.sign};
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? baseUrl() : "http://" + host;
            Map<String, String> p = new HashMap<>();
            readForm(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                readForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            }
            boolean fail;
            synchronized (this) {
                fail = mFailing.remove(path);
                mUris.add(ex.getRequestURI().toString());
            }
            if (fail) {
                reply = new Reply(500, "text/plain", "server error");
            } else if (path.startsWith("/media/") || path.startsWith("/img/") || path.startsWith("/apk/")) {
                reply = file(path);
            } else {
                synchronized (this) {
                    reply = route(path, p, host);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", "server error");
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.cookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", reply.cookie);
        }
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private Reply file(String path) throws IOException {
        String name = path.substring(path.indexOf('/', 1) + 1);
        if (path.startsWith("/media/") && name.endsWith(".mp4")
                && mParts.containsKey(name.substring(0, name.length() - 4))) {
            return new Reply(200, "video/mp4", StubFiles.video(name.substring(0, name.length() - 4)));
        } else if (path.startsWith("/img/") && mImages.contains(name)) {
            return new Reply(200, "image/png", StubFiles.png(name));
        } else if (path.startsWith("/apk/") && name.matches("lorribex-\\d+\\.apk")) {
            int version = Integer.parseInt(name.replaceAll("\\D", ""));
            return new Reply(200, "application/vnd.android.package-archive", StubFiles.apk(version));
        }
        return notFound();
    }

    private Reply route(String path, Map<String, String> p, String host) throws Exception {
        switch (path) {
            case STUDENT + "GetIndexGather":
                return json(home(host));
            case STUDENT + "courselistpage":
                return json(courseList(p.get("category"), p.get("lingual"), null, p.get("orderBy"),
                        p.get("order"), num(p.get("pageIndex")), num(p.get("pageMax")), host));
            case STUDENT + "searchcourse":
                return json(courseList(null, null, p.get("seekKey"), p.get("orderBy"), p.get("order"),
                        num(p.get("pageIndex")), num(p.get("pageMax")), host));
            case STUDENT + "GetCourseDetail":
                return courseDetail(p.get("courseId"), auth(p.get("studentId"), p.get("Sign")), host);
            case STUDENT + "GetCourseOutline":
                return courseOutline(p.get("courseId"), auth(p.get("studentId"), p.get("Sign")));
            case STUDENT + "GetvideoUrl":
                return mParts.containsKey(p.get("PartId"))
                        ? json(host + "/media/" + p.get("PartId") + ".mp4") : notFound();
            case STUDENT + "addfavorite":
            case STUDENT + "delfavorite":
            case STUDENT + "addflower":
            case STUDENT + "removeflower":
                return toggle(path.substring(STUDENT.length()), p);
            case STUDENT + "UpdateLastCharptId":
            case STUDENT + "UpdateCourseProgress":
                return progress(path.endsWith("UpdateLastCharptId"), p);
            case "/ajax/sendcode.aspx":
                return sendCode(p.get("type"), p.get("mobile"));
            case "/ajax/AjaxRegister.aspx":
            case "/ajax/AjaxChangePassword.aspx":
                return json(passwordForm(path.endsWith("AjaxRegister.aspx"), p));
            case "/ajax/AjaxLogin.aspx":
                return login(p.get("sign"));
            case STUDENT + "getuserinformation":
                return json(studentInfo(auth(p.get("rowid"), p.get("sign"))));
            case STUDENT + "UpdateNewValue":
                return json(updateValue(p.get("NewValue"), p.get("lorribexPara")));
            case STUDENT + "feedback":
                mFeedback.add(new String[]{p.get("as_mobile"), p.get("as_feedtype"), p.get("as_content")});
                return json("true");
            case STUDENT + "MobileFaq":
                String faq = mSeed.faq.get(p.get("as_UUROWID"));
                return faq == null ? notFound() : json(faq);
            case "/toapp/ForceUpdateApp.aspx":
                boolean update = num(p.get("version")) < mLatestVersion;
                return json(obj("url", update ? host + "/apk/lorribex-" + mLatestVersion + ".apk" : "",
                        "forceupdate", String.valueOf(update)));
            case STUDENT + "myfavorite":
                return json(favorites(auth(p.get("studentId"), p.get("Sign")), num(p.get("pageIndex")),
                        num(p.get("pageMax")), host));
            case STUDENT + "delorder":
                return json(cancelOrder(auth(p.get("studentId"), p.get("Sign")), p.get("OrderId")));
            case STUDENT + "orderpay":
                return json(orderPay(auth(p.get("studentId"), p.get("Sign")), p.get("OrderId")));
            case STUDENT + "addorderaddress":
                return json(orderAddress(p));
            case STUDENT + "RealTimeUpdate":
                Order o = orderByRowId(p.get("orderid"));
                return text(String.valueOf(o != null && o.studentId.equals(p.get("studentid"))
                        && o.courseId.equals(p.get("ProductId")) && mCourses.get(o.courseId).started
                        && mCourses.get(o.courseId).onSale));
            case "/pay/ComAlipay/AlipayParam.aspx":
                return alipayParam(orderByOrderId(p.get("orderId")));
            case STUDENT + "UpdateAlipayData":
                return json(alipayPaid(orderByOrderId(p.get("as_orderId")), p.get("as_trade_no"),
                        p.get("as_total_fee")));
            case "/Entrace/Dispatch.aspx":
                return dispatch(p.get("FunctionName"), p.get("JsonPara"), host);
            default:
                return notFound();
        }
    }

    // ---- catalogue ----

    private Map<String, Object> home(String host) {
        Map<String, Object> home = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> list : mSeed.home.entrySet()) {
            List<Object> items = new ArrayList<>();
            for (String id : list.getValue()) {
                Course c = mCourses.get(id);
                items.add(obj("productName", c.name, "hour", c.hours, "productID", c.id,
                        "coverurl", img(host, c.cover), "price", c.price));
            }
            home.put(list.getKey(), items);
        }
        return home;
    }

    /** Catalogue courses (those with a category) by category and second level, or by name. */
    private List<Object> courseList(String category, String lingual, String key, String orderBy,
                                    String order, int index, int max, String host) {
        List<Course> found = new ArrayList<>();
        for (Course c : mCourses.values()) {
            if (c.category.isEmpty()
                    || category != null && !category.equals(c.category)
                    || lingual != null && !lingual.isEmpty() && !lingual.equals(c.second)
                    || key != null && !c.name.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT))) {
                continue;
            }
            found.add(c);
        }
        sort(found, orderBy, "desc".equalsIgnoreCase(order));
        List<Object> items = new ArrayList<>();
        for (Course c : page(found, index, max)) {
            items.add(listItem(c, pages(found.size(), max), host));
        }
        return items;
    }

    /** zonghe keeps the seed order, zuijin sorts by date added, xuefen by price. */
    private void sort(List<Course> list, String orderBy, boolean desc) {
        final List<Course> seedOrder = new ArrayList<>(mCourses.values());
        final String by = orderBy == null ? "" : orderBy;
        Collections.sort(list, new Comparator<Course>() {
            @Override
            public int compare(Course a, Course b) {
                int r = 0;
                if (by.equals("zuijin")) {
                    r = a.added.compareTo(b.added);
                } else if (by.equals("xuefen")) {
                    r = Double.compare(Double.parseDouble(a.price), Double.parseDouble(b.price));
                }
                return r != 0 ? r : seedOrder.indexOf(a) - seedOrder.indexOf(b);
            }
        });
        if (desc && !by.isEmpty()) {
            Collections.reverse(list);
        }
    }

    private Map<String, Object> listItem(Course c, int pages, String host) {
        int favorites = 0;
        for (Student s : mStudents.values()) {
            favorites += s.favorites.contains(c.id) ? 1 : 0;
        }
        return obj("pagenum", pages, "ProductName", c.name, "ProductId", c.id, "price", c.price,
                "image", img(host, c.cover), "category", c.category, "hour", c.hours, "validity", c.validity,
                "teachername", teacherNames(c), "favorite", String.valueOf(favorites),
                "flower", String.valueOf(flowerCount(c)));
    }

    private Reply courseDetail(String id, Student s, String host) {
        Course c = mCourses.get(id);
        if (c == null) {
            return notFound();
        }
        List<String> intros = new ArrayList<>();
        List<String> photos = new ArrayList<>();
        for (String name : c.teachers) {
            Teacher t = mSeed.teachers.get(name);
            intros.add(t.introduce);
            photos.add(img(host, t.photo));
        }
        // Bundles holding this course (a bundle's page shows the bundle itself).
        List<Object> big = new ArrayList<>();
        List<Object> parts = new ArrayList<>();
        for (Course b : mCourses.values()) {
            if (b.bundle != null && (b == c || b.bundle.contains(c.id))) {
                big.add(bundleItem(b, host));
                List<Object> members = new ArrayList<>();
                for (Course m : members(b)) {
                    members.add(bundleItem(m, host));
                }
                parts.add(members);
            }
        }
        String last = s == null ? null : s.lastPart.get(c.id);
        return json(obj("courseId", c.id, "courseName", c.name, "cover", img(host, c.cover),
                "cover2", img(host, c.cover2), "price", c.price, "flowers", String.valueOf(flowerCount(c)),
                "classHours", c.hours, "period", c.validity, "signState", bool(s != null),
                "IsOpenGroup", bool(!c.started), "isPermissionCrouse", bool(owns(s, c.id)),
                "isCourseFlowers", bool(s != null && s.flowers.contains(c.id)),
                "favorite", bool(s != null && s.favorites.contains(c.id)),
                "courseIntroduce", c.introduce, "teachingGoal", c.goal, "materialIntroduce", c.material,
                "courseStrength", c.strength, "lastCharptId", last == null ? "" : last,
                "lastCharptName", last == null ? "" : mParts.get(last).name, "teacher", c.teachers,
                "teacherIntroduce", intros, "teacherPath", photos, "CrouseBigList", big, "CrousePartList", parts,
                "IsExpired", bool(expired(s, c.id)), "IsUnShelveGroup", bool(!c.onSale), "IsDelivery", bool(c.delivery),
                "l_RetValueall", new ArrayList<>(), "materialPic", new ArrayList<>()));
    }

    private Map<String, Object> bundleItem(Course c, String host) {
        Map<String, Object> item = listItem(c, 1, host);
        item.put("isOpenCourse", bool(c.started));
        item.put("notOpen", bool(!c.onSale));
        return item;
    }

    private Reply courseOutline(String id, Student s) {
        Course c = mCourses.get(id);
        if (c == null) {
            return notFound();
        }
        boolean bought = owns(s, c.id);
        List<Object> courses = new ArrayList<>();
        List<Object> free = new ArrayList<>();
        for (Course m : members(c)) {
            List<Object> chapters = new ArrayList<>();
            List<Object> samples = new ArrayList<>();
            for (Chapter chapter : m.outline) {
                List<Object> sections = new ArrayList<>();
                for (Part part : chapter.parts) {
                    sections.add(obj("minChapter", part.name, "videoTime", part.time, "uuRowId", part.id,
                            "isFree", bool(part.free)));
                    if (part.free) {
                        samples.add(new String[]{part.id, part.name});
                    }
                }
                chapters.add(obj("chapterName", chapter.name, "CharpterList", sections));
            }
            courses.add(obj("ProductName", m.name, "OutlineList", chapters));
            if (!bought && !samples.isEmpty()) {
                free.add(obj("ProductName", m.name, "PartNameList", samples));
            }
        }
        List<String> seen = new ArrayList<>();
        for (Part part : parts(c)) {
            if (s != null && s.seen.contains(part.id)) {
                seen.add(part.id);
            }
        }
        return json(obj("CourseList", courses, "FreeCourse", free, "isPayed", bought, "SeenPartList", seen));
    }

    // ---- per student: favourites, flowers, progress ----

    private Reply toggle(String call, Map<String, String> p) {
        String id = p.containsKey("studentid") ? p.get("studentid") : p.get("studentId");
        Student s = auth(id, p.get("Sign"));
        String course = p.get("ProductId");
        if (s == null) {
            return json(obj("SignStatus", "false", "struts", "false"));
        }
        boolean done = false;
        if (mCourses.containsKey(course)) {
            if (call.equals("addfavorite")) {
                s.favorites.remove(course);
                s.favorites.add(0, course);
                done = true;
            } else if (call.equals("delfavorite")) {
                done = s.favorites.remove(course);
            } else if (call.equals("addflower")) {
                done = s.flowers.add(course);
            } else {
                done = s.flowers.remove(course);
            }
        }
        return json(obj("SignStatus", "true", "struts", bool(done)));
    }

    private Reply progress(boolean last, Map<String, String> p) {
        Student s = mStudents.get(p.get("as_studentId"));
        String part = p.get("as_chapterId");
        if (s == null || !mCourses.containsKey(p.get("as_courseId")) || !mParts.containsKey(part)) {
            return json("fail");
        }
        if (last) {
            s.lastPart.put(p.get("as_courseId"), part);
        } else {
            s.seen.add(part);
        }
        return json("ok");
    }

    private List<Object> favorites(Student s, int index, int max, String host) {
        List<Object> items = new ArrayList<>();
        if (s == null) {
            return items;
        }
        String pages = String.valueOf(pages(s.favorites.size(), max));
        for (String id : page(s.favorites, index, max)) {
            Course c = mCourses.get(id);
            items.add(obj("pageNum", pages, "ClassID", c.id, "ClassName", c.name, "teachername", teacherNames(c),
                    "validity", c.validity, "classhours", c.hours, "price", c.price, "cover", img(host, c.cover),
                    "IsBoughtCrouse", bool(owns(s, c.id)), "status", bool(!c.started), "Coursestype", "",
                    "ProductBelongTo", "", "IsDelivery", bool(c.delivery)));
        }
        return items;
    }

    // ---- accounts ----

    private Reply sendCode(String type, String phone) {
        if (phone == null || !phone.matches("\\d{5,15}")) {
            return text("invalid phone");
        }
        boolean registered = byPhone(phone) != null;
        if ("sms".equals(type) && registered) {
            return text("registered");
        } else if ("forgetpwdsms".equals(type) && !registered) {
            return text("unregistered");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(phone, code);
        // No SMS is sent here: the code is only kept in mCodes and printed, and tests read it back
        // through smsCode.
        System.out.println("[course-api-server] SMS code for " + phone + ": " + code);
        return text("success");
    }

    /** AjaxRegister and AjaxChangePassword: phone, SMS code, password of 8-29 chars twice. */
    private Map<String, Object> passwordForm(boolean register, Map<String, String> p) {
        String phone = p.get("phone") == null ? "" : p.get("phone");
        String password = p.get("password") == null ? "" : p.get("password");
        Student s = byPhone(phone);
        String message = "";
        if (phone.isEmpty()) {
            message = "Please enter your phone number";
        } else if (register && s != null) {
            message = "This phone number is already registered";
        } else if (!register && s == null) {
            message = "This phone number is not registered";
        } else if (mCodes.get(phone) == null || !mCodes.get(phone).equals(p.get("phonecode"))) {
            message = "Wrong verification code";
        } else if (password.length() < 8 || password.length() > 29) {
            message = "The password must have 8 to 29 characters";
        } else if (!password.equals(p.get("confirmPassword"))) {
            message = "The two passwords differ";
        }
        if (!message.isEmpty()) {
            return obj("success", "false", "message", message, "rowId", "", "Sign", "");
        }
        mCodes.remove(phone);
        if (register) {
            s = newStudent(phone, password);
        } else {
            s.password = password;
        }
        return obj("success", "true", "message", "", "rowId", s.rowId, "Sign", "");
    }

    /** The sign is Base64 (with CR/LF every 76 chars) of {"phone":...,"password":...}. */
    private Reply login(String sign) {
        Student s = null;
        String message;
        try {
            byte[] raw = Base64.getDecoder().decode(sign.replace("\r", "").replace("\n", ""));
            JsonObject user = JsonParser.parseString(new String(raw, StandardCharsets.ISO_8859_1)).getAsJsonObject();
            s = byPhone(user.get("phone").getAsString());
            message = s == null ? "This account is not registered"
                    : s.password.equals(user.get("password").getAsString()) ? "" : "Wrong password";
        } catch (RuntimeException e) {
            message = "Invalid login data";
        }
        if (!message.isEmpty()) {
            return json(obj("success", false, "rowId", "", "Sign", "", "message", message));
        }
        s.sign = token();
        Reply reply = json(obj("success", true, "rowId", s.rowId, "Sign", s.sign, "message", ""));
        reply.cookie = "ASP.NET_SessionId=" + token() + "; path=/; HttpOnly";
        return reply;
    }

    /** Element 0 is the user; element 1 carries the UpdateNewValue tokens in sex and nickname. */
    private List<Object> studentInfo(Student s) {
        List<Object> info = new ArrayList<>();
        if (s != null) {
            int done = 0, open = 0;
            for (Order o : paidOrders(s)) {
                if (percent(s, mCourses.get(o.courseId)) >= 100) {
                    done++;
                } else {
                    open++;
                }
            }
            info.add(obj("code", "", "uurowid", s.rowId, "nomoney", String.valueOf(open), "nickname", s.nickname,
                    "name", "", "sex", s.sex, "mobile", s.phone, "status", true, "money", String.valueOf(done)));
            info.add(obj("code", "", "uurowid", s.rowId, "nomoney", "", "nickname", s.nickToken, "name", "",
                    "sex", s.sexToken, "mobile", "", "status", true, "money", ""));
        }
        return info;
    }

    private String updateValue(String value, String token) {
        for (Student s : mStudents.values()) {
            if (s.nickToken.equals(token)) {
                s.nickname = value == null ? "" : value;
                return "success";
            } else if (s.sexToken.equals(token)) {
                s.sex = value == null ? "" : value;
                return "success";
            }
        }
        return "fail";
    }

    // ---- orders and payment ----

    private Map<String, Object> addOrder(Student s, String courseId) {
        Course c = mCourses.get(courseId);
        if (s == null) {
            return obj("SignStatus", "false", "Massage", "Please log in first");
        } else if (c == null || owns(s, c.id)) {
            return obj("SignStatus", "true", "Massage", c == null ? "No such course" : "You have bought this course",
                    "AliPayId", "", "OrderId", "", "OrderFormatId", "", "ProductName", "", "NeedPayFee", "",
                    "Price", "", "Productid", courseId, "SetOrderTime", "");
        }
        Order order = null;
        for (Order o : mOrders) {
            if (o.studentId.equals(s.rowId) && o.courseId.equals(c.id) && o.paid == 0) {
                order = o;
            }
        }
        if (order == null) {
            order = new Order();
            order.rowId = "r" + (++mSeq);
            order.created = System.currentTimeMillis();
            order.orderId = new SimpleDateFormat("yyyyMMdd").format(new Date(order.created))
                    + String.format("%04d", mSeq);
            order.studentId = s.rowId;
            order.courseId = c.id;
            order.price = c.price;
            // No call ever pays a free order, so it is paid from the start.
            order.paid = isFree(c.price) ? order.created : 0;
            mOrders.add(order);
        }
        return obj("SignStatus", "true", "Massage", "", "AliPayId", "", "OrderId", order.orderId,
                "OrderFormatId", order.rowId, "ProductName", c.name, "NeedPayFee", order.price,
                "Price", order.price, "Productid", c.id, "SetOrderTime", time(order.created));
    }

    private Map<String, Object> cancelOrder(Student s, String rowId) {
        Order o = orderByRowId(rowId);
        if (s == null) {
            return obj("SignStatus", "false", "struts", "false");
        }
        boolean done = o != null && o.studentId.equals(s.rowId) && o.paid == 0 && mOrders.remove(o);
        return obj("SignStatus", "true", "struts", bool(done));
    }

    private List<Object> orderPay(Student s, String rowId) {
        Order o = orderByRowId(rowId);
        List<Object> list = new ArrayList<>();
        if (s == null || o == null || !o.studentId.equals(s.rowId)) {
            list.add(obj("SignStatus", bool(s != null), "IsPayed", "false", "TotalFee", "", "ls_message", "",
                    "message", s == null ? "Please log in first" : "No such order", "DeliveryUser", "",
                    "DeliveryAddress", "", "DeliveryPhone", "", "IsDelivery", "0"));
        } else {
            list.add(obj("SignStatus", "true", "IsPayed", bool(o.paid > 0), "TotalFee", o.price, "ls_message", "",
                    "message", "", "DeliveryUser", o.deliveryUser, "DeliveryAddress", o.deliveryAddress,
                    "DeliveryPhone", o.deliveryPhone, "IsDelivery", mCourses.get(o.courseId).delivery ? "1" : "0"));
        }
        return list;
    }

    private String orderAddress(Map<String, String> p) {
        Order o = orderByRowId(p.get("as_orderid"));
        if (o == null || empty(p.get("as_name")) || empty(p.get("as_mobile")) || empty(p.get("as_address"))) {
            return "false";
        }
        o.deliveryUser = p.get("as_name");
        o.deliveryPhone = p.get("as_mobile");
        o.deliveryAddress = p.get("as_address");
        return "true";
    }

    /** The order string handed to the Alipay SDK, with a digest standing in for the RSA sign. */
    private Reply alipayParam(Order o) throws Exception {
        if (o == null) {
            return notFound();
        }
        String name = mCourses.get(o.courseId).name;
        String content = "partner=\"2088000000000001\"&seller_id=\"pay@course-api.example\"&out_trade_no=\""
                + o.orderId + "\"&subject=\"" + name + "\"&body=\"" + name + "\"&total_fee=\"" + o.price
                + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8));
        String sign = URLEncoder.encode(Base64.getEncoder().encodeToString(digest), "UTF-8");
        return text(content + "&sign=\"" + sign + "\"&sign_type=\"RSA\"");
    }

    private String alipayPaid(Order o, String tradeNo, String fee) {
        if (o == null || fee == null || !fee.matches("[0-9.]+")
                || Double.parseDouble(fee) != Double.parseDouble(o.price)) {
            return "fail";
        }
        if (o.paid == 0) {
            o.paid = System.currentTimeMillis();
            o.tradeNo = tradeNo == null ? "" : tradeNo;
        }
        return "ok";
    }

    // ---- /Entrace/Dispatch.aspx ----

    private Reply dispatch(String function, String para, String host) {
        JsonObject j = para == null || para.trim().isEmpty() ? new JsonObject()
                : JsonParser.parseString(para).getAsJsonObject();
        if ("Category.GetCategory".equals(function)) {
            return json(mSeed.categories);
        }
        Student s = auth(str(j, "StudentId"), str(j, "Sign"));
        String course = str(j, "CourseId");
        switch (function == null ? "" : function) {
            case "MyAccount.GetMyAccount":
                return json(myAccount(s, host));
            case "Student.MyCourses":
            case "Student.MyOrder":
                boolean courses = function.equals("Student.MyCourses");
                if (s == null) {
                    return text("[]");
                }
                List<Order> all = courses ? paidOrders(s) : ordersOf(s);
                int max = j.has("PageMax") ? j.get("PageMax").getAsInt() : 10;
                int pages = pages(all.size(), max);
                List<Object> items = new ArrayList<>();
                for (Order o : page(all, j.has("PageIndex") ? j.get("PageIndex").getAsInt() : 0, max)) {
                    items.add(orderItem(o, courses ? String.valueOf(pages) : pages, "Validity", courses, host));
                }
                return json(items);
            case "Student.AddOrder":
                return json(addOrder(s, course));
            case "Student.AddNote":
            case "Student.AddQuestionAnswer":
                boolean note = function.equals("Student.AddNote");
                if (s == null || !mCourses.containsKey(course)) {
                    return text("");
                }
                Post post = new Post();
                post.id = (note ? "n" : "q") + (++mSeq);
                post.studentId = s.rowId;
                post.courseId = course;
                Part part = mParts.get(str(j, "ChaptId"));
                post.partName = part == null ? "" : part.name;
                post.created = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                post.text = lenientDecode(str(j, note ? "Content" : "Question"));
                post.videoTime = str(j, note ? "NoteVideoTime" : "QuestionVideoTime");
                (note ? mNotes : mQuestions).add(post);
                return text("true");
            case "Student.Note":
            case "Student.GetQuestionAnswer":
                boolean notes = function.equals("Student.Note");
                List<Object> list = new ArrayList<>();
                for (Post p : notes ? mNotes : mQuestions) {
                    if (s == null || !p.studentId.equals(s.rowId) || !p.courseId.equals(course)) {
                        continue;
                    }
                    String text = urlEncode(p.text);
                    list.add(notes ? obj("PartName", p.partName, "CreatedTime", p.created, "Content", text,
                            "uuRowID", p.id, "VideoTime", p.videoTime, "ObjIsDelete", "false")
                            : obj("PartName", p.partName, "Question", text, "CreatedTime", p.created,
                            "Answer", urlEncode(p.answer), "AnswerTime", p.answered, "VideoTime", p.videoTime,
                            "RowId", p.id));
                }
                return json(list);
            case "Student.RemoveNote":
                for (Post p : mNotes) {
                    if (s != null && p.studentId.equals(s.rowId) && p.id.equals(str(j, "NoteId"))) {
                        mNotes.remove(p);
                        return text("true");
                    }
                }
                return text("false");
            default:
                return new Reply(400, "text/plain", "unknown FunctionName");
        }
    }

    private Map<String, Object> myAccount(Student s, String host) {
        List<Object> mine = new ArrayList<>();
        List<Object> recommend = new ArrayList<>();
        if (s != null) {
            for (Order o : paidOrders(s)) {
                mine.add(orderItem(o, "1", "validity", true, host));
            }
            for (Course c : mCourses.values()) {
                if (!c.category.isEmpty() && !owns(s, c.id)) {
                    recommend.add(obj("ProductName", c.name, "PageNum", "1", "ProductId", c.id, "Price", c.price,
                            "Image", img(host, c.cover), "Category", c.category, "Hour", c.hours,
                            "Validity", c.validity, "TeacherName", teacherNames(c),
                            "Flower", String.valueOf(flowerCount(c)), "IsOpenCourse", bool(c.started),
                            "IsDelivery", bool(c.delivery), "IsPermissionCourse", "false"));
                }
            }
        }
        return obj("SignStatus", bool(s != null), "ls_MyCourses", mine, "ls_recommendlist", recommend,
                "ls_Elitelist", new ArrayList<>());
    }

    /** One row of My courses (course = true, dated from payment) or My orders (dated from order). */
    private Map<String, Object> orderItem(Order o, Object pageNum, String validityKey, boolean course, String host) {
        Course c = mCourses.get(o.courseId);
        boolean paid = o.paid > 0;
        long left = paid ? Math.max(0, (deadline(o) - System.currentTimeMillis() + DAY - 1) / DAY) : 0;
        return obj("ProductName", c.name, "PageNum", pageNum, "ProductId", c.id, "Price", o.price,
                "Image", img(host, c.cover), validityKey, c.validity, "Hour", c.hours,
                "DaysRemaining", paid ? String.valueOf(left) : "",
                "Percent", String.valueOf(percent(mStudents.get(o.studentId), c)),
                "SetOrderTime", time(course ? o.paid : o.created),
                "Deadline", paid ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(deadline(o))) : "",
                "Flower", String.valueOf(flowerCount(c)), "IsPay", bool(paid), "IsOpenCourse", bool(c.started),
                "TeacherName", teacherNames(c), "OrderId", o.orderId, "OrderRowId", o.rowId, "PayOrderId", o.tradeNo,
                "IsCanceled", bool(paid && (left == 0 || !c.onSale)), "IsUnShelve", bool(!c.onSale),
                "IsBoughtCrouse", bool(paid), "IsDelivery", bool(c.delivery), "SignStatus", "true");
    }

    // ---- state helpers ----

    private Student auth(String id, String sign) {
        Student s = id == null ? null : mStudents.get(id);
        return s != null && sign != null && !sign.isEmpty() && sign.equals(s.sign) ? s : null;
    }

    private Student byPhone(String phone) {
        for (Student s : mStudents.values()) {
            if (s.phone.equals(phone)) {
                return s;
            }
        }
        return null;
    }

    private Student newStudent(String phone, String password) {
        Student s = new Student();
        s.rowId = "S" + (mStudents.size() + 1);
        s.phone = phone;
        s.password = password;
        s.nickToken = "nk" + token();
        s.sexToken = "sx" + token();
        mStudents.put(s.rowId, s);
        return s;
    }

    private String token() {
        return Long.toHexString(mRandom.nextLong() | Long.MIN_VALUE);
    }

    private List<Course> members(Course c) {
        List<Course> list = new ArrayList<>();
        if (c.bundle == null) {
            list.add(c);
        } else {
            for (String id : c.bundle) {
                list.add(mCourses.get(id));
            }
        }
        return list;
    }

    private List<Part> parts(Course c) {
        List<Part> list = new ArrayList<>();
        for (Course m : members(c)) {
            for (Chapter chapter : m.outline) {
                list.addAll(chapter.parts);
            }
        }
        return list;
    }

    private int percent(Student s, Course c) {
        List<Part> all = parts(c);
        int seen = 0;
        for (Part part : all) {
            seen += s != null && s.seen.contains(part.id) ? 1 : 0;
        }
        return all.isEmpty() ? 0 : seen * 100 / all.size();
    }

    private int flowerCount(Course c) {
        int count = c.flowers;
        for (Student s : mStudents.values()) {
            count += s.flowers.contains(c.id) ? 1 : 0;
        }
        return count;
    }

    /** Paid orders of the student, newest first. */
    private List<Order> paidOrders(Student s) {
        List<Order> list = new ArrayList<>();
        for (Order o : ordersOf(s)) {
            if (o.paid > 0) {
                list.add(o);
            }
        }
        return list;
    }

    private List<Order> ordersOf(Student s) {
        List<Order> list = new ArrayList<>();
        for (Order o : mOrders) {
            if (o.studentId.equals(s.rowId)) {
                list.add(0, o);
            }
        }
        return list;
    }

    /** True when a paid order for the course, or for a bundle holding it, is still valid. */
    private boolean owns(Student s, String courseId) {
        return s != null && purchase(s, courseId, true);
    }

    private boolean expired(Student s, String courseId) {
        return s != null && !owns(s, courseId) && purchase(s, courseId, false);
    }

    private boolean purchase(Student s, String courseId, boolean valid) {
        long now = System.currentTimeMillis();
        for (Order o : paidOrders(s)) {
            Course c = mCourses.get(o.courseId);
            if ((c.id.equals(courseId) || c.bundle != null && c.bundle.contains(courseId))
                    && (deadline(o) > now) == valid) {
                return true;
            }
        }
        return false;
    }

    private long deadline(Order o) {
        return o.paid + Long.parseLong(mCourses.get(o.courseId).validity) * DAY;
    }

    private Order orderByRowId(String rowId) {
        for (Order o : mOrders) {
            if (o.rowId.equals(rowId)) {
                return o;
            }
        }
        return null;
    }

    private Order orderByOrderId(String orderId) {
        for (Order o : mOrders) {
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    private String teacherNames(Course c) {
        return String.join(", ", c.teachers);
    }

    // ---- small helpers ----

    private static <T> List<T> page(List<T> all, int index, int max) {
        max = max <= 0 ? 10 : max;
        int from = Math.max(0, index) * max;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + max));
    }

    private static int pages(int total, int max) {
        max = max <= 0 ? 10 : max;
        return Math.max(1, (total + max - 1) / max);
    }

    private static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static String img(String host, String file) {
        return file == null || file.isEmpty() ? "" : host + "/img/" + file;
    }

    private static String bool(boolean b) {
        return String.valueOf(b);
    }

    private static boolean isFree(String price) {
        return Double.parseDouble(price) == 0;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject j, String key) {
        JsonElement e = j.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** Decodes the %XX sequences the app makes of emoji; '+' and a stray '%' stay as typed. */
    private static String lenientDecode(String s) {
        byte[] in = s.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i++) {
            int hi = i + 2 < in.length ? Character.digit(in[i + 1], 16) : -1;
            int lo = i + 2 < in.length ? Character.digit(in[i + 2], 16) : -1;
            if (in[i] == '%' && hi >= 0 && lo >= 0) {
                out.write(hi * 16 + lo);
                i += 2;
            } else {
                out.write(in[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void readForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(value));
    }

    private static Reply text(String value) {
        return new Reply(200, "text/plain; charset=utf-8", value);
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain", "not found");
    }

    private static class Reply {
        final int code;
        final String type;
        final byte[] body;
        String cookie;

        Reply(int code, String type, String body) {
            this(code, type, body.getBytes(StandardCharsets.UTF_8));
        }

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    // ---- seed and state ----

    private static class Seed {
        JsonObject categories;
        Map<String, Teacher> teachers;
        List<Course> courses;
        Map<String, List<String>> home;
        Map<String, String> faq;
        int latestVersion;
    }

    private static class Teacher {
        String introduce;
        String photo;
    }

    private static class Course {
        String id, name, category, second, price, hours, validity, added;
        List<String> teachers;
        String introduce, goal, material, strength, cover, cover2;
        int flowers;
        boolean delivery, started = true, onSale = true;
        List<String> bundle;
        List<Chapter> outline;
    }

    private static class Chapter {
        String name;
        List<Part> parts;
    }

    private static class Part {
        String id, name, time;
        boolean free;
    }

    private static class Student {
        String rowId, phone, password, nickToken, sexToken;
        String sign = "", nickname = "", sex = "";
        List<String> favorites = new ArrayList<>();
        Set<String> flowers = new HashSet<>();
        Set<String> seen = new LinkedHashSet<>();
        Map<String, String> lastPart = new HashMap<>();
    }

    private static class Order {
        String rowId, orderId, studentId, courseId, price;
        long created, paid;
        String tradeNo = "", deliveryUser = "", deliveryPhone = "", deliveryAddress = "";
    }

    private static class Post {
        String id, studentId, courseId, partName, created, text, videoTime;
        String answer = "", answered = "";
    }
}
