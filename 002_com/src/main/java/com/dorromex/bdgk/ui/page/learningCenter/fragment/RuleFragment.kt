/*
 * Shows the rules text given to the constructor in wbWeb when lazyLoadData runs; the other
 * overrides and setData do nothing.
 */
package com.dorromex.bdgk.ui.page.learningCenter.fragment

import android.os.Bundle
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.databinding.FragmentRuleBinding

class RuleFragment(var rules2: String) : BaseVMFragment<RuleViewModel, FragmentRuleBinding>() {
    /**
     * Fragments need a no-argument constructor to be recreated; this one starts with empty rules.
     */
    constructor() : this("")

    override fun startObserve() {
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {

    }
    fun setData(rules: String) {

    }
    override fun lazyLoadData() {
        binding.wbWeb.setText( rules2)

    }
}
