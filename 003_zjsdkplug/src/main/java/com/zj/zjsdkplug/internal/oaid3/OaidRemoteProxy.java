/*
 * Base for a proxy that wraps a remote IBinder. asBinder returns that same binder, invokeRemote
 * answers null and isSupported answers true unless a subclass overrides them, and each subclass
 * must supply getIdentifier.
 */
package com.zj.zjsdkplug.internal.oaid3;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public abstract class OaidRemoteProxy implements IInterface {
    public final IBinder remote;

    public OaidRemoteProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String invokeRemote(String name, String key, String extra) throws RemoteException {
        return null;
    }

    public boolean isSupported() throws RemoteException {
        return true;
    }

    public abstract String getIdentifier() throws RemoteException;
}
