package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zj.zjsdkplug.internal.deviceid.IdsSupplierProxy;
import com.zj.zjsdkplug.internal.oaid3.OaidRemoteProxy;

/**
 * Freeme ROMs: the system ids supplier service (IdsSupplierProxy).
 */
public class FreemeOaidProvider extends BinderOaidProvider {

    /**
     * Bound in the "com.android.creator" package, which PrizeOaidProvider also binds with the same
     * action and proxy.
     */
    public FreemeOaidProvider(Context context) {
        super(context, "com.android.creator");
    }

    @Override
    public String getProviderName() {
        return "Freeme";
    }

    @Override
    public Intent createIntent() {
        // Pinned to the package so the service intent is explicit, since recent Android rejects
        // binding through an implicit service intent.
        Intent intent = new Intent("android.service.action.msa");
        intent.setPackage(packageName);
        return intent;
    }

    @Override
    public OaidRemoteProxy createProxy(IBinder binder) {
        return new IdsSupplierProxy(binder);
    }
}
