package com.cyvenor.tv.sdk.voice.jfkj;

import com.cyvenor.tv.sdk.voice.base.handler.BaseVoiceHandler;

/**
 * The JFKJ channel's voice handler: its commands come as voice JSON, parsed and run as
 * BaseVoiceHandler does.
 */
public class JFKJVoiceHandler extends BaseVoiceHandler {
}
