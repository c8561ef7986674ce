/*
 * Integer codes for ad lifecycle events and two LOAD sub-actions.
 */
package com.zj.zjsdkplug.internal.frequency;

public interface EventType {

    int START = 0;
    int LOAD = 1;
    int SHOW = 2;
    int FINISH = 3;
    int ERROR = 4;

    int ACTION_11 = 11;
    int ACTION_12 = 12;

}
