/*
 * Contract for config objects that write themselves to a JSONObject.
 */
package com.zj.zjsdkplug.internal.config3;

import org.json.JSONObject;

public interface JsonConvertible {
    JSONObject toJson();
}
