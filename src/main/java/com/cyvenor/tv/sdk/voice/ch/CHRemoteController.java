/*
 * Turns recognized voice commands from a voice scene service into in-app actions on a TV app. A
 * Scene object is registered with this listener, which supplies the phrases to listen for (tabs,
 * named entries, videos and key-style commands) and receives the matched commands through the
 * onExecute callbacks. Each command ends up as one of three things: a simulated remote-control key
 * press, a VoiceActionModel serialized to JSON and handed to
 * VoiceServiceManager.parseVoiceCommand, or a router jump to another page. A spoken or displayed
 * reply is sent through Feedback, and the phrase lists are refreshed through updateVoiceData and
 * setCurrentPage as pages change.
 */
package com.cyvenor.tv.sdk.voice.ch;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.Scene;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.manager.BaseActivity;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.jumper.router.ClassRouter;
import com.cyvenor.tv.lib.voice.model.VoiceActionModel;
import com.cyvenor.tv.sdk.voice.R;
import com.cyvenor.tv.sdk.voice.base.SdkVoiceUtils;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;
import com.cyvenor.tv.sdk.burrow.tvapp.params.HistoryJumpParams;
import com.cyvenor.tv.sdk.voice.base.constant.PayJumperParams;
import com.cyvenor.tv.sdk.voice.ch.constant.SceneVoiceString;
import com.cyvenor.tv.sdk.voice.ch.listener.BaseSceneListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CHRemoteController extends BaseSceneListener {
    private static final String TAG = "CHRemoteController";

    /**
     * Appended to the app's package name in getScene to form the scene identifier.
     */
    private static final String MAGTV_SCENE = ".MgtvScene";

    // 页面跳转通用链接
    private final String PAGE_SEARCH_JUMP_URI = "search/ott/searchInput";
    /**
     * Route paths passed to ClassRouter through gotoPageRouter.
     */
    private final String PAGE_LOGIN_JUMP_URI = "user/login";
    private final String PAGE_VIP_PAY_JUMP_URI = "pay/qrcodepay";
    private final String PAGE_HISTORY_JUMP_URI = "playhistory/ott/playhistory";

    // 页面跳转所属Activity
    private final String PAGE_SEARCH_ACTIVITY_PATH = "com.cyvenor.tv.search.SearchMainActivity";
    /**
     * Compared with the current activity's getLocalClassName() in isTargetPage; the history entry
     * holds the same string as the VIP entry, so both checks match the same activity.
     */
    private final String PAGE_LOGIN_ACTIVITY_PATH = "com.cyvenor.tv.personal.activity.UserLoginActivity";
    private final String PAGE_VIP_PAY_ACTIVITY_PATH = "com.cyvenor.tv.ott.pay.activity.OttPayOpenVipActivity";
    private final String PAGE_HISTORY_ACTIVITY_PATH = "com.cyvenor.tv.ott.pay.activity.OttPayOpenVipActivity";

    // 页面跳转默认参数
    private final String DEFAULT_CLOCATION = "11403";
    /**
     * DEFAULT_CLOCATION and DEFAULT_FTYPE go into the VIP pay params, and DEFAULT_FPA goes into
     * the history jump params.
     */
    private final String DEFAULT_FTYPE = "14";
    private final String DEFAULT_FPA = "13";

    // 播放器选集
    private final String LAST_EPISODES_INDEX = "-1";
    /**
     * All of these are loaded from resources in the constructor; EPISODES_INDEX_STR and each
     * SWITCH_TAB_STR_ARRAY entry are used as String.format templates with one argument.
     */
    private final String PAGE_UP_STR;
    private final String PAGE_DOWN_STR;
    private final String EPISODES_NEXT_STR;
    private final String EPISODES_PRE_STR;
    private final String LAST_EPISODES_STR;
    private final String EPISODES_INDEX_STR;
    private final String NON_SUPPORT_STR;
    private final String UNKNOWN_COMMAND_STR;
    private final String PLAY_STR;
    private final String PAUSE_STR;
    private final String RESUME_STR;
    private final String FAST_FORWARD_STR;
    private final String BACK_FORWARD_STR;
    private final String SEEK_TO_STR;
    private final String EXIT_PLAY_STR;
    private final String UP_DEFINITION_FEEDBACK_STR;
    private final String DOWN_DEFINITION_FEEDBACK_STR;
    private final String HAS_IN_TARGET_PAGE;
    private final String HAS_LOGGED_IN;
    private final String NEED_LOGIN_FIRST;
    private final String OPENING_SEARCH_PAGE;
    private final String OPENING_LOGIN_PAGE;
    private final String OPENING_VIP_PAY_PAGE;
    private final String OPENING_HISTORY_PAGE;
    private final String[] SWITCH_TAB_STR_ARRAY;
    private final String COMMON_FEED_BACK;
    private final String BACK_TOP_FEED_BACK;

    /**
     * Set through setCurrentPage; "1003" enables the player-only commands, "1001" enables the
     * channel-page behaviour, and the value is copied into most outgoing commands.
     */
    private String mPageId;

    // 频道页分类标题列表、频道页分类语音跳转协议列表
    private List<String> mTabList = new ArrayList<>();
    private List<String> mTabUrlList = new ArrayList<>();

    // 频道页历史与顶部标题列表及其语音跳转协议列表
    private List<String> mHistoryUrlList = new ArrayList<>();
    private List<String> mHistoryList = new ArrayList<>();
    private List<String> mTopTitleUrlList = new ArrayList<>();
    private List<String> mTopTitleList = new ArrayList<>();

    // 频道页视频标题列表、频道页视频语音跳转协议列表
    private List<String> mVideoList = new ArrayList<>();
    private List<String> mVideoUrlList = new ArrayList<>();

    // 命名实体需要监听的列表、命名实体需要监听的点击跳转协议列表
    private List<String> mNameList = new ArrayList<>();
    private List<String> mNameUrlList = new ArrayList<>();

    private Scene mScene;
    private Feedback mFeedback;

    /**
     * Scene and Feedback are built with the application context, and every reply string is
     * resolved from resources once here, so the strings follow the locale in effect when this
     * object is constructed.
     */
    public CHRemoteController() {
        mScene = new Scene(AppContext.getContext());
        mFeedback = new Feedback(AppContext.getContext());
        PAGE_DOWN_STR = AppContext.getContext().getResources().getString(R.string.page_down_second);
        PAGE_UP_STR = AppContext.getContext().getResources().getString(R.string.page_up_second);
        EPISODES_NEXT_STR = AppContext.getContext().getResources().getString(R.string.next_episodes);
        EPISODES_PRE_STR = AppContext.getContext().getResources().getString(R.string.pre_episodes);
        LAST_EPISODES_STR = AppContext.getContext().getResources().getString(R.string.last_episodes);
        EPISODES_INDEX_STR = AppContext.getContext().getResources().getString(R.string.index_episodes);
        NON_SUPPORT_STR = AppContext.getContext().getResources().getString(R.string.non_support_txt);
        UNKNOWN_COMMAND_STR = AppContext.getContext().getResources().getString(R.string.unknown_command);
        PLAY_STR = AppContext.getContext().getResources().getString(R.string.play);
        PAUSE_STR = AppContext.getContext().getResources().getString(R.string.pause);
        RESUME_STR = AppContext.getContext().getResources().getString(R.string.resume);
        FAST_FORWARD_STR = AppContext.getContext().getResources().getString(R.string.fast_forward);
        BACK_FORWARD_STR = AppContext.getContext().getResources().getString(R.string.back_forward);
        SEEK_TO_STR = AppContext.getContext().getResources().getString(R.string.seek_to);
        EXIT_PLAY_STR = AppContext.getContext().getResources().getString(R.string.voice_quit);
        UP_DEFINITION_FEEDBACK_STR = AppContext.getContext().getResources().getString(R.string.up_definition_command_feedback);
        DOWN_DEFINITION_FEEDBACK_STR = AppContext.getContext().getResources().getString(R.string.down_definition_command_feedback);
        HAS_IN_TARGET_PAGE = AppContext.getContext().getResources().getString(R.string.has_in_target_page);
        HAS_LOGGED_IN = AppContext.getContext().getResources().getString(R.string.has_logged_in);
        NEED_LOGIN_FIRST = AppContext.getContext().getResources().getString(R.string.need_login_first);
        OPENING_SEARCH_PAGE = AppContext.getContext().getResources().getString(R.string.opening_search_page);
        OPENING_LOGIN_PAGE = AppContext.getContext().getResources().getString(R.string.opening_login_page);
        OPENING_VIP_PAY_PAGE = AppContext.getContext().getResources().getString(R.string.opening_pay_page);
        OPENING_HISTORY_PAGE = AppContext.getContext().getResources().getString(R.string.opening_history_page);
        SWITCH_TAB_STR_ARRAY = AppContext.getContext().getResources().getStringArray(R.array.command_switch_tab);
        COMMON_FEED_BACK = AppContext.getContext().getResources().getString(R.string.common_feedback);
        BACK_TOP_FEED_BACK = AppContext.getContext().getResources().getString(R.string.back_top_feedback);
    }

    /**
     * Registers this listener with the scene service; until this is called, no onExecute callbacks
     * arrive.
     */
    public void init() {
        mScene.init(this);
    }

    /**
     * After release mFeedback is null, so the null-guarded feedback calls elsewhere become no-ops.
     */
    public void release() {
        mScene.release();
        mFeedback = null;
    }

    /**
     * The second argument, 2, is passed to every feedback call in this class.
     */
    public void onNonsupportOperation() {
        if (null != mFeedback) {
            mFeedback.feedback(NON_SUPPORT_STR, 2);
        }
    }

    public void setCurrentPage(String pageId) {
        this.mPageId = pageId;
    }

    /**
     * The type code selects which title/URL pair to replace: the URL list is emptied and refilled
     * from jumpUrlList, then the title list is rebuilt by appendCHList. The packageTabData
     * argument is only logged; tab expansion is decided by type "0". A null jumpUrlList empties
     * the URL list but leaves the title list as it was, and unknown types change nothing.
     */
    public void updateVoiceData(final String type, final List<String> jumpUrlList,
                                final boolean packageTabData, final boolean isClearAllData) {
        Logger.i(TAG, "updateVoiceData type=" + type + "--packageTabData=" + packageTabData + "--isClearAllData=" + isClearAllData);
        // Clears the tab, video and name pairs and returns before the type switch; the history and
        // top-title lists are kept.
        if (isClearAllData) {
            mTabList.clear();
            mTabUrlList.clear();
            mVideoList.clear();
            mVideoUrlList.clear();
            mNameList.clear();
            mNameUrlList.clear();
            return;
        }
        switch (type) {
            case "0":
                mTabUrlList.clear();
                if (null != jumpUrlList) {
                    mTabUrlList.addAll(jumpUrlList);
                    // With true, appendCHList also rewrites mTabUrlList in place. For example, one
                    // tab URL with page_title "A" and two switch templates becomes three titles
                    // ("A" plus both templates formatted with "A") and three matching URLs, so the
                    // indexes stay aligned.
                    mTabList = appendCHList(mTabUrlList, true);
                }
                break;
            case "1":
                mVideoUrlList.clear();
                if (null != jumpUrlList) {
                    mVideoUrlList.addAll(jumpUrlList);
                    mVideoList = appendCHList(mVideoUrlList, false);
                }
                break;
            // Type "3" fills the history pair and type "2" fills the top-title pair; neither is
            // spoken directly, only through getNameList.
            case "3":
                mHistoryUrlList.clear();
                if (null != jumpUrlList) {
                    mHistoryUrlList.addAll(jumpUrlList);
                    mHistoryList = appendCHList(mHistoryUrlList, false);
                }
                break;
            case "2":
                mTopTitleUrlList.clear();
                if (null != jumpUrlList) {
                    mTopTitleUrlList.addAll(jumpUrlList);
                    mTopTitleList = appendCHList(mTopTitleUrlList, false);
                }
                break;
            // Types "4" and "5" share the same name lists, so whichever arrives last replaces the
            // other's entries.
            case "4":
            case "5":
                mNameUrlList.clear();
                if (null != jumpUrlList) {
                    mNameUrlList.addAll(jumpUrlList);
                    mNameList = appendCHList(mNameUrlList, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected String getScene() {
        return AppUtils.getPackageName(AppContext.getContext()) + MAGTV_SCENE;
    }

    @Override
    protected List<String> getVideoList() {
        return mVideoList;
    }

    @Override
    protected List<String> getTabList() {
        return mTabList;
    }

    /**
     * On page "1001" this rebuilds both name lists on every call from history followed by top
     * titles, replacing anything set by types "4" and "5". Both lists are appended in the same
     * order, so index i still pairs a title with its URL.
     */
    @Override
    protected List<String> getNameList() {
        if (isChannelPageId()) {
            mNameList.clear();
            mNameList.addAll(mHistoryList);
            mNameList.addAll(mTopTitleList);
            mNameUrlList.clear();
            mNameUrlList.addAll(mHistoryUrlList);
            mNameUrlList.addAll(mTopTitleUrlList);
        }
        return mNameList;
    }

    @Override
    protected List<String> getKeyEventList() {
        List<String> keyEventList = super.getKeyEventList();
        if ("1003".equals(mPageId)) {
            keyEventList.addAll(SceneVoiceString.getInstance().getUpDefinitionCommandList());
            keyEventList.addAll(SceneVoiceString.getInstance().getDownDefinitionCommandList());
            keyEventList.addAll(SceneVoiceString.getInstance().getMenuCommandList());
            keyEventList.addAll(SceneVoiceString.getInstance().getLastEpisodesCommandList());
            keyEventList.add(SceneVoiceString.getInstance().getFullScreenCommand());
        } else if (isChannelPageId()) {
            keyEventList.addAll(SceneVoiceString.getInstance().getPageUpCommandList());
            keyEventList.addAll(SceneVoiceString.getInstance().getPageDownCommandList());
        }
        return keyEventList;
    }

    @Override
    protected void onExecuteKeyEventCommand(Intent intent) {
        if (null == intent) {
            return;
        }
        mFeedback.begin(intent);
        String keyEvent = intent.getStringExtra("key_event");
        // 默认反馈识别到的指令本身
        String feedbackStr = keyEvent;
        // Navigation phrases are turned into real key presses through inputKeyKeyEvent, not into
        // commands.
        if (SceneVoiceString.getInstance().isMenuCommand(keyEvent)) {
            inputKeyKeyEvent(KeyEvent.KEYCODE_MENU);
        } else if (SceneVoiceString.getInstance().isBackCommand(keyEvent)) {
            inputKeyKeyEvent(KeyEvent.KEYCODE_BACK);
        } else if (SceneVoiceString.getInstance().isRightCommand(keyEvent)) {
            inputKeyKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT);
        } else if (SceneVoiceString.getInstance().isLeftCommand(keyEvent)) {
            inputKeyKeyEvent(KeyEvent.KEYCODE_DPAD_LEFT);
        } else if (SceneVoiceString.getInstance().isDownCommand(keyEvent)) {
            inputKeyKeyEvent(KeyEvent.KEYCODE_DPAD_DOWN);
        } else if (SceneVoiceString.getInstance().isUpCommand(keyEvent)) {
            inputKeyKeyEvent(KeyEvent.KEYCODE_DPAD_UP);
        } else if (SceneVoiceString.getInstance().isQuitCommand(keyEvent)) {
            // Builds a "stop" command with action type "2" for the current page, then serializes
            // it with fastjson and passes it to VoiceServiceManager. A failure is only printed,
            // and the reply is still sent.
            VoiceActionModel stopCommand = new VoiceActionModel();
            stopCommand.setOperation("stop");
            stopCommand.setActionType("2");
            stopCommand.setPageId(mPageId);
            try {
                String toJson = JSONObject.toJSONString(stopCommand);
                Logger.i(TAG, "onExecuteKeyEventCommand stopCommand to json: " + toJson);
                VoiceServiceManager.parseVoiceCommand(toJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (SceneVoiceString.getInstance().isUpDefinitionCommand(keyEvent)) {
            // The reply is replaced with the definition-specific text, while the command carries
            // "up_definition" or "down_definition" as its operation value.
            feedbackStr = UP_DEFINITION_FEEDBACK_STR;
            VoiceActionModel upDefinitionCommand = new VoiceActionModel();
            upDefinitionCommand.setOperation("switch_definition");
            upDefinitionCommand.setActionType("2");
            upDefinitionCommand.setOperationValue("up_definition");
            upDefinitionCommand.setPageId(mPageId);
            try {
                String toJson = JSONObject.toJSONString(upDefinitionCommand);
                Logger.i(TAG, "onExecuteKeyEventCommand UpDefinitionCommand to json: " + toJson);
                VoiceServiceManager.parseVoiceCommand(toJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (SceneVoiceString.getInstance().isDownDefinitionCommand(keyEvent)) {
            feedbackStr = DOWN_DEFINITION_FEEDBACK_STR;
            VoiceActionModel downDefinitionCommand = new VoiceActionModel();
            downDefinitionCommand.setOperation("switch_definition");
            downDefinitionCommand.setActionType("2");
            downDefinitionCommand.setOperationValue("down_definition");
            downDefinitionCommand.setPageId(mPageId);
            try {
                String toJson = JSONObject.toJSONString(downDefinitionCommand);
                Logger.i(TAG, "onExecuteKeyEventCommand DownDefinitionCommand to json: " + toJson);
                VoiceServiceManager.parseVoiceCommand(toJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (SceneVoiceString.getInstance().isPageUpCommand(keyEvent)) {
            feedbackStr = COMMON_FEED_BACK;
            VoiceActionModel upCommand = new VoiceActionModel();
            upCommand.setOperation("page_up");
            upCommand.setActionType("3");
            // On page "1001" the command is sent with the fixed page id "1001" and scene id
            // "100101"; on any other page it only carries the current page id.
            if (isChannelPageId()) {
                upCommand.setPageId("1001");
                upCommand.setVoiceSceneId("100101");
            } else {
                upCommand.setPageId(mPageId);
            }
            try {
                String toJson = JSONObject.toJSONString(upCommand);
                Logger.i(TAG, "onExecuteKeyEventCommand DownDefinitionCommand to json: " + toJson);
                VoiceServiceManager.parseVoiceCommand(toJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (SceneVoiceString.getInstance().isPageDownCommand(keyEvent)) {
            feedbackStr = COMMON_FEED_BACK;
            VoiceActionModel pageDownCommand = new VoiceActionModel();
            pageDownCommand.setOperation("page_down");
            pageDownCommand.setActionType("3");
            if (isChannelPageId()) {
                pageDownCommand.setPageId("1001");
                pageDownCommand.setVoiceSceneId("100101");
            } else {
                pageDownCommand.setPageId(mPageId);
            }
            try {
                String toJson = JSONObject.toJSONString(pageDownCommand);
                Logger.i(TAG, "onExecuteKeyEventCommand DownDefinitionCommand to json: " + toJson);
                VoiceServiceManager.parseVoiceCommand(toJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (SceneVoiceString.getInstance().isFullScreenCommand(keyEvent)) {
            // The full-screen command always targets page "1003", whatever mPageId is.
            VoiceActionModel fullScreenCommand = new VoiceActionModel();
            fullScreenCommand.setOperation("full_screen");
            fullScreenCommand.setActionType("3");
            fullScreenCommand.setPageId("1003");
            try {
                String toJson = JSONObject.toJSONString(fullScreenCommand);
                Logger.i(TAG, "onExecuteKeyEventCommand FullScreenCommand to json: " + toJson);
                VoiceServiceManager.parseVoiceCommand(toJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (SceneVoiceString.getInstance().isSearchCommand(keyEvent)) {
            // Checked in order: already on the search activity, then the current activity is in
            // the invalid list, and only otherwise is the page opened.
            if (isTargetPage(PAGE_SEARCH_ACTIVITY_PATH)) {
                feedbackStr = HAS_IN_TARGET_PAGE;
            } else if (isInvalidPage()) {
                feedbackStr = NON_SUPPORT_STR;
            } else {
                feedbackStr = OPENING_SEARCH_PAGE;
                gotoPageRouter(PAGE_SEARCH_JUMP_URI, new JumpParams2());
            }
        } else if (SceneVoiceString.getInstance().isLoginCommand(keyEvent)) {
            // The login state is checked before the page checks, so a logged-in user gets
            // HAS_LOGGED_IN even when standing on the login activity.
            if (UserPayManager.getInstance().isLoggedIn()) {
                feedbackStr = HAS_LOGGED_IN;
            } else if (isTargetPage(PAGE_LOGIN_ACTIVITY_PATH)) {
                feedbackStr = HAS_IN_TARGET_PAGE;
            } else if (isInvalidPage()) {
                feedbackStr = NON_SUPPORT_STR;
            } else {
                feedbackStr = OPENING_LOGIN_PAGE;
                gotoPageRouter(PAGE_LOGIN_JUMP_URI, new JumpParams2());
            }
        } else if (SceneVoiceString.getInstance().isVipCommand(keyEvent)) {
            if (isTargetPage(PAGE_VIP_PAY_ACTIVITY_PATH)) {
                feedbackStr = HAS_IN_TARGET_PAGE;
            } else if (isInvalidPage()) {
                feedbackStr = NON_SUPPORT_STR;
            } else {
                feedbackStr = OPENING_VIP_PAY_PAGE;
                // Pay params carry product type "1" plus the default location and ftype.
                PayJumperParams payParams = new PayJumperParams.PayJumperParamsBuilder().productType("1")
                        .clocation(DEFAULT_CLOCATION).ftype(DEFAULT_FTYPE).build();
                gotoPageRouter(PAGE_VIP_PAY_JUMP_URI, payParams);
            }
        } else if (SceneVoiceString.getInstance().isHistoryCommand(keyEvent)) {
            // When the user is logged out and the server config limits history, the page is never
            // opened and only a reply is chosen. In every other case the page opens directly,
            // without the target-page or invalid-page checks.
            if ((!UserPayManager.getInstance()
                    .isLoggedIn()) && (ServerSideConfigs.isHistoryLoginLimited())) {
                // 历史记录需要登录
                if (isTargetPage(PAGE_HISTORY_ACTIVITY_PATH)) {
                    feedbackStr = HAS_IN_TARGET_PAGE;
                } else if (isInvalidPage()) {
                    feedbackStr = NON_SUPPORT_STR;
                } else {
                    feedbackStr = NEED_LOGIN_FIRST;
                }
            } else {
                feedbackStr = OPENING_HISTORY_PAGE;
                HistoryJumpParams historyParams = new HistoryJumpParams();
                historyParams.setFpa(DEFAULT_FPA);
                historyParams.setLimitLogicDone(true);
                gotoPageRouter(PAGE_HISTORY_JUMP_URI, historyParams);
            }
        } else if (SceneVoiceString.getInstance().isLastEpisodesCommand(keyEvent)) {
            // The last episode is requested as "pickVideo" with index "-1" on page "1003".
            feedbackStr = LAST_EPISODES_STR;
            VoiceActionModel lastEpisodesCommand = new VoiceActionModel();
            lastEpisodesCommand.setOperation("pickVideo");
            lastEpisodesCommand.setActionType("2");
            lastEpisodesCommand.setOperationValue(LAST_EPISODES_INDEX);
            lastEpisodesCommand.setPageId("1003");
            try {
                String toJson = JSONObject.toJSONString(lastEpisodesCommand);
                Logger.i(TAG, "onExecuteKeyEventCommand LastEpisodesCommand to json: " + toJson);
                VoiceServiceManager.parseVoiceCommand(toJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If no branch matched, feedbackStr is still the raw key_event text, so the phrase is
        // echoed back.
        mFeedback.feedback(feedbackStr, 2);
    }

    /**
     * Runs the shell command "input keyevent <code>" through Runtime.exec. For example,
     * KEYCODE_BACK (4) gives "input keyevent 4". The returned Process is not waited on, so the
     * call returns before the key is delivered.
     */
    private void inputKeyKeyEvent(int keyCode) {
        try {
            Runtime.getRuntime().exec("input keyevent " + keyCode);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when there is no current activity; otherwise requires an exact match with the
     * activity's local class name.
     */
    private boolean isTargetPage(final String pagePath) {
        return BaseActivity.currentActivity() != null && pagePath.equals(BaseActivity.currentActivity().getLocalClassName());
    }

    /**
     * Defaults to false when there is no current activity, so commands are allowed in that case.
     */
    private boolean isInvalidPage() {
        boolean isInvalidPage = false;
        if (null != BaseActivity.currentActivity()) {
            isInvalidPage = SceneVoiceString.getInstance().isVoiceInValidPage(BaseActivity.currentActivity().getLocalClassName());
        }
        return isInvalidPage;
    }

    @Override
    protected void onExecuteActionCommand(Intent intent) {
        if (null == intent) {
            return;
        }
        mFeedback.begin(intent);
        String feedbackStr = null;
        VoiceActionModel actionCommand = new VoiceActionModel();
        actionCommand.setPageId(mPageId);
        String command = intent.getStringExtra("_command");
        String action = intent.getStringExtra("_action");
        // This return comes after begin, so no reply is sent for an empty action or command.
        if (StringUtils2.isEmpty(action) || StringUtils2.isEmpty(command)) {
            return;
        }
        // Off page "1003", any "key1" or "key2" command is refused with NON_SUPPORT_STR and
        // nothing is dispatched.
        if (!"1003".equals(mPageId)) {
            if ("key2".equals(command) || "key1".equals(command)) {
                // 非播放页不支持播放器相关指令
                if (null != mFeedback) {
                    mFeedback.feedback(NON_SUPPORT_STR, 2);
                }
                return;
            }
        }
        switch (action) {
            case "PREV":
                if ("key2".equals(command)) {
                    // 上一集
                    actionCommand.setOperation("lastVideo");
                    actionCommand.setActionType("2");
                    feedbackStr = EPISODES_PRE_STR;
                } else if ("key3".equals(command)) {
                    // 上一页
                    actionCommand.setOperation("page_up");
                    actionCommand.setActionType("3");
                    feedbackStr = PAGE_UP_STR;
                }
                break;
            case "NEXT":
                if ("key2".equals(command)) {
                    // 下一集
                    actionCommand.setOperation("nextVideo");
                    actionCommand.setActionType("2");
                    feedbackStr = EPISODES_NEXT_STR;
                } else if ("key3".equals(command)) {
                    // 下一页
                    actionCommand.setOperation("page_down");
                    actionCommand.setActionType("3");
                    feedbackStr = PAGE_DOWN_STR;
                }
                break;
            case "INDEX":
                // A missing "index" extra reads as 0. A negative index replies with
                // LAST_EPISODES_STR, while, for example, index 3 replies with EPISODES_INDEX_STR
                // formatted with "3". Either way the raw index is sent as the operation value.
                int index = intent.getIntExtra("index", 0);
                // 第一集,第二集 ... 负数表示最后一集
                if ("key2".equals(command)) {
                    actionCommand.setOperation("pickVideo");
                    actionCommand.setActionType("2");
                    actionCommand.setOperationValue(String.valueOf(index));
                    if (index < 0) {
                        feedbackStr = LAST_EPISODES_STR;
                    } else {
                        feedbackStr = String.format(EPISODES_INDEX_STR, String.valueOf(index));
                    }
                }
                break;
            case "PLAY":
                if ("key1".equals(command)) {
                    actionCommand.setActionType("2");
                    actionCommand.setOperation("play");
                    feedbackStr = PLAY_STR;
                }
                break;
            case "PAUSE":
                if ("key1".equals(command)) {
                    actionCommand.setActionType("2");
                    actionCommand.setOperation("pause");
                    feedbackStr = PAUSE_STR;
                }
                break;
            case "RESUME":
                if ("key1".equals(command)) {
                    actionCommand.setActionType("2");
                    actionCommand.setOperation("resume");
                    feedbackStr = RESUME_STR;
                }
                break;
            case "RESTART":
                if ("key1".equals(command)) {
                    actionCommand.setActionType("2");
                    actionCommand.setOperation("restart");
                    feedbackStr = COMMON_FEED_BACK;
                }
                break;
            case "SEEK":
                if ("key1".equals(command)) {
                    // A missing "position" extra becomes -1 and is sent as the string "-1".
                    int position = intent.getIntExtra("position", -1);
                    actionCommand.setActionType("2");
                    actionCommand.setOperation("forwardTo");
                    actionCommand.setOperationValue(String.valueOf(position));
                    feedbackStr = SEEK_TO_STR;
                }
                break;
            case "FORWARD":
                if ("key1".equals(command)) {
                    // A missing "offset" extra becomes 0, and the offset is sent as a string for
                    // both FORWARD and BACKWARD.
                    int offset = intent.getIntExtra("offset", 0);
                    actionCommand.setActionType("2");
                    actionCommand.setOperation("forwardBy");
                    actionCommand.setOperationValue(String.valueOf(offset));
                    feedbackStr = FAST_FORWARD_STR;
                }
                break;
            case "BACKWARD":
                if ("key1".equals(command)) {
                    int offset = intent.getIntExtra("offset", 0);
                    actionCommand.setActionType("2");
                    actionCommand.setOperation("backwardBy");
                    actionCommand.setOperationValue(String.valueOf(offset));
                    feedbackStr = BACK_FORWARD_STR;
                }
                break;
            case "EXIT":
                if ("key1".equals(command)) {
                    actionCommand.setActionType("2");
                    actionCommand.setOperation("stop");
                    feedbackStr = EXIT_PLAY_STR;
                }
                break;
            default:
                break;
        }
        if (null != mFeedback) {
            mFeedback.feedback(feedbackStr, 2);
        }
        // Serialization or dispatch failures are only printed; the reply has already been sent at
        // this point.
        try {
            String toJson = JSONObject.toJSONString(actionCommand);
            Logger.i(TAG, "onExecuteActionCommand model to json: " + toJson);
            VoiceServiceManager.parseVoiceCommand(toJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onExecuteCustomCommand(Intent intent) {
        if (null == intent) {
            return;
        }
        mFeedback.begin(intent);
        // 以tab,name,video的顺序处理
        String videoTitle = intent.getStringExtra("video");
        String tabTitle = intent.getStringExtra("tab");
        String linkTitle = intent.getStringExtra("name");
        if (!StringUtils2.isEmpty(tabTitle) && null != mTabList) {
            int containsIndex = getContainsIndex(mTabList, tabTitle);
            if (containsIndex > -1) {
                // Relies on mTabUrlList being index-aligned with mTabList, which appendCHList
                // keeps by expanding both together.
                parseVoiceUrl(mTabUrlList.get(containsIndex));
                if (null != mFeedback) {
                    mFeedback.feedback(COMMON_FEED_BACK, 2);
                }
            } else {
                if (null != mFeedback) {
                    mFeedback.feedback(UNKNOWN_COMMAND_STR, 2);
                }
            }
        } else if (!StringUtils2.isEmpty(linkTitle) && null != mNameList) {
            int containsIndex = getContainsIndex(mNameList, linkTitle);
            if (containsIndex > -1) {
                // On page "1001" mNameList was rebuilt from history and top titles, so the index
                // taken from it also fits the rebuilt mNameUrlList.
                parseVoiceUrl(mNameUrlList.get(containsIndex));
                if (null != mFeedback) {
                    mFeedback.feedback(mNameList.get(containsIndex), 2);
                }
            } else {
                if (null != mFeedback) {
                    mFeedback.feedback(UNKNOWN_COMMAND_STR, 2);
                }
            }
        } else if (!StringUtils2.isEmpty(videoTitle) && null != mVideoList) {
            int containsIndex = getContainsIndex(mVideoList, videoTitle);
            if (containsIndex > -1) {
                parseVoiceUrl(mVideoUrlList.get(containsIndex));
                // A matched title that is itself a back-to-top phrase is answered with
                // BACK_TOP_FEED_BACK; any other match echoes the matched title.
                String feedback = SceneVoiceString.getInstance().isBackTopCommand(mVideoList.get(containsIndex)) ?
                        BACK_TOP_FEED_BACK : mVideoList.get(containsIndex);
                if (null != mFeedback) {
                    mFeedback.feedback(feedback, 2);
                }
            } else {
                if (null != mFeedback) {
                    mFeedback.feedback(UNKNOWN_COMMAND_STR, 2);
                }
            }
        }
    }

    /**
     * Returns the first index whose non-empty item contains the target, or is contained in it. For
     * example, with ["Movies", "TV"] and the target "TV shows", "Movies" fails both tests and "TV"
     * is contained in the target, giving 1. A null list, an empty target or no match gives -1.
     */
    private int getContainsIndex(List<String> list, String target) {
        int index = -1;
        if (null == list || StringUtils2.isEmpty(target)) {
            return index;
        }
        for (int i = 0; i < list.size(); i++) {
            String item = list.get(i);
            if (StringUtils2.isEmpty(item)) {
                continue;
            }
            if (item.contains(target) || target.contains(item)) {
                return i;
            }
        }
        return index;
    }

    /**
     * The model starts with the current page id. When the URL begins with the prefix tested here,
     * each of the six fields, pageId included, is replaced by the matching query parameter, and a
     * missing parameter becomes null. Any other URL dispatches a model that carries only the page
     * id.
     */
    private void parseVoiceUrl(String url) {
        try {
            VoiceActionModel model = new VoiceActionModel();
            model.setPageId(mPageId);
            if (!StringUtils2.isEmpty(url) && url.startsWith("mgtv")) {
                Uri uri = Uri.parse(url);
                model.setActionType(uri.getQueryParameter("actionType"));
                model.setOperation(uri.getQueryParameter("operation"));
                model.setOperationValue(uri.getQueryParameter("operationValue"));
                model.setPageId(uri.getQueryParameter("pageId"));
                model.setUri(uri.getQueryParameter("uri"));
                model.setVoiceSceneId(uri.getQueryParameter("voiceSceneId"));
            }
            String toJson = JSONObject.toJSONString(model);
            Logger.i(TAG, "parseVoiceUrl to json: " + toJson);
            VoiceServiceManager.parseVoiceCommand(toJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each URL, the "page_title" query parameter is added to the listening list, even when it
     * is null, and the URL to the jump list. When packageTabData is set and the title is
     * non-empty, each switch template formatted with the title is added too, with a copy of the
     * URL whose page_title is changed to match. A null or empty input returns an empty list and
     * leaves originList untouched.
     */
    private List<String> appendCHList(List<String> originList, boolean packageTabData) {
        List<String> listeningList = new ArrayList<>();
        List<String> jumpList = new ArrayList<>();
        if (null != originList && originList.size() > 0) {
            // 分类数据需要为每个标题额外追加切换指令
            try {
                for (String url : originList) {
                    Uri uri = Uri.parse(url);
                    String title = uri.getQueryParameter("page_title");
                    listeningList.add(title);
                    jumpList.add(url);
                    if (!StringUtils2.isEmpty(title) && packageTabData) {
                        for (String switchTabStr : SWITCH_TAB_STR_ARRAY) {
                            String withSwitchTitle = String.format(switchTabStr, title);
                            listeningList.add(withSwitchTitle);
                            jumpList.add(SdkVoiceUtils.changeParamForKey(url, "page_title", withSwitchTitle));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only tab data rewrites the caller's URL list; for the other types the URL list
            // already pairs one-to-one with the titles.
            if (packageTabData) {
                originList.clear();
                originList.addAll(jumpList);
            }
        }
        return listeningList;
    }

    private boolean isChannelPageId() {
        // Page id "1001" turns on the name-list merge, the page up and down phrases and the fixed
        // ids in the paging commands.
        return "1001".equals(mPageId);
    }

    private void gotoPageRouter(String uri, JumpParams2 params) {
        // The page is opened with the application context, and the jump is logged after the router
        // call returns.
        ClassRouter.getInstance().open(uri, params, AppContext.getContext());
        Logger.i(TAG, "--->gotoPageRouter, uriPath:" + uri);
    }
}
