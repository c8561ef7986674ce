// Stand-in for the ad network SDK of network 10 (com.ipd.dsp, not served): a RewardVideo ad request.
package com.ipd.dsp.request;

public class DspRewardVideoAdRequest extends DspAdRequest {

    public String rewardExtra;

    public DspRewardVideoAdRequest(String posId) {
        super(posId);
    }

    public void setRewardExtra(String rewardExtra) {
        this.rewardExtra = rewardExtra;
    }
}
