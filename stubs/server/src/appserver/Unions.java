/*
 * Maps each request action name to a handler in the constructor; the handlers read and change rows
 * of named tables (union, member, apply, dynamic, comment, praise, collect, cpraise, reward,
 * question, answer) through the inherited q, get, add and t helpers, and answer with ok, fail,
 * none or page results. A member rank of "0" from memberType means the user is not in the union,
 * and it blocks joining twice, posting, asking and quitting, while isAdmin decides who may review
 * applications and posts. Money moves through ledger: a reward goes from one user to another after
 * a check on rechargeAmount, and each answer pays miniAmount out of a question's rest until
 * closeQuestion refunds what is left and ends the question. Creating a union or a question only
 * stores the row with an order number and leaves it unpaid, as isUse "0" or state "0".
 */
package appserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * 公会（成员、入会申请、置顶）、动态（评论、点赞、收藏、打赏、审核）、问答。
 * 成员 memberType：1 会长，2 管理员，3 普通成员；动态 reviewState：1 待审核，2 已通过，3 未通过；
 * 问题 state：0 待支付，1 进行中，2 已结束，3 已删除；申请 applyState：0 待审核，1 通过，2 拒绝（-1 未申请）。
 */
class Unions extends Base {

    Unions(Db db) {
        super(db);
        on("addunioninfo", this::create);
        on("unionlist", r -> page(list(unions(x -> !overdue(x)).sorted(Comparator.comparingLong(x -> -members(x.s("unionID")).size()))
                .map(x -> view(x, id(me(r)), false))), r));
        on("unionsearchlist", r -> page(list(unions(x -> x.s("unionName").contains(r.s("keyWord"))).map(x -> view(x, id(me(r)), false))), r));
        on("joinunionlist", this::joined);
        on("uniontoplist", r -> detail(r, true));
        on("getunioninfopart", r -> detail(r, false));
        on("getunionnotice", r -> get("union", r.s("unionID")) == null ? none()
                : ok(new Row().with("unionNotice", get("union", r.s("unionID")).s("unionNotice"))));
        on("updateunioninfoname", r -> edit(r, "unionName", r.s("content")));
        on("updateunioninfonotice", r -> edit(r, "unionNotice", r.s("unionNotice")));
        on("updateunioninfoannouncement", r -> edit(r, "unionAnnouncement", r.s("unionAnnouncement")));
        on("updateunioninfoheadimg", r -> edit(r, "unionHeadImg", r.s("unionHeadImg")));
        on("addunionmemberapply", this::apply);
        on("getunionmemberapplyinfolist", r -> page(list(q("apply").filter(a -> a.is("unionID", r.s("unionID")))
                .sorted(Comparator.comparingInt((Row a) -> Integer.parseInt(a.s("applyID"))).reversed())
                .map(a -> withUser(a.copy(), a.s("aUserID")))), r));
        on("updateunionmemberapplyinfo", this::decideApply);
        on("deleteunionmemberquit", this::quit);
        on("getunionmemberinfolist", r -> memberList(r, ""));
        on("searchmemberlist", r -> memberList(r, r.s("keyWord")));
        on("updateunionmemberinfotype", this::setMemberType);
        on("deleteuninomemberinfo", this::kick);
        on("memberpricedetails", r -> cfgRows("memberPrices").stream().filter(p -> p.is("memberType", r.s("memberType")))
                .findFirst().map(Base::ok).orElse(none()));
        on("adddynamicinfo", this::addDynamic);
        on("dynamicdetails", r -> dynamic(r.s("dynamicID")) == null ? none() : ok(dynamicView(dynamic(r.s("dynamicID")), id(me(r)))));
        on("searchdynamiclist", this::unionDynamics);
        on("getuserdynamiclist", r -> page(list(dynamics(d -> d.is("userID", r.s("userID"))
                && (d.is("reviewState", "2") || d.is("userID", id(tokenUser(r))))).map(d -> dynamicView(d, id(tokenUser(r))))), r));
        on("getusercollectlist", r -> page(list(q("collect").filter(c -> c.is("userID", id(me(r))))
                .sorted(Comparator.comparingInt((Row c) -> Integer.parseInt(c.s("collectID"))).reversed())
                .map(c -> dynamic(c.s("dynamicID"))).filter(d -> d != null).map(d -> dynamicView(d, id(me(r))))), r));
        on("dynamicinfonotexamine", r -> page(list(dynamics(d -> d.is("unionID", r.s("unionID"))
                && (d.is("reviewState", "1") || d.is("reviewState", "3"))).map(d -> dynamicView(d, id(tokenUser(r))))), r));
        on("dynamicapprovaladopt", r -> reviewDynamic(r, true));
        on("dynamicapprovalrefuse", r -> reviewDynamic(r, false));
        on("dynamictopoing", this::topDynamic);
        on("deleteuserdyanmic", this::deleteDynamic);
        on("editdynamicinfo", this::praiseOrCollect);
        on("dynamiccommentlist", this::comments);
        on("adddynamiccomment", this::addComment);
        on("dynamiccommentgivefabulous", this::praiseComment);
        on("rewardasync", this::rewardInfo);
        on("dynamicreward", this::reward);
        on("morerewardasync", r -> page(list(rewards(r.s("keyID"), r.s("mark")).map(x -> withUser(x.copy(), x.s("userID")))), r));
        on("questionsanswersadd", this::ask);
        on("unionquestionsanswerslist", r -> page(list(questions(x -> x.is("unionID", r.s("unionID")) && "12".contains(x.s("state")))
                .map(x -> question(x, id(tokenUser(r))))), r));
        on("questionsanswerslist", this::myQuestions);
        on("questionsanswersmodel", r -> get("question", r.s("questionsAnswersID")) == null || get("question", r.s("questionsAnswersID")).is("state", "3") ? none()
                : ok(question(get("question", r.s("questionsAnswersID")), id(me(r)))));
        on("answerslist", r -> page(list(q("answer").filter(a -> a.is("questionsAnswersID", r.s("questionsAnswersID")))
                .sorted(Comparator.comparingInt((Row a) -> Integer.parseInt(a.s("answerID"))).reversed())
                .map(a -> withUser(a.copy(), a.s("userID")))), r));
        on("answersadd", this::answer);
        on("deletequestions", this::deleteQuestion);
    }

