/*
 * Shows a book mall screen: a horizontal strip of daily free books, one recommended book list and
 * a tab pager of book categories, all filled from one bean the view model loads. initData asks the
 * view model for that bean, and startObserve renders it on success through the two adapter setup
 * methods and, while refreshTab is true, a rebuild of the category tabs. Tapping receive on a free
 * book, after a login check, stores that book's cover, name and id, turns refreshTab off and sends
 * a collection request. When that succeeds the screen shows a reward dialog, posts refreshHome on
 * the event bus and reloads the bean, so the lists refresh while the tabs stay as built.
 */
package com.dorromex.bdgk.ui.page.bookMall

import com.flyco.tablayout.setViewPager2
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.BookMallBean
import com.dorromex.bdgk.bean.BookMallBean.BookClass
import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.bdgk.bean.HomeBean.DailyFreeBook
import com.dorromex.bdgk.databinding.ActivityBookMallBinding
import com.dorromex.bdgk.ui.adapter.ViewPagerAdapter
import com.dorromex.bdgk.ui.dialog.SignSuccessMoreDialog
import com.dorromex.bdgk.ui.page.bookList.BookListActivity
import com.dorromex.bdgk.ui.page.bookList.detail.BookListDetailsActivity
import com.dorromex.bdgk.ui.page.bookMall.bookDetail.BookDetailActivity
import com.dorromex.bdgk.ui.page.bookMall.list.BookListFragment
import com.dorromex.bdgk.ui.page.bookshelf.BookshelfActivity
import com.dorromex.bdgk.ui.page.home.ReceiveBookAdapter
import com.dorromex.bdgk.ui.page.home.RecommendBookListAdapter
import com.dorromex.bdgk.ui.page.mine.VipActivity
import com.dorromex.bdgk.ui.page.search.SearchAllActivity
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.setOnItemChildClick
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.libs.utils.toast
import com.lxj.xpopup.XPopup

class BookMallActivity: BaseVMActivity<BookMallViewModel, ActivityBookMallBinding>() {
    /**
     * Last bean from a successful load; initReceiveBookAdapter copies its is_receive flag onto
     * every free book.
     */
    private var bookMall: BookMallBean? = null
    private val receiveBookData = arrayListOf<DailyFreeBook>()
    /**
     * Each adapter wraps its backing list, which is cleared and refilled in place, so the adapter
     * keeps the same list reference.
     */
    private val receiveBookAdapter = ReceiveBookAdapter(receiveBookData)
    private val recommendBookListData = arrayListOf<HomeBean.Books>()
    private val recommendBookListAdapter = RecommendBookListAdapter(recommendBookListData)
    private val titles = arrayListOf<BookClass>()
    private val fragments = arrayListOf<Fragment>()
    /**
     * Set to false once a receive tap starts a collection; no shown code sets it back, so later
     * reloads leave the category tabs untouched.
     */
    var refreshTab = true

    /**
     * Cover, name and id (as text) of the last free book whose receive button was tapped, filled
     * in before the collection request.
     */
    var imageShare: String = ""
    var nameShare: String = ""
    var ids:String = ""

