/*
 * Implements mode 2, a hybrid scheme. encrypt serialises the parameters to JSON and AES-encrypts
 * them with fresh arguments from createAesArguments. It then RSA-encrypts those arguments with the
 * rule's private key and packs the RSA length, the RSA block and the AES data, together with an
 * MD5 hash of the plain JSON. decrypt reverses the response layout: it reads a two-byte length,
 * RSA-decrypts that many bytes with the public key to recover the AES arguments, then AES-decrypts
 * the remaining bytes.
 */
package com.cyvenor.tv.lib.network.security.algorithm;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.network.security.EncryptUtils;
import com.cyvenor.tv.lib.network.security.IEncryptInterface;
import com.cyvenor.tv.lib.network.security.model.ApiSecurityModel;
import com.cyvenor.tv.lib.network.security.model.CipherDataModel;
import com.cyvenor.tv.lib.network.security.model.PlainDataModel;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName RsaWithAes
 * @Description 使用AES和RSA的加解密算法
 */

public class RsaWithAes implements IEncryptInterface {

    public static final int ENCRYPT_DATA_SIGN = 2;

    private static RsaWithAes mInstance;

    private RsaWithAes() {
    }

    public static RsaWithAes getInstance() {
        if (mInstance == null) {
            synchronized (RsaWithAes.class) {
                mInstance = new RsaWithAes();
            }
        }
        return mInstance;
    }

    @Override
    public Map<String, String> encrypt(ApiSecurityModel securityModel, Map<String, String> params) {
        if (params == null) {
            return params;
        }
        JSONObject paramsJson = new JSONObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            paramsJson.put(entry.getKey(), entry.getValue());
        }
        JSONObject keyMap = EncryptUtils.createAesArguments();
        // If AES encryption throws, aesData stays a zero-length array and the pack is still built
        // from the RSA part alone.
        byte[] aesData = new byte[0];
        try {
            String pass = keyMap.getString("pass");
            String init = keyMap.getString("init");
            String mode = keyMap.getString("mode");
            aesData = EncryptUtils.encryptByAes(paramsJson.toJSONString(), pass, init, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PrivateKey privateKey = EncryptUtils.getPrivateKey(securityModel);
        // Without a private key, the parameters go out unchanged and unencrypted.
        if (privateKey == null) {
            return params;
        }
        byte[] rsaData = EncryptUtils.encryptByRsa(keyMap.toJSONString(), privateKey);
        byte[] rsaSizedata = EncryptUtils.int2byteArray16(rsaData.length);
        //拼包
        String pack = EncryptUtils.buildPackArgs(rsaSizedata, rsaData, aesData);
        // The hash covers the same plain JSON that was encrypted, not the pack.
        String hash = EncryptUtils.md5(paramsJson.toJSONString());
        // The returned map replaces every original parameter with just "pack" and "hash".
        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("pack", pack);
        resultMap.put("hash", hash);
        return resultMap;
    }

    @Override
    public PlainDataModel decrypt(ApiSecurityModel securityModel, CipherDataModel cipherDataModel) {
        // setValid(true) is called only after AES decryption succeeds; each early return hands
        // back this model without it.
        PlainDataModel dataModel = new PlainDataModel();
        //base64解码
        byte[] decode;
        try {
            decode = Base64.decode(cipherDataModel.getEncryptData(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return dataModel;
        }
        //2个字节256位的长度
        byte highSize = decode[2];
        byte lowSize = decode[1];
        // Byte 1 is the low byte and byte 2 the high byte, and byte 0 is skipped; bytes 0x00 and
        // 0x01 give 256, and masking keeps a byte like 0x80 from turning negative.
        int top1 = lowSize & 0xFF;
        int top2 = (highSize << 8) & 0xFF00;
        int sourceLength = top2 | top1;
        //解密获取AES加密数据
        PublicKey publicKey = EncryptUtils.getPublicKey(securityModel);
        if (publicKey == null) {
            return dataModel;
        }
        //获取数据,从第3个字节开始读取
        byte[] rasSource = Arrays.copyOfRange(decode, 3, 3 + sourceLength);
        // If the declared length runs past the end of the data, the copy above pads the RSA block
        // with zero bytes.
        String keyStr = EncryptUtils.decryptByRsa(rasSource, publicKey);
        if (StringUtils2.isEmpty(keyStr)) {
            return dataModel;
        }
        try {
            // The decrypted key JSON carries the same "pass", "init" and "mode" fields that
            // encrypt sends.
            JSONObject keyJson = JSON.parseObject(keyStr);
            //解密获取明文
            String realData = EncryptUtils.decryptByAes(Arrays.copyOfRange(decode, sourceLength + 3, decode.length), keyJson.getString("pass"), keyJson.getString("init"), keyJson.getString("mode"));
            dataModel.setValid(true);
            dataModel.setPlainText(realData);
        } catch (Throwable bug) {
            bug.printStackTrace();
        }
        return dataModel;
    }
}
