package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * 任务：发布（分阶段与步骤）、报名、提交、审核、留言、浏览记录。
 * 任务 reviewState：0 待支付，1 待审核，2 已通过，3 未通过；taskState：0 展示中，1 已暂停，2 已取消，3 已退款，4 已结束。
 * 用户的每个阶段（work）taskStageState：0 未开始，1 已报名未提交，2 待审核，3 已通过，4 未通过，5 已超时，6 已取消。
 */
class Tasks extends Base {

    Tasks(Db db) {
        super(db);
        on("taskclasslist", r -> cfgRows("taskClasses").isEmpty() ? none() : ok(cfgRows("taskClasses")));
        on("getservereteinfo", r -> ok(new Row().with("serveRate", serveRate(me(r), r.s("unionID")))));
        on("addtaskinfo", this::publish);
        on("taskinfomodel", r -> detail(r, false));
        on("taskdetails", r -> detail(r, true));
        on("stagetaskdetails", r -> detail(r, true));
        on("edittaskstate", this::editTaskState);
        on("tasklist", this::myPublished);
        on("addtaskstageinfo", this::signUp);
        on("editusertaskstateinfo", this::editOrder);
        on("taskstagestepadd", this::submit);
        on("usertasklist", this::myOrders);
        on("usertaskstepinfo", this::workDetail);
        on("taskstepdetails", this::stageSteps);
        on("taskuserlist", this::signUps);
        on("editusertaskstageinfo", this::review);
        on("uniontasklist", this::hall);
        on("toptasklist", this::top);
        on("tasktopoing", this::setTop);
        on("taskinfonotexamine", r -> page(list(tasks(t -> t.is("unionID", r.s("unionID"))
                && (t.is("reviewState", "1") || t.is("reviewState", "3"))).map(t -> view(t, id(tokenUser(r))))), r));
        on("approvaladopt", r -> approve(r, true));
        on("approvalrefuse", r -> approve(r, false));
        on("leavingmessagelist", this::messages);
        on("addleavingmessageinfo", this::leaveMessage);
        on("userbrowserecordasync", this::browsed);
    }

    // ---------- 查询与视图 ----------

    java.util.stream.Stream<Row> tasks(Predicate<Row> p) {
        return q("task").filter(t -> !t.is("deleted", "1")).filter(p)
                .sorted(Comparator.comparingInt((Row t) -> Integer.parseInt(t.s("taskID"))).reversed());
    }

    List<Row> stages(String taskID) {
        return list(q("stage").filter(s -> s.is("taskID", taskID)).sorted(Comparator.comparingInt(s -> (int) s.d("taskStageSN"))));
    }

    List<Row> steps(String stageID) {
        return list(q("step").filter(s -> s.is("taskStageID", stageID)).sorted(Comparator.comparingInt(s -> (int) s.d("taskStepSN"))));
    }

    /** 某用户在任务各阶段的记录（未删除），按阶段顺序。 */
    List<Row> works(String taskID, String userID) {
        return list(q("work").filter(w -> w.is("taskID", taskID) && w.is("userID", userID) && !w.is("deleted", "1"))
                .sorted(Comparator.comparingInt(w -> (int) w.d("stageSN"))));
    }

    /** 当前阶段：第一个未通过的阶段，全部通过时为最后一个。 */
    static Row current(List<Row> works) {
        return works.stream().filter(w -> !w.is("taskStageState", "3")).findFirst()
                .orElse(works.isEmpty() ? null : works.get(works.size() - 1));
    }

    /** 已占用的名额：有进行中或已完成阶段的报名人数。 */
    long taken(Row t) {
        return q("work").filter(w -> w.is("taskID", t.s("taskID")) && !w.is("deleted", "1") && "12345".contains(w.s("taskStageState")))
                .map(w -> w.s("userID")).distinct().count();
    }

    List<Row> stepRows(Row stage, Row work) {
        List<Row> out = new ArrayList<>();
        for (Row s : steps(stage.s("taskStageID"))) {
            Object submitted = work == null ? null : ((Row) work.get("submit")).get(s.s("taskStepID"));
            out.add(s.copy().with("submitContent", submitted == null ? "" : submitted.toString()));
        }
        return out;
    }

