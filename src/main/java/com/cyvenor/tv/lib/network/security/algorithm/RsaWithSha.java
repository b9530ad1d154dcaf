/*
 * Implements mode 1, which signs with RSA but does not encrypt. encrypt signs the parameter JSON
 * with the rule's private key and packs the signature length, the signature and the plain JSON
 * bytes, adding an MD5 hash. decrypt reads the same layout from the response, checks the signature
 * over the trailing data with the rule's public key, and returns that data as plain text.
 */
package com.cyvenor.tv.lib.network.security.algorithm;

import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.lib.network.security.EncryptUtils;
import com.cyvenor.tv.lib.network.security.IEncryptInterface;
import com.cyvenor.tv.lib.network.security.model.ApiSecurityModel;
import com.cyvenor.tv.lib.network.security.model.CipherDataModel;
import com.cyvenor.tv.lib.network.security.model.PlainDataModel;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName RsaWithSha
 * @Description RSA和Sha1||MD5校验
 */
public class RsaWithSha implements IEncryptInterface {

    public static final String TAG = "RsaWithSha";

    public static final int ENCRYPT_RAS_SHA = 1;

    private static RsaWithSha mInstance;

    private RsaWithSha() {

    }

    public static RsaWithSha getInstance() {
        if (mInstance == null) {
            synchronized (RsaWithSha.class) {
                mInstance = new RsaWithSha();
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

        PrivateKey privateKey = EncryptUtils.getPrivateKey(securityModel);
        byte[] byteData = EncryptUtils.sha1WithRsa(paramsJson.toJSONString(), privateKey);
        //加密数据异常,放弃加密操作
        if (byteData == null) {
            Log.e(TAG, "encrypt params has occur error");
            return params;
        }
        byte[] byteSourceLen = EncryptUtils.int2byteArray16(byteData.length);
        Map<String, String> resultMap = new HashMap<>();
        // The third part of the pack is the plain JSON bytes in the platform default charset, so
        // the parameters travel readable and only signed.
        String pack = EncryptUtils.buildPackArgs(byteSourceLen, byteData, paramsJson.toJSONString().getBytes());
        String hash = EncryptUtils.md5(paramsJson.toJSONString());
        resultMap.put("pack", pack);
        resultMap.put("hash", hash);
        return resultMap;
    }

    @Override
    public PlainDataModel decrypt(ApiSecurityModel securityModel, CipherDataModel cipherDataModel) {
        PlainDataModel plainDataModel = new PlainDataModel();
        String response = cipherDataModel.getEncryptData();
        //基础解码
        byte[] decode;
        try {
            decode = Base64.decode(response, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return plainDataModel;
        }

        //2个字节256位的长度
        if (decode == null || decode.length < 3) {
            return plainDataModel;
        }
        byte highSize = decode[2];
        byte lowSize = decode[1];
        int top1 = lowSize & 0xFF;
        int top0 = (highSize << 8) & 0xFF00;
        //获取签名内容的长度
        int signLength = (top0 | top1) + 3;
        // For 300 bytes with a declared length of 256, the signature occupies bytes 3–258 and the
        // data bytes 259–299 (41 bytes); a declared length larger than the buffer makes dataLength
        // negative.
        int dataLength = decode.length - signLength;
        if (dataLength < 0) {
            return plainDataModel;
        }
        //用返回数据的公钥校验签名
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(EncryptUtils.getPublicKey(securityModel));
            signature.update(decode, signLength, dataLength);
            // The signature is checked against the data part only, using the signature bytes
            // between the header and the data.
            plainDataModel.setValid(signature.verify(decode, 3, signLength - 3));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The plain text is set even when verification fails or throws, so callers must check
        // validity before using it.
        plainDataModel.setPlainText(new String(decode, signLength, dataLength));
        return plainDataModel;
    }
}
