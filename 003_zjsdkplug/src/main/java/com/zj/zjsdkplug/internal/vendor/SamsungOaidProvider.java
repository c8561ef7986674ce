package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zj.zjsdkplug.internal.deviceid.SamsungIdProxy;
import com.zj.zjsdkplug.internal.oaid3.OaidRemoteProxy;

/**
 * Samsung devices: the device-id service (SamsungIdProxy).
 */
public class SamsungOaidProvider extends BinderOaidProvider {

    public SamsungOaidProvider(Context context) {
        super(context, "com.samsung.android.deviceidservice");
    }

    @Override
    public String getProviderName() {
        return "Samsung";
    }

    @Override
    public Intent createIntent() {
        // Named by component instead of action; setClassName alone makes the intent explicit.
        Intent intent = new Intent();
        intent.setClassName(packageName, "com.samsung.android.deviceidservice.DeviceIdService");
        return intent;
    }

    @Override
    public OaidRemoteProxy createProxy(IBinder binder) {
        return new SamsungIdProxy(binder);
    }
}
