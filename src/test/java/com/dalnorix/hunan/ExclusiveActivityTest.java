package com.dalnorix.hunan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.cyvenor.tv.Remote;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.hunan.widget.FilmListView;
import com.dalnorix.hunan.widget.GalleryView;
import com.dalnorix.provider.DataModelUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The exclusive premieres page (ExclusiveActivity), which no page of the app opens: opened behind
 * the licence check with its topic's menu item, as a menu item's page is opened, the topic's
 * package from the server puts its gallery category in the poster gallery and its list category
 * in the film list; OK on the gallery's middle poster opens that video's detail page. In a sandbox
 * of its own, as every test that starts the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalnorix.hunan.exclusive", shadows = Remote.TvResources.class)
public class ExclusiveActivityTest {
    @ClassRule
    public static final TestRule SERVER = BehindTheLicenceCheck.SERVER;

    @Test
    public void theTopicsPackageFillsTheGalleryAndTheList() throws Exception {
        Remote remote = Remote.start(BehindTheLicenceCheck.mainPage());
        MetadataInfo topic = new MetadataInfo();
        topic.packet_id = "s101";
        topic.name = "独家首播";
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), ExclusiveActivity.class)
                .putExtra("MetaDataInfo", topic).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(String.valueOf(remote.top()), remote.waitFor(() -> remote.top() instanceof ExclusiveActivity
                && ((FilmListView) remote.top().findViewById(R.id.gv_moive_list3)).getItemCount() > 0, 15000));
        assertEquals(4, ((FilmListView) remote.top().findViewById(R.id.gv_moive_list3)).getItemCount());

        GalleryView gallery = (GalleryView) remote.top().findViewById(R.id.dujiashoubo_gallery);
        assertTrue(String.valueOf(remote.focused()), remote.waitFor(() -> remote.focused() == gallery, 5000));
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(String.valueOf(remote.top()), remote.waitFor(() -> remote.top() instanceof DetailActivity, 5000));
        String mediaId = remote.top().getIntent().getBundleExtra("xul_behavior_params").getString("mediaId");
        assertEquals("v203", DataModelUtils.parseMgtvMediaId(mediaId).mainAssetId);
        remote.close();
    }
}
