/*
 * Talks to a bound identifier service through raw Binder transactions that start with the
 * descriptor below. getIdentifier sends code 1 and reads a string; isSupported sends code 3 and
 * reads an int, where any nonzero value means supported. A false transact leaves null or false.
 */
package com.zj.zjsdkplug.internal.deviceid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.zj.zjsdkplug.internal.oaid3.OaidRemoteProxy;

public class ZuiIdProxy extends OaidRemoteProxy {

    public static final String interfaceDescriptor =
            "com.zui.deviceidservice.IDeviceidInterface";

    public ZuiIdProxy(IBinder remote) {
        super(remote);
    }

    @Override
    public String getIdentifier() throws RemoteException {
        String id = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(interfaceDescriptor);
            // A false transact leaves id null; the reply string itself may also be null.
            boolean sent = remote.transact(1, data, reply, 0);
            if (sent) {
                reply.readException();
                id = reply.readString();
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
        return id;
    }

    @Override
    public boolean isSupported() throws RemoteException {
        boolean supported = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(interfaceDescriptor);
            // Code 3 here, unlike getIdentifier's code 1; a zero reply or a false transact gives
            // false.
            boolean sent = remote.transact(3, data, reply, 0);
            if (sent) {
                reply.readException();
                supported = reply.readInt() != 0;
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
        return supported;
    }
}
