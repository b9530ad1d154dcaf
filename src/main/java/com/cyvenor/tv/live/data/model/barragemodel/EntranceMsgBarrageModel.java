package com.cyvenor.tv.live.data.model.barragemodel;

/**
 * A barrage message telling that a user entered the room. The room's messages carry none the app
 * shows, so it holds nothing.
 */
public class EntranceMsgBarrageModel {
}
