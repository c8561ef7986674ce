// Stand-in for the ad network SDK of network 10 (com.ipd.dsp, not served): a Splash ad request.
package com.ipd.dsp.request;

public class DspSplashAdRequest extends DspAdRequest {

    public int fetchTimeOut = 5;

    public DspSplashAdRequest(String posId) {
        super(posId);
    }

    public void setFetchTimeOut(int seconds) {
        this.fetchTimeOut = seconds;
    }
}
