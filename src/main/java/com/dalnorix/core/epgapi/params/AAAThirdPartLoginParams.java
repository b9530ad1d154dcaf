/*
 * Builds the request URL for a third-party account login. The constructor sets the inherited
 * prefix to a fixed address constant and the function name. It fills four named string parameters
 * from the JSON params, the device's version, a fixed invoker and the factory mark. toString joins
 * the prefix, the function, these parameters and the inherited suffix, adding a question mark only
 * when the prefix lacks one.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;

import org.json.JSONObject;

public class AAAThirdPartLoginParams extends Api {
    private StringParams nns_params;
    private StringParams nns_version;
    private StringParams nns_invoker;
    private StringParams nns_thirdparty_mark;

    public AAAThirdPartLoginParams(String factory,JSONObject jp) {
        prefix = AppInfo.URL_n212_b;

        nns_func.setValue("thirdparty_user_account_login");

        nns_params = new StringParams("nns_params");
        try {
            // A null jp throws here. The exception is caught and printed, and construction carries
            // on without setting this value.
            nns_params.setValue(jp.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        nns_version = new StringParams("nns_version");
        nns_version.setValue(DeviceInfo.getMGTVVersion());

        nns_invoker = new StringParams("nns_invoker");
        nns_invoker.setValue("itvsdk");

        nns_thirdparty_mark = new StringParams("nns_thirdparty_mark");
        nns_thirdparty_mark.setValue(factory);
    }

    @Override
    public String getApiName() {
        return "N212_B_19";
    }

    public String toString() {
        String url = prefix;
        if (!url.contains("?"))
            url += "?";
        return url + nns_func + nns_thirdparty_mark + nns_invoker + nns_params + nns_version + suffix;
    }
}
