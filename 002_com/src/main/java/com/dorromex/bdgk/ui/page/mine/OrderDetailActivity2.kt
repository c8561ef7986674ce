/*
 * Shows one order's details. initData reads the required "order_id" extra, asks the view model for
 * that order and registers the click handlers; the observer set up in startObserve fills the views
 * and caches the course id, institution id and evaluate status, which those handlers read only
 * when clicked. onRestart repeats the request, so the page reloads every time the activity returns
 * from being stopped.
 */
package com.dorromex.bdgk.ui.page.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.OrderDetailBean2
import com.dorromex.bdgk.databinding.ActivityOrderDetail2Binding
import com.dorromex.bdgk.ui.page.course.details.CourseDetailsActivity
import com.dorromex.bdgk.ui.page.course.details.evaluate.EvaluateCourseActivity
import com.dorromex.bdgk.ui.page.logistics.LogisticsActivity
import com.dorromex.bdgk.ui.page.organization.OrganizationActivity
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.load
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.libs.utils.toast

class OrderDetailActivity2 : BaseVMActivity<OrderDetailViewModel2, ActivityOrderDetail2Binding>() {

    /**
     * Course id from the latest successful load, passed to CourseDetailsActivity by the tvKeCheng
     * click; it stays 0 until the first response arrives.
     */
    var ids = 0
    var order_id = ""


    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.text = "订单详情"
    }

    /**
     * Null until the first successful response; the evaluate click reads course_id from it through
     * a safe call.
     */
    private var orderDetail: OrderDetailBean2? = null

    override fun initData() {
        // The handler reads institution_id at click time rather than now, so it uses whatever the
        // latest response stored.
        binding.institutionName.clickWithTrigger {
            OrganizationActivity.launch(this, institution_id)
        }

        // The !! throws if the activity was started without an "order_id" extra, and it must run
        // before the request below, which sends this value.
        order_id = intent.getStringExtra("order_id")!!
        vm.getOrderDetail(
            "order_id" to order_id
        )
        // This default matches evaluate_status starting at 0; onSuccess later sets the label from
        // the server value.
        binding.tvCall.text = "去评价"
        binding.tvCall.clickWithTrigger {
            // A status of 0 is the same case that onSuccess labels as not yet evaluated; any other
            // value only shows a toast.
            if (evaluate_status == 0) {
                val context: Context = this
                val intent = Intent(context, EvaluateCourseActivity::class.java)
                    .fillIntentArguments("id" to orderDetail?.course_id.toString())
                // 非 Activity 上下文启动时需要新任务栈
                if (context !is AppCompatActivity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } else {
                toast("已评价过了")
            }
        }
        binding.tvWuliu2.clickWithTrigger {
            val context: Context = this
            val intent = Intent(context, LogisticsActivity::class.java)
                .fillIntentArguments("order_id" to order_id)
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
        binding.tvKeCheng.clickWithTrigger {
            CourseDetailsActivity.launch(this, ids)
        }
    }

    /**
     * Both values are copied from each successful response and stay 0 until then.
     */
    var evaluate_status = 0
    var institution_id = 0

    /**
     * Re-requests the same order_id kept from initData, so state that changed on another screen,
     * such as the evaluate status, is shown again.
     */
    override fun onRestart() {
        super.onRestart()
        vm.getOrderDetail(
            "order_id" to order_id
        )
    }

    override fun startObserve() {
        vm.getOrderDetail.observe(this, StateObserver(ResultBuilder<OrderDetailBean2>().apply {
            onLoading = {
                showLoading()
            }
            // On error the loading dialog is only dismissed, so the views keep the values from the
            // previous load.
            onError = { code, msg ->
                dismissLoading()
            }
            onSuccess = {
                dismissLoading()
                it?.let {
                    // The response and the ids are cached here because the click handlers in
                    // initData read them.
                    orderDetail = it
                    binding.goodsImg.load(it.course_image)
                    binding.goodsName.text = it.course_name
                    binding.tvPrice.text = it.price
                    binding.institutionName.text = it.institution_name
                    evaluate_status = it.evaluate_status
                    institution_id = it.institution_id
                    ids = it.course_id
                    if (it.evaluate_status == 0) {
                        binding.tvCall.text = "去评价"
                    } else {
                        binding.tvCall.text = "已评价"
                    }
                    binding.realPayAmount.text = it.real_pay_amount
                    binding.deductionAmount.text = it.deduction_amount
                    binding.tvCreatetime.text = it.createtime
                    binding.orderSn.text = it.order_sn
                    // Only 0, 1 and 2 are mapped; any other pay_way leaves the previous text in
                    // payWay.
                    when (it.pay_way) {
                        0 -> {
                            binding.payWay.text = "免费"
                        }
                        1 -> {
                            binding.payWay.text = "支付宝支付"
                        }
                        2 -> {
                            binding.payWay.text = "微信支付"
                        }
                    }

                }
            }
        }))
    }
}
