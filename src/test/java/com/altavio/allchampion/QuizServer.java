package com.altavio.allchampion;

import java.io.File;
import java.io.IOException;

import server.StubServer;

/**
 * The stub server as the quiz reaches it, one for a test class: the quiz keeps its API client (and
 * so the server's address) for the process, and its pictures are under a fixed address, which the
 * proxy setting sends to the stub.
 */
final class QuizServer {
    private QuizServer() {
    }

    static StubServer start() throws IOException {
        StubServer server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.getHost().replaceAll(".*:", ""));
        return server;
    }

    static void stop(StubServer server) {
        System.clearProperty("cyvenor.api.host");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }
}
