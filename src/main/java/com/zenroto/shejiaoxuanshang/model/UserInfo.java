/*
 * Mutable holder for a user's profile, account, membership and login data, made of fifty-one
 * String fields plus a list of UserPostInfo. All are reached through plain getters and setters
 * with no validation, conversion or derived values. Counts, amounts, times and yes/no flags are
 * all kept as text, so parsing, arithmetic and null checks fall to the caller. qQNickName and
 * qQOpenID each have two getter and setter pairs that differ only in capitalisation and act on the
 * same field.
 */
package com.zenroto.shejiaoxuanshang.model;

import com.zenroto.shejiaoxuanshang.model.viewmodel.UserPostInfo;

import java.util.List;

// 用户信息
public class UserInfo{
    /**
     * Every String field starts as null until a setter runs, so a freshly built object reports
     * null rather than empty text for anything not yet filled.
     */
    private String qrUrl;//:二维码URL
    private String sourceUserID;//来源用户ID
    private String posterImg;//个人主页海报
    /**
     * Amounts such as this one, accountBalance, rewardAmount, userFees and jackpot are Strings
     * with no fixed scale. Converting them with BigDecimal keeps the decimal text exact, whereas
     * double can round a value such as 0.1.
     */
    private String rechargeAmount;//充值余额

    private String qQNickName;//QQ昵称
    private String title;
    private String registTime;
    /**
     * Counters here and below, such as fansNum, followNum, invitationCount and unreadNumber, are
     * text too. Integer.parseInt throws on a null or empty value, so callers must check before
     * converting.
     */
    private String dynamicNum;
    private String unionEffectiveTime;//行业公会的有效时间.
    /**
     * Yes/no fields such as this one and the other is-prefixed fields are Strings, not booleans.
     * They default to null and accept any text, and the meaning of each value is set by whoever
     * fills them.
     */
    private String isFollow;
    private String userFees;
    private String jackpot;
    private String rewardAmount;
    private String creditScore;
    private String invitationSum;
    private String isWx;
    private String invitationCount;
    private String startPage;//用户选择的启动页
    /**
     * Like unionEffectiveTime, this time is stored as given and never compared with the current
     * time here, so deciding whether it has passed is the caller's job.
     */
    private String memberEffectiveTime;
    private String setting;

    private String sex;

    private String userID;

    private String nickName;
    private String fansNum;
    /**
     * Kept separate from rechargeAmount, and nothing in this class adds to, subtracts from or
     * moves value between the two.
     */
    private String accountBalance;//提币账户余额

    private String isAlipay;
    private String isUse;
    private String loginName;
    private String lotteryDrawNumber;

    private String headImg;
    private String unreadNumber;
    private String accountID;
    private String isUnionLader;

    private String isAuth;

    private String loginPwd;
    private String addTime;
    private String followNum;

    private String wxNickName;

    private String inviteUnionID;
    private String isCreateUnion;

    /**
     * This field is reached through both getQQOpenID/setQQOpenID and getqQOpenID/setqQOpenID, so a
     * rename must update all four.
     */
    private String qQOpenID;//QQ接口用户标识

    private String wxOpenID;
    private String infoID;
    /**
     * accessToken, refreshToken, accessTokenCode and surplusTime are independent strings. Nothing
     * here ties one to another, so a refresh must update each field the caller relies on.
     */
    private String accessToken;
    private String refreshToken;

    private String accessTokenCode;
    private String surplusTime;

    private String isUnionMember;
    private String isMemeber;

    /**
     * The accessors for pLoginName and pUserID keep the lowercase p after get and set, as in
     * getpUserID.
     */
    private String pLoginName;
    private String pUserID;

    /**
     * The setter stores the caller's list reference without copying it, and the getter returns
     * that same list, so a change made through either side is seen by both. It stays null until
     * set.
     */
    private List<UserPostInfo> infoList;


