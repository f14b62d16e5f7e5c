/*
 * A key, type and value triple of strings with plain accessors; no field is validated, and keyType
 * does not constrain what keyValue may hold.
 */
package com.zenroto.shejiaoxuanshang.model.viewmodel;

public class UnionTopInfo {
    private String keyID;
    private String keyType;
    private String keyValue;

    public String getKeyID() {
        return keyID;
    }

    public String getKeyType() {
        return keyType;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }
}
