/*
 * Routes numbered reader actions to the reader proxy and adds local side effects for a few codes.
 * Most listed codes are forwarded as they are. Copy codes also put text on the clipboard, one code
 * opens a file chooser instead, and unlisted codes are forwarded only for valid, supported file
 * types. The two getters ask the proxy to fill a Bundle. After release the proxy is null, so
 * dispatches do nothing and the getters return their defaults.
 */
package com.tencent.mtt.external.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.tencent.mtt.external.reader.proxy.ReaderController;
import com.tencent.mtt.external.reader.proxy.ReaderProxy;
import com.tencent.mtt.external.reader.resource.ReaderResourceHelper;
import com.tencent.mtt.external.reader.utils.AppUtils;
import com.tencent.mtt.external.reader.utils.ClipboardUtils;
import com.tencent.mtt.external.reader.utils.IntentUtils;
import com.tencent.tbs.ug.component.business.DisplayConfig;

public class ReaderCallbackDispatcher {
    /**
     * Keys that the proxy writes into the Bundle handed to it by isBarAnimating and
     * getBarShowState.
     */
    public static final String KEY_BAR_SHOW = "is_bar_show";

    public static final String KEY_BAR_ANIMATING = "is_bar_animating";

    Context context;
    ReaderController reader;
    ReaderProxy readerProxy;

    DisplayConfig callerInfo;

    public ReaderCallbackDispatcher(Context context, ReaderController reader, DisplayConfig callerInfo) {
        this.context = context;
        this.reader = reader;
        this.readerProxy = reader.getProxy();
        this.callerInfo = callerInfo;
    }

    public void dispatchCallback(int what, Object extra1, Object extra2) {
        // A null proxy, whether after release or from the reader, drops every action, including
        // the clipboard and file-chooser cases.
        if (readerProxy == null)
            return;

        // The codes listed here are forwarded without any file-type check.
        switch (what) {
            case 12:
            case 19:
            case 3000:
            case 3001:
            case 3002:
            case 3004:
            case 3005:
            case 5001:
            case 5002:
            case 5008:
            case 5009:
            case 5010:
            case 5011:
            case 5012:
            case 5025:
            case 5026:
            case 5027:
            case 5028:
            case 5030:
            case 5031:
            case 5033:
            case 5037:
            case 5048:
            case 5060:
            case 5061:
            case 5062:
            case 5063:
            case 5070:
            case 5071:
            case 5072:
            case 5073:
            case 5080: {
                String msg = "doCallBackEvent: " + what;
                readerProxy.invoke(what, extra1, extra2);
                break;
            }
            // Forwards the action, then copies a String extra1 to the clipboard. The toast appears
            // only for non-empty text with extra2 true. A null or non-Boolean extra2 throws after
            // the copy, and the catch ends the case silently.
            case 5003: {
                try {
                    readerProxy.invoke(what, extra1, extra2);
                    if (extra1 != null && extra1 instanceof String) {
                        String text = (String) extra1;
                        ClipboardUtils.copy(context, text);
                        if (!TextUtils.isEmpty(text) && ((boolean) extra2)) {
                            Toast.makeText(context, ReaderResourceHelper.getString("reader_copy_to_paste"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception ignored) {

                }
                break;
            }
            // Like 5003, but the copy goes through the reader's copyText and no toast is shown.
            case 5004: {
                try {
                    readerProxy.invoke(what, extra1, extra2);
                    if (extra1 != null && extra1 instanceof String) {
                        String text = (String) extra1;
                        if (reader != null) {
                            reader.copyText(context, text);
                        }
                    }
                } catch (Exception ignored) {

                }
                break;
            }
            // This code is not forwarded to the proxy. extra1 is the Intent to start and extra2 is
            // the callback for the result.
            case 50013: {
                openFileChooser(extra1, extra2);
                break;
            }

            default:
                // Unlisted codes reach the proxy only when the caller's file type passes both
                // checks; otherwise they are dropped.
                if (AppUtils.isValidFileType(callerInfo.getFileType())
                        && ReaderFileTypes.isSupported(callerInfo.getFileType())) {
                    readerProxy.invoke(what, extra1, extra2);
                }
                break;
        }
    }

    /**
     * The proxy fills the Bundle for code 5000. A missing key reads as true (animating), while a
     * missing proxy returns false.
     */
    public boolean isBarAnimating() {
        if (readerProxy != null) {
            Bundle bundle = new Bundle();
            readerProxy.invoke(5000, null, bundle);
            return bundle.getBoolean(KEY_BAR_ANIMATING, true);
        } else {
            return false;
        }
    }

    /**
     * The proxy fills the Bundle for code 5024. Both a missing key and a missing proxy give -1.
     */
    public int getBarShowState() {
        if (readerProxy != null) {
            Bundle bundle = new Bundle();
            readerProxy.invoke(5024, null, bundle);
            return bundle.getInt(KEY_BAR_SHOW, -1);
        } else {
            return -1;
        }
    }

    /**
     * Needs an Intent, a ValueCallback and an Activity context. The Intent result that IntentUtils
     * delivers is passed straight to the caller's callback.
     */
    private void openFileChooser(Object intentObj, Object callbackObject) {
        final Intent i = (Intent) intentObj;
        ValueCallback valBack = (ValueCallback) callbackObject;

        IntentUtils.start((Activity) context, new android.webkit.ValueCallback<Intent>() {
            @Override
            public void onReceiveValue(Intent value) {
                valBack.onReceiveValue(value);
            }
        }, i);
    }

    /**
     * callerInfo is kept, but with the proxy cleared every later dispatch returns at once.
     */
    public void release() {
        readerProxy = null;
        context = null;
        reader = null;
    }
}
