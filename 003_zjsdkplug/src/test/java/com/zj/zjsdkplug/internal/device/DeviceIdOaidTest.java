package com.zj.zjsdkplug.internal.device;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Parcel;

import com.zj.zjsdkplug.internal.PlugTestSupport;
import com.zj.zjsdkplug.internal.oaid.OaidHelper;
import com.zj.zjsdkplug.internal.vendor.HuaweiOaidProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The OAID lookup: with no valid cached value, DeviceId asks the device's vendor service (here a
 * Huawei identifier service that answers), and the answer is cached for the next lookup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdOaidTest {

    @Test
    public void vendorAnswerIsCachedForTheNextLookup() throws Exception {
        PlugTestSupport.initPlugin("app-oaid");
        Application app = RuntimeEnvironment.getApplication();
        // The manufacturer picks the Huawei provider.
        DeviceInfo.manufacturer = "HUAWEI";
        PackageInfo hwid = new PackageInfo();
        hwid.packageName = "com.huawei.hwid";
        // The provider needs this package installed before it binds.
        shadowOf(app.getPackageManager()).installPackage(hwid);
        // Binding the provider's intent now connects to this binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new HuaweiOaidProvider(app).createIntent(),
                new ComponentName("com.huawei.hwid", "OpenIdsService"), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        // Transaction 1 answers with the OAID string; every other transaction
                        // answers with the int 0.
                        reply.writeNoException();
                        if (code == 1) {
                            reply.writeString("hw-oaid-1");
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    }
                });
        // a device not asked yet in this process, with no host controller refusing OAID
        OaidHelper.unsupported = false;
        OaidHelper.loading = false;
        CustomControllerManager.getInstance().getControllerWrapper().update(null);
        DeviceId.setOaid(null);
        // An entry under 3003 with an empty value and no expiry set, so the cache gives no usable
        // OAID and the vendor must be asked.
        CacheStore.CacheEntry stale = new CacheStore.CacheEntry();
        stale.key = 3003;
        stale.value = "";
        CacheStore.getInstance().put(stale);

        DeviceId.loadOaid();
        PlugTestSupport.idleUntil(() -> "hw-oaid-1".equals(DeviceId.oaid));

        assertEquals("hw-oaid-1", DeviceId.oaid);
        assertEquals("hw-oaid-1", CacheStore.getInstance().get(3003).value);
        // The stored answer gets an expiry in the future, so later lookups treat it as valid.
        assertTrue(CacheStore.getInstance().get(3003).expiresAt > System.currentTimeMillis());
        // With the value held in memory cleared, the second lookup can only come from the 3003
        // entry; it returns it at once, without waiting on the vendor.
        DeviceId.setOaid(null);
        assertEquals("hw-oaid-1", DeviceId.loadOaid());
    }
}
