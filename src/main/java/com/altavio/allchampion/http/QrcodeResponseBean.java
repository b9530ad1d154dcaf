package com.altavio.allchampion.http;

public class QrcodeResponseBean {

    public static class QrcodeBean {
        private String qrcode;

        public String getQrcode() {
            return qrcode;
        }
    }
    private int err;

    public int getErr() {
        return err;
    }
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    // The code that OrderPresenter polls comes in msg beside its URL.
    public static class MsgBean extends QrcodeBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
