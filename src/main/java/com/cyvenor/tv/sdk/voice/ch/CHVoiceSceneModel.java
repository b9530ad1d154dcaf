/*
 * fastjson model of a scene message. The JSON keys _scene, _commands and _fuzzy_words map onto
 * three fields. _commands carries up to seven string lists named key1 to key7, and _fuzzy_words
 * carries word lists named video, name, tab and key_event. Any key absent from the JSON leaves its
 * field null.
 */
package com.cyvenor.tv.sdk.voice.ch;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Plain mutable bean. Getters hand back the stored objects themselves, so changes made through a
 * returned list show up in the model.
 */
public class CHVoiceSceneModel {

    /**
     * The explicit names pin the underscore-prefixed JSON keys to these fields, instead of leaving
     * fastjson to derive names from the get_ and set_ accessors.
     */
    @JSONField(name = "_scene")
    private String _scene;
    @JSONField(name = "_commands")
    private CommandsBean _commands;
    @JSONField(name = "_fuzzy_words")
    private FuzzyWordsBean _fuzzy_words;

    public String get_scene() {
        return _scene;
    }

    public void set_scene(String _scene) {
        this._scene = _scene;
    }

    public CommandsBean get_commands() {
        return _commands;
    }

    public void set_commands(CommandsBean _commands) {
        this._commands = _commands;
    }

    public FuzzyWordsBean get_fuzzy_words() {
        return _fuzzy_words;
    }

    public void set_fuzzy_words(FuzzyWordsBean _fuzzy_words) {
        this._fuzzy_words = _fuzzy_words;
    }

    /**
     * Mapped by property name from accessors such as getKey1. A key beyond key7 has no matching
     * property and is not kept.
     */
    public static class CommandsBean {

        private List<String> key1;
        private List<String> key2;
        private List<String> key3;
        private List<String> key4;
        private List<String> key5;
        private List<String> key6;
        private List<String> key7;

        public List<String> getKey1() {
            return key1;
        }

        public void setKey1(List<String> key1) {
            this.key1 = key1;
        }

        public List<String> getKey2() {
            return key2;
        }

        public void setKey2(List<String> key2) {
            this.key2 = key2;
        }

        public List<String> getKey3() {
            return key3;
        }

        public void setKey3(List<String> key3) {
            this.key3 = key3;
        }

        public List<String> getKey4() {
            return key4;
        }

        public void setKey4(List<String> key4) {
            this.key4 = key4;
        }

        public List<String> getKey5() {
            return key5;
        }

        public void setKey5(List<String> key5) {
            this.key5 = key5;
        }

        public List<String> getKey6() {
            return key6;
        }

        public void setKey6(List<String> key6) {
            this.key6 = key6;
        }

        public List<String> getKey7() {
            return key7;
        }

        public void setKey7(List<String> key7) {
            this.key7 = key7;
        }
    }

    /**
     * key_event maps through setKey_event and getKey_event, which matches the KEY_KEY_EVENT
     * constant in CHCommand.
     */
    public static class FuzzyWordsBean {

        private List<String> video;
        private List<String> name;
        private List<String> tab;
        private List<String> key_event;

        public List<String> getVideo() {
            return video;
        }

        public void setVideo(List<String> video) {
            this.video = video;
        }

        public List<String> getName() {
            return name;
        }

        public void setName(List<String> name) {
            this.name = name;
        }

        public List<String> getTab() {
            return tab;
        }

        public void setTab(List<String> tab) {
            this.tab = tab;
        }

        public List<String> getKey_event() {
            return key_event;
        }

        public void setKey_event(List<String> key_event) {
            this.key_event = key_event;
        }
    }
}
