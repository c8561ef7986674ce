package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zj.zjsdkplug.internal.deviceid.AsusIdProxy;
import com.zj.zjsdkplug.internal.oaid3.OaidRemoteProxy;

/**
 * Asus devices: the supplementary device-id service (AsusIdProxy).
 */
public class AsusOaidProvider extends BinderOaidProvider {

    public AsusOaidProvider(Context context) {
        // isSupported checks this package, and the service's component is resolved in it.
        super(context, "com.asus.msa.SupplementaryDID");
    }

    @Override
    public String getProviderName() {
        return "Asus";
    }

    @Override
    public Intent createIntent() {
        // The service is bound by explicit action and class name.
        Intent intent = new Intent("com.asus.msa.action.ACCESS_DID");
        intent.setClassName(packageName, "com.asus.msa.SupplementaryDID.SupplementaryDIDService");
        return intent;
    }

    @Override
    public OaidRemoteProxy createProxy(IBinder binder) {
        return new AsusIdProxy(binder);
    }
}
