/*
 * Tests ServerMessageSystemActivity against messages written straight into a MessageDataManager.
 * Of the two messages stored, one is read, so the page must show a total of 2 and an unread count
 * of 1 on its menu button. It then clicks the set-all-read button and checks that the button and
 * the store both report 0.
 */
package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.dalnorix.core.domain.ServerMessage;
import com.dalnorix.hunan.message.MessageDataManager;
import com.dalnorix.hunan.widget.ServerMessageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The message box (ServerMessageSystemActivity) shows the server's messages the app stored, with the
 * unread count in its menu; "all read" marks them read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ServerMessageSystemActivityTest {

    /**
     * Builds a notice with a fixed date; its content is derived from the title.
     */
    private static ServerMessage message(String id, String title, boolean read) {
        ServerMessage m = new ServerMessage();
        m.id = id;
        m.type = "notice";
        m.title = title;
        m.content = title + " content";
        m.date = "20261216120000";
        m.isRead = read;
        return m;
    }

    @Test
    public void showsTheStoredMessagesAndMarksThemRead() {
        MessageDataManager store = new MessageDataManager(RuntimeEnvironment.getApplication());
        store.addMessage(message("m1", "Welcome", true));
        store.addMessage(message("m2", "New films", false));

        ServerMessageSystemActivity page = Robolectric.buildActivity(ServerMessageSystemActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The message box is an Android view hosted inside the XUL view with id ServerMessageView.
        ServerMessageView box = (ServerMessageView) page.xulFindViewById("ServerMessageView").getExternalView();
        assertEquals("共2条消息", ((TextView) box.findViewById(R.id.msg_sys_total_title)).getText().toString());
        assertEquals("消息(1)", page.xulFindViewById("sys_message_btn").getAttrString("text"));

        box.findViewById(R.id.msg_sys_set_all_read_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("消息(0)", page.xulFindViewById("sys_message_btn").getAttrString("text"));
        // Asks the store itself, so the mark-as-read must reach storage and not only the button
        // text.
        assertEquals(0, MessageDataManager.getUnreadMessageCount(page));
    }
}
