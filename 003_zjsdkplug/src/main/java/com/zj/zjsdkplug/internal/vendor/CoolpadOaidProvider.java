package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zj.zjsdkplug.internal.deviceid.CoolpadIdProxy;
import com.zj.zjsdkplug.internal.oaid3.OaidRemoteProxy;

/**
 * Coolpad devices: the device-id service (CoolpadIdProxy), asked with the app's package name.
 */
public class CoolpadOaidProvider extends BinderOaidProvider {

    public CoolpadOaidProvider(Context context) {
        super(context, "com.coolpad.deviceidsupport");
    }

    @Override
    public String getProviderName() {
        return "Coolpad";
    }

    @Override
    public Intent createIntent() {
        // There is no action here. The explicit component alone picks the service.
        Intent intent = new Intent();
        intent.setClassName(packageName, "com.coolpad.deviceidsupport.DeviceIdService");
        return intent;
    }

    @Override
    public OaidRemoteProxy createProxy(IBinder binder) {
        // The service is asked for this app's id, so the proxy gets the app's package name.
        return new CoolpadIdProxy(binder, context.getPackageName());
    }
}
