package com.tencent.mttreader.tools;

import com.tencent.mttreader.ReaderImplementor;

/** Opens an epub file the host names (action 36) in the reader it belongs to. */
public class EpubOpener {
    private final ReaderImplementor reader;

    public EpubOpener(ReaderImplementor reader) {
        this.reader = reader;
    }

    public void open(String filePath, String chapterName) {
        // A null path opens nothing; the format is always given as epub.
        if (filePath != null) {
            reader.openBook(filePath, "epub");
        }
    }
}
