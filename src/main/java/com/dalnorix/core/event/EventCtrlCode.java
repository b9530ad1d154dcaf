/*
 * Holds string constants for player and page control: CTRL_CODE names a key, and the rest are
 * command values for playback, seeking, episode, channel and page navigation, exiting the player
 * and asking for play state.
 */
package com.dalnorix.core.event;

public class EventCtrlCode {
    //key controller
    public static final String CTRL_CODE = "ctrl_code";
    /**
     * Each value is its constant's name in lower case, for example PREV_EPISODE is "prev_episode",
     * so a match with equals must use that exact spelling, underscores included.
     */
    public static final String PLAY = "play";
    public static final String PAUSE = "pause";
    public static final String SEEK = "seek";
    public static final String FORWARD = "forward";
    public static final String REWIND = "rewind";
    public static final String PREV_EPISODE = "prev_episode";
    public static final String NEXT_EPISODE = "next_episode";
    public static final String JUMP_EPISODE = "jump_episode";
    public static final String PREV_CHANNEL = "prev_channel";
    public static final String NEXT_CHANNEL = "next_channel";
    public static final String PREV_PAGE = "prev_page";
    public static final String NEXT_PAGE = "next_page";
    public static final String TO_BEGINNING = "to_beginning";
    public static final String TO_END = "to_end";
    public static final String EXIT_PLAYER = "exit_player";
    public static final String RETRIEVE_INFO = "retrieve_info";   // 调看播放状态
    
    public static final String JUMP_PAGE = "jump_page";
}
