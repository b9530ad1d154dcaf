/*
 * Action run when the positive button of an appointment tip dialog is pressed.
 */
package com.cyvenor.tv.channel.sports.util;

public interface ConfirmCallback {

    void onConfirm();
}
