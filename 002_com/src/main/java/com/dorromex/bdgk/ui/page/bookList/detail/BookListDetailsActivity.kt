/*
 * Shows the details of one book list: its title, a summary line, a description and a list of its
 * books. The companion launch puts the list id into the intent, initIntent reads it back, and
 * initData sends it to the view model, so it relies on initIntent having run first. startObserve
 * waits for the result, then fills the header views and swaps the rows of the shared list the
 * adapter wraps. A scroll listener fades the top bar and title in as the page scrolls, and tapping
 * a row opens that book's detail screen.
 */
package com.dorromex.bdgk.ui.page.bookList.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.BooksListInfoBean
import com.dorromex.bdgk.databinding.ActivityBookListDetailsBinding
import com.dorromex.bdgk.ui.page.bookMall.bookDetail.BookDetailActivity
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.libs.utils.toast

/**
 * 书单详情
 */
class BookListDetailsActivity :
    BaseVMActivity<BookListDetailsViewModel, ActivityBookListDetailsBinding>() {

    /**
     * Falls back to 0 when the intent has no "id" extra, and that 0 is still sent as the request
     * parameter.
     */
    private var id: Int = 0
    private val data = ArrayList<BooksListInfoBean.Book>()
    /**
     * The adapter wraps this same list instance, so the success handler refills data in place and
     * then notifies the adapter, rather than handing it a new list.
     */
    private val adapter = BookListDetailsAdapter(data)

    companion object {
        fun launch(context: Context, id: Int) {
            val intent = Intent(context, BookListDetailsActivity::class.java)
                .fillIntentArguments(
                    "id" to id
                )
            // A context that is not an AppCompatActivity, such as the application context, gets
            // FLAG_ACTIVITY_NEW_TASK so that startActivity can run outside an existing task.
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun initIntent() {
        id = intent.getIntExtra("id", 0)
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.tvTitle.text = ""
        binding.ivBack.clickWithTrigger {
            finish()
        }

        adapter.setOnItemClick { _, pos ->
            val bean = adapter.getItem(pos)
            // Opens the book detail screen for the id of the tapped row's book.
            BookDetailActivity.launch(this, bean.id)
        }

        binding.nestedScrollView.setOnScrollChangeListener { v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY > 255) {
                binding.llTopBar.alpha = 1f
                binding.tvTitle.alpha = 1f
            } else {
                val f = scrollY * 1f / 255
                binding.llTopBar.alpha = f
                binding.tvTitle.alpha = f
            }
        }

        binding.recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
    }

    override fun initData() {
        vm.getBooksListInfo("id" to id)
    }

    override fun startObserve() {

        vm.getBooksListInfoData.observeState(this) {
            onLoading = { showLoading() }
            // The title is hidden again on every success, so the scroll listener is what fades it
            // back in.
            onSuccess = {
                dismissLoading()
                binding.tvTitle.alpha = 0f
                binding.tvTitle.text = it?.name
                binding.tvTitle1.text = it?.name
                binding.tvBookListNum.text =
                    "共" + it?.book_num + "本 | " + it?.views + "人看过"
                binding.tvContent.text = it?.description
                data.clear()
                data.addAll(it?.book_list ?: emptyList())
                adapter.notifyDataSetChanged()
            }
            // The error handler hides the loading view first, then shows the message as a toast.
            onError = { _, msg ->
                dismissLoading()
                msg.toast()
            }
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            transparentStatusBar()
            navigationBarColor(R.color.white)
            navigationBarDarkIcon(true)
            titleBarMarginTop(binding.flTopBar)
        }.init()
    }

}
