/*
 * Queries a bound identifier service over raw Binder calls that start with the descriptor below.
 * Code 1 asks for an int that becomes isSupported, and code 3 asks for the identifier string. When
 * transact returns false, isSupported gives false and getIdentifier gives null.
 */
package com.zj.zjsdkplug.internal.deviceid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.zj.zjsdkplug.internal.oaid3.OaidRemoteProxy;

public class IdsSupplierProxy extends OaidRemoteProxy {

    public static final String interfaceDescriptor =
            "com.android.creator.IdsSupplier";

    public IdsSupplierProxy(IBinder remote) {
        super(remote);
    }

    @Override
    public boolean isSupported() throws RemoteException {
        boolean isSupport = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(interfaceDescriptor);
            // No arguments follow the token; the reply holds the status block and then an int.
            boolean sent = remote.transact(1, data, reply, 0);
            if (sent) {
                // Throws if the service wrote an exception; otherwise any nonzero int means
                // supported.
                reply.readException();
                isSupport = reply.readInt() != 0;
            }
        } finally {
            // Both Parcels go back to the pool even if the call throws.
            data.recycle();
            reply.recycle();
        }
        return isSupport;
    }

    @Override
    public String getIdentifier() throws RemoteException {

        String id = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(interfaceDescriptor);
            // Uses code 3, not 1; the reply string may be null.
            boolean sent = remote.transact(3, data, reply, 0);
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
}
