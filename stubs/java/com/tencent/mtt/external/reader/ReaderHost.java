// Stand-in for the host's ReaderHost contract (reader host SDK, in no part): a host view a reader places in a chapter.
package com.tencent.mtt.external.reader;

public interface ReaderHost {

    /** Fills the host view with a chapter's texts; config is the chapter's host configuration. */
    void setup(String title, String subtitle, String primaryText, String secondaryText, String extraText,
            int extraValue, Object config);
}
