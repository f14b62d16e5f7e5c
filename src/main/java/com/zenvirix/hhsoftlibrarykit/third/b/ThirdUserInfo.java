package com.zenvirix.hhsoftlibrarykit.third.b;

import com.zenvirix.hhsoftlibrarykit.third.ThirdLoginListener;

/**
 * 第三方用户信息
 */
public class ThirdUserInfo implements ThirdLoginListener {
    /**
     * A plain holder for a third-party profile. It implements ThirdLoginListener, so it can be
     * passed wherever that listener type is expected. gender can be set but not read.
     */
    private String openId;
    private String nickname;
    private String avatarUrl;//头像
    private String gender;//性别
    private String province;//省
    private String city;//市

    public void setCity(String city) {
        this.city = city;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenId() {

        return openId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setGender(String gender) {
        this.gender = gender;

    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getHeadImg() {
        return avatarUrl;
    }
}
