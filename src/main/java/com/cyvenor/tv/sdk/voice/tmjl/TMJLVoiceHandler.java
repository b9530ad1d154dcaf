package com.cyvenor.tv.sdk.voice.tmjl;

import com.cyvenor.tv.sdk.voice.base.handler.BaseVoiceHandler;

/**
 * The TMJL channel's voice handler: its commands come as voice JSON, parsed and run as
 * BaseVoiceHandler does.
 */
public class TMJLVoiceHandler extends BaseVoiceHandler {
}
