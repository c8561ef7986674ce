package com.tencent.mttreader.d0.a;

/** Where an epub's reading code reports what it does. */
public interface EpubSource {
    void log(String text);

    /**
     * ContainerParser passes the entry name first and the parser's message second.
     */
    void log(String entry, String prefix);
}
