package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.zj.zjsdkplug.internal.deviceid.HeytapIdProxy;
import com.zj.zjsdkplug.internal.oaid3.OaidRemoteProxy;

import java.security.MessageDigest;

/**
 * Oppo/Realme/OnePlus devices: the open-id service (HeytapIdProxy), which answers the app named by
 * its package and the SHA-1 of its signing certificate.
 */
public class OppoOaidProvider extends BinderOaidProvider {

    public OppoOaidProvider(Context context) {
        super(context, "com.heytap.openid");
    }

    @Override
    public String getProviderName() {
        return "Oppo";
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
        intent.setClassName(packageName, "com.heytap.openid.IdentifyService");
        return intent;
    }

    @Override
    public OaidRemoteProxy createProxy(IBinder binder) {
        return new HeytapIdProxy(binder);
    }

    /**
     * The service answers only a caller named by its package and its signing-certificate SHA-1,
     * passed with the key "OUID".
     */
    @Override
    public String readOaid(OaidRemoteProxy proxy) throws Exception {
        String appPackage = context.getPackageName();
        return proxy.invokeRemote(appPackage, signatureSha1(appPackage), "OUID");
    }

    /**
     * Lowercase hex SHA-1 of the package's first signing certificate, or null when it has none. An
     * unknown package throws NameNotFoundException.
     */
    public String signatureSha1(String appPackage) throws Exception {
        PackageInfo info = context.getPackageManager().getPackageInfo(appPackage, PackageManager.GET_SIGNATURES);
        if (info.signatures == null || info.signatures.length == 0) {
            return null;
        }
        // Only the first signature is hashed; an app with several certificates is named by its
        // first.
        byte[] digest = MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray());
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // The & 0xff stops negative bytes from sign-extending. Each byte gives two digits,
            // e.g. -1 gives "ff" and 10 gives "0a", so 20 bytes give 40 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
