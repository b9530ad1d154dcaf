/*
 * Implements mode 3, which signs data but does not encrypt it. encrypt leaves the parameters
 * readable and adds a lowercase SHA-1 "sign" computed over the sorted non-empty parameters, a
 * "codec" value and the rule's sign key. decrypt checks the server's signature over an excerpt
 * from the middle of the original response and passes the data through unchanged.
 */
package com.cyvenor.tv.lib.network.security.algorithm;

import android.util.Log;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.network.security.EncryptUtils;
import com.cyvenor.tv.lib.network.security.IEncryptInterface;
import com.cyvenor.tv.lib.network.security.model.ApiSecurityModel;
import com.cyvenor.tv.lib.network.security.model.CipherDataModel;
import com.cyvenor.tv.lib.network.security.model.PlainDataModel;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * @ClassName DataSign
 * @Description 内容签名校验
 */
public class DataSign implements IEncryptInterface {

    private static final String TAG = "DataSign";

    public static final int ENCRYPT_DATA_SIGN = 3;

    private static DataSign mInstance;

    private DataSign() {
    }

    /**
     * The class has no instance state, so any instance that is created behaves the same.
     */
    public static DataSign getInstance() {
        if (mInstance == null) {
            synchronized (DataSign.class) {
                mInstance = new DataSign();
            }
        }
        return mInstance;
    }

    @Override
    public Map<String, String> encrypt(ApiSecurityModel securityModel, Map<String, String> params) {
        if (params == null) {
            return params;
        }
        // TreeMap sorts the keys so both sides build the same string; for {b=2, a=1, c=""} the
        // input becomes "a=1&b=2&codec=…&key=…", with the empty c skipped.
        TreeMap<String, String> tmpParams = new TreeMap<>();
        tmpParams.putAll(params);
        tmpParams.put("codec", EncryptUtils.buildCodec(securityModel));
        Iterator<Map.Entry<String, String>> iterator = tmpParams.entrySet().iterator();
        StringBuilder builder = new StringBuilder();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (StringUtils2.isEmpty(entry.getValue())) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
        }
        builder.append("&key=");
        builder.append(EncryptUtils.getEncryptSignKey(securityModel));
        //转换成小写签名
        String sign = EncryptUtils.doSha1(builder.toString().toLowerCase()).toLowerCase();

        // The returned map holds only the original parameters plus "sign", sorted by key; "codec"
        // is part of the signature but is not sent, and an existing "sign" parameter is
        // overwritten.
        tmpParams.clear();
        tmpParams.putAll(params);
        tmpParams.put("sign", sign);

        return tmpParams;
    }

    @Override
    public PlainDataModel decrypt(ApiSecurityModel securityModel, CipherDataModel cipherDataModel) {
        PlainDataModel plainDataModel;
        String sign = cipherDataModel.getSign(); //服务端签名
        if (StringUtils2.isEmpty(sign)) {
            Log.i(TAG, "data sign value is null");
            return null;
        }
        String originData = cipherDataModel.getOriginData(); //原文
        //签名原文
        String signStr = getSignString(securityModel.getSignDataLength(), originData);
        //签名密钥
        String signKey = EncryptUtils.getDecryptSignKey(securityModel);


        //校验签名
        String localSignValue = EncryptUtils.doSha1((signStr + signKey).toLowerCase()).toLowerCase();
        Log.d(TAG, "signStr=" + signStr + "\nlocalSignValue=" + localSignValue);
        plainDataModel = new PlainDataModel();
        // The data is returned unchanged even when the signature does not match, so callers must
        // check validity.
        plainDataModel.setPlainText(cipherDataModel.getEncryptData());
        // The comparison is case-sensitive, so the server's signature must be lowercase to match.
        if (cipherDataModel.getSign().equals(localSignValue)) {
            plainDataModel.setValid(true);
        } else {
            plainDataModel.setValid(false);
        }
        return plainDataModel;
    }

    /**
     * Takes signDataLength characters starting at the middle, cut off at the end; length 25 with
     * 10 gives characters 12–21, and length 15 gives 7–14.
     */
    private String getSignString(int signDataLength, String response) {
        int startOffset = response.length() / 2;
        int endOffset = response.length() <= (startOffset + signDataLength) ? response.length() : (startOffset + signDataLength);
        return response.substring(startOffset, endOffset);
    }
}
