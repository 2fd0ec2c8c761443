package com.velteno.edu_android;

import java.io.IOException;
import java.io.UncheckedIOException;

import school.SchoolServer;

/**
 * The school server stand-in, one per test JVM, started in-process; the app's base URL setting points at it.
 * fresh() puts its state back to the seed.
 */
public final class TestServer {

    private static SchoolServer server;

    private TestServer() {
    }

    public static synchronized SchoolServer get() {
        if (server == null) {
            server = SchoolServer.start(0);
            System.setProperty("edu.api.url", server.url());
        }
        return server;
    }

    public static SchoolServer fresh() {
        SchoolServer s = get();
        try {
            s.reset();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return s;
    }
}
