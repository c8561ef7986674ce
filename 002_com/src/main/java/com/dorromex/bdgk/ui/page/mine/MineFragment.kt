/*
 * Shows the user's profile page. It shows or hides account-only rows by login state, wires each
 * row to a navigation helper, and fills in the name, avatar, balances, membership and unread count
 * from the states observed in startObserve. When the user is logged in, requests on vm are issued
 * from both initData and onResume. Their results arrive only through the observers, which write
 * into the binding and a few cached fields. Logout and account deletion both end in the same
 * reset: they clear the shown values, post refreshHome, open LoginActivity, and post
 * CancelCountdown when the stored isCountingDown flag is true. Deletion reaches that reset only
 * after vm.unregisterData reports success.
 */
package com.dorromex.bdgk.ui.page.mine

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.databinding.FragmentMineBinding
import com.dorromex.bdgk.ui.page.account.login.LoginActivity
import com.dorromex.bdgk.ui.page.agreenment.AgreementActivity
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.formatMaxNum
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.load
import com.dorromex.libs.core.visible
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.toast
import com.dorromex.libs.utils.ext.startActivity

class MineFragment : BaseVMFragment<MineViewModel, FragmentMineBinding>() {
    /**
     * These fields are filled from the result in the getMyData success handler; image and avatar
     * both receive the same avatar value.
     */
    var image = ""
    var week_limit = ""
    var nickname = ""
    var avatar = ""
    var code = ""


    override fun initView(savedInstanceState: Bundle?) {
        // isShowing is cleared here and again in initData. While it stays false, the observers'
        // onLoading branches skip showLoading, but each onSuccess still calls dismissLoading.
        isShowing = false
    }

    override fun initData() {
        isShowing = false
        // The account-only rows (llTab6, zhuxiao, llVip) are visible only while logged in.
        // onResume repeats this check, so the page follows logins and logouts made elsewhere.
        if (AccountUtils.isLogin()) {
            vm.getMyData()
            vm.getMessagesQuantity()
            binding.llTab6.visible()
            binding.zhuxiao.visible()
            binding.llVip.visible()
        } else {
            binding.llTab6.gone()
            binding.zhuxiao.gone()
            binding.llVip.gone()
        }
        // Tapping the name opens login only when logged out; when logged in, the tap does nothing.
        binding.tvNickname.setOnClickListener {
            if (!AccountUtils.isLogin()) {
                startActivity<LoginActivity>()
            }
        }
        binding.llTab5.setOnClickListener {
            AgreementActivity.launch(
                requireContext(),
                "隐私协议",
                "http://app.example/Index/index/agreement/type/2"
            )
        }
        binding.llTab6.setOnClickListener {
            //弹出沿系统退出
            getDialogDate()
        }
        binding.zhuxiao.setOnClickListener {
            //弹出注销
            getDialogDate2()
        }

        // Each action from here on runs inside isLogin and invokes a MineFragmentOpen helper built
        // with this fragment, so the destinations live in those helpers rather than in these
        // handlers.
        binding.tvRePort.setOnClickListener {
            isLogin { MineFragmentOpenStudyReport(this).invoke() }

        }
        binding.flMessage.setOnClickListener {
            isLogin {
                MineFragmentOpenMessage(this).invoke()
            }
        }

        binding.tvFollow.setOnClickListener {
            isLogin {
                MineFragmentOpenLearningHistory(this).invoke()
            }
        }
        binding.tvPrice.setOnClickListener {
            isLogin {
                MineFragmentOpenMyGoldCoins(this).invoke()
            }
        }
        binding.tvEarnTuition.setOnClickListener {
            isLogin {
                MineFragmentOpenEarnTuition(this).invoke()
            }
        }
        binding.tvEdit.setOnClickListener {

            isLogin {
                MineFragmentOpenEditData(this).invoke()
            }
        }

        binding.blOrder.setOnClickListener {
            isLogin { MineFragmentOpenMyOrder(this).invoke() }
        }


        binding.tvAdress.setOnClickListener {
            isLogin { MineFragmentOpenReceivingAddress(this).invoke() }
        }
        binding.llTab.clickWithTrigger {
            isLogin {
                MineFragmentOpenExchangeMall(this).invoke()
            }
        }
        binding.llTab4.clickWithTrigger {
            isLogin {
                MineFragmentOpenFeedback(this).invoke()
            }
        }
        binding.llVip.clickWithTrigger {
            // 成为骑士
            isLogin {
                MineFragmentOpenVip(this).invoke()
            }
        }

    }

