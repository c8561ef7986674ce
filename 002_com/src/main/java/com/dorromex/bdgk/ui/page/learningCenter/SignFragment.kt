/*
 * Shows a vertical RecyclerView backed by a list that starts empty and is handed to Sign2Adapter,
 * while observing and lazy loading do nothing.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.databinding.FragmentSignBinding
import com.dorromex.bdgk.ui.page.learningCenter.adapter.Sign2Adapter

class SignFragment : BaseVMFragment<SignViewModel, FragmentSignBinding>() {
    lateinit var adapter: Sign2Adapter
    var list:ArrayList<Any> = arrayListOf()
    override fun initData() {
      binding.rv.layoutManager= LinearLayoutManager(activity)
        // The adapter is lateinit, so reading it before initData runs throws.
        adapter= Sign2Adapter(list)
        binding.rv.adapter=adapter
    }

    override fun startObserve() {

    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun lazyLoadData() {
    }



}
