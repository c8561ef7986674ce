// Plain stand-in for the GDT (com.qq.e) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.qq.e.ads.nativ;

import android.content.Context;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import java.util.List;

/** An express (template) feed request; the stand-in has no ad network behind it, so a load ends in onNoAD. */
public class NativeExpressAD {
    final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    /**
     * Count ignored; reports no ad before returning, unlike the real SDK.
     */
    public void loadAD(int count) {
        listener.onNoAD(AdError.NO_AD);
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }
}
