/*
 * Wraps a bound service whose one call takes three strings (calling package, key and algorithm
 * name) and returns a string payload. getIdentifier returns null here, so the identifier has to
 * come through invokeRemote.
 */
package com.zj.zjsdkplug.internal.deviceid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.zj.zjsdkplug.internal.oaid3.OaidRemoteProxy;

public class HeytapIdProxy extends OaidRemoteProxy {

    public HeytapIdProxy(IBinder remote) {
        super(remote);
    }

    @Override
    public String getIdentifier() {
        return null;
    }

    @Override
    public String invokeRemote(String callingPackage, String key, String alg) throws RemoteException {
        String payload = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The descriptor is written inline, and the three arguments follow it in a fixed
            // order: package, key, then algorithm.
            data.writeInterfaceToken("com.heytap.openid.IOpenID");
            data.writeString(callingPackage);
            data.writeString(key);
            data.writeString(alg);
            boolean sent = remote.transact(1, data, reply, 0);
            // The payload stays null when transact returns false.
            if (sent) {
                reply.readException();
                payload = reply.readString();
            }
        } finally {
            data.recycle();
            reply.recycle();
        }
        return payload;
    }
}
