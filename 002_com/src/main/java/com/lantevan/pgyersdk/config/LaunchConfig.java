package com.lantevan.pgyersdk.config;

import android.app.Activity;

/**
 * The activity the crash handler relaunches after a crash when restarting is enabled.
 */
public class LaunchConfig {
    private static final LaunchConfig instance = new LaunchConfig();
    /**
     * Holds only the last Activity set. Null until one is set.
     */
    private Activity activity;

    public static LaunchConfig getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
