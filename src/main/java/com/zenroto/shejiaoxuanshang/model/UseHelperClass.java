/*
 * Holds one label as a pair of strings, its id and its name.
 */
package com.zenroto.shejiaoxuanshang.model;

public class UseHelperClass {
    private String helperClassID;//标签ID
    private String helperClassName;//标签名

    public String getHelperClassID() {
        return helperClassID;
    }

    public String getHelperClassName() {
        return helperClassName;
    }

    public void setHelperClassID(String helperClassID) {
        this.helperClassID = helperClassID;
    }

    public void setHelperClassName(String helperClassName) {
        this.helperClassName = helperClassName;
    }
}
