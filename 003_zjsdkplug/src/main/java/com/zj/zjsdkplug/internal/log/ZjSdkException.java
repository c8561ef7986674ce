/*
 * Checked exception that carries only a message string.
 */
package com.zj.zjsdkplug.internal.log;

public class ZjSdkException extends Exception {
    public ZjSdkException(String message) {
        super(message);
    }
}
