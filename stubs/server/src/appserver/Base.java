/*
 * Holds the helpers that the business classes build on. Rows live in db.tables, keyed by id
 * strings that come from per-table counters in db.seq, and are read through snapshot streams.
 * Settings are read from db.settings by dotted paths. Replies carry code 100 on success, 101 for
 * no data and 102 for a failure, and lists are paged from the request's page fields. The user
 * view, messages, ledger entries and orders are all rows added to those tables. AppServer calls
 * the static tick before each API call and the static page for GET paths that match no uploaded
 * file.
 */
package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** 各业务共用的工具：表、设置、应答与分页、时间与金额、用户视图、消息、账户流水、订单。 */
abstract class Base {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Random RANDOM = new Random();
    final Db db;

    Base(Db db) {
        this.db = db;
    }

    /**
     * A later registration for the same endpoint replaces the earlier one.
     */
    void on(String endpoint, Api api) {
        db.routes.put(endpoint, api);
    }

    // ---------- 表 ----------

    Map<String, Row> t(String table) {
        // A table is created empty on first use; LinkedHashMap keeps rows in insertion order,
        // which is the order q and every findFirst see.
        return db.tables.computeIfAbsent(table, k -> new LinkedHashMap<>());
    }

    Stream<Row> q(String table) {
        // Streams over a copy of the rows, so a handler can add to or remove from the same table
        // while the stream is running.
        return new ArrayList<>(t(table).values()).stream();
    }

    Row get(String table, String id) {
        // A null id gives null without touching the table.
        return id == null ? null : t(table).get(id);
    }

    Row add(String table, String idKey, Row row) {
        // Each table has its own counter, starting at 1: the first row added to "task" gets "1",
        // the next "2", and an id is not handed out again after its row is removed.
        String id = String.valueOf(db.seq.merge(table, 1, Integer::sum));
        row.put(idKey, id);
        t(table).put(id, row);
        return row;
    }

    static <T> List<T> list(Stream<T> s) {
        return s.collect(Collectors.toList());
    }

    // ---------- 设置 ----------

    Object cfg(String path) {
        // Walks one map level per segment; a missing key or a non-map step yields null. For
        // example "explains.3.title" reads settings.explains["3"].title.
        Object o = db.settings;
        for (String k : path.split("\\.")) {
            o = o instanceof Map ? ((Map<?, ?>) o).get(k) : null;
        }
        return o;
    }

