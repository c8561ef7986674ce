/*
 * Exposes UDIDUtils.getUDID as a property on any Context, computed again on each read.
 */
package com.dorromex.bdgk.utils.openUDID

import android.content.Context

val Context.UUID: String
    get() {
        return UDIDUtils.getUDID(this)
    }
