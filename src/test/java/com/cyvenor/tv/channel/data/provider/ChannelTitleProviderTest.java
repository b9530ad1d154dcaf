/*
 * The home's tab list is loaded twice through the provider. The first load runs against the stub
 * server, and the test waits until the provider has written its cache file. The stub is then
 * stopped, the provider is reset and the list is loaded again, so the tabs can only come from that
 * file. The load helper registers a listener and pumps the main looper until the callback has
 * delivered titles. Both the context and the host property are set before the singleton's first
 * load.
 */
package com.cyvenor.tv.channel.data.provider;

import static org.junit.Assert.assertEquals;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.channel.controller.ChannelCallbacks;
import com.cyvenor.tv.channel.data.bean.TopTitleModel;
import com.cyvenor.tv.loft.channel.data.bean.TitleDataModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StubServer;

/**
 * The home's tab list: with the server down, the tabs are the last list the server gave (kept in a
 * file), not the built-in default tabs.
 */
@RunWith(RobolectricTestRunner.class)
// The provider is a process singleton: a sandbox of its own.
@Config(instrumentedPackages = "com.cyvenor.tv.channel.data.provider")
public class ChannelTitleProviderTest {

    /**
     * The host property is process-wide, so it is cleared after each test; otherwise a later test
     * in the same JVM would still point at this stopped stub.
     */
    @After
    public void tearDown() {
        System.clearProperty("cyvenor.api.host");
    }

    @Test
    public void withTheServerDownTheTabsAreTheLastOnesTheServerGave() throws Exception {
        // The context and the stub's host are set before getInstance and the first load, so the
        // first load asks this stub.
        AppContext.setContext(RuntimeEnvironment.getApplication());
        StubServer server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
        ChannelTitleProvider provider = ChannelTitleProvider.getInstance();
        assertEquals("Featured", load(provider).get(0).getTitle());
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // Polls for up to 200 rounds of 10 ms, about 2 s, until the provider's file appears in the
        // application's cache directory.
        for (int i = 0; i < 200 && !new File(cache, "channel_title_file").exists(); i++) {
            Thread.sleep(10);
        }
        // A file can exist before its content is fully written, so the test waits a further 100 ms
        // before taking the server away.
        Thread.sleep(100);

        server.stop();
        // Reset comes after the stop, so the second load cannot be answered by the live server.
        provider.reset();
        List<TitleDataModel> titles = load(provider);
        assertEquals("Featured", titles.get(0).getTitle());
        // Both the first and the last entry are checked, so the whole stored list came back and
        // not only its head.
        assertEquals("1005", titles.get(titles.size() - 1).getVclassId());
    }

    /**
     * Returns what the first callback delivered, after up to 500 rounds of sleeping 10 ms and
     * idling 10 ms of main looper; on timeout the list is empty, and the caller's get(0) throws.
     */
    private static List<TitleDataModel> load(ChannelTitleProvider provider) throws Exception {
        final List<TitleDataModel> titles = new ArrayList<>();
        provider.setListener(new ChannelCallbacks.TitleCallback() {
            @Override
            public void onTitlesLoaded(List<TitleDataModel> titleDataModels) {
                titles.addAll(titleDataModels);
            }

            @Override
            public void onTopTitlesLoaded(List<TopTitleModel> titleModels) {
            }
        });
        for (int i = 0; i < 500 && titles.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        return titles;
    }
}
