package com.tencent.tbs.ug.component.business;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.tbs.ug.component.CallbackHolder;

/**
 * One reader session: the caller's context and layout, the file shown and the holder that runs
 * the reader.
 */
public class DialogParams {

    private final Context context;
    private final FrameLayout container;
    private final CallbackHolder callbackHolder;
    /**
     * getFileInfo, getDisplayConfig and getSettings all return this one object. setFileInfo and
     * setDisplayConfig both replace it.
     */
    private DisplayConfig fileInfo;
    private FrameLayout readerContainer;

    public DialogParams(Context context, FrameLayout container, DisplayConfig fileInfo, CallbackHolder callbackHolder) {
        this.context = context;
        this.container = container;
        this.fileInfo = fileInfo;
        this.callbackHolder = callbackHolder;
    }

    public Context getContext() {
        return context;
    }

    /** The caller's layout the session draws in. */
    public FrameLayout getContainer() {
        return container;
    }

    /** The reader's own frame inside the container; made on first use. */
    public FrameLayout getReaderContainer() {
        // Made once and then kept, so every call in the session returns the same frame.
        // CallbackHolder relies on this to remove the frame it added and to recognise its dialog.
        if (readerContainer == null) {
            // Created with the session's context, not the holder's.
            readerContainer = new FrameLayout(context);
        }
        return readerContainer;
    }

    public CallbackHolder getCallbackHolder() {
        return callbackHolder;
    }

    /** The holder of the caller's callback (getReaderCallback). */
    public CallbackHolder getCallback() {
        // Returns the same holder as getCallbackHolder.
        return callbackHolder;
    }

    public DisplayConfig getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(DisplayConfig fileInfo) {
        this.fileInfo = fileInfo;
    }

    public DisplayConfig getDisplayConfig() {
        return fileInfo;
    }

    public void setDisplayConfig(DisplayConfig config) {
        this.fileInfo = config;
    }

    /** What the session shows and how: the chrome reads and changes it. */
    public DisplayConfig getSettings() {
        return fileInfo;
    }
}
