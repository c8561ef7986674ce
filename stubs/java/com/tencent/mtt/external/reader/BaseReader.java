// Stand-in for the host's BaseReader contract (reader host SDK, in no part): what every reader plug-in offers its host.
package com.tencent.mtt.external.reader;

import android.content.Context;

public interface BaseReader {

    /** Version string a reader reports to its host; readers that keep none answer "". */
    default String getVersion() {
        return "";
    }

    /** The host hands the reader a context that resolves the plug-in's classes and resources. */
    default void bindContext(Context context) {
    }

    /** The host hands the reader a listener for host abilities (tool host calls, logging). */
    default void setHostAbility(IReaderCallbackListener hostAbility) {
    }
}
