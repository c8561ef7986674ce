// Plain stand-in for the Pangle short-drama DJX (com.bytedance.sdk.djx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.bytedance.sdk.djx;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;

import java.util.HashMap;
import java.util.Map;

/** A placeholder drama page: one word on a plain panel; a feed page tells its listener that its first item plays. */
final class DJXPageWidget implements IDJXWidget {
    private final PageFragment fragment = new PageFragment();

    DJXPageWidget(String word, IDJXDrawListener listener) {
        fragment.word = word;
        fragment.listener = listener;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public boolean canBackPress() {
        return true;
    }

    @Override
    public void destroy() {
        fragment.listener = null;
    }

    public static class PageFragment extends Fragment {
        String word = "";
        IDJXDrawListener listener;
        private boolean started;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setText(word);
            view.setTextSize(32);
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(0xFF7A3D6E);
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (listener != null) {
                Map<String, Object> item = new HashMap<>();
                item.put("index", 1);
                if (!started) {
                    listener.onDJXPageChange(0, item);
                    listener.onDJXVideoPlay(item);
                } else {
                    listener.onDJXVideoContinue(item);
                }
                started = true;
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (listener != null) {
                listener.onDJXVideoPause(new HashMap<>());
            }
        }
    }
}
