package com.cyvenor.tv.ott.feedback.data;

import com.cyvenor.tv.base.core.event.EventMessage;

/**
 * 反馈提交成功后发出，反馈各页收到后关闭
 */
public class OttFinishFeedbackEvent extends EventMessage {
}
