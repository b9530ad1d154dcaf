/*
 * Static helpers for the request security scheme. They look up keys in SecurityRuleFactory's
 * shared pool by a rule's two-digit index, cipher with RSA and AES, sign and hash with SHA-1,
 * compute MD5, and build the codec and pack strings. The AES helpers rely on padString and
 * zero-filled blocks because both transformations are NoPadding, and on hexString2Bytes to turn
 * the hex pass into key bytes. Most failures are printed and give null, an empty array or an empty
 * string; decryptByAes rethrows, and md5 wraps its errors in RuntimeException.
 */
package com.cyvenor.tv.ad.library.network.basehttp.security;

import android.util.Base64;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.ad.library.network.basehttp.security.model.ApiSecurityModel;
import com.cyvenor.tv.ad.library.network.basehttp.security.model.SecretKeyModel;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 数据加解密工具类
 * 
 */
public class EncryptUtils {
    /**
     * 生成私钥
     *
     * @param apiSecurityModel 请求的实体类
     * @return 返回请求参数加密私钥
     */
    public static PrivateKey getPrivateKey(ApiSecurityModel apiSecurityModel) {
        if (null == apiSecurityModel) {
            return null;
        }
        // The index is a string such as "03", which Integer.valueOf reads as pool position 3. A
        // null, non-numeric or out-of-range index throws here, outside the try.
        int index = Integer.valueOf(apiSecurityModel.getEncryptIndex());
        SecretKeyModel skm = SecurityRuleFactory.sSecretKeyPools.get(index);
        PrivateKey privateKey = null;
        try {
            byte[] keyBytes;
            // PKCS8EncodedKeySpec expects the decoded bytes to be a PKCS#8 private key.
            keyBytes = Base64.decode(skm.getRequestEncryptKey(),
                    Base64.DEFAULT);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
            // The RSA factory is requested from the "BC" provider. Any failure, including a
            // missing provider, is printed and the method returns null.
            KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
            privateKey = keyFactory.generatePrivate(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return privateKey;
    }

    /**
     * 生成公钥--返回的加密数据解密
     *
     * @param apiSecurityModel 解析的实体
     * @return 解析返回数据密钥
     */
    public static PublicKey getPublicKey(ApiSecurityModel apiSecurityModel) {
        if (null == apiSecurityModel) {
            return null;
        }
        // This uses the decrypt index, so the response key may come from a different pool entry
        // than the request key.
        int index = Integer.valueOf(apiSecurityModel.getDecryptIndex());
        SecretKeyModel skm = SecurityRuleFactory.sSecretKeyPools.get(index);

        PublicKey publicKey = null;
        try {
            byte[] keyBytes = Base64.decode(skm.getResponseEncryptKey(),
                    Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            // This uses the default provider, unlike getPrivateKey.
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return publicKey;
    }

    /**
     * 获取sign加密秘钥
     *
     * @param apiSecurityModel 解析的实体
     * @return 加密秘钥字符串
     */
    public static String getEncryptSignKey(ApiSecurityModel apiSecurityModel) {
        if (null == apiSecurityModel) {
            return null;
        }
        // The encrypt and decrypt sign keys both come from getSignKey; only the index that picks
        // the pool entry differs.
        int index = Integer.valueOf(apiSecurityModel.getEncryptIndex());
        SecretKeyModel skm = SecurityRuleFactory.sSecretKeyPools.get(index);
        return skm.getSignKey();
    }

    /**
     * 获取sign解密秘钥
     *
     * @param apiSecurityModel 解析的实体
     * @return 解密秘钥字符串
     */
    public static String getDecryptSignKey(ApiSecurityModel apiSecurityModel) {
        if (null == apiSecurityModel) {
            return null;
        }
        int index = Integer.valueOf(apiSecurityModel.getDecryptIndex());
        SecretKeyModel skm = SecurityRuleFactory.sSecretKeyPools.get(index);
        return skm.getSignKey();
    }

    /**
     * 通过RSA加密对数据进行加密
     *
     * @param encryptAesPassword 需加密的数据
     * @param privateKey         私钥
     * @return 加密后的数据
     */
    public static byte[] encryptByRsa(String encryptAesPassword,
                                      PrivateKey privateKey) {

        // The empty array is what callers get back when ciphering fails.
        byte[] b1 = new byte[0];

        try {
            Cipher ci = Cipher.getInstance(Constant.RSA_TRANSFORMATION);
            // With PKCS#1 padding, the input may be at most the key size in bytes minus 11, for
            // example 117 bytes for a 1024-bit key. Longer input fails and returns the empty
            // array.
            ci.init(Cipher.ENCRYPT_MODE, privateKey);
            // getBytes uses the platform default charset.
            b1 = ci.doFinal(encryptAesPassword.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b1;
    }

    /**
     * 通过RSA解密
     *
     * @param encryptData 需解密的数据
     * @param publicKey   公钥
     * @return 解密后的字符串
     */
    public static String decryptByRsa(byte[] encryptData, PublicKey publicKey) {

        byte[] decryptedByte = null;
        String decryptedText = null;

        try {
            Cipher ci = Cipher.getInstance(Constant.RSA_TRANSFORMATION);
            ci.init(Cipher.DECRYPT_MODE, publicKey);
            // The output is decoded with the platform default charset; any failure returns null.
            decryptedByte = ci.doFinal(encryptData);

            decryptedText = new String(decryptedByte);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedText;
    }

    /**
     * 通过私钥和sha1算法后的结果
     *
     * @param parameters 需签名的数据
     * @param privateKey 私钥
     * @return 签名的字节数组
     */
    public static byte[] sha1WithRsa(String parameters, PrivateKey privateKey) {
        byte[] signRtn = null;
        try {
            Signature signet = null;
            // Signs the SHA-1 digest of the bytes with the private key. A null or unsuitable key
            // raises InvalidKeyException, which is printed, and null is returned.
            signet = Signature.getInstance("SHA1withRSA");
            signet.initSign(privateKey);
            signet.update(parameters.getBytes());
            signRtn = signet.sign();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return signRtn;
    }

    /**
     * aes加密请求的参数
     *
     * @param encryptData   需加密的数据
     * @param keyPassword   秘钥
     * @param keyInitVector 初始向量
     * @param cipherMode    加密的类型
     * @return 字节数组
     * @throws Exception 异常捕获下处理
     */
    public static byte[] encryptByAes(String encryptData, String keyPassword,
                                      String keyInitVector, String cipherMode) throws Exception {
        byte[] b1 = new byte[0];
        byte[] dataBlock;

        Cipher ci;
        String transform = "";
        // Mode "1" selects CBC with the init vector; any other string selects ECB, which does not
        // use the vector.
        if (cipherMode.equals("1")) {
            transform = Constant.AES_TRANSFORMATION_CBC;
        } else {
            transform = Constant.AES_TRANSFORMATION_ECB;
        }

        try {
            ci = Cipher.getInstance(transform);
            int blockSize = ci.getBlockSize();
            // padString adds 1 to 16 spaces, counted in chars, so the byte length can still miss a
            // block boundary when some chars take more than one byte.
            String encryptDataPadding = EncryptUtils.padString(encryptData);
            byte[] dataBytes = encryptDataPadding.getBytes();
            int dataLength = dataBytes.length;

            // 数据长度补齐到分组长度的整数倍
            if (dataLength % blockSize != 0) {
                // For example, 20 bytes with a 16-byte block gives 20 + (16 - 4) = 32.
                dataLength = dataLength + (blockSize - (dataLength % blockSize));
            }

            // The extra bytes stay zero, so the tail after the spaces is zero-filled.
            dataBlock = new byte[dataLength];
            System.arraycopy(dataBytes, 0, dataBlock, 0, dataBytes.length);

            // The pass is read as hex, so 32 hex chars give a 16-byte AES-128 key.
            SecretKeySpec skeySpec = new SecretKeySpec(
                    hexString2Bytes(keyPassword), "AES");
            // The vector is the raw bytes of the string. CBC needs exactly 16 bytes, which the
            // 16-char init from createAesArguments provides.
            IvParameterSpec initParams = new IvParameterSpec(
                    keyInitVector.getBytes());

            if (cipherMode.equals("1")) {
                ci.init(Cipher.ENCRYPT_MODE, skeySpec, initParams);
            } else {
                ci.init(Cipher.ENCRYPT_MODE, skeySpec);
            }

            // A failure is printed and the empty array is returned, despite the throws clause.
            b1 = ci.doFinal(dataBlock);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b1;
    }

    /**
     * 解密所返回的数据
     *
     * @param encryptData   需解密的数据
     * @param keyPassword   秘钥
     * @param keyInitVector 初始向量
     * @param cipherMode    加密方式
     * @return 解密后的字符串
     * @throws Exception 异常捕获
     */
    public static String decryptByAes(byte[] encryptData, String keyPassword,
                                      String keyInitVector, String cipherMode) throws Exception {

        byte[] b1 = null;
        String decryptedDataString = null;
        Cipher ci;
        String transform = "";
        // Uses the same mode rule as encryptByAes, so both sides must be given the same mode
        // string.
        if (cipherMode.equals("1")) {
            transform = Constant.AES_TRANSFORMATION_CBC;
        } else {
            transform = Constant.AES_TRANSFORMATION_ECB;
        }

        try {
            ci = Cipher.getInstance(transform);

            SecretKeySpec skeySpec = new SecretKeySpec(
                    hexString2Bytes(keyPassword), "AES");
            IvParameterSpec initParams = new IvParameterSpec(
                    keyInitVector.getBytes());

            if (cipherMode.equals("1")) {
                ci.init(Cipher.DECRYPT_MODE, skeySpec, initParams);
            } else {
                ci.init(Cipher.DECRYPT_MODE, skeySpec);
            }

            // NoPadding leaves in place the spaces and zero bytes added before encryption, so they
            // are part of the returned string.
            b1 = ci.doFinal(encryptData);

            decryptedDataString = new String(b1);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike encryptByAes, this method lets failures reach the caller.
            throw e;
        }
        return decryptedDataString;
    }

    /**
     * 进行sha1算法加密
     *
     * @param pass 加密数据
     * @return 返回加密后的数据
     */
    public static String doSha1(String pass) {
        try {
            MessageDigest sha = MessageDigest
                    .getInstance("SHA-1");
            sha.update(pass.getBytes());
            byte[] digest = sha.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking to 0..255 stops negative bytes from printing as ffffff.. in hex. A
                // one-digit value such as 0x0a gets a leading 0, keeping two chars per byte and 40
                // chars in all.
                int per = digest[i] & 0xff;
                String str = Integer.toHexString(per);
                if (str.length() < 2) {
                    sb.append(0);
                }
                sb.append(str);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when SHA-1 is not available.
        return "";
    }

    /**
     * 进行md5算法加密
     *
     * @param content 加密数据
     * @return 返回加密后的数据
     */
    public static String md5(String content) {
        byte[] hash;

        try {
            hash = MessageDigest.getInstance("MD5").digest(
                    content.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // The zero check keeps two hex chars per byte, giving 32 lowercase chars in all.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString().replace("\n", "").trim();
    }

    /** 根据请求对象得到handler的参数对象--codec. */
    public static String buildCodec(ApiSecurityModel rule) {
        // 请求数据类型
        int requestMode = rule.getRequestUseMode();
        int responseMode = rule.getResponseUseMode();

        // Joins request mode, literal 1, encrypt index, response mode, literal 1 and decrypt
        // index. For example, modes 2 and 1 with indices "03" and "07" give "21031107".
        String chars = "" + requestMode + "1" + rule.getEncryptIndex()
                + responseMode + "1" + rule.getDecryptIndex();

        return chars.replace("\n", "").trim();
    }

    /** 生成pack串. */
    public static String buildPackArgs(byte[] requestSignData,
                                       byte[] requestIv, byte[] requestData) {
        // Swaps the first two sign bytes in the caller's own array, so the array must hold at
        // least two bytes.
        byte[] tmp = new byte[1];
        tmp[0] = requestSignData[0];
        requestSignData[0] = requestSignData[1];
        requestSignData[1] = tmp[0];

        byte[] total;
        // The layout is a zero byte, then the swapped sign, the IV and the data. For example, 10 +
        // 16 + 32 bytes give 59, with the IV at offset 11 and the data at offset 27.
        total = new byte[requestSignData.length + 1 + requestIv.length
                + requestData.length];
        System.arraycopy(requestSignData, 0, total, 1, requestSignData.length);
        System.arraycopy(requestIv, 0, total, requestSignData.length + 1,
                requestIv.length);
        System.arraycopy(requestData, 0, total, requestSignData.length
                + requestIv.length + 1, requestData.length);

        // URL_SAFE uses - and _ in place of + and /. Android's encoder wraps lines, and those line
        // breaks are removed here.
        return Base64.encodeToString(total, Base64.URL_SAFE).replace("\n", "")
                .trim();
    }

    /** 创建aes加密参数 固定在这里. */
    public static JSONObject createAesArguments() {
        JSONObject args = new JSONObject();
        try {
            // Mode 1 means CBC in the AES helpers. The 16-char init gives a 16-byte vector, and
            // the 32 hex chars of the pass give a 16-byte key, matching bits 128.
            args.put(Constant.AES_ARGS_MODE, 1);
            args.put(Constant.AES_ARGS_BITS, 128);
            args.put(Constant.AES_ARGS_INIT, getRandomString(16));
            args.put(Constant.AES_ARGS_PASS, getRandomString(32));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return args;
    }

    /**
     * 随机生产length位的字符串
     *
     * @param length length
     * @return String
     */
    static String getRandomString(int length) {
        String controlStr;
        // Only lowercase hex digits are drawn, so the result is valid input for hexString2Bytes.
        controlStr = "abcdef0123456789";
        SecureRandom random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(controlStr.length());
            sb.append(controlStr.charAt(number));
        }
        return sb.toString();
    }

    /**
     * 将字符串padding到16的倍数length.
     */
    public static String padString(String source) {
        // At least one space is always added: a length of 13 gets 3 spaces, and a length of 16
        // gets 16 more, making 32.
        int paddingLen = (16 - (source.length() % 16));
        String s = source;
        for (int i = 0; i < paddingLen; i++) {
            s = s + " ";
        }

        return s;
    }

    /**
     * 把16进制字符串转换成字节数组.
     *
     * @param hexString hexString
     * @return 字节数组
     */
    public static byte[] hexString2Bytes(String hexString) {
        // Each byte takes two chars, high nibble first, and a trailing odd char is ignored.
        byte[] ret = new byte[hexString.length() / 2];

        int index = 0;
        for (int i = 0; i < ret.length; i++) {
            char c1 = hexString.charAt(index++);
            char c2 = hexString.charAt(index++);

            // For example, "a5" gives (10 << 4) | 5 = 0xa5.
            ret[i] = (byte) ((parse(c1) << 4) | parse(c2));
        }

        return ret;
    }

    /**
     * 取整数的低16位，按高位在前转为两个字节
     *
     * @param input 数据
     * @return 返回字节
     */
    public static byte[] int2byteArray16(int input) {
        // For example, 0x12345 gives {0x23, 0x45}; bits above the low 16 are dropped.
        return new byte[]{(byte) (input >>> 8), (byte) input};
    }

    private static int parse(char c) {
        // Lowercase is checked first because its codes are above uppercase ones. The & 0x0f keeps
        // any non-hex char within four bits instead of throwing.
        if (c >= 'a')
            return (c - 'a' + 10) & 0x0f;

        if (c >= 'A')
            return (c - 'A' + 10) & 0x0f;

        return (c - '0') & 0x0f;
    }

    /**
     * 去掉密钥文本的首行和末行
     * 
     * @param input
     *            base64编码的密钥文本
     * @return 过滤后的key值
     */
    static String filterKey(String input) {
        // Decodes the Base64 into text, drops its last char, and keeps what lies between the first
        // and the last remaining newline. For example, "H\nAB\nCD\nF\n" gives "AB\nCD".
        byte[] ret = Base64.decode(input, Base64.DEFAULT);
        input = new String(ret);
        input = input.substring(0, input.length() - 1);
        int start = input.indexOf("\n");
        String key = input.substring(start + 1, input.lastIndexOf("\n"));
        return key;
    }

}
