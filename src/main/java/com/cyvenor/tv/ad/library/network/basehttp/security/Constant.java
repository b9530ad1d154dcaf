/*
 * Holds the fixed strings and numbers used by the request security code: cipher transformation
 * names, request field names, the name and mode list of the built-in default rule, and the keys of
 * the AES argument object.
 */
package com.cyvenor.tv.ad.library.network.basehttp.security;

/**
 * 接口安全相关配置类
 * 静态和默认
 *
 */
public final class Constant {
    // RSA算法
    public static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    // AES算法
    public static final String AES_TRANSFORMATION_ECB = "AES/ECB/NoPadding";
    /**
     * Used when the cipher mode is "1"; any other mode uses ECB. Both transformations are
     * NoPadding, so EncryptUtils pads the data to 16-byte blocks itself.
     */
    public static final String AES_TRANSFORMATION_CBC = "AES/CBC/NoPadding";

    /**
     * The sign data length given to the default rule in SecurityRuleFactory.
     */
    public static final int DEFAULT_SIGN_DATA_LENGTH = 10;

    public static final String ECODE_METHOD = "1";

    // 字段名
    public static final String PARAMS_PACK = "pack";

    public static final String PARAMS_HASH = "hash";
    /**
     * EncryptManager puts the buildCodec string under this field after encrypting.
     */
    public static final String PARAMS_CODEC = "codec";

    public static final String NODE_SIGN = "sign";
    public static final String DEFAULT_ENCRYPT_API = "default_encrypt";
    /**
     * The comma list the default rule picks its request and response modes from at random. Modes 1
     * and 2 map to RsaWithSha and RsaWithAes.
     */
    public static final String DEFAULT_ENCRYPT_MODE = "1,2";

    /* *************aes参数中的关键字******************* */
    public static final String AES_ARGS_MODE = "mode";
    /**
     * These keys name the JSON fields that createAesArguments fills.
     */
    public static final String AES_ARGS_BITS = "bits";
    public static final String AES_ARGS_INIT = "init";
    public static final String AES_ARGS_PASS = "pass";
}
