package com.dorromex.libs.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * List adapter whose rows are the view binding VB (its layout comes from the binding, so
 * [layoutId] stays -1).
 */
abstract class BaseBindingQuickAdapter<T, VB : ViewBinding>(
    layoutId: Int = -1,
    data: MutableList<T>? = null
) : BaseQuickAdapter<T, BaseBindingQuickAdapter<T, VB>.BaseBindingHolder>(layoutId, data) {

    /**
     * The row binding is found from the subclass's type arguments; inflated against parent without
     * attaching, so the root's layout params apply.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseBindingHolder =
        BaseBindingHolder(
            inflateBinding(typeArgument(javaClass, ViewBinding::class.java), LayoutInflater.from(parent.context), parent, false) as VB
        )

    /** The row binding of [holder]. */
    fun getViewBinding(holder: BaseBindingHolder): VB = holder.viewBinding

    /**
     * Inner so the holder knows VB; getViewBinding<B> casts unchecked, so a wrong B fails at use.
     */
    inner class BaseBindingHolder(@JvmField val viewBinding: VB) : BaseViewHolder(viewBinding.root) {
        @Suppress("UNCHECKED_CAST")
        fun <B : ViewBinding> getViewBinding(): B = viewBinding as B
    }
}
