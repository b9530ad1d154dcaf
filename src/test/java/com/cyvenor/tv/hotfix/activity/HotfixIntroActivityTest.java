package com.cyvenor.tv.hotfix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.cyvenor.nunai.hotfix.model.UpdateNotes;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.hotfix.HotfixManager;
import com.cyvenor.tv.hotfix.R;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The patch notes saved when a patch was applied are shown by the intro page (route
 * hotfix/hotfixIntro), which closes on the last picture and clears the notes.
 */
@RunWith(RobolectricTestRunner.class)
public class HotfixIntroActivityTest {

    @Test
    public void showsTheSavedPicturesAndClosesOnTheLast() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        JumperConfig.configure(0, true);
        UpdateNotes notes = new UpdateNotes();
        notes.patchVersion = "3";
        notes.picPaths = Arrays.asList("/nonexistent/intro1.png", "/nonexistent/intro2.png");
        SharedPreferenceUtils2.put("hotfix_cache", "update_notes", JSON.toJSONString(notes));
        HotfixManager.getInstance().loadUpdateNotes();

        TvAppJumper.jumpToHotfixIntro(null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HotfixIntroActivity.class.getName(), intent.getComponent().getClassName());

        HotfixIntroActivity page = Robolectric.buildActivity(HotfixIntroActivity.class, intent).setup().get();
        ViewPager pager = page.findViewById(R.id.patch_intro_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertNull(SharedPreferenceUtils2.getString2("hotfix_cache", "update_notes", null));

        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(page.isFinishing());
        pager.setCurrentItem(1);
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(page.isFinishing());
    }
}
