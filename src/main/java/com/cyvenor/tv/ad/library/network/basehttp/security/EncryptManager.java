package com.cyvenor.tv.ad.library.network.basehttp.security;

import com.cyvenor.tv.ad.library.network.basehttp.security.model.ApiSecurityModel;
import com.cyvenor.tv.ad.library.network.basehttp.security.model.CipherDataModel;
import com.cyvenor.tv.ad.library.network.basehttp.security.model.PlainDataModel;
import com.cyvenor.tv.ad.library.network.basehttp.security.model.RequestProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * 加密工具类 根据不同的接口api选择不同的加密 方式，具体为规则在初始化配置的信息
 *
 */

public class EncryptManager {

    private static final String TAG = "EncryptManager";

    private static EncryptManager sInstance;

    private EncryptManager() {
    }

    public static EncryptManager getInstance() {
        if (sInstance == null) {
            synchronized (EncryptManager.class) {
                if (sInstance == null) {
                    sInstance = new EncryptManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 根据请求的接口信息，对参数进行加密
     *
     * @param request The request
     * @param params  Map form of the raw parameters
     * @return Map form of parameters after signing and encrypting
     */
    public Map<String, String> encrypt(RequestProperty request,
                                       Map<String, String> params) {
        Map<String, String> result;

        if (params == null) {
            // no need to encrypt
            return null;
        }

        ApiSecurityModel rule = SecurityRuleFactory.getSecurityRule(request);
        if (rule == null) {
            return new HashMap<>(params);
        }

        IEncryptInterface iEncryptInterface = SecurityRuleFactory
                .getEncryptAlgor(rule);
        if (iEncryptInterface == null) {
            return params;
        }

        result = iEncryptInterface.encrypt(rule, params);

        // pack has been encrypt already, build codec string
        result.put(Constant.PARAMS_CODEC, EncryptUtils.buildCodec(rule));

        return result;

    }

    /**
     * 是否有加密方式
     *
     * @param request
     * @return
     */
    public boolean isEncryptAvailable(RequestProperty request) {
        return SecurityRuleFactory.getSecurityRule(request) != null;
    }

    /**
     * 根据不同的解密算法进行解密
     *
     * @param request    请求的实体
     * @param rawCipher  需要解密的字符
     * @return PlainDataModel 返回解密model
     */
    public PlainDataModel decrypt(RequestProperty request,
                                  CipherDataModel rawCipher) {

        PlainDataModel cipher = null;

        // 1. handle rel source
        if (rawCipher == null || rawCipher.getEncryptData() == null) {
            return null;
        }

        // 2. get api rule
        ApiSecurityModel api = SecurityRuleFactory.getSecurityRule(request);
        if (api == null) {
            return null;
        }

        // 3. get api specific algor
        IEncryptInterface iEncryptInterface = SecurityRuleFactory
                .getDecryptAlgor(api);
        if (iEncryptInterface == null) {
            return null;
        }

        cipher = iEncryptInterface.decrypt(api, rawCipher);
        return cipher;
    }
}
