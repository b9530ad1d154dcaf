package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;

import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.hunan.widget.FilmListView;
import com.dalnorix.hunan.widget.GalleryView;
import com.dalnorix.provider.DataModelUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StubServer;

/**
 * The exclusive premieres page (ExclusiveActivity): the topic's package from the server puts its
 * gallery category in the poster gallery and its list category in the film list; OK on the
 * gallery's middle poster opens that video's detail page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ExclusiveActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BehindTheLicenceCheck.startServer();
    }

    @AfterClass
    public static void stopServer() {
        BehindTheLicenceCheck.stopServer(server);
    }

    @Before
    public void setUp() throws Exception {
        GlobalLogic.getInstance().setAppInterfaceReady(true);
    }

    @After
    public void tearDown() {
        GlobalLogic.getInstance().setAppInterfaceReady(false);
    }

    @Test
    public void theTopicsPackageFillsTheGalleryAndTheList() throws Exception {
        MetadataInfo topic = new MetadataInfo();
        topic.packet_id = "s101";
        topic.name = "独家首播";
        ExclusiveActivity page = Robolectric.buildActivity(ExclusiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExclusiveActivity.class).putExtra("MetaDataInfo", topic))
                .setup().get();
        FilmListView list = null;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            list = (FilmListView) page.findViewById(R.id.gv_moive_list3);
            if (list != null && list.getItemCount() > 0) {
                break;
            }
        }
        assertEquals(4, list.getItemCount());

        GalleryView gallery = (GalleryView) page.findViewById(R.id.dujiashoubo_gallery);
        gallery.draw(new Canvas(Bitmap.createBitmap(1160, 280, Bitmap.Config.ARGB_8888)));
        gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        String mediaId = detail.getBundleExtra("xul_behavior_params").getString("mediaId");
        assertEquals("v203", DataModelUtils.parseMgtvMediaId(mediaId).mainAssetId);
    }
}
