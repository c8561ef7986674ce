/*
 * Runs a withdrawal screen. It loads the balance, the minimum amount and the WeChat bind state,
 * and stores them in money, limit_money and isBind. A text watcher compares the typed amount with
 * limit_money, sets type1 and restyles the commit button. Commit sends the amount through getData2
 * only when isBind is 1 and type1 is "1". Binding runs WeChat auth, sends the returned ID through
 * getData3, then reloads getData.
 */
package com.dorromex.bdgk.ui.page.mine

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivityWithdrawalBinding
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.visible
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.toast
import com.dorromex.social.Social
import com.dorromex.social.config.PlatformType
import com.dorromex.social.utils.CallbackDataUtil

class WithdrawalActivity : BaseVMActivity<WithdrawalViewModel, ActivityWithdrawalBinding>() {
    /**
     * Available balance as text, set by the getData success handler; until then the all-amount
     * button copies an empty string.
     */
    var money = ""

    // "1" once the entered amount is above zero and at least limit_money
    var type1 = "0"

    /**
     * Minimum amount as text; stays "0" until data loads, so before then any positive amount
     * qualifies.
     */
    var limit_money = "0"
    /**
     * 1 means bound; any other value blocks commit. Written only through set_bind from loaded
     * data.
     */
    private var isBind=0
    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.text = "提现"

    }




    override fun initData() {
        // Starts the load whose result fills money, limit_money and isBind in startObserve.
        vm.getData()
        binding.tvAll.clickWithTrigger {
            // Setting the text triggers the watcher below, so type1 is rechecked against the full
            // balance.
            binding.limitMoney.setText(money)
        }
        binding.limitMoney.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val et = binding.limitMoney.text.toString()
                if (et.isBlank()) {
                    binding.tvCommit.setTextColor(Color.parseColor("#b1acc1"));
                    binding.tvCommit.setBackgroundResource(R.drawable.bg_25h)
                    type1 = "0"
                } else {
                    // Text that does not parse counts as 0.0 and fails. With limit_money "10",
                    // input "12.5" sets type1 "1", while "5" or "0" sets "0".
                    if ((et.toDoubleOrNull() ?: 0.0).let { it > 0 && it >= (limit_money.toDoubleOrNull() ?: 0.0) }) {
                        type1 = "1"
                        binding.tvCommit.setBackgroundResource(R.drawable.bg_25)
                        binding.tvCommit.setTextColor(Color.parseColor("#ffffff"))
                    } else {
                        binding.tvCommit.setTextColor(Color.parseColor("#b1acc1"));
                        binding.tvCommit.setBackgroundResource(R.drawable.bg_25h)

                        type1 = "0"

                    }
                }
            }

        })
        binding.tvBind.clickWithTrigger {
            // Only a success callback with non-null data goes on to bind; failures just toast the
            // type, code and message.
            Social.auth(this,
                PlatformType.WEIXIN,
                null,
                { type, data ->
                    if (data != null) {
                        val id = CallbackDataUtil.getID(data, "")
                        vm.getData3("code" to id)
                    }
                },
                { type, code, msg ->
                    toast("$type:$code == $msg")
                },
                null
            )
        }
        binding.tvCommit.clickWithTrigger {
            // Bind is checked first, so an unbound user gets the bind prompt even with a valid
            // amount.
            if (is_bind()==1){
                if (type1 == "1") {
                    // Reached only when type1 is "1", which the watcher sets after the text parsed
                    // as a number.
                    val parseDouble = binding.limitMoney.text.toString().toDouble()
                    vm.getData2("money" to parseDouble)
                } else {
                    toast("不满足提现条件")
                }
            }else{
                toast("先绑定微信")
            }

        }
    }

    fun is_bind(): Int {
        return isBind
    }
    fun set_bind(is_bind: Int) {
        isBind= is_bind
    }
    /**
     * Each of the three requests shows loading when started and dismisses it on error or success.
     */
    override fun startObserve() {
        vm.getData.observeState(this) {

            onLoading = {
                showLoading()
            }
            onError = { code, msg ->
                dismissLoading()
            }
            onSuccess = {
                dismissLoading()
                if (it != null) {
                    binding.tvMoney.text = "可提现" + it.money + "元"
                    binding.limitMoney.setHint("满" + it.limit_money + "元可提现")
                    money = it.money
                    limit_money = it.limit_money.toString()
                    set_bind(it.is_bind)
                    // Unbound: show the bind button and grey out commit whatever type1 holds.
                    if (it.is_bind == 0) {
                        binding.wechatNickname.text = "提现至微信号:请先绑定微信号"
                        binding.tvBind.visible()
                        binding.tvCommit.setTextColor(Color.parseColor("#b1acc1"));
                        binding.tvCommit.setBackgroundResource(R.drawable.bg_25h)
                    } else {
                        binding.wechatNickname.text = "提现至微信号:" + it.wechat_nickname
                        binding.tvBind.gone()
                        // Styling follows the existing type1, since a reload does not rerun the
                        // watcher; type1 keeps the old limit until the text changes.
                        if (type1 == "1") {
                            binding.tvCommit.setBackgroundResource(R.drawable.bg_25)
                            binding.tvCommit.setTextColor(Color.parseColor("#ffffff"))
                        } else {
                            binding.tvCommit.setTextColor(Color.parseColor("#b1acc1"));
                            binding.tvCommit.setBackgroundResource(R.drawable.bg_25h)
                        }
                    }
                }
            }
        }
        vm.getData2.observeState(this) {
            onLoading = { showLoading() }
            onError = { code, msg ->
                dismissLoading()
                toast(msg)
            }
            // A successful submission closes the screen.
            onSuccess = {
                dismissLoading()
                toast("提交成功")
                finish()

            }
        }
        vm.getData3.observeState(this) {
            onLoading = { showLoading() }
            onError = { code, msg ->
                dismissLoading()
                toast(msg)
            }
            // After binding, reloads the data so isBind and the nickname update and the bind
            // button hides.
            onSuccess = {
                dismissLoading()
                vm.getData()
            }
        }
    }


}
