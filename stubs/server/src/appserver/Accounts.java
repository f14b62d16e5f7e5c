/*
 * Handles the account-side actions of a server that imitates the app's backend, with all state
 * held in Db's in-memory tables. The constructor binds each action name to a handler, and adds the
 * registration, login, token, start-page, explanation and version actions to db.open. Handlers
 * read request fields through Req and answer through ok, fail or none. A verification code from
 * sendCode is stored under "phone#type" and is removed by checkCode on its first correct use.
 * Registration, password reset, phone change and third-party binding each need such a code, and
 * session gives each logged-in user fresh access and refresh tokens.
 */
package appserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/** 账号、资料、实名、关注、消息、说明与帮助、上传。 */
class Accounts extends Base {

    Accounts(Db db) {
        super(db);
        on("verifycodebytel", this::sendCode);
        on("userregister", this::register);
        on("userlogin", this::login);
        on("userforgetpwd", r -> resetPassword(r, "5", "loginPwd", "密码重置成功"));
        on("userupdatepwd", r -> resetPassword(r, "6", "payPwd", "支付密码设置成功"));
        on("userthirdpartylogin", this::thirdLogin);
        on("userthirdpartybind", this::thirdBind);
        on("refreshaccesstoken", this::refreshToken);
        on("updatetoken", this::updateDeviceToken);
        on("userinfoasync", this::userInfo);
        on("userinfolistasync", r -> me(r) == null ? none() : ok(userView(me(r), me(r))));
        on("userinfoamountasync", r -> me(r) == null ? none() : ok(userView(me(r), me(r))));
        on("gethomepageuserinfo", r -> user(r.s("taUserID")) == null ? none() : ok(userView(user(r.s("taUserID")), me(r))));
        on("editusertel", this::editTel);
        on("edituserhead", this::editHead);
        on("editusernick", this::editNick);
        on("adduseralipay", this::bindAlipay);
        on("adduserwxopenid", this::bindWechat);
        on("userauthmodel", this::authModel);
        on("userauthinfoadd", this::addAuth);
        on("followunionuser", this::follow);
        on("deleteuserfollowinfo", this::unfollow);
        on("userfollowlistasync", r -> follows(r, true));
        on("userfanslist", r -> follows(r, false));
        on("usernews", r -> ok(new Row().with("messageNum", String.valueOf(q("msg").filter(x -> x.is("userID", id(me(r))) && x.is("state", "0")).count()))));
        on("interactionasync", r -> messages(r, "1"));
        on("leavingmessageinfoasync", r -> messages(r, "2"));
        on("taskinfoexamineasync", r -> messages(r, "3"));
        on("systeminfogetsysinfoasync", r -> messages(r, "4"));
        on("editauditread", r -> markRead(r, r.s("infoID"), null));
        on("leavingmessageallread", r -> markRead(r, r.s("leavingMessageID"), "2"));
        on("noticeallread", r -> markRead(r, "", "134"));
        on("systeminfoasync", this::notices);
        on("systeminforead", this::readNotice);
        on("getmobileexplainsettinginfo", this::explain);
        on("explainsettingurl", r -> cfg("explains." + r.s("explainId")) == null ? none()
                : ok(new Row().with("explainsettingUrl", url("explain/" + r.s("explainId")))));
        on("startpage", r -> cfgS("startPage." + r.s("type")).isEmpty() ? none()
                : ok(new Row().with("startPage", url(cfgS("startPage." + r.s("type"))))));
        on("checksoftversion", this::version);
        on("getuserhelperinfolist", r -> cfgRows("helpers").isEmpty() ? none() : ok(cfgRows("helpers")));
        on("userfeedbackinfo", this::feedback);
        on("useruploadimgmultiplesheets", this::upload);
        on("userinfoposterasync", this::poster);
        on("getaccountchangeinvitatioasync", this::invitation);
        on("getaccountchangefriendasync", this::invitedFriends);
        db.open.addAll(List.of("verifycodebytel", "userregister", "userlogin", "userforgetpwd", "userthirdpartylogin",
                "userthirdpartybind", "refreshaccesstoken", "updatetoken", "startpage", "explainsettingurl",
                "getmobileexplainsettinginfo", "checksoftversion"));
    }

