// Stand-in for the ad network SDK of network 10 (com.ipd.dsp, not served): a NativeExpress ad request.
package com.ipd.dsp.request;

public class DspNativeExpressAdRequest extends DspAdRequest {

    public DspNativeExpressAdRequest(String posId) {
        super(posId);
    }
}
