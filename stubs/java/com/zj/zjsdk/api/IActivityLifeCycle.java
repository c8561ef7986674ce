// Stand-in for the host ad SDK interface com.zj.zjsdk.api.IActivityLifeCycle (not served): a plug-in page that the host activity drives.
package com.zj.zjsdk.api;

import android.content.Intent;
import android.os.Bundle;

public interface IActivityLifeCycle {
    void setHost(Object host);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void dispatchActivityResult(int requestCode, int resultCode, Intent data);

    boolean dispatchBackPressed(int keyCode);
}
