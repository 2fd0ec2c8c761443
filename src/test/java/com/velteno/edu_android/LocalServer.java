package com.velteno.edu_android;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** One loopback server per test JVM; the app's base URL setting points at it. */
public final class LocalServer {

    private static HttpServer server;

    private LocalServer() {
    }

    public static synchronized HttpServer get() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.start();
            System.setProperty("edu.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
        return server;
    }

    /** Answers every request to path with the status and JSON body, after letting check see the exchange. */
    public static void answer(String path, int status, String json, HttpHandler check) {
        HttpServer s = get();
        try {
            s.removeContext(path);
        } catch (IllegalArgumentException ignored) {
            // no context yet
        }
        s.createContext(path, exchange -> {
            if (check != null) {
                check.handle(exchange);
            }
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }
}
