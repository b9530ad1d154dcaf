/*
 * Turns a JSON jump string into a WebJumpBean, and derives a lowercase MD5-based sign from a
 * 32-character user id and a seed. The sign is kept in static fields together with the id and seed
 * that produced it. Repeated calls with the same pair return the stored value without hashing
 * again.
 */
package com.cyvenor.tv.h5;

import com.cyvenor.tv.base.core.Md5Utils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.h5.bean.WebJumpBean;

import org.json.JSONException;
import org.json.JSONObject;

public class WebJumpParser {
    private static String cachedSign;
    private static String cachedSeed;
    private static String cachedSignSeed;

    /**
     * Returns null for empty input or unparsable JSON. Absent keys leave the matching bean fields
     * unset, and other keys are ignored.
     */
    public static WebJumpBean parseJumpBean(String jsonStr) {
        if (StringUtils2.isEmpty(jsonStr)) {
            return null;
        }
        WebJumpBean webJumpBean = new WebJumpBean();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("action")) {
                webJumpBean.setAction(jsonObject.getString("action"));
            }
            if (jsonObject.has("extras")) {
                webJumpBean.setExtras(jsonObject.getString("extras"));
            }
            if (jsonObject.has("jumpUri")) {
                webJumpBean.setJumpUri(jsonObject.getString("jumpUri"));
            }
            return webJumpBean;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String buildSignKey(String userId, String seed) {
        // An id of any length other than 32 returns an empty string, since the substrings below
        // need exactly 32 characters.
        if (StringUtils2.isEmpty(userId) || userId.length() != 32 || StringUtils2.isEmpty(seed))
            return "";

        // the sign is cached per 32-character id and seed
        if (StringUtils2.isEmpty(cachedSeed) || !cachedSeed.equals(userId) || !seed.equals(cachedSignSeed)) {
            // The cache key is the id together with the seed, so a new seed computes a new sign.
            cachedSeed = userId;
            cachedSignSeed = seed;
            // Three chained MD5 rounds, each starting with the seed. The first covers the id's
            // first 16 characters, the second adds that hash and characters 8 to 23, and the last
            // joins both hashes with the final 16 characters.
            String mSignBody = seed + cachedSeed.substring(0, 16);
            String mMD5Value = Md5Utils.md5String(mSignBody).toLowerCase();
            String mSideSignBody = seed + mMD5Value + cachedSeed.substring(8, 24);
            String mSideSignEnd = Md5Utils.md5String(mSideSignBody).toLowerCase();
            String mFront = cachedSeed.substring(16, 32);

            String mMainSignBody = seed + mMD5Value + mSideSignEnd + mFront;
            cachedSign = Md5Utils.md5String(mMainSignBody).toLowerCase();
        }
        // On a cache hit, the stored sign comes back unchanged.
        return cachedSign;
    }
}
