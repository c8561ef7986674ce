package com.dorromex.bdgk.ui.page.mine

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.dorromex.bdgk.MyApp
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.BankList
import com.dorromex.bdgk.bean.HomeListBean
import com.dorromex.bdgk.databinding.ActivityBankListBinding
import com.dorromex.bdgk.ui.adapter.BankListAdapter
import com.dorromex.bdgk.ui.adapter.BankListAdapter2
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.ext.util.hideSoftInput
import com.dorromex.libs.utils.toast
import org.litepal.LitePal

/**
 * The brands on the home page (top list, from the local HomeListBean table) and all brands below
 * (searchable by name); a tap on a brand adds it to the home page or takes it off. Any change marks
 * MyApp.isGb, so the home page rebuilds its brand grid when shown again.
 */
class BankListActivity : BaseVMActivity<FeedbackViewModel, ActivityBankListBinding>() {
    /**
     * Mirrors the local HomeListBean table and is reloaded after every change. brands holds the
     * last server list.
     */
    val homeList = ArrayList<HomeListBean>()
    val brands = ArrayList<BankList>()
    lateinit var adapter: BankListAdapter
    lateinit var adapter2: BankListAdapter2

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger { finish() }
        binding.appBar.tvTitle.text = "品牌"
    }

    override fun initData() {
        // The adapters keep these list instances. The lists are cleared and refilled in place,
        // never replaced, so the adapters see updates.
        adapter = BankListAdapter(homeList)
        binding.rvType.layoutManager = GridLayoutManager(this, 4)
        binding.rvType.adapter = adapter
        adapter2 = BankListAdapter2(brands)
        binding.rvType2.layoutManager = GridLayoutManager(this, 4)
        binding.rvType2.adapter = adapter2
        // Fills the top grid from local storage at once, before the server list arrives.
        loadHome()
        // Deletes every row with that ids, so duplicate rows go together.
        adapter.setOnItemClickListener { _, _, position ->
            LitePal.deleteAll(HomeListBean::class.java, "ids = ?", homeList[position].ids.toString())
            changed()
        }
        adapter2.setOnItemClickListener { _, _, position ->
            val brand = brands[position]
            // isy comes from markBrands, so it reflects the home table as of the last change. 0
            // adds a row; otherwise all rows with this id are removed.
            if (brand.isy == 0) {
                HomeListBean(brand.category_name, brand.id, brand.icon_url).save()
            } else {
                LitePal.deleteAll(HomeListBean::class.java, "ids = ?", brand.id.toString())
            }
            changed()
        }
        binding.tvSeach2.clickWithTrigger {
            val keyword = binding.tvSeach.text.toString()
            // A blank keyword only toasts. No request is sent and the current list stays.
            if (keyword.isBlank()) {
                toast("搜索内容不能为空")
                return@clickWithTrigger
            }
            hideSoftInput()
            vm.getMore2("keyword" to keyword)
        }
        binding.ivDel.clickWithTrigger {
            binding.tvSeach.setText("")
            // Clearing the search reloads the full brand list.
            vm.getMore()
        }
        vm.getMore()
    }

    private fun loadHome() {
        homeList.clear()
        homeList.addAll(LitePal.findAll(HomeListBean::class.java))
        adapter.notifyDataSetChanged()
    }

    private fun changed() {
        // Set on any change, even one later undone, so the home page rebuilds its grid.
        MyApp.instance?.isGb = 1
        loadHome()
        // Must follow loadHome, because the marks are read from homeList.
        markBrands()
    }

    /** isy 1 marks a brand that is on the home page. */
    private fun markBrands() {
        val ids = homeList.map { it.ids }.toSet()
        brands.forEach { it.isy = if (it.id in ids) 1 else 0 }
        adapter2.notifyDataSetChanged()
    }

    private fun showBrands(list: List<BankList>?) {
        dismissLoading()
        // A null result leaves the lower grid empty.
        brands.clear()
        if (list != null) brands.addAll(list)
        markBrands()
    }

    override fun startObserve() {
        vm.getMore.observeState(this) {
            onLoading { showLoading() }
            onSuccess { showBrands(it) }
            onError { _, msg ->
                dismissLoading()
                toast(msg)
            }
        }
        vm.getMore2.observeState(this) {
            onLoading { showLoading() }
            onSuccess { showBrands(it) }
            onError { _, msg ->
                dismissLoading()
                toast(msg)
            }
        }
    }
}
