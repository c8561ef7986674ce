/*
 * Shows the payment result and fills sendGold from the send_gold intent extra. Each of the two
 * buttons opens MainActivity with its own index extra, 0 or 1, and then finishes this screen. The
 * back arrow also finishes it.
 */
package com.dorromex.bdgk.ui.page.mine

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivityPaySuccess2Binding
import com.dorromex.bdgk.ui.page.main.MainActivity
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.utils.ext.fillIntentArguments

class PaySuccessActivity : BaseVMActivity<AdressAddViewModel, ActivityPaySuccess2Binding>() {

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger { finish() }
        binding.appBar.tvTitle.text="支付结果"
    }

    override fun initData() {
        // Null when the extra was not supplied.
        val stringExtra = intent.getStringExtra("send_gold")
        binding.sendGold.setText(stringExtra)
        // btnLook passes index 0 and btnStudyCenter below passes index 1; the two handlers differ
        // only in that value.
        binding.btnLook.clickWithTrigger{
            val context = this@PaySuccessActivity
            val intent = Intent(context, MainActivity::class.java).fillIntentArguments(
                "index" to 0
            )
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            // Finishing after startActivity removes this result screen, so going back from
            // MainActivity does not return to it.
            finish()
        }
        binding.btnStudyCenter.clickWithTrigger{
            val context = this@PaySuccessActivity
            val intent = Intent(context, MainActivity::class.java).fillIntentArguments(
                "index" to 1
            )
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            finish()
        }
    }

}
