/*
 * Shows a ranking list plus a separate llMe row filled from the first user entry. initData wires
 * the RecyclerView to the shared list and makes the empty view retry vm.getData(), and
 * lazyLoadData makes the first request. startObserve routes the view model's state through
 * StateObserver, which shows or hides loading, refills the list on success and fills llMe.
 */
package com.dorromex.bdgk.ui.page.learningCenter.fragment

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.PaiMing
import com.dorromex.bdgk.databinding.FragmentRanking2Binding
import com.dorromex.bdgk.ui.page.learningCenter.adapter.RabkingAdapter
import com.dorromex.bdgk.utils.ext.setCustomEmptyData
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.load
import com.dorromex.libs.core.visible
import com.dorromex.libs.state.ResultBuilder

class RankingFragment : BaseVMFragment<RankingViewModel, FragmentRanking2Binding>() {
    lateinit var adapter: RabkingAdapter
    /**
     * The same list instance is handed to the adapter, so the observer edits it in place and then
     * notifies the adapter instead of replacing it.
     */
    var list = ArrayList<PaiMing.dataList>()
    override fun initData() {
        binding.rv.layoutManager = LinearLayoutManager(activity)
        adapter = RabkingAdapter(list)

        binding.rv.adapter = adapter
        binding.rv.visible()
        // When the list is empty, the empty view's action requests the data again.
        adapter.setCustomEmptyData {   vm.getData()  }
    }

    override fun lazyLoadData() {
        vm.getData()
    }

    override fun startObserve() {

        // Each success replaces the list wholesale; it is cleared even when the payload is null,
        // and the adapter is notified in either case.
        vm.getData.observe(this, StateObserver(ResultBuilder<PaiMing>().apply {
            onLoading = {
                showLoading()
            }
            // Only the loading indicator is dismissed, so the list and llMe keep whatever the last
            // success showed.
            onError = { _, _ ->
                dismissLoading()
            }
            onSuccess = {
                dismissLoading()
                list.clear()
                if (it == null) adapter.notifyDataSetChanged()
                it?.let { ranking ->
                    list.addAll(ranking.list)
                    adapter.notifyDataSetChanged()
                    // An empty user list hides llMe, and otherwise its first entry fills it.
                    if (ranking.user.size>0) {
                        binding.llMe.visible()
                        val user = ranking.user[0]
                        binding.tvAvatar?.load(user.avatar)
                        binding.nickName?.text = user.nickname
                        // For example, learning_time 12 shows "12小时", meaning 12 hours.
                        binding.learningTime?.text = "${user.learning_time}小时"
                        // Ranks 1 to 3 clear the text and show a medal image. Any other rank, such
                        // as 7, replaces any earlier image with a white background and shows "7".
                        when(user.sort) {
                             1 -> {
                                binding.tvSort?.text = ""
                                binding.tvSort?.setBackgroundResource(R.mipmap.qd_pm_icon1)
                            }
                            2-> {
                                binding.tvSort?.text = ""
                                binding.tvSort?.setBackgroundResource(R.mipmap.qd_pm_icon2)
                            }
                            3-> {
                                binding.tvSort?.text = ""
                                binding.tvSort?.setBackgroundResource(R.mipmap.qd_pm_icon3)
                            }
                            else -> {
                                binding.tvSort?.setBackgroundColor(Color.parseColor("#ffffff"))
                                binding.tvSort?.text = user.sort.toString()
                            }
                        }
                    }else{
                        binding.llMe.gone()
                    }
                }
            }
        }))

    }

    override fun initView(savedInstanceState: Bundle?) {

    }
}
