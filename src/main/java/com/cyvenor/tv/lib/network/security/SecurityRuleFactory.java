/*
 * Keeps a process-wide pool of secret keys and a list of per-API security rules, and gives the
 * algorithm classes the rule and algorithm for each request. Both stores fill lazily: the first
 * access loads the built-in keys from RsaKeyPairs and one "default_encrypt" rule with random modes
 * and key groups. init merges keys and rules sent by the server into these stores, giving each
 * rule a random request mode, response mode and encrypt/decrypt key group from the server's lists.
 * getSecurityRule finds the rule for a request, and getEncryptAlgor/getDecryptAlgor turn that
 * rule's chosen modes into the RsaWithSha (1), RsaWithAes (2) or DataSign (3) singleton.
 */
package com.cyvenor.tv.lib.network.security;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.network.security.algorithm.DataSign;
import com.cyvenor.tv.lib.network.security.algorithm.RsaWithAes;
import com.cyvenor.tv.lib.network.security.algorithm.RsaWithSha;
import com.cyvenor.tv.lib.network.security.model.ApiSecurityModel;
import com.cyvenor.tv.lib.network.security.model.EncryptInfoModel;
import com.cyvenor.tv.lib.network.security.model.RequestProperty;
import com.cyvenor.tv.lib.network.security.model.RsaKeyPairs;
import com.cyvenor.tv.lib.network.security.model.SecretKeyModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SecurityRuleFactory {

    /**
     * Copy-on-write so that getSecurityRule can iterate while init appends; the default rule comes
     * first and server rules follow in the order init added them, and lookup returns the first
     * match.
     */
    private static CopyOnWriteArrayList<ApiSecurityModel> sApiEncryptList = new CopyOnWriteArrayList<>();
    /**
     * Null until first access; init adds to whatever list RsaKeyPairs returned, so that list must
     * accept add.
     */
    private static List<SecretKeyModel> sSecretKeyPools;

    public static void init(EncryptInfoModel encryptInfoModel) {
        if (encryptInfoModel == null) {
            return;
        }

        // 密钥正常已得到更新，不再进行强制替换
        boolean hasInited = getSecretKeys().size() > 10 || getApiEncrypts().size() > 1;
        // The size checks also create the defaults first; more than 10 keys or more than one rule
        // counts as already merged (for example the default rule plus one server rule), so a later
        // init changes nothing.
        if (hasInited) {
            return;
        }

        List<SecretKeyModel> secretKeyModelList = encryptInfoModel.getSecretKeys();

        initDefSecretKeysIfNot();
        if (secretKeyModelList != null) {
            for (int i = 0; i < secretKeyModelList.size(); i++) {
                SecretKeyModel secretKeyModel = secretKeyModelList.get(i);
                if (secretKeyModel != null) {
                    String requestEncryptKey = secretKeyModel.getRequestEncryptKey();
                    String responseEncryptKey = secretKeyModel.getResponseEncryptKey();
                    // Each key is passed through EncryptUtils.filterKey and written back before
                    // the model is appended after the built-in keys; the grown pool size is then
                    // the upper bound that filterValidGroup applies to group indexes.
                    secretKeyModel.setRequestEncryptKey(EncryptUtils.filterKey(requestEncryptKey));
                    secretKeyModel.setResponseEncryptKey(EncryptUtils.filterKey(responseEncryptKey));
                    sSecretKeyPools.add(secretKeyModel);
                }
            }
        }

        // 从服务端过滤下加载密钥规则
        initDefApiEncryptsIfNot();
        List<String> validGroup = filterValidGroup(encryptInfoModel, getSecretKeys().size());

        Random random = new Random();
        List<ApiSecurityModel> apiSecurityModelList = encryptInfoModel.getApiEncrypt();
        int size = validGroup.size();
        // With no usable group index, every server rule is dropped and only the default rule
        // remains.
        if (apiSecurityModelList != null && size > 0) {
            for (ApiSecurityModel apiSecurityModel : apiSecurityModelList) {
                if (apiSecurityModel == null) {
                    continue;
                }
                apiSecurityModel.setRequestUseMode(getRandomMode(random, apiSecurityModel.getRequestEncryptMode()));
                apiSecurityModel.setResponseUseMode(getRandomMode(random, apiSecurityModel.getResponseEncryptMode()));
                // Encrypt and decrypt groups are drawn independently, so one rule can use two
                // different keys.
                apiSecurityModel.setEncryptIndex(validGroup.get(random.nextInt(size)));
                apiSecurityModel.setDecryptIndex(validGroup.get(random.nextInt(size)));
                // DataSign.decrypt uses this length to size the excerpt of the response it signs.
                apiSecurityModel.setSignDataLength(encryptInfoModel.getSignDataLength());
                sApiEncryptList.add(apiSecurityModel);
            }
        }

    }

    /**
     * Turns the comma list into group ids within [0, keysSize); for example "3,12,x,40" with 20
     * keys gives ["03","12"], because "x" is not numeric and 40 is out of range.
     */
    private static List<String> filterValidGroup(EncryptInfoModel encryptInfoModel, int keysSize) {
        String validGroup = encryptInfoModel.getValidGroup();
        List<String> groupLists = new ArrayList<>(12);
        if (!StringUtils2.isEmpty(validGroup)) {
            String[] split = validGroup.split(",");
            for (String s : split) {
                if (!(StringUtils2.isEmpty(s) || !StringUtils2.isNumeric(s))) {
                    Integer groupIndex = Integer.valueOf(s);
                    if (groupIndex < 0 || groupIndex >= keysSize) {
                        continue;
                    }
                    // Indexes 0–9 are padded to two characters ("3" becomes "03"), matching the
                    // "00"…"09" ids of the default rule; larger ones keep the server's text as
                    // written.
                    groupLists.add(groupIndex > 9 ? s : "0" + groupIndex);
                }
            }
        }
        return groupLists;
    }

    /**
     * Picks one entry of the comma list at random, so "1,2" yields 1 or 2; an empty list or a
     * non-integer entry such as " 2" yields 0, which no algorithm accepts.
     */
    private static int getRandomMode(Random random, String encryptMode) {
        if (!StringUtils2.isEmpty(encryptMode)) {
            String[] requestModeStr = encryptMode.split(",");
            try {
                return Integer.valueOf("" + requestModeStr[random.nextInt(requestModeStr.length)]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Returns the first rule in list order whose apiType and apiName both equal the request's
     * exactly, or the default rule when the request asks for default encryption; returns null if
     * nothing matches.
     */
    static ApiSecurityModel getSecurityRule(RequestProperty property) {
        initDefApiEncryptsIfNot();
        for (ApiSecurityModel securityModel : sApiEncryptList) {
            if (securityModel == null) {
                continue;
            }

            // 内置默认的加密规则
            if (property.isDefaultEncrypt() && "default_encrypt".equals(securityModel.getApiName())
                    && "default_encrypt".equals(securityModel.getApiType())) {
                return securityModel;
            }

            boolean isRuleMatch = !StringUtils2.isEmpty(securityModel.getApiType()) && securityModel.getApiType().equals(property.getApiType())
                    && !StringUtils2.isBlank(securityModel.getApiName()) && securityModel.getApiName().equals(property.getApiName());
            if (isRuleMatch) {
                return securityModel;
            }
        }
        return null;
    }

    static IEncryptInterface getEncryptAlgor(ApiSecurityModel apiSecurityModel) {
        if (apiSecurityModel == null) {
            return null;
        }
        IEncryptInterface encryptIntface;
        // Mode 0 or any unknown number gives null, so the caller gets no algorithm for the request
        // side.
        switch (apiSecurityModel.getRequestUseMode()) {
            case RsaWithSha.ENCRYPT_RAS_SHA:
                encryptIntface = RsaWithSha.getInstance();
                break;
            case RsaWithAes.ENCRYPT_DATA_SIGN:
                encryptIntface = RsaWithAes.getInstance();
                break;
            case DataSign.ENCRYPT_DATA_SIGN:
                encryptIntface = DataSign.getInstance();
                break;
            default:
                encryptIntface = null;
                break;
        }
        return encryptIntface;
    }

    static IEncryptInterface getDecryptAlgor(ApiSecurityModel apiSecurityModel) {
        if (apiSecurityModel == null) {
            return null;
        }
        IEncryptInterface encryptIntface;
        // Same mapping as getEncryptAlgor, but keyed on the response mode chosen for the rule.
        switch (apiSecurityModel.getResponseUseMode()) {
            case RsaWithSha.ENCRYPT_RAS_SHA:
                encryptIntface = RsaWithSha.getInstance();
                break;
            case RsaWithAes.ENCRYPT_DATA_SIGN:
                encryptIntface = RsaWithAes.getInstance();
                break;
            case DataSign.ENCRYPT_DATA_SIGN:
                encryptIntface = DataSign.getInstance();
                break;
            default:
                encryptIntface = null;
                break;
        }
        return encryptIntface;
    }

    static List<SecretKeyModel> getSecretKeys() {
        initDefSecretKeysIfNot();
        return sSecretKeyPools;
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers affect every later
     * lookup.
     */
    static List<ApiSecurityModel> getApiEncrypts() {
        initDefApiEncryptsIfNot();
        return sApiEncryptList;
    }

    /**
     * 默认的加密SDK设置
     */
    private static void initDefApiEncryptsIfNot() {
        // Runs only while the list is empty and adds exactly one rule.
        if (sApiEncryptList.size() > 0) {
            return;
        }
        Random random = new Random();
        ApiSecurityModel apiSecurityModel = new ApiSecurityModel();
        apiSecurityModel.setApiName("default_encrypt");
        apiSecurityModel.setApiType("default_encrypt");
        apiSecurityModel.setRequestEncryptMode("1,2");
        // The request mode is 1 or 2, so the default rule never uses DataSign.
        apiSecurityModel.setRequestUseMode(getRandomMode(random, "1,2"));
        apiSecurityModel.setResponseEncryptMode("1,2");
        if (FlavorUtil.isCoocaaFlavor()) { //该渠道固定使用模式1
            apiSecurityModel.setResponseUseMode(1);
        } else {
            apiSecurityModel.setResponseUseMode(getRandomMode(random, "1,2"));
        }

        // The default rule picks from groups 00–09 without checking the pool size, so it relies on
        // the built-in pool holding at least ten keys.
        String groupIndexs = "00,01,02,03,04,05,06,07,08,09";
        String[] split = groupIndexs.split(",");
        apiSecurityModel.setEncryptIndex(split[random.nextInt(split.length)]);
        apiSecurityModel.setDecryptIndex(split[random.nextInt(split.length)]);
        // Ten characters of the response are signed when this rule is used with DataSign.
        apiSecurityModel.setSignDataLength(10);

        sApiEncryptList.add(apiSecurityModel);

    }

    /**
     * 密钥默认加载
     */
    private static void initDefSecretKeysIfNot() {
        // An empty pool counts the same as null and is replaced by the built-in keys.
        if (sSecretKeyPools != null && sSecretKeyPools.size() > 0) {
            return;
        }
        sSecretKeyPools = new RsaKeyPairs().getSecretKeys();
    }

}
