/*
 * Starts SDK pages by opening ZjExtActivity with a caller-built bundle plus extras for the target
 * IActivityLifeCycle class name, a theme style name and option flags. Each launch helper fills the
 * bundle under single-letter keys and delegates to start or startForResult.
 */
package com.zj.zjsdkplug.internal.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zj.zjsdk.activity.ZjExtActivity;
import com.zj.zjsdk.api.IActivityLifeCycle;
import com.zj.zjsdkplug.internal.bridge.ContentActivity;

public class ActivityLauncher {
    /**
     * Parameter g is sent as the style and not stored in the bundle. Boolean h is stored under key
     * "g", i under "h" and j under "i", so from g on the bundle keys sit one letter behind the
     * parameter names.
     */
    public static void launchEventReporter(Context context, String a, String b, String c,String d,String e,String f,String g,boolean h,String i,String j) {
        Bundle bundle = new Bundle();
        bundle.putString("a", a);
        bundle.putString("b", b);
        bundle.putString("c", c);
        bundle.putString("d", d);
        bundle.putString("e", e);
        bundle.putString("f", f);
        bundle.putBoolean("g", h);
        bundle.putString("h", i);
        bundle.putString("i", j);
        start(context, EventReporter.class, bundle, g,false, true);
    }

    public static void launchContentActivity(Context context, String a) {
        Bundle bundle = new Bundle();
        bundle.putString("a", a);
        start(context, ContentActivity.class, bundle, "Theme.AppCompat.NoActionBar",false, false);
    }

    public static void launchForResult(Activity activity, String a, String b, String c) {
        Bundle bundle = new Bundle();
        bundle.putString("a", a);
        bundle.putString("b", b);
        bundle.putString("c", c);
        // The result comes back to the caller's onActivityResult with request code 40005.
        startForResult(activity, ContentAdActivity.class, bundle, "Theme.AppCompat.NoActionBar", 40005);
    }

    public static void start(Context context, Class<? extends IActivityLifeCycle> target, Bundle bundle, String style, boolean customStatusBar, boolean customNavBar) {
        Intent intent = new Intent(context, ZjExtActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // because there is no existing task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The bundle extras go in before the T-prefixed keys, so a bundle entry named TA to TD
        // would be overwritten.
        intent.putExtras(bundle);
        intent.putExtra("TA", target.getName());
        intent.putExtra("TB", style);
        intent.putExtra("TC", customStatusBar);
        intent.putExtra("TD", customNavBar);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, Class<? extends IActivityLifeCycle> target, Bundle bundle, String style, int requestCode) {
        // Unlike start, this needs no NEW_TASK flag because an Activity is required, and it sets
        // no TC or TD extras.
        Intent intent = new Intent(activity, ZjExtActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("TA", target.getName());
        intent.putExtra("TB", style);
        activity.startActivityForResult(intent, requestCode);
    }
}
