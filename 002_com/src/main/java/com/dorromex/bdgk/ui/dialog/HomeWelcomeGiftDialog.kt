/*
 * Shows a welcome-gift popup that fills three offer sections (gold, VIP, tuition money) from the
 * given popUpDataBean. Each section has one button that first dismisses the popup and then runs
 * the matching caller callback, and the close icon only dismisses. All views are set up once in
 * onCreate through the view binding.
 */
package com.dorromex.bdgk.ui.dialog

import android.content.Context
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.PopUpDataBean
import com.dorromex.bdgk.databinding.DialogHomeWelcomeGiftBinding
import com.dorromex.libs.core.clickWithTrigger
import com.lxj.xpopup.core.CenterPopupView

/**
 *     page   :欢迎有礼弹窗
 */
class HomeWelcomeGiftDialog(
    context: Context,
    private val popUpDataBean: PopUpDataBean,
    private val onOpenMyGold: () -> Unit,
    private val onOpenVip: () -> Unit,
    private val onOpenMyTuitionFee: () -> Unit
) : CenterPopupView(context) {
    /**
     * Assigned only in onCreate, so reading it earlier throws.
     */
    private lateinit var binding: DialogHomeWelcomeGiftBinding

    override fun onCreate() {
        super.onCreate()
        // contentView holds the layout inflated from getImplLayoutId.
        binding = DialogHomeWelcomeGiftBinding.bind(contentView)
        binding.tvGoldCoinsMoney.text = popUpDataBean.gold_desc.gold_coins_money
        binding.tvGoldCoins.text = "${popUpDataBean.gold_desc.gold_coins}金币免费赠送"

        binding.tvMyGold.clickWithTrigger {
            // The popup closes before the callback runs, so any screen the callback opens is not
            // covered by this dialog.
            dismiss()
            onOpenMyGold()
        }

        binding.tvPreferentialAmount.text = popUpDataBean.vip_desc.preferential_amount
        binding.tvVipPrice.text = "${popUpDataBean.vip_desc.vip_price}开通骑士卡"
        binding.tvOpenVip.clickWithTrigger {
            dismiss()
            onOpenVip()
        }
        // Puts limit_time and original_cost into a single sentence, so a limit_time of 24 and an
        // original_cost of 30 show up together on one line.
        binding.tvOriginalCost.text =
            "限时${popUpDataBean.vip_desc.limit_time}小时，过期恢复${popUpDataBean.vip_desc.original_cost}元"

        binding.tvSendMoney.text = popUpDataBean.money_desc.send_money
        binding.tvMyTuitionFee.clickWithTrigger {
            dismiss()
            onOpenMyTuitionFee()
        }

        binding.ivClose.clickWithTrigger {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_home_welcome_gift
}