    // ---------- 公会 ----------

    java.util.stream.Stream<Row> unions(Predicate<Row> p) {
        return q("union").filter(x -> x.is("isUse", "1")).filter(p);
    }

    List<Row> members(String unionID) {
        return list(q("member").filter(x -> x.is("unionID", unionID))
                .sorted(Comparator.comparing((Row x) -> x.s("memberType")).thenComparingInt(x -> Integer.parseInt(x.s("unionMemberID")))));
    }

    Row member(Row x, String viewer) {
        return withUser(x.copy(), x.s("userID")).with("isFollow", follows(viewer, x.s("userID")) ? "1" : "0");
    }

    /** UnionInfo：会长、成员数、viewer 的身份与申请状态、能否发任务、最新动态与未读数、置顶。 */
    Row view(Row x, String viewer, boolean full) {
        String unionID = x.s("unionID");
        Row v = withUser(x.copy(), x.s("unionUserID"));
        Row apply = q("apply").filter(a -> a.is("unionID", unionID) && a.is("aUserID", viewer)).reduce((a, b) -> b).orElse(null);
        Row me = q("member").filter(m -> m.is("unionID", unionID) && m.is("userID", viewer)).findFirst().orElse(null);
        List<Row> passed = list(dynamics(d -> d.is("unionID", unionID) && d.is("reviewState", "2")));
        v.with("memberType", memberType(unionID, viewer)).with("applyState", apply == null ? "-1" : apply.s("applyState"))
                .with("unionMemberNum", String.valueOf(members(unionID).size())).with("isBeOverdue", overdue(x) ? "1" : "0")
                .with("mark", user(viewer) != null && publishError(user(viewer), unionID) == null ? "1" : "0")
                .with("newInfo", passed.isEmpty() ? x.s("unionAnnouncement") : passed.get(0).s("dynamicContent"))
                .with("unReadNum", me == null ? "0" : String.valueOf(passed.stream().filter(d -> d.s("addTime").compareTo(me.s("lastVisit")) > 0).count()));
        if (full) {
            List<Row> top = new ArrayList<>();
            dynamics(d -> d.is("unionID", unionID) && d.is("reviewState", "2") && d.is("isTop", "1"))
                    .forEach(d -> top.add(new Row().with("keyID", d.s("dynamicID")).with("keyType", "1").with("keyValue", d.s("dynamicContent"))));
            db.tasks.tasks(t -> t.is("unionID", unionID) && t.is("reviewState", "2") && t.is("taskState", "0") && t.is("isTop", "1"))
                    .forEach(t -> top.add(new Row().with("keyID", t.s("taskID")).with("keyType", "2").with("keyValue", t.s("taskTitle"))));
            v.with("topList", top).with("unionMemberList", list(members(unionID).stream().limit(20).map(m -> member(m, viewer))));
        }
        return v;
    }

