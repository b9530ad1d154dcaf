package com.dalnorix.media.player;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.msgsys.data.LiveTopicMessageData;
import com.dalnorix.hunan.msgsys.data.reservetopic.InteractiveMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's live interactive channel: while a video plays the player is subscribed to the
 * message server's live topic; a live message pushed there waits to be shown once
 * (getMessageData) and joins the messages received, which the history page lists.
 * Stand-in: the message server's push channel is not in this build, so a subscription connects to
 * nothing, no live message arrives and the list of messages received stays empty.
 */
public class InteractiveManager {
    private static final String TAG = InteractiveManager.class.getSimpleName();
    private static InteractiveManager instance;
    private boolean subscribed;

    public static synchronized InteractiveManager getInstance() {
        if (instance == null) {
            instance = new InteractiveManager();
        }
        return instance;
    }

    public void subscribeCommChannel() {
        if (!subscribed) {
            subscribed = true;
            Logger.i(TAG, "subscribeCommChannel: no push channel in this build");
        }
    }

    public void unSubScribeChannel() {
        subscribed = false;
    }

    /** The live message waiting to be shown, null when none. */
    public LiveTopicMessageData getMessageData() {
        return null;
    }

    public List<InteractiveMessage> getInteractiveMsgListRcvd() {
        return new ArrayList<InteractiveMessage>();
    }
}
