/*
 * Minimal lifecycle contract: load starts the work and release frees it.
 */
package com.zj.zjsdkplug.internal.adcore;

public interface AdLifecycleCallback {
    public void load();

    public void release();
}
