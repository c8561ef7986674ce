// Stand-in for LitePal's LitePalApplication: an Application that hands its context to LitePal.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    /**
     * Null until initialize or onCreate has run, while LitePal's own getContext throws instead.
     */
    public static Context getContext() {
        return sContext;
    }
}
