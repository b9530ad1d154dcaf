/*
 * Chooses one BaseVoiceHandler subclass from the build flavor returned by AppUtils.getFlavor and
 * caches it in a static field. get builds it on first use and returns the same object afterwards.
 * When the flavor is empty or matches no channel, the field stays null, get returns null, and each
 * later get call runs the lookup again.
 */
package com.cyvenor.tv.sdk.voice.base.handler;

import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.voice.ch.CHVoiceHandler;
import com.cyvenor.tv.sdk.voice.jfkj.JFKJVoiceHandler;
import com.cyvenor.tv.sdk.voice.jimi.JimiVoiceHandler;
import com.cyvenor.tv.sdk.voice.mingji.MINGJIVoiceHandler;
import com.cyvenor.tv.sdk.voice.nunai.NUNAIVoiceHandler;
import com.cyvenor.tv.sdk.voice.oneplus.OnePlusVoiceHandler;
import com.cyvenor.tv.sdk.voice.tmjl.TMJLVoiceHandler;
import com.cyvenor.tv.sdk.voice.xdzj.XDZJVoiceHandler;

/**
 * 创建不同渠道的Handler客户的指令处理
 */
public class VoiceHandlerFactory {
    private static final String TAG = "VoiceHandlerFactory";
    /**
     * Shared by all callers; null until initHandler finds a matching channel.
     */
    private static BaseVoiceHandler mVoiceHandler;

    // 渠道号前缀
    private static final String CHANNEL_NUNAI_PREFIX = "NUNAI";
    private static final String VOICE_APK_PKG_NAME = "com.cyvenor.voice";
    private static final String CHANNEL_YZS = "YZS";
    private static final String CHANNEL_SBC = "SBC";
    private static final String CHANNEL_TMJL = "TMJL";
    private static final String CHANNEL_BENQ = "BENQ";
    private static final String CHANNEL_XDZJ = "XDZJ";
    private static final String CHANNEL_ONEPLUS = "ONEPLUS";
    private static final String CHANNEL_CH = "CH";
    private static final String CHANNEL_JIMI = "JIMI";
    private static final String CHANNEL_JFKJ = "JFKJ";

    public static BaseVoiceHandler get() {
        if (mVoiceHandler != null) {
            return mVoiceHandler;
        }
        initHandler();
        return mVoiceHandler;
    }

    // 根据渠道创建指定的Voice Handler
    private static void initHandler() {

        String channel = AppUtils.getFlavor();
        if (StringUtils2.isStringEmpty(channel)) {
            // An empty flavor returns before logging and leaves the handler null.
            return;
        }
        Logger.logInfo(TAG, "Current AppChannel:" + channel);

        // 已安装独立语音APK时使用对应Handler
        if (channel.contains(CHANNEL_NUNAI_PREFIX) && AppUtils.isPackageInstalled(VOICE_APK_PKG_NAME)) {
            // A flavor that contains NUNAI anywhere, such as NUNAI_TV, gets the NUNAI handler only
            // while the package com.cyvenor.voice is installed. Otherwise it reaches the switch,
            // where no case matches it, so no handler is set.
            mVoiceHandler = new NUNAIVoiceHandler();
            return;
        }

        // Cases compare the whole flavor exactly and case-sensitively. YZS and SBC share the NUNAI
        // handler, and BENQ maps to the MINGJI handler.
        switch (channel) {
            case CHANNEL_YZS:
            case CHANNEL_SBC:
                mVoiceHandler = new NUNAIVoiceHandler();
                break;
            case CHANNEL_CH:
                mVoiceHandler = new CHVoiceHandler();
                break;
            case CHANNEL_XDZJ:
                mVoiceHandler = new XDZJVoiceHandler();
                break;
            case CHANNEL_TMJL:
                mVoiceHandler = new TMJLVoiceHandler();
                break;
            case CHANNEL_BENQ:
                mVoiceHandler = new MINGJIVoiceHandler();
                break;
            case CHANNEL_ONEPLUS:
                mVoiceHandler = new OnePlusVoiceHandler();
                break;
            case CHANNEL_JIMI:
                mVoiceHandler = new JimiVoiceHandler();
                break;
            case CHANNEL_JFKJ:
                mVoiceHandler = new JFKJVoiceHandler();
                break;
            default:
                break;
        }
    }

}
