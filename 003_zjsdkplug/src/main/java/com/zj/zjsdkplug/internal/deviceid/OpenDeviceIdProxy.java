/*
 * Reads an identifier and a tracking flag from a bound service with raw Binder transactions. Code
 * 1 returns the identifier string, and code 2 returns an int that isTrackingEnabled reads as true
 * when it is zero. isSupported returns that same result.
 */
package com.zj.zjsdkplug.internal.deviceid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.zj.zjsdkplug.internal.oaid3.OaidRemoteProxy;

public class OpenDeviceIdProxy extends OaidRemoteProxy {

    public static final String interfaceDescriptor =
            "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

    public OpenDeviceIdProxy(IBinder remote) {
        super(remote);
    }

    /**
     * If the transact below returns false, the result stays at its default of true, so the service
     * counts as supported.
     */
    @Override
    public boolean isSupported() throws RemoteException {
        return isTrackingEnabled();
    }

    @Override
    public String getIdentifier() throws RemoteException {
        String id = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(interfaceDescriptor);
            boolean sent = remote.transact(1, data, reply, 0);
            if (sent) {
                reply.readException();
                id = reply.readString();
            }
        } finally {
            data.recycle();
            reply.recycle();
        }
        return id;
    }

    public final boolean isTrackingEnabled() throws RemoteException {
        // Starts true, so a false transact reports tracking as enabled.
        boolean enabled = true;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(interfaceDescriptor);
            boolean sent = remote.transact(2, data, reply, 0);
            if (sent) {
                reply.readException();
                // Inverted reading: a reply of 0 gives true, and 1 or any other nonzero value
                // gives false.
                enabled = reply.readInt() == 0;
            }
        } finally {
            data.recycle();
            reply.recycle();
        }
        return enabled;
    }
}
