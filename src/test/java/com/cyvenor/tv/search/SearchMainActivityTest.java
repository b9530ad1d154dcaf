package com.cyvenor.tv.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyvenor.tv.adapter.config.api.ConfigManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.JumperConfig;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.search.view.result.SearchResultPanel;
import com.cyvenor.tv.search.voicesearch.SearchVoiceActivity;
import com.cyvenor.tv.search.voicesearch.ui.VoiceResultAdapter;
import com.cyvenor.tv.sdk.burrow.tvapp.params.SearchVoiceJumpParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import server.StubServer;

/**
 * The search pages: on the input page (route search/ott/searchInput) keys typed on its keyboard
 * search the server and the results fill the result list; the voice search page
 * (search/ott/searchVoice) lists the results of the key it is opened with.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMainActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        JumperConfig.configure(0, true);
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.1.12";
    }

    @After
    public void tearDown() {
        System.clearProperty("cyvenor.api.host");
        server.stop();
    }

    @Test
    public void voiceSearchListsTheSpokenKeysResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SearchVoiceJumpParams params = new SearchVoiceJumpParams();
        params.setSearchKey("The Long Road");
        TvAppJumper.openSearchVoice(params);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchVoiceActivity.class.getName(), intent.getComponent().getClassName());
        SearchVoiceActivity page = Robolectric.buildActivity(SearchVoiceActivity.class, intent).setup().get();

        RecyclerView list = page.findViewById(R.id.search_voice_recycler_view);
        VoiceResultAdapter results = (VoiceResultAdapter) list.getAdapter();
        for (int i = 0; i < 500 && results.getItemCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("The Long Road", results.getDataList().get(0).getName());
    }

    @Test
    public void typedKeySearchesAndListsTheResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TvAppJumper.openSearchInput(new JumpParams2());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchMainActivity.class.getName(), intent.getComponent().getClassName());
        SearchMainActivity page = Robolectric.buildActivity(SearchMainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        RecyclerView keys = page.findViewById(R.id.full_keyboard_gridview);
        keys.getLayoutManager().findViewByPosition(0).performClick();
        TextView input = page.findViewById(R.id.search_edit_text);
        assertEquals("A", input.getText().toString());

        SearchResultPanel results = page.findViewById(R.id.search_result_panel);
        for (int i = 0; i < 500 && results.getContentDataList().size() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("The Long Road", results.getContentDataList().get(0).getName());
        RecyclerView tabs = page.findViewById(R.id.search_result_tab_view);
        assertEquals(2, tabs.getAdapter().getItemCount());
    }
}
