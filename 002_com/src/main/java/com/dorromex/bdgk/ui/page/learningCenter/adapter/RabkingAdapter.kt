/*
 * Fills a ranking row with the avatar (default_photo as the fallback argument), the nickname, and
 * learning_time followed by the hours unit, then styles the rank cell according to sort.
 */
package com.dorromex.bdgk.ui.page.learningCenter.adapter

import android.graphics.Color
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.PaiMing
import com.dorromex.bdgk.databinding.AdapterRabkingBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.load

class RabkingAdapter(data: MutableList<PaiMing.dataList>) :
    BaseBindingQuickAdapter<PaiMing.dataList, AdapterRabkingBinding>(data = data) {
    override fun convert(holder: BaseBindingHolder, item: PaiMing.dataList) {
        val binding = getViewBinding(holder)
        binding.apply {
            // Every view is reached through ?., so any view that is null in this binding is
            // skipped instead of throwing.
            tvAvatar?.load(item.avatar, R.mipmap.default_photo)
            nickName?.text = item.nickname
            learningTime?.text = item.learning_time + "小时"
            // Ranks 1 to 3 clear the text and use their own mipmap icon as the background. Any
            // other rank, for example sort 7, shows "7" on white, which also replaces an icon left
            // by a recycled row.
            when (item.sort) {
                1 -> {
                    tvSort?.text = ""
                    tvSort?.setBackgroundResource(R.mipmap.qd_pm_icon1)
                }
                2 -> {
                    tvSort?.text = ""
                    tvSort?.setBackgroundResource(R.mipmap.qd_pm_icon2)
                }
                3 -> {
                    tvSort?.text = ""
                    tvSort?.setBackgroundResource(R.mipmap.qd_pm_icon3)
                }
                else -> {
                    tvSort?.setBackgroundColor(Color.parseColor("#ffffff"))
                    tvSort?.text = "${item.sort}"
                }
            }
        }
    }

}
