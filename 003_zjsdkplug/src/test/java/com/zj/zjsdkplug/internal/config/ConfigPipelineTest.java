package com.zj.zjsdkplug.internal.config;

import android.app.Application;

import androidx.annotation.NonNull;

import com.sun.net.httpserver.HttpServer;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.PlugTestSupport;
import com.zj.zjsdkplug.internal.ad.AdLoader;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.api.BaseRequest;
import com.zj.zjsdkplug.internal.config2.ConfigStore;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.config3.PlatformConfig;
import com.zj.zjsdkplug.internal.endpoint.FallbackEndpointPool;
import com.zj.zjsdkplug.internal.log.AesCrypto;
import com.zj.zjsdkplug.internal.net.callback.ResponseCallback;
import com.zj.zjsdkplug.internal.sdk.AdContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import zjconfig.PluginKeys;

import static org.junit.Assert.assertEquals;

/**
 * Init fetches the encrypted config, decrypts it with the plug-in's keys, and builds the network
 * and placement tables that every load is checked against.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigPipelineTest {
    HttpServer server;
    Boolean initOk;
    /** Keeps the init answer in initOk. */
    final ZjSdk.ZjSdkInitListener recordInit = new ZjSdk.ZjSdkInitListener() {
        @Override
        public void initSuccess() {
            initOk = true;
        }

        @Override
        public void initFail(int code, String msg) {
            initOk = false;
        }
    };
    Integer error;

    /** The config as the server sends it: {code, data}, data = encrypted {version, cfg}. */
    static String configReply() throws Exception {
        JSONObject network = new JSONObject()
                .put("appId", "dsp-app").put("platform", "zj").put("appKey", "dsp-key").put("can_init", 0);
        JSONObject tier = new JSONObject().put("adId", "dsp-splash-1").put("platform", "zj").put("pd_price", 2.5);
        JSONObject splash = new JSONObject().put("zj_adID", "pos-splash").put("type", "splashAd")
                .put("items_pd", new JSONArray().put(new JSONObject()
                        .put("pd_price", 1).put("show_genre", 1).put("timeout", 0)
                        .put("tiers", new JSONArray().put(tier))));
        JSONObject cfg = new JSONObject()
                .put(AesCrypto.intsToString(AesCrypto.getIntTableK()), new JSONArray().put(network))
                .put(AesCrypto.intsToString(AesCrypto.getShortKeyTable()), new JSONArray().put(splash));
        String plain = new JSONObject().put("version", "v1").put("cfg", cfg).toString();
        String data = encrypt(plain);
        return new JSONObject().put("code", 200).put("data", URLEncoder.encode(data, "utf-8")).toString();
    }

    /** Encrypts as the config server stand-in does, under the key and IV the plug-in decrypts the config with. */
    static String encrypt(String plain) {
        return PluginKeys.encrypt(plain, PluginKeys.longKey("getLongTable"), PluginKeys.longKeyRange("getLongTable", 0, 16));
    }

    @Before
    public void setUp() throws Exception {
        PlugTestSupport.initPlugin("app-config");
        AdContext.AppSettingsHolder.instance.initSucceeded = false;
        final String config = configReply();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String body = exchange.getRequestURI().getPath().startsWith("/config/")
                    ? (query != null && query.contains("posid=") ? "{\"code\":404,\"msg\":\"none\"}" : config)
                    : "{}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(FallbackEndpointPool.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        com.zj.zjsdkplug.internal.endpoint.ConfigEndpoint.ConfigEndpointHolder.INSTANCE.reset();
        com.zj.zjsdkplug.internal.endpoint.EventEndpoint.EventEndpointHolder.INSTANCE.reset();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    AdLoader loader(String posId, int type) {
        return new AdLoader(posId, type) {
            @Override
            public void onError(int errorCode, @NonNull String errorMessage) {
                error = errorCode;
            }

            @Override
            public AbstractAdLoader requestAd(AdStrategy strategy, AdRequestHandler handler) {
                return null;
            }

            @Override
            public void onAdsLoaded(@NonNull List<AdUnit> dataList) {
            }
        };
    }

    @Test
    public void initLoadsTheServedConfigAndChecksPlacements() throws Exception {
        AdContext.AppSettingsHolder.ContextProvider.init(RuntimeEnvironment.getApplication(), new ConfigStore("app-config"), recordInit);
        PlugTestSupport.idleUntil(() -> initOk != null);

        ConfigManager manager = ConfigManager.ConfigInstanceHolder.INSTANCE;
        assertEquals("dsp-key", manager.getCache().getConfig(10).appId);
        PlatformConfig splash = manager.checkAd(0, "pos-splash").second;
        assertEquals(1, splash.groups.size());
        AdStrategy tier = splash.groups.get(0).strategies.get(0);
        assertEquals("dsp-splash-1", tier.placement);
        assertEquals(10, tier.adType);

        loader("pos-splash", 1).load();
        PlugTestSupport.idleUntil(() -> error != null);
        assertEquals(Integer.valueOf(991002), error);
    }

    @Test
    public void aPostWithoutParamsIsSentAndAnswered() throws Exception {
        final String[] reply = new String[1];
        new BaseRequest<String>("", BaseRequest.METHOD_POST, "http://127.0.0.1:" + server.getAddress().getPort() + "/event",
                null, 1, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                reply[0] = result;
            }
        }, false) {
            @Override
            public String parseResponse(String response) {
                return response;
            }
        }.run();
        PlugTestSupport.idleUntil(() -> reply[0] != null);
        assertEquals("{}", reply[0]);
    }

    @Test
    public void anAdAskedForWhileInitWaitsLeavesTheInitItsAnswer() throws Exception {
        new ConfigStore("app-config").save();
        AdContext.AppSettingsHolder.ContextProvider.init(RuntimeEnvironment.getApplication(), new ConfigStore("app-config"), recordInit);
        AdContext.AppSettingsHolder.ContextProvider.runWhenReady((code, message) -> null);
        PlugTestSupport.idleUntil(() -> initOk != null);
        assertEquals(Boolean.TRUE, initOk);
    }
}