    Row detail(Req r, boolean visit) {
        Row x = get("union", r.s("unionID"));
        if (x == null || !x.is("isUse", "1")) {
            return none();
        }
        Row v = view(x, id(me(r)), true);
        if (visit) {
            q("member").filter(m -> m.is("unionID", x.s("unionID")) && m.is("userID", id(me(r)))).forEach(m -> m.put("lastVisit", now()));
        }
        return ok(v);
    }

    Row create(Req r) {
        Row u = me(r);
        if (u == null || r.s("unionName").isEmpty() || r.s("unionAnnouncement").isEmpty() || r.s("unionHeadImg").isEmpty()) {
            return fail("请完善公会信息");
        }
        if (ownUnion(id(u)) != null) {
            return fail("您已创建过公会");
        }
        if (unions(x -> x.is("unionName", r.s("unionName"))).count() > 0) {
            return fail("公会名称已存在");
        }
        Row price = cfgRows("memberPrices").stream().filter(p -> p.is("memberType", "2")).findFirst().orElse(new Row());
        Row x = add("union", "unionID", new Row().with("unionUserID", id(u)).with("unionName", r.s("unionName"))
                .with("unionAnnouncement", r.s("unionAnnouncement")).with("unionHeadImg", r.s("unionHeadImg"))
                .with("unionNotice", "").with("isUse", "0").with("effectiveTime", "").with("addTime", now()));
        x.put("orderSN", order(id(u), "2", x.s("unionID"), price.d("presentPrice")).s("orderSN"));
        return ok("提交成功，请支付", new Row().with("unionOrderSN", x.s("orderSN")).with("unionID", x.s("unionID")));
    }

    Row joined(Req r) {
        String me = id(me(r));
        List<Row> rows = list(q("member").filter(m -> m.is("userID", me)).map(m -> get("union", m.s("unionID")))
                .filter(x -> x.is("isUse", "1")).map(x -> view(x, me, false)));
        return ok(new Row().with("joinNum", String.valueOf(rows.size())).with("joinUnionlist", slice(rows, r)));
    }

    /** 会长修改公会资料（接口只带 unionID，由令牌识别会长）。 */
    Row edit(Req r, String key, String value) {
        Row x = get("union", r.s("unionID"));
        if (x == null || !x.is("unionUserID", id(tokenUser(r)))) {
            return fail("只有会长可以修改");
        }
        if (value.isEmpty()) {
            return fail("内容不能为空");
        }
        x.put(key, value);
        return ok("修改成功", new Row());
    }

