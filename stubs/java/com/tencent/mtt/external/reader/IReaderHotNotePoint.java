// Stand-in for the host's hot note point contract (reader host SDK, in no part): where a shared note sits in a chapter.
package com.tencent.mtt.external.reader;

public interface IReaderHotNotePoint {

    int getIndex();

    int getCount();
}
