/*
 * Runs AsyncHttpPost against a local JDK HttpServer, first while it answers and then after it has
 * stopped.
 */
package com.prisaro.vitamins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisaro.vitamins.ad.AsyncHttpPost;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AsyncHttpPostTest {

    private static String[] post(String url) {
        // Starts as "not called" so a missing callback is told apart from a null reply.
        String[] reply = {"not called"};
        // Running the background part on the calling thread makes the HTTP exchange finish inside
        // execute; TestApp.idle then lets the main-thread result be delivered.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AsyncHttpPost post = new AsyncHttpPost();
        post.setListener(s -> reply[0] = s);
        post.execute(url, "country");
        TestApp.idle();
        return reply;
    }

    @Test
    public void postsAndHandsOnTheReplyOrNothingWhenTheServerIsDown() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicReference<String> request = new AtomicReference<>();
        server.createContext("/country", exchange -> {
            request.set(exchange.getRequestMethod() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "RU\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/country";
        try {
            assertEquals("RU", post(url)[0]);
            assertEquals("POST country", request.get());
        } finally {
            server.stop(0);
        }

        String reply = post(url)[0];
        // With the server stopped the connection fails, which hands on null; an empty reply is
        // also accepted.
        assertTrue(reply == null || reply.isEmpty());
    }
}
