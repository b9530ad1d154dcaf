/*
 * Builds the parameters for the game-detail request. The game id passed to the constructor is
 * added under sport_game_id only when combineParams runs, and then the base class builds the
 * returned set.
 */
package com.cyvenor.tv.channel.sports.request;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * @ClassName SportGameParams
 */
public class SportGameParams extends MgtvParameterWrapper {

    //id
    private static final String SPORT_GAME_ID = "sport_game_id";

    private String sportGameId;


    public SportGameParams(String gameId){
        sportGameId = gameId;

    }

    @Override
    public RequestParams combineParams() {
        put(SPORT_GAME_ID, sportGameId);
        return super.combineParams();
    }

}
