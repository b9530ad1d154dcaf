/*
 * Routes voice commands between a platform voice handler and the pages that registered listeners
 * for them. Pages register listeners under a page id and an optional scene id in a static map.
 * parseVoiceCommand passes the recognised text to the handler and gets an action model back. On
 * the main thread it then opens a URI, forwards a playback operation to the listener under page id
 * "1003", or forwards a UI operation to the listener of the model's page. init binds the voice
 * service, unbindVoiceService releases it, and calls that forward to the handler are skipped while
 * no handler was found.
 */
package com.cyvenor.tv.sdk.voice.base;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.IntentUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.tv.state.AppStateManager;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.voice.listener.IPageVoiceListener;
import com.cyvenor.tv.lib.voice.model.VoiceActionModel;
import com.cyvenor.tv.sdk.voice.base.handler.BaseVoiceHandler;
import com.cyvenor.tv.sdk.voice.base.handler.VoiceHandlerFactory;
import com.cyvenor.tv.sdk.voice.base.listener.CommonPageVoiceListener;
import com.cyvenor.tv.sdk.voice.base.listener.ICustomVoiceCallBack;
import com.cyvenor.tv.sdk.voice.base.listener.IPageOperationVoiceListener;
import com.cyvenor.tv.sdk.voice.base.listener.IVodPlayPageVoiceListener;
import com.cyvenor.tv.sdk.voice.base.model.MgtvVoiceInfo;
import com.cyvenor.tv.sdk.voice.base.model.VoiceSceneModel;
import com.cyvenor.tv.sdk.voice.ch.CHVoiceHandler;
import com.cyvenor.tv.sdk.voice.ch.listener.ICHVodPlayPageListener;
import com.cyvenor.tv.sdk.voice.xdzj.XDZJPlayerListener;
import com.cyvenor.tv.sdk.voice.xdzj.XDZJVoiceHandler;
import com.cyvenor.tv.sdk.voice.yzs.IYZSVodPlayPageVoiceListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceServiceManager {

    private static final String TAG = "VoiceServiceManager";
    /**
     * Resolved once when the class loads and may be null, which is why every use checks it and
     * init asks the factory again.
     */
    private static BaseVoiceHandler mVoiceHandler = VoiceHandlerFactory.get();
    //key为pageId, value为监听列表
    private static Map<String, List<VoiceSceneModel>> mListenerMap = new HashMap<>();

    /**
     * Binds the voice service through the handler, asking the factory again first if the
     * class-load lookup gave null; with no handler it only logs.
     */
    public static void init() {
        // A page may have loaded this class before the flavour was known; the handler is then
        // looked up again when the voice service is bound.
        if (mVoiceHandler == null) {
            mVoiceHandler = VoiceHandlerFactory.get();
        }
        if (mVoiceHandler == null) {
            Logger.i(TAG, "init Handler is null");
            return;
        }
        mVoiceHandler.bindVoiceService();
        Logger.d(TAG, "init Success");
    }

    /**
     * 注册页面监听器，当逻辑重合的页面场景只使用一个pageId与监听类的情况
     */
    public static void registerVoiceListener(String pageId, IPageVoiceListener listener) {
        // An empty page id stores nothing. Entries in a page's list keep insertion order, and a
        // listener registered without a scene id is stored with a null scene id.
        if (!StringUtils2.isStringEmpty(pageId)) {
            List<VoiceSceneModel> voiceListenerList = mListenerMap.get(pageId);
            if (voiceListenerList == null) {
                voiceListenerList = new ArrayList<>();
            }
            // An existing entry with an empty scene id is replaced in place; otherwise a new
            // entry with a null scene id is appended.
            boolean replaced = false;
            // The !replaced guard stops after the first match, so only one empty-scene entry is
            // swapped and it keeps its index, which matters because lookups without a scene id use
            // index 0. Example: [A(null), B("x")] plus C gives [C(null), B("x")]; an empty list
            // just gets C appended.
            for (int i = 0; i < voiceListenerList.size() && !replaced; i++) {
                VoiceSceneModel model = voiceListenerList.get(i);
                if (model != null && StringUtils2.isStringEmpty(model.getVoiceSceneId())) {
                    voiceListenerList.set(i, new VoiceSceneModel(null, listener));
                    replaced = true;
                }
            }
            if (!replaced) {
                voiceListenerList.add(new VoiceSceneModel(null, listener));
            }
            // The put stores a newly created list; for an existing list it re-stores the same
            // object.
            mListenerMap.put(pageId, voiceListenerList);
        }

        // The handler's current page is updated even when pageId is empty and nothing was stored.
        if (mVoiceHandler != null) {
            mVoiceHandler.setCurrentPage(pageId);
        }
    }

    /**
     * 注册页面监听器，同一个pageId下按voiceSceneId区分多个监听类，相同voiceSceneId的旧监听会被替换
     */
    public static void registerVoiceListener(String pageId, String voiceSceneId,
            IPageVoiceListener listener) {
        // An entry is replaced when both scene ids are empty, or when both are non-empty and
        // equal; only the first match is removed.
        if (!StringUtils2.isStringEmpty(pageId)) {
            List<VoiceSceneModel> voiceListenerList = mListenerMap.get(pageId);
            if (voiceListenerList == null) {
                voiceListenerList = new ArrayList<>();
            }
            for (VoiceSceneModel voiceSceneModel : voiceListenerList) {
                if (voiceSceneModel == null) {
                    continue;
                }
                String voiceSceneModelId = voiceSceneModel.getVoiceSceneId();
                //voiceSceneId都为空，以覆盖更新
                if ((StringUtils2.isStringEmpty(voiceSceneModelId) && StringUtils2.isStringEmpty(voiceSceneId))
                        || (!StringUtils2.isStringEmpty(voiceSceneModelId) && voiceSceneModelId.equals(voiceSceneId))) {
                    // Removing inside the for-each works only because the loop breaks at once;
                    // iterating on after remove would throw ConcurrentModificationException.
                    voiceListenerList.remove(voiceSceneModel);
                    break;
                }
            }
            // Unlike the two-argument overload, the new entry always goes to the end, so a
            // replaced entry moves. Example: [A(null), B("x")] with (null, C) becomes [B("x"),
            // C(null)], and a lookup without a scene id then returns B's listener.
            voiceListenerList.add(new VoiceSceneModel(voiceSceneId, listener));
            mListenerMap.put(pageId, voiceListenerList);
        }

        if (mVoiceHandler != null) {
            mVoiceHandler.setCurrentPage(pageId);
        }
    }

    /**
     * Drops every scene listener of the page at once. It leaves the handler's current page
     * unchanged, and an unknown page id changes nothing.
     */
    public static void unregisterVoiceListener(String pageId) {
        mListenerMap.remove(pageId);
    }

    /**
     * Only the handler binding is released; registered listeners stay in the map.
     */
    public static void unbindVoiceService() {
        if (mVoiceHandler == null) {
            Logger.i(TAG, "unbindVoiceService handler is null");
            return;
        }
        mVoiceHandler.unbindVoiceService();
        Logger.i(TAG, "unbindVoiceService");
    }

    /**
     * Parsing runs on the caller's thread, and only the dispatch is posted through MainHandler.
     * Empty text or a missing handler ends the call before any app state is touched.
     */
    public static void parseVoiceCommand(String text) {
        Logger.i(TAG, "parseVoiceCommand:" + text);
        if (StringUtils2.isStringEmpty(text) || mVoiceHandler == null) {
            return;
        }
        // App state is cleared and reset before each command is parsed, even if parsing then
        // yields nothing.
        AppStateManager.INSTANCE.clearState();
        AppStateManager.INSTANCE.resetState();
        final VoiceActionModel voiceActionModel = mVoiceHandler.parseVoiceCommand(text);

        //在UI线程执行
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // A null model or an empty action type is dropped without the
                // unsupported-operation report.
                if (voiceActionModel == null) {
                    return;
                }
                String actionType = voiceActionModel.getActionType();
                if (StringUtils2.isStringEmpty(actionType)) {
                    return;
                }
                // The boolean results of the three dispatch methods are ignored here, and unknown
                // action types do nothing.
                switch (actionType) {
                    case "1":
                        //切换页面
                        for (List<VoiceSceneModel> voiceListeners : mListenerMap.values()) {
                            if (voiceListeners != null && voiceListeners.size() > 0) {
                                for (VoiceSceneModel voiceListener : voiceListeners) {
                                    if (voiceListener != null && voiceListener.getPageVoiceListener() != null) {
                                        voiceListener.getPageVoiceListener().onPageVoiceStop();
                                    }
                                }
                            }
                        }
                        pageJump(voiceActionModel);
                        break;
                    case "2":
                        //播放操作
                        dispatchVoiceOperation(voiceActionModel);
                        break;
                    case "3":
                        //页面操作
                        dispatchUiControlOperation(voiceActionModel);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 发送语音结果给ASR
     */
    public static void sendResult(MgtvVoiceInfo voiceInfo) {
        // The info is serialized to a JSON string with fastjson before it is handed to the
        // handler.
        if (mVoiceHandler == null || voiceInfo == null) {
            Logger.i(TAG, "sendResult handler is null");
            return;
        }
        String result = JSON.toJSONString(voiceInfo);
        mVoiceHandler.sendResult(result);
        Logger.i(TAG, "sendResult result=" + result);
    }

    /**
     * A missing URI returns false without notifying the handler; otherwise the result of
     * IntentUtils.openUri on the parsed string is returned.
     */
    private static boolean pageJump(VoiceActionModel voiceActionModel) {
        Logger.i(TAG, "pageJump " + voiceActionModel);
        if (voiceActionModel == null || StringUtils2.isStringEmpty(voiceActionModel.getUri())) {
            return false;
        }
        return IntentUtils.openUri(Uri.parse(voiceActionModel.getUri()));
    }

    private static boolean dispatchVoiceOperation(VoiceActionModel voiceActionModel) {
        if (voiceActionModel == null) {
            Logger.e(TAG, "dispatchVoiceOperation actionModel is null");
            return false;
        }
        String operation = voiceActionModel.getOperation();
        // Playback operations always look up listeners under page id "1003", whatever page the
        // model names. The scene id picks the entry, or the first entry when it is empty. A
        // listener registered there must implement IVodPlayPageVoiceListener, or this cast throws
        // ClassCastException.
        IVodPlayPageVoiceListener operationVoiceListener = (IVodPlayPageVoiceListener)
                findPageListenerFromList(voiceActionModel.getVoiceSceneId(),
                        mListenerMap.get("1003"));
        Logger.i(TAG, "dispatchVoiceOperation operation=" + operation);
        String operationValue = null;

        // A known case returns the listener's own result when a listener exists. Without one it
        // reports the operation as unsupported to the handler and returns false. Unknown
        // operations return false without that report.
        switch (operation) {
            case "play":
            case "resume":
                if (operationVoiceListener != null) {
                    return operationVoiceListener.voicePlay();
                } else {
                    onNonsupportOperation();
                }
                break;
            case "pause":
                if (operationVoiceListener != null) {
                    return operationVoiceListener.voicePause();
                } else {
                    onNonsupportOperation();
                }
                break;
            case "forwardTo":
                if (operationVoiceListener != null) {
                    // Seek values are passed on as the raw string from the model, and the listener
                    // turns them into a position.
                    operationValue = voiceActionModel.getOperationValue();
                    return operationVoiceListener.voiceForwardTo(operationValue);
                } else {
                    onNonsupportOperation();
                }
                break;
            case "backwardTo":
                if (operationVoiceListener != null) {
                    operationValue = voiceActionModel.getOperationValue();
                    return operationVoiceListener.voiceBackwardTo(operationValue);
                } else {
                    onNonsupportOperation();
                }
                break;
            case "forwardBy":
                if (operationVoiceListener != null) {
                    operationValue = voiceActionModel.getOperationValue();
                    return operationVoiceListener.voiceForwardBy(operationValue);
                } else {
                    onNonsupportOperation();
                }
                break;
            case "backwardBy":
                if (operationVoiceListener != null) {
                    operationValue = voiceActionModel.getOperationValue();
                    return operationVoiceListener.voiceBackwardBy(operationValue);
                } else {
                    onNonsupportOperation();
                }
                break;
            case "stop":
                if (operationVoiceListener != null) {
                    return operationVoiceListener.voiceStop();
                } else {
                    onNonsupportOperation();
                }
                break;
            case "lastVideo":
                if (operationVoiceListener != null) {
                    return operationVoiceListener.voiceLastVideo();
                } else {
                    onNonsupportOperation();
                }
                break;
            case "nextVideo":
                if (operationVoiceListener != null) {
                    return operationVoiceListener.voiceNextVideo();
                } else {
                    onNonsupportOperation();
                }
                break;
            case "pickVideo":
                if (operationVoiceListener != null) {
                    operationValue = voiceActionModel.getOperationValue();
                    return operationVoiceListener.voicePickVideo(operationValue);
                } else {
                    onNonsupportOperation();
                }
                break;
            case "switch_definition":
                if (operationVoiceListener != null) {
                    operationValue = voiceActionModel.getOperationValue();
                    return operationVoiceListener.voiceSwitchDefinition(operationValue);
                } else {
                    onNonsupportOperation();
                }
                break;
            case "playResume":
                // voicePlayResume exists only on IYZSVodPlayPageVoiceListener, so any other
                // listener type is reported as unsupported.
                if (operationVoiceListener != null && operationVoiceListener instanceof
                        IYZSVodPlayPageVoiceListener) {
                    return ((IYZSVodPlayPageVoiceListener) operationVoiceListener).voicePlayResume();
                } else {
                    onNonsupportOperation();
                }
                break;
            case "restart":
                // instanceof is false for null, so no separate null check is needed; a playback
                // listener without this subtype is reported as unsupported.
                if (operationVoiceListener instanceof ICHVodPlayPageListener) {
                    return ((ICHVodPlayPageListener) operationVoiceListener).voiceRestartPlay();
                } else {
                    onNonsupportOperation();
                }
                break;
            case "change_screen_mode":
                if (operationVoiceListener != null) {
                    operationValue = voiceActionModel.getOperationValue();
                    // Only the exact value "fullScreen" selects full screen; any other value,
                    // including null, passes false. Example: "fullScreen" gives true, "full" gives
                    // false.
                    return operationVoiceListener.voiceChangeScreenMode("fullScreen".equals(operationValue));
                } else {
                    onNonsupportOperation();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Fallback for UI operations that dispatchUiControlOperation does not handle itself. Only
     * "full_screen" on an ICHVodPlayPageListener does anything; every other pairing returns false
     * without the unsupported report.
     */
    private static boolean onCustomOperation(String operation,
            IPageOperationVoiceListener operationVoiceListener) {
        if (StringUtils2.isStringEmpty(operation) || operationVoiceListener == null) {
            return false;
        }
        if (operationVoiceListener instanceof ICHVodPlayPageListener) {
            if ("full_screen".equals(operation)) {
                //切换为全屏
                return ((ICHVodPlayPageListener) operationVoiceListener).voiceChangeScreenMode(true);
            }
        }
        return false;
    }

    /**
     * Forwards to the handler's onNonsupportOperation when a handler exists; the log line is
     * written in either case.
     */
    private static void onNonsupportOperation() {
        if (mVoiceHandler != null) {
            mVoiceHandler.onNonsupportOperation();
        }
        Logger.i(TAG, "onNonsupportOperation");
    }

    private static boolean dispatchUiControlOperation(VoiceActionModel voiceActionModel) {
        if (voiceActionModel == null) {
            Logger.e(TAG, "dispatchUiControlOperation actionModel is null");
            return false;
        }
        // The page comes from the model's page id, or from the handler's current page id when that
        // is empty.
        String pageId = voiceActionModel.getPageId();
        String voiceSceneId = voiceActionModel.getVoiceSceneId();
        String operationValue = null;
        if (StringUtils2.isStringEmpty(pageId) && mVoiceHandler != null) {
            pageId = mVoiceHandler.getPageId();
        }
        List<VoiceSceneModel> voiceListeners = mListenerMap.get(pageId);
        // For page "1001" an empty scene id becomes "100101", so that page's listener is found by
        // exact id instead of by list position.
        if (StringUtils2.isStringEmpty(voiceSceneId) && "1001".equals(pageId)) {
            voiceSceneId = "100101";
        }
        // A listener found here must implement IPageOperationVoiceListener, or the cast throws
        // ClassCastException. A missing page list or scene entry ends here with the unsupported
        // report.
        IPageOperationVoiceListener operationVoiceListener =
                (IPageOperationVoiceListener) findPageListenerFromList(voiceSceneId, voiceListeners);
        if (operationVoiceListener == null) {
            onNonsupportOperation();
            Logger.e(TAG, "dispatchUiControlOperation operationVoiceListener is null ");
            return false;
        }

        String operation = voiceActionModel.getOperation();
        Logger.i(TAG, "dispatchVoiceOperation operation=" + operation);
        switch (operation) {
            case "switch_tab":
                //APP切换栏目
                operationValue = voiceActionModel.getOperationValue();
                Logger.e(TAG, "vClassId: " + operationValue);
                // switch_tab without a value falls back to paging up, the same call that page_up
                // makes.
                if (operationValue == null) {
                    return operationVoiceListener.onPageUpAndDown(true);
                } else {
                    return operationVoiceListener.onSwitchTabByVoice(operationValue);
                }
            case "page_up":
                return operationVoiceListener.onPageUpAndDown(true);
            case "page_down":
                return operationVoiceListener.onPageUpAndDown(false);
            case "select_page":
                operationValue = voiceActionModel.getOperationValue();
                // select_page without a value returns false and, unlike a missing listener, is not
                // reported as unsupported.
                if (operationValue == null) {
                    return false;
                } else {
                    return operationVoiceListener.onJumpChannelByVoice(operationValue);
                }
            case "change_record_state":
                // Only a CommonPageVoiceListener handles record state; other listeners return
                // false without a report.
                if (operationVoiceListener instanceof CommonPageVoiceListener) {
                    return ((CommonPageVoiceListener) operationVoiceListener).
                            voiceRecordStateChanged(voiceActionModel.getOperationValue());
                }
                return false;
            default:
                return onCustomOperation(operation, operationVoiceListener);
        }
    }

    /**
     * 把页面语音数据同步给当前的语音处理器
     */
    public static void updateUIController(String pageId, List<String> contents, boolean needOrder,
            boolean needConfirm) {
        // Only the XDZJ and CH handlers take page voice data, each through its own method with the
        // same arguments; with any other handler, or none, the call does nothing.
        if (mVoiceHandler instanceof XDZJVoiceHandler) {
            ((XDZJVoiceHandler) mVoiceHandler).updateUIController(pageId, contents, needOrder,
                    needConfirm);
        } else if (mVoiceHandler instanceof CHVoiceHandler) {
            ((CHVoiceHandler) mVoiceHandler).updateVoiceData(pageId, contents, needOrder,
                    needConfirm);
        }
    }

    /**
     * 设置VoiceListener，仅XDZJVoiceHandler使用
     */
    public static void setVoiceCallback(ICustomVoiceCallBack voiceListener) {
        // Anything other than an XDZJPlayerListener, including null, clears the XDZJ handler's
        // listener; other handler types ignore the call.
        if (mVoiceHandler instanceof XDZJVoiceHandler) {
            if (voiceListener instanceof XDZJPlayerListener) {
                ((XDZJVoiceHandler) mVoiceHandler).
                        setVoiceListener((XDZJPlayerListener) voiceListener);
            } else {
                ((XDZJVoiceHandler) mVoiceHandler).setVoiceListener(null);
            }
        }
    }

    public static void setVoicePageVisible(boolean voicePageVisible, boolean isOnForeground) {
        // Both flags are forwarded unchanged; without a handler they are dropped.
        if (mVoiceHandler != null) {
            mVoiceHandler.setVoicePageVisible(voicePageVisible, isOnForeground);
        }
    }

    /**
     * 清空语音数据
     */
    public static void clearVoiceData() {
        // Sends a null page id and null contents, with needOrder false and needConfirm true, to
        // the CH handler's updateVoiceData; other handlers keep their data.
        if (mVoiceHandler instanceof CHVoiceHandler) {
            ((CHVoiceHandler) mVoiceHandler).updateVoiceData(null, null, false, true);
        }
    }

    /**
     * Lookup rule shared by both dispatchers. An empty scene id selects the first list entry,
     * whatever that entry's own scene id is; otherwise the first entry whose scene id matches
     * exactly is used. Example: for [B("x"), C(null)], "" returns B, "x" returns B, and "y"
     * returns null.
     */
    private static IPageVoiceListener findPageListenerFromList(String voiceSceneId,
            List<VoiceSceneModel> voiceSceneModels) {
        if (voiceSceneModels == null || voiceSceneModels.size() <= 0) {
            return null;
        }
        if (StringUtils2.isStringEmpty(voiceSceneId)) {
            VoiceSceneModel defaultModel = voiceSceneModels.get(0);
            // A null first entry gives null without looking further down the list.
            if (defaultModel != null) {
                return defaultModel.getPageVoiceListener();
            }
        } else {
            for (VoiceSceneModel voiceListener : voiceSceneModels) {
                if (voiceListener == null) {
                    continue;
                }
                if (voiceSceneId.equals(voiceListener.getVoiceSceneId())) {
                    return voiceListener.getPageVoiceListener();
                }
            }
        }
        return null;
    }
}
