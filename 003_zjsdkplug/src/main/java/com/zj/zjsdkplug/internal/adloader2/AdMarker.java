/*
 * Declares an empty interface with no methods, fields or constants.
 */
package com.zj.zjsdkplug.internal.adloader2;

public interface AdMarker {
}
