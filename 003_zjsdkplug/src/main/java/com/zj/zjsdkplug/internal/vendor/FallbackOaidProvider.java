package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zj.zjsdkplug.internal.deviceid.MsaIdProxy;
import com.zj.zjsdkplug.internal.oaid3.OaidRemoteProxy;

/**
 * Any device with the MSA identifier service installed (MsaIdProxy); tried when no vendor provider
 * fits or the generic one is not supported.
 */
public class FallbackOaidProvider extends BinderOaidProvider {

    public FallbackOaidProvider(Context context) {
        super(context, "com.mdid.msa");
    }

    @Override
    public String getProviderName() {
        return "Fallback";
    }

    @Override
    public Intent createIntent() {
        // The service is bound by explicit action and class name.
        Intent intent = new Intent("com.bun.msa.action.bindto.service");
        intent.setClassName(packageName, "com.mdid.msa.service.MsaIdService");
        // The service is told which app is asking.
        intent.putExtra("com.bun.msa.param.pkgname", context.getPackageName());
        return intent;
    }

    @Override
    public OaidRemoteProxy createProxy(IBinder binder) {
        return new MsaIdProxy(binder);
    }
}
