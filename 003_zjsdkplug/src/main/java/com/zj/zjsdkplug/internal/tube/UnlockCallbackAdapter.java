/*
 * Adapts the public ZJTubeAdUnlockCallback to the DJX unlock flow by handing the stored id, the
 * SDK's UnlockCallback and the result to DramaUnlockListener.sendConfirm.
 */
package com.zj.zjsdkplug.internal.tube;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdUnlockCallback;

public class UnlockCallbackAdapter implements ZJTubeAdUnlockCallback {
    public final long id;
    public final DramaUnlockListener unlockListener;
    public final IDJXDramaUnlockListener.UnlockCallback unlockCallback;

    public UnlockCallbackAdapter(DramaUnlockListener unlockListener, long id, IDJXDramaUnlockListener.UnlockCallback unlockCallback) {
        this.unlockListener = unlockListener;
        this.id = id;
        this.unlockCallback = unlockCallback;
    }

    @Override
    public void callback(boolean success) {
        // The id and SDK callback pass through unchanged; only the success flag comes from the
        // caller.
        unlockListener.sendConfirm(id, unlockCallback, success);
    }

}
