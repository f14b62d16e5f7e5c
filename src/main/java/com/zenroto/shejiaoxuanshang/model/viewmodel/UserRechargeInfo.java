/*
 * One recharge option: money, order number, id and return value as strings, plus a boolean
 * selection flag that this object holds alongside them.
 */
package com.zenroto.shejiaoxuanshang.model.viewmodel;

public class UserRechargeInfo {
    private String money;
    private String orderNumber;
    private String rechargeID;
    private String returnValue;
    //是否点击
    private boolean checked;

    public String getMoney() {
        return money;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getRechargeID() {
        return rechargeID;
    }

    public String getReturnValue() {
        return returnValue;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setRechargeID(String rechargeID) {
        this.rechargeID = rechargeID;
    }

    public void setReturnValue(String returnValue) {
        this.returnValue = returnValue;
    }
}
