/*
 * One post entry with a time, id, URL and title, each kept as a string and returned as set.
 */
package com.zenroto.shejiaoxuanshang.model.viewmodel;

public class UserPostInfo {
    private String addTime;
    private String infoID;
    /**
     * infoUrl is not parsed or checked, so any text, well-formed or not, is stored and returned.
     */
    private String infoUrl;
    private String title;

    public String getAddTime() {
        return addTime;
    }

    public String getInfoID() {
        return infoID;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setInfoID(String infoID) {
        this.infoID = infoID;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
