package com.dalnorix.behavior;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalnorix.hunan.BehindTheLicenceCheck;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.CommonActivity;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.provider.FilmLibraryProvider;
import com.dalnorix.xul.Wrapper.XulMassiveAreaWrapper;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.StubServer;

/**
 * The film library: opened for a channel's page type, it shows the server's channel name and
 * categories; a category shows its films and their count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FilmLibraryBehaviorTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty(MgtvApiSDK.HOST_SETTING, server.getHost());
        BehindTheLicenceCheck.enter();
        FilmLibraryProvider.register();
        FilmLibraryBehavior.register();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(MgtvApiSDK.HOST_SETTING);
    }

    private interface Condition {
        boolean met();
    }

    private static void idleUntil(Condition done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void aChannelsLibraryShowsItsCategoriesAndACategorysFilms() {
        XulDataNode ext = XulDataNode.obtainDataNode("ext_info");
        ext.appendChild("assetId", "2");
        UiManager.openUiPageByAction(App.getAppContext(), "m_open_film_library", ext);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("page_film_library", intent.getStringExtra("xul_page_id"));
        ActivityController<CommonActivity> page = Robolectric.buildActivity(CommonActivity.class, intent).setup();
        final XulRenderContext library = page.get().getBehavior().xulGetRenderContext();

        final XulView categories = library.findItemById("category_slider");
        idleUntil(new Condition() {
            @Override
            public boolean met() {
                return categories.getBindingData(0) != null;
            }
        });
        assertEquals("电视剧", library.findItemById("category_title").getAttrString("text"));
        XulDataNode first = categories.getBindingData(0).getChildNode("category").getFirstChild();
        assertEquals("全部", first.getChildNodeValue("name"));

        // The engine binds the first category to its item, which switches the films on focus.
        XulView item = library.findItemById("category_first");
        item.setAttr("tagId", first.getChildNodeValue("tagId"));
        item.setAttr("text", first.getChildNodeValue("name"));
        XulPage.invokeAction(item, "focus");
        final XulMassiveAreaWrapper films = XulMassiveAreaWrapper.fromXulView(library.findItemById("video_list"));
        idleUntil(new Condition() {
            @Override
            public boolean met() {
                return films.itemNum() > 0;
            }
        });
        assertEquals(2, films.itemNum());
        assertEquals("长安十二时辰", films.getItem(1).getAttributeValue("title"));
        assertEquals("2部", library.findItemById("film_counter").getAttrString("text"));
        page.pause().stop().destroy();
    }
}
