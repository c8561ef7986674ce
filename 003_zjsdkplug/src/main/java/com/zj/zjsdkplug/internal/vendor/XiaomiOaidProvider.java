package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;

import com.zj.zjsdkplug.internal.oaid3.OaidProvider;

import java.lang.reflect.Method;

/**
 * Xiaomi (MIUI) devices: the system id provider class, reached by reflection; a ROM without it is
 * not supported.
 */
public class XiaomiOaidProvider implements OaidProvider {
    public static final String PROVIDER_CLASS = "com.android.id.impl.IdProviderImpl";
    public final Context context;

    public XiaomiOaidProvider(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        // Catches Throwable, not Exception, because a class that fails to load can surface as an
        // Error such as a LinkageError. That too means unsupported.
        try {
            Class.forName(PROVIDER_CLASS);
            // When the class is present but the context is null, the provider still counts as
            // unsupported.
            return context != null;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public String getProviderName() {
        return "Xiaomi";
    }

    @Override
    public String getOAID() throws Exception {
        // Looked up again on each call. getOAID(Context) is called on a fresh instance from the
        // no-argument constructor, and reflection failures propagate to the caller.
        Class<?> providerClass = Class.forName(PROVIDER_CLASS);
        Method getOaid = providerClass.getMethod("getOAID", Context.class);
        return (String) getOaid.invoke(providerClass.newInstance(), context);
    }
}
