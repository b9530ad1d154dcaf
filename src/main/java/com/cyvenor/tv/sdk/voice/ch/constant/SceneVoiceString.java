/*
 * Lazily created singleton that holds the spoken phrases voice text is matched against. The
 * private constructor loads each phrase list from string-array resources through AppContext, plus
 * a single quit phrase and a single full-screen phrase. It then fills a fixed list of activity
 * class names where voice counts as invalid. Each list check is an exact, case-sensitive,
 * whole-string lookup in one list, while the quit and full-screen checks compare against one
 * string. Everything is loaded once, on the first getInstance call, and is never reloaded.
 */
package com.cyvenor.tv.sdk.voice.ch.constant;

import android.content.res.Resources;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.sdk.voice.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SceneVoiceString {
    /**
     * volatile lets the double-checked getInstance publish a fully built object to other threads.
     */
    private static volatile SceneVoiceString mInstance;
    private List<String> menuCommandList;//菜单指令
    private List<String> rightCommandList;//向右
    private List<String> leftCommandList;//向左
    private List<String> upCommandList;//向上
    private List<String> downCommandList;//向下
    private List<String> backCommandList;//返回
    private List<String> upDefinitionCommandList;//清晰度升
    private List<String> downDefinitionCommandList;//清晰度降
    /**
     * Unlike the resource lists, this one is an ArrayList filled in code.
     */
    private List<String> voiceInvalidPageList;//无效页面集合
    private List<String> pageUpCommandList;//上一页
    private List<String> pageDownCommandList;//下一页
    private List<String> searchCommandList;//搜索
    private List<String> loginCommandList;//登录
    private List<String> historyCommandList;//历史
    private List<String> vipCommandList;//vip中心
    private List<String> backTopCommandList; //返回顶部
    private List<String> lastEpisodesCommandList; //上一集
    private String quitCommand;//退出语音指令
    private String fullScreenCommand;//全屏播放
    private SceneVoiceString() {
        // The constructor reads resources at once, so the first getInstance call needs AppContext
        // to already hold a context.
        Resources resources = AppContext.getContext().getResources();
        // Arrays.asList gives fixed-size lists backed by the resource arrays. add or remove on
        // them throws UnsupportedOperationException, while set replaces an entry in place.
        menuCommandList = Arrays.asList(resources.getStringArray(R.array.command_menu));
        rightCommandList = Arrays.asList(resources.getStringArray(R.array.command_right));
        leftCommandList = Arrays.asList(resources.getStringArray(R.array.command_left));
        upCommandList = Arrays.asList(resources.getStringArray(R.array.command_up));
        downCommandList = Arrays.asList(resources.getStringArray(R.array.command_down));
        backCommandList = Arrays.asList(resources.getStringArray(R.array.command_back));
        upDefinitionCommandList = Arrays.asList(resources.getStringArray(R.array.command_up_definition));
        downDefinitionCommandList = Arrays.asList(resources.getStringArray(R.array.command_down_definition));
        pageUpCommandList = Arrays.asList(resources.getStringArray(R.array.command_page_up));
        pageDownCommandList = Arrays.asList(resources.getStringArray(R.array.command_page_down));
        searchCommandList = Arrays.asList(resources.getStringArray(R.array.command_search));
        loginCommandList = Arrays.asList(resources.getStringArray(R.array.command_login));
        historyCommandList = Arrays.asList(resources.getStringArray(R.array.command_history));
        vipCommandList = Arrays.asList(resources.getStringArray(R.array.command_vip));
        backTopCommandList = Arrays.asList(resources.getStringArray(R.array.command_back_to_top));
        lastEpisodesCommandList = Arrays.asList(resources.getStringArray(R.array.command_last_episodes));
        // The quit and full-screen phrases are single strings, matched by equals rather than by
        // list lookup.
        quitCommand = resources.getString(R.string.voice_quit);
        fullScreenCommand = resources.getString(R.string.voice_full_screen);
        initVoiceInvalidPageList();
    }

    public static SceneVoiceString getInstance() {
        // The first null check skips the lock once the instance exists. The second check, inside
        // the lock, stops two threads that both saw null from each building an instance.
        if (mInstance == null) {
            synchronized (SceneVoiceString.class) {
                if (mInstance == null) {
                    mInstance = new SceneVoiceString();
                }
            }
        }
        return mInstance;
    }

    /**
     * Entries are fully qualified activity class names compared by exact equality. So passing only
     * LauncherActivity, rather than com.cyvenor.tv.launcher.LauncherActivity, is not treated as
     * invalid.
     */
    private void initVoiceInvalidPageList() {
        voiceInvalidPageList = new ArrayList<>();
        voiceInvalidPageList.add("com.cyvenor.tv.upgrade.ui.UpgradeActivity");
        voiceInvalidPageList.add("com.cyvenor.tv.launcher.LauncherActivity");
        voiceInvalidPageList.add("com.cyvenor.tv.launcher.BootAdActivity");
        voiceInvalidPageList.add("com.cyvenor.tv.errorpage.ErrorPageActivity");
        voiceInvalidPageList.add("com.cyvenor.tv.message.AppMessageActivity");
        voiceInvalidPageList.add("com.cyvenor.tv.personal.activity.OttPersonalAgreementActivity");

    }

    /**
     * Getters return the held lists themselves, so a set call through a returned list changes what
     * the matching check method accepts afterwards.
     */
    public List<String> getLeftCommandList() {
        return leftCommandList;
    }

    public List<String> getMenuCommandList() {
        return menuCommandList;
    }

    public List<String> getUpCommandList() {
        return upCommandList;
    }

    public List<String> getDownCommandList() {
        return downCommandList;
    }

    public List<String> getRightCommandList() {
        return rightCommandList;
    }

    public List<String> getBackCommandList() {
        return backCommandList;
    }

    public List<String> getUpDefinitionCommandList() {
        return upDefinitionCommandList;
    }

    public List<String> getDownDefinitionCommandList() {
        return downDefinitionCommandList;
    }

    public String getQuitCommand() {
        return quitCommand;
    }

    public String getFullScreenCommand() { return fullScreenCommand; }

    public List<String> getPageUpCommandList() {
        return pageUpCommandList;
    }

    public List<String> getPageDownCommandList() {
        return pageDownCommandList;
    }

    public List<String> getSearchCommandList() { return searchCommandList; }

    public List<String> getLoginCommandList() { return loginCommandList; }

    public List<String> getVipCommandList() { return vipCommandList; }

    public List<String> getHistoryCommandList() {return historyCommandList; }

    public List<String> getLastEpisodesCommandList() {return lastEpisodesCommandList; }

    /**
     * 是否满足菜单指令条件
     *
     * @param command 语音指令
     * @return true--满足指令条件, false--不满足条件
     */
    public boolean isMenuCommand(String command) { return isTargetCommand(command, menuCommandList); }

    /**
     * 是否满足向右指令
     *
     * @param command 语音指令
     * @return true--满足指令条件, false--不满足条件
     */
    public boolean isRightCommand(String command) {
        // Like every list check here, this is a whole-string, case-sensitive match through
        // isTargetCommand.
        return isTargetCommand(command, rightCommandList);
    }

    /**
     * 是否满足向左指令
     *
     * @param command 语音指令
     * @return true--满足指令条件, false--不满足条件
     */
    public boolean isLeftCommand(String command) {
        return isTargetCommand(command, leftCommandList);
    }

    /**
     * 是否满足向上指令
     *
     * @param command 语音指令
     * @return true--满足指令条件, false--不满足条件
     */
    public boolean isUpCommand(String command) {
        return isTargetCommand(command, upCommandList);
    }

    /**
     * 是否满足向下指令
     *
     * @param command 语音指令
     * @return true--满足指令条件, false--不满足条件
     */
    public boolean isDownCommand(String command) {
        return isTargetCommand(command, downCommandList);
    }

    /**
     * 是否满足返回指令
     *
     * @param command 语音指令
     * @return true--满足指令条件, false--不满足条件
     */
    public boolean isBackCommand(String command) {
        return isTargetCommand(command, backCommandList);
    }

    /**
     * 是否满足清晰度升指令
     *
     * @param command 语音指令
     * @return true--满足指令条件, false--不满足条件
     */
    public boolean isUpDefinitionCommand(String command) {
        return isTargetCommand(command, upDefinitionCommandList);
    }

    /**
     * 是否满足清晰度降指令
     *
     * @param command 语音指令
     * @return true--满足指令条件, false--不满足条件
     */
    public boolean isDownDefinitionCommand(String command) {
        return isTargetCommand(command, downDefinitionCommandList);
    }

    /**
     * 是否满足下一页指令
     *
     * @param command 语音指令
     * @return true--满足指令条件, false--不满足条件
     */
    public boolean isPageDownCommand(String command) {
        return isTargetCommand(command, pageDownCommandList);
    }

    /**
     * 是否满足上一页指令
     *
     * @param command 语音指令
     * @return true--满足指令条件, false--不满足条件
     */
    public boolean isPageUpCommand(String command) {
        return isTargetCommand(command, pageUpCommandList);
    }

    /**
     * 是否满足退出指令
     *
     * @param command 语音指令
     * @return true--等于指令条件, false--不等于条件
     */
    public boolean isQuitCommand(String command) {
        // equals on the stored phrase gives false for a null command rather than failing.
        return this.quitCommand.equals(command);
    }

    /**
     * 是否满足全屏播放指令
     *
     * @param command 语音指令
     * @return true--等于指令条件, false--不等于条件
     */
    public boolean isFullScreenCommand(String command) {
        // Same exact comparison as isQuitCommand, made against the full-screen phrase.
        return this.fullScreenCommand.equals(command);
    }

    /**
     * 是否满足搜索指令
     *
     * @param command 语音指令
     * @return true--满足指令条件, false--不满足条件
     */
    public boolean isSearchCommand(String command) {
        return isTargetCommand(command, searchCommandList);
    }

    /**
     * 是否满足登录指令
     *
     * @param command 语音指令
     * @return true--满足指令条件, false--不满足条件
     */
    public boolean isLoginCommand(String command) {
        return isTargetCommand(command, loginCommandList);
    }

    /**
     * 是否满足vip指令
     *
     * @param command 语音指令
     * @return true--满足指令条件, false--不满足条件
     */
    public boolean isVipCommand(String command) {
        return isTargetCommand(command, vipCommandList);
    }

    /**
     * 是否满足历史指令
     *
     * @param command 语音指令
     * @return true--满足指令条件, false--不满足条件
     */
    public boolean isHistoryCommand(String command) {
        return isTargetCommand(command, historyCommandList);
    }

    /**
     * 是否满足返回顶部命令
     *
     * @param command 语音指令
     * @return true--满足指令条件, false--不满足条件
     */
    public boolean isBackTopCommand(String command) {
        return isTargetCommand(command, backTopCommandList);
    }

    /**
     * 是否满足上一集命令
     *
     * @param command 语音指令
     * @return true--满足指令条件, false--不满足条件
     */
    public boolean isLastEpisodesCommand(String command) {
        return isTargetCommand(command, lastEpisodesCommandList);
    }

    public boolean isVoiceInValidPage(String activity) {
        // A null or empty list gives false, and blank entries are skipped. A null activity never
        // equals a name, so it also gives false.
        if (voiceInvalidPageList != null && voiceInvalidPageList.size() > 0) {
            for (String activityName : voiceInvalidPageList) {
                if (!StringUtils2.isStringEmpty(activityName) && activityName.equals(activity)) {
                    return true;
                }
            }
        }
        // Also reached when no entry matches.
        return false;
    }
    /**
     * 是否是目标指令条件
     *
     * @param command 语音指令
     * @param target 目标指令集合
     * @return true--满足指令条件, false-- 不满足条件
     */
    private boolean isTargetCommand(String command, List<String> target) {
        boolean isTargetCommand = false;
        // An empty or null command, or a null list, gives false before any lookup.
        if (StringUtils2.isStringEmpty(command) || target == null) {
            return isTargetCommand;
        }
        // contains uses String.equals, so a command must equal a listed phrase exactly. For
        // example, with a list holding abc, the input abc with a trailing space gives false.
        isTargetCommand = target.contains(command);
        return isTargetCommand;
    }

}
