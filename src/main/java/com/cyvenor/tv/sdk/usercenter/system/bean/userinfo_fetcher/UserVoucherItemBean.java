/*
 * Holds one voucher: id, name, tips and des as strings; amount, amount_limit, begin_time and
 * end_time as ints; and an addDesc flag. It extends no base bean and appears as an element of
 * UserVoucherListBean's list, so it carries no error code of its own.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher;

/**
 * One voucher of the user.
 */
public class UserVoucherItemBean {
    private String id;
    private String name;
    /**
     * The four int fields default to 0 when never set, so a caller cannot tell a missing amount,
     * limit or time from a real zero.
     */
    private int amount;
    private int amount_limit;
    private int begin_time;
    private int end_time;
    private String tips;
    private String des;
    /**
     * A primitive boolean, so it reads false until setAddDesc(true) is called.
     */
    private boolean addDesc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getAmount_limit() {
        return amount_limit;
    }

    public void setAmount_limit(int amount_limit) {
        this.amount_limit = amount_limit;
    }

    public int getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(int begin_time) {
        this.begin_time = begin_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public boolean isAddDesc() {
        return addDesc;
    }

    public void setAddDesc(boolean addDesc) {
        this.addDesc = addDesc;
    }
}
