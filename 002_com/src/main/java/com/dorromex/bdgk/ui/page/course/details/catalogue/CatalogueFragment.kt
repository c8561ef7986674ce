/*
 * Shows a course's chapter catalogue and keeps it tied to the player in the hosting
 * CourseDetailsActivity. The course id arrives in the arguments and is read in initArgument. Every
 * load asks the view model for one page of chapters, whether it comes from the first lazy load,
 * pull-to-refresh, load-more or the empty-view retry. Results come back through
 * getCatalogueListData, where startObserve routes loading, success and error states into
 * callbacks. On the first page, the success callback decides which chapter to expand and which
 * section to play before the list is filled.
 */
package com.dorromex.bdgk.ui.page.course.details.catalogue

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.bean.CatalogueBean
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.databinding.FragmentCatalogueBinding
import com.dorromex.bdgk.ui.page.course.details.CourseDetailsActivity
import com.dorromex.bdgk.utils.ext.setCustomEmptyDataTop
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.toast

class CatalogueFragment :
    BaseVMFragment<CatalogueViewModel, FragmentCatalogueBinding>() {

    companion object {
        /**
         * Passes the course id in the arguments bundle under "id", which initArgument reads back.
         */
        fun getInstance(id: Int): CatalogueFragment {
            return CatalogueFragment().apply {
                arguments = Bundle().apply {
                    putInt("id", id)
                }
            }
        }
    }

    private lateinit var adapter: CatalogueAdapter
    private var courseId = 0

    private val data = arrayListOf<CatalogueBean>()

    override fun initView(savedInstanceState: Bundle?) {
        // A tapped section is sent to the activity's player with its path, name and id, plus true,
        // a value that the automatic first-page pick does not pass.
        adapter = CatalogueAdapter(data) {
            (mActivity as CourseDetailsActivity).setPlaySource(
                it.file_path,
                it.section_name,
                it.id,
                true
            )
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        adapter.setCustomEmptyDataTop {
            page = 1
            showing = true
            vm.getCatalogueList(
                "course_id" to courseId,
                "page" to page
            )
        }

        binding.refreshLayout.setOnRefreshListener {
            page = 1
            showing = false
            vm.getCatalogueList(
                "course_id" to courseId,
                "page" to page
            )
        }

        binding.refreshLayout.setOnLoadMoreListener {
            // Load-more raises the page before the request, so after page 1 the next call asks for
            // page 2.
            page++
            showing = false

            vm.getCatalogueList(
                "course_id" to courseId,
                "page" to page
            )
        }

    }

    override fun initData() {

    }

    override fun lazyLoadData() {
        showing = false
        page = 1

        vm.getCatalogueList(
            "course_id" to courseId,
            "page" to page
        )
    }


    override fun initArgument() {
        // Falls back to 0 when the fragment was created without arguments.
        courseId = arguments?.getInt("id") ?: 0
    }

    override fun startObserve() {
        ResultBuilder<List<CatalogueBean>>().apply {
            onLoading = {
                showLoading()
            }
            // Errors still call setupData with an empty list, so the refresh layout and adapter
            // get a result for the current page.
            onError = { code, msg ->
                dismissLoading()
                toast(msg)

                binding.refreshLayout.setupData(
                    emptyList(),
                    data,
                    adapter,
                    page
                )
            }
            onSuccess = {
                dismissLoading()
                if (page == 1) {
                    if (!it.isNullOrEmpty()) {
                        // Expand the chapter of the section being learned; without one, start with the first section
                        var ss: CatalogueBean.Section? = null
                        // Every chapter holding a section with learning_state 1 is expanded; if
                        // several sections are marked, the last one found is kept in ss.
                        it.forEach { bean ->
                            bean.sectionList.forEach {
                                if (it.learning_state == 1) {
                                    bean.isChoose = true
                                    ss = it
                                }
                            }
                        }
                        // When no section is being learned, the first section of the first chapter
                        // is marked and played, if the first chapter has any section.
                        if (ss == null) {
                            // For example, if the first chapter has sections A and B and nothing
                            // is marked, A gets learning_state 1, the first chapter is expanded
                            // and A is played; an empty first chapter is expanded, but nothing
                            // plays.
                            val first = it?.get(0)?.sectionList?.getOrNull(0)
                            ss = it?.get(0)?.sectionList?.getOrNull(0)
                            ss?.learning_state = 1
                            it?.get(0)?.isChoose = true

                            if (first != null) (mActivity as CourseDetailsActivity).setPlaySource(
                                first.file_path ?: "",
                                first.section_name,
                                first.id
                            )
                        }
                    }
                }

                binding.refreshLayout.setupData(
                    it,
                    data,
                    adapter,
                    page
                )
            }
        }.let {
            vm.getCatalogueListData.observe(this, Observer { state ->
                when (state) {
                    is StateData.Loading -> it.onLoading()
                    is StateData.Success -> it.onSuccess(state.data)
                    is StateData.Error -> it.onError(state.code, state.msg)
                }
            })
        }
    }

}
