package com.tencent.mtt.external.reader.event;

/**
 * Where a reader's loading events go to the host (5031 reader ready, 5025 no reader could be
 * loaded).
 */
public interface EventProxy {

    /**
     * event is one of the codes above; arg1 and arg2 depend on it.
     */
    void sendEvent(int event, Object arg1, Object arg2);
}
