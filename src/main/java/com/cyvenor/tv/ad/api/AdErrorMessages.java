/*
 * Turns a numeric ad error code into a localized message from the SDK's string resources. Codes 1
 * to 13 cover the boot, front, mid and origin ad slots, 200001 and 200002 cover the banner, and
 * the 2010xxx codes are general errors. Any other code gets the generic 2010101 message, and an
 * invalid SDK state yields an empty string.
 */
package com.cyvenor.tv.ad.api;

import android.content.res.Resources;

import com.cyvenor.ott_adsdk.R;
import com.cyvenor.tv.ad.api.impl.loader.AdFactory;
import com.cyvenor.tv.ad.library.baseutil.ContextProvider;

public class AdErrorMessages {
    public static String getErrorMessage(int errorCode) {
        // Returns an empty string, not null, and does so before ContextProvider is touched.
        if (!AdFactory.getInstance().checkSdkValid()) {
            return "";
        }
        // Needs ContextProvider to already hold an application context.
        Resources resources = ContextProvider.getApplicationContext().getResources();
        switch (errorCode) {
            /** 开机广告错误码*/
            case 1:
                return resources.getString(R.string.mgunion_ad_boot_completed_type_play_error_msg);
            case 2:
                return resources.getString(R.string.mgunion_ad_boot_completed_type_data_error_msg);
            case 3:
                return resources.getString(R.string.mgunion_ad_boot_completed_type_noad_error_msg);

                /** 前贴广告错误码 */
            case 4:
                // Front ad codes 4 to 6 mean VIP login, play error and data error; the front ad's
                // no-data message uses code 13 further down.
                return resources.getString(R.string.mgunion_ad_front_completed_type_vip_login_msg);
            case 5:
                return resources.getString(R.string.mgunion_ad_front_completed_type_play_error_msg);
            case 6:
                return resources.getString(R.string.mgunion_ad_front_completed_type_data_error_msg);

                /** 中插广告错误码 */
            case 7:
                // Mid ad codes 7 to 10 mean play error, data error, VIP, and interval mismatch.
                return resources.getString(R.string.mgunion_ad_mid_completed_type_play_error_msg);
            case 8:
                return resources.getString(R.string.mgunion_ad_mid_completed_type_data_error_msg);
            case 9:
                return resources.getString(R.string.mgunion_ad_mid_completed_type_vip_msg);
            case 10:
                return resources.getString(R.string.mgunion_ad_mid_completed_type_interval_notmatch_msg);

                /** 原贴广告错误码 */
            case 11:
                return resources.getString(R.string.mgunion_ad_origin_completed_type_play_error_msg);
            case 12:
                return resources.getString(R.string.mgunion_ad_origin_completed_type_data_error_msg);

                /** 前贴广告无数据 */
            case 13:
                return resources.getString(R.string.mgunion_ad_front_completed_type_nodata_error_msg);

            /** 轮播条错误码*/
            case 200001:
                // Banner codes use their own 200000 range, so they cannot clash with the small
                // slot codes.
                return resources.getString(R.string.mgunion_ad_banner_data_error_msg);
            case 200002:
                return resources.getString(R.string.mgunion_ad_banner_no_ad_error_msg);

            //通用错误码
            case 2010201:
                // General codes use resources named with the same number, so 2010203 reads
                // mgunion_sdk_ad_lib_baseView_error_2010203. The ranges covered are 2010201 to
                // 2010206, 2010261 to 2010265, 2010301 to 2010308, 2010401 to 2010402, and 2010601
                // to 2010602.
                return resources.getString(R.string.mgunion_sdk_ad_lib_baseView_error_2010201);
            case 2010202:
                return resources.getString(R.string.mgunion_sdk_ad_lib_baseView_error_2010202);
            case 2010203:
                return resources.getString(R.string.mgunion_sdk_ad_lib_baseView_error_2010203);
            case 2010204:
                return resources.getString(R.string.mgunion_sdk_ad_lib_baseView_error_2010204);
            case 2010205:
                return resources.getString(R.string.mgunion_sdk_ad_lib_baseView_error_2010205);
            case 2010206:
                return resources.getString(R.string.mgunion_sdk_ad_lib_baseView_error_2010206);

            case 2010261:
                return resources.getString(R.string.mgunion_sdk_ad_lib_baseView_error_2010261);
            case 2010262:
                return resources.getString(R.string.mgunion_sdk_ad_lib_baseView_error_2010262);
            case 2010263:
                return resources.getString(R.string.mgunion_sdk_ad_lib_baseView_error_2010263);
            case 2010264:
                return resources.getString(R.string.mgunion_sdk_ad_lib_baseView_error_2010264);
            case 2010265:
                return resources.getString(R.string.mgunion_sdk_ad_lib_baseView_error_2010265);

            case 2010301:
                return resources.getString(R.string.mgunion_sdk_ad_lib_baseView_error_2010301);
            case 2010302:
                return resources.getString(R.string.mgunion_sdk_ad_lib_baseView_error_2010302);
            case 2010303:
                return resources.getString(R.string.mgunion_sdk_ad_lib_baseView_error_2010303);
            case 2010304:
                return resources.getString(R.string.mgunion_sdk_ad_lib_baseView_error_2010304);
            case 2010305:
                return resources.getString(R.string.mgunion_sdk_ad_lib_baseView_error_2010305);
            case 2010306:
                return resources.getString(R.string.mgunion_sdk_ad_lib_baseView_error_2010306);
            case 2010307:
                return resources.getString(R.string.mgunion_sdk_ad_lib_baseView_error_2010307);
            case 2010308:
                return resources.getString(R.string.mgunion_sdk_ad_lib_baseView_error_2010308);

            case 2010401:
                return resources.getString(R.string.mgunion_sdk_ad_lib_baseView_error_2010401);
            case 2010402:
                return resources.getString(R.string.mgunion_sdk_ad_lib_baseView_error_2010402);

            case 2010601:
                return resources.getString(R.string.mgunion_sdk_ad_lib_baseView_error_2010601);
            case 2010602:
                return  resources.getString(R.string.mgunion_sdk_ad_lib_baseView_error_2010602);

            // Unmatched codes, including 0, negatives and gaps such as 2010207, break out to the
            // generic message below.
            default:
                break;

        }

        // Generic message for every code not listed above; a listed code returns before reaching
        // this line.
        return resources.getString(R.string.mgunion_sdk_ad_lib_baseView_error_2010101);
    }
}
