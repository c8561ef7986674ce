// Stand-in for the host ad SDK activity com.zj.zjsdk.activity.ZjExtActivity (not served): hosts a plug-in page named by the extras "TA".."TD".
package com.zj.zjsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.zj.zjsdk.api.IActivityLifeCycle;

public class ZjExtActivity extends AppCompatActivity {

    private IActivityLifeCycle page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String style = intent.getStringExtra("TB");
        if (style != null) {
            int theme = getResources().getIdentifier(style, "style", getPackageName());
            if (theme != 0) {
                setTheme(theme);
            }
        }
        super.onCreate(savedInstanceState);
        try {
            page = (IActivityLifeCycle) Class.forName(intent.getStringExtra("TA")).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            finish();
            return;
        }
        page.setHost(this);
        page.onCreate(savedInstanceState);
    }

    // Read by the page through reflection.
    private AppCompatActivity getActivity() {
        return this;
    }

    // Read by the page through reflection.
    private void showActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
    }

    // Read by the page through reflection.
    private void showCloseBtn() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (page != null) {
            page.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) {
            page.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (page != null) {
            page.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (page != null) {
            page.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (page != null) {
            page.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (page != null) {
            page.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (page != null && page.dispatchBackPressed(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
