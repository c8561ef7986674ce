/*
 * Reads an advertising ID and a tracking flag from a bound service with raw Binder transactions.
 * Code 1 returns the ID string; code 2 takes an int argument and returns an int flag. isSupported
 * is true only when that flag reads as zero, and getIdentifier just delegates to
 * fetchAdvertisingId.
 */
package com.zj.zjsdkplug.internal.deviceid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.zj.zjsdkplug.internal.oaid3.OaidRemoteProxy;

public class GoogleAdIdProxy extends OaidRemoteProxy {

    public static final String interfaceDescriptor =
            "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    public GoogleAdIdProxy(IBinder remote) {
        super(remote);
    }

    @Override
    public boolean isSupported() throws RemoteException {
        // Passes true as the argument. If transact returns false, isAdTrackingEnabled gives false,
        // so isSupported returns true in that case.
        return !isAdTrackingEnabled(true);
    }

    @Override
    public String getIdentifier() throws RemoteException {
        return fetchAdvertisingId();
    }

    /**
     * Returns null when transact returns false; the reply string is passed on unchecked, so it may
     * be empty.
     */
    public final String fetchAdvertisingId() throws RemoteException {
        String id = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(interfaceDescriptor);
            boolean success = remote.transact(1, data, reply, 0);
            if (success) {
                reply.readException();
                id = reply.readString();
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
        return id;
    }

    public boolean isAdTrackingEnabled(boolean lat) throws RemoteException {
        boolean enabled = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(interfaceDescriptor);
            // The boolean goes over the wire as an int: 1 for true, 0 for false.
            data.writeInt(lat ? 1 : 0);
            boolean success = remote.transact(2, data, reply, 0);
            if (success) {
                reply.readException();
                // Any nonzero reply counts as true; for example, 1 or 2 both give true and 0 gives
                // false.
                enabled = reply.readInt() != 0;
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
        return enabled;
    }
}
