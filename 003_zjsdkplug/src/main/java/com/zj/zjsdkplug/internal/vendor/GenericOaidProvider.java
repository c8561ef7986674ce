package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zj.zjsdkplug.internal.deviceid.GoogleAdIdProxy;
import com.zj.zjsdkplug.internal.oaid3.OaidRemoteProxy;

/**
 * Devices with Google Play services: the advertising id (GoogleAdIdProxy), tried first when no vendor
 * provider fits.
 */
public class GenericOaidProvider extends BinderOaidProvider {

    /**
     * Bound in the Google Play services package, which hosts the advertising id service.
     */
    public GenericOaidProvider(Context context) {
        super(context, "com.google.android.gms");
    }

    @Override
    public String getProviderName() {
        return "Generic";
    }

    @Override
    public Intent createIntent() {
        // The Play services action is pinned to that package so the intent is explicit, as service
        // binding requires.
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage(packageName);
        return intent;
    }

    @Override
    public OaidRemoteProxy createProxy(IBinder binder) {
        return new GoogleAdIdProxy(binder);
    }
}