    Row apply(Req r) {
        Row u = me(r);
        Row x = get("union", r.s("unionID"));
        if (u == null || x == null || !x.is("isUse", "1") || overdue(x)) {
            return fail("该公会已过期");
        }
        if (!"0".equals(memberType(x.s("unionID"), id(u)))) {
            return fail("您已是该公会成员");
        }
        if (q("apply").anyMatch(a -> a.is("unionID", x.s("unionID")) && a.is("aUserID", id(u)) && a.is("applyState", "0"))) {
            return fail("已申请，请等待审核");
        }
        Row a = add("apply", "applyID", new Row().with("unionID", x.s("unionID")).with("aUserID", id(u)).with("applyState", "0")
                .with("reviewID", "").with("reviewTime", "").with("addTime", now()));
        if (cfgOn("autoApprove.unionJoin")) {
            accept(a, "");
            return ok("加入成功", new Row());
        }
        q("member").filter(m -> m.is("unionID", x.s("unionID")) && isAdmin(x.s("unionID"), m.s("userID")))
                .forEach(m -> notify(m.s("userID"), "4", "1", x.s("unionID"), u.s("nickName") + "申请加入" + x.s("unionName"), null));
        return ok("申请成功，请等待审核", new Row());
    }

    void accept(Row a, String reviewer) {
        a.with("applyState", "1").with("reviewID", reviewer).with("reviewTime", now());
        add("member", "unionMemberID", new Row().with("unionID", a.s("unionID")).with("userID", a.s("aUserID"))
                .with("memberType", "3").with("addTime", now()).with("lastVisit", now()));
    }

    Row decideApply(Req r) {
        Row a = get("apply", r.s("applyID"));
        if (a == null || !isAdmin(a.s("unionID"), r.s("reviewID"))) {
            return fail("无权审核");
        }
        if (!a.is("applyState", "0")) {
            return fail("该申请已处理");
        }
        if ("1".equals(r.s("applyState"))) {
            accept(a, r.s("reviewID"));
        } else {
            a.with("applyState", "2").with("reviewID", r.s("reviewID")).with("reviewTime", now());
        }
        notify(a.s("aUserID"), "4", "4", a.s("unionID"), "您的入会申请" + (a.is("applyState", "1") ? "已通过" : "未通过"), null);
        return ok("操作成功", new Row());
    }

    Row quit(Req r) {
        String me = id(me(r));
        String type = memberType(r.s("unionID"), me);
        if ("0".equals(type)) {
            return fail("您不是该公会成员");
        }
        if ("1".equals(type)) {
            return fail("会长不能退出公会");
        }
        q("member").filter(m -> m.is("unionID", r.s("unionID")) && m.is("userID", me)).forEach(m -> t("member").remove(m.s("unionMemberID")));
        return ok("已退出公会", new Row());
    }

    Row memberList(Req r, String keyWord) {
        String me = id(me(r));
        List<Row> all = list(members(r.s("unionID")).stream().filter(m -> user(m.s("userID")).s("nickName").contains(keyWord))
                .map(m -> member(m, me)));
        List<Row> page = slice(all, r);
        return ok(new Row().with("isUserType", memberType(r.s("unionID"), me)).with("unionMemberNum", String.valueOf(all.size()))
                .with("memberList", page).with("unionMemberList", page));
    }

    Row setMemberType(Req r) {
        Row m = get("member", r.s("unionMemberID"));
        if (m == null || !"1".equals(memberType(m.s("unionID"), id(me(r)))) || m.is("memberType", "1")) {
            return fail("无权操作");
        }
        m.put("memberType", "2".equals(r.s("memberType")) ? "2" : "3");
        return ok("设置成功", new Row());
    }

    Row kick(Req r) {
        Row m = get("member", r.s("unionMemberID"));
        String mine = m == null ? "0" : memberType(m.s("unionID"), id(me(r)));
        if (m == null || !("1".equals(mine) && !m.is("memberType", "1") || "2".equals(mine) && m.is("memberType", "3"))) {
            return fail("无权操作");
        }
        t("member").remove(m.s("unionMemberID"));
        return ok("已移出公会", new Row());
    }

