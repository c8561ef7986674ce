package com.tencent.mtt.external.reader.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mtt.external.reader.log.Logger;
import com.tencent.tbs.ug.component.business.utils.ComponentUtils;

import java.io.File;

/**
 * Hands a file or page to the QQ browser.
 */
public final class QbLauncher {

    private static final String QB_PACKAGE = "com.tencent.mtt";

    private QbLauncher() {
    }

    public static Uri getFileUri(Context context, File file) {
        Uri uri = ComponentUtils.getFileProviderUri(context, file);
        // Falls back to a file Uri when the provider gives none.
        return uri != null ? uri : Uri.fromFile(file);
    }

    public static boolean launch(Context context, File file, String featureId, String openName, String channelId,
            String posId, String url) {
        Intent intent = buildIntent(url, channelId, posId);
        intent.putExtra("featureId", featureId);
        intent.putExtra("openName", openName);
        intent.setDataAndType(Uri.parse(url), null);
        // Lets the browser read the content its Uri points to.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return start(context, intent);
    }

    public static boolean launch(Context context, String openName, String channelId, String posId, String url) {
        Intent intent = buildIntent(url, channelId, posId);
        intent.putExtra("openName", openName);
        return start(context, intent);
    }

    private static Intent buildIntent(String url, String channelId, String posId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Bound to the browser package, so a missing browser throws ActivityNotFoundException
        // instead of another app opening the page.
        intent.setPackage(QB_PACKAGE);
        intent.putExtra("ChannelID", channelId);
        intent.putExtra("PosID", posId);
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static boolean start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.error("QbLauncher", "QQ browser not installed: " + e);
            return false;
        }
    }
}
