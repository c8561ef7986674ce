package com.dorromex.bdgk.ui.page.main

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorromex.bdgk.MyApp
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.GetNumBean
import com.dorromex.bdgk.bean.HomeTime
import com.dorromex.bdgk.bean.PopUpDataBean
import com.dorromex.bdgk.bean.Updata
import com.dorromex.bdgk.databinding.ActivityMainBinding
import com.dorromex.bdgk.ui.adapter.ViewPagerAdapter
import com.dorromex.bdgk.ui.dialog.HomeWelcomeGiftDialog
import com.dorromex.bdgk.ui.dialog.SignDialog
import com.dorromex.bdgk.ui.dialog.UnLoginDialog
import com.dorromex.bdgk.ui.page.account.login.LoginActivity
import com.dorromex.bdgk.ui.page.course.CourseFragment
import com.dorromex.bdgk.ui.page.home.HomeFragment
import com.dorromex.bdgk.ui.page.learningCenter.LearningCenterFragment
import com.dorromex.bdgk.ui.page.mine.MineFragment
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.bdgk.utils.CourseStudyTimesUtils
import com.dorromex.libs.core.mmkv
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.libs.utils.toast
import com.lxj.xpopup.XPopup
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsDownloader
import com.tencent.smtt.sdk.TbsListener
import com.tencent.tbs.reader.TbsFileInterfaceImpl
import java.util.Timer
import kotlin.concurrent.timer

class MainActivity : BaseVMActivity<MainViewModel, ActivityMainBinding>() {
    companion object {
        var act: MainActivity? = null
    }

    private val fragments = arrayListOf<Fragment>()
    private lateinit var homeFragment: HomeFragment
    private lateinit var courseFragment: CourseFragment
    private lateinit var learningCenterFragment: LearningCenterFragment
    private lateinit var mineFragment: MineFragment

    private val mAliasCallback: TagAliasCallback = TagAliasCallback { code, alias, tags ->
        when (code) {
            0 -> {
                Log.i("TAG", "Set tag and alias success")
            }
            6002 -> {
                Log.i("TAG", "Failed to set alias and tags due to timeout. Try again after 60s.")
                mHandler.sendMessageDelayed(
                    mHandler.obtainMessage(
                        MSG_SET_ALIAS,
                        alias
                    ), (1000 * 30).toLong()
                )
            }
        }
    }


