package com.cyvenor.tv.personal.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.personal.service.UserMessengerService;

/**
 * Hands a bound client's message to the user service's start commands: the data carries the
 * command under KEY_USERSERVICE (777 logout, 778 refresh, 780 fac refresh) and its extras, as the
 * pay SDKs put them on the start intent.
 */
public class PersonalForwarder {

    public static void forward(Messenger replyTo, Bundle data) {
        if (data == null) {
            return;
        }
        Intent intent = new Intent(AppContext.getContext(), UserMessengerService.class);
        intent.putExtras(data);
        AppContext.getContext().startService(intent);
    }
}
