/*
 * Each route name is bound to a handler in the constructor, and every handler answers with ok,
 * fail or none. Payments follow one path: an order or recharge row starts at state 0, then cashier
 * or payRecharge either debits the recharge balance at once or returns third-party parameters, and
 * paidByThirdParty later finds the still-unpaid row by its number and finishes it. complete marks
 * an order as paid and applies its effect by payMark, calling back into db.tasks for task orders.
 * valid guards both payment paths, so an order whose task, question or union no longer waits for
 * it is refused. Withdrawal fees are a percentage of the amount rounded to cents: 50 at rate 1
 * gives 0.50. That fee is raised to minFee only for recharge withdrawals above minFee. The lottery
 * numbers its periods from the local midnight of the epoch, and settleDraw, which is not bound to
 * a route, closes each ended period once by marking its entries settled and paying the jackpot to
 * the user of one random entry.
 */
package appserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * 余额与流水、充值、收银台支付、提现、会员开通、抽奖。
 * 流水 changeType：1 任务赏金，3 提现，4 支付，5 邀请奖励，6 打赏，7 退款，8 问答，9 抽奖。
 * 余额支付只扣充值余额；支付宝、微信只生成待支付的参数，到账由 notifyPaid 通知。
 */
class Money extends Base {
    static final String[] PAY_TITLES = {"", "开通会员", "创建公会", "发布问答", "发布任务"};

    Money(Db db) {
        super(db);
        on("userrechargerecord", this::newRecharge);
        on("rechargepay", this::payRecharge);
        on("hybridpaycashier", this::cashier);
        on("accountchangerecordinfoasync", r -> page(ledgerOf(id(me(r))), r));
        on("accountchangerecordlist", this::monthLedger);
        on("withdrawalsinforewardasync", r -> withdrawInfo(r, true));
        on("withdrawalsinforechargeasync", r -> withdrawInfo(r, false));
        on("withdrawalsinfoaddreward", r -> withdraw(r, true));
        on("withdrawalsinfoaddrecharge", r -> withdraw(r, false));
        on("memberpricelist", this::memberPrices);
        on("usermemberadd", this::buyMember);
        on("lotterydrawinfo", this::drawInfo);
        on("lotterydrawadd", this::draw);
    }

    // ---------- 支付 ----------

    Row newRecharge(Req r) {
        Row u = me(r);
        double amount = Math.round(r.d("recharge") * 100) / 100.0;
        if (u == null || amount <= 0) {
            return fail("请输入充值金额");
        }
        Row x = add("recharge", "rechargeID", new Row().with("orderNumber", sn()).with("userID", id(u)).with("money", m(amount))
                .with("state", "0").with("addTime", now()));
        return ok(x);
    }

    Row payRecharge(Req r) {
        Row x = q("recharge").filter(o -> o.is("orderNumber", r.s("orderSN"))).findFirst().orElse(null);
        if (x == null) {
            return fail("订单不存在");
        }
        return x.is("state", "1") ? fail("订单已支付") : thirdParty(r.s("payType"), x.s("orderNumber"), x.s("money"), "账户充值");
    }

