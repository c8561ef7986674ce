package com.tencent.mtt.external.reader.proxy;

/**
 * The side of a reader session that takes the reader's callbacks (bar state, full screen,
 * passwords, ...); result is a Bundle the taker may fill.
 */
public interface ReaderProxy {

    void invoke(int what, Object args, Object result);
}
