package com.tencent.mtt.external.reader.utils;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

/**
 * Opens a file in the QQ browser, or tells the user what the browser offers when it is missing.
 */
public final class BrowserLauncher {

    private BrowserLauncher() {
    }

    public static boolean open(Context context, File file, String downloadTip, String appId, String channelId,
            String posId, boolean showTip) {
        String url = UrlBuilder.append("qb://filesdk/reader", "appId=" + appId);
        url = UrlBuilder.append(url, "fileUri=" + QbLauncher.getFileUri(context, file));
        boolean opened = QbLauncher.launch(context, file, "", downloadTip, channelId, posId, url);
        if (!opened && showTip) {
            Toast.makeText(context, downloadTip, Toast.LENGTH_LONG).show();
        }
        return opened;
    }
}
