package com.tencent.tbs.license;

import android.content.Context;

import com.tencent.tbs.license.manager.AbstractOnlineManager;
import com.tencent.tbs.license.manager.impl.DefaultLocalLicenseManager;
import com.tencent.tbs.license.manager.impl.LicenseOnlineManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 证书组件入口：创建证书管理类并执行鉴权。
 */
public final class LicenseSDK {

    /** Longest wait of the synchronous authenticate for the manager's answer. */
    private static final long AUTHENTICATE_TIMEOUT_SECONDS = 30;

    public enum LicenseType {
        LOCAL, ONLINE, PRIVATE
    }

    private LicenseSDK() {
    }

    /**
     * LOCAL gives the offline manager; ONLINE the server-backed one. No private manager ships in this
     * component, so PRIVATE is refused.
     */
    public static AbstractLicenseManager getLicenseManager(Context context, LicenseManagerConfig config) {
        // A null type throws NullPointerException from the switch itself.
        switch (config.getType()) {
            case LOCAL:
                return new DefaultLocalLicenseManager(context, config);
            case ONLINE:
                return new LicenseOnlineManager(context, config);
            default:
                throw new IllegalArgumentException("no license manager for " + config.getType());
        }
    }

    public static void authenticateAsync(AbstractLicenseManager manager, LicenseCallBack callBack) {
        manager.setCallBack(callBack);
        // Online managers also keep the callback in their public field. It is set before
        // authenticate, so an answer that comes at once still finds it.
        if (manager instanceof AbstractOnlineManager) {
            ((AbstractOnlineManager) manager).callback = callBack;
        }
        manager.authenticate();
    }

    /**
     * Waits for the manager's first answer and returns 0 or its error code; no answer in time gives
     * UNEXPECTED_CALLBACK_STATE.
     */
    public static int authenticate(AbstractLicenseManager manager) {
        // Preset so that a timeout or an interrupt returns UNEXPECTED_CALLBACK_STATE.
        final int[] result = {LicenseErrorCodes.UNEXPECTED_CALLBACK_STATE};
        final CountDownLatch done = new CountDownLatch(1);
        authenticateAsync(manager, new LicenseCallBack() {
            @Override
            public void onError(int code, String msg) {
                // The count check keeps a second answer from overwriting the first.
                if (done.getCount() > 0) {
                    result[0] = code;
                    done.countDown();
                }
            }

            @Override
            public void onSuccess() {
                if (done.getCount() > 0) {
                    result[0] = LicenseErrorCodes.SUCCESS;
                    done.countDown();
                }
            }
        });
        try {
            // A timeout or an interrupt still returns. A late answer writes only to the array, and
            // the caller never sees it.
            done.await(AUTHENTICATE_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
        }
        return result[0];
    }
}
