/*
 * Serves one fixed random body over HTTP on the loopback interface, so download tests can check
 * byte ranges, resumed requests and paused transfers against known data. The constructor seeds
 * Random with the size, so two servers of the same size produce identical bytes, and a test can
 * compare a saved file with body. Requests run on daemon threads from a cached pool and append
 * every Range header they see to ranges. hold() arms a fresh latch that each response reads once
 * after its first chunk; release() or stop() opens it.
 */
package galrotix.kr.co.hsvideodownloader;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * A file server on 127.0.0.1 for the tests. It honours "Range: bytes=N-" and sends Content-Length,
 * except for the query "nolength"; the query "big" answers a 3 GB length and no body. While held, each response stops after its first 64 KB
 * until release() (at most 10 s).
 */
class TestServer {
    final byte[] body;
    final List<String> ranges = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    /**
     * Volatile because the test thread replaces it while server threads read it.
     */
    private volatile CountDownLatch gate;

    TestServer(int size) throws IOException {
        body = new byte[size];
        new Random(size).nextBytes(body);
        // Port 0 lets the OS pick a free port; url() reads the chosen one back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Daemon threads keep a response that is still held from stopping the JVM from exiting.
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        server.start();
    }

    String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    void hold() {
        gate = new CountDownLatch(1);
    }

    void release() {
        gate.countDown();
    }

    void stop() {
        if (gate != null) gate.countDown();
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (OutputStream out = exchange.getResponseBody()) {
            if ("nolength".equals(exchange.getRequestURI().getQuery())) {
                // A length of 0 makes HttpServer use chunked encoding, so the client gets no
                // Content-Length and only the first 1000 bytes.
                exchange.sendResponseHeaders(200, 0);
                out.write(body, 0, 1000);
                return;
            }
            if ("big".equals(exchange.getRequestURI().getQuery())) {
                // The declared length does not fit in an int, and nothing is written, so the
                // client sees the size and then a closed stream.
                exchange.sendResponseHeaders(200, 3_000_000_000L);
                return;
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            int start = 0;
            if (range != null) {
                ranges.add(range);
                // Assumes the open-ended form: the prefix and the trailing dash are cut off, so
                // "bytes=65536-" gives start 65536.
                start = Integer.parseInt(range.substring("bytes=".length(), range.length() - 1));
                // With a 200000-byte body and start 65536 this is "bytes 65536-199999/200000".
                exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (body.length - 1) + "/" + body.length);
            }
            // The length is the bytes still left: 200000 - 65536 = 134464 in the example above.
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - start);
            // At most 64 KB; a shorter remainder is sent whole, and the write after the hold then
            // writes zero bytes.
            int first = Math.min(64 * 1024, body.length - start);
            out.write(body, start, first);
            // Flushing pushes the first chunk to the client before the thread may block on the
            // latch.
            out.flush();
            // Reading gate once means a hold() made during this response does not change which
            // latch it waits on.
            CountDownLatch held = gate;
            // On the 10 s timeout the response stops short of its declared length.
            if (held != null && !held.await(10, TimeUnit.SECONDS)) return;
            out.write(body, start + first, body.length - start - first);
        } catch (IOException | InterruptedException e) {
            // the client went away, as a paused segment does
        } finally {
            // Closing in finally ends the exchange even when the write failed because the client
            // disconnected.
            exchange.close();
        }
    }
}
