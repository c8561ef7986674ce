// Stand-in for the crash/update SDK's app-check server (Constants.checkUrl): serves over HTTP on 127.0.0.1 and refuses every check, as the SDK has no API key.
package pgyerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** The app finds it through the setting `bdgk.host.www.lantevan.com` (the host of the check URL). */
public final class PgyerCheckServer {
    private final HttpServer server;
    private final AtomicInteger refused = new AtomicInteger();

    private PgyerCheckServer(HttpServer server) {
        this.server = server;
    }

    /** Listens on 127.0.0.1; port 0 picks a free port. */
    public static PgyerCheckServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        PgyerCheckServer checkServer = new PgyerCheckServer(http);
        http.createContext("/", checkServer::answer);
        http.start();
        return checkServer;
    }

    /** A form post (_api_key, appKey, ...): the JSON reply, always a refusal. */
    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) form.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
        }
        byte[] reply = check(form).getBytes(StandardCharsets.UTF_8);
        refused.incrementAndGet();
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    private static String check(Map<String, String> form) {
        JSONObject reply = new JSONObject();
        try {
            String key = form.get("_api_key");
            if (key == null || key.isEmpty()) {
                reply.put("code", 1001).put("message", "_api_key not found");
            } else {
                reply.put("code", 1002).put("message", "_api_key is invalid");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return reply.toString();
    }

    /** The server the app's `bdgk.host.www.lantevan.com` setting should hold. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Checks refused so far. */
    public int refusedCount() {
        return refused.get();
    }

    public void stop() {
        server.stop(0);
    }

    /** Port: the first argument, else 8370. */
    public static void main(String[] args) throws IOException {
        PgyerCheckServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8370);
        System.out.println("app-check server stand-in refusing at " + server.baseUrl());
    }
}
