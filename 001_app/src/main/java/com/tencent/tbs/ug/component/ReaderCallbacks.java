package com.tencent.tbs.ug.component;

import com.tencent.mtt.external.reader.IReaderCallbackListener;
import com.tencent.tbs.ug.component.business.DialogParams;
import com.tencent.tbs.ug.component.business.FileControl;

import java.io.File;

/**
 * What a format reader reports: actions go to the session's FileControl, which hands them to the
 * caller; a book that cannot be opened is offered to the QQ browser through the entry.
 */
public class ReaderCallbacks implements IReaderCallbackListener {

    private final TbsReaderEntry entry;

    private DialogParams session;

    private FileControl control;

    public ReaderCallbacks(TbsReaderEntry entry) {
        this.entry = entry;
    }

    /** Binds the callbacks to the open session, or unbinds them with nulls. */
    void attach(DialogParams session, FileControl control) {
        this.session = session;
        this.control = control;
    }

    @Override
    public void callbackAction(int action, Object arg, Object result) {
        if (control != null) {
            control.handleCallBackAction(action, arg, result);
        }
    }

    @Override
    public void openBookFailed() {
        if (session != null) {
            entry.openQQBrowser(session.getContext(), new File(session.getFileInfo().getFilePath()));
        }
    }

    @Override
    public void notifyScrollThumbRatio(float ratio) {
    }

    @Override
    public void onSingleTap(int x, int y) {
    }

    @Override
    public void onScrollBegin(float ratio) {
    }

    @Override
    public void onScroll(float ratio) {
    }

    @Override
    public void onScrollEnd(float ratio) {
    }

    @Override
    public void onScaleBegin(float scale) {
    }

    @Override
    public void onScaleEnd(float scale) {
    }
}
