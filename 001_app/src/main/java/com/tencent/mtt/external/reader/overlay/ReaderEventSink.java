package com.tencent.mtt.external.reader.overlay;

/**
 * Receiver a ReaderChecker may be given beside its result listener; the tree sends nothing to it.
 */
public interface ReaderEventSink {
}
