package com.tencent.mtt.external.reader.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.webkit.ValueCallback;

/**
 * Starts an activity for a result on behalf of code that has no activity of its own: a hidden
 * fragment of the activity starts it and hands the returned Intent (null when cancelled) to the
 * callback.
 */
public final class IntentUtils {

    private static final String TAG = "reader_intent_result";

    private static final int REQUEST_CODE = 0x5013;

    private IntentUtils() {
    }

    public static void start(Activity activity, ValueCallback<Intent> callback, Intent intent) {
        ResultFragment fragment = new ResultFragment();
        fragment.callback = callback;
        fragment.intent = intent;
        FragmentManager manager = activity.getFragmentManager();
        // The fragment has no view and a fixed tag. commitAllowingStateLoss lets it be added after
        // the activity saved its state without throwing.
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** Lives only while its activity is out; removes itself with the result. */
    public static class ResultFragment extends Fragment {

        ValueCallback<Intent> callback;

        Intent intent;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Nothing to start, so the callback gets null at once.
            if (intent == null) {
                finish(null);
                return;
            }
            startActivityForResult(intent, REQUEST_CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Results of other requests are ignored.
            if (requestCode == REQUEST_CODE) {
                // Anything but RESULT_OK, cancel included, gives null.
                finish(resultCode == Activity.RESULT_OK ? data : null);
            }
        }

        private void finish(Intent result) {
            ValueCallback<Intent> target = callback;
            // Cleared before the call so the callback runs at most once.
            callback = null;
            if (target != null) {
                target.onReceiveValue(result);
            }
            // Null once the fragment is detached, and then it is not removed here.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
