/*
 * Lists the user action kinds as plain constants with no fields, so each constant's name() is its
 * lowercase, underscore-separated text.
 */
package com.dalnorix.core.report.enums;

/**
 * @Description: 操作动作枚举
 */
public enum OperationEnum {
    login, logout, focus_on, click_on, enter_page, leave_page,
    scroll_prev, scroll_next, play_video, forward_video,
    rewind_video, pause_video, stop_video, end_video, input_key
}
