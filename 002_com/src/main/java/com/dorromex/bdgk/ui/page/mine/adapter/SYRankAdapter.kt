/*
 * Fills ranking rows from StudyPriceBean.RankList. Each row shows the nickname and a ¥-prefixed
 * total, plus a rank marker chosen from the row's layout position. The top three rows get a medal
 * image, and every later row gets a zero-padded number.
 */
package com.dorromex.bdgk.ui.page.mine.adapter

import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.StudyPriceBean
import com.dorromex.bdgk.databinding.ItemSyRankBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.visible

class SYRankAdapter(data: MutableList<StudyPriceBean.RankList>) :
    BaseBindingQuickAdapter<StudyPriceBean.RankList, ItemSyRankBinding>(-1, data) {
    override fun convert(holder: BaseBindingHolder, item: StudyPriceBean.RankList) {
        holder.getViewBinding<ItemSyRankBinding>().apply {
            tvName.text = item.nickname
            // amount_total is formatted through %s, so "88.5" shows as ¥88.5.
            tvValue.text = String.format("¥%s", item.amount_total)

            // Rank comes from layoutPosition, not from any field of item, so the shown rank simply
            // follows list order. Every branch sets the visibility of both ivRank and cvNo, so a
            // recycled row never keeps the other marker.
            when (holder.layoutPosition) {
                0 -> {
                    cvNo.gone()
                    ivRank.visible()
                    ivRank.setBackgroundResource(R.mipmap.no1)

                }
                1 -> {
                    cvNo.gone()
                    ivRank.visible()
                    ivRank.setBackgroundResource(R.mipmap.no2)

                }
                2 -> {
                    cvNo.gone()
                    ivRank.visible()
                    ivRank.setBackgroundResource(R.mipmap.no3)

                }
                else -> {
                    ivRank.gone()
                    cvNo.visible()
                    when {
                        (3 <= holder.layoutPosition && holder.layoutPosition < 9) -> {
                            tvNo.text = String.format("0%s", (holder.layoutPosition + 1))

                        }
                        // From position 9 no padding is needed: position 9 shows 10 and position
                        // 42 shows 43.
                        holder.layoutPosition >= 9 -> {
                            tvNo.text = String.format("%s", holder.layoutPosition + 1)

                        }
                    }


                }

            }



        }
    }


}
