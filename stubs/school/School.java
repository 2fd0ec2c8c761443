// Stand-in for the school's server (and WeChat's sign-in API), used here because the real one can't be had:
// the in-memory state and the rules behind each call of network/ApiService. SchoolServer does the HTTP;
// the seed data comes from seed.json beside this file.
package school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Keeps all the data in memory and applies each API call's rules to it: users, login tokens,
 * account bindings, the category tree, courses with chapters and lessons, memberships, favourites,
 * reviews, orders, messages and notifications. The constructor fills everything from a seed JSON
 * object through load(). Afterwards most entry points are synchronized on this instance and do one
 * of two things: return nested LinkedHashMaps and lists, or throw Fail with the HTTP status,
 * envelope code and message to answer with. Most calls take a User that userForToken resolves from
 * a token. A paid order becomes a membership, which gates lesson study and reviews.
 */
final class School {

    /** A refused call: the HTTP status, the envelope code and the message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        /**
         * The HTTP status to answer with; code goes into the envelope and differs from it only for
         * refuse(), where http is always 200.
         */
        final int http;
        final int code;

        Fail(int http, int code, String message) {
            super(message);
            this.http = http;
            this.code = code;
        }
    }

    /** Answered in the envelope with HTTP 200, as most callers read code and message. */
    static Fail refuse(int code, String message) {
        return new Fail(200, code, message);
    }

    /** Answered as HTTP 500 with {"code":500,"message":...}, where the caller reads the error body. */
    static Fail http500(String message) {
        return new Fail(500, 500, message);
    }

    /**
     * Both the status and the envelope code are 401; logout throws it for a token it does not
     * hold.
     */
    static Fail unauthorized() {
        return new Fail(401, 401, "请先登录");
    }

    static final class User {
        /**
         * Every field holds a string, "" when absent, because s() maps missing seed keys to "" and
         * register fills the rest with "". An empty password means the account has none: login
         * refuses it and setPassword may fill it.
         */
        String id, nickname, mobile, password, avatar, truename, intro, signature, gender, birthday, email;
    }

    static final class Category {
        /**
         * Roots carry parentId "0"; children keep seed order, and every category at any depth is
         * also indexed by id in categories.
         */
        String id, name, icon, parentId;
        final List<Category> children = new ArrayList<>();
    }

    static final class Lesson {
        /**
         * status defaults to "published" and free to "0" at load; only free "1" lets a non-member
         * study the lesson, and only published lessons count toward progress.
         */
        String id, courseId, type, status, free, length, media, title, content;
    }

    static final class Item {
        /**
         * itemType is "chapter" for both chapters and units, with type telling them apart; number
         * counts within each kind (see loadCourse), and lesson is non-null only for lesson rows.
         */
        String itemType, type, title, number;
        Lesson lesson;
    }

    static final class Course {
        String id, title, subtitle, price, originPrice, picture, status, about, audiences, goals, teacher,
                teacherInfo, expiryDay, categoryId;
        /**
         * Raised by one when enrol creates a new membership, never when it renews one; the
         * "popular" sort orders by it.
         */
        int studentNum;
        final List<Item> items = new ArrayList<>();
    }

    static final class Member {
        String userId, courseId;
        /**
         * since is the enrol time in epoch milliseconds; it orders the learning lists newest
         * first.
         */
        long since;
        long deadline; // 0: no time limit
    }

    static final class Review {
        /**
         * rating is 1 to 5 for reviews made by submitReview; createdTime is kept as formatted text
         * and never parsed.
         */
        String userId, courseId, content, createdTime;
        int rating;
    }

    static final class Order {
        /**
         * status is one of "created", "paid" or "cancelled"; totalPrice is the course price copied
         * when the order is made; paidTime stays "" until paymentNotified sets it.
         */
        String id, sn, userId, courseId, status, totalPrice, createdTime, paidTime;
        /**
         * Set by submitReview on all of the user's paid orders of the course.
         */
        boolean reviewed;
    }

    static final class Message {
        /**
         * Grows with every message loaded or sent, so it orders messages where createdTime, kept
         * only to the minute, cannot.
         */
        long seq;
        String fromId, toId, content, createdTime;
        /**
         * Set only on the recipient's side, when conversation() lists the pair's messages.
         */
        boolean read;
    }

    static final class Notification {
        /**
         * An empty userId makes the notification visible to every user (see visible()).
         */
        String id, userId, content, createdTime;
    }

    static final class Sms {
        /**
         * token is handed to the client by sendSmsCode and must come back with the code; sentAt
         * starts the 30-minute window checked by verifySms.
         */
        String code, token;
        long sentAt;
    }

    /**
     * 30 minutes: 30 × 60 × 1000 = 1,800,000 ms.
     */
    private static final long SMS_VALID_MILLIS = 30L * 60 * 1000;
    /**
     * Being long makes days * DAY_MILLIS in enrol a long product: 365 days is 31,536,000,000 ms,
     * beyond the int range.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * URL prefix substituted for every "{base}" in seed strings and used to build avatar,
     * uploaded-file and payment-notify URLs.
     */
    private final String base;
    private final SecureRandom random = new SecureRandom();

    private final List<User> users = new ArrayList<>();
    private final Map<String, String> bindings = new HashMap<>(); // type + "\n" + id -> user id
    /**
     * Tokens come from newToken and only logout removes one, so a user may hold several at once.
     */
    private final Map<String, String> tokens = new HashMap<>(); // token -> user id
    private final List<Category> roots = new ArrayList<>();
    private final Map<String, Category> categories = new HashMap<>();
    private final List<Course> courses = new ArrayList<>();
    private final Map<String, Lesson> lessons = new HashMap<>();
    private final List<Member> members = new ArrayList<>();
    private final Set<String> finished = new HashSet<>(); // user id + "/" + lesson id
    private final Map<String, Long> studySeconds = new HashMap<>(); // user id + "/" + course id
    private final List<String[]> favorites = new ArrayList<>(); // {user id, course id}, oldest first
    private final List<Review> reviews = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Notification> notifications = new ArrayList<>();
    private final List<Map<String, Object>> carousel = new ArrayList<>();
    private final List<String> hotTags = new ArrayList<>();
    private final Map<String, String> pages = new HashMap<>();
    private String terms = "";
    private final Map<String, Sms> sms = new HashMap<>(); // mobile + "|" + type
    private final Set<String> resetAllowed = new HashSet<>(); // mobiles that passed checkSmsCode for a reset
    /**
     * Uploaded bytes keyed by generated names such as "3.jpg"; fileTypes holds the content type
     * under the same name.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();

    /**
     * load raises nextUserId and nextOrderId above the largest seed ids, so new ids never collide
     * with seeded ones.
     */
    private int nextUserId = 1;
    private int nextOrderId = 1;
    /**
     * Feeds the four-digit middle part of order serial numbers in createOrder.
     */
    private int snCounter = 0;
    private long nextMessageSeq = 1;
    private int nextFileId = 1;

    School(String base, JsonObject seed) {
        this.base = base;
        load(seed);
    }

    // ---------------------------------------------------------------- seed

    private String s(JsonObject o, String key) {
        // Missing keys and JSON nulls read as "", so loaded fields are never null; any other value
        // is read as a string with each "{base}" replaced by base.
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.getAsString().replace("{base}", base);
    }

    private void load(JsonObject seed) {
        // Every seed array and the pages object must be present. Sections load in dependency
        // order, with courses before orders, because each order copies its price from
        // course(r.courseId), which must already exist.
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = s(o, "id");
            u.nickname = s(o, "nickname");
            u.mobile = s(o, "mobile");
            u.password = s(o, "password");
            // Only an absent avatar key takes the default; a present key, even a JSON null, goes
            // through s() and may yield "".
            u.avatar = o.has("avatar") ? s(o, "avatar") : defaultAvatar();
            u.truename = s(o, "truename");
            u.intro = s(o, "intro");
            u.signature = s(o, "signature");
            u.gender = o.has("gender") ? s(o, "gender") : "male";
            u.birthday = s(o, "birthday");
            u.email = s(o, "email");
            users.add(u);
            // Seed ids must be decimal integers; with ids 1, 2 and 7, nextUserId ends at 8.
            nextUserId = Math.max(nextUserId, Integer.parseInt(u.id) + 1);
            if (o.has("binds")) {
                for (Map.Entry<String, JsonElement> b : o.getAsJsonObject("binds").entrySet()) {
                    // Binding keys are the type, a newline, then the account id: {"qq": "abc"}
                    // becomes "qq\nabc" mapped to this user.
                    bindings.put(b.getKey() + "\n" + b.getValue().getAsString(), u.id);
                }
            }
        }
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            // Top-level categories get parentId "0"; loadCategory recurses into their children.
            roots.add(loadCategory(e.getAsJsonObject(), "0"));
        }
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            loadCourse(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject o = e.getAsJsonObject();
            Member m = new Member();
            m.userId = s(o, "userId");
            m.courseId = s(o, "courseId");
            // An empty since takes the load time.
            m.since = parseTime(s(o, "since"));
            String deadline = s(o, "deadline");
            // A deadline date is read at 23:59 of that day, so the membership lasts through it;
            // empty or "0" means no limit.
            m.deadline = deadline.isEmpty() || deadline.equals("0") ? 0 : parseTime(deadline + " 23:59");
            members.add(m);
            if (o.has("finished")) {
                for (JsonElement l : o.getAsJsonArray("finished")) {
                    // Finished lessons are keyed user id + "/" + lesson id, without the course.
                    finished.add(m.userId + "/" + l.getAsString());
                }
            }
            if (o.has("studySeconds")) {
                studySeconds.put(m.userId + "/" + m.courseId, o.get("studySeconds").getAsLong());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("favorites")) {
            JsonObject o = e.getAsJsonObject();
            // Kept in seed order, oldest first; myCourses walks the list backwards to show the
            // newest first.
            favorites.add(new String[]{s(o, "userId"), s(o, "courseId")});
        }
        for (JsonElement e : seed.getAsJsonArray("reviews")) {
            JsonObject o = e.getAsJsonObject();
            Review r = new Review();
            r.userId = s(o, "userId");
            r.courseId = s(o, "courseId");
            r.rating = o.get("rating").getAsInt();
            r.content = s(o, "content");
            r.createdTime = s(o, "createdTime");
            reviews.add(r);
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            Order r = new Order();
            r.id = s(o, "id");
            r.sn = s(o, "sn");
            r.userId = s(o, "userId");
            r.courseId = s(o, "courseId");
            r.status = s(o, "status");
            r.reviewed = o.has("reviewed") && o.get("reviewed").getAsBoolean();
            // The order's course must be in the seed: its price becomes the order's totalPrice, so
            // seed orders carry no price of their own.
            r.totalPrice = course(r.courseId).price;
            r.createdTime = s(o, "createdTime");
            r.paidTime = s(o, "paidTime");
            orders.add(r);
            // Like user ids, order ids must be decimal integers so nextOrderId can be raised above
            // them.
            nextOrderId = Math.max(nextOrderId, Integer.parseInt(r.id) + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject o = e.getAsJsonObject();
            Message m = new Message();
            // Seed messages get seq 1, 2, 3… in file order, and that order decides which message
            // is latest in a conversation.
            m.seq = nextMessageSeq++;
            m.fromId = s(o, "fromId");
            m.toId = s(o, "toId");
            m.content = s(o, "content");
            m.createdTime = s(o, "createdTime");
            m.read = o.has("read") && o.get("read").getAsBoolean();
            messages.add(m);
        }
        for (JsonElement e : seed.getAsJsonArray("notifications")) {
            JsonObject o = e.getAsJsonObject();
            Notification n = new Notification();
            n.id = s(o, "id");
            n.userId = s(o, "userId");
            n.content = s(o, "content");
            n.createdTime = s(o, "createdTime");
            notifications.add(n);
        }
        for (JsonElement e : seed.getAsJsonArray("carousel")) {
            JsonObject o = e.getAsJsonObject();
            // Carousel rows are stored as ready response maps and returned unchanged by home().
            carousel.add(map("img", s(o, "img"), "url", s(o, "url"), "type", s(o, "type"), "courseId", s(o, "courseId")));
        }
        for (JsonElement e : seed.getAsJsonArray("hotTags")) {
            hotTags.add(e.getAsString());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pages").entrySet()) {
            // Page bodies get the same "{base}" substitution as s(); page(name) hands them out.
            pages.put(e.getKey(), e.getValue().getAsString().replace("{base}", base));
        }
        terms = s(seed, "terms");
    }

    private Category loadCategory(JsonObject o, String parentId) {
        Category c = new Category();
        c.id = s(o, "id");
        c.name = s(o, "name");
        c.icon = s(o, "icon");
        c.parentId = parentId;
        // Every category at every depth is indexed here, so courses() can start from any id, not
        // only a root.
        categories.put(c.id, c);
        if (o.has("children")) {
            for (JsonElement e : o.getAsJsonArray("children")) {
                c.children.add(loadCategory(e.getAsJsonObject(), c.id));
            }
        }
        return c;
    }

    /**
     * Adds a course after construction under the same lock as the other public calls; loadCourse
     * itself takes no lock because the constructor calls it.
     */
    synchronized void addCourse(JsonObject o) {
        loadCourse(o);
    }

    private void loadCourse(JsonObject o) {
        Course c = new Course();
        c.id = s(o, "id");
        c.title = s(o, "title");
        c.subtitle = s(o, "subtitle");
        c.price = s(o, "price");
        // Without originPrice, the course shows its price as the original one.
        c.originPrice = o.has("originPrice") ? s(o, "originPrice") : c.price;
        c.picture = s(o, "picture");
        c.status = s(o, "status");
        c.about = s(o, "about");
        c.audiences = s(o, "audiences");
        c.goals = s(o, "goals");
        c.teacher = s(o, "teacher");
        c.teacherInfo = s(o, "teacherInfo");
        c.expiryDay = s(o, "expiryDay");
        c.categoryId = s(o, "categoryId");
        // studentNum is required in the seed; after that, enrol maintains it.
        c.studentNum = o.get("studentNum").getAsInt();
        // Chapters and lessons are numbered through the whole course, units within their chapter.
        // For example, chapter, unit, lesson, unit, lesson, chapter, unit gives chapter 1, unit 1,
        // lesson 1, unit 2, lesson 2, chapter 2, unit 1.
        int chapter = 0;
        int unit = 0;
        int lessonNumber = 0;
        JsonArray items = o.getAsJsonArray("items");
        for (JsonElement e : items) {
            JsonObject io = e.getAsJsonObject();
            Item item = new Item();
            // The item's kind follows the first of the keys chapter or unit that it has; an item
            // with neither must carry a lesson object.
            if (io.has("chapter")) {
                item.itemType = "chapter";
                item.type = "chapter";
                item.title = s(io, "chapter");
                item.number = String.valueOf(++chapter);
                // A new chapter restarts unit numbering, but not lesson numbering.
                unit = 0;
            } else if (io.has("unit")) {
                item.itemType = "chapter";
                item.type = "unit";
                item.title = s(io, "unit");
                item.number = String.valueOf(++unit);
            } else {
                JsonObject lo = io.getAsJsonObject("lesson");
                Lesson l = new Lesson();
                l.id = s(lo, "id");
                l.courseId = c.id;
                l.type = s(lo, "type");
                l.status = lo.has("status") ? s(lo, "status") : "published";
                l.free = lo.has("free") ? s(lo, "free") : "0";
                l.length = s(lo, "length");
                l.media = s(lo, "media");
                l.title = s(lo, "title");
                l.content = s(lo, "content");
                // Lessons are indexed by id alone, so finishLesson and recordStudyTime find them
                // without a course lookup.
                lessons.put(l.id, l);
                item.itemType = "lesson";
                item.type = "lesson";
                item.title = l.title;
                item.number = String.valueOf(++lessonNumber);
                item.lesson = l;
            }
            c.items.add(item);
        }
        courses.add(c);
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> map(Object... kv) {
        // Takes alternating String keys and values, so the count must be even; LinkedHashMap keeps
        // keys in call order, e.g. map("a", 1, "b", 2) gives {a=1, b=2}.
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String now(String pattern) {
        // A new SimpleDateFormat each call, as instances of that class are not meant to be shared
        // between threads; times use the JVM's default zone.
        return new SimpleDateFormat(pattern, Locale.US).format(new java.util.Date());
    }

    static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new java.util.Date(millis));
    }

    private static long parseTime(String text) {
        // Only seed data comes through here: empty text means now, and unparsable text stops the
        // load with the offending value in the message.
        if (text.isEmpty()) {
            return System.currentTimeMillis();
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("seed time " + text, e);
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static int toInt(String s, int fallback) {
        try {
            // Trims first, so " 12 " gives 12; null, "abc" and out-of-range numbers all give
            // fallback.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The [start, start+limit) slice of a list; a missing or non-positive limit takes the default. */
    static <T> List<T> page(List<T> all, String start, String limit, int defaultLimit) {
        // A negative or unreadable start becomes 0. With 25 items, start "20" and limit "0" (so
        // the default, say 10), from is 20 and count is 10, giving items 20 to 24. A start at or
        // past the end gives an empty list, and the result is always a copy.
        int from = Math.max(0, toInt(nz(start), 0));
        int count = toInt(nz(limit), defaultLimit);
        if (count <= 0) {
            count = defaultLimit;
        }
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }

    String randomDigits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // Decimal digits with leading zeros kept, so randomDigits(6) may give "004917".
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    String randomHex(int bytes) {
        byte[] raw = new byte[bytes];
        random.nextBytes(raw);
        StringBuilder b = new StringBuilder();
        for (byte x : raw) {
            // Two lowercase hex characters per byte: 16 bytes give 32 characters.
            b.append(String.format("%02x", x & 0xff));
        }
        return b.toString();
    }

    private String defaultAvatar() {
        return base + "img/avatar_default.png";
    }

    private User user(String id) {
        for (User u : users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    private User userByNickname(String nickname) {
        for (User u : users) {
            if (u.nickname.equals(nickname)) {
                return u;
            }
        }
        return null;
    }

    private User userByMobile(String mobile) {
        for (User u : users) {
            // Users without a mobile never match, so an empty mobile finds nobody.
            if (!u.mobile.isEmpty() && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private Course course(String id) {
        for (Course c : courses) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private Course existingCourse(String id) {
        // A null id becomes "" and, like any unknown id, is refused with envelope code 404.
        Course c = course(nz(id));
        if (c == null) {
            throw refuse(404, "课程不存在");
        }
        return c;
    }

    private static boolean isFree(Course c) {
        // Compares by value, not scale, so "0" and "0.00" are both free; price must be a decimal
        // number or this throws.
        return new BigDecimal(c.price).signum() == 0;
    }

    private Member member(String userId, String courseId) {
        for (Member m : members) {
            if (m.userId.equals(userId) && m.courseId.equals(courseId)) {
                return m;
            }
        }
        return null;
    }

    private static boolean expired(Member m) {
        // A deadline of 0 never expires; otherwise the membership is expired from the millisecond
        // after its deadline.
        return m.deadline != 0 && System.currentTimeMillis() > m.deadline;
    }

    /** Makes the user a member of the course, or renews an expired or time-limited membership. */
    private void enrol(String userId, Course c) {
        // A new membership raises studentNum once; an existing one is renewed from now. With
        // expiryDay "30", the deadline is since + 30 × 86,400,000 = since + 2,592,000,000 ms; "",
        // "0" or a non-number gives 0, meaning no limit.
        Member m = member(userId, c.id);
        if (m == null) {
            m = new Member();
            m.userId = userId;
            m.courseId = c.id;
            members.add(m);
            c.studentNum++;
        }
        m.since = System.currentTimeMillis();
        int days = toInt(c.expiryDay, 0);
        m.deadline = days > 0 ? m.since + days * DAY_MILLIS : 0;
    }

    private boolean favorited(String userId, String courseId) {
        for (String[] f : favorites) {
            if (f[0].equals(userId) && f[1].equals(courseId)) {
                return true;
            }
        }
        return false;
    }

    private List<Lesson> publishedLessons(Course c) {
        // Keeps item order, skipping chapter and unit rows and any lesson not "published".
        List<Lesson> list = new ArrayList<>();
        for (Item i : c.items) {
            if (i.lesson != null && "published".equals(i.lesson.status)) {
                list.add(i.lesson);
            }
        }
        return list;
    }

    private int learnedPercent(String userId, Course c) {
        List<Lesson> list = publishedLessons(c);
        if (list.isEmpty()) {
            return 0;
        }
        int done = 0;
        for (Lesson l : list) {
            if (finished.contains(userId + "/" + l.id)) {
                done++;
            }
        }
        // Integer division rounds down: 2 of 3 published lessons gives 66, and 100 needs every
        // published lesson finished.
        return done * 100 / list.size();
    }

    private String bindingOf(String userId, String type) {
        for (Map.Entry<String, String> e : bindings.entrySet()) {
            // Matching the type plus the newline keeps type "q" from matching a "qq\n…" key; the
            // whole key is returned so callers can remove it.
            if (e.getValue().equals(userId) && e.getKey().startsWith(type + "\n")) {
                return e.getKey();
            }
        }
        return null;
    }

    /** Binds (type, id) to the user, replacing the user's earlier account of that type. */
    private void bind(User u, String type, String id) {
        // The ownership check comes before the user's old binding is removed, so a refused bind
        // leaves it in place; rebinding the same key to the same user removes and re-adds it.
        String key = type + "\n" + id;
        String owner = bindings.get(key);
        if (owner != null && !owner.equals(u.id)) {
            throw http500("该账号已绑定其他用户");
        }
        String old = bindingOf(u.id, type);
        if (old != null) {
            bindings.remove(old);
        }
        bindings.put(key, u.id);
    }

    private String newToken(User u) {
        // Each login gets a fresh 32-character token; the user's earlier tokens stay valid.
        String token = randomHex(16);
        tokens.put(token, u.id);
        return token;
    }

    private Map<String, Object> courseSummary(Course c) {
        // The student count goes out as a string under "num".
        return map("id", c.id, "title", c.title, "picture", c.picture, "price", c.price,
                "num", String.valueOf(c.studentNum));
    }

    private Map<String, Object> orderCourse(Course c) {
        return map("id", c.id, "title", c.title, "teacher", c.teacher, "picture", c.picture, "price", c.price,
                "status", c.status);
    }

    // ---------------------------------------------------------------- accounts

    synchronized User userForToken(String token) {
        // Gives null both for a missing token and for one not in tokens.
        if (token == null || token.isEmpty()) {
            return null;
        }
        String id = tokens.get(token);
        return id == null ? null : user(id);
    }

    synchronized Map<String, Object> sendSmsCode(String type, String mobile) {
        // Checks run in this order: type, then mobile format (exactly 11 digits beginning with 1),
        // then whether the mobile's registration fits the type.
        if (nz(type).isEmpty()) {
            throw refuse(400, "缺少验证码类型");
        }
        if (!nz(mobile).matches("1\\d{10}")) {
            throw refuse(400, "手机号格式不正确");
        }
        boolean registered = userByMobile(mobile) != null;
        // Register and bind codes need an unused mobile and change-password codes a registered
        // one; any other type is sent without this check.
        if (("sms_register".equals(type) || "sms_bind".equals(type)) && registered) {
            throw refuse(400, "该手机号已被注册");
        }
        if ("sms_change_password".equals(type) && !registered) {
            throw refuse(400, "该手机号未注册");
        }
        Sms s = new Sms();
        s.code = randomDigits(6);
        s.token = randomHex(12);
        s.sentAt = System.currentTimeMillis();
        // A new send replaces the earlier code and token for this mobile and type, so only the
        // latest pair verifies.
        sms.put(mobile + "|" + type, s);
        // The code is written only to standard output here; smsCode() is the other way to read it.
        System.out.println("[school] SMS code for " + mobile + " (" + type + "): " + s.code);
        return map("token", s.token);
    }

    synchronized String smsCode(String mobile, String type) {
        // The latest code for this mobile and type, or null if none was sent or it has been
        // consumed.
        Sms s = sms.get(mobile + "|" + type);
        return s == null ? null : s.code;
    }

    private void verifySms(String mobile, String type, String code, String token) {
        // Checks the token, then the age, then the code, each with its own refusal; a correct code
        // sent 31 minutes ago still fails as expired. Verifying does not consume the code:
        // register, updateMobile and resetPassword remove it themselves.
        Sms s = sms.get(nz(mobile) + "|" + nz(type));
        if (s == null || !s.token.equals(token)) {
            throw refuse(400, "请先获取验证码");
        }
        if (System.currentTimeMillis() - s.sentAt > SMS_VALID_MILLIS) {
            throw refuse(400, "验证码已过期");
        }
        if (!s.code.equals(code)) {
            throw refuse(400, "验证码错误");
        }
    }

    synchronized void checkSmsCode(String mobile, String code, String type, String token) {
        verifySms(mobile, type, code, token);
        // Only a change-password check is remembered, allowing one later resetPassword for this
        // mobile; other types are just verified.
        if ("sms_change_password".equals(type)) {
            resetAllowed.add(mobile);
        }
    }

    synchronized Map<String, Object> register(String mobile, String nickname, String password, String code,
                                              String type, String smsToken, String bindType, String bindId,
                                              String avatar) {
        // The SMS check comes first, so every refusal below requires a valid code and token.
        verifySms(mobile, type, code, smsToken);
        // With both a bind type and a bind id, the password may be empty; such an account then
        // signs in through bindLogin.
        boolean withBind = !nz(bindType).isEmpty() && !nz(bindId).isEmpty();
        if (nz(nickname).trim().isEmpty()) {
            throw refuse(400, "请输入用户名");
        }
        if (nz(password).isEmpty() && !withBind) {
            throw refuse(400, "请输入密码");
        }
        if (userByNickname(nickname) != null) {
            // A taken nickname is answered as HTTP 500, unlike the envelope refusals around it.
            throw http500("此用户名已被占用");
        }
        if (userByMobile(mobile) != null) {
            throw refuse(400, "该手机号已被注册");
        }
        if (withBind && bindings.containsKey(bindType + "\n" + bindId)) {
            throw http500("该账号已绑定其他用户");
        }
        // The code is consumed only after every check has passed, so a refused registration can
        // retry with the same code.
        sms.remove(mobile + "|" + type);
        User u = new User();
        // Ids continue from the largest seen, as strings: after seed ids up to 7, the first
        // registration gets "8".
        u.id = String.valueOf(nextUserId++);
        u.nickname = nickname;
        u.mobile = mobile;
        u.password = nz(password);
        u.avatar = nz(avatar).isEmpty() ? defaultAvatar() : avatar;
        u.truename = "";
        u.intro = "";
        u.signature = "";
        u.gender = "male";
        u.birthday = "";
        u.email = "";
        users.add(u);
        if (withBind) {
            bindings.put(bindType + "\n" + bindId, u.id);
        }
        // The new user is signed in at once with a fresh token.
        return map("nickname", u.nickname, "token", newToken(u), "mediumAvatar", u.avatar);
    }

    private Map<String, Object> loginData(User u) {
        return map("token", newToken(u), "user", map("id", u.id, "nickname", u.nickname,
                "smallAvatar", u.avatar, "mediumAvatar", u.avatar));
    }

    /** Login by nickname or mobile; with type and id it also binds that account to the user. */
    synchronized Map<String, Object> login(String name, String password, String type, String id) {
        // Tries the name as a nickname first, then as a mobile, so a nickname wins if it equals
        // another user's mobile.
        User u = userByNickname(nz(name));
        if (u == null) {
            u = userByMobile(nz(name));
        }
        // Accounts without a password can never sign in here, whatever is sent; an unknown name
        // and a wrong password give the same HTTP 500.
        if (u == null || u.password.isEmpty() || !u.password.equals(password)) {
            throw http500("账号或密码错误");
        }
        if (!nz(type).isEmpty() && !nz(id).isEmpty()) {
            // Binding happens only after the password has matched; it can still fail if that
            // account is bound to another user.
            bind(u, type, id);
        }
        return loginData(u);
    }

    synchronized Map<String, Object> bindLogin(String type, String id) {
        if (nz(type).isEmpty() || nz(id).isEmpty()) {
            throw refuse(400, "缺少账号类型或账号");
        }
        String userId = bindings.get(type + "\n" + id);
        // An unbound account answers bind "0" with no token; a bound one answers bind "1" followed
        // by the login token and user.
        if (userId == null) {
            return map("bind", "0");
        }
        Map<String, Object> data = loginData(user(userId));
        Map<String, Object> result = map("bind", "1");
        result.putAll(data);
        return result;
    }

    synchronized Map<String, Object> logout(String token) {
        // Removes only this token; a missing or unknown one is answered as 401.
        if (tokens.remove(nz(token)) == null) {
            throw unauthorized();
        }
        return map("success", Boolean.TRUE);
    }

    synchronized void resetPassword(String mobile, String password) {
        User u = userByMobile(nz(mobile));
        if (u == null) {
            throw refuse(400, "该手机号未注册");
        }
        // Needs an earlier checkSmsCode of type sms_change_password for this exact mobile string.
        if (!resetAllowed.contains(mobile)) {
            throw refuse(400, "请先验证手机号");
        }
        if (nz(password).isEmpty()) {
            throw refuse(400, "请输入新密码");
        }
        // The permission and the code are both consumed, so each reset needs a fresh verification.
        resetAllowed.remove(mobile);
        sms.remove(mobile + "|sms_change_password");
        u.password = password;
    }

    synchronized Map<String, Object> userInfo(User u) {
        // Bindings and the password are reported only as "1"/"0" flags, never as values; only the
        // "qq" and "weixinweb" binding types are reported.
        return map("id", u.id, "nickname", u.nickname, "intro", u.intro, "signature", u.signature,
                "truename", u.truename, "gender", u.gender, "birthday", u.birthday, "email", u.email,
                "mobile", u.mobile,
                "qqBind", bindingOf(u.id, "qq") != null ? "1" : "0",
                "wxBind", bindingOf(u.id, "weixinweb") != null ? "1" : "0",
                "password", u.password.isEmpty() ? "0" : "1",
                "smallAvatar", u.avatar, "mediumAvatar", u.avatar);
    }

    synchronized void updateNickname(User u, String nickname) {
        if (nz(nickname).trim().isEmpty()) {
            throw refuse(400, "请输入用户名");
        }
        User other = userByNickname(nickname);
        // Keeping one's own nickname is allowed; only another user holding it is refused.
        if (other != null && other != u) {
            throw http500("此用户名已被占用");
        }
        u.nickname = nickname;
    }

    synchronized void updatePassword(User u, String newPassword, String currentPassword) {
        // An account without a password cannot use this; setPassword is its only way to get one.
        if (u.password.isEmpty() || !u.password.equals(currentPassword)) {
            throw refuse(400, "当前密码错误");
        }
        if (nz(newPassword).isEmpty()) {
            throw refuse(400, "请输入新密码");
        }
        u.password = newPassword;
    }

    synchronized void setPassword(User u, String password) {
        // Works only while no password is set, e.g. for an account registered through a binding.
        if (!u.password.isEmpty()) {
            throw refuse(400, "已设置过密码");
        }
        if (nz(password).isEmpty()) {
            throw refuse(400, "请输入密码");
        }
        u.password = password;
    }

    /** Confirms the user's present mobile, or sets one when the user has none. */
    synchronized void setMobile(User u, String mobile) {
        // With no mobile on the account, the given one is set after format and uniqueness checks;
        // otherwise the call only confirms it equals the present mobile and changes nothing.
        if (u.mobile.isEmpty()) {
            if (!nz(mobile).matches("1\\d{10}")) {
                throw refuse(400, "手机号格式不正确");
            }
            if (userByMobile(mobile) != null) {
                throw refuse(400, "该手机号已被注册");
            }
            u.mobile = mobile;
        } else if (!u.mobile.equals(mobile)) {
            throw refuse(400, "原手机号不正确");
        }
    }

    synchronized void updateMobile(User u, String code, String mobile, String smsToken, String type) {
        // The code must have been sent to the new mobile; keeping one's own mobile passes the
        // uniqueness check.
        verifySms(mobile, type, code, smsToken);
        User other = userByMobile(mobile);
        if (other != null && other != u) {
            throw refuse(400, "该手机号已被注册");
        }
        sms.remove(mobile + "|" + type);
        u.mobile = mobile;
    }

    synchronized void updateSetting(User u, String field, String value) {
        String v = nz(value);
        // Only these five fields change here; nickname, mobile and password have their own calls,
        // and any other name, email included, is refused.
        if ("truename".equals(field)) {
            u.truename = v;
        } else if ("intro".equals(field)) {
            u.intro = v;
        } else if ("signature".equals(field)) {
            u.signature = v;
        } else if ("gender".equals(field)) {
            // Gender must be exactly "male" or "female", case included.
            if (!v.equals("male") && !v.equals("female")) {
                throw refuse(400, "性别只能是 male 或 female");
            }
            u.gender = v;
        } else if ("birthday".equals(field)) {
            u.birthday = v;
        } else {
            throw refuse(400, "不能修改的字段: " + nz(field));
        }
    }

    synchronized void bindAccount(User u, String type, String id) {
        if (nz(type).isEmpty() || nz(id).isEmpty()) {
            // Missing arguments are answered as HTTP 500 here, whereas bindLogin refuses the same
            // case in the envelope.
            throw http500("缺少账号类型或账号");
        }
        bind(u, type, id);
    }

    synchronized void unbindAccount(User u, String type) {
        String key = bindingOf(u.id, nz(type));
        // An empty type is refused as well, not only an absent binding.
        if (key == null || nz(type).isEmpty()) {
            throw refuse(400, "未绑定该账号");
        }
        bindings.remove(key);
    }

    /** Stores an uploaded picture and makes it the user's avatar; answers the URL that serves it. */
    synchronized String uploadAvatar(User u, String filename, byte[] bytes) {
        String ext = "png";
        // The extension after the last dot is lower-cased and stripped to a-z and 0-9: "Me.JPG"
        // gives "jpg", while "photo" or "photo." keeps "png".
        int dot = filename.lastIndexOf('.');
        if (dot >= 0 && dot < filename.length() - 1) {
            ext = filename.substring(dot + 1).toLowerCase(Locale.US).replaceAll("[^a-z0-9]", "");
        }
        // Names are a running number plus the extension, e.g. "4.jpg", so repeated uploads never
        // overwrite one another.
        String name = (nextFileId++) + "." + ext;
        files.put(name, bytes);
        // jpg/jpeg, gif and webp get their own content type; any other extension is served as
        // image/png.
        fileTypes.put(name, ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                : ext.equals("gif") ? "image/gif" : ext.equals("webp") ? "image/webp" : "image/png");
        // The new URL replaces the old avatar, whose stored bytes remain in files.
        u.avatar = base + "files/avatar/" + name;
        return u.avatar;
    }

    synchronized byte[] file(String name) {
        // Null for a name never uploaded.
        return files.get(name);
    }

    synchronized String fileType(String name) {
        return fileTypes.get(name);
    }

    // ---------------------------------------------------------------- home, categories, courses

    synchronized Map<String, Object> home() {
        // Builds two views of the tree: a flat list of roots, and the roots with two levels below
        // them; deeper categories appear only in categoryTree().
        List<Object> rootList = new ArrayList<>();
        List<Object> categoryList = new ArrayList<>();
        for (Category r : roots) {
            rootList.add(map("id", r.id, "name", r.name, "icon", r.icon));
            List<Object> children = new ArrayList<>();
            for (Category c : r.children) {
                List<Object> leaves = new ArrayList<>();
                for (Category l : c.children) {
                    leaves.add(map("id", l.id, "name", l.name));
                }
                children.add(map("id", c.id, "name", c.name, "children", leaves));
            }
            categoryList.add(map("id", r.id, "name", r.name, "children", children));
        }
        return map("rootcategories", rootList, "carousel", carousel, "categories", categoryList);
    }

    synchronized List<Object> categoryTree() {
        List<Object> list = new ArrayList<>();
        for (Category r : roots) {
            list.add(categoryJson(r));
        }
        return list;
    }

    private Map<String, Object> categoryJson(Category c) {
        Map<String, Object> m = map("id", c.id, "name", c.name, "parentId", c.parentId);
        // The icon key is left out for categories without one, while the recursion goes to any
        // depth.
        if (!c.icon.isEmpty()) {
            m.put("icon", c.icon);
        }
        List<Object> children = new ArrayList<>();
        for (Category child : c.children) {
            children.add(categoryJson(child));
        }
        m.put("children", children);
        return m;
    }

    synchronized List<Object> tags() {
        List<Object> list = new ArrayList<>();
        for (String t : hotTags) {
            list.add(map("name", t));
        }
        return list;
    }

    synchronized Map<String, Object> terms() {
        return map("user_terms_body", terms);
    }

    synchronized String page(String name) {
        // Null for a page name not in the seed.
        return pages.get(name);
    }

    private void collect(Category c, Set<String> ids) {
        // Adds the category itself, then every descendant.
        ids.add(c.id);
        for (Category child : c.children) {
            collect(child, ids);
        }
    }

    /** Open courses in the category (or any below it) whose title holds q, sorted, one page of them. */
    synchronized Map<String, Object> courses(String categoryId, String start, String limit, String sort, String q) {
        Set<String> ids = null;
        // ids stays null when no category is given, meaning no filter; an unknown category id
        // gives an empty set, so nothing matches.
        if (!nz(categoryId).isEmpty()) {
            ids = new HashSet<>();
            Category c = categories.get(categoryId);
            if (c != null) {
                collect(c, ids);
            }
        }
        // Case-insensitive substring match on the title; an empty or blank q matches every course.
        String word = nz(q).trim().toLowerCase(Locale.ROOT);
        List<Course> matches = new ArrayList<>();
        for (Course c : courses) {
            // Closed courses never appear in listings, though courseDetail still serves them.
            if ("closed".equals(c.status)) {
                continue;
            }
            if (ids != null && !ids.contains(c.categoryId)) {
                continue;
            }
            if (!word.isEmpty() && !c.title.toLowerCase(Locale.ROOT).contains(word)) {
                continue;
            }
            matches.add(c);
        }
        // Collections.sort is stable, so ties keep seed order; any sort value other than popular,
        // priceAsc or priceDesc leaves seed order.
        if ("popular".equals(sort)) {
            Collections.sort(matches, new Comparator<Course>() {
                @Override
                public int compare(Course a, Course b) {
                    return Integer.compare(b.studentNum, a.studentNum);
                }
            });
        } else if ("priceAsc".equals(sort) || "priceDesc".equals(sort)) {
            final int sign = "priceAsc".equals(sort) ? 1 : -1;
            Collections.sort(matches, new Comparator<Course>() {
                @Override
                public int compare(Course a, Course b) {
                    // Prices compare as decimals, so "9.9" sorts below "10"; priceDesc just flips
                    // the sign.
                    return sign * new BigDecimal(a.price).compareTo(new BigDecimal(b.price));
                }
            });
        }
        List<Object> resources = new ArrayList<>();
        // Eighteen per page by default; total below counts all matches before paging, as a string.
        for (Course c : page(matches, start, limit, 18)) {
            resources.add(courseSummary(c));
        }
        return map("total", String.valueOf(matches.size()), "resources", resources);
    }

    synchronized Map<String, Object> courseDetail(User u, String courseId) {
        Course c = existingCourse(courseId);
        // Anonymous callers are allowed; they get member false and hasFavorited false.
        Member m = u == null ? null : member(u.id, c.id);
        // deadline is a date only when the membership has expired; an active, unlimited or absent
        // membership gives "0".
        String deadline = m != null && expired(m) ? format(m.deadline, "yyyy-MM-dd") : "0";
        Map<String, Object> course = map("id", c.id, "title", c.title, "subtitle", c.subtitle, "price", c.price,
                "originPrice", c.originPrice, "middlePicture", c.picture, "status", c.status, "about", c.about,
                "audiences", c.audiences, "goals", c.goals, "teacherInfo", c.teacherInfo,
                "studentNum", String.valueOf(c.studentNum), "teacher", c.teacher, "expiryDay", c.expiryDay);
        // member is true for any membership, expired or not.
        return map("member", m != null, "hasFavorited", u != null && favorited(u.id, c.id), "deadline", deadline,
                "course", course);
    }

    synchronized List<Object> units(User u, String courseId) {
        Course c = existingCourse(courseId);
        List<Object> list = new ArrayList<>();
        for (Item i : c.items) {
            // Every item gives a row, but only lesson rows carry data. Their learnStatus is
            // "finished" for the caller's finished lessons and "" otherwise or when anonymous.
            Map<String, Object> row = map("itemType", i.itemType, "type", i.type, "title", i.title, "number", i.number);
            if (i.lesson != null) {
                Lesson l = i.lesson;
                boolean done = u != null && finished.contains(u.id + "/" + l.id);
                row.put("data", map("id", l.id, "type", l.type, "status", l.status, "free", l.free,
                        "learnStatus", done ? "finished" : "", "length", l.length, "media", l.media,
                        "title", l.title, "content", l.content));
            }
            list.add(row);
        }
        return list;
    }

    synchronized void joinCourse(User u, String courseId) {
        Course c = existingCourse(courseId);
        if ("closed".equals(c.status)) {
            throw refuse(400, "课程已关闭");
        }
        // Only free courses are joined directly; paid ones become memberships through an order and
        // paymentNotified. Joining again renews the membership.
        if (!isFree(c)) {
            throw refuse(400, "付费课程需购买后学习");
        }
        enrol(u.id, c);
    }

    /** A lesson the user may study: published, and free or in a course the user is an unexpired member of. */
    private Lesson studyable(User u, Lesson l) {
        // Even a free lesson must be published; membership is required only when free is not "1",
        // and an expired membership counts as none.
        if (!"published".equals(l.status)) {
            throw refuse(400, "课时未发布");
        }
        Member m = member(u.id, l.courseId);
        if (!"1".equals(l.free) && (m == null || expired(m))) {
            throw refuse(403, "请先加入课程");
        }
        return l;
    }

    synchronized void finishLesson(User u, String courseId, String lessonId) {
        Lesson l = lessons.get(nz(lessonId));
        // The lesson must belong to the named course; finishing it twice has no further effect.
        if (l == null || !l.courseId.equals(courseId)) {
            throw refuse(404, "课时不存在");
        }
        studyable(u, l);
        finished.add(u.id + "/" + l.id);
    }

    /** Adds the seconds studied in a lesson to the user's time in its course. */
    synchronized void recordStudyTime(User u, String lessonId, String seconds) {
        Lesson l = lessons.get(nz(lessonId));
        if (l == null) {
            throw refuse(404, "课时不存在");
        }
        long secs;
        try {
            // Long.parseLong throws NumberFormatException for null too, so a missing value is
            // refused the same way as "abc".
            secs = Long.parseLong(seconds);
        } catch (NumberFormatException e) {
            throw refuse(400, "学习时长有误");
        }
        // Zero and negative seconds are refused; two calls with "90" add up to 180 seconds, which
        // myCourses shows as 3 minutes.
        if (secs <= 0) {
            throw refuse(400, "学习时长有误");
        }
        // Study rights are checked after parsing, so a malformed value is refused before
        // membership is looked at.
        studyable(u, l);
        String key = u.id + "/" + l.courseId;
        Long old = studySeconds.get(key);
        studySeconds.put(key, (old == null ? 0 : old) + secs);
    }

    synchronized void favoriteCourse(User u, String courseId, String method) {
        Course c = existingCourse(courseId);
        // Method "delete" removes the course; an empty or missing method adds it once, so adding
        // again changes nothing; any other value is refused.
        if ("delete".equals(method)) {
            removeFavorite(u.id, c.id);
        } else if (nz(method).isEmpty()) {
            if (!favorited(u.id, c.id)) {
                favorites.add(new String[]{u.id, c.id});
            }
        } else {
            throw refuse(400, "不支持的操作: " + method);
        }
    }

    private void removeFavorite(String userId, String courseId) {
        // Walks backwards so removing an entry does not skip the next one, and every matching
        // entry goes.
        for (int i = favorites.size() - 1; i >= 0; i--) {
            if (favorites.get(i)[0].equals(userId) && favorites.get(i)[1].equals(courseId)) {
                favorites.remove(i);
            }
        }
    }

    synchronized void unfavoriteCourses(User u, String ids) {
        if (nz(ids).trim().isEmpty()) {
            throw refuse(400, "请选择课程");
        }
        // Comma-separated ids with blanks ignored: "3, 5,,7" removes 3, 5 and 7, and ids never
        // favourited are skipped silently.
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                removeFavorite(u.id, id.trim());
            }
        }
    }

    synchronized Map<String, Object> myCourses(User u, String relation, String start, String limit) {
        List<Object> all = new ArrayList<>();
        if ("favorited".equals(relation)) {
            // Favourites are walked newest first; each favourited course must still exist.
            for (int i = favorites.size() - 1; i >= 0; i--) {
                String[] f = favorites.get(i);
                if (f[0].equals(u.id)) {
                    Course c = course(f[1]);
                    Map<String, Object> m = courseSummary(c);
                    m.put("expiryDay", c.expiryDay);
                    all.add(m);
                }
            }
        } else if ("learning".equals(relation) || "learned".equals(relation)) {
            List<Member> mine = new ArrayList<>();
            for (Member m : members) {
                if (m.userId.equals(u.id)) {
                    mine.add(m);
                }
            }
            // The latest joined or renewed course comes first; expired memberships are listed too.
            Collections.sort(mine, new Comparator<Member>() {
                @Override
                public int compare(Member a, Member b) {
                    return Long.compare(b.since, a.since);
                }
            });
            for (Member m : mine) {
                Course c = course(m.courseId);
                int percent = learnedPercent(u.id, c);
                // A course with no published lessons never counts as learned, so it always stays
                // under learning.
                boolean done = !publishedLessons(c).isEmpty() && percent == 100;
                // Keeps the course when its completion matches the relation: done for learned, not
                // done for learning.
                if (done == "learned".equals(relation)) {
                    Long secs = studySeconds.get(u.id + "/" + c.id);
                    all.add(map("id", c.id, "title", c.title, "middlePicture", c.picture,
                            "learnedPercent", percent, "learnedMinutes", (int) ((secs == null ? 0 : secs) / 60)));
                }
            }
        } else {
            throw refuse(400, "relation 只能是 learning、learned 或 favorited");
        }
        // total is an Integer here, where courses() sends a string; paging defaults to 10.
        return map("total", all.size(), "resources", page(all, start, limit, 10));
    }

    synchronized Map<String, Object> courseReviews(String courseId, String start, String limit) {
        Course c = existingCourse(courseId);
        List<Object> all = new ArrayList<>();
        // Newest reviews first; each reviewer must still be a user.
        for (int i = reviews.size() - 1; i >= 0; i--) {
            Review r = reviews.get(i);
            if (r.courseId.equals(c.id)) {
                User w = user(r.userId);
                // rating goes out as a string here but as an int in myReviews.
                all.add(map("content", r.content, "rating", String.valueOf(r.rating), "createdTime", r.createdTime,
                        "user", map("id", w.id, "avatar", w.avatar, "nickname", w.nickname)));
            }
        }
        return map("total", all.size(), "resources", page(all, start, limit, 10));
    }

    synchronized Map<String, Object> myReviews(User u, String start, String limit) {
        List<Object> all = new ArrayList<>();
        for (int i = reviews.size() - 1; i >= 0; i--) {
            Review r = reviews.get(i);
            if (r.userId.equals(u.id)) {
                Course c = course(r.courseId);
                all.add(map("content", r.content, "rating", r.rating, "createdTime", r.createdTime,
                        "course", map("id", c.id, "title", c.title, "middlePicture", c.picture)));
            }
        }
        return map("total", all.size(), "resources", page(all, start, limit, 10));
    }

    /** A review by a member or buyer of the course; it marks the user's paid orders of the course reviewed. */
    synchronized void submitReview(User u, String courseId, String rating, String content) {
        Course c = existingCourse(courseId);
        // A rating that is not a whole number, such as "4.5", reads as 0 and is refused.
        int stars = toInt(nz(rating), 0);
        if (stars < 1 || stars > 5) {
            throw refuse(400, "评分应为 1 到 5");
        }
        if (nz(content).trim().isEmpty()) {
            throw refuse(400, "请填写评价内容");
        }
        boolean bought = false;
        for (Order o : orders) {
            if (o.userId.equals(u.id) && o.courseId.equals(c.id) && "paid".equals(o.status)) {
                bought = true;
            }
        }
        // A paid order or any membership, even an expired one, allows a review.
        if (!bought && member(u.id, c.id) == null) {
            throw refuse(403, "加入或购买课程后才能评价");
        }
        Review r = new Review();
        r.userId = u.id;
        r.courseId = c.id;
        r.rating = stars;
        r.content = content;
        r.createdTime = now("yyyy-MM-dd HH:mm");
        reviews.add(r);
        // Every paid order of this user for this course is marked reviewed, not just one.
        for (Order o : orders) {
            if (o.userId.equals(u.id) && o.courseId.equals(c.id) && "paid".equals(o.status)) {
                o.reviewed = true;
            }
        }
    }

    // ---------------------------------------------------------------- orders and payment

    synchronized Map<String, Object> createOrder(User u, String courseId, String shouldPayMoney) {
        Course c = existingCourse(courseId);
        if ("closed".equals(c.status)) {
            throw refuse(400, "课程已关闭");
        }
        if (isFree(c)) {
            throw refuse(400, "免费课程无需购买");
        }
        Member m = member(u.id, c.id);
        // An expired membership may be bought again; an active or unlimited one is refused.
        if (m != null && !expired(m)) {
            throw refuse(400, "已购买该课程");
        }
        BigDecimal pay;
        try {
            pay = new BigDecimal(nz(shouldPayMoney).trim());
        } catch (NumberFormatException e) {
            throw refuse(400, "应付金额有误");
        }
        // Compared with compareTo, so "99" matches a price of "99.00".
        if (pay.compareTo(new BigDecimal(c.price)) != 0) {
            throw refuse(400, "应付金额与课程价格不符");
        }
        Order o = new Order();
        o.id = String.valueOf(nextOrderId++);
        // The serial number has 20 characters: 14 of time, 4 of counter and 2 random digits.
        // Counter 12 gives "0012", and counter 10000 wraps to "0000".
        o.sn = now("yyyyMMddHHmmss") + String.format("%04d", ++snCounter % 10000) + randomDigits(2);
        o.userId = u.id;
        o.courseId = c.id;
        o.status = "created";
        o.totalPrice = c.price;
        o.createdTime = now("yyyy-MM-dd HH:mm:ss");
        o.paidTime = "";
        // The order starts as created; only paymentNotified moves it to paid, and only cancelOrder
        // moves it to cancelled.
        orders.add(o);
        return map("sn", o.sn, "id", o.id);
    }

    private Map<String, Object> orderJson(Order o) {
        // courses holds a single course object, not a list.
        return map("id", o.id, "sn", o.sn, "status", o.status, "reviewed", o.reviewed, "totalPrice", o.totalPrice,
                "createdTime", o.createdTime, "paidTime", o.paidTime, "courses", orderCourse(course(o.courseId)));
    }

    synchronized Map<String, Object> orders(User u, String start, String limit, String status) {
        // A null status lists all orders; an empty string is not null and is refused like any
        // other unknown value.
        if (status != null && !status.equals("created") && !status.equals("paid") && !status.equals("cancelled")) {
            throw refuse(400, "status 只能是 created、paid 或 cancelled");
        }
        List<Object> all = new ArrayList<>();
        // Walks backwards so the newest orders come first.
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.userId.equals(u.id) && (status == null || status.equals(o.status))) {
                all.add(orderJson(o));
            }
        }
        return map("total", all.size(), "resources", page(all, start, limit, 10));
    }

    /** The caller's order by id or by sn. */
    private Order myOrder(User u, String idOrSn) {
        for (Order o : orders) {
            // Matches only the caller's orders, by id or sn; another user's order is refused as
            // not found.
            if (o.userId.equals(u.id) && (o.id.equals(idOrSn) || o.sn.equals(idOrSn))) {
                return o;
            }
        }
        throw refuse(404, "订单不存在");
    }

    synchronized Map<String, Object> orderDetail(User u, String idOrSn) {
        return orderJson(myOrder(u, idOrSn));
    }

    synchronized void cancelOrder(User u, String idOrSn) {
        Order o = myOrder(u, idOrSn);
        // Only created orders may be cancelled.
        if (!"created".equals(o.status)) {
            throw refuse(400, "只能取消未付款的订单");
        }
        o.status = "cancelled";
    }

    /** The payment data for an unpaid order; the order stays "created" until the payment service notifies. */
    synchronized Map<String, Object> pay(User u, String idOrSn, String payment) {
        Order o = myOrder(u, idOrSn);
        if (!"created".equals(o.status)) {
            throw refuse(400, "订单不是待付款状态");
        }
        Course c = course(o.courseId);
        if ("alipay".equals(payment)) {
            // Each value is URL-encoded as UTF-8, so a space becomes "+". The signature covers
            // this encoded string and is then appended, encoded too.
            String orderString = "app_id=" + enc(SchoolServer.ALIPAY_APP_ID)
                    + "&method=alipay.trade.app.pay&charset=utf-8&sign_type=RSA2&version=1.0"
                    + "&timestamp=" + enc(now("yyyy-MM-dd HH:mm:ss"))
                    + "&notify_url=" + enc(base + "api/payments/notify")
                    + "&out_trade_no=" + enc(o.sn)
                    + "&total_amount=" + enc(o.totalPrice)
                    + "&subject=" + enc(c.title);
            return map("orderString", orderString + "&sign=" + enc(sign(orderString)));
        }
        if ("wxpay".equals(payment)) {
            String nonce = randomHex(16);
            // Seconds, not milliseconds.
            long timestamp = System.currentTimeMillis() / 1000;
            // Fields go unencoded in the order appid, noncestr, package, partnerid, prepayid,
            // timestamp, with the order sn as prepayid; the answered sign is the upper-case hex
            // digest of this string.
            String signed = "appid=" + SchoolServer.WXPAY_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay"
                    + "&partnerid=" + SchoolServer.WXPAY_PARTNER_ID + "&prepayid=" + o.sn + "&timestamp=" + timestamp;
            return map("appid", SchoolServer.WXPAY_APP_ID, "partnerid", SchoolServer.WXPAY_PARTNER_ID,
                    "prepayid", o.sn, "noncestr", nonce, "timestamp", timestamp, "sign", sign(signed).toUpperCase(Locale.ROOT));
        }
        throw refuse(400, "不支持的支付方式: " + nz(payment));
    }

    private static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sign(String text) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            // Lowercase hex MD5 of the text with "&key=" and SchoolServer.PAY_KEY appended, 32
            // characters; both payment branches sign through it.
            byte[] d = md.digest((text + "&key=" + SchoolServer.PAY_KEY).getBytes("UTF-8"));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What the payment services report: the order with this sn was paid. A created order becomes paid
     * and its buyer a member of the course. Answers false for an unknown sn or an order not awaiting payment.
     */
    synchronized boolean paymentNotified(String sn) {
        for (Order o : orders) {
            if (o.sn.equals(sn)) {
                // A repeated notification for a paid order answers true without enrolling again.
                if ("paid".equals(o.status)) {
                    return true;
                }
                // A cancelled order is not revived.
                if (!"created".equals(o.status)) {
                    return false;
                }
                o.status = "paid";
                o.paidTime = now("yyyy-MM-dd HH:mm:ss");
                // Like joinCourse, this enrols the buyer or renews an existing membership from
                // now.
                enrol(o.userId, course(o.courseId));
                System.out.println("[school] order " + o.sn + " paid");
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- messages and notifications

    synchronized Map<String, Object> conversations(User u, String start, String limit) {
        final Map<String, Message> latest = new LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        // Walks messages oldest to newest, so the last one stored per partner is the latest;
        // unread counts only incoming messages not yet read.
        for (Message m : messages) {
            String other;
            if (m.fromId.equals(u.id)) {
                other = m.toId;
            } else if (m.toId.equals(u.id)) {
                other = m.fromId;
                if (!m.read) {
                    Integer n = unread.get(other);
                    unread.put(other, n == null ? 1 : n + 1);
                }
            } else {
                continue;
            }
            latest.put(other, m);
        }
        List<String> others = new ArrayList<>(latest.keySet());
        // Partners are ordered by the seq of their latest message, newest first; listing
        // conversations marks nothing read.
        Collections.sort(others, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(latest.get(b).seq, latest.get(a).seq);
            }
        });
        List<Object> all = new ArrayList<>();
        for (String id : others) {
            // Each partner must still be a user.
            User o = user(id);
            Message m = latest.get(id);
            Integer n = unread.get(id);
            all.add(map("id", o.id, "nickname", o.nickname, "smallAvatar", o.avatar,
                    "latestMessageContent", m.content, "latestMessageTime", m.createdTime,
                    "unreadNum", String.valueOf(n == null ? 0 : n)));
        }
        return map("total", all.size(), "resources", page(all, start, limit, 10));
    }

    /** The messages between the caller and another user, newest first; reading them clears the unread ones. */
    synchronized Map<String, Object> conversation(User u, String otherId, String start, String limit) {
        User other = user(nz(otherId));
        if (other == null) {
            throw refuse(404, "用户不存在");
        }
        List<Object> all = new ArrayList<>();
        // Newest first; every incoming message of the pair is marked read, including ones outside
        // the returned page.
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            boolean mine = m.fromId.equals(u.id) && m.toId.equals(other.id);
            boolean theirs = m.fromId.equals(other.id) && m.toId.equals(u.id);
            if (mine || theirs) {
                if (theirs) {
                    m.read = true;
                }
                // The message id is its seq; type tells the caller's own messages ("me") from the
                // other user's ("they").
                all.add(map("id", String.valueOf(m.seq), "type", mine ? "me" : "they", "content", m.content,
                        "createdTime", m.createdTime, "smallAvatar", mine ? u.avatar : other.avatar));
            }
        }
        return map("total", String.valueOf(all.size()), "resources", page(all, start, limit, 10));
    }

    synchronized Map<String, Object> sendMessage(User u, String nickname, String content) {
        // The recipient is found by nickname, not id; sending to oneself is refused by comparing
        // the User objects.
        User to = userByNickname(nz(nickname));
        if (to == null) {
            throw refuse(404, "用户不存在");
        }
        if (to == u) {
            throw refuse(400, "不能给自己发私信");
        }
        if (nz(content).trim().isEmpty()) {
            throw refuse(400, "请输入内容");
        }
        Message m = new Message();
        m.seq = nextMessageSeq++;
        m.fromId = u.id;
        m.toId = to.id;
        m.content = content;
        m.createdTime = now("yyyy-MM-dd HH:mm");
        messages.add(m);
        return map("success", "true");
    }

    private boolean visible(Notification n, User u) {
        // An empty userId reaches everyone.
        return n.userId.isEmpty() || n.userId.equals(u.id);
    }

    synchronized Map<String, Object> notifications(User u, String start, String limit) {
        List<Object> all = new ArrayList<>();
        for (int i = notifications.size() - 1; i >= 0; i--) {
            Notification n = notifications.get(i);
            if (visible(n, u)) {
                all.add(map("id", n.id, "content", n.content, "createdTime", n.createdTime));
            }
        }
        return map("total", all.size(), "resources", page(all, start, limit, 10));
    }

    synchronized Map<String, Object> notification(User u, String id) {
        for (Notification n : notifications) {
            // A notification for another user is answered as not found, the same as an unknown id.
            if (n.id.equals(id) && visible(n, u)) {
                return map("id", n.id, "content", n.content, "createdTime", n.createdTime);
            }
        }
        throw refuse(404, "通知不存在");
    }
}
