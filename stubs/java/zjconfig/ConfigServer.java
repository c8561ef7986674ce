// Config server stand-in (package zjconfig): serves the ad plug-in's config, static, event and incentive requests on 127.0.0.1 from the data file zjconfig/apps.json (or the file the setting zjconfig.data names), and the networks' placeholder pictures.
package zjconfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One HTTP server for all four endpoint kinds. Requests are told apart by method and parameters, since
 * the plug-in's paths are not readable: a GET with "posid" asks for one placement, a GET with "appid" for
 * the app's whole config, any other GET for the static copy; a POST with "pm_type" and "trade_id" verifies a
 * reward, one with "pm_type" alone asks for a trade id, any other POST is an event.
 */
public final class ConfigServer {

    public static final String DATA = "zjconfig/apps.json";
    /** Setting naming another data file (a path) in place of DATA. */
    public static final String DATA_SETTING = "zjconfig.data";
    /** Written in the data where this server's own base URL belongs (e.g. a network's host list). */
    public static final String SELF = "{server}";
    /** Pictures served under this path, from the class path folder zjconfig/material/. */
    private static final String MATERIAL = "/material/";
    public static final int DEFAULT_PORT = 8790;

    private final JSONObject apps;
    private final HttpServer server;
    private final List<Map<String, String>> events = new CopyOnWriteArrayList<>();
    /** Trade ids handed out and not yet used, with the app they belong to. */
    private final Map<String, String> openTrades = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private ConfigServer(JSONObject apps, int port) throws IOException {
        this.apps = apps;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static ConfigServer start(int port) throws IOException {
        ConfigServer s = new ConfigServer(loadData(), port);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ConfigServer s = start(port);
        System.out.println("config server on " + s.baseUrl() + " serving apps " + s.apps.names());
    }

    static JSONObject loadData() throws IOException {
        String file = System.getProperty(DATA_SETTING);
        try (InputStream in = file != null ? new java.io.FileInputStream(file)
                : ConfigServer.class.getClassLoader().getResourceAsStream(DATA)) {
            if (in == null) {
                throw new IOException("missing " + DATA);
            }
            return new JSONObject(read(in)).getJSONObject("apps");
        } catch (JSONException e) {
            throw new IOException("bad " + (file != null ? file : DATA), e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Events posted so far, oldest first: the request's parameters plus "kind" (init or log). */
    public List<Map<String, String>> events() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (ex.getRequestURI().getPath().startsWith(MATERIAL)) {
                material(ex);
                return;
            }
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            String body;
            if ("POST".equals(ex.getRequestMethod())) {
                params.putAll(parse(read(ex.getRequestBody())));
                if (params.containsKey("pm_type") && params.containsKey("trade_id")) {
                    body = verifyReward(params);
                } else if (params.containsKey("pm_type")) {
                    body = tradeId(params);
                } else {
                    body = event(params);
                }
            } else if (params.containsKey("posid")) {
                body = placement(params.get("posid"));
            } else if (params.containsKey("appid")) {
                body = config(params.get("appid"), params.get("cfg_version"));
            } else {
                body = staticCopy(ex.getRequestURI().getPath());
            }
            reply(ex, 200, body);
        } catch (RuntimeException | JSONException e) {
            reply(ex, 500, String.valueOf(e));
        }
    }

    private String config(String appId, String clientVersion) throws JSONException {
        JSONObject app = apps.optJSONObject(String.valueOf(appId));
        if (app == null) {
            return status(404, "unknown appid");
        }
        String version = app.getString("version");
        JSONObject answer = new JSONObject();
        answer.put("version", version);
        // Same version as the client's copy: an empty cfg tells it to use that copy.
        answer.put("cfg", version.equals(clientVersion) ? new JSONObject() : cfg(app));
        return encrypted(answer.toString());
    }

    private String placement(String posId) throws JSONException {
        for (String appId : keys(apps)) {
            JSONArray placements = apps.getJSONObject(appId).getJSONArray("placements");
            for (int i = 0; i < placements.length(); i++) {
                JSONObject p = placements.getJSONObject(i);
                if (posId.equals(p.optString("zj_adID", p.optString("posid")))) {
                    return encrypted(withSelf(p.toString()));
                }
            }
        }
        return status(404, "unknown posid");
    }

    /** The app's config encrypted with the static key table, as "ciphertext::iv" in Base64. */
    private String staticCopy(String path) throws JSONException {
        String appId = null;
        for (String id : keys(apps)) {
            if (path.contains(id) || apps.length() == 1) {
                appId = id;
            }
        }
        if (appId == null) {
            return status(404, "unknown appid");
        }
        String iv = randomIv();
        String cipher = PluginKeys.encrypt(cfg(apps.getJSONObject(appId)).toString(),
                PluginKeys.longKey("getLongTableJ"), iv);
        return java.util.Base64.getEncoder().encodeToString((cipher + "::" + iv).getBytes(StandardCharsets.UTF_8));
    }

    /** The data's SELF marks replaced by this server's base URL (without its last slash). */
    private String withSelf(String json) {
        String base = baseUrl();
        return json.replace(SELF, base.substring(0, base.length() - 1));
    }

    /** A picture or page from zjconfig/material/, or 404. */
    private void material(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(MATERIAL.length());
        InputStream in = name.contains("..") ? null
                : ConfigServer.class.getClassLoader().getResourceAsStream("zjconfig/material/" + name);
        if (in == null) {
            reply(ex, 404, status(404, "no such picture"));
            return;
        }
        byte[] bytes;
        try (InputStream picture = in) {
            bytes = picture.readAllBytes();
        }
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The plug-in's cfg object: networks and placements under the key names its key tables give. */
    private JSONObject cfg(JSONObject app) throws JSONException {
        JSONObject cfg = new JSONObject();
        cfg.put(PluginKeys.intKey("getIntTableK"), new JSONArray(withSelf(app.getJSONArray("networks").toString())));
        cfg.put(PluginKeys.intKey("getShortKeyTable"), new JSONArray(withSelf(app.getJSONArray("placements").toString())));
        return cfg;
    }

    private String event(Map<String, String> params) {
        Map<String, String> event = new LinkedHashMap<>(params);
        event.put("kind", params.containsKey("sign") ? "log" : "init");
        events.add(event);
        System.out.println("[config server] " + describe(event));
        return status(200, "ok");
    }

    /** One line for an event: its kind and the fields that tell what happened. */
    public static String describe(Map<String, String> event) {
        StringBuilder sb = new StringBuilder(String.valueOf(event.get("kind")));
        for (String key : new String[]{"event", "posid", "adn_pos", "pm_id", "trade_id", "valid"}) {
            String value = event.get(key);
            if (value != null && !value.isEmpty()) {
                sb.append(' ').append(key).append('=').append(value);
            }
        }
        return sb.toString();
    }

    private String tradeId(Map<String, String> params) throws JSONException {
        String appId = params.get("appid");
        if (!apps.has(String.valueOf(appId)) || !signed(appId, params.get("sign"))) {
            return status(403, "bad sign");
        }
        String tradeId = UUID.randomUUID().toString();
        openTrades.put(tradeId, appId);
        JSONObject data = new JSONObject().put("trade_id", tradeId);
        return new JSONObject().put("code", 200).put("data", data).toString();
    }

    /** Valid once per trade id, and only with the signature over that trade id. */
    private String verifyReward(Map<String, String> params) throws JSONException {
        String tradeId = params.get("trade_id");
        boolean valid = signed(tradeId, params.get("sign"))
                && params.get("appid") != null && params.get("appid").equals(openTrades.remove(tradeId));
        Map<String, String> event = new LinkedHashMap<>(params);
        event.put("kind", "reward");
        event.put("valid", String.valueOf(valid));
        events.add(event);
        System.out.println("[config server] " + describe(event));
        JSONObject data = new JSONObject().put("isValid", valid);
        return new JSONObject().put("code", 200).put("data", data).toString();
    }

    private static boolean signed(String value, String sign) {
        return value != null && sign != null
                && sign.equals(PluginKeys.sha256Hex(value + PluginKeys.longKey("getLongTableO")));
    }

    /** {code:200, data: URL-encoded ciphertext under the plug-in's default key table}. */
    private static String encrypted(String json) throws JSONException {
        String key = PluginKeys.longKey("getLongTable");
        String iv = PluginKeys.longKeyRange("getLongTable", 0, 16);
        String data = URLEncoder.encode(PluginKeys.encrypt(json, key, iv), StandardCharsets.UTF_8);
        return new JSONObject().put("code", 200).put("data", data).toString();
    }

    private static String status(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomIv() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append((char) ('a' + random.nextInt(26)));
        }
        return sb.toString();
    }

    private static List<String> keys(JSONObject o) {
        List<String> out = new ArrayList<>();
        o.keys().forEachRemaining(out::add);
        return out;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> out = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return out;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
