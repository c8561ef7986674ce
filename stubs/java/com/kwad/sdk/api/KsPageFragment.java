// Plain stand-in for the Kuaishou (com.kwad.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.kwad.sdk.api;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** The placeholder a content or short-drama page shows: one word on a plain panel; tells its page when it comes on screen and goes. */
public class KsPageFragment extends Fragment {
    String word = "";
    int colour = Color.GRAY;
    KsContentPage page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText(word);
        view.setTextSize(32);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(colour);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (page != null) {
            page.onShown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (page != null) {
            page.onHidden();
        }
    }
}
