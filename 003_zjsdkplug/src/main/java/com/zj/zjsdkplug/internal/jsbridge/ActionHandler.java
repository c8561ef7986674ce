/*
 * Contract for running one validated bridge action and returning its status code.
 */
package com.zj.zjsdkplug.internal.jsbridge;

public interface ActionHandler {
    int handle(JsBridge bridge, int action, AdSlotParams params);
}
