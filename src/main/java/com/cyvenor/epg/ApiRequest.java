/*
 * Sends HTTP requests to backend APIs and turns each JSON reply into an EpgRequestResult. The
 * public api(params, ...) picks an entry url from the ApiCfg by trynum, then dispatches on apiType
 * to one of the private request methods. Each of those builds the url through EpgApi, fetches it
 * with HttpUtil using httpRetry attempts, copies the transport status, and reads the reply's code
 * and message fields into errno and msg. Each then attaches a JSON summary from buildRequestInfo.
 * configApi feeds LiveBussData into the shared ApiConfig and retry count, which later getApiCfg
 * and api calls read.
 */
package com.cyvenor.epg;

import android.util.Log;

import com.cyvenor.common.EpgApi;
import com.cyvenor.encrypt.EncryptLogic;
import com.cyvenor.epg.ApiConfig.ApiCfg;
import com.cyvenor.parse.LiveBussData;
import com.cyvenor.util.HttpResult;
import com.cyvenor.util.HttpUtil;
import com.cyvenor.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest {
    /**
     * Retry count passed to every HttpUtil call in this class; starts at 3 and is replaced
     * wholesale by configApi with ott_http_retry.
     */
    private int              httpRetry   = 3;
    /**
     * Holds the ApiCfg entries per type and api name; created once in the constructor, changed by
     * configApi and read by getApiCfg.
     */
    private ApiConfig apiConfig;

    /**
     * useHttps only reaches ApiConfig here; the request methods take their own useHttps flag on
     * each call.
     */
    public ApiRequest(boolean useHttps){
        apiConfig = new ApiConfig(useHttps);
    }

    /**
     * Runs one request for the "channel" type, first against entry and, when the body cannot be
     * parsed, once more against entryHttps. The recursion stops after one step because the second
     * call has isHttps true and so lands in the else branch. Example: a body
     * {"code":200,"msg":"ok","data":"x"} gives errno 0, serverErr "200", msg "ok", data the whole
     * body and dataMd5 the MD5 of "x".
     */
    private EpgRequestResult requestWithFallback(
            JSONObject params, String apiName, int trynum,
            String entry, String entryHttps, String httpMethod, boolean useHttps, boolean isHttps) {
        EpgRequestResult result = new EpgRequestResult();
        String realUrl = "";
        if(isHttps){
            realUrl = EpgApi.buildUrl(entryHttps, params, apiName);
        }else{
            realUrl = EpgApi.buildUrl(entry, params, apiName);
        }
        String serverErr = "";
        Log.i("ApiRequest", "request url :" + realUrl);
        HttpResult data;
        // Only the first attempt (trynum 0) with useHttps uses the overload that takes the extra
        // 2000 argument; every later attempt uses the plain overload.
        if (trynum == 0 && useHttps) {
            data = HttpUtil.javaHttpGetHasRetry(realUrl, null, 2000, httpRetry);
        } else {
            data = HttpUtil.javaHttpGetHasRetry(realUrl, null, httpRetry);
        }
        // Transport status is copied before any early return, so even a failed call reports
        // httpCode, exception and errcode to the caller.
        result.httpCode = data.httpCode;
        result.netException = data.exception;
        result.netErr = data.errcode;

        // On an HTTP error code or transport exception the body is not parsed: errno, msg and data
        // keep whatever a fresh EpgRequestResult holds, and the info records an empty server code.
        if (HttpUtil.isResponseError(data.httpCode) || hasNetException(data)) {
            result.info = buildRequestInfo(data, realUrl, "", apiName, result.jsonException, httpMethod);
            return result;
        }

        int errno;
        try {
            JSONObject jsonResult = new JSONObject(data.resultData);
            String msg = "";
            errno = -3;// -3 when the response carries no code
            // "code" wins over "err_code" when both are present; getInt throws JSONException for a
            // non-numeric value, which lands in the catch like an unparseable body.
            if (jsonResult.has("code")) {
                errno = jsonResult.getInt("code");
                serverErr = String.valueOf(errno);
            } else if(jsonResult.has("err_code")){
                errno = jsonResult.getInt("err_code");
                serverErr = String.valueOf(errno);
            }
            if(errno == 200){// 200 also means success
                errno = 0;
            }

            // Same precedence for the message: "msg" first, then "err_msg", else msg stays empty.
            if (jsonResult.has("msg")) {
                msg = jsonResult.getString("msg");
            } else if(jsonResult.has("err_msg")){
                msg = jsonResult.getString("err_msg");
            }
            result.errno = errno;
            result.msg = msg;
            result.data = data.resultData;

            // getString("data") throws JSONException when a success reply lacks "data", so such a
            // reply takes the catch path and can trigger the https retry even though errno and msg
            // were already set.
            if (errno == 0) {
                result.dataMd5 = Util.string2MD5(jsonResult.getString("data"));
            }
        } catch (JSONException e) {
            Log.i("ApiRequest", "channelApi :" + e.toString());
            // The https retry happens only on a parse failure, never on an HTTP or transport
            // error, and only when an https entry was configured.
            if (!isHttps && entryHttps != null) {
                result = requestWithFallback(params, apiName, trynum, entry, entryHttps, httpMethod, useHttps, true);
                return result;
            } else {
                // Without a retry the raw body is kept in data so callers can still inspect it,
                // and errno is forced to -3, overwriting any code read before the failure.
                result.jsonException = e.toString();
                result.data = data.resultData;
                result.errno = -3;
            }
        }
        // Skipped on the fallback path. The info returned after a fallback is built from the
        // https call's url and HttpResult.
        result.info = buildRequestInfo(data, realUrl, serverErr, apiName, result.jsonException, httpMethod);
        return result;
    }

    /**
     * Handles the "vod" type with the same steps as requestWithFallback: build from entry or
     * entryHttps, fetch, read "code"/"err_code" and "msg"/"err_msg", map 200 to 0, hash "data" on
     * success. On a parse failure it retries once through entryHttps. The only difference is that
     * the parse failure is not logged before the retry.
     */
    private EpgRequestResult requestVodWithFallback(
            JSONObject params, String apiName, int trynum,
            String entry, String entryHttps, String httpMethod, boolean useHttps, boolean isHttps) {
        EpgRequestResult result = new EpgRequestResult();
        String realUrl = "";
        if(isHttps){
            realUrl = EpgApi.buildUrl(entryHttps, params, apiName);
        }else{
            realUrl = EpgApi.buildUrl(entry, params, apiName);
        }
        String serverErr = "";
        Log.i("ApiRequest", "request url :" + realUrl);
        HttpResult data;
        // As in requestWithFallback, the extra 2000 argument is used only when trynum is 0 and
        // useHttps is set.
        if (trynum == 0 && useHttps) {
            data = HttpUtil.javaHttpGetHasRetry(realUrl, null, 2000, httpRetry);
        } else {
            data = HttpUtil.javaHttpGetHasRetry(realUrl, null, httpRetry);
        }
        result.httpCode = data.httpCode;
        result.netException = data.exception;
        result.netErr = data.errcode;

        if (HttpUtil.isResponseError(data.httpCode) || hasNetException(data)) {
            result.info = buildRequestInfo(data, realUrl, "", apiName, result.jsonException, httpMethod);
            return result;
        }

        int errno;
        try {
            JSONObject jsonResult = new JSONObject(data.resultData);
            String msg = "";
            errno = -3;// -3 when the response carries no code
            if (jsonResult.has("code")) {
                errno = jsonResult.getInt("code");
                serverErr = String.valueOf(errno);
            } else if(jsonResult.has("err_code")){
                errno = jsonResult.getInt("err_code");
                serverErr = String.valueOf(errno);
            }
            if(errno == 200){// 200 also means success
                errno = 0;
            }

            if (jsonResult.has("msg")) {
                msg = jsonResult.getString("msg");
            } else if(jsonResult.has("err_msg")){
                msg = jsonResult.getString("err_msg");
            }
            result.errno = errno;
            result.msg = msg;
            result.data = data.resultData;

            if (errno == 0) {
                result.dataMd5 = Util.string2MD5(jsonResult.getString("data"));
            }
        } catch (JSONException e) {
            // The second call passes isHttps true, so a failure there falls into the else branch
            // instead of recursing again.
            if (!isHttps && entryHttps != null) {
                result = requestVodWithFallback(params, apiName, trynum, entry, entryHttps, httpMethod, useHttps, true);
                return result;
            } else {
                result.jsonException = e.toString();
                result.data = data.resultData;
                result.errno = -3;
            }
        }
        result.info = buildRequestInfo(data, realUrl, serverErr, apiName, result.jsonException, httpMethod);
        return result;
    }

    /**
     * Handles the "turnplay" type, whose url is passed through EncryptLogic.encode after building.
     * The reply's code field is "errno" rather than "code". On success the "data" field is
     * decrypted according to a type that EncryptLogic derives from the encoded url. Unlike the
     * other methods, 200 is not mapped to 0, so only a literal 0 counts as success.
     */
    private EpgRequestResult requestEncrypted(
            JSONObject params, String apiName, int trynum,
            String entry, String httpMethod, boolean useHttps) {
        EpgRequestResult result = new EpgRequestResult();
        String realUrl = "";
        realUrl = EpgApi.buildUrl(entry, params, apiName);
        // The encoded url is used both for the request and later in getDecryptType and decodeNew,
        // so the same string must reach all three.
        realUrl = EncryptLogic.encode(realUrl, apiName);
        String serverErr = "";
        Log.i("ApiRequest", "request url :" + realUrl);
        HttpResult data;
        if (trynum == 0 && useHttps) {
            data = HttpUtil.javaHttpGetHasRetry(realUrl, null, 2000, httpRetry);
        } else {
            data = HttpUtil.javaHttpGetHasRetry(realUrl, null, httpRetry);
        }
        result.httpCode = data.httpCode;
        result.netException = data.exception;
        result.netErr = data.errcode;

        if (HttpUtil.isResponseError(data.httpCode) || hasNetException(data)) {
            result.info = buildRequestInfo(data, realUrl, "", apiName, result.jsonException, httpMethod);
            return result;
        }

        int errno;
        try {
            JSONObject jsonResult = new JSONObject(data.resultData);

            String msg = "";
            errno = -3;// -3 when the response carries no errno
            if (jsonResult.has("errno")) {
                // getString also accepts a numeric JSON value, so both "errno":0 and "errno":"0"
                // parse to 0.
                serverErr = jsonResult.getString("errno");
                errno = Integer.parseInt(serverErr);
            }

            if (jsonResult.has("msg")) {
                msg = jsonResult.getString("msg");
            }
            result.errno = errno;
            result.msg = msg;
            // On an error reply the "data" field, if any, is passed through as is; without it data
            // is null rather than the raw body.
            if (errno != 0) {
                result.data = null;
                if (jsonResult.has("data")) {
                    result.data = jsonResult.getString("data");
                }
            } else {
                String encryptedData = "";
                if(jsonResult.has("data"))
                    encryptedData = jsonResult.getString("data");

                // An empty or absent "data" on success leaves result.data and dataMd5 untouched.
                if(!encryptedData.isEmpty()) {
                    try {
                        String decryptType = EncryptLogic.getDecryptType(realUrl);
                        // A null decrypt type means the payload is stored without decoding.
                        if(decryptType == null){
                            result.data = encryptedData;
                        }else{
                            byte[] decryptData = EncryptLogic.decodeNew(encryptedData.getBytes(), realUrl, apiName, decryptType);
                            // The decrypted bytes are turned into text with the platform default
                            // charset.
                            result.data = new String(decryptData);
                        }
                    } catch (Exception e) {
                        Log.e("ApiRequest", "api :" + apiName + " Exception:" + e.toString());
                        Log.e("ApiRequest", "api :" + apiName + " request url :" + realUrl);
                        Log.e("ApiRequest", "api :" + apiName + " decode data :" + encryptedData);
                        result.jsonException = e.toString();
                        result.data = data.resultData;
                        result.errno = -3;
                    }

                    // The hash covers the decrypted text, not the encrypted field, so cached
                    // comparisons see changes in content.
                    if (result.errno == 0 ) {
                        result.dataMd5 = Util.string2MD5(result.data);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("ApiRequest", e.toString());
            // For bodies longer than 1024 characters, only a 99-character head and a 99-character
            // tail are appended to the exception text. Example: a 5000-character body yields
            // substring(0,99) and substring(4901,5000). Shorter bodies are appended whole.
            int dataLen = data.resultData.length();
            Log.e("ApiRequest", "dataLen :" + dataLen);
            String dataHead = "";
            String dataEnd = "";
            if (dataLen > 1024) {
                dataHead = data.resultData.substring(0, 99);
                dataEnd = data.resultData.substring(dataLen - 99, dataLen);
                Log.e("ApiRequest", "head :" + dataHead);
                Log.e("ApiRequest", "end :" + dataEnd);
                dataEnd = ",data head:" + dataHead + " data end:" + dataEnd;
            } else {
                dataEnd = data.resultData;
            }
            // This combined text later replaces the transport exception in the info JSON, because
            // buildRequestInfo prefers a non-empty jsonException.
            result.jsonException = e.toString() + dataEnd;

            result.data = data.resultData;
            result.errno = -3;
        }

        result.info = buildRequestInfo(data, realUrl, serverErr, apiName, result.jsonException, httpMethod);
        return result;
    }

    /**
     * Handles the "history" type. The string "GET" sends a query-string request; any other
     * httpMethod is sent as POST with a body from buildPostUrl, and httpMethod must not be null.
     * It maps 200 to 0 and remaps -1, but never computes dataMd5.
     */
    private EpgRequestResult requestGetOrPost(
            JSONObject params,String apiName,
            String entry, String httpMethod) {
        EpgRequestResult result = new EpgRequestResult();
        String realUrl;
        String serverErr = "";
        String postParams;
        HttpResult data;
        if(httpMethod.equals("GET")) {
            realUrl = EpgApi.buildUrl(entry, params, apiName);
            Log.i("ApiRequest", "request url :" + realUrl);
            data = HttpUtil.javaHttpGetHasRetry(realUrl, null, httpRetry);
        }else{
            // Element 0 is read as the request url and element 1 as the POST body.
            String[] url_para = EpgApi.buildPostUrl(entry, params, apiName);
            if(url_para.length != 2){
                Log.e("ApiRequest","unknow er");
            }
            realUrl = url_para[0];
            postParams = url_para[1];
            Log.i("ApiRequest", "post request url :" + realUrl + " para:"+ postParams);
            // realUrl here is the url without the body, so the info JSON shows no POST parameters.
            data = HttpUtil.javaHttpPostHasRetry(realUrl, postParams, httpRetry);
        }
        result.httpCode = data.httpCode;
        result.netException = data.exception;
        result.netErr = data.errcode;

        if (HttpUtil.isResponseError(data.httpCode) || hasNetException(data)) {
            result.info = buildRequestInfo(data, realUrl, "", apiName, result.jsonException, httpMethod);
            return result;
        }

        int errno;
        try {
            JSONObject jsonResult = new JSONObject(data.resultData);
            String msg = "";
            errno = -3;// -3 when the response carries no code
            if (jsonResult.has("code")) {
                errno = jsonResult.getInt("code");
                serverErr = String.valueOf(errno);
            } else if(jsonResult.has("err_code")){
                errno = jsonResult.getInt("err_code");
                serverErr = String.valueOf(errno);
            }
            // The 200 mapping runs before the -1 remap, and the two cannot both apply to one
            // reply.
            if(errno == 200){// 200 also means success
                errno = 0;
            }

            if(errno == -1){// server -1 is reported as -101
                errno = -101;
            }

            if (jsonResult.has("msg")) {
                msg = jsonResult.getString("msg");
            } else if(jsonResult.has("err_msg")){
                msg = jsonResult.getString("err_msg");
            }
            result.errno = errno;
            result.msg = msg;
            result.data = data.resultData;

        } catch (JSONException e) {
            result.jsonException = e.toString();
            result.data = data.resultData;
            result.errno = -3;
        }

        result.info = buildRequestInfo(data, realUrl, serverErr, apiName, result.jsonException, httpMethod);
        return result;
    }

    /**
     * Handles the "content" and "artist" types. With null params the url is a plain concatenation;
     * for example, entry ending in "/v1/" and apiName "list" give ".../v1/list" with no query
     * string. There is no 200 mapping, so only a literal code 0 is success and gets a dataMd5; a
     * reply with code 200 keeps errno 200.
     */
    private EpgRequestResult requestGetUrl(
            JSONObject params, String apiName,
            String entry, String httpMethod) {
        EpgRequestResult result = new EpgRequestResult();
        String realUrl = "";
        if (params == null) {// without params the url is entry plus api name
            realUrl = entry + apiName;
        } else {
            realUrl = EpgApi.buildUrl(entry, params, apiName);
        }
        String serverErr = "";
        Log.i("ApiRequest", "request url :" + realUrl);
        HttpResult data = HttpUtil.javaHttpGetHasRetry(realUrl, null, httpRetry);
        result.httpCode = data.httpCode;
        result.netException = data.exception;
        result.netErr = data.errcode;

        if (HttpUtil.isResponseError(data.httpCode) || hasNetException(data)) {
            result.info = buildRequestInfo(data, realUrl, "", apiName, result.jsonException, httpMethod);
            return result;
        }

        int errno;
        try {
            JSONObject jsonResult = new JSONObject(data.resultData);
            String msg = "";
            errno = -3;// -3 when the response carries no code
            if (jsonResult.has("code")) {
                errno = jsonResult.getInt("code");
                serverErr = String.valueOf(errno);
            } else if(jsonResult.has("err_code")){
                errno = jsonResult.getInt("err_code");
                serverErr = String.valueOf(errno);
            }

            if (jsonResult.has("msg")) {
                msg = jsonResult.getString("msg");
            } else if(jsonResult.has("err_msg")){
                msg = jsonResult.getString("err_msg");
            }
            result.errno = errno;
            result.msg = msg;
            result.data = data.resultData;

            // As elsewhere, a success reply without a "data" string throws here and is reported as
            // errno -3.
            if (result.errno == 0 ) {
                result.dataMd5 = Util.string2MD5(jsonResult.getString("data"));
            }
        } catch (JSONException e) {
            result.jsonException = e.toString();
            result.data = data.resultData;
            result.errno = -3;
        }

        result.info = buildRequestInfo(data, realUrl, serverErr, apiName, result.jsonException, httpMethod);
        return result;
    }

    /**
     * Handles "search" and "suggest", the simplest path: a single GET through buildUrl, with no
     * 200 mapping and no MD5. data always holds the whole body once the body was read.
     */
    private EpgRequestResult requestGet(
            JSONObject params, String apiName,
            String entry, String httpMethod) {
        EpgRequestResult result = new EpgRequestResult();
        String realUrl = EpgApi.buildUrl(entry,params,apiName);
        String serverErr = "";
        Log.i("ApiRequest", "request url :" + realUrl);
        HttpResult data = HttpUtil.javaHttpGetHasRetry(realUrl,null,httpRetry);
        result.httpCode = data.httpCode;
        result.netException = data.exception;
        result.netErr = data.errcode;

        if (HttpUtil.isResponseError(data.httpCode) || hasNetException(data)) {
            result.info = buildRequestInfo(data, realUrl, "", apiName, result.jsonException, httpMethod);
            return result;
        }

        int errno;
        try {
            JSONObject jsonResult = new JSONObject(data.resultData);
            String msg = "";
            errno = -3;// -3 when the response carries no code
            if (jsonResult.has("code")) {
                errno = jsonResult.getInt("code");
                serverErr = String.valueOf(errno);
            } else if(jsonResult.has("err_code")){
                errno = jsonResult.getInt("err_code");
                serverErr = String.valueOf(errno);
            }

            if (jsonResult.has("msg")) {
                msg = jsonResult.getString("msg");
            } else if(jsonResult.has("err_msg")){
                msg = jsonResult.getString("err_msg");
            }
            result.errno = errno;
            result.msg = msg;
            result.data = data.resultData;
        } catch (JSONException e) {
            result.jsonException = e.toString();
            result.data = data.resultData;
            result.errno = -3;
        }

        result.info = buildRequestInfo(data, realUrl, serverErr, apiName, result.jsonException, httpMethod);
        return result;
    }

    /**
     * Handles the "recommend" type for both api overloads. It parses like requestWithFallback,
     * mapping 200 to 0 and hashing "data" on success, but has no https retry. A parse failure, or
     * a success without "data", simply ends as errno -3.
     */
    private EpgRequestResult requestJson(
            JSONObject params, String apiName, int trynum,
            String entry,String httpMethod,
            boolean useHttps) {
        EpgRequestResult result = new EpgRequestResult();
        String realUrl = "";
        realUrl = EpgApi.buildUrl(entry,params, apiName);
        String serverErr = "";
        Log.i("ApiRequest", "request url :" + realUrl);
        HttpResult data;
        // useHttps comes from the caller, which for the entry-taking api overload is its httpsApi
        // argument.
        if (trynum == 0 && useHttps) {
            data = HttpUtil.javaHttpGetHasRetry(realUrl, null, 2000, httpRetry);
        } else {
            data = HttpUtil.javaHttpGetHasRetry(realUrl, null, httpRetry);
        }
        result.httpCode = data.httpCode;
        result.netException = data.exception;
        result.netErr = data.errcode;

        if (HttpUtil.isResponseError(data.httpCode) || hasNetException(data)) {
            result.info = buildRequestInfo(data, realUrl, "", apiName, result.jsonException, httpMethod);
            return result;
        }

        int errno;
        try {
            JSONObject jsonResult = new JSONObject(data.resultData);
            String msg = "";
            errno = -3;// -3 when the response carries no code
            if (jsonResult.has("code")) {
                errno = jsonResult.getInt("code");
                serverErr = String.valueOf(errno);
            } else if(jsonResult.has("err_code")){
                errno = jsonResult.getInt("err_code");
                serverErr = String.valueOf(errno);
            }
            if(errno == 200){// 200 also means success
                errno = 0;
            }

            if (jsonResult.has("msg")) {
                msg = jsonResult.getString("msg");
            } else if(jsonResult.has("err_msg")){
                msg = jsonResult.getString("err_msg");
            }
            result.errno = errno;
            result.msg = msg;
            result.data = data.resultData;

            if (result.errno == 0) {
                result.dataMd5 = Util.string2MD5(jsonResult.getString("data"));
            }
        } catch (JSONException e) {
            result.jsonException = e.toString();
            result.data = data.resultData;
            result.errno = -3;
        }

        result.info = buildRequestInfo(data, realUrl, serverErr, apiName, result.jsonException, httpMethod);
        return result;
    }

    //for pianku
    private EpgRequestResult requestErrCodeMapped(
            JSONObject params, String apiName,
            String entry, String httpMethod) {
        // Reads its code from "err" first, then "code", then "err_code", and maps 200 to 0. msg is
        // always empty because no message field is read. A null params sends entry plus apiName
        // with no query string, as in requestGetUrl.
        EpgRequestResult result = new EpgRequestResult();
        String realUrl = "";
        if(params == null){
            realUrl = entry+apiName;
        }else{
            realUrl = EpgApi.buildUrl(entry, params, apiName);
        }
        String serverErr = "";
        Log.i("ApiRequest", "request url :" + realUrl);
        HttpResult data = HttpUtil.javaHttpGetHasRetry(realUrl,null,httpRetry);
        result.httpCode = data.httpCode;
        result.netException = data.exception;
        result.netErr = data.errcode;

        if (HttpUtil.isResponseError(data.httpCode) || hasNetException(data)) {
            result.info = buildRequestInfo(data, realUrl, "", apiName, result.jsonException, httpMethod);
            return result;
        }

        int errno;
        try {
            JSONObject jsonResult = new JSONObject(data.resultData);
            errno = -3;// -3 when the response carries no code
            // "err" wins over the other two keys; for example {"err":5,"code":0} gives errno 5 and
            // serverErr "5".
            if (jsonResult.has("err")) {
                errno = jsonResult.getInt("err");
                serverErr = String.valueOf(errno);
            }else if(jsonResult.has("code")){
                errno = jsonResult.getInt("code");
                serverErr = String.valueOf(errno);
            } else if(jsonResult.has("err_code")){
                errno = jsonResult.getInt("err_code");
                serverErr = String.valueOf(errno);
            }
            if(errno == 200){// 200 also means success
                errno = 0;
            }

            result.errno = errno;
            result.msg = "";
            result.data = data.resultData;
        } catch (JSONException e) {
            result.jsonException = e.toString();
            result.data = data.resultData;
            result.errno = -3;
        }

        result.info = buildRequestInfo(data, realUrl, serverErr, apiName, result.jsonException, httpMethod);
        return result;
    }


    /**
     * Handles the "passport" type with the same key order as requestErrCodeMapped ("err", then
     * "code", then "err_code") and the same null-params url. It does not map 200, so a reply with
     * code 200 keeps errno 200.
     */
    private EpgRequestResult requestErrCode(
            JSONObject params, String apiName,
            String entry, String httpMethod) {
        EpgRequestResult result = new EpgRequestResult();
        String realUrl = "";
        if(params == null){
            realUrl = entry+apiName;
        }else{
            realUrl = EpgApi.buildUrl(entry, params, apiName);
        }
        String serverErr = "";
        Log.i("ApiRequest", "request url :" + realUrl);
        HttpResult data = HttpUtil.javaHttpGetHasRetry(realUrl,null,httpRetry);
        result.httpCode = data.httpCode;
        result.netException = data.exception;
        result.netErr = data.errcode;

        if (HttpUtil.isResponseError(data.httpCode) || hasNetException(data)) {
            result.info = buildRequestInfo(data, realUrl, "", apiName, result.jsonException, httpMethod);
            return result;
        }

        int errno;
        try {
            JSONObject jsonResult = new JSONObject(data.resultData);
            errno = -3;// -3 when the response carries no code
            if (jsonResult.has("err")) {
                errno = jsonResult.getInt("err");
                serverErr = String.valueOf(errno);
            }else if(jsonResult.has("code")){
                errno = jsonResult.getInt("code");
                serverErr = String.valueOf(errno);
            } else if(jsonResult.has("err_code")){
                errno = jsonResult.getInt("err_code");
                serverErr = String.valueOf(errno);
            }
            // msg is always empty here as well, even if the reply carries "msg".
            result.errno = errno;
            result.msg = "";
            result.data = data.resultData;
        } catch (JSONException e) {
            result.jsonException = e.toString();
            result.data = data.resultData;
            result.errno = -3;
        }

        result.info = buildRequestInfo(data, realUrl, serverErr, apiName, result.jsonException, httpMethod);
        return result;
    }

    /**
     * Handles the "ldv" type with the same GET/POST switch as requestGetOrPost. It maps neither
     * 200 nor -1, so the server's code reaches errno unchanged.
     */
    private EpgRequestResult requestGetOrPostCode(
            JSONObject params, String apiName,
            String entry, String httpMethod) {
        EpgRequestResult result = new EpgRequestResult();
        String realUrl="";
        String postParams;
        String serverErr = "";
        HttpResult data;
        // httpMethod must be non-null; any value other than "GET" takes the POST branch.
        if(httpMethod.equals("GET")) {
            realUrl = EpgApi.buildUrl(entry, params, apiName);
            Log.i("ApiRequest", "request url :" + realUrl);
            data = HttpUtil.javaHttpGetHasRetry(realUrl, null, httpRetry);
        }else{
            String[] url_para = EpgApi.buildPostUrl(entry, params, apiName);
            if(url_para.length != 2){
                Log.e("ApiRequest","unknow er");
            }
            realUrl = url_para[0];
            postParams = url_para[1];
            Log.i("ApiRequest", "post request url :" + realUrl +" para:"+ postParams);
            data = HttpUtil.javaHttpPostHasRetry(realUrl, postParams, httpRetry);
        }
        result.httpCode = data.httpCode;
        result.netException = data.exception;
        result.netErr = data.errcode;

        if (HttpUtil.isResponseError(data.httpCode) || hasNetException(data)) {
            result.info = buildRequestInfo(data, realUrl, "", apiName, result.jsonException, httpMethod);
            return result;
        }

        int errno;
        try {
            JSONObject jsonResult = new JSONObject(data.resultData);
            String msg = "";
            errno = -3;// -3 when the response carries no code
            if (jsonResult.has("code")) {
                errno = jsonResult.getInt("code");
                serverErr = String.valueOf(errno);
            } else if(jsonResult.has("err_code")){
                errno = jsonResult.getInt("err_code");
                serverErr = String.valueOf(errno);
            }

            if (jsonResult.has("msg")) {
                msg = jsonResult.getString("msg");
            } else if(jsonResult.has("err_msg")){
                msg = jsonResult.getString("err_msg");
            }
            result.errno = errno;
            result.msg = msg;
            result.data = data.resultData;
        } catch (JSONException e) {
            result.jsonException = e.toString();
            result.data = data.resultData;
            result.errno = -3;
        }

        result.info = buildRequestInfo(data, realUrl, serverErr, apiName, result.jsonException, httpMethod);
        return result;
    }

    /**
     * Uses a caller-supplied entry instead of choosing one from the config, and handles only the
     * "recommend" type. A null apiCfg or any other type is logged and yields null, so callers must
     * null-check the result. httpsApi is passed on as useHttps.
     */
    public EpgRequestResult api(String entry,JSONObject params, ApiCfg apiCfg,int trynum,boolean httpsApi){
        EpgRequestResult result = null;
        if(apiCfg == null){
            Log.e("ApiRequest","null  apiCfg");
        } else if(apiCfg.apiType.equals("recommend")){
            result = requestJson(params, apiCfg.apiName, trynum, entry, apiCfg.httpMethod, httpsApi);
        } else {
            Log.e("ApiRequest", "api type not found, apiName:" + apiCfg.apiName + " type:" + apiCfg.apiType);
        }
        return result;
    }

    /**
     * Main entry point: it chooses the entry url, then dispatches on apiType. A null apiCfg or an
     * unknown type returns null. apiType must be non-null, because a string switch on null throws.
     */
    public EpgRequestResult api(JSONObject params, ApiCfg apiCfg, int trynum, boolean useHttps) {
        EpgRequestResult result = null;
        if(apiCfg == null){
            Log.e("ApiRequest","null  apiCfg");
            return result;
        }

        // trynum rotates through the configured entries; for example, with 3 entries trynum 4
        // picks index 1. The entry list must be non-empty and trynum non-negative, or the modulo
        // or get throws.
        String entry = apiCfg.entry.get(trynum % apiCfg.entry.size());
        String entryHttps = null;
        // The https entry is always the first one in the list, whatever trynum is.
        if(apiCfg.entryHttps != null && apiCfg.entryHttps.size() > 0){
            entryHttps = apiCfg.entryHttps.get(0);
        }
        // Starting with false makes the vod and channel paths try the plain entry first and fall
        // back to https only on a parse failure.
        boolean isHttps = false;
        String apiName = apiCfg.apiName;
        String httpMethod = apiCfg.httpMethod;

        switch (apiCfg.apiType) {
            case "turnplay": {
                result = requestEncrypted(params, apiName, trynum, entry, httpMethod, useHttps);
                break;
            }
            case "vod": {
                result = requestVodWithFallback(params, apiName, trynum, entry, entryHttps, httpMethod, useHttps, isHttps);
                break;
            }
            case "channel": {
                result = requestWithFallback(params, apiName, trynum, entry, entryHttps, httpMethod, useHttps, isHttps);
                break;
            }
            case "history": {
                result = requestGetOrPost(params,apiName,entry,httpMethod);
                break;
            }
            // search and suggest share requestGet, and content and artist share requestGetUrl, so
            // they parse replies the same way.
            case "search": {
                result = requestGet(params,apiName,entry,httpMethod);
                break;
            }
            case "suggest": {
                result = requestGet(params,apiName,entry,httpMethod);
                break;
            }
            case "recommend": {
                result = requestJson(params, apiName, trynum, entry, httpMethod, useHttps);
                break;
            }
            case "ldv": {
                result = requestGetOrPostCode(params,apiName,entry,httpMethod);
                break;
            }
            case "passport": {
                result = requestErrCode(params,apiName,entry,httpMethod);
                break;
            }
            case "content": {
                result = requestGetUrl(params,apiName,entry,httpMethod);
                break;
            }
            case "artist": {
                result = requestGetUrl(params,apiName,entry,httpMethod);
                break;
            }
            case "pianku": {
                result = requestErrCodeMapped(params,apiName,entry,httpMethod);
                break;
            }
            default:
                Log.e("ApiRequest", "api type not found, apiName:" + apiName + " type:" + apiCfg.apiType);
                break;
        }
        return result;
    }


    /**
     * Applies server-provided settings. httpRetry is overwritten unconditionally. The turnplay
     * entries are reset only when interface_addr is non-empty. Each per-type address is applied
     * only when non-null, with https variants for channel and vod only. Per-api url overrides for
     * turnplay and channel run after the type-wide entries. Every list read here must be non-null,
     * since size() is called on each.
     */
    public void configApi(LiveBussData data){
        httpRetry = data.ott_http_retry;
        Log.i("ApiRequest","configApi httpRetry :"+httpRetry);
        if(data.interface_addr.size() > 0){
            apiConfig.reconfigTurnPlayApi(data.interface_addr);
        }
        // Cache seconds are set per api name, and only for the turnplay type.
        for( int i = 0; i < data.apiCacheSeconds.size(); i++){
            LiveBussData.ApiCacheSecond s = data.apiCacheSeconds.get(i);
            apiConfig.configApiCacheTime(s.api_name, "turnplay", s.cacheSec);
        }

        if(data.odin_channel_api_addr != null){
            apiConfig.configSpecialEntry("channel", data.odin_channel_api_addr,data.odin_channel_api_addr_https);
        }
        if(data.odin_vod_api_addr != null){
            apiConfig.configSpecialEntry("vod", data.odin_vod_api_addr,data.odin_vod_api_addr_https);
        }
        if(data.history_api_addr != null){
            apiConfig.configSpecialEntry("history", data.history_api_addr);
        }
        if(data.search_api_addr != null){
            apiConfig.configSpecialEntry("search", data.search_api_addr);
        }
        if(data.search_suggest_api_addr != null){
            apiConfig.configSpecialEntry("suggest", data.search_suggest_api_addr);
        }
        if(data.recommend_api_addr != null){
            apiConfig.configSpecialEntry("recommend", data.recommend_api_addr);
        }
        if(data.playcount_api_addr != null){
            apiConfig.configSpecialEntry("ldv", data.playcount_api_addr);
        }
        if(data.artist_api_addr != null){
            apiConfig.configSpecialEntry("artist", data.artist_api_addr);
        }
        if(data.content_api_addr != null){
            apiConfig.configSpecialEntry("content", data.content_api_addr);
        }
        if(data.oauth_api_addr != null){
            apiConfig.configSpecialEntry("passport", data.oauth_api_addr);
        }
        if(data.pianku_api_addr != null){
            apiConfig.configSpecialEntry("pianku", data.pianku_api_addr);
        }

        // Per-api urls are applied after the type-wide addresses above.
        for( int i = 0; i < data.api_urls.size(); i++){
            LiveBussData.ApiUrl s = data.api_urls.get(i);
            apiConfig.configSpecialEntryApi(s.api_name, "turnplay", s.url);
        }
        for( int i = 0; i < data.channel_api_urls.size(); i++){
            LiveBussData.ApiUrl s = data.channel_api_urls.get(i);
            Log.i("ApiRequest", " configApi :"+s.api_name +" url:"+s.url.toString());
            apiConfig.configSpecialEntryApi(s.api_name, "channel", s.url);
        }
    }

    /**
     * Returns the ApiCfg that api() expects. A null result from here makes api() log and return
     * null.
     */
    public ApiCfg getApiCfg(String apiName, String apiType) {
        return apiConfig.getApiCfg(apiName, apiType);
    }

    /**
     * Any non-empty exception string counts as a transport failure; HttpResult.exception must not
     * be null.
     */
    private static boolean hasNetException(HttpResult data){
        return !data.exception.isEmpty();
    }

    /**
     * Builds the JSON string stored in result.info. The "exception" key first takes the transport
     * exception and is then replaced by jsonException when that is non-empty. ServerIp is always
     * empty, and a null traceId becomes "". serverErr is "" on transport failures and when the
     * reply had no code field. If a put fails, the keys added so far are still returned.
     */
    private static String buildRequestInfo(HttpResult data, String url, String serverErr, String apiName, String jsonException, String httpMethod){
        JSONObject jSonObject = new JSONObject();
        try {
            jSonObject.put("url",url);
            jSonObject.put("apiName",apiName);
            jSonObject.put("serverCode",serverErr);
            jSonObject.put("host",data.host);
            jSonObject.put("ServerIp","");
            jSonObject.put("httpMethod",httpMethod);
            jSonObject.put("httpCode",data.httpCode);
            jSonObject.put("exception",data.exception);
            if(jsonException != null && !jsonException.isEmpty()){
                jSonObject.put("exception",jsonException);
            }
            jSonObject.put("traceId",data.traceId == null ? "" : data.traceId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jSonObject.toString();
    }
}
