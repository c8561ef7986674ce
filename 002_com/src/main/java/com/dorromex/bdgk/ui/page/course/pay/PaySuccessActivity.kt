/*
 * Shows the payment result page for one course, whose id comes from the launch intent's "id"
 * extra. From here the user can go back, open that course's details, or open MainActivity with an
 * "index" extra of 2. Both navigation buttons close this page after starting the next one.
 */
package com.dorromex.bdgk.ui.page.course.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivityPaySuccessBinding
import com.dorromex.bdgk.ui.page.course.details.CourseDetailsActivity
import com.dorromex.bdgk.ui.page.main.MainActivity
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.utils.ext.fillIntentArguments

class PaySuccessActivity : BaseVMActivity<PaySuccessViewModel, ActivityPaySuccessBinding>() {

    /**
     * Course id read in initIntent; it stays 0 when the extra is missing, and that value is passed
     * on to the details page unchanged.
     */
    private var id: Int = 0
    override fun initIntent() {
        id = intent.getIntExtra("id",0)
    }
    override fun initView(savedInstanceState: Bundle?) {
         binding.appBar.ivBack.clickWithTrigger {
             finish()
         }
        binding.appBar.tvTitle.text="支付结果"
        binding.btnLook.clickWithTrigger {
            CourseDetailsActivity.launch(this,id)
            // Finishing here takes the result page off the back stack, so pressing back from the
            // details page does not return to it.
            finish()
        }
        binding.btnStudyCenter.clickWithTrigger {
            val context: Context = this
            val intent = Intent(context, MainActivity::class.java).fillIntentArguments("index" to 2)
            // Starting from outside an activity needs a new task
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            // Finished for the same reason as above.
            finish()
        }
    }

    override fun initData() {

    }

    override fun startObserve() {

    }
}
