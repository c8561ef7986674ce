/*
 * Shows an exchange mall: a two-column grid of goods loaded page by page, the user's gold coin
 * balance, and a vertical banner of exchange records. Every load calls vm.getExchange with a
 * "page" argument. The empty-view retry, refresh, onRestart and initData reset page to 1, while
 * load-more increments it first. Results come back through the getExchange observer, which sends
 * each state to a ResultBuilder callback.
 */
package com.dorromex.bdgk.ui.page.mine

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.ExchangeGoodBean
import com.dorromex.bdgk.databinding.ActivityExchangeMallNewBinding
import com.dorromex.bdgk.ui.page.mine.adapter.CustomBannerAdapter
import com.dorromex.bdgk.ui.page.mine.adapter.GoodListAdapter
import com.dorromex.bdgk.utils.ext.setCustomEmptyData
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.setupData
import com.dorromex.libs.core.visible
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.youth.banner.Banner

class ExchangeMallActivity :
    BaseVMActivity<ExchangeMallViewModel, ActivityExchangeMallNewBinding>() {

    lateinit var adapter: GoodListAdapter
    /**
     * The adapter is built on this same list, and item clicks read goods_id from it by position,
     * so it must stay the list the adapter shows.
     */
    var list = ArrayList<ExchangeGoodBean.Goods>()
    private var bannerList: ArrayList<ExchangeGoodBean.ExchangeRecord> = ArrayList()
    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.text = "兑换商城"
        binding.appBar.tvRight.gone()
        binding.banner.addBannerLifecycleObserver(this).setOrientation(Banner.VERTICAL)
    }

    override fun initData() {
        // Two columns: for example, six goods fill three rows.
        binding.rv.layoutManager = GridLayoutManager(this, 2)
        adapter = GoodListAdapter(list)
        binding.rv.adapter = adapter
        adapter.setCustomEmptyData {
            page=1
            vm.getExchange("page" to page)
        }

        // The position indexes straight into list, so it relies on list matching the adapter's
        // contents.
        adapter.setOnItemClickListener { adapter, view, position ->

            startActivity(Intent(this, DetailGoodsActivity::class.java).fillIntentArguments("goods_id" to list.get(position).goods_id))
        }
        binding.tvExxhange.setOnClickListener {
            startActivity(Intent(this,MyExchangeActivity::class.java))
        }

        //加载更多
        binding.refreshLayout.setOnLoadMoreListener {
            // The page is increased before the request, so the second load-more asks for page 3.
            page++
            setShowing(false)
            vm.getExchange("page" to page)
        }
        //刷新
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            setShowing(false)
            vm.getExchange("page" to page)
        }

        page=1
        vm.getExchange("page" to page)
    }
    /**
     * Reloads from page 1 whenever the activity restarts, so the goods and balance are fetched
     * again on return.
     */
    override fun onRestart() {
        super.onRestart()
        page=1
        vm.getExchange("page" to page)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true)
            .titleBarMarginTop(binding.appBar.llTb)
            .navigationBarColor(R.color.white)
            .navigationBarDarkIcon(true)
            .init()
    }

    override fun startObserve() {
        val builder = ResultBuilder<ExchangeGoodBean>()
        builder.onLoading = {
            showLoading()
        }
        // On failure the banner is hidden, and setupData gets an empty list along with the current
        // page, list and adapter.
        builder.onError = { code, msg ->
            dismissLoading()
            binding.banner.gone()
            binding.refreshLayout.setupData(emptyList(), list, adapter, page)

        }
        builder.onSuccess = { bean ->
            dismissLoading()
            binding.goldCoins.text = bean?.gold_coins
            binding.refreshLayout.setupData(bean?.goods_list, list, adapter,page)
            if (bean!=null&&!bean.exchange_record.isEmpty()){
                binding.banner.visible()
                bannerList=bean.exchange_record as ArrayList<ExchangeGoodBean.ExchangeRecord>
                binding.banner.adapter=CustomBannerAdapter(bannerList)
            }

        }
        vm.getExchange.observe(this) { data ->
            when (data) {
                is StateData.Loading -> builder.onLoading()
                is StateData.Success -> builder.onSuccess(data.data)
                is StateData.Error -> builder.onError(data.code, data.msg)
            }
        }
    }

}
