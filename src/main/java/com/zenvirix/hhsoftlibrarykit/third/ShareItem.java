/*
 * Immutable description of one share-sheet entry: the share type later given to
 * HHSoftThirdTools.share, plus its title and icon resource ids.
 */
package com.zenvirix.hhsoftlibrarykit.third;

/**
 * 分享项
 */
public class ShareItem {
    private int id;//显示顺序
    private int shareType;//传给 HHSoftThirdTools.share 的分享类型
    private int titleResId;
    private int iconResId;

    public ShareItem(int id, int shareType, int titleResId, int iconResId) {
        this.id = id;
        this.shareType = shareType;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }

    public int getShareType() {
        return shareType;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}
