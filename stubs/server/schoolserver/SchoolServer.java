// Stand-in for the school's server: a loopback HTTP server with a SOCKS5 front, answering the app's calls.
package schoolserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's fixed addresses (203.0.113.10:6080 /api, :6081 /upload, 203.0.113.1:6080) are reached through the JVM's
 * SOCKS proxy settings; the SOCKS front answers every CONNECT itself and hands the stream to one HTTP handler.
 */
public class SchoolServer {

    /** Set once the server runs; shared by every class loader of the JVM (Robolectric sandboxes each load this class). */
    private static final String PORT_PROPERTY = "schoolserver.httpPort";

    private static HttpServer http;
    private static SocksFront socks;

    /** Starts the HTTP server and the SOCKS5 front on 127.0.0.1:socksPort; a second call does nothing. */
    public static synchronized void start(final int socksPort) {
        if (System.getProperty(PORT_PROPERTY) != null) {
            return;
        }
        final Exception[] failure = new Exception[1];
        // Threads inherit daemon status, so the server's own dispatcher thread is made from a daemon thread.
        Thread boot = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Store.get();
                    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
                    http.createContext("/", new Handler());
                    http.setExecutor(daemonPool());
                    http.start();
                    socks = new SocksFront(socksPort, http.getAddress().getPort());
                    socks.start();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        }, "school-server-boot");
        boot.setDaemon(true);
        boot.start();
        try {
            boot.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            if (http != null) {
                http.stop(0);
            }
            throw new IllegalStateException("school server stand-in could not start", failure[0]);
        }
        System.setProperty(PORT_PROPERTY, String.valueOf(http.getAddress().getPort()));
    }

    /** Reloads the store from the seed file, dropping everything stored since. */
    public static void reset() {
        String port = System.getProperty(PORT_PROPERTY);
        if (port == null) {
            Store.get().reset();
            return;
        }
        // The serving store may belong to another class loader: the running server resets its own.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/reset")
                    .openConnection(Proxy.NO_PROXY);
            c.getResponseCode();
            c.getInputStream().close();
        } catch (IOException e) {
            throw new IllegalStateException("school server stand-in could not reset", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("School server stand-in: SOCKS5 on 127.0.0.1:" + port + " (HTTP on 127.0.0.1:"
                + http.getAddress().getPort() + "); run the app with -DsocksProxyHost=127.0.0.1 -DsocksProxyPort=" + port);
        new CountDownLatch(1).await();
    }

    static ExecutorService daemonPool() {
        return Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "school-server");
            t.setDaemon(true);
            return t;
        });
    }

    /** Serves /api/<name> and /upload/<path> for any host and port, and /reset for reset(). */
    static class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                String path = ex.getRequestURI().getPath();
                if (path.startsWith("/api/")) {
                    String answer = Store.get().api(path.substring(5), Request.read(ex));
                    if (answer == null) {
                        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(ex, 200, "application/json;charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
                    }
                } else if (path.equals("/reset")) {
                    Store.get().reset();
                    send(ex, 200, "text/plain", "reset".getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/upload/")) {
                    byte[] file = Store.get().file(path.substring(8));
                    if (file == null) {
                        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(ex, 200, Store.contentType(path), file);
                    }
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        }

        private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
            ex.getResponseHeaders().set("Content-Type", type);
            if ("HEAD".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(code, -1);
                return;
            }
            ex.sendResponseHeaders(code, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
