/*
 * Two extensions give a BaseQuickAdapter a custom empty view; they differ only in which layout
 * they inflate. Each one routes the layout's tvReLoad button to the caller's reload callback and
 * installs the view. It then sets isUseEmpty to false, so the caller decides when the empty view
 * shows.
 */
package com.dorromex.bdgk.utils.ext

import android.view.LayoutInflater
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.bdgk.R
import com.dorromex.libs.core.clickWithTrigger
import com.noober.background.view.BLTextView

//使用自定义的emptyView
fun BaseQuickAdapter<*, *>.setCustomEmptyData(reRefreshData: () -> Unit = {}) {
    val view = LayoutInflater.from(context).inflate(R.layout.empty_layout, null)
    val tvReLoad = view.findViewById<BLTextView>(R.id.tvReLoad)
    tvReLoad.clickWithTrigger {
        reRefreshData.invoke()
    }
    setEmptyView(view)
    isUseEmpty = false
}
//使用自定义的emptyView
fun BaseQuickAdapter<*, *>.setCustomEmptyDataTop(reRefreshData: () -> Unit = {}) {
    val view = LayoutInflater.from(context).inflate(R.layout.empty_layout_top, null)
    val tvReLoad = view.findViewById<BLTextView>(R.id.tvReLoad)
    tvReLoad.clickWithTrigger {
        reRefreshData.invoke()
    }
    setEmptyView(view)
    isUseEmpty = false
}
