/*
 * Notified with the fetched game details each time the detail request for a timed appointment
 * returns a game.
 */
package com.cyvenor.tv.channel.sports.util;

import com.cyvenor.tv.loft.channel.data.bean.SportGameBean;

public interface GameUpdateListener {

    void onGameUpdated(SportGameBean gameBean);
}
