/*
 * Asks a bound service for an identifier through a single Binder transaction with code 2. The
 * request carries the caller's package name after the interface token. The reply is read as a
 * string, and the result is null when transact returns false.
 */
package com.zj.zjsdkplug.internal.deviceid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.zj.zjsdkplug.internal.oaid3.OaidRemoteProxy;

public class CoolpadIdProxy extends OaidRemoteProxy {

    public static final String interfaceDescriptor =
            "com.coolpad.deviceidsupport.IDeviceIdManager";
    /**
     * Sent as the only argument, and fixed at construction, so each proxy asks on behalf of one
     * package.
     */
    public final String packageName;

    public CoolpadIdProxy(IBinder remote, String packageName) {
        super(remote);
        this.packageName = packageName;
    }

    @Override
    public String getIdentifier() throws RemoteException {
        String id = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(interfaceDescriptor);
            // Must follow the interface token; the service reads its arguments in the order they
            // were written.
            data.writeString(packageName);
            boolean sent = remote.transact(2, data, reply, 0);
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
