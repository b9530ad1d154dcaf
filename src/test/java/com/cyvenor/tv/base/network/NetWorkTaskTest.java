/*
 * Runs NetWorkTask against a local JDK HttpServer and checks both the request the server sees and
 * what the callback receives. setUp starts the server, whose one handler records each request's
 * method and URI in seen and answers 200 with the current body, so each test sets body before
 * calling run. run builds a task for /video/info with a vid=42 parameter, whose parseData reads
 * data.name from the JSON, executes it and turns the main looper until a callback has fired.
 */
package com.cyvenor.tv.base.network;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.AppContext;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetWorkTaskTest {
    private HttpServer server;
    private final List<String> seen = new ArrayList<>();
    private String body;

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, read back through getAddress in run.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The handler runs on the server's thread, so writes to seen are locked; body is read
            // when each request comes.
            synchronized (seen) {
                seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Holds whichever callback fired; both fields stay null until one does.
     */
    private static class Result {
        NetworkResponse<String> response;
        ErrorObject error;
    }

    private Result run(NetWorkTask.RequestMethod method) throws Exception {
        final Result result = new Result();
        RequestParams params = new RequestParams();
        params.put("vid", 42);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/video/info";
        new NetWorkTask<String>(new NetworkCallback<String>() {
            @Override
            public void onSuccess(NetworkResponse<String> response) {
                result.response = response;
            }

            @Override
            public void onFailure(ErrorObject errorObject, String errorMsg) {
                result.error = errorObject;
            }
        }, params) {
            @Override
            public String getRequestPath() {
                return url;
            }

            @Override
            public String parseData(String data) {
                // Throws on a body that is not JSON, which the parse-error test relies on.
                return JSON.parseObject(data).getJSONObject("data").getString("name");
            }
        }.execute(method, false);
        // Up to 500 rounds of 10 ms, about 5 s, letting callbacks posted to the main looper run;
        // returns with both fields null if neither fired.
        for (int i = 0; i < 500 && result.response == null && result.error == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return result;
    }

    @Test
    public void getSendsTheParametersAndDeliversTheParsedResultWithItsEnvelope() throws Exception {
        body = "{\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"name\":\"hello\"}}";
        Result result = run(NetWorkTask.RequestMethod.GET);
        assertNull(result.error);
        assertEquals("hello", result.response.getResult());
        assertEquals("200", result.response.getCode());
        // The response records its method in lower case.
        assertEquals("get", result.response.getRequestMethod());
        // One request, carrying the parameter in its query string.
        assertEquals("[GET /video/info?vid=42]", seen.toString());
    }

    @Test
    public void aBodyThatDoesNotParseIsTriedAgainThenReportedAsParseError() throws Exception {
        body = "not json";
        Result result = run(NetWorkTask.RequestMethod.POST);
        assertNull(result.response);
        assertEquals(ErrorObject.TYPE_DATA_PARSE_ERROR, result.error.getErrorType());
        // The status code is still the server's 200 although the failure is a parse error.
        assertEquals(200, result.error.getStatusCode());
        assertEquals("数据解析异常", result.error.getErrorMsg());
        // One execute makes two requests: the unparseable body is fetched again once before the
        // failure is reported.
        assertEquals(2, seen.size());
        // The POST request's URI has no query string.
        assertEquals("POST /video/info", seen.get(0));
    }
}
