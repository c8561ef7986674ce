// Stand-in for the host ad SDK class com.zj.zjsdk.provider.ZjFileProvider (not served): gives a downloaded file a Uri other apps may open.
package com.zj.zjsdk.provider;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class ZjFileProvider {

    public static Uri getFileUri(Context context, File file) {
        return Uri.fromFile(file);
    }
}
