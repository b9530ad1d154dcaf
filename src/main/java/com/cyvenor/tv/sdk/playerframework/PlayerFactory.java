/*
 * Hands out player parts through a lazily created shared factory whose createPlayer() and
 * createController() build a fresh CorePlayerImpl or PlayerFacade on every call, so callers never
 * share a player or controller through it.
 */
package com.cyvenor.tv.sdk.playerframework;

import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.impl.CorePlayerImpl;
import com.cyvenor.tv.sdk.playerframework.control.PlayerController;
import com.cyvenor.tv.sdk.playerframework.control.PlayerFacade;

public class PlayerFactory {

    private static PlayerFactory instance;

    private PlayerFactory() {
    }

    /**
     * 获取实例
     */
    public static PlayerFactory getInstance() {
        if (instance == null) {
            instance = new PlayerFactory();
        }
        return instance;
    }

    public PlayerControl createPlayer() {
        return new CorePlayerImpl();
    }

    public PlayerController createController() {
        return new PlayerFacade();
    }

}
