package com.cyvenor.tv.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvenor.tv.R;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.message.http.AppMessageInfo;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import server.StubServer;

/**
 * An app message goes to the message page (route app/appMessage), which lays out its picture and
 * closes on back.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMessageActivityTest {

    @Test
    public void theMessagePageShowsThePictureAndBackClosesIt() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        JumperConfig.configure(0, true);
        StubServer server = StubServer.start(new File("stubs/server/data"));
        AppMessageInfo info = new AppMessageInfo();
        info.setMessageId(31);
        info.setImgurl(server.getHost() + "/ad/boot.png");
        info.setImgurlRatio("600*300");

        new AppMessageShowTools().show(info);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppMessageActivity.class.getName(), intent.getComponent().getClassName());
        AppMessageActivity page = Robolectric.buildActivity(AppMessageActivity.class, intent).setup().get();
        ViewGroup content = page.findViewById(R.id.app_message_content);
        assertEquals(1, content.getChildCount());
        ImageView picture = (ImageView) content.getChildAt(0);
        for (int i = 0; i < 500 && picture.getDrawable() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        server.stop();
        assertNotNull(picture.getDrawable());
        assertFalse(page.isFinishing());

        picture.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }
}
