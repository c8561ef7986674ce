package com.dorromex.libs.core

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Puts one page of [list] into [data]: page 1 replaces it, later pages add to it; an empty page
 * ends loading more. A quick adapter's empty view (held back by `setCustomEmptyData` until data
 * comes) shows from then on when the list is empty.
 */
fun <T> SmartRefreshLayout.setupData(list: List<T>?, data: MutableList<T>, adapter: RecyclerView.Adapter<*>, page: Int) {
    // Page 1 clears old rows, so a refresh does not show them twice.
    if (page == 1) data.clear()
    data.addAll(list.orEmpty())
    (adapter as? BaseQuickAdapter<*, *>)?.isUseEmpty = true
    @Suppress("NotifyDataSetChanged")
    adapter.notifyDataSetChanged()
    finishRefresh()
    // A null or empty page means the last page was reached; loading more stops.
    if (list.isNullOrEmpty()) finishLoadMoreWithNoMoreData() else finishLoadMore()
}

/**
 * Ends both spinners, e.g. after a failed request.
 */
fun SmartRefreshLayout.finishAll() {
    finishRefresh()
    finishLoadMore()
}
