// Stand-in for the reader component's licence service (in no part): it refuses every licence and usage request (HTTP 403, empty body).
package licenseserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

public final class LicenseServer {

    public static final int DEFAULT_PORT = 8765;

    private final HttpServer server;

    private final AtomicInteger refused = new AtomicInteger();

    private LicenseServer(HttpServer server) {
        this.server = server;
    }

    /** Listens on localhost (this machine); port 0 picks a free port. */
    public static LicenseServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        LicenseServer licenseServer = new LicenseServer(http);
        http.createContext("/", licenseServer::refuse);
        http.start();
        return licenseServer;
    }

    private void refuse(HttpExchange exchange) throws IOException {
        try (InputStream body = exchange.getRequestBody()) {
            body.readAllBytes();
        }
        refused.incrementAndGet();
        exchange.sendResponseHeaders(403, -1);
        exchange.close();
    }

    /** Base URL for the component's "tbs.license.server" setting. */
    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** Requests refused so far. */
    public int refusedCount() {
        return refused.get();
    }

    public void stop() {
        server.stop(0);
    }

    /** Port: the first argument, else the system property "license.port", else 8765. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("license.port", DEFAULT_PORT);
        LicenseServer server = start(port);
        System.out.println("licence server stand-in refusing at " + server.baseUrl());
    }
}
