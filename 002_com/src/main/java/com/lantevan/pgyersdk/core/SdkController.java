package com.lantevan.pgyersdk.core;

import com.lantevan.pgyersdk.common.Constants;

/**
 * Switches the SDK off: no crash handler is installed by a later start.
 */
public class SdkController {
    public static void disable() {
        // This has no effect on a handler already installed, so it must be called before start.
        Constants.enabled = false;
    }
}
