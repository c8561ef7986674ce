// Stand-in for the ad network SDK of network 10 (com.ipd.dsp, not served): a Native ad request.
package com.ipd.dsp.request;

public class DspNativeAdRequest extends DspAdRequest {

    public DspNativeAdRequest(String posId) {
        super(posId);
    }
}
