package com.dorromex.bdgk.ui.page.home

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorromex.bdgk.MyApp
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.BankList
import com.dorromex.bdgk.bean.BookCollection
import com.dorromex.bdgk.bean.HiddenBean
import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.bdgk.bean.HomeListBean
import com.dorromex.bdgk.bean.MessagesQuantityBean
import com.dorromex.bdgk.databinding.FragmentHomeNewBinding
import com.dorromex.bdgk.ui.adapter.HomeBankAdapter
import com.dorromex.bdgk.ui.dialog.SignSuccessMoreDialog
import com.dorromex.bdgk.ui.page.agreenment.AgreementActivity
import com.dorromex.bdgk.ui.page.bookList.detail.BookListDetailsActivity
import com.dorromex.bdgk.ui.page.bookMall.BookMallActivity
import com.dorromex.bdgk.ui.page.bookMall.bookDetail.BookDetailActivity
import com.dorromex.bdgk.ui.page.course.details.CourseDetailsActivity
import com.dorromex.bdgk.ui.page.data.DataActivity
import com.dorromex.bdgk.ui.page.mine.BankInfoActivity
import com.dorromex.bdgk.ui.page.mine.BankListActivity
import com.dorromex.bdgk.ui.page.mine.CheckBankActivity
import com.dorromex.bdgk.ui.page.mine.DetailGoodsActivity
import com.dorromex.bdgk.ui.page.mine.VipActivity
import com.dorromex.bdgk.ui.page.mine.adapter.CustomBannerAdapter2
import com.dorromex.bdgk.ui.page.search.SearchAllActivity
import com.dorromex.libs.core.*
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.utils.*
import com.dorromex.libs.utils.ext.*
import com.lxj.xpopup.XPopup
import com.youth.banner.Banner
import com.zhpan.bannerview.utils.BannerUtils
import org.litepal.LitePal

class HomeFragment : BaseVMFragment<HomeViewModel, FragmentHomeNewBinding>() {
    private var countDownTimer: CountDownTimer? = null

    private var homeBean: HomeBean? = null

    private val receiveBookData = ArrayList<HomeBean.DailyFreeBook>()
    private val receiveBookAdapter = ReceiveBookAdapter(receiveBookData)

    private val recommendCourseData = ArrayList<HomeBean.Course>()
    private val recommendCourseAdapter = RecommendCourseAdapter(recommendCourseData)

    private val recommendBookListData = ArrayList<HomeBean.Books>()
    private val recommendBookListAdapter = RecommendBookListAdapter(recommendBookListData)

    private val recommendBookData = ArrayList<HomeBean.Ebooks>()
    private val recommendBookAdapter = RecommendBookAdapter(recommendBookData)

    private val exchangeMallData = ArrayList<HomeBean.GoldGood>()
    private val exchangeMallAdapter = ExchangeMallAdapter(exchangeMallData)

    var course_id:String="";

    var imageShare:String="";
    var nameShare:String="";
    var ids:String="";


    private val data = ArrayList<HomeBean.CategoryData>()
    private val data2 = ArrayList<HomeListBean>()
    private val adapter = HomeAdapter(data)
    private val adapter2 = HomeBankAdapter(data2)