    Row cashier(Req r) {
        Row o = orderBySn(r.s("orderSN"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.is("state", "1")) {
            return fail("订单已支付");
        }
        if (!valid(o)) {
            return fail("订单已失效");
        }
        String title = PAY_TITLES[Math.max(0, Math.min(4, (int) o.d("payMark")))];
        if (!"1".equals(r.s("payType"))) {
            return thirdParty(r.s("payType"), o.s("orderSN"), o.s("amount"), title);
        }
        Row u = user(o.s("userID"));
        if (u.d("rechargeAmount") < o.d("amount")) {
            return fail("余额不足，请先充值");
        }
        ledger(u, false, -o.d("amount"), title, "4", "");
        complete(o, "1");
        return ok("支付成功", new Row());
    }

    /** 支付宝（2）与微信（3）的下单参数；订单保持未支付。 */
    Row thirdParty(String payType, String orderSN, String amount, String title) {
        if ("2".equals(payType)) {
            return ok(new Row().with("alipay_result", "app_id=" + cfgS("pay.alipayAppId") + "&out_trade_no=" + orderSN
                    + "&total_amount=" + amount + "&subject=" + title));
        }
        if (!"3".equals(payType)) {
            return fail("请选择支付方式");
        }
        Row p = new Row().with("appid", cfgS("pay.wechatAppId")).with("partnerid", cfgS("pay.wechatPartnerId"))
                .with("prepayid", "wx" + orderSN).with("packageValue", "Sign=WXPay")
                .with("noncestr", UUID.randomUUID().toString().replace("-", "")).with("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return ok(p.with("sign", md5(p.toString())));
    }

    static String md5(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02X", b));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 第三方支付到账：支付订单完成业务，充值订单记入充值余额。 */
    boolean paidByThirdParty(String orderSN) {
        Row o = orderBySn(orderSN);
        if (o != null && o.is("state", "0") && valid(o)) {
            complete(o, "2");
            return true;
        }
        Row x = q("recharge").filter(c -> c.is("orderNumber", orderSN) && c.is("state", "0")).findFirst().orElse(null);
        if (x == null) {
            return false;
        }
        x.with("state", "1").with("payTime", now());
        ledger(user(x.s("userID")), false, x.d("money"), "账户充值", "2", "");
        notify(x.s("userID"), "4", "23", "", "充值成功：¥" + x.s("money"), null);
        return true;
    }

    /** 订单所指的任务、问答或公会仍在等待这笔支付（修改任务后旧订单作废）。 */
    boolean valid(Row o) {
        String key = o.s("keyID");
        switch (o.s("payMark")) {
            case "4":
                Row t = get("task", key);
                return t != null && !t.is("deleted", "1") && t.is("reviewState", "0") && t.is("orderSN", o.s("orderSN"));
            case "3":
                return get("question", key) != null && get("question", key).is("state", "0");
            case "2":
                return get("union", key) != null && get("union", key).is("isUse", "0");
            default:
                return true;
        }
    }

    /** 订单已付：按 payMark 开通会员、开通公会、发布问答或提交任务审核。 */
    void complete(Row o, String payType) {
        o.with("state", "1").with("payType", payType).with("payTime", now());
        String keyID = o.s("keyID");
        switch (o.s("payMark")) {
            case "4":
                db.tasks.afterPaid(get("task", keyID));
                break;
            case "3":
                get("question", keyID).put("state", "1");
                break;
            case "2":
                Row union = get("union", keyID);
                Row price = priceOfType("2");
                union.with("isUse", "1").with("effectiveTime", extend(union.s("effectiveTime"), price.d("effectiveTime")));
                if ("0".equals(memberType(keyID, union.s("unionUserID")))) {
                    add("member", "unionMemberID", new Row().with("unionID", keyID).with("userID", union.s("unionUserID"))
                            .with("memberType", "1").with("addTime", now()).with("lastVisit", now()));
                }
                break;
            default:
                Row p = cfgRows("memberPrices").stream().filter(x -> x.is("memberPriceID", keyID)).findFirst().orElse(new Row());
                Row u = user(o.s("userID"));
                Row own = ownUnion(id(u));
                if (p.is("memberType", "2") && own != null) {
                    own.put("effectiveTime", extend(own.s("effectiveTime"), p.d("effectiveTime")));
                } else {
                    u.put("memberEffectiveTime", extend(u.s("memberEffectiveTime"), p.d("effectiveTime")));
                }
                notify(id(u), "4", "16", "", "会员开通成功", null);
        }
    }

    static String extend(String until, double days) {
        return time(Math.max(System.currentTimeMillis(), ms(until)) + (long) (days * 86_400_000L));
    }

    Row priceOfType(String type) {
        return cfgRows("memberPrices").stream().filter(p -> p.is("memberType", type)).findFirst().orElse(new Row());
    }

    // ---------- 流水 ----------

    List<Row> ledgerOf(String userID) {
        return list(q("ledger").filter(l -> l.is("userID", userID))
                .sorted(Comparator.comparingInt((Row l) -> Integer.parseInt(l.s("recordID"))).reversed()));
    }

    /** 某月（data 为该月 1 日）的流水；mark 1 只看邀请奖励。 */
    Row monthLedger(Req r) {
        String month = r.s("data").length() >= 7 ? r.s("data").substring(0, 7) : "";
        return page(list(ledgerOf(id(me(r))).stream().filter(l -> l.s("addTime").startsWith(month)
                && (!"1".equals(r.s("mark")) || l.is("changeType", "5"))).map(l -> withUser(l.copy(), l.s("sourceUserID")))), r);
    }

    // ---------- 提现 ----------

    Row withdrawInfo(Req r, boolean reward) {
        Row u = me(r);
        if (u == null) {
            return none();
        }
        String mini = cfgS("withdraw.miniAmount");
        return ok(new Row().with("moneyAmount", m(u.d(reward ? "rewardAmount" : "rechargeAmount"))).with("miniAmount", mini)
                .with("minamount", cfgS("withdraw.minFee")).with("isMember", isMember(u) ? "1" : "0").with("aboveAmount", cfgS("withdraw.aboveAmount"))
                .with("memberAmount", cfgS("withdraw.memberAmount")).with("isBoundAlipay", u.s("aliPayAccount").isEmpty() ? "0" : "1")
                .with("wxOpenID", u.s("wxOpenID")).with("tips", cfgS("withdraw.tips")).with("setting", cfgS("withdraw.tips"))
                .with("reward", m(u.d("rewardAmount"))).with("recharge", m(u.d("rechargeAmount"))));
    }

    /** 提现：赏金余额另扣手续费，充值余额的手续费（不低于 minFee）从到账金额中扣除。accountType 1 支付宝，2 微信。 */
    Row withdraw(Req r, boolean reward) {
        Row u = me(r);
        double amount = Math.round(r.d("withdrawalsAmount") * 100) / 100.0;
        boolean ali = !"2".equals(r.s("accountType"));
        if (u == null || amount <= 0) {
            return fail("请输入提现金额");
        }
        if (amount < num(cfgS("withdraw.miniAmount"))) {
            return fail("提现金额不能低于¥" + cfgS("withdraw.miniAmount"));
        }
        if ((ali ? u.s("aliPayAccount") : u.s("wxOpenID")).isEmpty()) {
            return fail(ali ? "请先绑定支付宝" : "请先绑定微信");
        }
        double fee = Math.round(amount * num(cfgS(isMember(u) ? "withdraw.memberAmount" : "withdraw.aboveAmount"))) / 100.0;
        double minFee = num(cfgS("withdraw.minFee"));
        fee = !reward && amount > minFee && fee < minFee ? minFee : fee;
        double deduct = reward ? amount + fee : amount;
        if (u.d(reward ? "rewardAmount" : "rechargeAmount") < deduct - 0.001) {
            return fail("余额不足");
        }
        ledger(u, reward, -deduct, "提现", "3", "");
        add("withdrawal", "withdrawalsID", new Row().with("userID", id(u)).with("withdrawalsAmount", m(amount)).with("fee", m(fee))
                .with("arriveAmount", m(reward ? amount : amount - fee)).with("accountType", ali ? "1" : "2")
                .with("account", ali ? u.s("aliPayAccount") : u.s("wxOpenID")).with("state", "0").with("addTime", now()));
        notify(id(u), "4", "22", "", "提现申请已提交：¥" + m(amount), null);
        return ok("提现申请已提交", new Row());
    }

    // ---------- 会员 ----------

    Row memberPrices(Req r) {
        Row u = me(r);
        return ok(new Row().with("content", cfgS("memberContent")).with("isEffectiveMember", u != null && isMember(u) ? "1" : "0")
                .with("isEffectiveUnion", u != null && ownUnion(id(u)) != null ? "1" : "0")
                .with("memberPriceList", cfgRows("memberPrices")).with("rateSetUpList", cfgRows("rateSetUpList")));
    }

    /** 开通平台会员（类型 1）或续费会长（类型 2），先生成订单。 */
    Row buyMember(Req r) {
        Row u = me(r);
        Row p = cfgRows("memberPrices").stream().filter(x -> x.is("memberPriceID", r.s("memberPriceID"))).findFirst().orElse(null);
        if (u == null || p == null || p.is("memberType", "3")) {
            return fail("请选择会员类型");
        }
        if (p.is("memberType", "1") && !u.is("isAuth", "2")) {
            return fail("请先完成实名认证");
        }
        if (p.is("memberType", "2") && ownUnion(id(u)) == null) {
            return fail("请先创建公会");
        }
        Row o = order(id(u), "1", p.s("memberPriceID"), p.d("presentPrice"));
        return ok(new Row().with("orderSN", o.s("orderSN")).with("memberPrice", o.s("amount")));
    }

    // ---------- 抽奖：每期 periodHours 小时（可为小数），期末从参与者中抽一人得奖池 ----------

    static long offset(long ms) {
        return ZoneId.systemDefault().getRules().getOffset(java.time.Instant.ofEpochMilli(ms)).getTotalSeconds() * 1000L;
    }

    /** 按本地时间从零点起划分的期号。 */
    long period(long ms) {
        return (ms + offset(ms)) / periodMs();
    }

    long periodMs() {
        return Math.max(1000, (long) (num(cfgS("luckDraw.periodHours")) * 3_600_000L));
    }

    /** 本期信息；剩余秒数向上取整，App 倒计时结束后重新加载时本期已开奖。 */
    Row drawInfo(Req r) {
        Row u = me(r);
        long nowMs = System.currentTimeMillis();
        long current = period(nowMs);
        Row last = q("drawWinner").reduce((a, b) -> b).orElse(null);
        Row info = new Row().with("jackpot", m(num(cfgS("luckDraw.jackpot")))).with("luckDrawContent", cfgS("luckDraw.content"))
                .with("surplusTime", String.valueOf(((current + 1) * periodMs() - offset(nowMs) - nowMs + 999) / 1000))
                .with("lotteryDrawNumber", String.valueOf(drawsLeft(u)))
                .with("userList", list(q("draw").filter(d -> d.d("period") == current).map(d -> withUser(d.copy(), d.s("userID")))));
        if (last != null) {
            withUser(info, last.s("userID")).with("userID", last.s("userID"));
        }
        return ok(info);
    }

    long drawsLeft(Row u) {
        String today = now().substring(0, 10);
        return u == null ? 0 : Math.max(0, (long) num(cfgS("luckDraw.dailyNumber"))
                - q("draw").filter(d -> d.is("userID", id(u)) && d.s("addTime").startsWith(today)).count());
    }

    Row draw(Req r) {
        Row u = me(r);
        if (drawsLeft(u) <= 0) {
            return fail("抽奖次数不足");
        }
        add("draw", "id", new Row().with("userID", id(u)).with("period", String.valueOf(period(System.currentTimeMillis())))
                .with("settled", "0").with("addTime", now()));
        return ok("参与成功，等待开奖", new Row());
    }

    /** 结算已结束的各期。 */
    void settleDraw() {
        long current = period(System.currentTimeMillis());
        List<Row> open = list(q("draw").filter(d -> d.is("settled", "0") && d.d("period") < current));
        for (Row d : open) {
            if (d.is("settled", "1")) {
                continue;
            }
            List<Row> entries = list(open.stream().filter(x -> x.is("period", d.s("period"))));
            entries.forEach(x -> x.put("settled", "1"));
            Row winner = user(entries.get(RANDOM.nextInt(entries.size())).s("userID"));
            double jackpot = num(cfgS("luckDraw.jackpot"));
            ledger(winner, true, jackpot, "抽奖奖金", "9", "");
            add("drawWinner", "id", new Row().with("userID", id(winner)).with("period", d.s("period")).with("amount", m(jackpot))
                    .with("addTime", now()));
            notify(id(winner), "4", "21", "", "恭喜您在幸运抽奖中获得¥" + m(jackpot), null);
        }
    }
}
