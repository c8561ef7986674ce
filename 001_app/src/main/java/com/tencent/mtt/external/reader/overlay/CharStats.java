package com.tencent.mtt.external.reader.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands a reader's view events to its callbacks on the main thread: post queues a message, send
 * delivers it at once when called on the main thread (else ahead of the queued ones).
 */
public class CharStats {

    /** Takes the messages of a CharStats. */
    public interface EventCallback {
        void onMessage(Message msg);
    }

    /**
     * Copy-on-write: a callback added during a dispatch does not disturb it and hears from the
     * next message on.
     */
    private final List<EventCallback> callbacks = new CopyOnWriteArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            dispatch(msg);
        }
    };

    public void addCallback(EventCallback callback) {
        callbacks.add(callback);
    }

    public void post(int what, int arg1) {
        post(what, arg1, 0);
    }

    public void post(int what, int arg1, int arg2) {
        handler.obtainMessage(what, arg1, arg2).sendToTarget();
    }

    public void send(int what) {
        Message msg = handler.obtainMessage(what);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Delivered before send returns and then recycled, so callbacks must not keep msg.
            dispatch(msg);
            msg.recycle();
        } else {
            // From another thread it goes ahead of posted messages; the looper recycles it after
            // delivery.
            handler.sendMessageAtFrontOfQueue(msg);
        }
    }

    private void dispatch(Message msg) {
        for (EventCallback callback : callbacks) {
            callback.onMessage(msg);
        }
    }
}
