/*
 * Shows the user's bookshelf screen: a back button, a link to the book mall, three summary
 * counters and a three-tab pager. Each time the screen resumes, it asks BookshelfViewModel for the
 * bookshelf summary. startObserve turns the states the view model posts into counter text. The
 * observer must be registered before those states can reach the counters.
 */
package com.dorromex.bdgk.ui.page.bookshelf

import com.flyco.tablayout.setViewPager2
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.MyBookshelfInfoBean
import com.dorromex.bdgk.databinding.ActivityBookshelfBinding
import com.dorromex.bdgk.ui.adapter.ViewPagerAdapter
import com.dorromex.bdgk.ui.page.bookMall.BookMallActivity
import com.dorromex.bdgk.ui.page.bookshelf.bookshelf.BookshelfFragment
import com.dorromex.bdgk.ui.page.bookshelf.privateCollectionBooks.PrivateCollectionBooksFragment
import com.dorromex.bdgk.ui.page.bookshelf.record.ReadRecordFragment
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.ext.fillIntentArguments

class BookshelfActivity : BaseVMActivity<BookshelfViewModel, ActivityBookshelfBinding>() {
    /**
     * Tab titles must stay in the same order as the fragments list, because tab i is labelled
     * titles[i] while the pager shows fragments[i].
     */
    private val titles = arrayListOf("书架", "私有藏书", "阅读记录")
    private val fragments = arrayListOf<Fragment>()

    override fun initView(savedInstanceState: Bundle?) {
        binding.ivBack.clickWithTrigger {
            finish()
        }
        binding.tvTitle.text = "我的书架"
        binding.tvRight.clickWithTrigger {
            val context: Context = this@BookshelfActivity
            val intent = Intent(context, BookMallActivity::class.java).fillIntentArguments()
            // Outside an activity context a new task is required
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
        // Added in the same order as titles: bookshelf, private collection, then reading record.
        fragments.add(BookshelfFragment())
        fragments.add(PrivateCollectionBooksFragment())
        fragments.add(ReadRecordFragment())
        binding.viewPager.adapter = ViewPagerAdapter(
            supportFragmentManager,
            lifecycle,
            fragments
        )
        // Links the tab strip to the pager, so swiping pages and tapping tabs stay in step.
        binding.slidingTabLayout.setViewPager2(
            binding.viewPager,
            titles
        )
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume, rather than once in initData, lets the counters refresh
        // after returning from another screen such as the book mall.
        vm.getBookshelfInfo()
    }

    override fun startObserve() {
        // The callbacks are built once and reused for every state the view model emits.
        val result = ResultBuilder<MyBookshelfInfoBean>().apply {
            // On failure all three counters fall back to "0" instead of keeping values from an
            // earlier load.
            onError = { code, msg ->
                dismissLoading()
                binding.tvReadTimes.text = "0"
                binding.tvReadBookNum.text = "0"
                binding.tvPrivateCollectionBooksNum.text = "0"
            }
            // Fills in reading duration, book count and private collection count from the returned
            // bean.
            onSuccess = {
                dismissLoading()
                binding.tvReadTimes.text = it?.learning_duration.toString()
                binding.tvReadBookNum.text = it?.book_num.toString()
                binding.tvPrivateCollectionBooksNum.text = it?.collection_num.toString()
            }
        }
        // The observer is tied to this activity's lifecycle, so it receives states only while the
        // activity is started and is removed when it is destroyed.
        vm.getBookshelfInfoData.observe(this, Observer { data ->
            when (data) {
                is StateData.Loading -> result.onLoading()
                is StateData.Success -> result.onSuccess(data.data)
                is StateData.Error -> result.onError(data.code, data.msg)
            }
        })
    }

    /**
     * Sets dark status bar text on the main background colour and a white navigation bar with dark
     * icons. titleBarMarginTop pushes the root view below the status bar, and none of the settings
     * apply until init() runs.
     */
    override fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.statusBarColor(R.color.main_background)
        immersionBar.navigationBarColor(R.color.white)
        immersionBar.navigationBarDarkIcon(true)
        immersionBar.titleBarMarginTop(binding.root)
        immersionBar.init()
    }
}