    fun getDialogDate() {
        // The view is inflated with a null parent because it is handed to the dialog. The
        // transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        val inflate = LayoutInflater.from(activity).inflate(R.layout.item_dialog, null)
        val tvYes = inflate.findViewById<TextView>(R.id.tv_yes)
        val tvNo = inflate.findViewById<TextView>(R.id.tv_no)
        val tvTitle = inflate.findViewById<TextView>(R.id.tv_title)
        val dialog: AlertDialog = AlertDialog.Builder(context).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(inflate)
        tvYes.setOnClickListener {
            // This handler dismisses the dialog first, then logs out and resets the shown values
            // to zero or empty so the old account's data is not left on the page. The
            // unregisterData success handler repeats the same sequence, so changes here must be
            // mirrored there.
            dialog.dismiss()
            AccountUtils.logout()
            LiveEventBus.get<Any>("refreshHome").post(true)
            binding.learningDuration.text = "0"
            binding.goldCoins.text = "0"
            binding.tvMoney.text = "0"
            binding.tvNickname.text = ""
            binding.ivHead.setImageResource(R.mipmap.default_photo)
            startActivity<LoginActivity>()

            // 正在倒计时则通知取消
            val isCountingDown = SPUtils.getInstance().getBoolean("isCountingDown")
            LogUtils.e("是否正在倒计时： $isCountingDown")
            // SPUtils returns false for a flag that was never written, so CancelCountdown is
            // posted only when true was stored.
            if (isCountingDown) {
                LiveEventBus.get<Any>("CancelCountdown").post(true)
            }

        }
        tvNo.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    fun getDialogDate2() {
        val inflate = LayoutInflater.from(requireContext()).inflate(R.layout.item_dialog, null)
        val tvYes = inflate.findViewById<TextView>(R.id.tv_yes)
        val tvNo = inflate.findViewById<TextView>(R.id.tv_no)
        val tvTitle = inflate.findViewById<TextView>(R.id.tv_title)
        // This uses the same item_dialog layout as the logout prompt, with the title replaced by
        // the deletion question.
        tvTitle.text = "确定注销账号吗?"
        val dialog: AlertDialog = AlertDialog.Builder(requireContext()).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(inflate)
        tvYes.setOnClickListener {
            dialog.dismiss()
            // This only requests deletion and clears nothing. The logout and UI reset happen in
            // the unregisterData observer once the request succeeds; on error the user stays
            // logged in and sees a toast.
            vm.unregister()
        }
        tvNo.setOnClickListener {
            dialog.dismiss()

        }
        dialog.show()
    }


    override fun startObserve() {
        // This is observed with the fragment as lifecycle owner. Only the value 190 triggers a
        // profile reload; a null or any other payload on edit_data is ignored.
        LiveEventBus.get("edit_data", Int::class.java).observe(this, {
            if (it != null && it == 190) {
                vm.getMyData()
            }
        })
        vm.unregisterData.observeState(this) {
            // The loading UI depends on isShowing, which this class only ever sets to false.
            // Errors only show a toast and leave the page unchanged.
            onLoading { if (isShowing) showLoading() }
            onError { _, msg ->
                if (isShowing)dismissLoading()
                //提示错误信息
                toast(msg)
            }
            onSuccess {
                dismissLoading()
                AccountUtils.logout()
                LiveEventBus.get<Any>("refreshHome").post(true)
                binding.learningDuration.text = "0"
                binding.goldCoins.text = "0"
                binding.tvMoney.text = "0"
                binding.tvNickname.text = ""
                binding.ivHead.setImageResource(R.mipmap.default_photo)
                startActivity<LoginActivity>()

                // 正在倒计时则通知取消
                val isCountingDown = SPUtils.getInstance().getBoolean("isCountingDown")
                LogUtils.e("是否正在倒计时： $isCountingDown")
                if (isCountingDown) {
                    LiveEventBus.get<Any>("CancelCountdown").post(true)
                }
            }
        }
        vm.getMyData.observeState(this) {
            onLoading { if (isShowing) showLoading() }
            onError { _, msg ->
                if (isShowing)dismissLoading()
                //提示错误信息
                toast(msg)
            }
            onSuccess {
                dismissLoading()
                // A null result skips the update entirely. Inside apply, bare names such as
                // avatar, nickname and money resolve to the result object, which is why the
                // fragment's own fields are reached through this@MineFragment.
                it?.apply {
                    binding.ivHead.load(
                        avatar,
                        R.mipmap.default_photo
                    )
                    this@MineFragment.nickname = it.nickname
                    this@MineFragment.avatar = it.avatar
                    this@MineFragment.image = it.avatar
                    this@MineFragment.week_limit = it.week_limit
                    binding.tvNickname.text = this.nickname
                    binding.tvMoney.text = this.money
                    binding.goldCoins.text = this.gold_coins
                    binding.learningDuration.text = this.learning_duration
                    // Only a member_status of exactly "0" gets the non-member texts and hides
                    // ivHead2. Any other value is treated as a member and shows expiration_time
                    // followed by the suffix text.
                    if (it.member_status.equals("0")) {
                        binding.tvVipDesc.text = "开通骑士卡会员，立享6大特权"
                        binding.tvBuy.text = "立即开通"
                        binding.tvTime.text = ""
                        binding.ivHead2.gone()
                    } else {
                        binding.ivHead2.visible()
                        binding.tvVipDesc.text = "尊享骑士特权"
                        binding.tvBuy.text = "续费"
                        binding.tvTime.text = "${it.expiration_time}到期"
                    }

                }

            }
        }
        vm.getMessagesQuantityData.observeState(this) {
            onLoading { if (isShowing) showLoading() }
            onError { _, msg ->
                if (isShowing)dismissLoading()
                //提示错误信息
                toast(msg)
            }
            onSuccess {
                dismissLoading()
                // A null result leaves the badge unchanged. Any non-zero count, negative included,
                // shows the badge with formatMaxNum given 99 as its limit; a count of zero hides
                // it.
                if (it != null) {
                    if (it.messages_quantity != 0) {
                        binding.tvUnReadNum.visible()
                        binding.tvUnReadNum.text = formatMaxNum(it.messages_quantity, 99)
                    } else {
                        binding.tvUnReadNum.gone()
                    }
                }

            }
        }
    }

    /**
     * This is left empty because the loads happen in initData and onResume.
     */
    override fun lazyLoadData() {

    }

    override fun onResume() {
        super.onResume()
        initImmersionBar()

        // This runs on every return to the page, so the profile and unread count are fetched again
        // each time while logged in. Unlike initData, the logged-out branch also hides ivHead2,
        // which could otherwise keep the member badge of the previous account.
        if (AccountUtils.isLogin()) {
            vm.getMyData()
            vm.getMessagesQuantity()

            binding.llTab6.visible()
            binding.zhuxiao.visible()
            binding.llVip.visible()

        } else {
            binding.llTab6.gone()
            binding.zhuxiao.gone()
            binding.llVip.gone()
            binding.ivHead2.gone()
        }

    }

    override fun initImmersionBar() {
        // The calls before init() only configure the builder; the settings take effect when init()
        // runs, so it must stay last.
        with(ImmersionBar.with(this)) {
            statusBarDarkFont(true) // 默认状态栏字体颜色为黑色
            navigationBarColor(R.color.white)

            navigationBarDarkIcon(true)

            init()
        }
    }

}
