/*
 * Contract for a source of an identifier: support check, name, and fetch.
 */
package com.zj.zjsdkplug.internal.oaid3;

public interface OaidProvider {
    boolean isSupported();
    String getProviderName();
    String getOAID() throws Exception;
}
