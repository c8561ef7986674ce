// Plain stand-in for the MSA OAID SDK (com.bun.miitmdid, not served by any registry): no identifier service behind
// it, so it answers as a device without the service does: not supported, no supplier.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /** The result code of an init on a device without the identifier service. */
    public static final int NOT_SUPPORTED = -1;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return NOT_SUPPORTED;
    }
}