    override fun initView(savedInstanceState: Bundle?) {
        binding.ivBack.clickWithTrigger {
            finish()
        }
        binding.llSearch.clickWithTrigger {
            val context: Context = this
            val intent = Intent(context, SearchAllActivity::class.java).fillIntentArguments()
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
        binding.tvBookList.clickWithTrigger {
            val context: Context = this
            val intent = Intent(context, BookListActivity::class.java).fillIntentArguments()
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
        binding.tvMyBookshelf.clickWithTrigger {
            val context: Context = this
            val intent = Intent(context, BookshelfActivity::class.java).fillIntentArguments()
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
        binding.ivVip.clickWithTrigger {
            // The VIP page is opened inside isLogin's block, so it depends on that check.
            isLogin {
                val context: Context = this
                val intent = Intent(context, VipActivity::class.java).fillIntentArguments()
                if (context !is AppCompatActivity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }
    }

    override fun initData() {
        vm.getBookMall()
    }

    private fun initReceiveBookAdapter(freeBook: List<DailyFreeBook>?) {
        receiveBookData.clear()
        // Each free book gets the screen-level is_receive flag, or 0 when no bean is stored; a
        // null list leaves the strip empty. apply changes the book objects themselves.
        receiveBookData.addAll(freeBook?.map { it.apply { is_receive = bookMall?.is_receive ?: 0 } } ?: listOf())
        // Layout manager, adapter and listeners are set again on every successful load.
        binding.rvReceiveBook.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvReceiveBook.adapter = receiveBookAdapter
        receiveBookAdapter.setOnItemClick { view, position ->
            val item = receiveBookAdapter.getItem(position)
            BookDetailActivity.launch(this, item.id)
        }
        receiveBookAdapter.setOnItemChildClick(viewIds = *intArrayOf(R.id.tvReceiveBook)) { view, position ->
            val item = receiveBookAdapter.getItem(position)
            when (view.id) {
                R.id.tvReceiveBook -> {
                    isLogin {
                        // Turning refreshTab off before the request keeps the reload after a
                        // successful collection from rebuilding the category tabs.
                        refreshTab = false
                        imageShare = item.book_cover
                        nameShare = item.book_name
                        ids = item.id.toString()
                        // The request sends the book id under the key book_id.
                        vm.bookCollection("book_id" to item.id)
                    }
                }
            }
        }
    }

    private fun initRecommendBookListAdapter(booksList: HomeBean.Books?) {
        recommendBookListData.clear()
        // A null book gives an empty list; otherwise the list holds that single entry.
        if (booksList != null) {
            recommendBookListData.add(booksList)
        }
        binding.rvRecommendBookList.layoutManager = LinearLayoutManager(this)
        binding.rvRecommendBookList.adapter = recommendBookListAdapter
        recommendBookListAdapter.setOnItemClick { view, position ->
            val item = recommendBookListAdapter.getItem(position)
            BookListDetailsActivity.launch(this,item.id)
        }
    }

    override fun startObserve() {
        vm.getBookMallData.observeState(this) {
            onLoading = { showLoading() }
            // Errors hide the loading view and toast the message; the code is not used.
            onError = { code, msg ->
                dismissLoading()
                toast(msg)
            }
            onSuccess = {
                dismissLoading()
                bookMall = it

                //免费书籍
                initReceiveBookAdapter(it?.free_book)
                //推荐书单
                initRecommendBookListAdapter(it?.book)
                //分类
                if (refreshTab) {
                    titles.clear()
                    titles.addAll(it?.book_class ?: listOf())
                    titles.forEach {
                        // One BookListFragment per category, built from its id and added in title
                        // order, so on the first build tab i shows category i.
                        fragments.add(BookListFragment.getInstance(it.id))
                    }
                    val adapter = ViewPagerAdapter(supportFragmentManager, lifecycle, fragments)
                    binding.viewPager.adapter = adapter
                    // Tab labels are the category names, in the same order as the fragments.
                    binding.slidingTabLayout.setViewPager2(binding.viewPager, titles.map { it.category_name } as ArrayList<String>)
                }
            }
        }


        vm.bookCollectionData.observeState(this) {
            onLoading = { showLoading() }
            onError = { code, msg ->
                dismissLoading()
                toast(msg)
            }
            onSuccess = {
                dismissLoading()
                //弹窗
                XPopup.Builder(this@BookMallActivity)
                    .asCustom(SignSuccessMoreDialog(this@BookMallActivity,
                        "${it?.gold_num}", BookMallActivityShareBook(this@BookMallActivity))).show()
                LiveEventBus.get<Any>("refreshHome").post(true)

                vm.getBookMall()
            }
        }
    }
}