    private val MSG_SET_ALIAS = 1001

    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_SET_ALIAS -> JPushInterface.setAliasAndTags(
                    applicationContext,
                    msg.obj as String,
                    null,
                    mAliasCallback
                )
            }
        }
    }

    private var popBean: PopUpDataBean? = null

    var homeTimeHandler = android.os.Handler()
    var homeTimeRequest: java.lang.Runnable = java.lang.Runnable {
        vm.getData()
    }
    lateinit var timer: Timer

    override fun initView(savedInstanceState: Bundle?) {

        vm.getDataUpdata("type" to 1)

        setShowing(false)
        homeFragment = HomeFragment()
        courseFragment = CourseFragment()
        learningCenterFragment = LearningCenterFragment()
        mineFragment = MineFragment()

        fragments.add(homeFragment)
        fragments.add(courseFragment)
        fragments.add(learningCenterFragment)
        fragments.add(mineFragment)

        val adapter = ViewPagerAdapter(supportFragmentManager, lifecycle, fragments)
        binding.viewPager.adapter = adapter
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.isSaveEnabled = false
        binding.bbl.setViewPager(binding.viewPager)

        binding.viewPager.registerOnPageChangeCallback(MainActivityIgnorePageChanges())

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (AccountUtils.isLogin()) {
                    vm.getNum()
                }
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        homeTimeHandler.removeCallbacks(homeTimeRequest)
    }

    override fun onRestart() {
        super.onRestart()
        setAlias()
        if (AccountUtils.isLogin()) {
            vm.getNum()
        }
    }

    override fun initData() {

        if (AccountUtils.isLogin()) {
            homeTimeHandler.postDelayed(homeTimeRequest, 600000);
        }
        setAlias()
        if (!AccountUtils.isLogin()) {
            var noShowUnLoginDialog = mmkv().getBoolean("NoShowUnLoginDialog", false)
            if (!noShowUnLoginDialog){
                XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(UnLoginDialog(this) {
                        val context: Context = this@MainActivity
                        val intent = Intent(context, LoginActivity::class.java).fillIntentArguments()
                        if (context !is AppCompatActivity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(intent)
                    })
                    .show()
            }

        } else {
            vm.getHomeLoginPopConfig()
        }

        if (!QbSdk.canLoadX5(this)) {
            //重置X5内核状态
            QbSdk.reset(applicationContext);
            //启动下载X5内核
            TbsDownloader.startDownload(applicationContext);
        }

        //（可选）监听X5内核下载和安装进度
        QbSdk.setTbsListener(object : TbsListener {
            override fun onDownloadFinish(code: Int) {
                Log.d("QbSdk", "onDownloadFinish -->下载X5内核完成：$code")
                if (code == 100) {
                    QbSdk.initX5Environment(applicationContext, MainActivityIgnoreX5InitResult())
                }
            }

            override fun onInstallFinish(code: Int) {
                Log.d("QbSdk", "onInstallFinish -->安装X5内核进度：$code")
            }

            override fun onDownloadProgress(percent: Int) {
                Log.d("QbSdk", "onDownloadProgress -->下载X5内核进度：$percent")
            }
        })
    }

    override fun onBackPressed() {
        doubleBackToFinish { MainActivityFinishAllActivities() }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .run {
                statusBarDarkFont(false)
                navigationBarColor(R.color.white)
                navigationBarDarkIcon(true)
                transparentStatusBar()
            }.init()

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val index = intent?.getIntExtra("index", 0)
        binding.viewPager.currentItem = index ?: 0
    }

    private fun setAlias() {
        if (AccountUtils.isLogin()) {
            var user = AccountUtils.getUser()
            mHandler.sendMessage(
                mHandler.obtainMessage(
                    MSG_SET_ALIAS,
                    user?.user_id.toString()
                )
            )
        }
    }

    /**
     * 本地时长记录并上传
     */
    override fun onResume() {
        super.onResume()
        var duration = CourseStudyTimesUtils.times
        if (duration > 0) {
            vm.addUserLearningTime("learning_time" to duration)
        }

        if (MyApp.instance?.isGb == 1) {
            homeFragment.updata()
        }


    }

    fun setTab(page: Int) {
        binding.viewPager.setCurrentItem(page)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        act = this
        vm.getTBSKeyPopConfig()

    }

    fun getDialogDate(url: String, content: String) {
        val inflate =
            LayoutInflater.from(this).inflate(R.layout.item_customts2, null) //加载自定义布局文件


        val tv_yes = inflate.findViewById(R.id.tv_yes) as TextView
        val tv_no = inflate.findViewById(R.id.tv_no) as TextView
        val tv_title = inflate.findViewById(R.id.tv_title) as TextView
        tv_title.text = content
        val builder = AlertDialog.Builder(this).create()
        builder.apply {
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            setView(inflate) //把自定义layout传入
            tv_yes.setOnClickListener {
                dismiss()
                openBrowser(this@MainActivity, url)
            }
            tv_no.setOnClickListener() {
                dismiss()
            }
        }.show()
    }

    fun openBrowser(context: Context, url: String?) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        // 设置intent的data
        intent.data = Uri.parse(url)
        // 判断手机内有没有可以打开这类数据的app，有就打开，没有就弹Toast提示
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager())
            context.startActivity(
                Intent.createChooser(
                    intent,
                    "请选择浏览器"
                )
            );
        } else {
            toast("链接错误或无浏览器")
        }
    }

    private var isInit: Boolean = false

    fun initTbs(key: String? = "YOUR_TBS_LICENSE_KEY") {
        TbsFileInterfaceImpl.setLicenseKey(key)
        var suc = -1
        if (!TbsFileInterfaceImpl.isEngineLoaded()) {
            suc = TbsFileInterfaceImpl.initEngine(this)
        }
        if (suc != 0) {
            LogUtils.e("xlb", "error = " + suc)
        } else {
            LogUtils.d("xlb", "success = " + suc)
            isInit = true
        }
    }

    fun startTimer() {
        Log.d("MainActivity--", "获取未读消息start")
        timer = timer(name = "", initialDelay = 2000, period = 5000) {
            Log.d("MainActivity--", "获取未读消息timer")
            if (AccountUtils.isLogin()) {
                vm.getNum()
            }
        }
    }

    fun stopTimer() {
        try {
            timer.cancel()
        } catch (e: Exception) {
            Log.d("MainActivity--", e.toString())
        }
        Log.d("MainActivity--", "停止时钟")
    }

    private fun compareVersion(a: String, b: String): Int {
        val x = a.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val y = b.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }
            if (d != 0) return d
        }
        return 0
    }


    override fun startObserve() {

        vm.getTBSKeyConfigData.observe(
            this,
            MainActivityStartObserveInlinedObserveStateClosure(
                ResultBuilder<MainViewModel.KeyBean>()
                    .apply {
                        onLoading { showLoading() }
                        onError { code, msg ->
                            dismissLoading()
                        }
                        onSuccess {
                            dismissLoading()
                            it?.run {
                                LogUtils.d("xlb", "getKey")
                                initTbs(it.string)
                            }

                        }
                    })
        )

        vm.getNum3.observe(
            this, MainActivityNumObserver(
                ResultBuilder<GetNumBean>()
                    .apply {
                        onLoading { showLoading() }
                        onError { code, msg ->
                            dismissLoading()
                        }
                        onSuccess {
                            dismissLoading()
                            it?.run {
                                Log.e("getNum", num.toString())
                                if (it.num > 0) {
                                    binding.bblLearningCenter.showNotify2()
                                    stopTimer()
                                } else {
                                    binding.bblLearningCenter.hideNotify()

                                }
                                learningCenterFragment.updata(this.num)
                            }
                        }
                    })
        )

        vm.getDataUpdata.observe(this, MainActivityUpdataObserver(ResultBuilder<Updata>().apply {
            onLoading { showLoading() }
            onSuccess {
                dismissLoading()
                it?.run {
                    try {
                        if (compareVersion(newversion, AppUtils.getAppVersionName()) > 0) {
                            getDialogDate(downloadurl, content)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            onError { code, msg ->
                dismissLoading()
            }
        }))

        vm.getData.observe(
            this, MainActivityDataObserver(
                ResultBuilder<HomeTime>().apply {
                    onLoading { showLoading() }
                    onError { code, msg ->
                        dismissLoading()
                    }
                    onSuccess {
                        dismissLoading()
                        it?.run {
                            if (day_status == 0) {

                                homeTimeHandler.postDelayed(homeTimeRequest, time_limit * 1000L)
                            }
                        }
                    }
                }
            ))

        LiveEventBus.get("LoginSuccess", Boolean::class.java).observe(this) {
            //监听登录成功通知
            vm.getHomeLoginPopConfig()
            setAlias()
            if (AccountUtils.isLogin()) {
                homeTimeHandler.postDelayed(homeTimeRequest, 600000);
            }
        }

        LiveEventBus.get("PaySuccess", Boolean::class.java).observe(this) {
            //监听支付成功通知,跳转到首页
            binding.viewPager.currentItem = 0
        }
        LiveEventBus.get("Study", Boolean::class.java).observe(this) {
            //去学习
            binding.viewPager.currentItem = 2
        }

        vm.addUserLearningTimeData.observe(
            this,
            MainActivityAddUserLearningTimeObserver(
                ResultBuilder<Boolean>()
                    .apply {
                        CourseStudyTimesUtils.clearTimes()
                    }
            )
        )

        vm.getHomeLoginPopConfigData.observe(
            this,
            MainActivityHomeLoginPopConfigObserver(
                ResultBuilder<PopUpDataBean>()
                    .apply {
                        onError(MainActivityIgnoreHomeLoginPopConfigError)
                        onSuccess {
                            popBean = it
                            it?.run {
                                if (popUpStatus == 1) {
                                    // 欢迎礼包
                                    XPopup.Builder(this@MainActivity)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false)
                                        .setPopupCallback(
                                            MainActivityShowSignOnGiftDismiss(
                                                this,
                                                this@MainActivity
                                            )
                                        )
                                        .asCustom(
                                            HomeWelcomeGiftDialog(
                                                this@MainActivity,
                                                this,
                                                MainActivityOpenGoldCoins(this@MainActivity),
                                                MainActivityOpenVip(this@MainActivity),
                                                MainActivityOpenEarnTuition(this@MainActivity)
                                            )
                                        )
                                        .show()
                                    return@onSuccess
                                }
                                if (signInStatus == "1") {
                                    XPopup.Builder(this@MainActivity)
                                        .asCustom(
                                            SignDialog(
                                                this@MainActivity,
                                                signInGold,
                                                MainActivityShowSignSuccess(
                                                    this@MainActivity,
                                                    this
                                                )
                                            )
                                        )
                                        .show()
                                    return@onSuccess
                                }
                            }
                        }
                    }
            )
        )
    }
}
