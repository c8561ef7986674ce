// Stand-in for the ad network SDK of network 10 (com.ipd.dsp, not served): a Banner ad request.
package com.ipd.dsp.request;

public class DspBannerAdRequest extends DspAdRequest {

    public DspBannerAdRequest(String posId) {
        super(posId);
    }
}
