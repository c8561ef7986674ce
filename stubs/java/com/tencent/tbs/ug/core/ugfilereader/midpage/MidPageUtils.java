// Stand-in for the host's browser hand-off page (in no part): builds the intent that asks the browser to open a document.
package com.tencent.tbs.ug.core.ugfilereader.midpage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.Map;

public final class MidPageUtils {

    private MidPageUtils() {
    }

    public static Intent getDocumenyIntent(Context context, String filePath, int mode, String fileExt,
            Map<String, String> reportParams, Bundle reqParams) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(filePath)));
        intent.putExtra("fileExt", fileExt);
        intent.putExtra("mode", mode);
        if (reqParams != null) {
            intent.putExtras(reqParams);
        }
        return intent;
    }
}
