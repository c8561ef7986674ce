// Stand-in for the ad network SDK of network 10 (com.ipd.dsp, not served): init settings and their builder.
package com.ipd.dsp;

import java.util.ArrayList;
import java.util.List;

public final class DspConfig {

    public final String appId;
    public final boolean debug;
    public final boolean personalRecommend;
    public final boolean programmaticRecommend;
    public final String wxOpenId;
    public final List<String> hosts;
    public final DspCustomController customController;
    public final DspInitCallback initCallback;

    private DspConfig(Builder b) {
        this.appId = b.appId;
        this.debug = b.debug;
        this.personalRecommend = b.personalRecommend;
        this.programmaticRecommend = b.programmaticRecommend;
        this.wxOpenId = b.wxOpenId;
        this.hosts = b.hosts;
        this.customController = b.customController;
        this.initCallback = b.initCallback;
    }

    public interface DspInitCallback {
        void onSuccess();

        void onFail(int code, String msg);
    }

    public static final class Builder {
        private String appId;
        private boolean debug;
        private boolean personalRecommend = true;
        private boolean programmaticRecommend = true;
        private String wxOpenId;
        private List<String> hosts = new ArrayList<>();
        private DspCustomController customController;
        private DspInitCallback initCallback;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder personalRecommend(boolean enabled) {
            this.personalRecommend = enabled;
            return this;
        }

        public Builder programmaticRecommend(boolean enabled) {
            this.programmaticRecommend = enabled;
            return this;
        }

        public Builder wxOpenId(String wxOpenId) {
            this.wxOpenId = wxOpenId;
            return this;
        }

        public Builder hosts(List<String> hosts) {
            this.hosts = new ArrayList<>(hosts);
            return this;
        }

        public Builder customController(DspCustomController controller) {
            this.customController = controller;
            return this;
        }

        public Builder initCallback(DspInitCallback callback) {
            this.initCallback = callback;
            return this;
        }

        public DspConfig build() {
            return new DspConfig(this);
        }
    }
}