    /** TaskInfo：任务本身、发布者、名额与 viewer 的报名状态。 */
    Row view(Row t, String viewer) {
        Row v = t.copy();
        withUser(v, t.s("userID"));
        long taken = taken(t);
        List<Row> ws = works(t.s("taskID"), viewer);
        Row cur = current(ws);
        String state = cur == null ? "0" : cur.s("taskStageState");
        boolean open = t.is("reviewState", "2") && t.is("taskState", "0");
        Row cls = cfgRows("taskClasses").stream().filter(c -> c.is("taskClassID", t.s("taskClassID"))).findFirst().orElse(new Row());
        v.with("signUpNum", String.valueOf(Math.max(0, (long) t.d("total") - taken))).with("alreadySignUpNum", String.valueOf(taken))
                .with("taskClassName", cls.s("taskClassName")).with("shareUrl", url("task/" + t.s("taskID")))
                .with("reviewCount", String.valueOf(q("work").filter(w -> w.is("taskID", t.s("taskID")) && w.is("taskStageState", "2")).count()))
                .with("isCancel", q("work").anyMatch(w -> w.is("taskID", t.s("taskID")) && !w.is("deleted", "1")
                        && (w.is("taskStageState", "1") || w.is("taskStageState", "2"))) ? "0" : "1")
                .with("isEnroll", cur == null && open && taken < t.d("total") && !t.is("userID", viewer) ? "1" : "0")
                .with("orderState", state).with("taskStageState", state).with("stageReviewState", state)
                .with("userTaskStageID", cur == null ? "0" : cur.s("userTaskStageID"));
        for (String k : new String[]{"endTime", "submitTime", "reviewTimeSecond", "refuseReason"}) {
            v.put(k, cur == null ? "" : cur.s(k));
        }
        List<Row> stageRows = new ArrayList<>();
        for (Row s : stages(t.s("taskID"))) {
            Row w = ws.stream().filter(x -> x.is("taskStageID", s.s("taskStageID"))).findFirst().orElse(null);
            stageRows.add(s.copy().with("taskStageState", w == null ? "0" : w.s("taskStageState"))
                    .with("addTime", w == null ? "" : w.s("submitTime")).with("endTime", w == null ? "" : w.s("endTime"))
                    .with("stepInfoList", stepRows(s, w)));
            if (w != null && w == cur || cur == null && stageRows.size() == 1) {
                v.with("stageName", s.s("stageName")).with("taskStepList", stepRows(s, w));
            }
        }
        return v.with("taskStageList", stageRows);
    }

    Row detail(Req r, boolean browse) {
        Row t = get("task", r.s("taskID"));
        Row me = me(r);
        if (t == null || t.is("deleted", "1")) {
            return none();
        }
        if (browse && me != null && !t.is("userID", id(me))) {
            t.put("browseNum", String.valueOf((int) t.d("browseNum") + 1));
            q("browse").filter(b -> b.is("userID", id(me)) && b.is("taskID", t.s("taskID"))).forEach(b -> t("browse").remove(b.s("id")));
            add("browse", "id", new Row().with("userID", id(me)).with("taskID", t.s("taskID")).with("addTime", now()));
        }
        return ok(view(t, id(me)));
    }

    // ---------- 发布与修改 ----------

    /** 发布服务费率：公会任务取 2（会长 4），平台任务取 1（会员 3）。 */
    String serveRate(Row u, String unionID) {
        String setUp = !"0".equals(unionID) && !unionID.isEmpty()
                ? (u != null && ownUnion(id(u)) != null && ownUnion(id(u)).is("unionID", unionID) ? "4" : "2")
                : (u != null && isMember(u) ? "3" : "1");
        return cfgRows("rateSetUpList").stream().filter(x -> x.is("setUpID", setUp)).map(x -> x.s("serveRate")).findFirst().orElse("0");
    }