    override fun initView(savedInstanceState: Bundle?) {
        // The version values are sent to the hidden-config request as a fixed pair. Any hidden
        // value other than "show", including null data, hides the book and course sections.
        vm.getHidden("version_name" to "2.2","version_code" to 22)
        vm.getHiddenData.observe(this, HomeFragmentHiddenObserver(ResultBuilder<HiddenBean>().apply {

            //请求失败
            onError = HomeFragmentIgnoreHiddenError
            //数据获取成功
            onSuccess = { data ->
                //获取到数据 刷新页面
                val hidden = data?.hidden
                if (hidden != "show") {
                    binding.llBookFreeContainer.setVisibility(View.GONE)
                    binding.llBookMall.setVisibility(View.GONE)
                    binding.llRecommendBook.setVisibility(View.GONE)
                    binding.llRecommendBooks.setVisibility(View.GONE)
                    binding.llRecommendCourse.setVisibility(View.GONE)

                }

            }
        }))
        binding.clBanner.setVisibility(View.GONE)
        // isShowing is cleared here. The getBank and getHome observers show and dismiss the
        // loading dialog only while it is true.
        isShowing = false

        binding.ivKtx.load(R.drawable.home_ktx)

        binding.rvListBank.layoutManager = GridLayoutManager(activity, 5)
        binding.rvListBank.adapter = adapter2

        // Locally stored categories are shown first. The network is only asked when the table is
        // empty or null. The getBank observer then replaces data2 and saves each entry.
        val bankList = LitePal.findAll(HomeListBean::class.java)
        if (bankList != null) {
            if (bankList.size > 0) {
                data2.clear()
                data2.addAll(bankList)
            } else {
                vm.getBank()
            }
        } else {
            vm.getBank()
        }

        // The "-1" entry is a sentinel that is always appended last. The click listener treats
        // category_name == "-1" as the "more" tile that opens BankListActivity. Every rebuild of
        // data2 must append it again, and it must never be saved to LitePal.
        data2.add(HomeListBean("-1", 0, ""))
        adapter2.notifyDataSetChanged()

        adapter2.setOnItemClickListener { adapter, view, position ->
            if (data2.get(position).category_name == "-1") {
                MyApp.instance?.isGb = 0
                BankListActivity::class.start()
            } else {
                BankInfoActivity::class.start(
                    "parent_id" to data2.get(position).ids.toString(),
                    "category_name" to data2.get(position).category_name,
                    "url" to data2.get(position).icon_url)
            }
        }


        // The top bar starts fully transparent and fades in with scroll. Alpha follows scrollY up
        // to 255, so at 100px scrolled it is 100/255 opaque. Beyond 255px it is clamped to full
        // opacity.
        binding.flTopBar.background.mutate().alpha = 0
        binding.nestedScrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > 255) {
                binding.flTopBar.background.alpha = 255
            } else {
                binding.flTopBar.background.alpha = scrollY
            }
        }
        // clickWithTrigger is used for the navigation taps. The login-gated ones go through
        // isLogin first.
        binding.llSearch.clickWithTrigger {
            SearchAllActivity::class.start()
        }

        binding.llShop.clickWithTrigger {
            isLogin(HomeFragmentOpenExchangeMall(this@HomeFragment))

        }
        binding.llMore3.clickWithTrigger {
            CheckBankActivity::class.start()

        }

        binding.llTuition.clickWithTrigger {

            isLogin(HomeFragmentOpenFavouriteManuals(this@HomeFragment))
        }

        binding.flMessage.clickWithTrigger {
            isLogin(HomeFragmentOpenMessages(this@HomeFragment))
        }

        binding.llData.clickWithTrigger {
            DataActivity::class.start()

        }

        binding.llBookMall.clickWithTrigger {
            BookMallActivity::class.start()

        }

        binding.tvBookList.clickWithTrigger {
            isLogin(HomeFragmentOpenBookList(this@HomeFragment))
        }

        binding.clBanner.clickWithTrigger {
            isLogin(HomeFragmentOpenVip(this@HomeFragment))
        }
        // A pull refreshes both the unread count and the whole home payload. The category grid is
        // not refreshed.
        binding.refreshView.setOnRefreshListener {
            vm.getMessagesQuantity()
            vm.getHome()
        }

        binding.tvMoreBook.clickWithTrigger {
            //打开书城
            BookMallActivity::class.start()

        }

    }

    override fun initData() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
    }

    /*兑换商城*/
    private fun initExchangeMallAdapter(goldGoods: List<HomeBean.GoldGood>?) {
        exchangeMallData.clear()
        // A null list is treated as empty, which leaves the section blank. The layout manager,
        // adapter and listener are set again on every home load.
        exchangeMallData.addAll(goldGoods.orEmpty())
        binding.rvShopGoods.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.rvShopGoods.adapter = exchangeMallAdapter
        exchangeMallAdapter.setOnItemClick { adapter, position ->
            val item = exchangeMallAdapter.getItem(position)
            DetailGoodsActivity::class.start("goods_id" to item.goods_id.toString())

        }

    }

    /* 推荐书籍 */
    private fun initRecommendBookAdapter(ebooksList: List<HomeBean.Ebooks>?) {
        recommendBookData.clear()
        recommendBookData.addAll(ebooksList.orEmpty())
        binding.rvRecommendBook.layoutManager = GridLayoutManager(requireContext(), 4)
        binding.rvRecommendBook.adapter = recommendBookAdapter
        recommendBookAdapter.setOnItemClick { _, position ->
            val item = recommendBookAdapter.getItem(position)
            BookDetailActivity.launch(mActivity, item.id)
        }

    }

    /* 推荐书单 */
    private fun initRecommendBookListAdapter(booksList: List<HomeBean.Books>?) {
        recommendBookListData.clear()
        recommendBookListData.addAll(booksList.orEmpty())
        binding.rvRecommendBookList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvRecommendBookList.adapter = recommendBookListAdapter
        recommendBookListAdapter.setOnItemClick { adapter, position ->
            val item = recommendBookListAdapter.getItem(position)
            BookListDetailsActivity.launch(mActivity, item.id)
        }

    }

    /* 推荐课程 */
    private fun initRecommendCourseAdapter(courseList: List<HomeBean.Course>?) {
        recommendCourseData.clear()
        recommendCourseData.addAll(courseList.orEmpty())
        binding.rvRecommendCourse.layoutManager = LinearLayoutManager(requireContext())
        binding.rvRecommendCourse.adapter = recommendCourseAdapter
        recommendCourseAdapter.setOnItemClick { _, postion ->
            val item = recommendCourseAdapter.getItem(postion)
            CourseDetailsActivity.launch(mActivity, item.id)
        }

    }

    /* 领取免费书籍 */
    private fun initReceiveBookAdapter(dailyFreeBook: List<HomeBean.DailyFreeBook>?) {
        receiveBookData.clear()
        // The source items are changed in place by map and are not copied.
        receiveBookData.addAll(dailyFreeBook.orEmpty().map {
            // Every free book takes the page-wide is_receive flag from the last HomeBean, or 0
            // when there is none. homeBean must therefore be assigned before this runs, which
            // onSuccess does first.
            it.is_receive = homeBean?.is_receive ?: 0
            it
        })
        binding.rvReceiveBook.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.rvReceiveBook.adapter = receiveBookAdapter
        receiveBookAdapter.setOnItemClick { _, position ->
            val item = receiveBookAdapter.getItem(position)
            BookDetailActivity.launch(mActivity, item.id)
        }
        // Only the receive button is registered. Login is checked before claiming, and the claim
        // result comes back through bookCollectionData.
        receiveBookAdapter.setOnItemChildClick(R.id.tvReceiveBook) { view, position ->
            val item = receiveBookAdapter.getItem(position)
            when (view.id) {
                R.id.tvReceiveBook -> {
                    //点击领取的时候判断是否登录
                    isLogin(HomeFragmentCollectFreeBook(this@HomeFragment, item))
                }
            }


        }

    }

    /* 顶部轮播 */
    private fun initBanner(bannerList: List<HomeBean.Banner>) {
        // This is rebuilt on every getHome success, with a new SimpleAdapter each time.
        binding.bannerView.setAdapter(SimpleAdapter())
            .setLifecycleRegistry(lifecycle)
            .setIndicatorVisibility(View.GONE)
            .setIndicatorView(binding.indicatorView)
            .setIndicatorStyle(4)
            .setIndicatorSlideMode(4)
            .setIndicatorSliderGap(BannerUtils.dp2px(4F))
            .setIndicatorHeight(resources.getDimensionPixelOffset(R.dimen.dp_4))
            .setIndicatorSliderWidth(
                resources.getDimensionPixelOffset(R.dimen.dp_4),
                resources.getDimensionPixelOffset(R.dimen.dp_10)
            )
            .setIndicatorSliderColor(
                requireContext().getColor(R.color.red_normal_color),
                requireContext().getColor(R.color.red_checked_color)
            )
            .setOnPageClickListener { _, position ->
                val banner = bannerList[position]
                // Type 2 opens an in-app page with a title, type 3 opens link_url in a browser,
                // and type 4 opens VIP. Any other type, including unknown ones, is treated as a
                // course and uses item_id.
                when (banner.type) {
                    2 -> {
                        /**
                         * 2 自定义页面
                         */
                        AgreementActivity.launch(mActivity, banner.title, banner.link_url)
                    }
                    3 -> {
                        /**
                         * 3指定跳转h5
                         */
                        browse(mActivity, banner.link_url, true)

                    }
                    4 -> {
                        VipActivity::class.start()
                    }
                    else -> {
                        CourseDetailsActivity.launch(mActivity, banner.item_id)
                    }

                }

            }
            .create(bannerList)
    }

    /* 跑马灯 */
    private fun initBanner2(bannerList: List<HomeBean.ReceivingRecords>) {
        binding.banner2.addBannerLifecycleObserver(this)
            .setAdapter(CustomBannerAdapter2(bannerList))
            .setOrientation(Banner.VERTICAL)

    }

    override fun lazyLoadData() {
        vm.getHome()
        binding.ivEarnTuition.clickWithTrigger {
            isLogin(HomeFragmentOpenEarnTuition(this@HomeFragment))
        }
        // Another screen can post "CancelCountdown" to stop the timer. The banner stays visible,
        // and the flag is not reset.
        LiveEventBus.get("CancelCountdown", Boolean::class.java).observe(this) { event ->
            LogUtils.e("收到取消倒计时的通知")
            if (countDownTimer != null) {
                countDownTimer?.cancel()
            }
        }

    }

    override fun startObserve() {
        //监听登录成功
        LiveEventBus.get("LoginSuccess", Boolean::class.java).observe(this) {
            vm.getHome()
        }

        //监听点击领取刷新首页通知
        LiveEventBus.get("refreshHome", Boolean::class.java).observe(this) {
            //更新首页
            vm.getHome()
        }

        vm.getBank.observe(
            this, HomeFragmentBankObserver(
                ResultBuilder<ArrayList<BankList>>().apply {
                    onLoading = {
                        if (isShowing) {
                            showLoading()
                        }
                    }
                    //请求失败
                    onError = { code, msg ->
                        if (isShowing) {
                            dismissLoading()
                        }

                    }
                    //数据获取成功
                    onSuccess = {
                        if (isShowing) {
                            dismissLoading()
                        }
                        if (it != null) {
                            data2.clear()
                            for (i in it) {
                                val home = HomeListBean(
                                    i.category_name,
                                    i.id,
                                    i.icon_url
                                )
                                // Each fetched entry is saved without clearing the table first, so
                                // repeated fetches may add rows to the stored list that initView
                                // and updata read.
                                home.save()
                                data2.add(home)
                            }
                            // The sentinel is re-added after the server list, which keeps the
                            // "more" tile last.
                            val find = HomeListBean("-1", 0, "")
                            data2.add(find)
                            adapter2.notifyDataSetChanged()
                        }
                    }
                }
            )
        )


        vm.getHomeData.observe(this, HomeFragmentHomeObserver(ResultBuilder<HomeBean>().apply {

            onLoading = {
                if (isShowing) {
                    showLoading()
                }
            }
            //请求失败
            onError = { code, msg ->
                if (isShowing) {
                    dismissLoading()
                }
                toast(msg)
                binding.refreshView.finishAll()
            }
            //数据获取成功
            onSuccess = { data ->
                homeBean = data
                if (isShowing) {
                    dismissLoading()
                }
                binding.refreshView.finishAll()
                //获取到数据 刷新页面
                val bannerList = data?.bannerList?.toMutableList().orEmpty()
                initBanner(bannerList)

                // 跑马灯
                val receiving_records =
                    data?.receiving_records?.toMutableList().orEmpty()
                initBanner2(receiving_records)

                initReceiveBookAdapter(data?.dailyFreeBook)
                initRecommendCourseAdapter(data?.courseList)
                initRecommendBookListAdapter(data?.booksList)
                initRecommendBookAdapter(data?.ebooksList)
                //学费赚钱
                binding.ivEarnTuition.load(data?.earn_tuition?.image)
                //兑换商城
                initExchangeMallAdapter(data?.gold_goods)
                this@HomeFragment.data.clear()
                this@HomeFragment.data.addAll(data?.categoryData.orEmpty())
                adapter.notifyDataSetChanged()

                //开始顶部倒计时
                if (data != null) {
                    LogUtils.e("初始值： " + data.limit_vip_time)
                    // A non-zero limit_vip_time shows the banner and starts a countdown. The
                    // previous timer is not cancelled here, so a refresh while one is running
                    // leaves two timers updating the same text.
                    if (data.limit_vip_time != 0) {
                        binding.ivTimer.load(data.knightcardpicture)
                        binding.clBanner.setVisibility(View.VISIBLE)
                        startBannerCountdown(data.limit_vip_time)

                    } else {
                        // When there is no countdown, the banner is hidden and the shared flag is
                        // reset so that other readers see no active countdown.
                        binding.clBanner.setVisibility(View.GONE)
                        LogUtils.e("暂无倒计时活动")
                        SPUtils.getInstance().put("isCountingDown", false)
                    }
                }
            }
        }))


        vm.getMessagesQuantityData.observe(
            this, HomeFragmentMessagesQuantityObserver(
                ResultBuilder<MessagesQuantityBean>().apply {
                    //请求失败
                    onError = { code, msg ->
                        binding.tvUnReadNum.gone()
                    }
                    //数据获取成功
                    onSuccess = {
                        if (it == null || it.messages_quantity != 0) {
                            // The unread count is refreshed in onResume and on pull-to-refresh, so
                            // the badge follows returns to this screen.
                            binding.tvUnReadNum.visible()
                            binding.tvUnReadNum.text = formatMaxNum(it?.messages_quantity, 99)
                        } else {
                            binding.tvUnReadNum.gone()
                        }
                    }
                }
            )
        )

        vm.bookCollectionData.observe(
            this, HomeFragmentBookCollectionObserver(
                ResultBuilder<BookCollection>().apply {
                    // This loading dialog is not gated by isShowing, unlike the home and bank
                    // requests.
                    onLoading = {
                        showLoading()
                    }
                    //请求失败
                    onError = { code, msg ->
                        dismissLoading()
                        toast(msg)
                    }
                    //数据获取成功
                    onSuccess = {
                        dismissLoading()
                        XPopup.Builder(activity).asCustom(
                            SignSuccessMoreDialog(requireActivity(), it?.gold_num.toString(),
                                HomeFragmentShareBook(this@HomeFragment))).show()
                        vm.getHome()
                    }
                }
            )
        )


    }


    /*
  * 顶部活动倒计时
  * */
    private fun startBannerCountdown(time: Int) {
        // The "isCountingDown" preference is set to true before the timer starts and back to false
        // in onFinish or when the home data has no limit_vip_time. A timer cancelled through
        // "CancelCountdown" or onDestroy leaves the flag at true.
        SPUtils.getInstance().put("isCountingDown", true)
        // The time value is in seconds and is converted to milliseconds with Int arithmetic before
        // toLong. For example, 3600 becomes 3,600,000 ms, with one tick per second. A value above
        // about 2,147,483 seconds overflows before the widening.
        countDownTimer = object : CountDownTimer((time * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Calculate hours, minutes and seconds
                val hours = millisUntilFinished / 1000 / 3600
                val minutes = (millisUntilFinished / 1000 % 3600) / 60
                val seconds = (millisUntilFinished / 1000) % 60
                LogUtils.e("动态秒数： " + millisUntilFinished / 1000)
                LogUtils.e("显示数值： $hours：$minutes：$seconds")

                // Each branch below owns a range of whole seconds left and writes its own zero
                // padding. For example, 75 seconds left gives minutes=1 and seconds=15, which
                // shows as "00:01:15".
                if (millisUntilFinished / 1000 in 1..9) {
                    //限时 00：00：00
                    binding.tvTimLimit.text = "限时 00:00:0" + seconds
                }

                if (millisUntilFinished / 1000 in 10..59) {
                    //限时 00：00：00
                    if (seconds < 10) {
                        binding.tvTimLimit.text = "限时 00:00:0" + seconds
                    } else {
                        binding.tvTimLimit.text = "限时 00:00:" + seconds
                    }

                }

                if (millisUntilFinished / 1000 in 60..599) {
                    //限时 00：00：00
                    if (seconds < 10) {
                        binding.tvTimLimit.text = "限时 00:0" + minutes + ":0" + seconds
                    } else {
                        binding.tvTimLimit.text = "限时 00:0" + minutes + ":" + seconds
                    }

                }


                // The range 600..3600 overlaps the next range at 3600 seconds. At exactly one hour
                // both branches run and the later one wins, showing "01:00:00".
                if (millisUntilFinished / 1000 in 600..3600) {
                    //限时 00：00：00
                    if (minutes < 10) {
                        if (seconds < 10) {
                            binding.tvTimLimit.text = "限时 00:0" + minutes + ":0" + seconds
                        } else {
                            binding.tvTimLimit.text = "限时 00:0" + minutes + ":" + seconds
                        }

                    } else {
                        if (seconds < 10) {
                            binding.tvTimLimit.text = "限时 00:" + minutes + ":0" + seconds
                        } else {
                            binding.tvTimLimit.text = "限时 00:" + minutes + ":" + seconds
                        }
                    }

                }

                // The hour always gets one leading zero here, which fits single-digit hours from 1
                // to 9 (32400 seconds is 9 hours).
                if (millisUntilFinished / 1000 in 3600..32400) {
                    if (minutes < 10) {
                        if (seconds < 10) {
                            binding.tvTimLimit.text = "限时 0" + hours + ":0" + minutes + ":0" + seconds
                        } else {
                            binding.tvTimLimit.text = "限时 0" + hours + ":0" + minutes + ":" + seconds
                        }

                    } else {
                        if (seconds < 10) {
                            binding.tvTimLimit.text = "限时 0" + hours + ":" + minutes + ":0" + seconds
                        } else {
                            binding.tvTimLimit.text = "限时 0" + hours + ":" + minutes + ":" + seconds
                        }

                    }
                }


                // Above 9 hours the minutes and seconds are printed unpadded. For example, 36005
                // seconds shows as "10:0:5".
                if (millisUntilFinished / 1000 > 32400) {
                    //限时 00：00：00
                    binding.tvTimLimit.text = "限时 " + hours + ":" + minutes + ":" + seconds
                }

            }

            // When the time runs out, the banner is hidden and the shared flag is cleared.
            override fun onFinish() {
                binding.clBanner.setVisibility(View.GONE)
                SPUtils.getInstance().put("isCountingDown", false)
            }
        }.start()

    }

    override fun initImmersionBar() {
        ImmersionBar
            .with(this)
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.white)
            .navigationBarDarkIcon(true)
            .init()
    }

    override fun onResume() {
        super.onResume()
        initImmersionBar()
        vm.getMessagesQuantity()
    }


    override fun onDestroy() {
        super.onDestroy()
        // The timer holds the binding in its callbacks. It is cancelled here so that ticks stop
        // after the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }

    }

    /**
     * This rebuilds the category grid from LitePal only, with no network fallback. When the table
     * is empty only the "more" sentinel remains.
     */
    fun updata() {
        data2.clear()
        var bankList = LitePal.findAll(HomeListBean::class.java)
        if (bankList != null) {
            if (bankList.size > 0) {
                data2.addAll(bankList)
            }
        }
        // The sentinel stays the last item, as it is in initView and in the getBank observer.
        data2.add(HomeListBean("-1", 0, ""))
        adapter2.notifyDataSetChanged()
    }


}