    // ---------- 动态 ----------

    Row dynamic(String id) {
        Row d = get("dynamic", id);
        return d == null || d.is("deleted", "1") ? null : d;
    }

    java.util.stream.Stream<Row> dynamics(Predicate<Row> p) {
        return q("dynamic").filter(d -> !d.is("deleted", "1")).filter(p)
                .sorted(Comparator.comparingInt((Row d) -> Integer.parseInt(d.s("dynamicID"))).reversed());
    }

    java.util.stream.Stream<Row> rewards(String keyID, String mark) {
        return q("reward").filter(x -> x.is("keyID", keyID) && x.is("mark", mark))
                .sorted(Comparator.comparingInt((Row x) -> Integer.parseInt(x.s("rewardID"))).reversed());
    }

    String rewardSum(String keyID, String mark) {
        return m(rewards(keyID, mark).mapToDouble(x -> x.d("changeAmount")).sum());
    }

    Row dynamicView(Row d, String viewer) {
        String id = d.s("dynamicID");
        return withUser(d.copy(), d.s("userID"))
                .with("praiseNum", String.valueOf(q("praise").filter(p -> p.is("dynamicID", id)).count()))
                .with("commentNum", String.valueOf(q("comment").filter(c -> c.is("dynamicID", id)).count()))
                .with("isGiveFabulous", q("praise").anyMatch(p -> p.is("dynamicID", id) && p.is("userID", viewer)) ? "1" : "0")
                .with("isCollect", q("collect").anyMatch(c -> c.is("dynamicID", id) && c.is("userID", viewer)) ? "1" : "0")
                .with("receiveReward", rewardSum(id, "1")).with("shareUrl", url("dynamic/" + id));
    }

    Row addDynamic(Req r) {
        Row u = me(r);
        String unionID = r.s("unionID").isEmpty() ? "0" : r.s("unionID");
        String type = memberType(unionID, id(u));
        if (u == null || r.s("dynamicContent").isEmpty()) {
            return fail("请输入动态内容");
        }
        if (!"0".equals(unionID) && "0".equals(type)) {
            return fail("请先加入该公会");
        }
        boolean review = "3".equals(type);
        List<Row> images = gallery(r.s("dynamicImg"), "Img");
        Row d = add("dynamic", "dynamicID", new Row().with("unionID", unionID).with("userID", id(u))
                .with("dynamicContent", r.s("dynamicContent")).with("dynamicLink", r.s("dynamicLink"))
                .with("reviewState", review ? "1" : "2").with("noPassReason", "").with("isTop", "0").with("addTime", now()));
        for (int i = 0; i < images.size(); i++) {
            images.get(i).with("dynamicGalleryID", String.valueOf(i + 1)).with("dynamicID", d.s("dynamicID"));
        }
        d.put("dynamicImgList", images);
        if (review) {
            q("member").filter(m -> m.is("unionID", unionID) && isAdmin(unionID, m.s("userID")))
                    .forEach(m -> notify(m.s("userID"), "3", "", unionID, "有新的动态等待审核", null));
        }
        return ok(review ? "发布成功，等待审核" : "发布成功", new Row());
    }

    Row unionDynamics(Req r) {
        String kw = r.s("keyWord");
        List<Row> all = list(dynamics(d -> d.is("unionID", r.s("unionID")) && d.is("reviewState", "2") && d.s("dynamicContent").contains(kw))
                .sorted(Comparator.comparing((Row d) -> d.s("isTop")).reversed()).map(d -> dynamicView(d, id(me(r)))));
        return ok(new Row().with("dynamicNum", String.valueOf(all.size()))
                .with("unionMemberNum", String.valueOf(members(r.s("unionID")).size())).with("dynamicList", slice(all, r)));
    }

