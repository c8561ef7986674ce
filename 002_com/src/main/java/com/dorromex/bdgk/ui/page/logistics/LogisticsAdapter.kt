/*
 * Binds one logistics trace per row, showing the date and station text. The row's position picks
 * which line segments, dot icon and colors draw the timeline: the first row gets the highlighted
 * dot and color, the last row a short line, and the others both lines. Phone numbers found in the
 * station text by the regex are recolored through SpannableStringUtils and given a click handler
 * that does nothing.
 */
package com.dorromex.bdgk.ui.page.logistics

import com.blankj.utilcode.util.RegexUtils
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.LogisticsBean
import com.dorromex.bdgk.databinding.AdapterLogisticsBinding
import com.dorromex.bdgk.utils.ext.setTextColor
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.invisible
import com.dorromex.libs.core.visible
import com.dorromex.libs.utils.SpannableStringUtils

class LogisticsAdapter(data: MutableList<LogisticsBean.Trace>) :
    BaseBindingQuickAdapter<LogisticsBean.Trace, AdapterLogisticsBinding>(-1, data) {
    override fun convert(holder: BaseBindingHolder, item: LogisticsBean.Trace) {
        with(holder.viewBinding as AdapterLogisticsBinding) {

            // 匹配手机号或座机号
            val pattern = "(([1][3-9][\\d]{9})|(0\\d{2,4}-\\d{7,8}))|(^(0\\d{2}-\\d{8}(-\\d{1,4})?)|(0\\d{3}-\\d{7,8}(-\\d{1,4})?)$*)"

            val acceptStation = item.AcceptStation

            // 获取正则匹配结果（电话号码）
            val number = RegexUtils.getMatches(
                pattern, acceptStation
            )

            tvDate.text = item.AcceptTime

            // Position 0 is checked before the last-row case, so a list with a single trace is
            // drawn as a first row. Every branch sets all four views and both colors, so a
            // recycled holder keeps nothing from another position.
            if (holder.layoutPosition == 0) {
                // 第一行，小圆点高亮
                vShortLine.invisible()
                vLongLine.visible()
                ivNew.visible()
                ivOld.gone()
                tvInfo.setTextColor(R.color.c_39c05f)
                tvDate.setTextColor(R.color.c_39c05f)
            } else
                if (holder.layoutPosition == data.size - 1) {
                    // 最后一行，短线
                    vShortLine.visible()
                    vLongLine.gone()
                    ivNew.gone()
                    ivOld.visible()
                    tvInfo.setTextColor(R.color.c_99)
                    tvDate.setTextColor(R.color.c_99)
                } else {
                    // Middle rows show both line segments so the timeline runs through them.
                    vShortLine.visible()
                    vLongLine.visible()
                    ivNew.gone()
                    ivOld.visible()
                    tvInfo.setTextColor(R.color.c_99)
                    tvDate.setTextColor(R.color.c_99)
            }

            // Both branches assign tvInfo.text, so a reused holder loses any spans left from an
            // earlier row.
            if (number.isEmpty()) {
                tvInfo.text = acceptStation
            } else {
                // 号码高亮显示
                val result = SpannableStringUtils(context, acceptStation)
                number.forEach {
                    result.all(it).textColor(R.color.c_134b95)
                        .onClick(tvInfo) {
                            // 点击不做处理
                        }
                }
                tvInfo.text = result
            }
        }

    }


}
