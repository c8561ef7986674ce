package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zj.zjsdkplug.internal.deviceid.OpenDeviceIdProxy;
import com.zj.zjsdkplug.internal.oaid3.OaidRemoteProxy;

/**
 * Huawei devices: the open device identifier service of the HMS core (OpenDeviceIdProxy).
 */
public class HuaweiOaidProvider extends BinderOaidProvider {

    public HuaweiOaidProvider(Context context) {
        // The default package is the HMS core; subclasses pass their own through the two-argument
        // constructor.
        this(context, "com.huawei.hwid");
    }

    /**
     * Lets another package serving the same action reuse the intent and proxy, as Honor does.
     */
    public HuaweiOaidProvider(Context context, String packageName) {
        super(context, packageName);
    }

    @Override
    public String getProviderName() {
        return "Huawei";
    }

    @Override
    public Intent createIntent() {
        // Pinned to packageName, so each subclass binds only its own package.
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        intent.setPackage(packageName);
        return intent;
    }

    @Override
    public OaidRemoteProxy createProxy(IBinder binder) {
        return new OpenDeviceIdProxy(binder);
    }
}