    Row reviewDynamic(Req r, boolean pass) {
        Row d = dynamic(r.s("dynamicID"));
        if (d == null || !isAdmin(d.s("unionID"), id(me(r)))) {
            return fail("无权审核");
        }
        if (!d.is("reviewState", "1")) {
            return fail("该动态已审核");
        }
        if (!pass && r.s("reason").isEmpty()) {
            return fail("请输入未通过原因");
        }
        d.with("reviewState", pass ? "2" : "3").with("noPassReason", pass ? "" : r.s("reason"));
        notify(d.s("userID"), "4", pass ? "2" : "3", d.s("dynamicID"), pass ? "您的动态已通过审核" : "您的动态未通过审核", null);
        return ok("审核完成", new Row());
    }

    Row topDynamic(Req r) {
        Row d = dynamic(r.s("dynamicID"));
        if (d == null || !isAdmin(d.s("unionID"), id(tokenUser(r)))) {
            return fail("无权操作");
        }
        d.put("isTop", "1".equals(r.s("mark")) ? "1" : "0");
        return ok("1".equals(r.s("mark")) ? "置顶成功" : "已取消置顶", new Row());
    }

    Row deleteDynamic(Req r) {
        Row d = dynamic(r.s("dynamicID"));
        if (d == null || !d.is("userID", id(me(r)))) {
            return fail("无权删除");
        }
        d.put("deleted", "1");
        return ok("删除成功", new Row());
    }

    /** mark 0 收藏，1 点赞；operationStatus 为操作前的状态（1 表示取消）。 */
    Row praiseOrCollect(Req r) {
        Row d = dynamic(r.s("dynamicID"));
        String me = id(me(r));
        if (d == null || user(me) == null) {
            return none();
        }
        boolean collect = "0".equals(r.s("mark"));
        String table = collect ? "collect" : "praise";
        Row old = q(table).filter(x -> x.is("dynamicID", d.s("dynamicID")) && x.is("userID", me)).findFirst().orElse(null);
        if ("1".equals(r.s("operationStatus"))) {
            if (old != null) {
                t(table).remove(old.s(collect ? "collectID" : "id"));
            }
            return ok(collect ? "已取消收藏" : "已取消点赞", new Row());
        }
        if (old == null) {
            add(table, collect ? "collectID" : "id", new Row().with("dynamicID", d.s("dynamicID")).with("userID", me).with("addTime", now()));
            if (!collect && !d.is("userID", me)) {
                notify(d.s("userID"), "1", "", d.s("dynamicID"), user(me).s("nickName") + "赞了您的动态", new Row().with("fromUserID", me));
            }
        }
        return ok(collect ? "收藏成功" : "点赞成功", new Row());
    }

    Row commentView(Row c, String viewer) {
        String id = c.s("dynamicCommentID");
        return withUser(c.copy(), c.s("userID"))
                .with("praiseNum", String.valueOf(q("cpraise").filter(p -> p.is("dynamicCommentID", id)).count()))
                .with("isGiveFabulous", q("cpraise").anyMatch(p -> p.is("dynamicCommentID", id) && p.is("userID", viewer)) ? "1" : "0")
                .with("receiveReward", rewardSum(id, "2"));
    }

    Row comments(Req r) {
        String me = id(me(r));
        List<Row> top = list(q("comment").filter(c -> c.is("dynamicID", r.s("dynamicID")) && c.is("pcommentID", "0"))
                .sorted(Comparator.comparingInt((Row c) -> Integer.parseInt(c.s("dynamicCommentID"))).reversed())
                .map(c -> commentView(c, me).with("secondComment", list(q("comment")
                        .filter(x -> x.is("pcommentID", c.s("dynamicCommentID"))).map(x -> commentView(x, me))))));
        return page(top, r);
    }