    public List<UserPostInfo> getInfoList() {
        return infoList;
    }
    public void setInfoList(List<UserPostInfo> infoList) {
        this.infoList = infoList;
    }

    public String getAccessToken() {
        return accessToken;
    }
    public String getAccessTokenCode() {
        return accessTokenCode;
    }
    public String getAccountBalance() {
        return accountBalance;
    }
    public String getAccountID() {
        return accountID;
    }
    public String getAddTime() {
        return addTime;
    }
    public String getCreditScore() {
        return creditScore;
    }
    public String getDynamicNum() {
        return dynamicNum;
    }
    public String getFansNum() {
        return fansNum;
    }
    public String getFollowNum() {
        return followNum;
    }
    public String getHeadImg() {
        return headImg;
    }
    public String getInfoID() {
        return infoID;
    }
    public String getInvitationCount() {
        return invitationCount;
    }
    public String getInvitationSum() {
        return invitationSum;
    }
    public String getInviteUnionID() {
        return inviteUnionID;
    }
    public String getIsAlipay() {
        return isAlipay;
    }
    public String getIsAuth() {
        return isAuth;
    }
    public String getIsCreateUnion() {
        return isCreateUnion;
    }
    public String getIsFollow() {
        return isFollow;
    }
    public String getIsMemeber() {
        return isMemeber;
    }
    public String getIsUnionLader() {
        return isUnionLader;
    }
    public String getIsUnionMember() {
        return isUnionMember;
    }
    public String getIsUse() {
        return isUse;
    }
    public String getIsWx() {
        return isWx;
    }
    public String getJackpot() {
        return jackpot;
    }
    public String getLoginName() {
        return loginName;
    }
    public String getLoginPwd() {
        return loginPwd;
    }
    public String getLotteryDrawNumber() {
        return lotteryDrawNumber;
    }
    public String getMemberEffectiveTime() {
        return memberEffectiveTime;
    }
    public String getNickName() {
        return nickName;
    }
    public String getPosterImg() {
        return posterImg;
    }
    /**
     * Both this getter and getqQNickName return qQNickName. A tool that derives property names
     * from accessors therefore sees two names, QQNickName and qQNickName, backed by one value.
     */
    public String getQQNickName() {
        return qQNickName;
    }
    /**
     * Paired with getqQOpenID below, which returns the same field under the other capitalisation.
     */
    public String getQQOpenID() {
        return qQOpenID;
    }
    public String getQrUrl() {
        return qrUrl;
    }
    public String getRechargeAmount() {
        return rechargeAmount;
    }
    public String getRefreshToken() {
        return refreshToken;
    }
    public String getRegistTime() {
        return registTime;
    }
    public String getRewardAmount() {
        return rewardAmount;
    }
    public String getSetting() {
        return setting;
    }
    public String getSex() {
        return sex;
    }
    public String getSourceUserID() {
        return sourceUserID;
    }
    public String getStartPage() {
        return startPage;
    }
    public String getSurplusTime() {
        return surplusTime;
    }
    public String getTitle() {
        return title;
    }
    public String getUnionEffectiveTime() {
        return unionEffectiveTime;
    }
    public String getUnreadNumber() {
        return unreadNumber;
    }
    public String getUserFees() {
        return userFees;
    }
    public String getUserID() {
        return userID;
    }
    public String getWxNickName() {
        return wxNickName;
    }
    public String getWxOpenID() {
        return wxOpenID;
    }
    /**
     * Lowercase p after get, matching the field spelling rather than the getPUserID style used in
     * UserFollowInfo.
     */
    public String getpLoginName() {
        return pLoginName;
    }
    public String getpUserID() {
        return pUserID;
    }
    /**
     * Returns the same field as getQQNickName, so both must be kept in step if the field is
     * renamed.
     */
    public String getqQNickName() {
        return qQNickName;
    }
    /**
     * Returns the same field as getQQOpenID.
     */
    public String getqQOpenID() {
        return qQOpenID;
    }





    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
    public void setAccessTokenCode(String accessTokenCode) {
        this.accessTokenCode = accessTokenCode;
    }
    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }
    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
    public void setCreditScore(String creditScore) {
        this.creditScore = creditScore;
    }
    public void setDynamicNum(String dynamicNum) {
        this.dynamicNum = dynamicNum;
    }
    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }
    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }
    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
    public void setInfoID(String infoID) {
        this.infoID = infoID;
    }
    public void setInvitationCount(String invitationCount) {
        this.invitationCount = invitationCount;
    }
    public void setInvitationSum(String invitationSum) {
        this.invitationSum = invitationSum;
    }
    public void setInviteUnionID(String inviteUnionID) {
        this.inviteUnionID = inviteUnionID;
    }
    public void setIsAlipay(String isAlipay) {
        this.isAlipay = isAlipay;
    }
    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }
    public void setIsCreateUnion(String isCreateUnion) {
        this.isCreateUnion = isCreateUnion;
    }
    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }
    public void setIsMemeber(String isMemeber) {
        this.isMemeber = isMemeber;
    }
    public void setIsUnionLader(String isUnionLader) {
        this.isUnionLader = isUnionLader;
    }
    public void setIsUnionMember(String isUnionMember) {
        this.isUnionMember = isUnionMember;
    }
    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }
    public void setIsWx(String isWx) {
        this.isWx = isWx;
    }
    public void setJackpot(String jackpot) {
        this.jackpot = jackpot;
    }
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }
    public void setLotteryDrawNumber(String lotteryDrawNumber) {
        this.lotteryDrawNumber = lotteryDrawNumber;
    }
    public void setMemberEffectiveTime(String memberEffectiveTime) {
        this.memberEffectiveTime = memberEffectiveTime;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public void setPosterImg(String posterImg) {
        this.posterImg = posterImg;
    }
    /**
     * This setter and setqQNickName both write qQNickName, so when both run the later call wins.
     * For example, setQQNickName("a") followed by setqQNickName("b") leaves "b" for both getters.
     */
    public void setQQNickName(String qQNickName) {
        this.qQNickName = qQNickName;
    }
    /**
     * Writes the same field as setqQOpenID, so whichever of the two runs last decides the value.
     */
    public void setQQOpenID(String qQOpenID) {
        this.qQOpenID = qQOpenID;
    }
    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }
    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }
    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
    public void setRegistTime(String registTime) {
        this.registTime = registTime;
    }
    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }
    public void setSetting(String setting) {
        this.setting = setting;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }
    public void setSourceUserID(String sourceUserID) {
        this.sourceUserID = sourceUserID;
    }
    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }
    public void setSurplusTime(String surplusTime) {
        this.surplusTime = surplusTime;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setUnionEffectiveTime(String unionEffectiveTime) {
        this.unionEffectiveTime = unionEffectiveTime;
    }
    public void setUnreadNumber(String unreadNumber) {
        this.unreadNumber = unreadNumber;
    }
    public void setUserFees(String userFees) {
        this.userFees = userFees;
    }
    public void setUserID(String userID) {
        this.userID = userID;
    }
    public void setWxNickName(String wxNickName) {
        this.wxNickName = wxNickName;
    }
    public void setWxOpenID(String wxOpenID) {
        this.wxOpenID = wxOpenID;
    }
    public void setpLoginName(String pLoginName) {
        this.pLoginName = pLoginName;
    }
    public void setpUserID(String pUserID) {
        this.pUserID = pUserID;
    }
    /**
     * Same effect as setQQNickName, acting on the same field.
     */
    public void setqQNickName(String qQNickName) {
        this.qQNickName = qQNickName;
    }
    /**
     * Same effect as setQQOpenID, acting on the same field.
     */
    public void setqQOpenID(String qQOpenID) {
        this.qQOpenID = qQOpenID;
    }
}
