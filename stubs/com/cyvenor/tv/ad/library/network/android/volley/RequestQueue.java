package com.cyvenor.tv.ad.library.network.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * Stand-in for the Volley copy that the ad SDK carries in this package (not served by any
 * registry): the members its callers use, running each request over HttpURLConnection on a
 * small thread pool and delivering on the main thread. Nothing is cached.
 */
public class RequestQueue {
    private static final int DEFAULT_TIMEOUT_MS = 5000;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> current = ConcurrentHashMap.newKeySet();
    /**
     * Holds nothing: remove does nothing, and no request is read from or written to a cache,
     * whatever shouldCache says.
     */
    private final Cache cache = new Cache() {
        @Override
        public void remove(String key) {
        }
    };

    /**
     * Does nothing; add runs each request on the pool at once, where Volley's queue dispatches
     * only after start.
     */
    public void start() {
    }

    public Cache getCache() {
        return cache;
    }

    public <T> Request<T> add(final Request<T> request) {
        current.add(request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        return request;
    }

    /**
     * Drops the request from the set of requests in flight.
     */
    public <T> void finish(Request<T> request) {
        current.remove(request);
    }

    public void cancelAll(Object tag) {
        for (Request<?> request : current) {
            // A null tag cancels nothing here, where Volley's cancelAll throws
            // IllegalArgumentException.
            if (tag != null && tag.equals(request.getTag())) {
                request.cancel();
            }
        }
    }

    private <T> void perform(final Request<T> request) {
        while (true) {
            if (request.isCanceled()) {
                finish(request);
                return;
            }
            long start = System.currentTimeMillis();
            try {
                NetworkResponse networkResponse = execute(request, start);
                final Response<T> response = request.parseNetworkResponse(networkResponse);
                finish(request);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!request.isCanceled()) {
                            request.deliverResponse(response);
                        }
                    }
                });
                return;
            } catch (VolleyError error) {
                error.setNetworkTimeMs(System.currentTimeMillis() - start);
                // Every VolleyError, client errors and lost connections included, goes to the
                // policy here; Volley's network retries only timeouts, auth failures and, when
                // enabled, server or connection errors.
                RetryPolicy policy = request.getRetryPolicy();
                try {
                    if (policy == null) {
                        throw error;
                    }
                    policy.retry(error);
                } catch (final VolleyError last) {
                    finish(request);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!request.isCanceled()) {
                                request.deliverError(last);
                            }
                        }
                    });
                    return;
                }
            }
        }
    }

    private NetworkResponse execute(Request<?> request, long start) throws VolleyError {
        HttpURLConnection connection = null;
        boolean connected = false;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            RetryPolicy policy = request.getRetryPolicy();
            connection.setConnectTimeout(policy != null && policy.getConnectTimeoutMs() > 0
                    ? policy.getConnectTimeoutMs() : DEFAULT_TIMEOUT_MS);
            connection.setReadTimeout(policy != null && policy.getReadTimeoutMs() > 0
                    ? policy.getReadTimeoutMs() : DEFAULT_TIMEOUT_MS);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getMethod() == Request.Method.POST ? request.getBody() : null;
            connection.setRequestMethod(request.getMethod() == Request.Method.POST ? "POST" : "GET");
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            connection.connect();
            connected = true;
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = read(in);
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, java.util.List<String>> h : connection.getHeaderFields().entrySet()) {
                if (h.getKey() != null && !h.getValue().isEmpty()) {
                    headers.put(h.getKey(), h.getValue().get(0));
                }
            }
            NetworkResponse response = new NetworkResponse(status, data, headers, System.currentTimeMillis() - start);
            if (status == 401 || status == 403) {
                throw new AuthFailureError(response);
            } else if (status >= 400 && status < 500) {
                throw new ClientError(response);
            } else if (status >= 500) {
                throw new ServerError(response);
            }
            return response;
        } catch (VolleyError e) {
            throw e;
        } catch (SocketTimeoutException e) {
            throw connected ? new TimeoutError(e) : new ConTimeoutException(e);
        } catch (UnknownHostException | ConnectException e) {
            throw new NoConnectionError(e);
        } catch (IOException e) {
            throw new NetworkError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
