/*
 * Gives the tests a config read from a JSON file, an HTTP server that returns it Base64 encoded on
 * the port of the first configured URL, and waits that keep running the main looper so results
 * posted there get handled.
 */
package com.valtavo.tvsat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** The stand-in config, served in Base64 on the sources' port, and waits that run the main looper. */
final class TestSupport {
    static JSONObject config() throws Exception {
        // The relative path resolves against the working directory of the test process.
        return new JSONObject(Files.readString(Paths.get("stubs/server/config.json")));
    }

    static HttpServer serve(JSONObject config) throws Exception {
        // Only the port of the first URL is used; the host is always loopback.
        String url = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.config_urls)[0];
        // A backlog of 0 makes HttpServer use the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(url).getPort()), 0);
        byte[] body = Base64.getEncoder().encode(config.toString().getBytes());
        // The context "/" matches every path, so every request on this port gets the same 200
        // response and body.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // This polls at most 400 times, sleeping 25 ms each time (about 10 seconds in all), and
        // runs pending main-looper tasks after each sleep.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        // The condition is checked once more, so a timeout fails the test here.
        assertTrue(condition.getAsBoolean());
    }
}
