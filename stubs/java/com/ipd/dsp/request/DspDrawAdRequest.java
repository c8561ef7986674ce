// Stand-in for the ad network SDK of network 10 (com.ipd.dsp, not served): a Draw ad request.
package com.ipd.dsp.request;

public class DspDrawAdRequest extends DspAdRequest {

    public DspDrawAdRequest(String posId) {
        super(posId);
    }
}
