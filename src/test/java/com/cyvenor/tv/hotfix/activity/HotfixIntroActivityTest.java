package com.cyvenor.tv.hotfix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.cyvenor.nunai.hotfix.HotfixSdkManager;
import com.cyvenor.nunai.hotfix.model.UpdateNotes;
import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.hotfix.R;
import com.cyvenor.tv.launcher.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The notes of the patch the app runs, saved when the patch was applied, are shown by the intro
 * page (route hotfix/hotfixIntro) at the app's start; it pages with the remote, closes on the last
 * picture and clears the notes.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the started app's singletons stay from test to test.
@Config(instrumentedPackages = "com.cyvenor.tv.hotfix")
public class HotfixIntroActivityTest extends StartedApp {

    @Override
    protected void beforeTheStart() {
        UpdateNotes notes = new UpdateNotes();
        notes.patchVersion = String.valueOf(HotfixSdkManager.getCurPatchVersion());
        notes.picPaths = Arrays.asList("/nonexistent/intro1.png", "/nonexistent/intro2.png");
        SharedPreferenceUtils2.put("hotfix_cache", "update_notes", JSON.toJSONString(notes));
    }

    @Test
    public void theStartShowsThePatchNotesUntilTheLastPicture() throws Exception {
        assertTrue(remote.waitFor(() -> remote.top() instanceof HotfixIntroActivity, 20000));
        HotfixIntroActivity page = (HotfixIntroActivity) remote.top();
        ViewPager pager = page.findViewById(R.id.patch_intro_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // Its dots stand below the pictures, in the middle.
        View dots = page.findViewById(R.id.patch_intro_indicator);
        assertEquals(pager.getWidth() / 2, dots.getLeft() + dots.getWidth() / 2, 2);
        assertNull(SharedPreferenceUtils2.getString2("hotfix_cache", "update_notes", null));

        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(page.isFinishing());
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof LauncherActivity, 5000));
    }
}