    // ---------- 验证码、注册与登录 ----------

    Row byPhone(String phone) {
        return phone.isEmpty() ? null : q("user").filter(u -> u.is("loginName", phone) && u.is("isUse", "1")).findFirst().orElse(null);
    }

    /** verifyCodeType：0 绑定手机，1 注册，4 更换手机，5 找回密码，6 支付密码。 */
    Row sendCode(Req r) {
        String phone = r.s("userTel");
        String type = r.s("verifyCodeType");
        if (!phone.matches("1\\d{10}")) {
            return fail("请输入正确的手机号码");
        }
        if (("1".equals(type) || "4".equals(type)) && byPhone(phone) != null) {
            return fail("该手机号已注册");
        }
        if (("5".equals(type) || "6".equals(type)) && byPhone(phone) == null) {
            return fail("该手机号未注册");
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        db.codes.put(phone + "#" + type, code);
        db.lastCodes.put(phone, code);
        // The code is only printed to this server's console and no SMS is sent, so a tester reads
        // it from the log; it is always six digits, from 100000 to 999999.
        System.out.println("[server] verification code for " + phone + " (type " + type + "): " + code);
        return ok("验证码已发送", new Row());
    }

    /** 验证码正确时作废并返回 true。 */
    boolean checkCode(String phone, String type, String code) {
        if (code.isEmpty() || !code.equals(db.codes.get(phone + "#" + type))) {
            return false;
        }
        db.codes.remove(phone + "#" + type);
        return true;
    }

    Row newUser(String phone, String pwd, String nickName, String headImg, String pUserID) {
        Row u = add("user", "userID", new Row().with("loginName", phone).with("loginPwd", pwd)
                .with("nickName", nickName.isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : nickName)
                .with("headImg", headImg).with("sex", "0").with("creditScore", cfgS("initialCreditScore"))
                .with("rechargeAmount", "0.00").with("rewardAmount", "0.00").with("isAuth", "0").with("isUse", "1")
                .with("pUserID", user(pUserID) == null ? "0" : pUserID).with("wxOpenID", "").with("wxNickName", "")
                .with("qQOpenID", "").with("qQNickName", "").with("aliPayAccount", "").with("memberEffectiveTime", "")
                .with("addTime", now()));
        u.put("accountID", String.valueOf(100000 + Integer.parseInt(id(u))));
        Row parent = user(u.s("pUserID"));
        double reward = num(cfgS("invitation.registerReward"));
        if (parent != null && reward > 0) {
            ledger(parent, true, reward, "邀请好友奖励", "5", id(u));
        }
        return u;
    }

    /** 登录应答：新令牌与 UserSession 保存的字段。 */
    Row session(Row u, Req r) {
        u.with("accessToken", UUID.randomUUID().toString()).with("refreshToken", UUID.randomUUID().toString());
        if (!r.s("deviceToken").isEmpty()) {
            u.with("deviceToken", r.s("deviceToken")).with("deviceType", r.s("deviceType"));
        }
        return userView(u, u).with("accessToken", u.s("accessToken")).with("refreshToken", u.s("refreshToken"))
                .with("accessTokenCode", "1");
    }

    Row register(Req r) {
        String phone = r.s("loginName");
        if (!phone.matches("1\\d{10}")) {
            return fail("请输入正确的手机号码");
        }
        if (byPhone(phone) != null) {
            return fail("该手机号已注册");
        }
        if (r.s("loginPwd").isEmpty()) {
            return fail("请输入密码");
        }
        if (!checkCode(phone, "1", r.s("verifyCode"))) {
            return fail("验证码错误");
        }
        return ok("注册成功", session(newUser(phone, r.s("loginPwd"), "", "", r.s("pUserID")), r));
    }

    Row login(Req r) {
        Row u = byPhone(r.s("loginName"));
        if (u == null) {
            return fail("该手机号未注册");
        }
        if (u.s("loginPwd").isEmpty() || !u.is("loginPwd", r.s("loginPwd"))) {
            return fail("密码错误");
        }
        return ok("登录成功", session(u, r));
    }

    Row resetPassword(Req r, String codeType, String key, String msg) {
        Row u = byPhone(r.s("loginName"));
        if (u == null) {
            return fail("该手机号未注册");
        }
        if (r.s("loginPwd").isEmpty()) {
            return fail("请输入密码");
        }
        if (!checkCode(u.s("loginName"), codeType, r.s("verifyCode"))) {
            return fail("验证码错误");
        }
        u.put(key, r.s("loginPwd"));
        return ok(msg, new Row());
    }

    /** openType：1 微信，2 QQ。 */
    static String openKey(String openType) {
        return "2".equals(openType) ? "qQOpenID" : "wxOpenID";
    }

    Row thirdLogin(Req r) {
        if (r.s("openID").isEmpty()) {
            return fail("授权失败");
        }
        Row u = q("user").filter(x -> x.is("isUse", "1") && x.is(openKey(r.s("openType")), r.s("openID"))).findFirst().orElse(null);
        return u == null ? reply(103, "请先绑定手机号", null) : ok("登录成功", session(u, r));
    }

    Row thirdBind(Req r) {
        String phone = r.s("loginName");
        String key = openKey(r.s("openType"));
        if (!phone.matches("1\\d{10}") || r.s("openID").isEmpty()) {
            return fail("请输入正确的手机号码");
        }
        if (!checkCode(phone, "0", r.s("verifyCode"))) {
            return fail("验证码错误");
        }
        Row u = byPhone(phone);
        if (u != null && !u.s(key).isEmpty() && !u.is(key, r.s("openID"))) {
            return fail("该手机号已绑定其他账号");
        }
        if (u == null) {
            u = newUser(phone, "", r.s("nickName"), r.s("headImg"), "0");
        }
        u.with(key, r.s("openID")).with("2".equals(r.s("openType")) ? "qQNickName" : "wxNickName", r.s("nickName"));
        return ok("绑定成功", session(u, r));
    }

    Row refreshToken(Req r) {
        String token = r.s("refresh_token");
        Row u = token.isEmpty() ? null : q("user").filter(x -> x.is("refreshToken", token)).findFirst().orElse(null);
        return u == null ? fail("登录已失效，请重新登录") : ok(session(u, r));
    }

    Row updateDeviceToken(Req r) {
        String token = r.s("deviceToken");
        if ("0".equals(r.s("userID"))) {
            q("user").filter(u -> !token.isEmpty() && u.is("deviceToken", token)).forEach(u -> u.put("deviceToken", ""));
        } else if (me(r) != null) {
            me(r).with("deviceToken", token).with("deviceType", r.s("deviceType"));
        }
        return ok();
    }

    // ---------- 资料 ----------

    Row userInfo(Req r) {
        Row u = me(r);
        if (u == null) {
            return none();
        }
        List<Row> posts = new ArrayList<>();
        for (Row n : cfgRows("platformNotices")) {
            posts.add(new Row().with("infoID", n.s("infoID")).with("title", n.s("title")).with("addTime", n.s("addTime"))
                    .with("infoUrl", noticeUrl(n)));
        }
        return ok(userView(u, u).with("infoList", posts));
    }

    Row editTel(Req r) {
        Row u = me(r);
        String phone = r.s("userTel");
        if (u == null || !phone.matches("1\\d{10}")) {
            return fail("请输入正确的手机号码");
        }
        if (byPhone(phone) != null) {
            return fail("该手机号已注册");
        }
        if (!checkCode(phone, "4", r.s("verifyCode"))) {
            return fail("验证码错误");
        }
        u.put("loginName", phone);
        return ok("修改成功", userView(u, u));
    }

    /** mark 1 修改头像；mark 2 注销账号。 */
    Row editHead(Req r) {
        Row u = me(r);
        if (u == null) {
            return fail("用户不存在");
        }
        if ("2".equals(r.s("mark"))) {
            for (String k : new String[]{"loginName", "wxOpenID", "qQOpenID", "accessToken", "refreshToken", "deviceToken"}) {
                u.put(k, "");
            }
            u.put("isUse", "0");
            return ok("账号已注销", new Row());
        }
        if (r.s("hedaImg").isEmpty()) {
            return fail("请上传头像");
        }
        u.put("headImg", r.s("hedaImg"));
        return ok("修改成功", new Row());
    }

    Row editNick(Req r) {
        Row u = me(r);
        if (u == null || r.s("nickname").isEmpty()) {
            return fail("请输入昵称");
        }
        u.put("nickName", r.s("nickname"));
        return ok("修改成功", new Row());
    }

    Row bindAlipay(Req r) {
        Row u = me(r);
        if (u == null || r.s("realName").isEmpty() || r.s("aliPayAccount").isEmpty()) {
            return fail("请填写姓名和支付宝账号");
        }
        u.with("aliPayName", r.s("realName")).with("aliPayAccount", r.s("aliPayAccount"));
        return ok("绑定成功", new Row());
    }

    Row bindWechat(Req r) {
        Row u = me(r);
        if (u == null) {
            return fail("用户不存在");
        }
        u.with("wxOpenID", r.s("wxOpenID")).with("wxNickName", r.s("wxNickName"));
        return ok(r.s("wxOpenID").isEmpty() ? "解绑成功" : "绑定成功", new Row());
    }

    // ---------- 实名认证：authState 0 未认证，1 审核中，2 已通过，3 未通过 ----------

    Row lastAuth(String userID) {
        return q("auth").filter(a -> a.is("userID", userID)).reduce((a, b) -> b).orElse(null);
    }

    Row authModel(Req r) {
        Row a = lastAuth(id(me(r)));
        return a == null ? none() : ok(a);
    }

    Row addAuth(Req r) {
        Row u = me(r);
        if (u == null) {
            return fail("用户不存在");
        }
        if (u.is("isAuth", "1") || u.is("isAuth", "2")) {
            return fail(u.is("isAuth", "1") ? "认证审核中，请耐心等待" : "您已通过实名认证");
        }
        if (r.s("realName").isEmpty() || !r.s("idNumber").matches("\\d{15}|\\d{17}[\\dXx]")) {
            return fail(r.s("realName").isEmpty() ? "请输入真实姓名" : "请输入正确的身份证号");
        }
        Row last = lastAuth(id(u));
        String[][] photos = {{"IDcardFront", "idCardFront"}, {"IDinstead", "idInstead"}, {"IDcardBack", "idCardBack"}};
        Row a = new Row().with("userID", id(u)).with("realName", r.s("realName")).with("idNumber", r.s("idNumber"));
        for (String[] p : photos) {
            String img = r.s(p[0]).isEmpty() && last != null ? last.s(p[1]) : r.s(p[0]);
            if (img.isEmpty()) {
                return fail("请上传身份证照片");
            }
            a.put(p[1], img);
        }
        boolean auto = cfgOn("autoApprove.realName");
        add("auth", "userAuthID", a.with("authState", auto ? "2" : "1").with("refuseReason", "").with("addTime", now())
                .with("reviewTime", auto ? now() : ""));
        u.put("isAuth", a.s("authState"));
        if (auto) {
            notify(id(u), "4", "13", "", "您的实名认证已通过", null);
        }
        return ok("提交成功", a);
    }

    /** 运营方审核：refuseReason 为 null 时通过，否则拒绝；结果以系统消息（13 通过，14 拒绝）告知用户。 */
    boolean reviewAuth(String phone, String refuseReason) {
        Row u = byPhone(phone);
        Row a = u == null ? null : lastAuth(id(u));
        if (a == null || !a.is("authState", "1")) {
            return false;
        }
        boolean pass = refuseReason == null;
        a.with("authState", pass ? "2" : "3").with("refuseReason", pass ? "" : refuseReason).with("reviewTime", now());
        u.put("isAuth", a.s("authState"));
        notify(id(u), "4", pass ? "13" : "14", "", pass ? "您的实名认证已通过" : "您的实名认证未通过：" + refuseReason, null);
        return true;
    }

    // ---------- 关注 ----------

    Row follow(Req r) {
        String me = id(me(r));
        String other = r.s("puserID");
        if (user(other) == null || me.equals(other)) {
            return fail("不能关注自己");
        }
        if (follows(me, other)) {
            return fail("您已关注过TA");
        }
        add("follow", "followID", new Row().with("userID", me).with("pUserID", other).with("addTime", now()));
        return ok("关注成功", new Row());
    }

    Row unfollow(Req r) {
        String me = id(me(r));
        q("follow").filter(f -> f.is("userID", me) && f.is("pUserID", r.s("pUserID"))).forEach(f -> t("follow").remove(f.s("followID")));
        return ok("取消关注成功", new Row());
    }

    /** 关注列表（mine 为 true）或粉丝列表，每行是对方的资料。 */
    Row follows(Req r, boolean mine) {
        String me = id(me(r));
        List<Row> rows = list(q("follow").filter(f -> f.is(mine ? "userID" : "pUserID", me))
                .sorted(Comparator.comparing((Row f) -> f.s("addTime")).reversed()).map(f -> {
                    String other = f.s(mine ? "pUserID" : "userID");
                    return withUser(new Row().with("followID", f.s("followID")).with("addTime", f.s("addTime"))
                            .with("userID", other).with("pUserID", me)
                            .with("isFollow", mine || follows(me, other) ? "1" : "0"), other);
                }));
        return page(rows, r);
    }

    // ---------- 消息 ----------

    Row messages(Req r, String category) {
        String me = id(me(r));
        List<Row> rows = list(q("msg").filter(x -> x.is("userID", me) && x.is("category", category))
                .sorted(Comparator.comparing((Row x) -> Integer.parseInt(x.s("infoID"))).reversed()).map(x -> {
                    Row v = withUser(x.copy(), x.s("fromUserID"));
                    if ("2".equals(category)) {
                        v.with("userID", x.s("fromUserID")).with("leavingMessageID", x.s("infoID"));
                    }
                    return v;
                }));
        return page(rows, r);
    }

    /** 标为已读：指定 infoID 的一条，或 categories 中各类的全部。 */
    Row markRead(Req r, String infoID, String categories) {
        String me = id(me(r));
        q("msg").filter(x -> x.is("userID", me) && (infoID.isEmpty() ? categories.contains(x.s("category")) : x.is("infoID", infoID)))
                .forEach(x -> x.put("state", "1"));
        return ok(infoID.isEmpty() ? "已全部标为已读" : "操作成功", new Row());
    }

    String noticeUrl(Row n) {
        return n.s("infoUrl").isEmpty() ? url("notice/" + n.s("infoID")) : url(n.s("infoUrl"));
    }

    Row notices(Req r) {
        String me = id(me(r));
        List<Row> rows = new ArrayList<>();
        for (Row n : cfgRows("platformNotices")) {
            boolean read = q("noticeRead").anyMatch(x -> x.is("userID", me) && x.is("infoID", n.s("infoID")));
            rows.add(0, new Row().with("infoID", n.s("infoID")).with("title", n.s("title")).with("addTime", n.s("addTime"))
                    .with("infoUrl", noticeUrl(n)).with("state", read ? "1" : "0"));
        }
        return page(rows, r);
    }

    Row readNotice(Req r) {
        String me = id(me(r));
        if (q("noticeRead").noneMatch(x -> x.is("userID", me) && x.is("infoID", r.s("infoID")))) {
            add("noticeRead", "id", new Row().with("userID", me).with("infoID", r.s("infoID")));
        }
        return ok();
    }

    // ---------- 说明、版本、帮助、反馈 ----------

    Row explain(Req r) {
        String id = r.s("explainId");
        return cfg("explains." + id) == null ? none() : ok(new Row().with("explainID", id)
                .with("explainTitle", cfgS("explains." + id + ".title")).with("explainContent", cfgS("explains." + id + ".content")));
    }

    Row version(Req r) {
        Row v = new Row();
        for (String k : new String[]{"versionNum", "versionName", "isMustUpdate", "itunesUrl", "updateContent", "updateTime"}) {
            v.put(k, cfgS("appVersion." + k));
        }
        v.put("itunesUrl", url(v.s("itunesUrl")));
        return v.s("versionNum").isEmpty() ? none() : ok(v);
    }

    Row feedback(Req r) {
        if (r.s("feedBackContent").isEmpty()) {
            return fail("请输入反馈内容");
        }
        add("feedback", "feedBackID", new Row().with("userID", id(me(r))).with("feedBackContent", r.s("feedBackContent"))
                .with("feedBackType", r.s("FeedBackType")).with("telPhone", r.s("telPhone"))
                .with("galleryList", gallery(r.s("feedbackimgstr"), "Img")).with("addTime", now()));
        return ok("提交成功，感谢您的反馈", new Row());
    }

    // ---------- 上传：文件存于 upload/source_type/，按 img_N 的顺序答回 URL ----------

    Row upload(Req r) {
        List<String> names = new ArrayList<>(r.files.keySet());
        names.sort(Comparator.comparingInt(n -> (int) num(n.replaceAll("\\D", ""))));
        List<Row> out = new ArrayList<>();
        for (String n : names) {
            Req.Upload f = r.files.get(n);
            String name = f.filename.replaceAll("[^A-Za-z0-9._-]", "");
            String path = "upload/" + (r.s("source_type").isEmpty() ? "0" : r.s("source_type")) + "/"
                    + (db.files.size() + 1) + "_" + (name.isEmpty() ? "img.jpg" : name);
            db.files.put(path, f.data);
            String u = url(path);
            out.add(new Row().with("thumbImgUrl", u).with("bigImgUrl", u).with("sourceImgUrl", u));
        }
        return out.isEmpty() ? fail("请选择图片") : ok("上传成功", out);
    }

    // ---------- 邀请 ----------

    Row poster(Req r) {
        Row u = me(r);
        return u == null ? none() : ok(userView(u, u).with("qrUrl", url("invite/" + id(u))).with("posterImg", url(cfgS("posterImg"))));
    }

    double invitationSum(String userID, String fromUserID) {
        return q("ledger").filter(l -> l.is("userID", userID) && l.is("changeType", "5")
                && (fromUserID == null || l.is("sourceUserID", fromUserID))).mapToDouble(l -> l.d("changeAmount")).sum();
    }

    Row invitation(Req r) {
        String me = id(me(r));
        return ok(new Row().with("invitationSum", m(invitationSum(me, null)))
                .with("invitationCount", String.valueOf(q("user").filter(u -> u.is("pUserID", me)).count()))
                .with("setting", cfgS("invitation.setting")).with("title", cfgS("invitation.title")));
    }

    Row invitedFriends(Req r) {
        String me = id(me(r));
        return page(list(q("user").filter(u -> u.is("pUserID", me)).map(u -> withUser(new Row(), id(u))
                .with("userID", id(u)).with("sourceUserID", id(u)).with("addTime", u.s("addTime")).with("registTime", u.s("addTime"))
                .with("invitationSum", m(invitationSum(me, id(u)))))), r);
    }
}
