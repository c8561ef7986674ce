package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;
import android.net.Uri;

/**
 * Meizu (Flyme) devices: the open-id content provider, asked for "oaid".
 */
public class MeizuOaidProvider extends ProviderOaidProvider {

    public MeizuOaidProvider(Context context) {
        super(context, "com.meizu.flyme.openidsdk");
    }

    @Override
    public String getProviderName() {
        return "Meizu";
    }

    @Override
    public String getOAID() {
        // "oaid" goes in as a selection argument with no selection string; the answer is the
        // "value" column of the first row, or null.
        return queryValue(Uri.parse("content://" + authority + "/"), new String[]{"oaid"});
    }
}
