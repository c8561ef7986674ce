/*
 * Shows a course order summary and pays for it through WeChat. The course id from the intent and
 * the gold-coin deduction flag are sent with both the summary request and the payment request, so
 * the payment uses the deduction choice the summary showed. Each request's state comes back
 * through an observed view-model stream, with a loading dialog shown until success or error. On
 * success, the payment fields go to Social.pay, and a successful payment opens PaySuccessActivity
 * for the same course.
 */
package com.dorromex.bdgk.ui.page.course.confirm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.CourseConfirmOrderBean
import com.dorromex.bdgk.databinding.ActivityCourseConfirmOrderBinding
import com.dorromex.bdgk.ui.page.course.pay.PaySuccessActivity
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.load
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.libs.utils.toast
import com.dorromex.social.Social
import com.dorromex.social.config.PlatformType

class CourseConfirmOrderActivity :
    BaseVMActivity<CourseConfirmOrderViewModel, ActivityCourseConfirmOrderBinding>() {

    /**
     * Defaults to 0 when the intent has no "id" extra. It is passed on to PaySuccessActivity after
     * payment.
     */
    var id = 0

    /**
     * Sent as use_gold_coins: 1 asks for deduction and 0 declines it. Starting at 1 makes the
     * first summary request include deduction.
     */
    private var useGoldCoins = 1

    private var confirmOrder: CourseConfirmOrderBean? = null

    override fun initIntent() {
        id = intent.getIntExtra("id", 0)
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.text = "确认支付"

        binding.tvTip.text =
            "1. 您将兑换的商品为虚拟内容服务，兑换后不支持退订、转让、退还，请斟酌确认。\n" +
                    "2. 所购商品，可以在\"我的\"-\"我的订单\"进行查看"

        // Toggling the gold coin deduction reloads the order summary
        binding.cbDeduction.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                setShowing(false)
                useGoldCoins = 1
                // Each toggle asks for a new summary, so the totals shown match the flag that the
                // pay button will send.
                vm.courseConfirmOrder("course_id" to id, "use_gold_coins" to useGoldCoins)
            } else {
                useGoldCoins = 0
                setShowing(false)
                vm.courseConfirmOrder("course_id" to id, "use_gold_coins" to useGoldCoins)
            }

        }

        binding.btnPay.clickWithTrigger {
            // The pay request uses the id and deduction flag as they are at click time.
            vm.payCourseOrders("course_id" to id, "use_gold_coins" to useGoldCoins)

        }

    }

    override fun initData() {
        // First summary request, sent with the id set in initIntent and the default deduction
        // flag.
        vm.courseConfirmOrder("course_id" to id, "use_gold_coins" to useGoldCoins)
    }

    override fun startObserve() {
        vm.courseConfirmOrderData.observeState(this) {
            onLoading = {
                showLoading()
            }
            onError = { code, msg ->
                dismissLoading()
                toast(msg)
            }
            // The summary is cached in confirmOrder and rendered by setupData.
            onSuccess = {
                dismissLoading()
                confirmOrder = it
                setupData(it)
            }
        }
        vm.payCourseOrdersData.observeState(this) {
            onLoading = {
                showLoading()
            }
            onError = { code, msg ->
                dismissLoading()
                toast(msg)
            }
            // A null payment result only dismisses the loading dialog and does not start payment.
            onSuccess = {
                dismissLoading()
                it?.run {
                    // Every WeChat payment parameter comes straight from the server's pay
                    // response; the success callback runs only after the SDK reports success.
                    Social.pay(
                        this@CourseConfirmOrderActivity, PlatformType.WEIXIN,
                        appid, noncestr, `package`, partnerid,
                        prepayid, timestamp, sign,
                        success = {
                            toast("支付成功")
                            val context: Context = this@CourseConfirmOrderActivity
                            val intent = Intent(context, PaySuccessActivity::class.java)
                                .fillIntentArguments("id" to this@CourseConfirmOrderActivity.id)
                            if (context !is AppCompatActivity) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            context.startActivity(intent)
                            finish()
                        },
                        error = { platformType, statusCode, msg ->
                            toast(msg!!)
                        },
                        cancel = {}
                    )
                }
            }
        }
    }

    /**
     * Safe calls let a null bean reach every binding without throwing.
     */
    private fun setupData(bean: CourseConfirmOrderBean?) {
        binding.rivImage.load(bean?.course_image)
        binding.tvTitle1.text = bean?.course_name
        binding.tvPrice.text = "¥${bean?.price}"
        binding.tvVipPrice.text = "¥${bean?.member_price}"
        // The coin count is numeric, so it is converted to a string before it is shown.
        binding.tvGold.text = bean?.available_gold_coins?.toString()
        binding.tvMoney.text = bean?.available_gold_coins_money
        binding.tvTotalMoney.text = "¥${bean?.pay_amount}"
        binding.tvMyGoldBalance.text = "金币余额：${bean?.user_gold_coins}"
        binding.tvDeductionDescription.text = bean?.deduction_description
    }

}
