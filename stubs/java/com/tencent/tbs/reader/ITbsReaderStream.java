// Stand-in for the reader host SDK's stream contract (in no part): the host writes a document stream into the component.
package com.tencent.tbs.reader;

import java.io.InputStream;

public interface ITbsReaderStream {

    /** Takes the document's bytes; returns the open result (0 when the reader took it). */
    int write(InputStream stream);
}
