/*
 * Shows a course's teaching materials as a paged list and opens a detail screen for the tapped
 * item. getInstance stores the course id in the arguments. initArgument copies it into courseId,
 * which must happen before any request, because courseId is otherwise 0. Lazy load, empty-view
 * retry, pull-to-refresh and load-more each set page and call vm.getTeachingmaterialList with
 * course_id and page. startObserve routes the results into the shared data list through
 * observeState, and a bus event marks bought items.
 */
package com.dorromex.bdgk.ui.page.course.details.teachingMaterial

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.TeachingMaterialBean
import com.dorromex.bdgk.databinding.FragmentTeachingMaterialBinding
import com.dorromex.bdgk.ui.page.course.details.teachingMaterial.materialTeachingMaterial.MaterialTeachingMaterialActivity
import com.dorromex.bdgk.ui.page.course.details.teachingMaterial.virtualTextbook.VirtualTextbookActivity
import com.dorromex.bdgk.utils.ext.setCustomEmptyDataTop
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.libs.utils.toast

class TeachingMaterialFragment :
    BaseVMFragment<TeachingMaterialViewModel, FragmentTeachingMaterialBinding>() {

    private var courseId = 0
    private val data = mutableListOf<TeachingMaterialBean>()
    private val adapter = TeachingMaterialAdapter(data)

    companion object {
        fun getInstance(id: Int): TeachingMaterialFragment {
            val fragment = TeachingMaterialFragment()
            val bundle = Bundle()
            bundle.putInt("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initArgument() {
        // A missing bundle or missing "id" key both leave courseId at 0.
        courseId = arguments?.getInt("id") ?: 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClick { _, position ->
            val item = adapter.getItem(position)
            // Only material_type 1 opens the virtual-textbook screen; any other value opens the
            // physical-material screen. Both pass the item id under "id".
            if (item.material_type == 1) {
                //虚拟教材
                val intent = Intent(activity, VirtualTextbookActivity::class.java)
                    .fillIntentArguments("id" to item.id)
                // a fragment is never an activity, so the new-task flag is always set
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } else {
                //实物教材
                val intent = Intent(activity, MaterialTeachingMaterialActivity::class.java)
                    .fillIntentArguments("id" to item.id)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }
        adapter.setCustomEmptyDataTop {
            // The empty-view retry restarts from page 1 with showing set to true, unlike refresh
            // and load-more, which set it to false.
            page = 1
            showing = true
            vm.getTeachingmaterialList("course_id" to courseId, "page" to page)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // page is incremented before the request, so after page 1 has loaded, the next
            // load-more asks for page 2.
            page++
            showing = false
            vm.getTeachingmaterialList("course_id" to courseId, "page" to page)
        }
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            showing = false
            vm.getTeachingmaterialList("course_id" to courseId, "page" to page)
        }
    }

    override fun lazyLoadData() {
        // The first lazy load always requests page 1.
        page = 1
        vm.getTeachingmaterialList("course_id" to courseId, "page" to page)
    }

    override fun startObserve() {
        // The event carries a material id. Every item with that id gets is_buy = 1, and the whole
        // list is redrawn so their status labels appear.
        LiveEventBus.get("buyTeachingMaterialSuccess", Int::class.java).observe(this) {
            data.forEach { bean ->
                if (bean.id == it) {
                    bean.is_buy = 1
                }
            }
            adapter.notifyDataSetChanged()
        }

        vm.getTeachingmaterialListData.observeState(this) {
            onLoading = {
                showLoading()
            }
            onSuccess = {
                dismissLoading()
                binding.refreshLayout.setupData(it, data, adapter, page)
            }
            onError = { code, msg ->
                dismissLoading()
                toast(msg)
                binding.refreshLayout.setupData(emptyList(), data, adapter, page)
                if (page > 1) page--
            }
        }
    }

    override fun initData() {
    }

}
