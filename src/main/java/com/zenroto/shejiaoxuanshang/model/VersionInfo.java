/*
 * Holds the fields of one version record as plain strings, with one getter and one setter per
 * field and no logic between them. Nothing is parsed or checked: each setter stores the value it
 * is given and each getter returns it, so a field stays null until its setter runs.
 */
package com.zenroto.shejiaoxuanshang.model;

public class VersionInfo {
    private String category;
    private String downLoadUrl;
    private String editionName;
    /**
     * Kept as text, so comparing two edition numbers with String.compareTo goes character by
     * character, not numerically: "10" sorts before "9".
     */
    private String editionNum;
    /**
     * A string rather than a boolean, so any branch on it is a string comparison, and null means
     * it was never set.
     */
    private String isMustUpdate;
    private String updateContent;
    private String updateTime;
    private String versionID;

    public String getCategory() {
        return category;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public String getEditionName() {
        return editionName;
    }

    public String getEditionNum() {
        return editionNum;
    }

    public String getIsMustUpdate() {
        return isMustUpdate;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVersionID() {
        return versionID;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public void setEditionName(String editionName) {
        this.editionName = editionName;
    }

    public void setEditionNum(String editionNum) {
        this.editionNum = editionNum;
    }

    public void setIsMustUpdate(String isMustUpdate) {
        this.isMustUpdate = isMustUpdate;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersionID(String versionID) {
        this.versionID = versionID;
    }
}
