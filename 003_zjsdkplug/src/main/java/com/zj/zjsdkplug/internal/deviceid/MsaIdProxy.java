/*
 * Reads an identifier and a support flag from a bound service through raw Binder transactions that
 * open with the descriptor below. getIdentifier sends code 3 and reads a string, while isSupported
 * sends code 1 and reads an int. A false result from transact leaves null or false.
 */
package com.zj.zjsdkplug.internal.deviceid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.zj.zjsdkplug.internal.oaid3.OaidRemoteProxy;

public class MsaIdProxy extends OaidRemoteProxy {

    public static final String interfaceDescriptor =
            "com.bun.lib.MsaIdInterface";

    public MsaIdProxy(IBinder iBinder) {
        super(iBinder);
    }

    @Override
    public String getIdentifier() throws RemoteException {
        String id = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(interfaceDescriptor);
            // No arguments after the token; a false transact leaves id null.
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

    @Override
    public boolean isSupported() throws RemoteException {
        boolean spt = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(interfaceDescriptor);
            // Code 1 here, so the two calls cannot share a transaction code.
            boolean sent  = remote.transact(1, data, reply, 0);
            if (sent){
                reply.readException();
                // Nonzero means supported; zero, or a false transact, gives false.
                spt = reply.readInt() != 0;
            }
        } finally {
            data.recycle();
            reply.recycle();
        }
        return spt;
    }
}
