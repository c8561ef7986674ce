/*
 * Source of reader tasks, identified by getId, that creates a ReaderTask for a path.
 */
package com.tencent.mtt.external.reader;

public interface ReaderProvider {
    public String getId();
    public ReaderTask createTask(String path);
}
