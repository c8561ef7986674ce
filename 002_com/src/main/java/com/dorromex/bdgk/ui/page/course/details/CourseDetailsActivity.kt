/*
 * Shows a course's detail page: it loads the course through the view model, fills in price,
 * collection and purchase state, builds a five-tab pager on the first successful load, and plays
 * section videos with a GSY player once the course is bought. Control runs from initIntent (course
 * id and type) to initView (click handlers), initData (first fetch) and startObserve, whose
 * success callbacks store courseBean and call setupData. Most click paths then branch on
 * courseBean's is_buy and is_free and show a BuyCourseDialog when the course is not bought.
 * Playback progress is kept in currentPlayVideo, written to LitePal in onPause, and read back as
 * the seek position the next time setPlaySource runs. While a video plays, an RxJava interval adds
 * study time and a CountDownTimer requests a watch reward once the watch limit is passed.
 */
package com.dorromex.bdgk.ui.page.course.details

import com.flyco.tablayout.setViewPager2
import android.content.Context
import android.content.res.Configuration
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.LogUtils
import com.google.android.exoplayer2.SeekParameters
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.CourseBean
import com.dorromex.bdgk.bean.VideoPlayBean
import com.dorromex.bdgk.databinding.ActivityCourseDetailsBinding
import com.dorromex.bdgk.ui.adapter.ViewPagerAdapter
import com.dorromex.bdgk.ui.dialog.BuyCourseDialog
import com.dorromex.bdgk.ui.page.course.details.answerQuestions.AnswerQuestionsFragment
import com.dorromex.bdgk.ui.page.course.details.catalogue.CatalogueFragment
import com.dorromex.bdgk.ui.page.course.details.comment.CommentFragment
import com.dorromex.bdgk.ui.page.course.details.courseIntroduction.CourseIntroductionFragment
import com.dorromex.bdgk.ui.page.course.details.evaluate.EvaluateCourseActivity
import com.dorromex.bdgk.ui.page.course.details.teachingMaterial.TeachingMaterialFragment
import com.dorromex.bdgk.ui.page.learningCenter.AnsweringQuestion2Activity
import com.dorromex.bdgk.ui.page.organization.OrganizationActivity
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.bdgk.utils.CourseStudyTimesUtils
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.imageResource
import com.dorromex.libs.core.load
import com.dorromex.libs.core.visible
import com.dorromex.libs.core.visibleOrGone
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.utils.ext.startActivity
import com.dorromex.libs.utils.toast
import com.lxj.xpopup.XPopup
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import me.jessyan.autosize.internal.CancelAdapt
import org.litepal.LitePal
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager
import java.util.concurrent.TimeUnit

/**
 * Implementing AutoSize's CancelAdapt opts this screen out of that library's density adaptation.
 */