    /** commentType 1 评论动态，2 回复评论（回复挂在所属的一级评论下）。 */
    Row addComment(Req r) {
        Row d = dynamic(r.s("dynamicID"));
        Row u = me(r);
        if (d == null || u == null) {
            return none();
        }
        if (r.s("commentContent").isEmpty()) {
            return fail("请输入评论内容");
        }
        Row parent = get("comment", r.s("pcommentID"));
        while (parent != null && !parent.is("pcommentID", "0")) {
            parent = get("comment", parent.s("pcommentID"));
        }
        String to = parent == null ? d.s("userID") : user(r.s("puserID")) != null ? r.s("puserID") : parent.s("userID");
        add("comment", "dynamicCommentID", new Row().with("dynamicID", d.s("dynamicID")).with("userID", id(u))
                .with("commentContent", r.s("commentContent")).with("pcommentID", parent == null ? "0" : parent.s("dynamicCommentID"))
                .with("puserID", parent == null ? "0" : to).with("commentType", parent == null ? "1" : "2").with("addTime", now()));
        if (!to.equals(id(u))) {
            notify(to, "1", "", d.s("dynamicID"), u.s("nickName") + (parent == null ? "评论了您的动态：" : "回复了您：")
                    + r.s("commentContent"), new Row().with("fromUserID", id(u)));
        }
        return ok("评论成功", new Row());
    }

    Row praiseComment(Req r) {
        Row c = get("comment", r.s("dynamicCommentID"));
        String me = id(me(r));
        if (c == null || user(me) == null) {
            return none();
        }
        Row old = q("cpraise").filter(p -> p.is("dynamicCommentID", c.s("dynamicCommentID")) && p.is("userID", me)).findFirst().orElse(null);
        if ("1".equals(r.s("operationStatus"))) {
            if (old != null) {
                t("cpraise").remove(old.s("id"));
            }
            return ok("已取消点赞", new Row());
        }
        if (old == null) {
            add("cpraise", "id", new Row().with("dynamicCommentID", c.s("dynamicCommentID")).with("userID", me));
        }
        return ok("点赞成功", new Row());
    }

    /** 打赏概况：打赏人数与最近的打赏者头像。mark 1 动态，2 评论。 */
    Row rewardInfo(Req r) {
        List<Row> all = list(rewards(r.s("keyID"), r.s("mark")).map(x -> withUser(x.copy(), x.s("userID"))));
        return ok(new Row().with("totalrewards", String.valueOf(all.size())).with("headImglist", all.subList(0, Math.min(5, all.size()))));
    }

    /** 打赏：从打赏者的充值余额转入作者的赏金余额。 */
    Row reward(Req r) {
        Row u = me(r);
        boolean onComment = "2".equals(r.s("mark"));
        Row target = onComment ? get("comment", r.s("keyid")) : dynamic(r.s("keyid"));
        double amount = Math.round(r.d("rewardAmount") * 100) / 100.0;
        if (u == null || target == null) {
            return none();
        }
        if (amount <= 0) {
            return fail("请输入打赏金额");
        }
        if (target.is("userID", id(u))) {
            return fail("不能打赏自己");
        }
        if (u.d("rechargeAmount") < amount) {
            return fail("余额不足，请先充值");
        }
        Row author = user(target.s("userID"));
        ledger(u, false, -amount, "打赏", "6", id(author));
        ledger(author, true, amount, "收到打赏", "6", id(u));
        add("reward", "rewardID", new Row().with("keyID", r.s("keyid")).with("mark", onComment ? "2" : "1").with("userID", id(u))
                .with("changeAmount", m(amount)).with("addTime", now()));
        notify(id(author), "1", "", target.s("dynamicID"), u.s("nickName") + "打赏了您¥" + m(amount), new Row().with("fromUserID", id(u)));
        return ok("打赏成功", new Row());
    }

    // ---------- 问答 ----------

    java.util.stream.Stream<Row> questions(Predicate<Row> p) {
        return q("question").filter(p).sorted(Comparator.comparingInt((Row x) -> Integer.parseInt(x.s("questionsAnswersID"))).reversed());
    }

