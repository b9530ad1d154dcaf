package com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher;

/**
 * One voucher of the user.
 */
public class UserVoucherItemBean {
    private String id;
    private String name;
    private String amount;
    private String amount_limit;
    private String begin_time;
    private String end_time;
    private String tips;
    private String des;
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount_limit() {
        return amount_limit;
    }

    public void setAmount_limit(String amount_limit) {
        this.amount_limit = amount_limit;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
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
