/*
 * Base for each Xiri scene listener: the voice service calls onQuery to learn the scene, and a
 * subclass supplies the scene name and its current video, name and tab words through the abstract
 * getters. The answer is rebuilt on every query, so the word lists reflect the page at that
 * moment; onExecute only routes by the command extra, and each subclass reads the rest of the
 * intent itself.
 */
package com.cyvenor.tv.sdk.voice.ch.listener;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.voice.ch.CHVoiceSceneModel;
import com.cyvenor.tv.sdk.voice.ch.constant.CHCommand;
import com.cyvenor.tv.sdk.voice.ch.constant.SceneVoiceString;
import com.iflytek.xiri.scene.ISceneListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Xiri voice scene: onQuery tells the voice service the scene's commands (key1 playback, key2
 * episodes, key3 pages, key4 to key6 the video, name and tab words, key7 the key words) and the
 * words of each; onExecute hands the recognised command to the matching onExecute*Command.
 */
public abstract class BaseSceneListener implements ISceneListener {
    private static final String TAG = "BaseSceneListener";

    /**
     * Becomes the model's scene name in the query answer; called on each query.
     */
    protected abstract String getScene();

    protected abstract List<String> getVideoList();

    protected abstract List<String> getTabList();

    protected abstract List<String> getNameList();

    /** The key words of every page: moves, back, quit and the search, login, VIP and history pages. */
    protected List<String> getKeyEventList() {
        // A new list each call: the single quit word sits between the back and search groups, and
        // the groups keep this order in the answer.
        SceneVoiceString words = SceneVoiceString.getInstance();
        List<String> keyEventList = new ArrayList<>();
        keyEventList.addAll(words.getUpCommandList());
        keyEventList.addAll(words.getDownCommandList());
        keyEventList.addAll(words.getLeftCommandList());
        keyEventList.addAll(words.getRightCommandList());
        keyEventList.addAll(words.getBackCommandList());
        keyEventList.add(words.getQuitCommand());
        keyEventList.addAll(words.getSearchCommandList());
        keyEventList.addAll(words.getLoginCommandList());
        keyEventList.addAll(words.getVipCommandList());
        keyEventList.addAll(words.getHistoryCommandList());
        return keyEventList;
    }

    protected abstract void onExecuteKeyEventCommand(Intent intent);

    /**
     * Receives key1, key2 and key3 alike; the intent is passed unchanged, so the receiver tells
     * them apart by its command extra.
     */
    protected abstract void onExecuteActionCommand(Intent intent);

    /**
     * Receives key4, key5 and key6, the video, name and tab words.
     */
    protected abstract void onExecuteCustomCommand(Intent intent);

    @Override
    public String onQuery() {
        // Nothing is cached: each query builds the model again and calls every word getter, so
        // lists the page changed since the last query are reported.
        CHVoiceSceneModel model = new CHVoiceSceneModel();
        model.set_scene(getScene());
        CHVoiceSceneModel.CommandsBean commands = new CHVoiceSceneModel.CommandsBean();
        commands.setKey1(Collections.singletonList(CHCommand.COMMAND_PLAY));
        commands.setKey2(Collections.singletonList(CHCommand.COMMAND_EPISODE));
        commands.setKey3(Collections.singletonList(CHCommand.COMMAND_PAGE));
        commands.setKey4(Collections.singletonList(CHCommand.WORDS_VIDEO));
        commands.setKey5(Collections.singletonList(CHCommand.WORDS_NAME));
        commands.setKey6(Collections.singletonList(CHCommand.WORDS_TAB));
        commands.setKey7(Collections.singletonList(CHCommand.WORDS_KEY_EVENT));
        model.set_commands(commands);
        CHVoiceSceneModel.FuzzyWordsBean words = new CHVoiceSceneModel.FuzzyWordsBean();
        words.setVideo(getVideoList());
        words.setName(getNameList());
        words.setTab(getTabList());
        words.setKey_event(getKeyEventList());
        model.set_fuzzy_words(words);
        // Serialised with fastjson and logged whole before it is returned to the voice service.
        String scene = JSON.toJSONString(model);
        Logger.i(TAG, "onQuery: " + scene);
        return scene;
    }

    @Override
    public void onExecute(Intent intent) {
        // A null intent is dropped with nothing logged.
        if (intent == null) {
            return;
        }
        String command = intent.getStringExtra(CHCommand.KEY_COMMAND);
        Logger.i(TAG, "onExecute: " + command);
        // The command is compared with the constant on the left, so a missing extra (null) or an
        // unknown command matches no branch and is ignored after the log.
        if (CHCommand.COMMAND_KEY1.equals(command) || CHCommand.COMMAND_KEY2.equals(command)
                || CHCommand.COMMAND_KEY3.equals(command)) {
            onExecuteActionCommand(intent);
        } else if (CHCommand.COMMAND_KEY7.equals(command)) {
            onExecuteKeyEventCommand(intent);
        } else if (CHCommand.COMMAND_KEY4.equals(command) || CHCommand.COMMAND_KEY5.equals(command)
                || CHCommand.COMMAND_KEY6.equals(command)) {
            onExecuteCustomCommand(intent);
        }
    }
}
