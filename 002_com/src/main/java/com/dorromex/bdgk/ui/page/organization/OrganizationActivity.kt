/*
 * Shows one institution's page. launch puts the institution id in the intent, initIntent reads it,
 * and initData requests the details. When the details arrive, the header is filled and a
 * ViewPager2 is built with one fragment per tab title. A separate hidden-flag request can drop the
 * learning-materials tab. Both observers share titles and fragments, so the result depends on
 * which response arrives first.
 */
package com.dorromex.bdgk.ui.page.organization

import com.flyco.tablayout.setViewPager2
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivityOrganizationBinding
import com.dorromex.bdgk.ui.adapter.ViewPagerAdapter
import com.dorromex.bdgk.ui.page.organization.briefIntroduction.OrganizationBriefIntroductionFragment
import com.dorromex.bdgk.ui.page.organization.learningMaterials.OrganizationLearningMaterialsFragment
import com.dorromex.bdgk.ui.page.organization.onlineCourse.OrganizationOnlineCourseFragment
import com.dorromex.bdgk.ui.page.organization.trainingCourse.OrganizationTrainingCourseFragment
import com.dorromex.libs.core.load
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.libs.utils.toast

class OrganizationActivity :
    BaseVMActivity<OrganizationViewModel, ActivityOrganizationBinding>() {

    companion object {
        /**
         * Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so it is
         * added whenever the context is not an AppCompatActivity.
         */
        fun launch(context: Context, id: Int) {
            context.startActivity(Intent(context, OrganizationActivity::class.java).fillIntentArguments(
                "id" to id
            )
                .apply { if (context !is AppCompatActivity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            )
        }
    }

    /**
     * Stays 0 if the extra is missing. It is sent as institution_id and passed to three of the
     * fragments.
     */
    private var id: Int = 0

    /**
     * It is a var so the hidden-flag handler can swap in the three-title list. Its order must
     * match the order of the fragments.
     */
    private var titles =
        arrayListOf("机构简介", "在线课程", "学习教材", "培训课程")
    private val fragments = ArrayList<Fragment>()

    override fun initIntent() {
        id = intent.getIntExtra("id", 0)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Errors from this request are ignored, which leaves all four tabs in place.
        vm.getHidden("version_name" to "2.2",
            "version_code" to 22)
        vm.getHiddenData.observeState(this) {
            onError = { _: String, _: String ->
            }
            onSuccess = {
            if (it?.hidden != "show") {
                titles = arrayListOf("机构简介", "在线课程", "培训课程")
                // A fragments list longer than titles means the details handler has already built
                // four tabs. Index 2 is the materials fragment, so [intro, online, materials,
                // training] becomes [intro, online, training], and then the adapter and tabs are
                // rebuilt. If fragments is still empty, the details handler later sees titles.size
                // 3 and skips the materials fragment.
                if (fragments.size > titles.size) {
                    fragments.removeAt(2)
                    binding.viewPager.adapter =
                        ViewPagerAdapter(supportFragmentManager, lifecycle, fragments)
                    binding.slidingTabLayout.setViewPager2(binding.viewPager, titles)
                }
            }
            }
        }
        binding.run {

            toolbar.setNavigationOnClickListener { finish() }
        }
    }

    override fun initData() {
        vm.getInstitutionDetails("institution_id" to id)
    }

    override fun startObserve() {
        // Tabs are built only after details load successfully. One fragment per title is added in a
        // fixed order; setViewPager2 pairs them with titles by index.
        vm.getInstitutionDetailsData.observeState(this) {
            onError = { _: String, msg: String ->
            dismissLoading()
            msg.toast()
            }
            onLoading = {
            showLoading()
            }
            onSuccess = {
            dismissLoading()
            binding.run {
                // Fields are read null-safely; a null agency_introduction is passed to its
                // fragment as an empty string.
                ivBanner.load(it?.background_map)
                rivHeadPic.load(it?.agency_logo)
                tvTitle1.text = it?.agency_name
                tvCourseNum.text = "${it?.course_quantity}课程"
                tvHelpNum.text = "已帮助${it?.buy_quantity}人"
            }
            fragments.add(
                OrganizationBriefIntroductionFragment.genInstance(it?.agency_introduction ?: "")
            )
            fragments.add(OrganizationOnlineCourseFragment.genInstance(id))
            if (titles.size == 4) fragments.add(OrganizationLearningMaterialsFragment.genInstance(id))
            fragments.add(OrganizationTrainingCourseFragment.genInstance(id))
            binding.viewPager.adapter =
                ViewPagerAdapter(supportFragmentManager, lifecycle, fragments)
            binding.slidingTabLayout.setViewPager2(binding.viewPager, titles)
            }
        }
    }

    override fun initImmersionBar() {
        // Makes the status bar transparent with dark icons, and titleBarMarginTop pushes the
        // toolbar below it.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .transparentStatusBar()
            .titleBarMarginTop(binding.toolbar)
            .navigationBarColor(R.color.white)
            .navigationBarDarkIcon(true)
            .init()
    }

}
