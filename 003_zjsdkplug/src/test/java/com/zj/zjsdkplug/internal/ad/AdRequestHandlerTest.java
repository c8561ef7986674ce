package com.zj.zjsdkplug.internal.ad;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.zj.zjsdkplug.internal.PlugTestSupport;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.config3.AdGroup;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.config3.PlatformConfig;
import com.zj.zjsdkplug.internal.fullscreen2.FullScreenVideoLoader;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.splash4.SplashAdLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Which fill a request delivers: the head-bid round against the waterfall groups, by price.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdRequestHandlerTest {

    /** Price each source answers with, in cents; a negative price is a failure. */
    final Map<String, Integer> prices = new HashMap<>();
    final List<String> asked = new CopyOnWriteArrayList<>();
    String delivered;
    Integer error;

    @Before
    public void setUp() {
        PlugTestSupport.initPlugin("app-auction");
    }

    static AdStrategy source(String placement, boolean headBid, float ecpm) {
        AdStrategy strategy = new AdStrategy();
        strategy.placement = placement;
        strategy.adType = 10;
        strategy.ecpm = ecpm;
        if (headBid) {
            strategy.setPreloaded(true);
        }
        return strategy;
    }

    static AdGroup group(float weight, AdStrategy... tiers) {
        AdGroup group = new AdGroup();
        group.weight = weight;
        Collections.addAll(group.strategies, tiers);
        return group;
    }

    String run(LinkedList<AdStrategy> headBids, AdGroup... groups) throws Exception {
        PlatformConfig pc = new PlatformConfig();
        pc.key = "auction-pos";
        pc.type = 0;
        pc.strategies = headBids;
        pc.groups = new LinkedList<>();
        Collections.addAll(pc.groups, groups);
        AdLoader loader = new AdLoader("auction-pos", 0) {
            @Override
            public void onError(int errorCode, @NonNull String errorMessage) {
                error = errorCode;
            }

            @Override
            public AbstractAdLoader requestAd(AdStrategy strategy, AdRequestHandler handler) {
                Integer price = prices.get(strategy.placement);
                // a source without a price has no loader, as a network whose SDK is missing
                return price == null ? null : new Source(handler, strategy, price);
            }

            @Override
            public void onAdsLoaded(@NonNull List<AdUnit> dataList) {
                delivered = dataList.get(0).config.placement;
            }
        };
        loader.startRequest(pc);
        PlugTestSupport.idleUntil(() -> delivered != null || error != null);
        return delivered;
    }

    @Test
    public void headBidAgainstWaterfallByPrice() throws Exception {
        // a head bid of 5.00 beats a waterfall fill of 3.00
        prices.put("hb", 500);
        prices.put("wf", 0);
        LinkedList<AdStrategy> hb = new LinkedList<>();
        hb.add(source("hb", true, 0));
        assertEquals("hb", run(hb, group(1f, source("wf", false, 3f))));

        // and loses to one of 6.00
        delivered = null;
        asked.clear();
        hb = new LinkedList<>();
        hb.add(source("hb", true, 0));
        assertEquals("wf", run(hb, group(1f, source("wf", false, 6f))));
    }

    @Test
    public void headBidAloneWaitsForABetterGroup() throws Exception {
        // the first group fails; the head bid (2.00) is below the next group's 4.00, so that
        // group is asked, and its fill of 4.50 wins
        prices.put("hb", 200);
        prices.put("wf1", -1);
        prices.put("wf2", 0);
        LinkedList<AdStrategy> hb = new LinkedList<>();
        hb.add(source("hb", true, 0));
        assertEquals("wf2", run(hb, group(1f, source("wf1", false, 9f)), group(4f, source("wf2", false, 4.5f))));

        // a head bid of 5.00 is taken without asking that group
        delivered = null;
        asked.clear();
        prices.put("hb", 500);
        hb = new LinkedList<>();
        hb.add(source("hb", true, 0));
        assertEquals("hb", run(hb, group(1f, source("wf1", false, 9f)), group(4f, source("wf2", false, 4.5f))));
        assertFalse(asked.contains("wf2"));
    }

    @Test
    public void aRequestWithNothingLeftToAskEndsInAnError() throws Exception {
        // the only head bid has no loader and there is no group: the request ends in 992003
        LinkedList<AdStrategy> hb = new LinkedList<>();
        hb.add(source("hb", true, 0));
        assertNull(run(hb));
        assertEquals(Integer.valueOf(992003), error);

        // and so does a slot with neither head bids nor groups
        error = null;
        assertNull(run(new LinkedList<>()));
        assertEquals(Integer.valueOf(992003), error);
    }

    /** A handler for one splash placement that records the error codes posted to it. */
    static AdRequestHandler recording(final List<Integer> errors) {
        PlatformConfig pc = new PlatformConfig();
        pc.key = "one-pos";
        AdLoader callback = new AdLoader("one-pos", 0) {
            @Override
            public void onError(int errorCode, @NonNull String errorMessage) {
            }

            @Override
            public AbstractAdLoader requestAd(AdStrategy strategy, AdRequestHandler handler) {
                return null;
            }

            @Override
            public void onAdsLoaded(@NonNull List<AdUnit> dataList) {
            }
        };
        return new AdRequestHandler(Looper.getMainLooper(), callback, pc) {
            @Override
            public void postError(AdStrategy request, int code, String message) {
                errors.add(code);
            }
        };
    }

    @Test
    public void aFilledSplashIsNotAlsoReportedAsFailed() {
        // the network returns one splash ad: it is kept and no error follows it
        List<Integer> errors = new ArrayList<>();
        SplashAdLoader loader = new SplashAdLoader(null, recording(errors), source("tanx-splash", false, 1f), null);
        loader.onLoaded(Collections.singletonList((ITanxSplashExpressAd) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ITanxSplashExpressAd.class}, (proxy, method, args) -> null)));
        assertEquals(1, loader.items.size());
        assertEquals(Collections.emptyList(), errors);
    }

    @Test
    public void aLoadCallbackAfterAFailureIsIgnored() {
        // the network reports a failure, then a load: only the failure is passed on
        List<Integer> errors = new ArrayList<>();
        FullScreenVideoLoader loader = new FullScreenVideoLoader(null, recording(errors), source("fs-video", false, 1f), null);
        FullScreenVideoLoader.LoadListener listener = loader.createListener();
        listener.onAdFailedToLoad(40004);
        listener.onAdLoaded();
        assertEquals(Collections.singletonList(40004), errors);
    }

    /** A network source answering at once with one ad, or with an error. */
    class Source extends AbstractAdLoader {
        final int price;

        Source(AdRequestHandler handler, AdStrategy strategy, int price) {
            super(handler, strategy, new AdRequestParams(1));
            this.price = price;
        }

        @Override
        public void load2() {
            asked.add(requestConfig.placement);
            if (price < 0) {
                reportError(40004, "no ad");
            } else {
                addItem(new AdUnit(this, new Ad(price)));
            }
        }
    }

    static class Ad implements AdResponseHandler {
        final int price;

        Ad(int price) {
            this.price = price;
        }

        @Override
        public void dispatchEvent(boolean success, @NonNull BidResult result) {
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public BidInfo getMetadata() {
            return null;
        }

        @Override
        public int getEcpm2() {
            return price;
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void reportError(int i, int errorCode, String errorMessage, Object details) {
        }

        @Override
        public void onItemLoaded(AdUnit adUnit) {
        }
    }
}
