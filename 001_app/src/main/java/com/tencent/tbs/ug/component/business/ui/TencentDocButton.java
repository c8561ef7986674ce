/*
 * Asks the reader callback to fill a FrameLayout with a view through callback action 6001, passing
 * type id 7 and "getview" in a Bundle; clickDocButton later simulates a click on that view. If the
 * callback is null or throws, the container stays or becomes null.
 */
package com.tencent.tbs.ug.component.business.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.mtt.external.reader.log.Logger;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.ug.component.business.StatsReporter;

public class TencentDocButton {
    private static final String TAG = "TencentDocBtn";
    private final static int TYPE_ID = 7;
    FrameLayout container = null;
    public TencentDocButton(Context context,ITbsReaderCallback callback) {
        Logger.d(TAG, "TencentDocBtn: init1");
        if(callback != null) {
            container = new FrameLayout(context);
            Bundle data = new Bundle();
            data.putInt("typeId", TYPE_ID);
            data.putString("typeDes", "getview");
            try {
                Logger.d(TAG, "getAdView:into");
                    callback.onCallBackAction(6001, data, container);
                    Logger.d(TAG, "getAdView:end");
            }
            catch(Exception e) {
                Logger.e(TAG, "onCallBackAction"+e);
                container = null;
            }
        }
    }
    
    /**
     * Reports the click event, then clicks the container's first child. A null container or a
     * container without children throws inside the try, and the error is only logged.
     */
    public void clickDocButton() {
        try {
            StatsReporter.getInstance().reportEvent("toolBar_BtnClick", "Edit_Online");
            Logger.d(TAG, "performClick: " + container);
            container.getChildAt(0).performClick();
        }
        catch(Throwable e) {
            Logger.e(TAG, "performClick" + e);
        }
        
    }
    

}
