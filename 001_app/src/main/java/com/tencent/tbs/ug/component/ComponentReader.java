package com.tencent.tbs.ug.component;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.ug.component.business.DialogParams;
import com.tencent.tbs.ug.component.business.DisplayConfig;

/**
 * The reader createTbsReader gives the host: opens the host's bundle (filePath, fileExt, tempPath,
 * set_content_view_height) in the caller's layout through its CallbackHolder.
 */
public class ComponentReader {

    private final CallbackHolder callbackHolder;

    public ComponentReader(ClassLoader classLoader, ReaderCallbacks readerCallbacks) {
        callbackHolder = new CallbackHolder(classLoader, readerCallbacks);
    }

    /** listener is the caller's ITbsReaderCallback. */
    public void setListener(Object listener) {
        callbackHolder.attach((ITbsReaderCallback) listener);
    }

    public int openFile(Context context, Bundle bundle, FrameLayout container) {
        DisplayConfig config = new DisplayConfig();
        config.setFilePath(bundle.getString("filePath"));
        config.setFileExt(bundle.getString("fileExt"));
        config.setDataPath(bundle.getString("tempPath"));
        config.setContentHeight(bundle.getInt("set_content_view_height", 0));
        callbackHolder.init(context);
        return callbackHolder.openFile(new DialogParams(context, container, config, callbackHolder));
    }

    public void onSizeChanged(int width, int height) {
        callbackHolder.onSizeChanged(width, height);
    }

    public void doCommand(Integer command, Object args, Object result) {
        callbackHolder.doCommand(command, args, result);
    }

    public void destroy() {
        callbackHolder.close();
    }
}