    Row question(Row x, String viewer) {
        String count = String.valueOf(q("answer").filter(a -> a.is("questionsAnswersID", x.s("questionsAnswersID"))).count());
        return withUser(x.copy(), x.s("userID")).with("replycount", count).with("replyCount", count)
                .with("isOneself", x.is("userID", viewer) ? "1" : "0");
    }

    Row ask(Req r) {
        Row u = me(r);
        double amount = r.d("amount");
        double mini = r.d("miniAmount");
        if (u == null || r.s("answersTitle").isEmpty() || r.s("problemDescription").isEmpty()) {
            return fail("请填写问题标题和内容");
        }
        if ("0".equals(memberType(r.s("unionID"), id(u)))) {
            return fail("请先加入该公会");
        }
        if (amount <= 0 || mini <= 0 || mini > amount) {
            return fail("请填写正确的悬赏金额");
        }
        Row x = add("question", "questionsAnswersID", new Row().with("unionID", r.s("unionID")).with("userID", id(u))
                .with("answersTitle", r.s("answersTitle")).with("problemDescription", r.s("problemDescription"))
                .with("amount", m(amount)).with("miniAmount", m(mini)).with("rest", m(amount)).with("state", "0")
                .with("galleryList", gallery(r.s("questionsimg"), "Image")).with("addTime", now()));
        x.put("orderSN", order(id(u), "3", x.s("questionsAnswersID"), amount).s("orderSN"));
        return ok("提交成功，请支付", new Row().with("orderSN", x.s("orderSN")).with("payAmount", m(amount)));
    }

    /** mark 1 进行中，2 已结束：我提的问题与我回答过的问题。 */
    Row myQuestions(Req r) {
        String me = id(me(r));
        String state = "2".equals(r.s("mark")) ? "2" : "1";
        return page(list(questions(x -> x.is("state", state) && (x.is("userID", me)
                || q("answer").anyMatch(a -> a.is("questionsAnswersID", x.s("questionsAnswersID")) && a.is("userID", me))))
                .map(x -> question(x, me))), r);
    }

    /** 回答：每个回答从悬赏中得到最低金额，余额不足一份时问题结束，零头退回提问者。 */
    Row answer(Req r) {
        Row x = get("question", r.s("questionsAnswersID"));
        Row u = me(r);
        if (x == null || u == null) {
            return none();
        }
        if (r.s("answerContent").isEmpty()) {
            return fail("请输入回答内容");
        }
        if (x.is("userID", id(u)) || !x.is("state", "1")) {
            return fail(x.is("userID", id(u)) ? "不能回答自己的问题" : "该问题已结束");
        }
        if (q("answer").anyMatch(a -> a.is("questionsAnswersID", x.s("questionsAnswersID")) && a.is("userID", id(u)))) {
            return fail("您已回答过该问题");
        }
        add("answer", "answerID", new Row().with("questionsAnswersID", x.s("questionsAnswersID")).with("userID", id(u))
                .with("answerContent", r.s("answerContent")).with("answerGalleryList", gallery(r.s("answerimg"), "Image"))
                .with("isAdopt", "1").with("addTime", now()));
        ledger(u, true, x.d("miniAmount"), "回答问题奖励", "8", x.s("userID"));
        x.put("rest", m(x.d("rest") - x.d("miniAmount")));
        if (x.d("rest") < x.d("miniAmount") - 0.001) {
            closeQuestion(x);
        }
        return ok("回答成功", new Row());
    }

    void closeQuestion(Row x) {
        if (x.d("rest") > 0.001 && x.is("state", "1")) {
            ledger(user(x.s("userID")), false, x.d("rest"), "问答退款", "7", "");
        }
        x.with("rest", "0.00").with("state", "2");
    }

    Row deleteQuestion(Req r) {
        Row x = get("question", r.s("questionsAnswersID"));
        if (x == null || !x.is("userID", id(me(r)))) {
            return fail("无权删除");
        }
        closeQuestion(x);
        x.put("state", "3");
        return ok("删除成功", new Row());
    }
}
