package com.cyvenor.tv.sdk.voice.oneplus;

import com.cyvenor.tv.sdk.voice.base.handler.BaseVoiceHandler;

/**
 * The OnePlus channel's voice handler: its commands come as voice JSON, parsed and run as
 * BaseVoiceHandler does.
 */
public class OnePlusVoiceHandler extends BaseVoiceHandler {
}
