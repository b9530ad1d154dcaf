/*
 * Maps a numeric error code to a report code string, checking the network first so that offline
 * always yields the no-network code.
 */
package com.cyvenor.tv.lib.reporter;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.NetworkUtils;

public class ReportCodes {

    public static String getReportCode(int errorCode) {
        // 没有网络
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            return "2010206";
        }

        // Trace: -1 and 2 to 6 give 2010203, 101 gives 2010207, 1 gives 2010205, 7 gives 2010206,
        // and any other code gives 2010101.
        if (errorCode != -1) {
            if (errorCode == 101) {
                return "2010207";
            }
            switch (errorCode) {
                case 1:
                    return "2010205";
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    break;
                case 7:
                    return "2010206";
                default:
                    return "2010101";
            }
        }
        return "2010203";
    }
}
