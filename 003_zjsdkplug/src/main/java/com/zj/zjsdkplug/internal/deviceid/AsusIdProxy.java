/*
 * Talks to a bound device-ID service with raw Binder transactions, writing the descriptor below as
 * the interface token. isSupported sends transaction code 1 and reads an int; getIdentifier sends
 * code 3 and reads a string. Both give false or null when transact returns false, and pass on any
 * exception the service wrote into the reply.
 */
package com.zj.zjsdkplug.internal.deviceid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.zj.zjsdkplug.internal.oaid3.OaidRemoteProxy;

public class AsusIdProxy extends OaidRemoteProxy {

    /**
     * Written first in every request; AIDL-generated stubs compare it with their own descriptor
     * before reading arguments.
     */
    public static final String interfaceDescriptor =
            "com.asus.msa.SupplementaryDID.IDidAidlInterface";

    public AsusIdProxy(IBinder iBinder) {
        super(iBinder);
    }

    @Override
    public boolean isSupported() throws RemoteException {
        boolean isSupport = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(interfaceDescriptor);
            boolean sent = remote.transact(1, data, reply, 0);
            if (sent) {
                // readException rethrows an exception written by the service, so a remote failure
                // surfaces as a RemoteException or runtime exception.
                reply.readException();
                isSupport = reply.readInt() != 0;
            }
        } finally {
            // The Parcels come from a pool and are returned here even when transact or
            // readException throws.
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
