/*
 * Runs a search screen with a text field, a history list and a ViewPager2 of result fragments. The
 * tabs are bound only once a hidden flag arrives from the view model. A blank field shows the
 * history panel. The IME search key stores the trimmed text in keywords and asks only the page
 * that is showing to refresh. History is reloaded on resume and after clearing the field. The
 * observers in startObserve fill or empty historyData in place, and historyAdapter reads that same
 * list.
 */
package com.dorromex.bdgk.ui.page.search

import com.flyco.tablayout.setViewPager2
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.flexbox.FlexboxLayoutManager
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivitySearchAllBinding
import com.dorromex.bdgk.ui.adapter.ViewPagerAdapter
import com.dorromex.bdgk.ui.page.search.all.SearchAllFragment
import com.dorromex.bdgk.ui.page.search.book.SearchBookFragment
import com.dorromex.bdgk.ui.page.search.course.SearchCourseFragment
import com.dorromex.bdgk.ui.page.search.data.SearchDataFragment
import com.dorromex.libs.core.clear
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.core.visible
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.ext.util.hideSoftInput
import com.dorromex.libs.utils.toast

class SearchAllActivity : BaseVMActivity<SearchAllViewModel, ActivitySearchAllBinding>() {

    /**
     * Position last reported by onPageSelected; it starts at 0, the first page, before any
     * callback.
     */
    private var index = 0

    private val historyData = arrayListOf<String>()
    /**
     * The adapter is built on this list, so the observers change historyData in place and then
     * notify the adapter rather than replacing the list.
     */
    private val historyAdapter = SearchHistoryAdapter(historyData)

    private lateinit var allFragment: SearchAllFragment
    private lateinit var courseFragment: SearchCourseFragment
    private lateinit var bookFragment: SearchBookFragment
    private lateinit var dataFragment: SearchDataFragment

    /**
     * The order must match the tab titles given to setViewPager2; removing bookFragment moves the
     * data page from position 3 to 2.
     */
    private val fragments = arrayListOf<Fragment>()

    /**
     * Set by the search action and by history taps, always before the page refresh is asked for.
     */
    var keywords: String = ""

    override fun initView(savedInstanceState: Bundle?) {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Text that is blank after trim returns to the history panel and hides the results;
            // non-blank text only shows the clear icon, and results stay until a search is
            // submitted.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (binding.etSearch.text.toString().trim().isEmpty()) {
                    binding.ivSearchClear.gone()
                    binding.llSearchView.visible()
                    binding.llSearchResult.gone()
                } else {
                    binding.ivSearchClear.visible()
                }
            }

        })
        // Clearing the field fires onTextChanged above with empty text, which switches back to
        // history; the reload keeps that list current.
        binding.ivSearchClear.clickWithTrigger {
            binding.etSearch.clear()
            vm.getSearchHistory()
        }
        binding.tvCancel.clickWithTrigger {
            finish()
        }
        // The search action is consumed with true even when the text is blank, so nothing happens
        // then; other actions return false.
        binding.etSearch.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val content = binding.etSearch.text.toString().trim()
                if (content.isNotEmpty()) {
                    //隐藏历史纪录
                    binding.llSearchView.gone()
                    binding.llSearchResult.visible()
                    keywords = content
                    // The search reruns only on the page that is showing. index follows
                    // onPageSelected and selects the page from fragments.
                    when (fragments.getOrNull(index)) {
                        // If index is past the end of fragments, getOrNull gives null, no branch
                        // matches and no page refreshes.
                        allFragment -> allFragment.onRefreshData()
                        courseFragment -> courseFragment.onRefreshData()
                        bookFragment -> bookFragment.onRefreshData()
                        dataFragment -> dataFragment.onRefreshData()
                    }
                    hideSoftInput()
                }
                return@OnEditorActionListener true
            }
            false
        })
        binding.ivDel.clickWithTrigger {
            vm.delHistory()
        }
        initViewPager()
    }

    private fun initViewPager() {
        allFragment = SearchAllFragment()
        courseFragment = SearchCourseFragment()
        bookFragment = SearchBookFragment()
        dataFragment = SearchDataFragment()

        //对应于TabLayout的顺序
        fragments.add(allFragment)
        fragments.add(courseFragment)
        fragments.add(bookFragment)
        fragments.add(dataFragment)

        binding.viewPager.adapter = ViewPagerAdapter(supportFragmentManager, lifecycle, fragments)
        // Swiping between pages is turned off.
        binding.viewPager.isUserInputEnabled = false

        // The tab layout is bound to the pager only in the success branch below; on error it stays
        // unbound.
        vm.getHidden(
            "version_name" to "2.2",
            "version_code" to 22
        )

        vm.getHiddenData.observeState(this) {
            onError = { _, _ -> }
            onSuccess = {
                when {
                    // Tab titles depend on the hidden flag. Only the value "show" keeps the book
                    // title and page.
                    it?.hidden == "show" -> {
                        binding.slidingTabLayout.setViewPager2(
                            binding.viewPager,
                            arrayListOf("全部", "课程", "书籍", "资料")
                        )
                    }
                    else -> {
                        // remove returns false once bookFragment is already gone, so a repeated
                        // success does not notify the removal twice; 2 is its position in
                        // fragments.
                        if (fragments.remove(bookFragment)) {
                            binding.viewPager.adapter?.notifyItemRemoved(2)
                        }
                        binding.slidingTabLayout.setViewPager2(
                            binding.viewPager,
                            arrayListOf("全部", "课程", "资料")
                        )
                    }
                }
            }
        }

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Keeps index in step with the shown page, including changes made through jumpTo.
                index = position
            }
        })
    }

    override fun initData() {
        binding.rvSearch.layoutManager = FlexboxLayoutManager(this)
        binding.rvSearch.adapter = historyAdapter
        // A history tap fills the field and keywords and shows the result panel, but calls no
        // page's onRefreshData here; setText also fires onTextChanged, which shows the clear icon.
        historyAdapter.setOnItemClick { _, pos ->
            val content = historyAdapter.getItem(pos)
            binding.etSearch.setText(content)
            keywords = content
            binding.llSearchView.gone()
            binding.llSearchResult.visible()
        }
    }

    override fun onResume() {
        super.onResume()
        // History is reloaded every time the activity returns to the foreground.
        vm.getSearchHistory()
    }

    fun refreshHistory() {
        vm.getSearchHistory()
    }

    override fun startObserve() {
        vm.getSearchHistoryData.observeState(this) {
            onError = { _, msg ->
                dismissLoading()
                toast(msg)
            }
            onSuccess = {
                dismissLoading()
                if (it != null && it.isEmpty()) {
                    binding.ivDel.gone()
                } else {
                    binding.ivDel.visible()
                    historyData.clear()
                    historyData.addAll(it?.map { items -> items.keyword } ?: emptyList())
                    historyAdapter.notifyDataSetChanged()
                }
            }
        }

        vm.delHistoryData.observeState(this) {
            onError = { _, _ -> }
            // Only the local list is emptied; the delete icon keeps its current visibility.
            onSuccess = {
                historyData.clear()
                historyAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Switches page without animation. With the book page removed, position 2 is the data page.
     */
    fun jumpTo(index: Int) {
        binding.viewPager.setCurrentItem(index, false)
    }

}
