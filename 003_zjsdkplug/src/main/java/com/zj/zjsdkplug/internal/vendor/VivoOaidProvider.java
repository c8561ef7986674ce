package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;
import android.net.Uri;

import com.zj.zjsdkplug.internal.rom.RomUtil;

/**
 * Vivo devices: the identifier content provider, on ROMs that declare identifier support.
 */
public class VivoOaidProvider extends ProviderOaidProvider {

    public VivoOaidProvider(Context context) {
        super(context, "com.vivo.vms.IdProvider");
    }

    @Override
    public boolean isSupported() {
        // The property must read "1", and a missing property reads "0". The provider lookup runs
        // only after that check passes, and both must hold.
        return "1".equals(RomUtil.getSystemProperty("persist.sys.identifierid.supported", "0")) && super.isSupported();
    }

    @Override
    public String getProviderName() {
        return "Vivo";
    }

    @Override
    public String getOAID() {
        return queryValue(Uri.parse("content://" + authority + "/IdentifierId/OAID"), null);
    }
}
