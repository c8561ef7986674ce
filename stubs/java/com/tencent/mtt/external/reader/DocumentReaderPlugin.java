// Stand-in for the host's plug-in callback contract (reader host SDK, in no part): handed to a reader through doAction.
package com.tencent.mtt.external.reader;

public interface DocumentReaderPlugin {
}
