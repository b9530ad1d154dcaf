/*
 * Holds the shared key pool and the ordered list of per-API security rules, and picks the rule and
 * algorithm objects that EncryptManager uses. A default rule is built when the class loads: its
 * request and response modes are drawn at random from "1,2", and its two key indices from "00" to
 * "09". init later adds keys and rules from a server config, drawing modes and indices the same
 * way. getSecurityRule returns the first matching rule in list order, and the mode numbers 1, 2
 * and 3 then select RsaWithSha, RsaWithAes and DataSign.
 */
package com.cyvenor.tv.ad.library.network.basehttp.security;

import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.network.basehttp.security.algorithm.DataSign;
import com.cyvenor.tv.ad.library.network.basehttp.security.algorithm.RsaWithAes;
import com.cyvenor.tv.ad.library.network.basehttp.security.algorithm.RsaWithSha;
import com.cyvenor.tv.ad.library.network.basehttp.security.model.ApiSecurityModel;
import com.cyvenor.tv.ad.library.network.basehttp.security.model.EncryptInfoModel;
import com.cyvenor.tv.ad.library.network.basehttp.security.model.RequestProperty;
import com.cyvenor.tv.ad.library.network.basehttp.security.model.RsaKeyPairs;
import com.cyvenor.tv.ad.library.network.basehttp.security.model.SecretKeyModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 加密策略工厂类
 *
 */
public final class SecurityRuleFactory {

    /**
     * 默认的有效组
     */
    private static final String DEFAULT_VALID_GROUP = "00,01,02,03,04,05,06,07,08,09";

    /**
     * 加密key池
     */
    public static final List<SecretKeyModel> sSecretKeyPools;

    static {
        // The pool is the same list object as RsaKeyPairs.SECRET_KEYS, so keys added by init also
        // appear in that list.
        sSecretKeyPools = RsaKeyPairs.SECRET_KEYS;
    }

    /**
     * api池
     */
    static final CopyOnWriteArrayList<ApiSecurityModel> sApiEncryptList = new CopyOnWriteArrayList<>();

    static {
        // ram seed
        Random ran = new Random();

        // This default rule applies to requests flagged for default encryption.
        ApiSecurityModel defaultRule = new ApiSecurityModel();
        defaultRule.setApiName(Constant.DEFAULT_ENCRYPT_API);
        defaultRule.setApiType(Constant.DEFAULT_ENCRYPT_API);

        // request
        defaultRule
                .setRequestEncryptMode(Constant.DEFAULT_ENCRYPT_MODE);
        // The mode is drawn once per class load, so every default-rule request in a run uses the
        // same mode.
        defaultRule.setRequestUseMode(getRandomMode(ran, Constant.DEFAULT_ENCRYPT_MODE));
        // response
        defaultRule.setResponseEncryptMode(Constant.DEFAULT_ENCRYPT_MODE);
        defaultRule.setResponseUseMode(getRandomMode(ran, Constant.DEFAULT_ENCRYPT_MODE));

        // index
        String[] indices = DEFAULT_VALID_GROUP.split(",");
        // The two indices are drawn independently as two-digit strings; "04", for example, is read
        // by EncryptUtils as pool position 4.
        String encIndex = indices[ran.nextInt(indices.length)];
        String deIndex = indices[ran.nextInt(indices.length)];
        defaultRule.setEncryptIndex(encIndex);
        defaultRule.setDecryptIndex(deIndex);
        defaultRule.setSignDataLength(Constant.DEFAULT_SIGN_DATA_LENGTH);
        // Added before any rule from init, so getSecurityRule reaches it first.
        sApiEncryptList.add(defaultRule);
    }

    /**
     * 初始化加密方式
     *
     * @param config 解析的加密model
     */
    public static void init(EncryptInfoModel config) {
        // A null config leaves the default rule and the built-in keys unchanged.
        if (config == null) {
            return;
        }

        List<SecretKeyModel> sk = config.getSecretKeys();
        if (sk != null) {
            for (int i = 0; i < sk.size(); i++) {
                SecretKeyModel model = sk.get(i);
                if (model != null) {
                    // 对服务器返回的key进行过滤处理
                    String requestKey = model.getRequestEncryptKey();
                    String responseKey = model.getResponseEncryptKey();
                    // Keys from the config are passed through filterKey before they are stored;
                    // the built-in keys are not.
                    model.setRequestEncryptKey(EncryptUtils.filterKey(requestKey));
                    model.setResponseEncryptKey(EncryptUtils.filterKey(responseKey));
                    // New keys go after the existing ones, so their indices continue from the
                    // pool's earlier size.
                    sSecretKeyPools.add(model);
                }
            }
        }
        // Computed after the new keys are added, so their indices count as valid.
        List<String> validGroup = filterValidGroup(config);

        Random ram = new Random();
        List<ApiSecurityModel> apis = config.getApiEncrypt();
        int count = validGroup.size();
        // With no valid group, none of the config's rules are added.
        if (apis != null && count > 0) {
            for (ApiSecurityModel api : apis) {
                if (api == null) {
                    continue;
                }

                // Each rule draws from its own mode lists. An empty list gives 0, which maps to no
                // algorithm.
                api.setRequestUseMode(getRandomMode(ram, api.getRequestEncryptMode()));
                api.setResponseUseMode(getRandomMode(ram, api.getResponseEncryptMode()));

                api.setEncryptIndex(validGroup.get(ram.nextInt(count)));
                api.setDecryptIndex(validGroup.get(ram.nextInt(count)));
                api.setSignDataLength(config.getSignDataLength());
                // Every init call appends; an earlier rule with the same type and name still
                // matches first.
                sApiEncryptList.add(api);
            }
        }
    }

