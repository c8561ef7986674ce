package com.tencent.tbs.ug.component;

import com.tencent.mtt.external.reader.IReaderCallbackListener;
import com.tencent.mtt.external.reader.ReaderCallbackDispatcher;
import com.tencent.mtt.external.reader.proxy.ReaderController;
import com.tencent.tbs.ug.component.business.DialogParams;
import com.tencent.tbs.ug.component.business.FileControl;

import java.io.File;

/**
 * What a format reader reports: actions go through the session's ReaderCallbackDispatcher to its
 * FileControl, which hands them to the caller; a book that cannot be opened is offered to the QQ
 * browser through the entry.
 */
public class ReaderCallbacks implements IReaderCallbackListener {

    private final TbsReaderEntry entry;

    private DialogParams session;

    private ReaderCallbackDispatcher dispatcher;

    public ReaderCallbacks(TbsReaderEntry entry) {
        this.entry = entry;
    }

    /** Binds the callbacks to the open session, or unbinds them with nulls. */
    void attach(DialogParams session, FileControl control) {
        // The session is stored even when control is null. The previous dispatcher is always
        // released first, so at most one session's dispatcher lives at a time.
        this.session = session;
        if (dispatcher != null) {
            dispatcher.release();
            dispatcher = null;
        }
        if (control != null) {
            // A non-null control needs a non-null session, whose context and settings the
            // dispatcher takes.
            dispatcher = new ReaderCallbackDispatcher(session.getContext(), new ReaderController(control),
                    session.getDisplayConfig());
        }
    }

    @Override
    public void callbackAction(int action, Object arg, Object result) {
        // Actions reported while unbound are dropped.
        if (dispatcher != null) {
            dispatcher.dispatchCallback(action, arg, result);
        }
    }

    @Override
    public void openBookFailed() {
        // Acts only while a session is bound, so a failure reported after closeReader opens
        // nothing.
        if (session != null) {
            entry.openQQBrowser(session.getContext(), new File(session.getFileInfo().getFilePath()));
        }
    }

    /**
     * Scroll, tap and scale reports are not used by this component.
     */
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