    String cfgS(String path) {
        Object o = cfg(path);
        // Whole numbers lose the ".0" Gson gives them: 30.0 becomes "30", while 9.9 stays "9.9",
        // and a missing value becomes "".
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) {
            return String.valueOf(((Double) o).longValue());
        }
        return o == null ? "" : o.toString();
    }

    boolean cfgOn(String path) {
        // True only for Boolean true or the string "true".
        return "true".equals(cfgS(path));
    }

    List<Row> cfgRows(String path) {
        List<Row> out = new ArrayList<>();
        // A missing or non-list setting gives an empty list; each element is cast to a map and
        // copied into a fresh Row with string keys.
        if (cfg(path) instanceof List) {
            for (Object e : (List<?>) cfg(path)) {
                Row r = new Row();
                ((Map<?, ?>) e).forEach((k, v) -> r.put(k.toString(), v));
                out.add(r);
            }
        }
        return out;
    }

    String url(String path) {
        // "/upload/a.jpg" becomes baseUrl + "upload/a.jpg"; an empty path and one starting with
        // "http" are returned unchanged.
        return path.isEmpty() || path.startsWith("http") ? path : db.baseUrl + path.replaceAll("^/+", "");
    }

    // ---------- 应答 ----------

    static Row reply(int code, String msg, Object result) {
        Row r = new Row().with("code", code).with("msg", msg);
        // With a null result there is no result key at all, which is how fail and none reply.
        if (result != null) {
            r.put("result", result);
        }
        return r;
    }

    static Row ok() {
        return reply(100, "操作成功", new Row());
    }

    static Row ok(Object result) {
        return reply(100, "获取成功", result);
    }

    static Row ok(String msg, Object result) {
        return reply(100, msg, result);
    }

    static Row fail(String msg) {
        return reply(102, msg, null);
    }

    static Row none() {
        return reply(101, "暂无数据", null);
    }

    /** 按 App 传来的 page 与 pageSize（或 pagesize）取一页，空页答 101。 */
    static Row page(List<Row> all, Req r) {
        List<Row> p = slice(all, r);
        return p.isEmpty() ? none() : ok(p);
    }

    static <T> List<T> slice(List<T> all, Req r) {
        // Page is at least 1, size comes from pageSize, then pagesize, then 15, and a non-positive
        // size falls back to 15. With 40 rows and size 15, page 3 gives rows 30 to 39; page 4
        // starts at 40 and is empty, and from is capped so subList does not throw.
        int page = Math.max(1, r.i("page", 1));
        int size = r.i("pageSize", r.i("pagesize", 15));
        size = size > 0 ? size : 15;
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ---------- 时间与金额 ----------

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long ms) {
        // Uses the system default time zone, both here and in ms.
        return TIME.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()));
    }

    static long ms(String time) {
        try {
            // Empty or unparseable times give 0, so an empty memberEffectiveTime counts as not a
            // member and an empty effectiveTime counts as overdue.
            return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (Exception e) {
            return 0;
        }
    }

    static double num(String s) {
        try {
            // Null, blank or non-numeric input gives 0, since the exception is caught.
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String m(double v) {
        // Rounds to cents, half away from zero for positive values, then prints two decimals with
        // a dot: 2.5 gives "2.50", and -3.456 gives -345.6, which rounds to -346, so "-3.46".
        return String.format(Locale.US, "%.2f", Math.round(v * 100) / 100.0);
    }

    static String sn() {
        // Fourteen timestamp digits plus a random number from 100000 to 999999, 20 characters in
        // all; two numbers made in the same second can only differ in the random part.
        return DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(LocalDateTime.now()) + (100000 + RANDOM.nextInt(900000));
    }

    // ---------- 用户 ----------

    Row user(String id) {
        return get("user", id);
    }

    Row tokenUser(Req r) {
        // Linear search through the user table by accessToken; an empty token returns null without
        // searching.
        return r.token.isEmpty() ? null : q("user").filter(u -> r.token.equals(u.s("accessToken"))).findFirst().orElse(null);
    }

    /** 当前用户：表单里的 userID，缺省时由令牌识别。 */
    Row me(Req r) {
        // A userID in the form takes precedence over the token, even if the two name different
        // users.
        Row u = user(r.s("userID"));
        return u != null ? u : tokenUser(r);
    }

    String id(Row u) {
        // "0" stands in when there is no user.
        return u == null ? "0" : u.s("userID");
    }

    boolean isMember(Row u) {
        return ms(u.s("memberEffectiveTime")) > System.currentTimeMillis();
    }

    /** 用户自己创建并已开通的公会。 */
    Row ownUnion(String userID) {
        // The first matching union in creation order; unions with isUse other than "1" are
        // ignored.
        return q("union").filter(x -> x.is("unionUserID", userID) && x.is("isUse", "1")).findFirst().orElse(null);
    }

    boolean overdue(Row union) {
        return ms(union.s("effectiveTime")) < System.currentTimeMillis();
    }

    String memberType(String unionID, String userID) {
        // "0" when the user has no membership row in that union.
        return q("member").filter(x -> x.is("unionID", unionID) && x.is("userID", userID))
                .map(x -> x.s("memberType")).findFirst().orElse("0");
    }

    boolean isAdmin(String unionID, String userID) {
        String t = memberType(unionID, userID);
        return "1".equals(t) || "2".equals(t);
    }

    /**
     * 能否发布任务：平台任务需有效会员，公会任务需是未过期公会的成员；
     * 每日条数取会员价格中对应类型的 taskNumber（1 平台会员，2 会长，3 公会成员；-1 不限）。
     */
    String publishError(Row u, String unionID) {
        String type;
        // unionID "0" means a platform task rather than a union task.
        if ("0".equals(unionID)) {
            if (!isMember(u)) {
                return "请先开通平台会员";
            }
            type = "1";
        } else {
            Row union = get("union", unionID);
            String mt = memberType(unionID, id(u));
            if (union == null || !union.is("isUse", "1") || overdue(union)) {
                return "该公会已过期";
            } else if ("0".equals(mt)) {
                return "请先加入该公会";
            }
            // memberType "1" maps to quota type 2; any other non-zero type maps to 3.
            type = "1".equals(mt) ? "2" : "3";
        }
        // Takes taskNumber from the memberPrices entry whose memberType matches; with no entry the
        // quota is -1. With taskNumber 3 and three tasks already today the answer is the limit
        // message, and with -1 the limit never applies.
        double quota = num(cfgRows("memberPrices").stream().filter(p -> p.is("memberType", type)).map(p -> p.s("taskNumber"))
                .findFirst().orElse("-1"));
        // The first ten characters are "yyyy-MM-dd", which matches the prefix of addTime; tasks
        // marked deleted don't count toward the day's total.
        String today = now().substring(0, 10);
        long count = q("task").filter(t -> t.is("userID", id(u)) && t.is("unionID", unionID) && t.s("addTime").startsWith(today)
                && !t.is("deleted", "1")).count();
        return quota >= 0 && count >= quota ? "今日发布次数已用完" : null;
    }

    boolean follows(String userID, String pUserID) {
        return q("follow").anyMatch(f -> f.is("userID", userID) && f.is("pUserID", pUserID));
    }

    /** 记录里附上某用户的头像与昵称。 */
    Row withUser(Row row, String userID) {
        Row u = user(userID);
        // An unknown user leaves both fields as empty strings.
        return row.with("headImg", u == null ? "" : u.s("headImg")).with("nickName", u == null ? "" : u.s("nickName"));
    }

    /** UserInfo 的全部字段（不含密码与令牌），viewer 用于是否关注。 */
    Row userView(Row u, Row viewer) {
        String id = id(u);
        Row v = u.copy();
        // The password, token and device fields are removed from v before the extra fields are
        // added.
        for (String k : new String[]{"loginPwd", "payPwd", "accessToken", "refreshToken", "deviceToken"}) {
            v.remove(k);
        }
        Row own = ownUnion(id);
        Row parent = user(u.s("pUserID"));
        // The balance is the sum of both accounts, for example 10.5 and 2 give "12.50". Counts are
        // sent as strings, only approved (reviewState 2), undeleted dynamics are counted, and the
        // union leader flag needs an unexpired own union, while isCreateUnion needs only its
        // existence.
        return v.with("accountBalance", m(u.d("rechargeAmount") + u.d("rewardAmount")))
                .with("followNum", String.valueOf(q("follow").filter(f -> f.is("userID", id)).count()))
                .with("fansNum", String.valueOf(q("follow").filter(f -> f.is("pUserID", id)).count()))
                .with("dynamicNum", String.valueOf(q("dynamic").filter(d -> d.is("userID", id) && d.is("reviewState", "2") && !d.is("deleted", "1")).count()))
                .with("isFollow", viewer != null && follows(id(viewer), id) ? "1" : "0")
                .with("isMemeber", isMember(u) ? "1" : "0")
                .with("isUnionMember", q("member").anyMatch(x -> x.is("userID", id)) ? "1" : "0")
                .with("isUnionLader", own != null && !overdue(own) ? "1" : "0")
                .with("isCreateUnion", own != null ? "1" : "0")
                .with("unionEffectiveTime", own == null ? "" : own.s("effectiveTime"))
                .with("isAlipay", u.s("aliPayAccount").isEmpty() ? "0" : "1")
                .with("isWx", u.s("wxOpenID").isEmpty() ? "0" : "1")
                .with("unreadNumber", String.valueOf(q("msg").filter(x -> x.is("userID", id) && x.is("state", "0")).count()))
                .with("registTime", u.s("addTime"))
                .with("pLoginName", parent == null ? "" : parent.s("loginName"));
    }

    // ---------- 消息、流水、订单 ----------

    /**
     * 给用户发一条消息。category：1 互动，2 留言，3 审核，4 系统；type 决定 App 打开的页面。
     */
    void notify(String to, String category, String type, String logoID, String title, Row extra) {
        // A message to an unknown user is dropped without any error.
        if (user(to) == null) {
            return;
        }
        Row msg = new Row().with("userID", to).with("category", category).with("type", type).with("logoID", logoID)
                .with("title", title).with("content", title).with("state", "0").with("addTime", now());
        if (extra != null) {
            // Extra fields are added last, so they can replace any of the fields set above.
            msg.putAll(extra);
        }
        add("msg", "infoID", msg);
    }

    /** 改动余额并记一笔流水：reward 为赏金余额，否则为充值余额；amount 为正是收入。 */
    void ledger(Row u, boolean reward, double amount, String title, String changeType, String sourceUserID) {
        String key = reward ? "rewardAmount" : "rechargeAmount";
        // A negative amount spends. With rewardAmount "5.00" and amount -2, the balance becomes
        // "3.00" and the entry records changeAmount "2.00", isIncome "0" and accountType "1".
        double balance = u.d(key) + amount;
        u.put(key, m(balance));
        add("ledger", "recordID", new Row().with("userID", id(u)).with("accountType", reward ? "1" : "2")
                .with("changeAmount", m(Math.abs(amount))).with("isIncome", amount >= 0 ? "1" : "0")
                .with("changeTitle", title).with("changeDesc", title).with("memo", title).with("changeType", changeType)
                .with("userBalance", m(balance)).with("sourceUserID", sourceUserID).with("addTime", now()));
    }

    /** 新建待支付订单。payMark：1 会员，2 创建公会，3 问答，4 任务。 */
    Row order(String userID, String payMark, String keyID, double amount) {
        // The new order starts unpaid (state "0") with a fresh orderSN and the amount rounded to
        // cents.
        return add("payorder", "orderID", new Row().with("orderSN", sn()).with("userID", userID).with("payMark", payMark)
                .with("keyID", keyID).with("amount", m(amount)).with("state", "0").with("addTime", now()));
    }

    Row orderBySn(String orderSN) {
        // The first order with that number in creation order, or null.
        return q("payorder").filter(o -> o.is("orderSN", orderSN)).findFirst().orElse(null);
    }

    /**
     * App 传来的图片 JSON（UploadGalleryInfo.toUploadJsonStr 的 [{ThumbImg,BigImg,SourceImg}]）转为图片记录，
     * 键为 thumb/big/source 加 suffix：动态图片用 "Img"（DynamicGalleryInfo），问答图片用 "Image"（GalleryUploadImageInfo）。
     */
    static List<Row> gallery(String json, String suffix) {
        List<Row> out = new ArrayList<>();
        try {
            // Every element must be an object; its three image fields are read with str, so a
            // missing one becomes "".
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                out.add(new Row().with("thumb" + suffix, str(o, "ThumbImg")).with("big" + suffix, str(o, "BigImg"))
                        .with("source" + suffix, str(o, "SourceImg")));
            }
        } catch (Exception ignored) {
            // 空串或非数组：没有图片
        }
        return out;
    }

    static String str(JsonObject o, String... keys) {
        for (String k : keys) {
            // The first key that is present and not JSON null wins: a primitive is returned as its
            // text, an object or array as its JSON; if none is found the result is "".
            if (o.has(k) && !o.get(k).isJsonNull()) {
                return o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString();
            }
        }
        return "";
    }

    /** 每个请求前执行的到期处理。 */
    static void tick(Db db) {
        // Task expiry runs before draw settlement, on every API request.
        db.tasks.expire();
        db.money.settleDraw();
    }

    /** GET 页面：说明页（explain/ID）、平台公告（notice/ID）、邀请码页（invite/用户ID，海报二维码）、任务与动态的分享页。 */
    static String page(Db db, String path) {
        // db.tasks serves only as some Base instance for reaching the shared helpers, so it must
        // exist before a GET arrives.
        Base b = db.tasks;
        String[] p = path.split("/");
        // Only two-segment paths such as "notice/3" are pages; "explain" or "a/b/c" gives null,
        // which serve answers with 404.
        if (p.length != 2) {
            return null;
        }
        String title = null;
        String body = "";
        if ("explain".equals(p[0]) && b.cfg("explains." + p[1]) != null) {
            title = b.cfgS("explains." + p[1] + ".title");
            body = b.cfgS("explains." + p[1] + ".content");
        } else if ("notice".equals(p[0])) {
            for (Row n : b.cfgRows("platformNotices")) {
                // When several notices share an id, the last one in the list wins.
                if (n.is("infoID", p[1])) {
                    title = n.s("title");
                    body = n.s("content");
                }
            }
        } else if ("invite".equals(p[0]) && b.user(p[1]) != null) {
            title = "邀请注册";
            body = "注册时填写邀请码 " + p[1] + "，即成为 " + b.user(p[1]).s("nickName").replace("<", "&lt;") + " 邀请的好友。";
        } else if (("task".equals(p[0]) || "dynamic".equals(p[0])) && b.get(p[0], p[1]) != null) {
            Row row = b.get(p[0], p[1]);
            title = "task".equals(p[0]) ? row.s("taskTitle") : "动态";
            body = ("task".equals(p[0]) ? row.s("keyWordLabel") : row.s("dynamicContent")).replace("<", "&lt;");
        }
        // When no branch has set a title, the answer is null, so an unknown id also ends in a 404.
        return title == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><div>" + body + "</div></body></html>";
    }
}
