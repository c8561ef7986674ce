/*
 * Exposed to page JavaScript through the JavascriptInterface annotation: openImage logs the given
 * image URL, puts it in an Intent extra named imgBeen, and starts LookBigImgActivity with the
 * stored context.
 */
package com.gallelio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.List;

public class MJavascriptInterface {

    private Context context;

    public MJavascriptInterface(Context context) {
        this.context=context;

    }

    @JavascriptInterface
    public void openImage(String img){
        Log.e("MJavascriptInterface",img);
        List<String> imgBeen = new ArrayList<String>() {
        };
        imgBeen.add(img);
        Intent intent = new Intent();
        intent.putExtra("imgBeen",img);
        intent.setClass(context, LookBigImgActivity.class);
        context.startActivity(intent);
    }
}
