/*
 * Pairs TuitionViewModel with the FragmentTuitionBinding layout through BaseVMFragment, overriding
 * its data, observation, view and lazy-load hooks with empty bodies.
 */
package com.dorromex.bdgk.ui.page.mine

import android.os.Bundle
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.databinding.FragmentTuitionBinding
import com.dorromex.bdgk.ui.page.mine.EarnTuitionActivity.kt.TuitionViewModel

class TuitionFragment : BaseVMFragment<TuitionViewModel,FragmentTuitionBinding>() {
    override fun initData() { }

    override fun startObserve() { }

    override fun initView(savedInstanceState: Bundle?) { }

    override fun lazyLoadData() { }


}
