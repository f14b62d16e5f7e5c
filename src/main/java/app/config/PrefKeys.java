package app.config;

/**
 * <p>
 *     本地SharePreference 常用key
 * </p>
 */

public class PrefKeys {

    /**
     * 是否已同意《隐私政策》
     */
    public static String isAgreePrivacyKey = "is_agree_privacy_protect";

    /**
     * 用户id
     */
    public static String userIdKey = "user_id";

    /**
     * 客户端id
     */
    public static String clientIdKey = "client_id";

    /**
     * 用户头像
     */
    public static String headImgKey = "head_img";

    /**
     * 用户登录名
     */
    public static String loginNameKey = "login_name";

    /**
     * 用户昵称
     */
    public static String nickNameKey = "nick_name";

    /**
     * 用户未读消息数
     */
    public static String unreadNumberKey = "unread_number";

    /**
     * 授权token key
     */
    public static String accessTokenKey = "access_token";

    /**
     * Token刷新key
     */
    public static String refreshTokenKey = "refresh_token";

    /**
     * 当前用户是否已创建联盟
     */
    public static String isCreateUnionKey = "is_create_union";

    /**
     * 关注数
     */
    public static String followNumKey = "follow_num";

    /**
     * 粉丝数
     */
    public static String fansNumKey = "fans_num";

    /**
     * 全部金额
     */
    public static String allMoneyKey = "all_money";

    /**
     * 悬赏金额
     */
    public static String rewardMoneyKey = "reward_money";

    /**
     * 充值金额
     */
    public static String rechargeMoneyKey = "recharge_money";

    /**
     * 用戶信譽數
     */
    public static String reputationNumKey = "reputation_num";

    /**
     * 是否认证
     */
    public static String isAuthKey = "is_auth";
}
