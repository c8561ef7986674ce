package com.dorromex.libs.core

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

fun BaseQuickAdapter<*, *>.setOnItemClick(block: (view: View, position: Int) -> Unit) {
    // The adapter argument is dropped; only the clicked view and position are passed on.
    setOnItemClickListener { _, view, position -> block(view, position) }
}

/** Click listener for the child views [viewIds] of each row. */
fun BaseQuickAdapter<*, *>.setOnItemChildClick(vararg viewIds: Int, block: (view: View, position: Int) -> Unit) {
    // Child ids must be registered, or their clicks never reach the listener.
    addChildClickViewIds(*viewIds)
    setOnItemChildClickListener { _, view, position -> block(view, position) }
}