    Row publish(Req r) {
        Row u = me(r);
        String unionID = r.s("unionID").isEmpty() ? "0" : r.s("unionID");
        int total = r.i("signUPNum", 0);
        if (u == null || r.s("taskTitle").isEmpty()) {
            return fail("请输入任务标题");
        }
        if (cfgRows("taskClasses").stream().noneMatch(c -> c.is("taskClassID", r.s("taskClassID")))) {
            return fail("请选择任务类型");
        }
        if (total <= 0 || num(r.s("markBillTime")) <= 0 || num(r.s("reviewTime")) <= 0) {
            return fail("请填写正确的人数与时间");
        }
        List<JsonObject> stageJson = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(r.s("taskStageJson")).getAsJsonArray()) {
                JsonObject s = e.getAsJsonObject();
                if (num(str(s, "RewardAmount")) <= 0 || s.getAsJsonArray("TaskStepList").size() == 0) {
                    return fail("请完善阶段信息");
                }
                stageJson.add(s);
            }
        } catch (Exception e) {
            stageJson.clear();
        }
        if (stageJson.isEmpty()) {
            return fail("请添加任务步骤");
        }
        Row t = get("task", r.s("taskID"));
        if (t != null && !t.is("userID", id(u))) {
            return fail("无权修改该任务");
        } else if (t != null && t.is("reviewState", "1")) {
            return fail("任务审核中，暂不能修改");
        }
        // 已结束、已取消的任务再次发布时作为新任务
        boolean isNew = t == null || t.is("deleted", "1")
                || "0".equals(r.s("mark")) && t.is("reviewState", "2") && !"01".contains(t.s("taskState"));
        if (isNew) {
            String err = !u.is("isAuth", "2") ? "请先完成实名认证" : publishError(u, unionID);
            if (err != null) {
                return fail(err);
            }
            t = add("task", "taskID", new Row().with("userID", id(u)).with("unionID", unionID).with("isUnion", "0".equals(unionID) ? "0" : "1")
                    .with("isTop", "0").with("browseNum", "0").with("paidOut", "0.00").with("addTime", now()));
        }
        boolean unpaid = isNew || t.is("reviewState", "0");
        boolean stepsOnly = !unpaid && t.is("reviewState", "2");
        if (!unpaid && stages(t.s("taskID")).size() != stageJson.size()) {
            return fail("已支付的任务不能增减阶段");
        }
        if (!stepsOnly) {
            t.with("taskTitle", r.s("taskTitle")).with("taskClassID", r.s("taskClassID")).with("keyWordLabel", r.s("keywordLabel"))
                    .with("creditScoreLimit", r.s("creditScoreLimit").isEmpty() ? "0" : r.s("creditScoreLimit"))
                    .with("markBillTime", r.s("markBillTime")).with("reviewTime", r.s("reviewTime"));
        }
        if (unpaid) {
            double perPerson = stageJson.stream().mapToDouble(s -> num(str(s, "RewardAmount"))).sum();
            double ensure = Math.max(0, num(r.s("ensureAmount")));
            double amount = perPerson * total + ensure;
            t.with("isStage", "1".equals(r.s("isStage")) ? "1" : "0").with("ensureAmount", m(ensure)).with("isInvest", ensure > 0 ? "1" : "0")
                    .with("total", String.valueOf(total)).with("rewardAmount", m(perPerson)).with("orderAmount", m(amount))
                    .with("serveRate", serveRate(u, unionID)).with("reviewState", "0").with("taskState", "0").with("noPassReason", "")
                    .with("paidOut", "0.00").with("orderSN", order(id(u), "4", t.s("taskID"), amount).s("orderSN"));
            for (Row s : stages(t.s("taskID"))) {
                steps(s.s("taskStageID")).forEach(x -> t("step").remove(x.s("taskStepID")));
                t("stage").remove(s.s("taskStageID"));
            }
        } else if (t.is("reviewState", "3")) {
            afterPaid(t);
        }
        List<Row> old = stages(t.s("taskID"));
        for (int i = 0; i < stageJson.size(); i++) {
            JsonObject s = stageJson.get(i);
            Row stage = unpaid ? add("stage", "taskStageID", new Row().with("taskID", t.s("taskID"))
                    .with("rewardAmount", m(num(str(s, "RewardAmount"))))) : old.get(i);
            stage.with("taskStageSN", String.valueOf(i + 1)).with("stageName", str(s, "StageName")).with("stageDesc", str(s, "StageDesc"));
            for (Row step : steps(stage.s("taskStageID"))) {
                t("step").remove(step.s("taskStepID"));
            }
            int sn = 0;
            for (JsonElement e : s.getAsJsonArray("TaskStepList")) {
                JsonObject st = e.getAsJsonObject();
                add("step", "taskStepID", new Row().with("taskID", t.s("taskID")).with("taskStageID", stage.s("taskStageID"))
                        .with("taskStepSN", String.valueOf(++sn)).with("taskStepType", str(st, "TaskStepType"))
                        .with("stepExplain", str(st, "StepExplain")).with("taskStepContent", str(st, "TaskStepContent")));
            }
        }
        return ok(unpaid ? "提交成功，请支付" : "修改成功", new Row().with("orderSN", t.s("orderSN")).with("taskID", t.s("taskID")));
    }

    /** 支付完成：公会普通成员的任务与（设置要求审核时）平台任务进入待审核，其余直接展示。 */
    void afterPaid(Row t) {
        boolean review = t.is("isUnion", "1") ? "3".equals(memberType(t.s("unionID"), t.s("userID"))) : !cfgOn("autoApprove.platformTask");
        t.with("reviewState", review ? "1" : "2").with("noPassReason", "");
        if (review) {
            q("member").filter(x -> x.is("unionID", t.s("unionID")) && isAdmin(t.s("unionID"), x.s("userID")))
                    .forEach(x -> notify(x.s("userID"), "3", "", t.s("unionID"), "有新的任务等待审核：" + t.s("taskTitle"), null));
        }
    }

    /** 发布者操作：1 取消任务，2 暂停，3 开启，4 取消未支付的订单。 */
    Row editTaskState(Req r) {
        Row t = get("task", r.s("taskID"));
        if (t == null || !t.is("userID", id(me(r)))) {
            return fail("无权操作该任务");
        }
        switch (r.s("mark")) {
            case "1":
                if (t.is("reviewState", "0") || t.is("taskState", "2") || t.is("taskState", "3") || t.is("taskState", "4")) {
                    return fail("当前状态不能取消");
                }
                if (view(t, "0").is("isCancel", "0")) {
                    return fail("有用户正在做任务，暂不能取消");
                }
                q("work").filter(w -> w.is("taskID", t.s("taskID")) && "045".contains(w.s("taskStageState"))).forEach(w -> w.put("taskStageState", "6"));
                t.put("taskState", "2");
                refundRest(t, "任务取消退款");
                return ok("任务已取消", new Row());
            case "2":
                if (!t.is("reviewState", "2") || !t.is("taskState", "0")) {
                    return fail("当前状态不能暂停");
                }
                t.put("taskState", "1");
                return ok("任务已暂停", new Row());
            case "3":
                if (!t.is("taskState", "1")) {
                    return fail("当前状态不能开启");
                }
                t.put("taskState", "0");
                return ok("任务已开启", new Row());
            case "4":
                if (!t.is("reviewState", "0")) {
                    return fail("订单已支付，不能取消");
                }
                t.put("deleted", "1");
                return ok("订单已取消", new Row());
            default:
                return fail("操作有误");
        }
    }

    /** 把未发出的赏金退回发布者的充值余额。 */
    void refundRest(Row t, String title) {
        double rest = t.d("orderAmount") - t.d("paidOut");
        if (rest > 0.001) {
            ledger(user(t.s("userID")), false, rest, title, "7", "");
            t.put("paidOut", t.s("orderAmount"));
        }
    }

    /** 名额用完且全部完成时任务结束，余款退回。 */
    void finishIfDone(Row t) {
        boolean busy = q("work").anyMatch(w -> w.is("taskID", t.s("taskID")) && !w.is("deleted", "1") && "01245".contains(w.s("taskStageState")));
        if (!busy && taken(t) >= t.d("total") && t.is("taskState", "0")) {
            t.put("taskState", "4");
            refundRest(t, "任务结束退款");
        }
    }

    /** tasklist 的 mark：0 全部，1 待审核，2 待支付，3 展示中，4 已暂停，5 未通过，6 已退款（取消），7 已结束。 */
    static final String[] OWNER_FILTERS = {"", "r1", "r0", "r2t0", "r2t1", "r3t0", "t23", "t4"};

    static boolean ownerFilter(Row t, String f) {
        if (f.startsWith("r") && !t.is("reviewState", f.substring(1, 2))) {
            return false;
        }
        int ti = f.indexOf('t');
        return ti < 0 || f.substring(ti + 1).contains(t.s("taskState"));
    }

    Row myPublished(Req r) {
        Row u = me(r);
        if (u == null) {
            return none();
        }
        int mark = Math.max(0, Math.min(7, r.i("mark", 0)));
        List<Row> mine = list(tasks(t -> t.is("userID", id(u))));
        String[] counts = {"paymentCount", "toBeReviewedCount", "showCount", "suspendCount", "reviewedFailCount", "refundCount", "endCount"};
        int[] filterOf = {2, 1, 3, 4, 5, 6, 7};
        Row info = new Row().with("userID", id(u)).with("nickName", u.s("nickName")).with("loginName", u.s("loginName"))
                .with("creditScore", u.s("creditScore")).with("rewardAmount", m(u.d("rewardAmount")))
                .with("rechargeAmount", m(u.d("rechargeAmount"))).with("isMember", isMember(u) ? "1" : "0");
        for (int i = 0; i < counts.length; i++) {
            String f = OWNER_FILTERS[filterOf[i]];
            info.put(counts[i], String.valueOf(mine.stream().filter(t -> ownerFilter(t, f)).count()));
        }
        return ok(info.with("taskList", slice(list(mine.stream().filter(t -> ownerFilter(t, OWNER_FILTERS[mark])).map(t -> view(t, id(u)))), r)));
    }

    // ---------- 报名、提交、审核 ----------

    Row signUp(Req r) {
        Row u = me(r);
        Row t = get("task", r.s("taskID"));
        if (u == null || t == null || t.is("deleted", "1")) {
            return u == null ? fail("请先登录") : none();
        }
        if (t.is("userID", id(u))) {
            return fail("不能报名自己发布的任务");
        }
        if (!t.is("reviewState", "2") || !t.is("taskState", "0")) {
            return fail("任务当前不可报名");
        }
        if (!works(t.s("taskID"), id(u)).isEmpty()) {
            return fail("您已报名该任务");
        }
        if (taken(t) >= t.d("total")) {
            return fail("报名人数已满");
        }
        if (t.is("isUnion", "1") && "0".equals(memberType(t.s("unionID"), id(u)))) {
            return fail("请先加入该公会");
        }
        if (u.d("creditScore") < t.d("creditScoreLimit")) {
            return fail("您的信用分不足");
        }
        String end = time(System.currentTimeMillis() + (long) (t.d("markBillTime") * 3600_000L));
        Row first = null;
        for (Row s : stages(t.s("taskID"))) {
            Row w = add("work", "userTaskStageID", new Row().with("userID", id(u)).with("taskID", t.s("taskID"))
                    .with("taskStageID", s.s("taskStageID")).with("stageSN", s.s("taskStageSN"))
                    .with("taskStageState", first == null ? "1" : "0").with("addTime", now()).with("endTime", end)
                    .with("submitTime", "").with("reviewTimeSecond", "").with("refuseReason", "").with("submit", new Row()));
            first = first == null ? w : first;
        }
        notify(t.s("userID"), "4", "12", t.s("taskID"), "有新用户报名了您的任务：" + t.s("taskTitle"), null);
        return ok("报名成功", new Row().with("endTime", end).with("userTaskStageID", first == null ? "0" : first.s("userTaskStageID")));
    }

    /** 接单者操作：1 取消报名，3 催审，4 超时后保留赏金重新报名，5 删除记录。 */
    Row editOrder(Req r) {
        Row u = me(r);
        Row t = get("task", r.s("taskID"));
        List<Row> ws = t == null ? new ArrayList<>() : works(t.s("taskID"), id(u));
        if (ws.isEmpty()) {
            return fail("您未报名该任务");
        }
        switch (r.s("mark")) {
            case "1":
                if (ws.stream().anyMatch(w -> w.is("taskStageState", "2"))) {
                    return fail("任务审核中，不能取消");
                }
                ws.stream().filter(w -> "0145".contains(w.s("taskStageState"))).forEach(w -> w.put("taskStageState", "6"));
                return ok("已取消报名", new Row());
            case "3":
                Row w = ws.stream().filter(x -> x.is("userTaskStageID", r.s("userTaskStageID"))).findFirst().orElse(current(ws));
                if (!w.is("taskStageState", "2")) {
                    return fail("当前状态不能催审");
                }
                notify(t.s("userID"), "4", "18", t.s("taskID"), "有用户催您审核任务：" + t.s("taskTitle"), null);
                return ok("已提醒发布者尽快审核", new Row());
            case "4":
                if (ws.stream().noneMatch(x -> x.is("taskStageState", "5")) || !t.is("taskState", "0")) {
                    return fail("当前状态不能重新报名");
                }
                String end = time(System.currentTimeMillis() + (long) (t.d("markBillTime") * 3600_000L));
                ws.stream().filter(x -> x.is("taskStageState", "5")).forEach(x -> x.put("taskStageState", "1"));
                ws.forEach(x -> x.put("endTime", end));
                return ok("重新报名成功", new Row());
            case "5":
                if (ws.stream().anyMatch(x -> "124".contains(x.s("taskStageState")))) {
                    return fail("进行中的任务不能删除");
                }
                ws.forEach(x -> x.put("deleted", "1"));
                return ok("删除成功", new Row());
            default:
                return fail("操作有误");
        }
    }

    Row submit(Req r) {
        Row w = get("work", r.s("userTaskStageID"));
        if (w == null || !w.is("userID", id(me(r))) || w.is("deleted", "1")) {
            return fail("您未报名该任务");
        }
        if (!w.is("taskStageState", "1") && !w.is("taskStageState", "4")) {
            return fail(w.is("taskStageState", "5") ? "任务已超时" : w.is("taskStageState", "2") ? "已提交，请等待审核" : "当前状态不能提交");
        }
        Row submitted = new Row();
        try {
            for (JsonElement e : JsonParser.parseString(r.s("submitContent")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                submitted.put(str(o, "taskStepID"), str(o, "submitContent"));
            }
        } catch (Exception e) {
            return fail("提交内容有误");
        }
        for (Row s : steps(w.s("taskStageID"))) {
            if ((s.is("taskStepType", "5") || s.is("taskStepType", "6")) && submitted.s(s.s("taskStepID")).isEmpty()) {
                return fail("请完成第" + s.s("taskStepSN") + "步");
            }
        }
        w.with("submit", submitted).with("taskStageState", "2").with("submitTime", now()).with("refuseReason", "");
        Row t = get("task", w.s("taskID"));
        notify(t.s("userID"), "4", "20", t.s("taskID"), "有用户提交了任务，请及时审核：" + t.s("taskTitle"), null);
        return ok("提交成功", new Row());
    }

    Row myOrders(Req r) {
        String me = id(me(r));
        String states = "2".equals(r.s("mark")) ? "3" : "3".equals(r.s("mark")) ? "4" : "1256";
        List<Row> rows = list(tasks(t -> current(works(t.s("taskID"), me)) != null
                && states.contains(current(works(t.s("taskID"), me)).s("taskStageState"))).map(t -> view(t, me)));
        return ok(new Row().with("taskCount", String.valueOf(rows.size())).with("taskList", slice(rows, r)));
    }

    /** 审核者查看某人某阶段的提交。 */
    Row workDetail(Req r) {
        Row w = get("work", r.s("userTaskStageID"));
        if (w == null || !w.is("taskID", r.s("taskID"))) {
            return none();
        }
        Row stage = get("stage", w.s("taskStageID"));
        Row v = view(get("task", w.s("taskID")), w.s("userID"));
        for (String k : new String[]{"endTime", "submitTime", "reviewTimeSecond", "refuseReason", "userTaskStageID"}) {
            v.put(k, w.s(k));
        }
        return ok(v.with("stageName", stage.s("stageName")).with("taskStepList", stepRows(stage, w))
                .with("orderState", w.s("taskStageState")).with("stageReviewState", w.s("taskStageState")));
    }

    Row stageSteps(Req r) {
        Row stage = get("stage", r.s("taskStageID"));
        if (stage == null) {
            return none();
        }
        Row w = q("work").filter(x -> x.is("taskStageID", stage.s("taskStageID")) && x.is("userID", id(me(r))) && !x.is("deleted", "1"))
                .findFirst().orElse(null);
        return ok(new Row().with("userTaskStageID", w == null ? "0" : w.s("userTaskStageID")).with("taskStepList", stepRows(stage, w)));
    }

    /** taskuserlist 的 mark：1 待审核，2 已报名，3 已通过，4 未通过。 */
    Row signUps(Req r) {
        Row t = get("task", r.s("taskID"));
        if (t == null || !t.is("userID", id(me(r)))) {
            return none();
        }
        List<Row> ws = list(q("work").filter(w -> w.is("taskID", t.s("taskID")) && !w.is("deleted", "1"))
                .sorted(Comparator.comparingInt((Row w) -> Integer.parseInt(w.s("userTaskStageID"))).reversed()));
        String[] states = {"2", "1", "3", "4"};
        String state = states[Math.max(1, Math.min(4, r.i("mark", 1))) - 1];
        List<Row> rows = new ArrayList<>();
        for (Row w : ws) {
            if (w.is("taskStageState", state)) {
                rows.add(withUser(new Row(), w.s("userID")).with("userID", w.s("userID")).with("taskID", t.s("taskID"))
                        .with("userTaskStageID", w.s("userTaskStageID")).with("isStage", t.s("isStage"))
                        .with("stageName", get("stage", w.s("taskStageID")).s("stageName"))
                        .with("addTime", w.s("submitTime").isEmpty() ? w.s("addTime") : w.s("submitTime")));
            }
        }
        Row info = new Row();
        String[] keys = {"toBeReviewedCount", "signUpCount", "adoptCount", "failedCount"};
        for (int i = 0; i < 4; i++) {
            String s = states[i];
            info.put(keys[i], String.valueOf(ws.stream().filter(w -> w.is("taskStageState", s)).count()));
        }
        return ok(info.with("userList", slice(rows, r)));
    }

    /** 发布者审核一个阶段：mark 1 通过，2 不通过。 */
    Row review(Req r) {
        Row w = get("work", r.s("userTaskStageID"));
        Row t = w == null ? null : get("task", w.s("taskID"));
        if (t == null || !t.is("userID", id(me(r)))) {
            return fail("无权审核");
        }
        if (!w.is("taskStageState", "2")) {
            return fail("该任务已审核");
        }
        if ("1".equals(r.s("mark"))) {
            pass(w);
            return ok("审核通过", new Row());
        }
        if (r.s("refuseReason").isEmpty()) {
            return fail("请输入未通过原因");
        }
        w.with("taskStageState", "4").with("refuseReason", r.s("refuseReason")).with("reviewTimeSecond", now());
        notify(w.s("userID"), "4", "19", t.s("taskID"), "您提交的任务未通过审核：" + t.s("taskTitle"), new Row().with("isStage", t.s("isStage")));
        return ok("审核完成", new Row());
    }

    /** 通过：按阶段赏金扣除服务费后发给接单者，开启下一阶段。 */
    void pass(Row w) {
        Row t = get("task", w.s("taskID"));
        double reward = get("stage", w.s("taskStageID")).d("rewardAmount");
        w.with("taskStageState", "3").with("reviewTimeSecond", now());
        ledger(user(w.s("userID")), true, reward * (1 - t.d("serveRate") / 100), "任务赏金：" + t.s("taskTitle"), "1", t.s("userID"));
        t.put("paidOut", m(t.d("paidOut") + reward));
        works(t.s("taskID"), w.s("userID")).stream().filter(x -> x.is("taskStageState", "0")).findFirst()
                .ifPresent(x -> x.put("taskStageState", "1"));
        notify(w.s("userID"), "4", "19", t.s("taskID"), "您提交的任务已通过审核：" + t.s("taskTitle"), new Row().with("isStage", t.s("isStage")));
        finishIfDone(t);
    }

    /** 到期处理：未提交超过接单时限记为超时；提交后超过审核天数自动通过。 */
    void expire() {
        long now = System.currentTimeMillis();
        q("work").filter(w -> w.is("taskStageState", "1") && ms(w.s("endTime")) < now).forEach(w -> w.put("taskStageState", "5"));
        q("work").filter(w -> w.is("taskStageState", "2")
                && ms(w.s("submitTime")) + (long) (get("task", w.s("taskID")).d("reviewTime") * 86_400_000L) < now).forEach(this::pass);
    }

    // ---------- 任务大厅、置顶、公会审核 ----------

    /** uniontasklist 的 mark：0 默认（置顶优先），1 最新，2 赏金最高，3 通过率最高。 */
    Row hall(Req r) {
        String unionID = r.s("unionID").isEmpty() ? "0" : r.s("unionID");
        String kw = r.s("keyWord");
        Comparator<Row> order;
        switch (r.s("mark")) {
            case "2":
                order = Comparator.comparingDouble((Row t) -> -t.d("rewardAmount"));
                break;
            case "3":
                order = Comparator.comparingDouble((Row t) -> -passRate(t));
                break;
            case "1":
                order = (a, b) -> 0;
                break;
            default:
                order = Comparator.comparing((Row t) -> t.s("isTop")).reversed();
        }
        String viewer = id(tokenUser(r));
        return page(list(tasks(t -> t.is("unionID", unionID) && t.is("reviewState", "2") && t.is("taskState", "0")
                && ("0".equals(r.s("taskClassID")) || r.s("taskClassID").isEmpty() || t.is("taskClassID", r.s("taskClassID")))
                && (t.s("taskTitle").contains(kw) || t.s("keyWordLabel").contains(kw))).sorted(order).map(t -> view(t, viewer))), r);
    }

    double passRate(Row t) {
        long passed = q("work").filter(w -> w.is("taskID", t.s("taskID")) && w.is("taskStageState", "3")).count();
        long failed = q("work").filter(w -> w.is("taskID", t.s("taskID")) && w.is("taskStageState", "4")).count();
        return passed + failed == 0 ? 0 : (double) passed / (passed + failed);
    }

    Row top(Req r) {
        Row u = me(r);
        String me = id(u);
        List<Row> ranking = list(tasks(t -> t.is("unionID", "0") && t.is("reviewState", "2") && t.is("taskState", "0"))
                .sorted(Comparator.comparing((Row t) -> t.s("isTop")).reversed().thenComparingDouble(t -> -t.d("rewardAmount")))
                .limit(10).map(t -> view(t, me)));
        long doing = q("task").filter(t -> {
            Row c = current(works(t.s("taskID"), me));
            return c != null && (c.is("taskStageState", "1") || c.is("taskStageState", "4"));
        }).count();
        return ok(new Row().with("isusermember", u != null && isMember(u) ? "1" : "0").with("taskinfocount", String.valueOf(doing))
                .with("taskList", ranking));
    }

    Row setTop(Req r) {
        Row t = get("task", r.s("taskID"));
        if (t == null || !isAdmin(t.s("unionID"), id(tokenUser(r)))) {
            return fail("无权操作");
        }
        t.put("isTop", "1".equals(r.s("mark")) ? "1" : "0");
        return ok("1".equals(r.s("mark")) ? "置顶成功" : "已取消置顶", new Row());
    }

    Row approve(Req r, boolean pass) {
        Row t = get("task", r.s("taskID"));
        if (t == null || !isAdmin(t.s("unionID"), id(me(r)))) {
            return fail("无权审核");
        }
        if (!t.is("reviewState", "1")) {
            return fail("该任务已审核");
        }
        if (!pass && r.s("reason").isEmpty()) {
            return fail("请输入未通过原因");
        }
        t.with("reviewState", pass ? "2" : "3").with("noPassReason", pass ? "" : r.s("reason"));
        notify(t.s("userID"), "4", pass ? "8" : "9", t.s("taskID"),
                (pass ? "您发布的任务已通过审核：" : "您发布的任务未通过审核：") + t.s("taskTitle"), null);
        return ok("审核完成", new Row());
    }

    // ---------- 留言与浏览记录 ----------

    Row messages(Req r) {
        String me = id(me(r));
        String other = r.s("PuserID");
        return page(list(q("leave").filter(x -> x.is("taskID", r.s("taskID"))
                && (x.is("userID", me) && (x.is("pUserID", other) || me.equals(other))
                || x.is("pUserID", me) && (x.is("userID", other) || me.equals(other))))
                .sorted(Comparator.comparingInt((Row x) -> Integer.parseInt(x.s("leavingMessageID"))).reversed())
                .map(x -> withUser(x.copy(), x.s("userID")).with("pHeadImg", user(x.s("pUserID")) == null ? "" : user(x.s("pUserID")).s("headImg")))), r);
    }

    Row leaveMessage(Req r) {
        Row t = get("task", r.s("taskID"));
        String me = id(me(r));
        if (t == null || user(me) == null) {
            return none();
        }
        if (r.s("messageContent").isEmpty()) {
            return fail("请输入留言内容");
        }
        String to = r.s("PuserID").isEmpty() ? t.s("userID") : r.s("PuserID");
        add("leave", "leavingMessageID", new Row().with("taskID", t.s("taskID")).with("userID", me).with("pUserID", to)
                .with("messageContent", r.s("messageContent")).with("addTime", now()));
        if (!to.equals(me)) {
            notify(to, "2", "", t.s("taskID"), r.s("messageContent"), new Row().with("taskID", t.s("taskID")).with("fromUserID", me));
        }
        return ok("留言成功", new Row());
    }

    Row browsed(Req r) {
        String me = id(me(r));
        return page(list(q("browse").filter(b -> b.is("userID", me)).sorted(Comparator.comparingInt((Row b) -> Integer.parseInt(b.s("id"))).reversed()).map(b -> get("task", b.s("taskID")))
                .filter(t -> !t.is("deleted", "1")).map(t -> view(t, me))), r);
    }
}
