// Stand-in for the X5 SDK's reader view (com.tencent.smtt.sdk, in no part): a frame that opens a file through the reader host stand-in and passes its callbacks on.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final ReaderCallback callback;

    private String fileExt = "";

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
    }

    /** Remembers ext for openFile and says whether the reader supports it. */
    public boolean preOpen(String ext, boolean isDownload) {
        fileExt = ext == null ? "" : ext;
        return TbsFileInterfaceImpl.getInstance().isSupportExt(getContext(), fileExt);
    }

    public void openFile(Bundle bundle) {
        Bundle args = new Bundle(bundle);
        if (!args.containsKey("fileExt")) {
            args.putString("fileExt", fileExt);
        }
        ITbsReaderCallback forward = new ITbsReaderCallback() {
            @Override
            public void onCallBackAction(Integer actionType, Object a, Object result) {
                callback.onCallBackAction(actionType, a, result);
            }
        };
        TbsFileInterfaceImpl.getInstance().openFileReader(getContext(), args, forward, this);
    }

    public void onStop() {
        TbsFileInterfaceImpl.getInstance().closeFileReader();
    }
}
