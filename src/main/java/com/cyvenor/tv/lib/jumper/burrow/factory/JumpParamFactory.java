/*
 * Picks a jump parameter object from a URI's host: the launch host constant gets a
 * MoreTVJumpParam, any other non-null host gets a DefaultJumpParam, and a null URI or a null host
 * gets null. The factory itself is a lazily created singleton.
 */
package com.cyvenor.tv.lib.jumper.burrow.factory;

import android.net.Uri;

/**
 * 接口参数构造工厂类
 */
public class JumpParamFactory {

    private static final String HOST_MORE_TV = "moretv.action.applaunch";

    private JumpParamFactory() {
    }

    private static JumpParamFactory sJumpParmFactory;

    public static JumpParamFactory getInstance() {
        if (sJumpParmFactory == null) {
            sJumpParmFactory = new JumpParamFactory();
        }
        return sJumpParmFactory;
    }

    /**
     * 根据uri的host返回不同的跳转参数
     */
    public IJumpParam getJumpParam(Uri uri) {
        if (uri == null) return null;
        String host = uri.getHost();
        if (host == null) return null;
        switch (host) {
            case HOST_MORE_TV:
                return new MoreTVJumpParam();
            default://其他默认出入参
                return new DefaultJumpParam();
        }
    }
}
