/*
 * Shows one institution's teaching materials as a paged two-column grid. genInstance stores the
 * institution id and initArgument reads it back. lazyLoadData requests page 1. Pull-to-refresh
 * resets page to 1 and load-more increments it, and each calls vm.getTeachingmaterialList with
 * institution_id and page. startObserve passes every result, along with the shared data list, the
 * adapter and the current page, to refreshLayout.setupData. Tapping an item opens one of two
 * detail screens.
 */
package com.dorromex.bdgk.ui.page.organization.learningMaterials

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.TeachingMaterialBean
import com.dorromex.bdgk.databinding.FragmentOrganizationLearningMaterialsBinding
import com.dorromex.bdgk.ui.page.course.details.teachingMaterial.materialTeachingMaterial.MaterialTeachingMaterialActivity
import com.dorromex.bdgk.ui.page.course.details.teachingMaterial.virtualTextbook.VirtualTextbookActivity
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.libs.utils.toast

class OrganizationLearningMaterialsFragment :
    BaseVMFragment<OrganizationLearningMaterialsViewModel, FragmentOrganizationLearningMaterialsBinding>() {
    private var institutionId = 0
    private val data = ArrayList<TeachingMaterialBean>()
    /**
     * The adapter is built over data, the same list that is handed to setupData alongside it.
     */
    private val adapter = OrganizationLearningMaterialsAdapter(data)

    override fun initArgument() {
        // Falls back to 0 when no id was supplied.
        institutionId = arguments?.getInt("id", 0) ?: 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.recyclerView.adapter = adapter
        // When material_type is 1, VirtualTextbookActivity opens; any other value opens
        // MaterialTeachingMaterialActivity. Both receive the item's id under "id".
        adapter.setOnItemClick {_, position->
            val item = adapter.getItem(position)
            // Started from a fragment rather than an activity, so a new task flag is set
            if (item.material_type==1) {
                val intent = Intent(activity, VirtualTextbookActivity::class.java).fillIntentArguments("id" to item.id)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } else {
                val intent = Intent(activity, MaterialTeachingMaterialActivity::class.java).fillIntentArguments("id" to item.id)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // page is incremented before the request, for example from 1 to 2, and the observer
            // later hands this same page to setupData.
            page++
            showing = false
            vm.getTeachingmaterialList(
                "institution_id" to institutionId,
                "page" to page
            )
        }
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            showing = false
            vm.getTeachingmaterialList(
                "institution_id" to institutionId,
                "page" to page
            )
        }
    }

    override fun lazyLoadData() {
        page = 1
        vm.getTeachingmaterialList(
            "institution_id" to institutionId,
            "page" to page
        )
    }

    override fun startObserve() {
        vm.getTeachingmaterialListData.observeState(this) {
            onLoading = {
                showLoading()
            }
            onSuccess = {
                dismissLoading()
                binding.refreshLayout.setupData(it, data, adapter, page)
            }
            // On error, an empty list goes through the same setupData path with the current page.
            // page is not rolled back, so the next load-more asks for the page after it.
            onError = { code, msg ->
                dismissLoading()
                toast(msg)
                binding.refreshLayout.setupData(emptyList<TeachingMaterialBean>(), data, adapter, page)
            }
        }
    }

    override fun initData() {
    }

    companion object {
        /**
         * The id is stored under "id", which initArgument reads when the fragment starts.
         */
        fun genInstance(id: Int): OrganizationLearningMaterialsFragment {
            val fragment = OrganizationLearningMaterialsFragment()
            val bundle = Bundle()
            bundle.putInt("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }
}