class CourseDetailsActivity : BaseVMActivity<CourseDetailsViewModel, ActivityCourseDetailsBinding>(),
    CancelAdapt {

    /**
     * Handle of the two-second study-time interval. It is null while no interval runs, and only
     * startTimer and cancelTimer write it.
     */
    private var timer: Disposable? = null

    /**
     * Created in initVideo, which initView calls first. onBackPressed, onDestroy and the player
     * callbacks use it, so they depend on initView having run.
     */
    private lateinit var orientationUtils: OrientationUtils

    /**
     * Set true in onPrepared. onDestroy releases the player and onConfigurationChanged hands
     * rotation to the player only after this is set. Inside setPlaySource the parameter of the
     * same name shadows it, which is why onPrepared writes it through this@CourseDetailsActivity.
     */
    private var isPlay = false
    /**
     * True between onPause and onResume, so a rotation while paused does not switch the player to
     * full screen.
     */
    private var isPause = false

    /**
     * Tab labels, in the same order as the fragments list.
     */
    private val titles = arrayListOf("目录", "课程简介", "教材", "答疑", "评价")

    private val fragments = ArrayList<Fragment>()

    /**
     * Set by setDataInfo together with firstSectionPath and firstSectionName. The play and cover
     * clicks use these three values to start the first video.
     */
    var firstSectionId = 0

    /**
     * Course id from the "id" extra, or 0 when missing. It is sent as course_id and passed to the
     * tab fragments and the evaluation screen.
     */
    var id = 0

    private var studyTimes = 0
    /**
     * Watch-reward countdown. setPlaySource cancels and recreates it on each play, and onDestroy
     * cancels it.
     */
    private var cdt: CountDownTimer? = null

    /**
     * Copied from courseBean in setupData, together with imageShare below.
     */
    var nameShare: String? = ""

    var imageShare: String? = ""

    /**
     * Current tab position. After a claim succeeds it decides whether the evaluate button shows
     * right away.
     */
    private var index = 0
    /**
     * Latest progress snapshot from the player's progress listener or onAutoComplete. onPause
     * persists it, and nothing is saved while it is still null.
     */
    private var currentPlayVideo: VideoPlayBean? = null

    /**
     * Created in initVideo and given to the player as its thumbnail. setupData loads the course
     * image into it.
     */
    private lateinit var thumbImageView: ImageView
    /**
     * Stays 0 until the first play or cover click on a bought course. That click builds the player
     * from the first section; later clicks only call startPlayLogic on the player already set up.
     */
    var isOne = 0

    /**
     * isVip and isFree start as true and only take real values in setupData (isVip also in
     * onResume).
     */
    private var isVip = true
    private var isFree = true
    var section: CourseBean.InformationLearned? = null
    /**
     * Filled from courseBean in setupData and passed on when the question entry opens
     * AnsweringQuestion2Activity.
     */
    var question_id: String = ""
    var firstSectionPath = ""
    var firstSectionName = ""
    /**
     * From the "type" extra. A value of 0 makes the question entry open the answering screen; any
     * other value makes it finish this activity.
     */
    var typeQuestion = 0
    /**
     * Missing extras fall back to 0 for both id and type.
     */
    override fun initIntent() {
        id = intent.getIntExtra("id", 0)
        typeQuestion = intent.getIntExtra("type", 0)
    }
    /**
     * Null until the first course-info success. Until then every is_buy and is_free check fails,
     * so the play and cover clicks show the paid BuyCourseDialog.
     */
    var courseBean: CourseBean? = null
    override fun initView(savedInstanceState: Bundle?) {

        // Must run before anything that touches orientationUtils or thumbImageView.
        initVideo()
        binding.ivBack.clickWithTrigger {
            finish()
        }
        binding.tvShare.clickWithTrigger {
            isLogin(CourseDetailsActivityShareCourse(this))
        }
        binding.llQuestion.clickWithTrigger {
            if (typeQuestion==0){
                startActivity<AnsweringQuestion2Activity>("id" to id,"question_id" to question_id,"type" to 0)
            }
            else finish()
        }
        // The play icon and the cover image (next handler) behave the same way; they differ only
        // in the callback object given to the dialog. A bought course plays, a free one offers a
        // claim dialog, and any other course offers a purchase dialog.
        binding.ivPlay.clickWithTrigger {
            if (courseBean?.is_buy == 1) {
                // The first click plays the section stored by setDataInfo with isPlay true. Later
                // clicks restart the existing player.
                if (isOne == 0) {
                    isOne = 1
                    setPlaySource(firstSectionPath, firstSectionName, firstSectionId, true)
                } else {
                    binding.detailPlayer.startPlayLogic()
                }
            } else {
                if (courseBean?.is_free == 1) {
                    XPopup.Builder(this@CourseDetailsActivity).asCustom(BuyCourseDialog(this, true, CourseDetailsActivityClaimCourseFromPlayButton(this))).show()
                } else {
                    XPopup.Builder(this@CourseDetailsActivity).asCustom(BuyCourseDialog(this, false, CourseDetailsActivityConfirmOrderFromPlayButton(this))).show()
                }
            }
        }
        binding.ivImage.clickWithTrigger {
            if (courseBean?.is_buy == 1) {
                if (isOne == 0) {
                    isOne = 1
                    setPlaySource(firstSectionPath, firstSectionName, firstSectionId, true)
                } else {
                    binding.detailPlayer.startPlayLogic()
                }
            } else {
                if (courseBean?.is_free == 1) {
                    XPopup.Builder(this@CourseDetailsActivity).asCustom(BuyCourseDialog(this, true, CourseDetailsActivityClaimCourseFromCover(this))).show()
                } else {
                    XPopup.Builder(this@CourseDetailsActivity).asCustom(BuyCourseDialog(this, false, CourseDetailsActivityConfirmOrderFromCover(this))).show()
                }
            }

        }

        // Tab 4 is the evaluation tab. The evaluate button shows there only when the course is
        // bought and evaluate_status is "0"; on every other tab it is hidden.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                index = position
                if (position == 4) {
                    binding.llComment.visibleOrGone(
                        courseBean?.is_buy == 1 && courseBean?.evaluate_status == "0"
                    )
                } else binding.llComment.gone()
            }
        })

        // The collect, buy and share actions are each passed to isLogin wrapped in their own
        // callback object.
        binding.llCollect.clickWithTrigger {
            isLogin(CourseDetailsActivityCollectCourse(this))
        }

        binding.btnBuy.clickWithTrigger {
            isLogin(CourseDetailsActivityBuyCourse(this))
        }

        binding.llComment.clickWithTrigger {
            startActivity<EvaluateCourseActivity>("id" to "$id")
        }

        binding.llShop.clickWithTrigger {
            // Falls back to institution 0 when the course has not loaded.
            OrganizationActivity.launch(this, courseBean?.institution_id ?: 0)
        }

    }

    /**
     * Hides the player's title and back button. Rotation stays disabled until onPrepared sets it
     * from the player's rotate-with-system setting.
     */
    private fun initVideo() {
        binding.detailPlayer.titleTextView.gone()
        binding.detailPlayer.backButton.gone()
        orientationUtils = OrientationUtils(this, binding.detailPlayer)
        orientationUtils.isEnable = false
        thumbImageView = ImageView(this)
        // resolveByClick is called before the player enters window full screen with both bar flags
        // true.
        binding.detailPlayer.fullscreenButton.clickWithTrigger {
            orientationUtils.resolveByClick()
            binding.detailPlayer.startWindowFullscreen(this, true, true)
        }

    }

    override fun initData() {
        // Fetches course info; the result reaches courseInfoBuilder.onSuccess in startObserve.
        vm.getCourseInfo("course_id" to id)
        binding.llOpenVip.setOnClickListener {
            isLogin(CourseDetailsActivityOpenVip(this))
        }
    }

    override fun startObserve() {
        // After a comment is posted elsewhere, this marks the course as evaluated locally, so
        // switching back to tab 4 does not show the evaluate button again.
        LiveEventBus.get("course_comment_success", Boolean::class.java).observe(this, {

            courseBean?.evaluate_status = "1"

            binding.llComment.gone()
        })

        // On a successful claim or order, is_buy is set locally and setupData runs so the UI
        // switches at once. The course is then refetched, which calls setupData again with the
        // server's data but does not re-add fragments.
        val payCourseOrdersBuilder = ResultBuilder<Boolean>()
        payCourseOrdersBuilder.onLoading = {
            showLoading()
        }
        payCourseOrdersBuilder.onError = { code, msg ->
            dismissLoading()
            toast(msg)
        }
        payCourseOrdersBuilder.onSuccess = {
            dismissLoading()
            toast("领取成功")
            courseBean?.is_buy = 1
            setupData(courseBean)
            binding.llComment.visibleOrGone(
                index == 4 && courseBean?.evaluate_status == "0"
            )
            vm.getCourseInfo("course_id" to id)
        }
        // The builder reaches the view model's LiveData through
        // CourseDetailsActivityPayCourseOrdersObserver.
        vm.payCourseOrdersData.observe(this, CourseDetailsActivityPayCourseOrdersObserver(payCourseOrdersBuilder))

        val courseInfoBuilder = ResultBuilder<CourseBean>()
        courseInfoBuilder.onLoading = {
            showLoading()
        }
        courseInfoBuilder.onError = { code, msg ->
            dismissLoading()
            toast(msg)
        }
        // Fragments are added on the first successful load only, and the list is never cleared. The
        // order must match titles, and index 4 is the evaluation tab.
        courseInfoBuilder.onSuccess = {
            dismissLoading()
            if (fragments.isEmpty()) {
                fragments.add(CatalogueFragment.getInstance( id))
                // it!! throws if a success arrives with a null course. The introduction tab keeps
                // the description from this first load even after later refetches.
                fragments.add(CourseIntroductionFragment.getInstance(it!!.course_description))
                fragments.add(TeachingMaterialFragment.getInstance( id))
                fragments.add(AnswerQuestionsFragment.getInstance( id))
                fragments.add(CommentFragment.getInstance( id))
                val viewPagerAdapter =
                    ViewPagerAdapter(supportFragmentManager, lifecycle, fragments)
                binding.viewPager.adapter = viewPagerAdapter
                binding.slidingTabLayout.setViewPager2(binding.viewPager, titles)
            }
            this@CourseDetailsActivity.courseBean = it
            setupData(it)
        }
        vm.getCourseInfoData.observe(this, CourseDetailsActivityCourseInfoObserver(courseInfoBuilder))

        // The server result is not read back. Each success flips the local is_collect and redraws:
        // for example 1 becomes 0 and the icon changes to com_icon_sc_n with the plain label.
        val collectionCourseBuilder = ResultBuilder<Boolean>()
        collectionCourseBuilder.onLoading = {
            showLoading()
        }
        collectionCourseBuilder.onError = { code, msg ->
            dismissLoading()
            toast(msg)
        }
        collectionCourseBuilder.onSuccess = {
            dismissLoading()
            if (courseBean?.is_collect == 1) {
                courseBean?.is_collect = 0
            } else courseBean?.is_collect = 1
            if (courseBean?.is_collect == 1) {
                binding.ivCollect.imageResource = R.mipmap.com_icon_sc_s
                binding.tvCollect.text = "已收藏"
            } else {
                binding.ivCollect.imageResource = R.mipmap.com_icon_sc_n
                binding.tvCollect.text = "收藏"
            }
        }
        vm.collectionCourseData.observe(this, CourseDetailsActivityCollectionCourseObserver(collectionCourseBuilder))

        // No onLoading is set, so reward requests show no loading dialog, and both outcomes are
        // only logged.
        val watchCourseRewardsBuilder = ResultBuilder<Boolean>()
        watchCourseRewardsBuilder.onError = { code, msg ->
            dismissLoading()
            LogUtils.e("金币领取失败")
        }
        watchCourseRewardsBuilder.onSuccess = {
            dismissLoading()
            LogUtils.e("金币领取成功")
        }
        vm.watchCourseRewardsData.observe(this, CourseDetailsActivityWatchCourseRewardsObserver(watchCourseRewardsBuilder))

    }


    /**
     * Derives isVip and isFree, then redraws every course-dependent view. question_id!! throws if
     * the course or its question_id is null.
     */
    private fun setupData(courseBean: CourseBean?) {
        isVip = courseBean?.member_status == 1
        isFree = courseBean?.is_free == 1
        this@CourseDetailsActivity.question_id = courseBean?.question_id!!

        // The VIP bar shows only when the course is neither free nor VIP. For example
        // member_status 0 with is_free 0 shows it, and is_free 1 hides it whatever the membership.
        if (!isVip&&!isFree) {
            binding.llOpenVip.visible()
        } else {
            binding.llOpenVip.gone()
        }

        //是否是免费课程
        if (isFree) {
            // For a paid course clNotFreeCourse is first made visible, then the VIP check chooses
            // between the two price blocks. A non-VIP user ends up seeing clNotFreeCourse2 and a
            // VIP user sees clNotFreeCourse.
            binding.tvFreeCourse.visible()
            binding.clNotFreeCourse.gone()
        } else {
            binding.tvFreeCourse.gone()
            binding.clNotFreeCourse.visible()
            //是否是vip
            if (!isVip) {
                binding.clNotFreeCourse2.visible()
                binding.clNotFreeCourse.gone()
            } else {
                binding.clNotFreeCourse2.gone()
                binding.clNotFreeCourse.visible()
            }
        }


        binding.ivImage.load(courseBean?.course_image)
        imageShare = courseBean?.course_image
        nameShare = courseBean?.course_name
        binding.tvTitle.text = courseBean?.course_name
        // Prices are split on "." into integer and fraction parts. For example "99.50" shows as
        // "99" and ".50". A price without a dot shows ".00" as its fraction.
        binding.tvPriceIntegerNumber.text = courseBean?.member_price?.split(".")?.get(0)
        binding.tvPriceIntegerNumber2.text = courseBean?.price?.split(".")?.get(0)
        binding.tvPriceFloat.text = ".${courseBean?.member_price?.split(".")?.getOrElse(1) { "00" }}"
        binding.tvPriceFloat2.text = ".${courseBean?.price?.split(".")?.getOrElse(1) { "00" }}"
        binding.tvPrice.text = "¥" + courseBean?.price
        // Strikes through the regular price shown in tvPrice; tvPrice2 shows the member price.
        binding.tvPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        binding.tvPrice2.text = "¥" + courseBean?.member_price

        binding.tvDeductionDescription.text = courseBean?.deduction_description
        binding.tvDeductionDescription2.text = courseBean?.deduction_description
        // String templates print "null" when discount_amount is missing; the learn count and
        // class-hour texts below behave the same way.
        binding.tvDiscountAmount.text = "开通骑士卡会员立省${courseBean?.discount_amount}元"


        binding.tvCate.text = courseBean?.category_name
        binding.tvLearnQuantity.text = "${courseBean?.learn_quantity}已学"
        binding.tvClassHours.text = "共${courseBean?.class_hour}课时"
        binding.tvOnlineNum.text = courseBean?.online_teacher
        //是否收藏
        if (courseBean?.is_collect == 1) {
            binding.ivCollect.imageResource = R.mipmap.com_icon_sc_s
            binding.tvCollect.text = "已收藏"
        } else {
            binding.ivCollect.imageResource = R.mipmap.com_icon_sc_n
            binding.tvCollect.text = "收藏"
        }
        //是否已购买
        if (courseBean?.is_buy == 1) {
            // A bought course gets a disabled button with a claimed or bought label, chosen by
            // isFree. Otherwise the button stays enabled with a claim or buy label.
            binding.btnBuy.isEnabled = false
            binding.btnBuy.text = if (isFree) {
                "已领取"
            } else {
                "已购买"
            }
        } else {
            binding.btnBuy.isEnabled = true
            binding.btnBuy.text = if (isFree) {
                "领取课程"
            } else {
                "购买课程"
            }
        }


        thumbImageView.load(courseBean?.course_image)
    }

    /**
     * When the course is not bought, this shows a claim or purchase dialog (only if isPlay) and
     * returns before any player is built. Otherwise it shows the player, configures it for this
     * section, and plays from the saved position when isPlay is true.
     */
    fun setPlaySource(videoUrl: String, title: String, sectionId: Int, isPlay: Boolean = true) {
        if (courseBean?.is_buy == 1) {
            binding.detailPlayer.visible()
            binding.ivImage.gone()
            binding.ivPlay.gone()
        } else {
            if (courseBean?.is_free == 1) {
                if (isPlay) {
                    XPopup.Builder(this).asCustom(BuyCourseDialog(this, true) {
                        isLogin(CourseDetailsActivityClaimCourseToPlay(this))
                    }).show()
                }
            } else if (isPlay) {
                XPopup.Builder(this).asCustom(BuyCourseDialog(this) {
                    isLogin(CourseDetailsActivityConfirmOrderToPlay(this))
                }).show()
            }
            return
        }
        // The progress listener below replaces currentPlayVideo on every progress update. A
        // position within one second of the end is stored as 0: for example duration 600000 ms and
        // position 599500 ms saves 0, so the section restarts next time.
        val gsyVideoOption = GSYVideoOptionBuilder()
        gsyVideoOption.setThumbImageView(thumbImageView)
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setRotateWithSystem(false)
            .setLockLand(false)
            .setAutoFullWithSize(true)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setCacheWithPlay(true)
            .setReleaseWhenLossAudio(false)
            .setUrl(videoUrl)
            .setVideoTitle(title)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onStartPrepared(url: String?, vararg objects: Any?) {
                    super.onStartPrepared(url, *objects)
                }

                // Turns on rotation according to the player's rotate-with-system setting and marks
                // playback as started. With an ExoPlayer backend, NEXT_SYNC makes seeks land on
                // the next sync frame.
                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    orientationUtils.isEnable = binding.detailPlayer.isRotateWithSystem
                    this@CourseDetailsActivity.isPlay = true
                    if (binding.detailPlayer.gsyVideoManager.player is Exo2PlayerManager) {
                        (binding.detailPlayer.gsyVideoManager.player as Exo2PlayerManager).setSeekParameter(
                            SeekParameters.NEXT_SYNC
                        )
                        Debuger.printfError("***** setSeekParameter **** ")
                    }
                }

                // Stops study time and stores position 0, so a finished section starts from the
                // beginning when played again.
                override fun onAutoComplete(url: String?, vararg objects: Any?) {
                    cancelTimer()
                    currentPlayVideo = VideoPlayBean(
                        title,
                        videoUrl,
                        sectionId,
                        AccountUtils.getUser()?.user_id,
                        0
                    )
                }

                // Starting a click, resuming, or starting from the icon or thumbnail on a bought
                // course all restart the study interval. Stop clicks, errors and completion all
                // cancel it.
                override fun onClickStartError(url: String?, vararg objects: Any?) {
                    startTimer()
                }

                override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
                    super.onEnterFullscreen(url, *objects)
                    // Indexes objects[0] and objects[1], so these logs expect the callback to pass
                    // at least two extra arguments.
                    Debuger.printfError("***** onEnterFullscreen **** " + objects[0])
                    Debuger.printfError("***** onEnterFullscreen **** " + objects[1])
                }

                override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                    super.onQuitFullscreen(url, *objects)
                    Debuger.printfError("***** onQuitFullscreen **** " + objects[0])
                    Debuger.printfError("***** onQuitFullscreen **** " + objects[1])
                    // Returns the orientation helper to portrait when full screen is left.
                    orientationUtils.backToProtVideo()
                }

                override fun onPlayError(url: String?, vararg objects: Any?) {
                    cancelTimer()
                }

                // Starting from the player's own icon or thumbnail runs the same bought, free or
                // paid check as the page's play button.
                override fun onClickStartIcon(url: String?, vararg objects: Any?) {
                    if (courseBean?.is_buy == 1) {
                        startTimer()
                    } else {
                        if (courseBean?.is_free == 1) {
                            XPopup.Builder(this@CourseDetailsActivity).asCustom(BuyCourseDialog(this@CourseDetailsActivity, true, CourseDetailsActivityClaimCourseFromStartIcon(this@CourseDetailsActivity))).show()
                        } else {
                            XPopup.Builder(this@CourseDetailsActivity).asCustom(BuyCourseDialog(this@CourseDetailsActivity, false, CourseDetailsActivityConfirmOrderFromStartIcon(this@CourseDetailsActivity))).show()
                        }
                    }
                }

                override fun onClickResumeFullscreen(url: String?, vararg objects: Any?) {
                    startTimer()
                }

                override fun onClickResume(url: String?, vararg objects: Any?) {
                    startTimer()
                }


                override fun onClickStartThumb(url: String?, vararg objects: Any?) {
                    if (courseBean?.is_buy == 1) {
                        startTimer()
                    } else {
                        if (courseBean?.is_free == 1) {
                            XPopup.Builder(this@CourseDetailsActivity).asCustom(BuyCourseDialog(this@CourseDetailsActivity, true, CourseDetailsActivityClaimCourseFromStartThumb(this@CourseDetailsActivity))).show()
                        } else {
                            XPopup.Builder(this@CourseDetailsActivity).asCustom(BuyCourseDialog(this@CourseDetailsActivity, false, CourseDetailsActivityConfirmOrderFromStartThumb(this@CourseDetailsActivity))).show()
                        }
                    }
                }

                override fun onClickStop(url: String?, vararg objects: Any?) {
                    cancelTimer()
                }

                override fun onClickStopFullscreen(url: String?, vararg objects: Any?) {
                    cancelTimer()
                }

                override fun onComplete(url: String?, vararg objects: Any?) {
                    cancelTimer()
                }

            }).setLockClickListener { _, lock ->
                orientationUtils.isEnable = !lock
            }.setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
                currentPlayVideo = VideoPlayBean(
                    title,
                    videoUrl,
                    sectionId,
                    AccountUtils.getUser()?.user_id,
                    if (duration - currentPosition < 1000) 0L else currentPosition.toLong()
                )

                runOnUiThread {

                }
                Debuger.printfLog(" progress $progress secProgress $secProgress currentPosition $currentPosition duration $duration");
            }
            .build(binding.detailPlayer)

        // Position saved by an earlier onPause for this title, URL, section and user; it is 0 when
        // none is found. With isPlay false the player is still built and shown but not started.
        val positionVideo = getVideoPlayPosition(videoUrl, title, sectionId)

        //开始播放
        if (isPlay && courseBean?.is_buy == 1) {
            // The seek is set before startPlayLogic so playback begins at the saved position.
            binding.detailPlayer.setSeekOnStart(positionVideo)
            binding.detailPlayer.startPlayLogic()
            // Any previous countdown is cancelled so only one reward check runs. The new one ticks
            // every second for up to 24 hours.
            cdt?.cancel()
            cdt = object : CountDownTimer(24 * 60 * 60 * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Playback position in whole seconds, taken from the current position.
                    var s = binding.detailPlayer.currentPositionWhenPlaying / 1000
                    LogUtils.e("视频播放进度：${s}秒")
                    // When the course has a positive watch_limit and the position passes
                    // watch_limit_time, the reward is requested once and the countdown stops. For
                    // example a limit time of 60 triggers on the first tick at 61 s. Both !! throw
                    // if those fields are null.
                    if (courseBean?.watch_limit!! > 0 && s > courseBean?.watch_limit_time!!) {
                        vm.watchCourseRewards("section_id" to sectionId)
                        cdt?.cancel()
                    }
                }

                override fun onFinish() {
                    LogUtils.e("倒计时完成！")
                }
            }
            cdt?.start()
            // Reports the section to the view model on each play start, then starts counting study
            // time.
            vm.addUserCourse("section_id" to sectionId)
            startTimer()
        } else {
            if (isPlay) {
                if (courseBean?.is_free == 1) {
                    XPopup.Builder(this).asCustom(BuyCourseDialog(this, true) {
                        isLogin(CourseDetailsActivityClaimCourseAfterPlayerBuilt(this))
                    }).show()
                } else {
                    XPopup.Builder(this).asCustom(BuyCourseDialog(this) {
                        isLogin(CourseDetailsActivityConfirmOrderAfterPlayerBuilt(this))
                    }).show()
                }
            }
        }
    }

    /**
     * Black status bar with light icons, white navigation bar with dark icons, and a top margin on
     * the root for the status bar.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            statusBarColor(R.color.black)
            navigationBarColor(R.color.white)
            navigationBarDarkIcon(true)
            titleBarMarginTop(binding.root)
        }.init()
    }


    /**
     * Restores portrait first. If the player was in window full screen, back only leaves full
     * screen; otherwise the activity handles back as usual.
     */
    override fun onBackPressed() {
        orientationUtils.backToProtVideo()
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        // Pauses whichever player is showing, full-window or inline, before its last progress
        // snapshot is saved.
        getCurPlay().onVideoPause()
        saveVideoPlayPosition(currentPlayVideo)
        super.onPause()
        isPause = true
        cancelTimer()
    }

    /**
     * Reads membership again from the stored user rather than from courseBean, so becoming a
     * member elsewhere hides the VIP bar on return. isFree still comes from the last setupData.
     */
    override fun onResume() {
        super.onResume()
        isPause = false
        val user = AccountUtils.getUser()
        isVip = user?.member_status == 1
        if (user?.member_status != 1&&!isFree) {
            binding.llOpenVip.visible()
        } else {
            binding.llOpenVip.gone()
        }
    }

    override fun onDestroy() {
        cancelTimer()
        super.onDestroy()
        if (isPlay) {
            // Releases the player only if a video was prepared; otherwise only the orientation
            // listener and the timers are cleaned up.
            getCurPlay().release()
        }
        orientationUtils.releaseListener()

        cdt?.cancel()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            binding.detailPlayer.onConfigurationChanged(
                this,
                newConfig,
                orientationUtils,
                true,
                true
            )
        }
    }

    /**
     * Returns the full-window player when one exists, so pause and release act on the player that
     * is visible.
     */
    private fun getCurPlay(): GSYVideoPlayer {
        return if (binding.detailPlayer.fullWindowPlayer != null) {
            binding.detailPlayer.fullWindowPlayer
        } else binding.detailPlayer
    }

    /**
     * Looks for a row by title, URL, section id and the current user's id, then inserts a new row
     * or updates the match. With no user logged in, the template writes "null" as the user id in
     * both the query and the saved row.
     */
    private fun saveVideoPlayPosition(video: VideoPlayBean?) {
        if (video == null) return
        val videoPosition = LitePal.where(
            "videoTitle == ? and videoUrl == ? and videoId = ? and userId = ?",
            video.videoTitle,
            video.videoUrl,
            "${video.videoId}",
            "${AccountUtils.getUser()?.user_id}"
        )
            .findFirst(VideoPlayBean::class.java)
        if (videoPosition == null) {
            val position = VideoPlayBean(
                video.videoTitle,
                video.videoUrl,
                video.videoId,
                AccountUtils.getUser()?.user_id,
                video.position
            )
            position.save()
        } else {
            videoPosition.position = video.position
            videoPosition.saveOrUpdate(
                "videoTitle == ? and videoUrl == ? and videoId = ? and userId = ?",
                video.videoTitle,
                video.videoUrl,
                "${video.videoId}",
                "${AccountUtils.getUser()?.user_id}"
            )
        }
    }

    /**
     * Uses the same four-field match as saveVideoPlayPosition. Returns 0 when there is no row or
     * when the query throws.
     */
    private fun getVideoPlayPosition(videoUrl: String, title: String, id: Int): Long {
        return try {
            val videoPosition = LitePal.where(
                "videoTitle == ? and videoUrl == ? and videoId = ? and userId = ?",
                title,
                videoUrl,
                "$id",
                "${AccountUtils.getUser()?.user_id}"
            )
                .findFirst(VideoPlayBean::class.java)
            videoPosition?.position ?: 0
        } catch (e: Exception) {
            0
        }
    }


    /**
     * Cancels first, so only one interval runs at a time. Every two seconds it adds 2 through
     * CourseStudyTimesUtils; for example 10 seconds of play adds 10 in five steps.
     */
    private fun startTimer() {
        cancelTimer()
        timer = Observable.interval(2, TimeUnit.SECONDS)
            .subscribe {
                CourseStudyTimesUtils.saveTimes(2)
            }
    }

    private fun cancelTimer() {
        if (timer != null) {
            timer!!.dispose()
            timer = null
        }
    }

    companion object {
        /**
         * Starts this screen with only the course id; the type extra is then absent and reads as
         * 0.
         */
        fun launch(context: Context, id: Int) {
            context.startActivity<CourseDetailsActivity>("id" to id)
        }
    }

    /**
     * Stores the section that the play and cover clicks use for their first play, while isOne is
     * 0.
     */
    fun setDataInfo(filePath: String, sectionName: String, id: Int) {
        firstSectionPath = filePath
        firstSectionId = id
        firstSectionName = sectionName
    }
}
