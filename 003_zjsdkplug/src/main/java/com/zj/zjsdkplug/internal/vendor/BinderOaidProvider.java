package com.zj.zjsdkplug.internal.vendor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zj.zjsdkplug.internal.oaid3.OaidProvider;
import com.zj.zjsdkplug.internal.oaid3.OaidRemoteProxy;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Base of the providers that read the OAID from a vendor's identifier service: binds the service,
 * waits for its binder (callers run on a worker thread), asks the proxy, then unbinds. A device
 * without the service's package is not supported; a service that does not answer in time gives
 * no id.
 */
public abstract class BinderOaidProvider implements OaidProvider {
    /**
     * This is the longest wait for the service's binder.
     */
    public static final long BIND_TIMEOUT_MS = 3000;
    public final Context context;
    public final String packageName;

    public BinderOaidProvider(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    /** The intent that binds the vendor's service. */
    public abstract Intent createIntent();

    /** Wraps the service's binder in the vendor's proxy. */
    public abstract OaidRemoteProxy createProxy(IBinder binder);

    public String readOaid(OaidRemoteProxy proxy) throws Exception {
        // When the service says ids are not supported, there is no id.
        return proxy.isSupported() ? proxy.getIdentifier() : null;
    }

    @Override
    public boolean isSupported() {
        if (context == null) {
            return false;
        }
        try {
            // A missing package throws, which means not supported.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String getOAID() throws Exception {
        if (context == null) {
            return null;
        }
        // The queue has capacity 1. The first binder is kept, and a later one is dropped without
        // blocking.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    // A null binder is never queued, so the wait times out and no id is given.
                    binders.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // If binding is refused, there is nothing to unbind and no id.
        if (!context.bindService(createIntent(), connection, Context.BIND_AUTO_CREATE)) {
            return null;
        }
        try {
            // onServiceConnected runs on the main thread. Waiting here on the main thread would
            // always end in a timeout after 3 s.
            IBinder binder = binders.poll(BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            return binder == null ? null : readOaid(createProxy(binder));
        } finally {
            // The service is unbound on every path, including a timeout or a proxy that throws.
            context.unbindService(connection);
        }
    }
}
