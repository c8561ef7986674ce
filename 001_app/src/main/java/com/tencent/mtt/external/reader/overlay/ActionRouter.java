package com.tencent.mtt.external.reader.overlay;

import android.util.SparseArray;

/**
 * Reader actions with a handler of their own: HostAbilityBridge routes these before the tool
 * host sees them.
 */
public final class ActionRouter {

    /**
     * At most one handler per action code; registering again replaces the earlier one.
     */
    private static final SparseArray<ActionHandler> HANDLERS = new SparseArray<>();

    private ActionRouter() {
    }

    /** handler takes action what from now on; null removes it. */
    public static synchronized void register(int what, ActionHandler handler) {
        if (handler == null) {
            HANDLERS.remove(what);
        } else {
            HANDLERS.put(what, handler);
        }
    }

    public static synchronized boolean canHandle(int what) {
        return HANDLERS.get(what) != null;
    }

    /** Returns whether a handler consumed the action. */
    public static boolean route(int what, Object arg1, Object arg2) {
        ActionHandler handler;
        // The handler runs outside the lock, so it may register or route actions itself.
        synchronized (ActionRouter.class) {
            handler = HANDLERS.get(what);
        }
        // A handler that returns false leaves the action to the tool host.
        return handler != null && handler.handle(what, arg1, arg2);
    }
}
