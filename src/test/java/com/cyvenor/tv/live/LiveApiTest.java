/*
 * Runs two live data paths against a stub HTTP server started per test. It records each callback
 * as a string in calls, so one string comparison checks both order and content. waitForCalls polls
 * the main looper until the expected number of entries has arrived. The category test loads the
 * list through LiveDataProvider and checks that a second caller is answered at once. The auth test
 * checks that a refused carousel auth reports an error and then a failure, both with the server
 * code.
 */
package com.cyvenor.tv.live;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.live.data.LiveDataProvider;
import com.cyvenor.tv.live.data.model.CarouselAuthModel;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel;
import com.cyvenor.tv.live.http.parameter.CarouselAuthParameter;
import com.cyvenor.tv.live.http.request.CarouselAuthRequest;
import com.cyvenor.tv.loft.live.api.callback.ApiCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The live tab's data against the stub server, at the live address of the built-in config: the
 * category list the live data provider keeps, a refused carousel auth. In a sandbox of its own: the
 * provider is a process singleton that other tests load against servers they stop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.cyvenor.tv.live.data")
public class LiveApiTest {
    private StubServer server;
    /**
     * Callback entries in arrival order; empty at each test's start, since JUnit makes a new
     * instance per test.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
    }

    @After
    public void tearDown() {
        System.clearProperty("cyvenor.api.host");
        server.stop();
    }

    /**
     * Up to 500 rounds of 10 ms sleep, about five seconds, idling the main looper each round so
     * answers posted there reach the callbacks. It returns without failing and leaves a shortfall
     * to the assertions.
     */
    private void waitForCalls(int count) throws Exception {
        for (int i = 0; i < 500 && calls.size() < count; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * result is a one-element array so the anonymous callback can pass the data out. onError
     * records the server code, or the word null when there is no server error object.
     */
    private <T> ApiCallback<T> recorder(final Object[] result) {
        return new ApiCallback<T>() {
            @Override
            public void onError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
                calls.add("error " + (serverErrorObject == null ? null : serverErrorObject.getServerCode()));
            }

            @Override
            public void onSuccess(T data) {
                result[0] = data;
                calls.add("success");
            }

            @Override
            public void onFailure(int code, String msg, String errorCode) {
                calls.add("failure " + code + " " + msg);
            }
        };
    }

    @Test
    public void theCategoryListIsLoadedOnceAndKeptForLaterCallers() throws Exception {
        LiveDataProvider provider = LiveDataProvider.getInstance();
        provider.addCategoryCallback(callback("first"));
        // Waits for the first load to answer before the list is read from the provider.
        waitForCalls(1);
        assertEquals("[first ok]", calls.toString());
        CategoryChannelListModel model = provider.getCategoryChannelList();
        assertEquals(2, model.getCategory().size());
        CategoryChannelListModel.CategoryBean.ChannelsBean first = model.getCategory().get(0).getChannels().get(0);
        assertEquals("2001", first.getId());
        assertEquals("轮播一台", first.getName());

        // No wait follows this call, so the second callback must be answered inside
        // addCategoryCallback from the list already kept.
        provider.addCategoryCallback(callback("second"));
        assertEquals("[first ok, second ok]", calls.toString());
    }

    private LiveDataProvider.Callback callback(final String name) {
        return new LiveDataProvider.Callback() {
            @Override
            public void onSuccess() {
                calls.add(name + " ok");
            }

            @Override
            public void onFailure() {
                calls.add(name + " failed");
            }
        };
    }

    @Test
    public void aRefusedAuthIsReportedWithTheServerCodeThenFails() throws Exception {
        Object[] result = new Object[1];
        new CarouselAuthRequest(this.<CarouselAuthModel>recorder(result),
                new CarouselAuthParameter("2002", "2", null)).execute();
        // Two entries are expected: the error, then the failure that follows it.
        waitForCalls(2);

        // The error and the failure carry the same server code, 2040351, and the failure adds the
        // server's message.
        assertEquals("[error 2040351, failure 2040351 该频道需要开通会员]", calls.toString());
        // onSuccess never ran, so result stays null.
        assertNull(result[0]);
    }
}
