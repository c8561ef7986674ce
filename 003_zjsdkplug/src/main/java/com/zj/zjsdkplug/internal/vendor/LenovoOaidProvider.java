package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zj.zjsdkplug.internal.deviceid.ZuiIdProxy;
import com.zj.zjsdkplug.internal.oaid3.OaidRemoteProxy;

/**
 * Lenovo (ZUI) devices: the device-id service (ZuiIdProxy).
 */
public class LenovoOaidProvider extends BinderOaidProvider {

    public LenovoOaidProvider(Context context) {
        super(context, "com.zui.deviceidservice");
    }

    @Override
    public String getProviderName() {
        return "Lenovo";
    }

    @Override
    public Intent createIntent() {
        // Named by component instead of action; setClassName alone makes the intent explicit.
        Intent intent = new Intent();
        intent.setClassName(packageName, "com.zui.deviceidservice.DeviceidService");
        return intent;
    }

    @Override
    public OaidRemoteProxy createProxy(IBinder binder) {
        return new ZuiIdProxy(binder);
    }
}
