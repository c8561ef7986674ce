/*
 * Drives the learning-center tab of the main screen. It requests two hidden-feature flags that can
 * hide the library, shop, free-book and list sections. It loads a learning summary whose result
 * fills three adapters through backing lists that are cleared and refilled in place. Most
 * navigation is routed through isLogin with a wrapper object. The boolean llTab3Flag is written by
 * the flag results and read by the summary renderer, so hiding the recommended-book tab takes
 * effect on the next summary result. The summary is requested on first visibility, on every resume
 * and after a free book is received.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.BookCollection
import com.dorromex.bdgk.bean.HiddenBean
import com.dorromex.bdgk.bean.LeaningBean
import com.dorromex.bdgk.databinding.FragmentLearningCenterBinding
import com.dorromex.bdgk.ui.dialog.SignSuccessMoreDialog
import com.dorromex.bdgk.ui.page.account.login.LoginActivity
import com.dorromex.bdgk.ui.page.bookMall.bookDetail.BookDetailActivity
import com.dorromex.bdgk.ui.page.course.details.CourseDetailsActivity
import com.dorromex.bdgk.ui.page.learningCenter.adapter.ReceiveBookAdapter2
import com.dorromex.bdgk.ui.page.learningCenter.adapter.RecommendBookAdapter2
import com.dorromex.bdgk.ui.page.learningCenter.adapter.RecommendCourseAdapter2
import com.dorromex.bdgk.ui.page.main.MainActivity
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.core.load
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.visible
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.core.setOnItemChildClick
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.utils.toast
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.lxj.xpopup.XPopup
import com.shuyu.gsyvideoplayer.utils.OrientationUtils

class LearningCenterFragment : BaseVMFragment<LearningCenterViewModel, FragmentLearningCenterBinding>() {


    override fun initView(savedInstanceState: Bundle?) {

        // Sends the version name and code as key/value pairs with the flag request; the result
        // arrives through getHiddenData below.
        vm.getHidden("version_name" to "2.2", "version_code" to 22)

        vm.getHiddenData.observe(this, LearningCenterFragmentHiddenObserver(ResultBuilder<HiddenBean>().apply {
            onError = LearningCenterFragmentIgnoreHiddenError
            onSuccess = {
                //如果为真
                if (it?.hidden != "show") {
                    binding.vLine.gone()
                    binding.vLine2.gone()
                    binding.vLine3.gone()
                    binding.tvLibrary.gone()
                    binding.llShop.gone()
                    binding.blFreeBookContainer.gone()
                    binding.llFreeBookContainer.gone()
                    binding.learningCenterBooks.gone()
                    // Read in the getData success handler, so llTab3 stays as it was until the
                    // next summary arrives.
                    llTab3Flag = false
                }
            }

        }))


        vm.getHiddenChatGptData()
        // The second flag hides the list entry and the divider lines. It clears the same
        // llTab3Flag, so either flag can suppress the recommended-book tab.
        vm.getHiddenChatGptData.observe(this, LearningCenterFragmentHiddenChatGptObserver(ResultBuilder<HiddenBean>().apply {
            onError = LearningCenterFragmentIgnoreHiddenChatGptError
            onSuccess = {
                //如果为真
                if (it?.hidden != "show") {
                    binding.tvList.gone()
                    binding.vLine.gone()
                    binding.vLine2.gone()
                    binding.vLine3.gone()
                    llTab3Flag = false
                }
            }

        }))


    }


    override fun initData() {
        // Called before the listeners and adapters are set up; lazyLoadData calls it again before
        // loading.
        setShowing(false)

        binding.tvLearningHistory.setOnClickListener {
            // Each gated action is wrapped in its own object and handed to isLogin, which decides
            // whether the wrapped action runs.
            isLogin(LearningCenterFragmentOpenLearningHistory(this))
        }
        binding.myBook.setOnClickListener {
            isLogin(LearningCenterFragmentOpenBookshelfFromMyBook(this))
        }
        binding.groupTab4.setOnClickListener {
            isLogin(LearningCenterFragmentOpenMyOrders(this))
        }
        binding.tvLogin.setOnClickListener {
            val intent = Intent(activity, LoginActivity::class.java).fillIntentArguments()
            if ((this as Any) !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
        }
        // Unchecked cast: hosting this fragment in any activity other than MainActivity throws
        // ClassCastException here, before the remaining listeners and adapters are set up.
        val act = activity as MainActivity

        binding.tvAll.setOnClickListener {
            isLogin(LearningCenterFragmentOpenAllLearningHistory(this))
        }
        binding.tvLogin2.setOnClickListener {
            // Switches the host to tab index 1 instead of opening the login screen that tvLogin
            // opens.
            act.setTab(1)
        }

        binding.groupTab2.setOnClickListener {
            isLogin(LearningCenterFragmentOpenBookshelfFromTab(this))
        }
        binding.groupTab.setOnClickListener {
            isLogin(LearningCenterFragmentOpenLearningChallenges(this))
        }
        binding.groupTab3.setOnClickListener {
            isLogin(LearningCenterFragmentOpenChatGpt(this))
        }
        initReceiveBookAdapter()
        initRecommendCourseAdapter()
        initRecommendBookAdapter()
    }

    /**
     * The adapter keeps a reference to this list, so the success handler must mutate the same
     * instance rather than assign a new one.
     */
    private val recommendBookData = arrayListOf<LeaningBean.BookRecent>()
    private val recommendBookAdapter = RecommendBookAdapter2(recommendBookData)
    private fun initRecommendBookAdapter() {
        // Four books per row.
        binding.rvRecommendBook.layoutManager = GridLayoutManager(requireContext(), 4)
        binding.rvRecommendBook.adapter = recommendBookAdapter
        recommendBookAdapter.setOnItemClick { _, position ->
            val data = recommendBookAdapter.getItem(position)
            BookDetailActivity.launch(mActivity, data.book_id)
        }
    }

    private val receiveBookData = arrayListOf<LeaningBean.FreeBook>()
    private val receiveBookAdapter = ReceiveBookAdapter2(receiveBookData)
    private fun initReceiveBookAdapter() {
        binding.rvReceiveBook.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.rvReceiveBook.adapter = receiveBookAdapter
        receiveBookAdapter.setOnItemClick { _, position ->
            val data = receiveBookAdapter.getItem(position)
            // Free books are opened by their id field, while recommended books use book_id.
            BookDetailActivity.launch(mActivity, data.id)
        }
        receiveBookAdapter.setOnItemChildClick(viewIds = *intArrayOf(R.id.tvReceiveBook)) { view, position ->
            val data = receiveBookAdapter.getItem(position)
            when (view.id) {
                // 领取图书
                R.id.tvReceiveBook -> isLogin(LearningCenterFragmentReceiveFreeBook(this, data))
            }
        }
    }

    private val recommendCourseData = arrayListOf<LeaningBean.Class>()
    private val recommendCourseAdapter = RecommendCourseAdapter2(recommendCourseData)
    private fun initRecommendCourseAdapter() {
        binding.rvRecommendCourse.layoutManager = LinearLayoutManager(requireContext())
        binding.rvRecommendCourse.adapter = recommendCourseAdapter
        recommendCourseAdapter.setOnItemClick { _, position ->
            val data = recommendCourseAdapter.getItem(position)
            // course_id is a string here; a non-numeric value makes toInt throw
            // NumberFormatException.
            CourseDetailsActivity.launch(mActivity, data.course_id.toInt())
        }
    }

    /**
     * Starts true, so the recommended-book tab can show until a flag result says otherwise.
     */
    private var llTab3Flag = true

    override fun lazyLoadData() {
        // 在Fragment第一次可见时加载数据
        setShowing(false)
        // On first visibility onResume also calls getData, so the summary may be requested twice.
        vm.getData()
        binding.llZuijin.setOnClickListener {
            // llZuijin is only made visible when course_recent is non-empty, and that same branch
            // sets course_id.
            CourseDetailsActivity.launch(mActivity, course_id.toInt())
        }
        binding.courseImage.setOnClickListener {
            // A blank videoUrl, the value before any recent course has loaded, makes the image
            // click do nothing.
            if (videoUrl.isNotBlank()) {
                CourseDetailsActivity.launch(mActivity, course_id.toInt())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        initImmersionBar()
        // Refreshes the summary each time the fragment resumes, for example after returning from a
        // detail or login screen.
        vm.getData()
    }

    override fun initImmersionBar() {
        // Light status-bar text, a white navigation bar and dark navigation icons.
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.white)
            .navigationBarDarkIcon(true)
            .init()
    }

    override fun startObserve() {
        vm.bookCollectionData.observe(this, LearningCenterFragmentBookCollectionObserver(ResultBuilder<BookCollection>().apply {
            onLoading = {
                showLoading()
            }
            onError = { _, msg ->
                dismissLoading()
                toast(msg)
            }
            onSuccess = {
                dismissLoading()
                XPopup.Builder(activity).asCustom(SignSuccessMoreDialog(requireActivity(), it?.gold_num.toString(),
                    LearningCenterFragmentShareBook(this@LearningCenterFragment))).show()
                vm.getData()
                LiveEventBus.get<Any>("refreshHome").post(true)
            }
        }))
        vm.getData.observe(this, LearningCenterFragmentDataObserver(ResultBuilder<LeaningBean>().apply {
            onLoading = {
                showLoading()
            }
            onError = { _, _ ->
                dismissLoading()
            }
            onSuccess = {
                dismissLoading()

                if (it != null) {
                    binding.successNum.text = it.base.success_num
                    binding.collectionNum.text = it.base.collection_num
                    binding.questionNum.text = it.base.question_num
                    binding.materialNum.text = it.base.material_num
                    receiveBookData.clear()

                    recommendCourseData.clear()
                    recommendBookData.clear()
                    val free_book = it.free_book
                    // If any free book has received_today == 1, every book gets received_today2 =
                    // 1. For example, flags 0, 1, 0 give received_today2 = 1 on all three. If no
                    // book has 1, received_today2 keeps the value delivered with the data.
                    if (free_book.size > 0) {
                        var isBack = false
                        for (freeBook in free_book) {
                            if (freeBook.received_today == 1) {
                                isBack = true
                            }
                        }
                        if (isBack) {
                            for (freeBook in free_book) {
                                freeBook.received_today2 = 1
                            }
                        }
                        receiveBookData.addAll(free_book)
                    }
                    recommendCourseData.addAll(it.class_list)
                    recommendBookData.addAll(it.book_recent)

                    recommendBookAdapter.notifyDataSetChanged()

                    receiveBookAdapter.notifyDataSetChanged()
                    // llKong is the prompt shown to logged-out users; it is hidden once logged in.
                    if (AccountUtils.isLogin()) {
                        binding.llKong.gone()
                    } else {
                        binding.llKong.visible()
                    }

                    if (recommendCourseData.size > 0) {
                        binding.llTab2.visible()
                    } else {
                        binding.llTab2.gone()
                    }

                    // Both conditions are needed: a non-empty book list does not show the tab
                    // after either hidden flag has returned something other than "show".
                    if (recommendBookData.size > 0 && llTab3Flag) {
                        binding.llTab3.visible()
                    } else {
                        binding.llTab3.gone()
                    }
                    recommendCourseAdapter.notifyDataSetChanged()
                    // llKong2 appears only for a logged-in user whose recent courses, class list
                    // and recent books are all empty.
                    if (it.course_recent.size <= 0 && it.class_list.size <= 0 && it.book_recent.size <= 0) {
                        if (AccountUtils.isLogin()) {
                            binding.llKong2.visible()
                        } else {
                            binding.llKong2.gone()
                        }
                    } else {
                        binding.llKong2.gone()
                    }
                    if (it.course_recent.size > 0) {
                        // Only the first recent course is shown. Its name, video path and id are
                        // stored in fields that the click listeners set in lazyLoadData read
                        // later.
                        binding.llZuijin.visible()
                        binding.courseName.text = it.course_recent[0].course_name
                        title = it.course_recent[0].course_name
                        videoUrl = it.course_recent[0].video_path
                        binding.courseImage.load(it.course_recent[0].course_image)
                        course_id = it.course_recent[0].course_id
                    } else {
                        binding.llZuijin.gone()
                    }
                }
            }
        }))
    }

    private var orientationUtils: OrientationUtils? = null

    private var thumbImageView: ImageView? = null

    var videoUrl = ""
    var title = ""
    var course_id = ""
    var imageShare = ""
    var nameShare = ""
    var ids = ""

    /**
     * A count of 5 shows "5"; zero or a negative count hides the badge. Any exception raised while
     * touching the view is discarded, so a failed call leaves the badge unchanged.
     */
    fun updata(num: Int) {
        try {
            if (num > 0) {
                if (binding.tvUnReadNum != null) {
                    binding.tvUnReadNum.visible()
                    binding.tvUnReadNum.text = num.toString()
                }
            } else {
                binding.tvUnReadNum.gone()
            }
        } catch (e: Exception) {
        }
    }
}
