// Stand-in for the ad network SDK of network 10 (com.ipd.dsp, not served): a Interstitial ad request.
package com.ipd.dsp.request;

public class DspInterstitialAdRequest extends DspAdRequest {

    public boolean clickToClose;

    public DspInterstitialAdRequest(String posId) {
        super(posId);
    }

    public void isClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }
}
