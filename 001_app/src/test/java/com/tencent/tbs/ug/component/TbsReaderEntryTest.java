package com.tencent.tbs.ug.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;


import com.tencent.tbs.license.LicenseErrorCodes;
import com.tencent.tbs.license.manager.impl.LicenseOnlineManager;
import com.tencent.tbs.ug.component.service.licensing.LicenseEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import licenseserver.LicenseServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The file component's entry as the host starts it: extension check and licence. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TbsReaderEntryTest {

    private Context context;

    private TbsReaderEntry entry;

    private LicenseServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        entry = ReaderTestBase.entry(context);
        server = LicenseServer.start(0);
        // Set before any authenticate call, so every licence request in these tests reaches this
        // server.
        System.setProperty(LicenseEnvironment.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(LicenseEnvironment.SERVER_PROPERTY);
    }

    @Test
    public void isSupportExtRefusesExtensionsWithoutReader() {
        assertFalse(entry.isSupportExt(1, "xyz"));
        assertTrue(entry.isSupportExt(1, "txt"));
        assertTrue(entry.isSupportExt(1, "EPUB"));
    }

    @Test
    public void licenceRefusedByServerGivesComponentErrorAndNoLicence() throws Exception {
        entry.initSettings(Collections.singletonMap("license_key", "app-key"));

        int result = TbsReaderEntry.authenticate(context);

        assertEquals(LicenseErrorCodes.DOWNLOAD_INVALID_LICENSE_RESPONSE_STREAM, result);
        // The synchronous check made exactly one request, and the server refused it.
        assertEquals(1, server.refusedCount());
        assertTrue(TbsReaderEntry.getLcManager() instanceof LicenseOnlineManager);
        LicenseOnlineManager manager = (LicenseOnlineManager) TbsReaderEntry.getLcManager();
        // A refusal writes no licence file.
        assertFalse(manager.fileHelper.getLicenseFile().exists());

        // The asynchronous check reports the same refusal to the host as action 7003.
        final List<Object[]> actions = new ArrayList<>();
        // Only one add happens before countDown, and await returning sees that add, so the plain
        // list is enough.
        final CountDownLatch reported = new CountDownLatch(1);
        TbsReaderEntry.authenticateAsync(context, (action, args, res) -> {
            actions.add(new Object[] {action, args, res});
            reported.countDown();
        });
        assertTrue(reported.await(20, TimeUnit.SECONDS));
        assertEquals(7003, actions.get(0)[0]);
        assertEquals(LicenseErrorCodes.DOWNLOAD_INVALID_LICENSE_RESPONSE_STREAM, actions.get(0)[1]);
        // The asynchronous check makes its own request, so the refused count reaches 2.
        assertEquals(2, server.refusedCount());
    }

    @Test
    public void licenceWithoutKeyIsRefusedBeforeAnyRequest() {
        entry.initSettings(Collections.singletonMap("license_key", ""));

        assertEquals(LicenseErrorCodes.LICENSE_STR_NOT_SET, TbsReaderEntry.authenticate(context));
        // With an empty key the check fails before any request reaches the server.
        assertEquals(0, server.refusedCount());
    }
}