    /**
     * 过滤有效key
     *
     * @param config 加密model
     * @return 返回有效可用的key
     */
    private static List<String> filterValidGroup(EncryptInfoModel config) {
        List<String> validGroup = new ArrayList<>(12);
        String tmpGroup = config.getValidGroup();

        if (!StringUtils.isStringEmpty(tmpGroup)) {
            String[] groups = tmpGroup.split(",");
            for (String group : groups) {
                if (!StringUtils.isStringEmpty(group)
                        && StringUtils.isDigit(group)) {
                    // Keeps only entries that are digits and index an existing pool key. For
                    // example, with 12 keys, "3,11,12" gives "03" and "11".
                    Integer i = Integer.valueOf(group);
                    if (i >= 0 && i < sSecretKeyPools.size()) {
                        if (i <= 9) {
                            // A single digit gets a leading zero to match the two-digit form of
                            // the default indices, so "7" and "07" both become "07".
                            group = "0" + i;
                        }
                        validGroup.add(group);
                    }
                }
            }
        }

        return validGroup;
    }

    /**
     * 获取随机数串的一个值
     *
     * @param ram  随机数据值
     * @param mode 输入的加密类型
     * @return 返回随机数的id
     */
    private static int getRandomMode(Random ram, String mode) {

        // Returns 0 for an empty list or a non-numeric pick. "1,2" gives 1 or 2, while "1, 2"
        // gives 0 whenever " 2" is picked.
        int rand = 0;
        if (!StringUtils.isStringEmpty(mode)) {
            String[] result = mode.split(",");
            try {
                rand = Integer.valueOf(result[ram.nextInt(result.length)]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return rand;
    }

    /**
     * 根据请求返回加密接口
     * 
     * @param request
     *            需加密的请求类
     * @return 接口实体
     */
    static ApiSecurityModel getSecurityRule(RequestProperty request) {
        // CopyOnWriteArrayList iterates over a snapshot, so rules added by init during this loop
        // are not seen until the next call.
        for (ApiSecurityModel api : sApiEncryptList) {
            if (api == null) {
                continue;
            }

            // A default-flagged request is matched by the first rule whose name and type are both
            // default_encrypt.
            if (request.isDefaultEncrypt()
                    && Constant.DEFAULT_ENCRYPT_API.equals(api.getApiName())
                    && Constant.DEFAULT_ENCRYPT_API.equals(api.getApiType())) {
                return api;
            }

            boolean isValid = true;
            // Otherwise a rule matches only when it has a non-empty type equal to the request's
            // and a name passing equalsNull equal to the request's.
            isValid = isValid
                    && (!StringUtils.isStringEmpty(api.getApiType()) && api
                    .getApiType().equals(request.getApiType()));
            isValid = isValid
                    && (!StringUtils.equalsNull(api.getApiName()) && api
                    .getApiName().equals(request.getApiName()));

            if (isValid) {
                return api;
            }
        }
        return null;
    }

    /**
     * 根据加密类型去找到相应的接口进行加密
     *
     * @param model model
     * @return IEncryptInterface
     */
    static IEncryptInterface getEncryptAlgor(ApiSecurityModel model) {
        if (model == null) {
            return null;
        }

        IEncryptInterface ei = null;
        // A mode of 0 from a failed pick, or any number outside 1 to 3, gives null, and
        // EncryptManager then returns the parameters unencrypted.
        switch (model.getRequestUseMode()) {
            case 1:
                ei = RsaWithSha.getInstance();
                break;
            case 2:
                ei = RsaWithAes.getInstance();
                break;
            case 3:
                ei = DataSign.getInstance();
                break;
            default:
                break;
        }
        return ei;
    }

    /**
     * 通过服务器返回的加密种类返回相应的加密器
     *
     * @param cipher 接口实体类
     * @return IEncryptInterface 返回响应的加密接口
     */
    static IEncryptInterface getDecryptAlgor(ApiSecurityModel cipher) {
        if (cipher == null) {
            return null;
        }

        IEncryptInterface ei = null;
        // Uses the same mapping as getEncryptAlgor but keys on the response mode, which may differ
        // from the request mode.
        switch (cipher.getResponseUseMode()) {
            case 1:
                ei = RsaWithSha.getInstance();
                break;
            case 2:
                ei = RsaWithAes.getInstance();
                break;
            case 3:
                ei = DataSign.getInstance();
                break;
            default:
                break;
        }
        return ei;
    }
}
