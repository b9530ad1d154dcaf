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

    public static class MsgBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
