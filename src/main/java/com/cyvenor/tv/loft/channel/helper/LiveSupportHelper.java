package com.cyvenor.tv.loft.channel.helper;

import com.cyvenor.tv.vod.util.SmallWindowChecker;

/**
 * Whether the home's live tab plays live in its own page (MGTVFragment, a small window). When it
 * can't, the tab holds a NullFragment and selecting it opens the live player page instead.
 */
public class LiveSupportHelper {

    public static boolean isLiveSupported() {
        return !SmallWindowChecker.isSmallWindowBlocked();
    }
}
