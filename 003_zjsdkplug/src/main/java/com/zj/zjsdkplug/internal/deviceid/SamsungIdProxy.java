/*
 * Reads an identifier string from a bound service with one raw Binder transaction, code 1, that
 * carries only the interface token. It returns null when transact returns false, and it rethrows
 * any exception the service wrote.
 */
package com.zj.zjsdkplug.internal.deviceid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.zj.zjsdkplug.internal.oaid3.OaidRemoteProxy;

public class SamsungIdProxy extends OaidRemoteProxy {

    public static final String interfaceDescriptor =
            "com.samsung.android.deviceidservice.IDeviceIdService";

    public SamsungIdProxy(IBinder remote) {
        super(remote);
    }

    @Override
    public String getIdentifier() throws RemoteException {
        String id =null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(interfaceDescriptor);
            // No arguments follow the token.
            boolean sent = remote.transact(1, data, reply, 0);
            if (sent) {
                reply.readException();
                id = reply.readString();
            }

        } finally {
            // Recycled in finally, so the Parcels are released even if transact or readException
            // throws.
            reply.recycle();
            data.recycle();
        }
        return id;
    }
}
