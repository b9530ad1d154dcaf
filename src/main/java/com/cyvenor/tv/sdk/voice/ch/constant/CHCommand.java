/*
 * String constants shared by the CH voice code: JSON key names of scene messages, $W(...) word
 * placeholders, $P(...) fuzzy-word command patterns, the key1 to key7 command keys, and operation
 * names for seeking, playback and selection.
 */
package com.cyvenor.tv.sdk.voice.ch.constant;

public class CHCommand {
    // 语音指令KEY值
    public static final String KEY_SCENE = "_scene";
    public static final String KEY_COMMAND = "_command";
    /**
     * _scene and _fuzzy_words equal the JSON names declared on the fields of CHVoiceSceneModel.
     */
    public static final String KEY_FUZZY_WORDS = "_fuzzy_words";
    public static final String KEY_VIDEO = "video";
    public static final String KEY_NAME = "name";
    public static final String KEY_TAB = "tab";
    public static final String KEY_KEY_EVENT = "key_event";
    public static final String KEY_POSITION = "position";
    public static final String KEY_OFFSET = "offset";
    public static final String KEY_ACTION = "_action";
    public static final String KEY_INDEX = "index";

    /**
     * Each placeholder wraps one of the fuzzy word list keys above; for example, $W(video) wraps
     * video.
     */
    public static final String WORDS_VIDEO = "$W(video)";
    public static final String WORDS_NAME = "$W(name)";
    public static final String WORDS_TAB = "$W(tab)";
    public static final String WORDS_KEY_EVENT = "$W(key_event)";

    // fuzzy_words下的语音指令
    public static final String COMMAND_EPISODE = "$P(_EPISODE)";
    public static final String COMMAND_PAGE = "$P(_PAGE)";
    public static final String COMMAND_PLAY = "$P(_PLAY)";
    public static final String COMMAND_SELECT = "$P(_SELECT)";

    // commands下的指令KEY
    public static final String COMMAND_KEY1 = "key1";
    /**
     * The key1 to key7 values equal the property names of CHVoiceSceneModel.CommandsBean.
     */
    public static final String COMMAND_KEY2 = "key2";
    public static final String COMMAND_KEY3 = "key3";
    public static final String COMMAND_KEY4 = "key4";
    public static final String COMMAND_KEY5 = "key5";
    public static final String COMMAND_KEY6 = "key6";
    public static final String COMMAND_KEY7 = "key7";

    public static final String SEEK = "SEEK";
    public static final String FORWARD = "FORWARD";
    public static final String BACKWARD = "BACKWARD";

    public static final String RESTART = "RESTART";
    public static final String EXIT = "EXIT";
    public static final String PAUSE = "PAUSE";
    public static final String PLAY = "PLAY";
    public static final String RESUME = "RESUME";
    public static final String NEXT = "NEXT";
    public static final String PREV = "PREV";

    /**
     * SELECT_INDEX has the same value as KEY_INDEX, so either constant matches the string index.
     */
    public static final String SELECT_INDEX = "index";
    public static final String SELECT_ROW = "row" ;
    public static final String FULL_SCREEN = "full_screen";
}
